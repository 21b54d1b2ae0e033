/*
 * Batches data by size and by time using two daemon threads. One thread sleeps dateLimit between
 * calls to onDateExpiration; the other takes batches queued by dataIsReady and hands each one to
 * doSend. Subclasses decide when a batch is ready and how it is delivered. startDateThread must
 * run before stop, which sets done and interrupts both threads.
 */
package com.pa.util.collections.aggregator;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.log4j.Logger;

public abstract class BaseTimeAmountLimitAggregator<E> implements Runnable {
	protected static interface SendData {};

	protected Logger logger = Logger.getLogger(getClass());
	protected long dateLimit;
	protected int sizeLimit = 1000;
	protected volatile long lastSent = 0;
	private ThreadGroup threadGroup;
	/**
	 * An unbounded queue, so callers of dataIsReady do not wait for delivery.
	 */
	private BlockingQueue<SendData> sendQueue = new LinkedBlockingDeque<BaseTimeAmountLimitAggregator.SendData>();
	private volatile boolean done = false;

	public BaseTimeAmountLimitAggregator(int sizeLimit, long dateLimit) {
		this.sizeLimit = sizeLimit;
		this.dateLimit = dateLimit;
	}

	protected void startDateThread() {
		threadGroup = new ThreadGroup(TimeAmountAggragator.class.getName());
		Thread threadDate = new Thread(threadGroup, new DateRunner());
		threadDate.setDaemon(true);
		Thread threadSend = new Thread(threadGroup, new SenderRunner());
		threadSend.setDaemon(true);
		threadSend.start();
		threadDate.start();
	}

	public void stop() {
		done = true;
		threadGroup.interrupt();
	}

	@Override
	public void run() {
		while (!done) {
			try {
				// Same timed loop as DateRunner, but on the caller's thread; an interrupt ends it.
				Thread.sleep(dateLimit);
				onDateExpiration();
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	protected abstract void onDateExpiration();

	protected abstract void doSend(SendData data);

	protected void dataIsReady(SendData data) {
		try {
			sendQueue.put(data);
		} catch (InterruptedException e) {
		}
	}

	private class SenderRunner implements Runnable {

		@Override
		public void run() {
			// Only the done flag ends this loop; an interrupt from stop is logged and done is
			// checked again.
			while(!done) {
				try {
					SendData data = sendQueue.take();
					doSend(data);
				} catch (InterruptedException e) {
					logger.error("BaseTimeAmountLimitAggregator: SenderRunner - ", e);
				} catch (Throwable th) {
					if (th != null)
						logger.error("BaseTimeAmountLimitAggregator: SenderRunner - There was an error: "+ th.getMessage());
						logger.error("BaseTimeAmountLimitAggregator: SenderRunner - ", th);
				}
			}
			
		}
		
	}
	
	private class DateRunner implements Runnable {

		@Override
		public void run() {
			while (!done) {
				try {
					Thread.sleep(dateLimit);
					onDateExpiration();
				} catch (InterruptedException e) {
					logger.error("BaseTimeAmountLimitAggregator: DateRunner - ", e);
					break;
				} catch (Throwable th) {
					if (th != null)
						logger.error("BaseTimeAmountLimitAggregator: DateRunner - There was an error: "+ th.getMessage());
						logger.error("BaseTimeAmountLimitAggregator: DateRunner - ", th);
				}
			}
		}
	}
	
	
}
