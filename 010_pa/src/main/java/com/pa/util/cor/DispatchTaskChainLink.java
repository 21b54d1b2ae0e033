package com.pa.util.cor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import com.pa.util.concurrent.DaemonThreadFactory;

/**
 * 
 * Executes the callable found in the context asycnhronously in a thread pool,
 * 
 * 
 * 
 */
public class DispatchTaskChainLink  implements ChainLink {
	
	/**
	 * Logger
	 */
	protected Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Name of future attribute
	 */
	public static final String FUTURE_ATTR_NAME = DispatchTaskChainLink.class.getName() + ".future";	

	/**
	 * Name of callable attribute
	 */
	public static final String CALLABLE_ATTR_NAME = DispatchTaskChainLink.class.getName() + ".callable";	
	

	private ExecutorService executor;
	
	/**
	 * @param runners
	 * @param maxQueued
	 */
	public DispatchTaskChainLink(int runners, int maxQueued) {
		// Bounded queue: once all runners are busy and maxQueued tasks are waiting, submission is
		// rejected.
		this(runners,new ArrayBlockingQueue(maxQueued));
	}



	/**
	 * @param runners
	 */
	public DispatchTaskChainLink(int runners) {
		// Unbounded queue, so submission is never rejected for lack of room.
		this(runners, new LinkedBlockingQueue());
	}

	/**
	 * @param runners
	 * @param workQueue
	 */
	public DispatchTaskChainLink(int runners, BlockingQueue<Runnable> workQueue) {
		// Core and maximum size are equal, so the pool stays at exactly runners threads. The link
		// is never shut down, so these are daemon threads that do not keep the JVM alive.
		this.executor = new ThreadPoolExecutor(
				runners,
				runners,
                0L, 
                TimeUnit.MILLISECONDS,
				workQueue,
				DaemonThreadFactory.defaultDaemonThreadFactory()
				);
	}



	/* (non-Javadoc)
	 * @see com.pa.util.cor.ChainLink#handle(com.pa.util.cor.ChainContext)
	 */
	@Override
	public void handle(ChainContext context) throws Exception {
		try {
			Callable<?> callable = (Callable<?>)
				context.get(CALLABLE_ATTR_NAME);
			
			// submit throws NullPointerException when no callable is stored, and that propagates
			// out of the link.
			Future<?> future = executor.submit(callable);
			// Later links or post processors can use this to wait for the result or cancel the
			// task.
			context.put(FUTURE_ATTR_NAME, future);
			
	        
		} catch (RejectedExecutionException e) {
			// A rejection is only logged. The chain continues, and the future attribute is not
			// updated for this call.
			logger.warn("Failed to submit task to executor (thread-pool) - work queue is full - cause: " + e.getMessage());
		}
	}

}
