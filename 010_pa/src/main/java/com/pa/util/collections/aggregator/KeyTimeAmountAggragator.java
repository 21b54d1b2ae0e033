/*
 * Batches keyed values and delivers each batch to registered callbacks on the sender thread. Adds
 * go into the current collector under a read lock. A batch closes when a put fills it or when the
 * timer finds dateLimit has passed since the last send; either way, resetCurrentData swaps in a
 * fresh collector under the write lock. Generation numbers let adders that hit a full collector
 * wait for the swap.
 */
package com.pa.util.collections.aggregator;

import com.pa.util.collections.aggregator.LimitedSizeDataCollector.PutResult;
import com.pa.util.values.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class KeyTimeAmountAggragator<K, E>extends BaseTimeAmountLimitAggregator<E> {
	public static interface Callback<E> {
		void dataReady(Collection<E> data);
	}

	protected static class KeySendData<E> implements BaseTimeAmountLimitAggregator.SendData {
		public Collection<E> data;
	}

	private ReentrantLock						callbacksLock	= new ReentrantLock();
	private ReentrantLock						newDataLock		= new ReentrantLock();
	private final Condition						newData			= newDataLock.newCondition();

	/**
	 * The collector now taking values; it is replaced only in resetCurrentData, under the write
	 * lock.
	 */
	protected AtomicReference<KeyDataCollector<K, E>>	queue1			= new AtomicReference<KeyDataCollector<K, E>>(
																  null);
	private ArrayList<Callback<E>>				callbacks		= new ArrayList<Callback<E>>();
	private ReentrantReadWriteLock				currentDataLock	= new ReentrantReadWriteLock();

	public KeyTimeAmountAggragator(int sizeLimit, long dateLimit) {
		super(sizeLimit, dateLimit);
		queue1.set(new KeyDataCollector<K, E>(sizeLimit, 0));
		startDateThread();
	}

	public void add(K k, E e) {
		boolean added = false;
		KeyDataCollector<K, E> currentData = null;
		while (!added) {
			// Stays true while the read lock is still held; the NOT_INSERTED and INSERTED_FULL
			// branches release it themselves, so finally must not unlock twice.
			boolean shouldReturn = true;
			try	{
				currentData = getCurrentData();
				PutResult res = currentData.put(k, e);

				switch (res) {
				case NOT_INSERTED:
					{
						returnCurrentData();
						// The wait happens without the read lock, otherwise resetCurrentData could
						// never take the write lock. The put is then retried.
						waitForNextData(currentData);
						shouldReturn = false;
					}
					break;
				case NOT_INSERTED_SINCE_NOT_LEGAL:
					added = true;
					break;
				case INSERTED:
					added = true;
					break;
				case INSERTED_FULL:
					{
						currentData.closeCollection();
						returnCurrentData();

						// The replacement gets the next generation; for example, 4 becomes 5,
						// which releases adders waiting on generation 4.
						KeyDataCollector<K, E> replaced = resetCurrentData(currentData.generation + 1);

						onFullSize(currentData.data());
						// A timed swap may have installed another collector in between; send what it
						// holds unless that collector was already claimed.
						if (replaced != currentData && replaced.closeCollection()
								&& CollectionUtils.hasValue(replaced.data()))
							onFullSize(replaced.data());
						shouldReturn = false;
						added = true;
					}
					break;
				}

			} finally {
				if (shouldReturn)
					returnCurrentData();
			}
		}

	}

	public int getSizeLimit() {
		return sizeLimit;
	}

	public void addCallback(Callback<E> cb) {
		try {
			callbacksLock.lock();
			callbacks.add(cb);
		} finally {
			callbacksLock.unlock();
		}
	}

	public void removeCallback(Callback<E> cb) {
		try {
			callbacksLock.lock();
			callbacks.remove(cb);
		} finally {
			callbacksLock.unlock();
		}
	}

	protected void onDateExpiration() {
		long currentDate = System.currentTimeMillis();
		// Skips this tick if a batch went out recently: with dateLimit 1000 and a full-size send
		// 400 ms ago, nothing happens.
		if (currentDate - lastSent < dateLimit)
			return;

		KeyDataCollector<K, E> currentData = resetCurrentData(null);

		// Returns if the full-size path already claimed this collector, so its data is not queued
		// twice.
		if (!currentData.closeCollection()) {
			return;
		}

		lastSent = currentDate;

		Collection<E> dataToSend = currentData.data();

		if (CollectionUtils.hasValue(dataToSend)) {
			KeySendData<E> ksd = new KeySendData<E>();
			ksd.data = dataToSend;
			dataIsReady(ksd);
		}

	}

	private void waitForNextData(KeyDataCollector<K, E> currentData) {
		// Loops on the generation, since await can also return spuriously or after a timed swap
		// that keeps the generation.
		while (currentData.generation == queue1.get().generation) {
			try {
				newDataLock.lock();
				newData.await();
			} catch (InterruptedException e) {
			} finally {
				newDataLock.unlock();
			}
		}
		return;

	}

	private void onFullSize(Collection<E> data) {
		// Resetting lastSent pushes the next timed flush a full dateLimit later.
		lastSent = System.currentTimeMillis();

		KeySendData<E> ksd = new KeySendData<E>();
		ksd.data = data;
		dataIsReady(ksd);
	}

	// the read lock stays held until returnCurrentData() is called
	private KeyDataCollector<K, E> getCurrentData() {
		currentDataLock.readLock().lock();
		return queue1.get();
	}

	private void returnCurrentData() {
		currentDataLock.readLock().unlock();
	}

	private KeyDataCollector<K, E> resetCurrentData(Integer generation) {
		// reset collector
		try {
			currentDataLock.writeLock().lock();
			KeyDataCollector<K, E> prev = queue1.get();
			int gen = (generation != null) ? generation : prev.generation;
			queue1.set(new KeyDataCollector<K, E>(sizeLimit, gen));
			
			try {
				newDataLock.lock();
				newData.signalAll();
			} finally {
				newDataLock.unlock();
			}
			return prev;
		} finally {
			currentDataLock.writeLock().unlock();
		}

	}

	public Collection<E> getExistingData() {
		KeyDataCollector<K, E> currentAggrData = queue1.get();
		return currentAggrData.data();
	}

	@Override
	protected void doSend(SendData sendData) {
		// Callbacks run while callbacksLock is held, so addCallback and removeCallback wait until
		// delivery finishes.
		KeySendData<E> ksd = (KeySendData<E>) sendData;
		try {
			callbacksLock.lock();
			for (Callback<E> cb : callbacks)
				cb.dataReady(ksd.data);
		} finally {
			callbacksLock.unlock();
		}
	}
}
