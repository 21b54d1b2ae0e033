package com.pa.fw.server.dao.jdbc;

import java.sql.Connection;

/**
 * Locks are named and taken through a connection the caller supplies; tryLock reports failure,
 * lock waits until it succeeds.
 */
public interface JdbcLock {
    /**
     * Tries to obtain a lock in the connection object.
     * @param lockName
     *            the name of the lock to obtain
     * @param conn
     *            the connection object to use
     * @return <code>true</code> iff a lock was obtained
     */
    boolean tryLock(String lockName, Connection conn);

    /**
     * blocks until a lock is obtained in the connection.
     * @param lockName
     *            the name of the lock to obtain
     * @param conn
     *            the connection to use for locking
     */
    void lock(String lockName, Connection conn);

}
