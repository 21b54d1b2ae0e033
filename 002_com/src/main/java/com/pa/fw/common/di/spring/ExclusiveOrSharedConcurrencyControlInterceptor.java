/*
 * Guards annotated methods with one ReentrantReadWriteLock per lock name. An exclusive annotation
 * takes the write lock and any other takes the read lock. Shared callers therefore run together,
 * while an exclusive caller waits for every holder of that name and blocks them. The lock map is
 * static and shared by every instance. The static lock and unlock methods must be paired with the
 * same name and the same exclusive flag.
 */
package com.pa.fw.common.di.spring;

import com.pa.fw.common.util.SafeConcurrentHashMap;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Using Spring AOP to implement method level concurrency control based on the
 * lock name of the {@link ExclusiveOrSharedConcurrencyControl} annotation.
 */
public class ExclusiveOrSharedConcurrencyControlInterceptor implements MethodInterceptor {

	protected Logger logger = Logger.getLogger(this.getClass());
	
	private static class SafeConcurrentHashMapLock extends SafeConcurrentHashMap<String, ReadWriteLock> {

		public SafeConcurrentHashMapLock(int size) {
			super(size);
		}

		private static final long serialVersionUID = -7157787192953042759L;

		/**
		 * Supplies a new ReentrantReadWriteLock as the initial value for a lock name.
		 */
		@Override
		protected ReadWriteLock initialValue() {
			return new ReentrantReadWriteLock();
		}
	}

	private static final SafeConcurrentHashMapLock locks = new SafeConcurrentHashMapLock(5);
	
	public Object invoke(MethodInvocation mi) throws Throwable {
		ExclusiveOrSharedConcurrencyControl annotation = mi.getMethod().getAnnotation(
				ExclusiveOrSharedConcurrencyControl.class);
		// An unannotated method still runs, only without any lock and with a warning.
		if (null == annotation) {
			logger.warn("The adviced was invoked on a method which is not annotated with "
					+ ExclusiveOrSharedConcurrencyControl.class.getSimpleName());
			return mi.proceed();
		}
		// obtain the lock for this lock name
		ReadWriteLock lock = getLock(annotation.value());
		try {
			// Example: two shared methods named "cfg" run at the same time. An exclusive "cfg"
			// method called meanwhile waits until both have released their read locks.
			if(annotation.exclusive()) {
				lock.writeLock().lock();
			} else {
				lock.readLock().lock();
			}
			if(logger.isDebugEnabled()) {
				logger.debug("Obtained lock, lock name: " + annotation.value());
			}
			return mi.proceed();
		} finally {
			if(logger.isDebugEnabled()) {
				logger.debug("Released lock, lock name: " + annotation.value());
			}
			// The flag is read from the same annotation again, so the half that was acquired is
			// the half that is released.
			if(annotation.exclusive()) {
				lock.writeLock().unlock();
			} else {
				lock.readLock().unlock();
			}
		}

	}

	private static ReadWriteLock getLock(String lockName) {
		return locks.getCreate(lockName);
	}

	public static void lock(String lockName, boolean exclusive) {
		ReadWriteLock lock = getLock(lockName);
		if(exclusive) {
			lock.writeLock().lock();
		} else {
			lock.readLock().lock();
		}
	}

	public static void unlock(String lockName, boolean exclusive) {
		// Looks up without creating, so the name must already have been locked. A write unlock by
		// a thread that does not hold the write lock throws IllegalMonitorStateException.
		ReadWriteLock lock = locks.get(lockName);
		if(exclusive) {
			lock.writeLock().unlock();
		} else {
			lock.readLock().unlock();
		}
	}
}
