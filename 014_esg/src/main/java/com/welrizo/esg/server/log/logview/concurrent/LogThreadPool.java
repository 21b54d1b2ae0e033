package com.welrizo.esg.server.log.logview.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool a concurrent search runs its tasks on. It logs each task as it starts and ends.
 */
public class LogThreadPool extends ThreadPoolExecutor {

	public LogThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		LogUtil.logThreadPoolMessage("start " + r + " on " + t.getName());
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		LogUtil.logThreadPoolMessage("end " + r + (t == null ? "" : ", failed: " + t));
	}
}
