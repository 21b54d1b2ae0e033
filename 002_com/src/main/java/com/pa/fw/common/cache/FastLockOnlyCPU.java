package com.pa.fw.common.cache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A very fast lock which should be able to handle a large number of lock/unlock operations per second.
 * If the lock cannot be achieved it may sleep for a long period of time 
 * 
 *
 */
public class FastLockOnlyCPU {
    private long sleepMS = 100;

    private static final int LOCKED = 1;

    private static final int UNLOCKED = 0;

    private AtomicInteger lock = new AtomicInteger(FastLockOnlyCPU.UNLOCKED);

    /**
     * Sets the sleep between attempts to retain a lock.
     *
     * @param sleepMS default is 100 milliseconds
     */
    public void setSleepMS(long sleepMS) {
        this.sleepMS = sleepMS;
    }

    /**
     * @return The sleep between attempts to retain a lock.  default is 100 milliseconds
     */
    public long getSleepMS() {
        return this.sleepMS;
    }

    /**
     * Waits for the lock.
     */
    public void lock() {
        // This lock is not reentrant: a thread calling lock twice without unlock waits forever.
        // Each failed attempt sleeps sleepMS before retrying.
        while (!this.lock.compareAndSet(FastLockOnlyCPU.UNLOCKED, FastLockOnlyCPU.LOCKED)) {
            try {
                Thread.sleep(this.sleepMS);
            }
            catch (InterruptedException ie) {
                // The lock is not held when this is thrown, so the caller must not unlock.
                throw new RuntimeException("A thread was interrupted while trying to wait for a lock");
            }
        }
    }

    /**
     * Releases the lock.
     */
    public void unlock() {
        // Any thread can release the lock; no owner is recorded.
        this.lock.set(FastLockOnlyCPU.UNLOCKED);
    }

}
