/*
 * Builds thread factories whose threads are daemons with sequentially numbered names. Each thread
 * is created by the JDK default factory and is then renamed.
 */
package com.pa.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * Implementation taken from "Executors.DefaultThreadFactory", and modified
 * to create threads as daemons
 * 
 *
 *
 */
public class DaemonThreadFactory {
	
	private static final AtomicInteger poolNum = new AtomicInteger(1);
	
	public static ThreadFactory defaultDaemonThreadFactory(final String poolName){

		//threads are created by the default factory, then renamed and made daemons
		final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
		
		ThreadFactory threadFactory = new ThreadFactory(){
	        // Appends a dash if it is missing, so pool name "jobs" yields threads jobs-1, jobs-2
	        // and so on.
	        final String namePrefix = poolName.endsWith("-") ? poolName : poolName + "-";
			@SuppressWarnings("hiding")
			final ThreadFactory undeflying = defaultThreadFactory;
			
			// Each factory numbers its own threads from 1.
			final AtomicInteger threadNum = new AtomicInteger(1);
		

	        @Override
	        public Thread newThread(Runnable r) {
	        	Thread t = undeflying.newThread(r);
	            t.setDaemon(true);
	            t.setName(namePrefix + threadNum.getAndIncrement());
	            return t;
	        }
		};
		
		return threadFactory;
	}

	public static ThreadFactory defaultDaemonThreadFactory(){
		// The shared static counter gives each call a new pool number, and the name already ends
		// with a dash, so the first thread of the first pool is thread-pool-1-thread-1.
		return defaultDaemonThreadFactory("thread-pool-" + poolNum.getAndIncrement() + "-thread-");
	}
	
	
	
	
	
	
	
	
	
	

}
