/*
 * Serializes calls to methods annotated with ConcurrencyControl by mapping each lock name to one
 * ReentrantLock. The map is static and shared by every interceptor instance, so all methods with
 * the same name exclude each other. The static lock and unlock methods take the same named locks
 * from code outside the advice. Each unlock must follow a lock on the same name by the same
 * thread.
 */
package com.pa.fw.common.di.spring;

import com.pa.fw.common.util.SafeConcurrentHashMap;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Using Spring AOP to implement method level concurrency control based on the
 * lock name of the {@link ConcurrencyControl} annotation.
 */
public class ConcurrencyControlInterceptor implements MethodInterceptor {

	protected Logger logger = Logger.getLogger(this.getClass());
	
	private static class SafeConcurrentHashMapLock extends SafeConcurrentHashMap<String, Lock> {

		public SafeConcurrentHashMapLock(int size) {
			super(size);
		}

		private static final long serialVersionUID = -7157787192953042759L;

		/**
		 * Supplies a new ReentrantLock as the initial value for a lock name.
		 */
		@Override
		protected Lock initialValue() {
			return new ReentrantLock();
		}
	}

	private static final SafeConcurrentHashMapLock locks = new SafeConcurrentHashMapLock(5);
	
	public Object invoke(MethodInvocation mi) throws Throwable {
		ConcurrencyControl annotation = mi.getMethod().getAnnotation(
				ConcurrencyControl.class);
		// An unannotated method still runs, only without any lock and with a warning.
		if (null == annotation) {
			logger.warn("The adviced was invoked on a method which is not annotated with "
					+ ConcurrencyControl.class.getSimpleName());
			return mi.proceed();
		}
		// obtain the lock for this lock name
		Lock lock = getLock(annotation.value());
		try {
			// The lock is reentrant, so a thread that already holds this name can enter a nested
			// method with the same name without blocking.
			lock.lock();
			if(logger.isDebugEnabled()) {
				logger.debug("Obtained lock, lock name: " + annotation.value());
			}
			return mi.proceed();
		} finally {
			if(logger.isDebugEnabled()) {
				logger.debug("Released lock, lock name: " + annotation.value());
			}
			// Runs on normal return and when proceed throws, so the lock is not left held after an
			// exception.
			lock.unlock();
		}

	}

	private static Lock getLock(String lockName) {
		return locks.getCreate(lockName);
	}

	public static void lock(String lockName) {
		Lock lock = getLock(lockName);
		lock.lock();
	}

	public static void unlock(String lockName) {
		// Uses get rather than getCreate, so the name must have been locked before, and by the
		// calling thread.
		Lock lock = locks.get(lockName);
		lock.unlock();
	}
}
