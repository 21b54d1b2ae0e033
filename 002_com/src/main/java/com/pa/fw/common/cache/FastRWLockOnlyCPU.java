package com.pa.fw.common.cache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A read write lock whose locking is done via busy wait.
 * Therefore each lock being attempted will mean wasted CPU cycles
 * <p>
 * Multiple concurrent readers are allowed and writers will require that all readers
 * complete before allowing access.
 * <p>
 * The lock can acquire a read lock with multiple readers but to acquire a write lock must follow
 * one at a time.  Basic scenario when acquiring a write lock (without it being done in a reentrant fashion):
 * 
 * <ol>
 * <li>
 * Add 1 to writersLock so that readers know there are writers that want to acquire the lock and that
 * neither reader nor writers can acquire the lock until they are done.
 * </li>
 * <li>
 * Now make sure that there are no readers by waiting on readersLock to equal NONE (0)
 * </li>
 * <li>
 * Now wait for forWritersLock to let you in.  You return from the write lock method only after you are the only
 * writer lock
 * </li>
 * </ol>
 * 
 * Once a write lock call returns the writer has the lock!
 * unlockWrite will simply release the writers lock and the forWritersLock and this
 * causes other writers to attempt to get a lock any thread waiting ...and readers waiting to unlock.
 * 
 */
public class FastRWLockOnlyCPU {
    private long sleepingWriteMS = 100;
    private long sleepingReadMS = 100;


    private static final int NONE = 0;

    /**
     * writersLock counts writers waiting for or holding the lock; readersLock counts readers
     * currently holding it.
     */
    private AtomicInteger writersLock = new AtomicInteger(FastRWLockOnlyCPU.NONE);

    private AtomicInteger readersLock = new AtomicInteger(FastRWLockOnlyCPU.NONE);

    public class ReaderLock implements LockType
    {
        @Override
        public void lock()
        {
            FastRWLockOnlyCPU.this.doReadLock();
        }

        @Override
        public void unlock()
        {
            FastRWLockOnlyCPU.this.doUnlockRead();
        }

    }

    public class WriterLock implements LockType
    {
        @Override
        public void lock()
        {
            FastRWLockOnlyCPU.this.doWriteLock();
        }

        @Override
        public void unlock()
        {
            FastRWLockOnlyCPU.this.doUnlockWrite();
        }

    }

    /**
     * readLock() and writeLock() always hand out these same instances.
     */
    private ReaderLock readerLock = new ReaderLock();
    private WriterLock writerLock = new WriterLock();
    private FastLockOnlyCPU forWritersLock = new FastLockOnlyCPU();

    public FastRWLockOnlyCPU()
    {
        super();
    }

    /**
     * 
     * @return The lock to be used by readers
     */
    public ReaderLock readLock()
    {
        return this.readerLock;
    }

    /**
     * 
     * @return The lock to be used by writers
     */
    public WriterLock writeLock()
    {
        return this.writerLock;
    }
    /**
     * Sets the sleep between attempts to wait for lock for readers.
     *
     * @param sleepingReadMS default is 100 milliseconds
     */
    public void setSleepReadMS(long sleepingReadMS) {
        this.sleepingReadMS = sleepingReadMS;
    }

    /**
     * @return The sleep between attempts to for readers to wait.  default is 100 milliseconds
     */
    public long getSleepReadMS() {
        return this.sleepingReadMS;
    }

    /**
     * Sets the sleep between attempts to wait for lock for writers.
     *
     * @param sleepingWriteMS default is 100 milliseconds
     */
    public void setSleepWriteMS(long sleepingWriteMS) {
        this.sleepingWriteMS = sleepingWriteMS;
    }

    /**
     * @return The sleep between attempts for a write to wait for all readers finish.  default is 100 milliseconds
     */
    public long getSleepWriteMS() {
        return this.sleepingWriteMS;
    }

    /**
     * Waits for the lock.
     */
    private void doReadLock() {
        while (true)
        {
            // Any pending writer keeps new readers out, so writers are preferred and a steady
            // stream of writers can hold readers back.
            while (this.writersLock.get() != FastRWLockOnlyCPU.NONE)
            {
                try {
                    Thread.sleep(this.sleepingReadMS);
                }
                catch (InterruptedException ie) {
                    throw new RuntimeException("Reader thread was interrupted");
                }

            }

            // Now let's go for the actual lock
            this.readersLock.incrementAndGet();

            // but first make sure there was no write lock request at this point
            if (this.writersLock.get() == FastRWLockOnlyCPU.NONE)
            {
                // The reader is now counted, and a writer arriving later waits in doWriteLock
                // until this reader unlocks.
                return;
            }

            // A writer registered between the wait loop and the increment may already have seen no
            // readers, so the reader withdraws and waits again.
            this.readersLock.decrementAndGet();

        }
    }

    /**
     * Releases the read lock.
     */
    private void doUnlockRead() {
        this.readersLock.decrementAndGet();
    }

    /**
     * Waits for the write lock by requiring no readers
     */
    private void doWriteLock() {
        // Registering before waiting stops new readers from entering while current ones drain.
        // This is not reentrant: a thread holding a read lock that asks for the write lock waits
        // forever on its own reader count.
        this.writersLock.incrementAndGet();

        // Several writers can get past this loop together; forWritersLock then lets only one
        // through at a time.
        while (this.readersLock.get() != FastRWLockOnlyCPU.NONE)
        {
            try {
                Thread.sleep(this.sleepingWriteMS);
            }
            catch (InterruptedException ie) {
                // The registration is withdrawn so readers are not shut out by a writer that gave
                // up.
                this.writersLock.decrementAndGet();
                throw new RuntimeException("Writer thread was interrupted");
            }

        }

        // now got the lock if we sideline the other writes
        try {
            this.forWritersLock.lock();
        }
        catch (RuntimeException re) {
            // The registration is withdrawn so readers are not shut out by a writer that gave up.
            this.writersLock.decrementAndGet();
            throw re;
        }

    }

    /**
     * Releases the write lock.
     */
    private void doUnlockWrite() {
        // Both steps are needed: the count lets readers back in once it reaches 0, and the inner
        // lock admits the next writer.
        this.writersLock.decrementAndGet();
        this.forWritersLock.unlock();
    }

    /**
     * General interface to describe the basic lock and unlock methods
     **/
    public interface LockType
    {
        /**
         * must have an actual lock request functionality
         **/
        public void lock();

        /**
         * must have an actual unlock request functionality
         **/
        public void unlock();

    }

}
