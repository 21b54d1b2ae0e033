package com.pa.util.collections.aggregator;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A generic aggregator class that collects the data it continously 
 * receive into limited chunks (both in size and time) and send the collected 
 * data into listening callbacks when the limits of size or time are expired 
 * / fulfilled.
 * @param <E> the type of data to collect
 */
public class TimeAmountAggragator<E> extends BaseTimeAmountLimitAggregator<E> {

    protected static class AllSendData<E> implements SendData {
        public E[] data;
        public int size;
        public AllSendData(E[] data, int size) {
            this.data = data;
            this.size = size;
        }
    }

	public static interface Callback<E> {
		public void dataReady(E[] data, int size);
	}

	private Class<E> classE;

	private ReentrantLock callbacksLock = new ReentrantLock();
	
	private ReentrantLock newDataLock = new ReentrantLock();
	private final Condition newData = newDataLock.newCondition();
	protected AtomicReference<AllDataCollector<E>> queue1 = new AtomicReference<AllDataCollector<E>>(null);

	private ArrayList<Callback<E>> callbacks = new ArrayList<Callback<E>>();
	
	private ReentrantReadWriteLock currentDataLock = new ReentrantReadWriteLock();

	public TimeAmountAggragator(Class<E> c, int sizeLimit, long dateLimit) {
        super(sizeLimit, dateLimit);
		this.classE = c;
		// The first collector starts at generation 0 and is set before startDateThread, so a time
		// expiration always finds a collector to swap.
		queue1.set(new AllDataCollector<E>(classE, sizeLimit, 0));
		
		startDateThread();
	}

	@SuppressWarnings("unchecked")
	public void add(E e) {
		boolean added = false;
		
		// Each pass takes the read lock in getCurrentData and must release it exactly once;
		// shouldReturn is false where it was already released.
		while(!added) {
			boolean shouldReturn = true;
			try {
				AllDataCollector<E> currentData = getCurrentData();
				switch(currentData.put(e)) {
				case NOT_INSERTED:
					// Release before waiting, otherwise resetCurrentData could never take the
					// write lock and the wait would never end.
					returnCurrentData();
					waitForNextData(currentData);
					shouldReturn = false;
					break;
				case INSERTED:
					added = true;
					break;
				case INSERTED_FULL:
					added = true;
					currentData.closeCollection();
					// The read lock must be released before resetCurrentData, because a read lock
					// cannot be upgraded to the write lock and this thread would block itself.
					returnCurrentData();
					shouldReturn = false;
					resetCurrentData(currentData.generation+1);
					lastSent = System.currentTimeMillis();
					// A full batch holds sizeLimit entries, so sizeLimit is passed as the size.
					this.dataIsReady(new AllSendData(currentData.data(), this.sizeLimit));
					break;
				}
			} finally {
				if (shouldReturn) {
					returnCurrentData();
				}
			}
		}
	}

	public int getSizeLimit() {
		return sizeLimit;
	}

	/**
	 * Add a callback that will get notified every time the aggregated data is ready.
	 */
	public void addCallback(Callback<E> cb) {
		try {
			callbacksLock.lock();
			callbacks.add(cb);
		} finally {
			callbacksLock.unlock();
		}
	}

	/**
	 * Remove a previously added callback.
	 */
	public void removeCallback(Callback<E> cb) {
		try {
			callbacksLock.lock();
			callbacks.remove(cb);
		} finally {
			callbacksLock.unlock();
		}
	}

	@Override
	protected void onDateExpiration() {
		long currentDate = System.currentTimeMillis();
		if (currentDate - lastSent < dateLimit) {
			return;
		}

		// Swap in a fresh collector with the same generation; the write lock waits for adders
		// still inside put.
		// The collector is closed under the write lock, so one already closed by a full add is
		// left in place for that add to replace.
		AllDataCollector<E> currentData;
		this.currentDataLock.writeLock().lock();
		try {
			currentData = queue1.get();
			// On false nothing is sent and lastSent stays unchanged.
			if (!currentData.closeCollection()) {
				return;
			}
			this.resetCurrentData(null);
		} finally {
			this.currentDataLock.writeLock().unlock();
		}
		lastSent = currentDate;
		E[] dataToSend = currentData.data();
		int dataSize = currentData.dataSize();
		// Empty batches are never sent.
		if (dataToSend != null && dataSize > 0) {
			this.dataIsReady(new AllSendData<E>(dataToSend, dataSize));
		}
	}

	private void waitForNextData(AllDataCollector<E> currentData) {
		// Waits until resetCurrentData installs a collector of another generation; its signalAll
		// wakes this await.
		while(currentData.generation == queue1.get().generation) {
			try {
				this.newDataLock.lock();
				this.newData.await();
			}catch(InterruptedException e1) {

			}finally {
				this.newDataLock.unlock();
			}
		}
	}

	/**
	 * Returns with the read lock still held; every call must be matched by returnCurrentData.
	 */
	private AllDataCollector<E> getCurrentData() {
		this.currentDataLock.readLock().lock();
		return this.queue1.get();
	}

	private void returnCurrentData() {
		this.currentDataLock.readLock().unlock();
	}

	@SuppressWarnings("unchecked")
	private AllDataCollector<E> resetCurrentData(Integer generation) {
		try {
			this.currentDataLock.writeLock().lock();

			AllDataCollector<E> prev = queue1.get();

			int gen = generation!=null?generation:prev.generation;

			queue1.set(new AllDataCollector<E>(classE, sizeLimit, gen));
			try {
				this.newDataLock.lock();

				this.newData.signalAll();
			}finally {
				this.newDataLock.unlock();
			}


			return prev;
		} finally {
			this.currentDataLock.writeLock().unlock();
		}
	}

	@Override
	protected void doSend(SendData sendData) {
	    AllSendData<E> sd = (AllSendData<E>)sendData;
		try {
			callbacksLock.lock();

			// Callbacks run while callbacksLock is held, so addCallback and removeCallback from
			// other threads wait until the send ends.
			for (Callback<E> cb : callbacks) {
				cb.dataReady(sd.data, sd.size);
			}
		} finally {
			callbacksLock.unlock();
		}
	}
}
