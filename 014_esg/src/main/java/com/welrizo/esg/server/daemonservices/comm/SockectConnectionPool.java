/*
 * Pools SSL socket connections to one address, reusing free ones and capping the connections in
 * use at ulimit. Threads share the pool list, locked on pool, and mark each connection as used or
 * free. releaseConnection frees or drops a connection and wakes waiters on event, and waiters also
 * poll once a second. destroyAllConnections sets destroying, which makes both getConnection
 * methods wait on connectionEvent; once no connection is in use it closes the free ones, clears
 * the flag and wakes those waiters. A single probe connection is kept outside the pool and its
 * limit.
 */
package com.welrizo.esg.server.daemonservices.comm;

import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SockectConnectionPool {

    /**
     * Every access to this list is under synchronized (pool), and each entry's used flag tells
     * whether a caller holds it.
     */
    private ArrayList<SockectConnection> pool = new ArrayList<SockectConnection>();
    private SockectConnection probeConnection = null;
    private final Object probeLock = new Object();
    private Object event = new Object();
    private Object connectionEvent = new Object();
    /**
     * Volatile, so getConnection threads see the flag that destroyAllConnections sets and clears
     * without holding a lock.
     */
    private volatile boolean destroying = false;

    private String name = null;
    private String address = null;
    private int port = 0;
    private int sslPort = 0;

    private int ulimit = 0;

    private Logger logger = Logger.getLogger(SockectConnectionPool.class);

    public SockectConnectionPool(String name, String address, int sslPort,
            int port, int ulimit) {
        this.name = name;
        this.address = address;
        this.sslPort = sslPort;
        this.port = port;
        this.ulimit = ulimit;
    }

    private int sizeConnections() {
        synchronized (pool) {
            return pool.size();
        }
    }

    private int sizeUsedConnections() {
        int count = 0;
        synchronized (pool) {
            for (SockectConnection conn : pool) {
                if (conn.isUsed()) {
                    count++;
                }
            }
        }
        return count;
    }

    private boolean hasConnection() {
        // Only used connections are counted, so free ones do not count against ulimit; with ulimit
        // 4 and 3 used, one more can be handed out.
        return (ulimit - sizeUsedConnections() > 0);
    }

    private SockectConnection acquireConnection() throws Exception {
        synchronized (pool) {
            for (SockectConnection conn : pool) {
                if (!conn.isUsed()) {
                    logger.debug("get connection from pools ");
                    conn.setUsed(true);
                    return conn;
                }
            }
        }

        // Created outside the pool lock and then added under it; this overload always passes a
        // 120000 timeout.
        SockectConnection conn = SockectConnection.createInstance(address,
                port, "", 120000, true, sslPort);
        conn.setUsed(true);

        synchronized (pool) {
            pool.add(conn);
        }
        return conn;
    }

    /**
     * Runs wholly under the pool lock. It returns a free connection if there is one; otherwise it
     * creates one only while the pool holds fewer than ulimit entries, and it returns null when
     * the pool is full.
     */
    private SockectConnection acquireConnection(int timout) throws Exception {
        synchronized (pool) {
            for (SockectConnection conn : pool) {
                if (!conn.isUsed()) {
                    conn.setUsed(true);
                    return conn;
                }
            }
            SockectConnection conn = null;
            if (pool.size() < ulimit) {
                conn = SockectConnection.createInstance(address, port, "",
                        timout, true, sslPort);
                conn.setUsed(true);
                pool.add(conn);
            }
            return conn;
        }
    }

    /**
     * Has no overall time limit: it loops until a connection is acquired or an exception escapes.
     * Any exception marks the current ESG address as having a socket error before it is rethrown.
     */
    public SockectConnection getConnection() throws Exception {
        SockectConnection conn = null;
        try {
            while (true) {
                if (!destroying) {
                    break;
                }
                logger.info("get connection wait when destroying");
                synchronized (connectionEvent) {
                    try {
                        connectionEvent.wait(1000);
                    } catch (InterruptedException e) {
                        logger.error(e, e);
                        logger.debug(
                                "SockectConnectionPool.getConnection is interrupted.",
                                e);
                    }
                }
            }

            while (true) {
                if (hasConnection()) {
                    // hasConnection and acquireConnection lock separately, so another thread may
                    // take the last slot in between; a null result then falls through to the
                    // one-second wait.
                    conn = acquireConnection(120000);
                    if (conn != null) {
                        break;
                    }
                }
                synchronized (event) {
                    try {
                        event.wait(1000);
                    } catch (InterruptedException e) {
                        logger.error(e, e);
                        logger.debug(
                                "SockectConnectionPool.getConnection is interrupted.",
                                e);
                        // An interrupt here only flags the socket error on the current address,
                        // and the loop keeps waiting.
                        Address address = CurrentEsgFactory
                                .getCurrentESGAddress();
                        address.setHaveSocketError(true);
                        CurrentEsgFactory.setCurrentESGAddress(address);
                    }
                }
            }

        } catch (Exception e) {
            logger.error(e, e);
            logger.debug(
                    "SockectConnectionPool.getConnection is interrupted.", e);

            Address address = CurrentEsgFactory.getCurrentESGAddress();
            address.setHaveSocketError(true);
            CurrentEsgFactory.setCurrentESGAddress(address);
            throw e;
        }
        return conn;
    }

    /**
     * timeoutTime is in milliseconds, measured once from entry across all waits; with 120000, a
     * caller still waiting after two minutes gets a timeout Exception. Only InterruptedException
     * is caught inside, so that Exception reaches the caller.
     */
    public SockectConnection getConnection(int timeoutTime) throws Exception {
        long start = System.currentTimeMillis();

        while (true) {
            while (true) {
                if (!destroying) {
                    break;
                }
                logger.info("get connection wait when destroying");
                synchronized (connectionEvent) {
                    try {
                        connectionEvent.wait(1000);
                        if (System.currentTimeMillis() - start > timeoutTime) {
                            throw new Exception(
                                    "SockectConnectionPool.getConnection Timeout");
                        }
                    } catch (InterruptedException e) {
                        logger.error(e, e);
                        logger.debug(
                                "SockectConnectionPool.getConnection is interrupted.",
                                e);
                    }
                }
            }

            while (true) {
                if (hasConnection()) {
                    break;
                }
                synchronized (event) {
                    try {
                        event.wait(1000);
                        if (System.currentTimeMillis() - start > timeoutTime) {
                            throw new Exception(
                                    "SockectConnectionPool.getConnection Timeout");
                        }
                    } catch (InterruptedException e) {
                        logger.error(e, e);
                        logger.debug(
                                "SockectConnectionPool.getConnection is interrupted.",
                                e);
                    }
                }
            }

            SockectConnection conn = null;
            synchronized (pool) {
                if ((System.currentTimeMillis() - start) > timeoutTime) {
                    throw new Exception(
                            "SockectConnectionPool.getConnection Timeout");
                }
                // The pool may have filled since hasConnection returned; acquireConnection then
                // returns null and the outer loop starts again, checking destroying first. 130000
                // is the timeout passed to any new connection.
                conn = acquireConnection(130000);
                if (conn == null)
                    continue;
                return conn;
            }
        }
    }

    /**
     * Creates one connection on first use under probeLock and returns that same connection to
     * every caller until destroyAllConnections closes it. It is not in the pool list and does not
     * count toward ulimit.
     */
    public SockectConnection getProbeConnection() throws Exception {

        synchronized (probeLock) {
            if (probeConnection == null) {
                probeConnection = SockectConnection.createInstance(address, port,
                        "", 60000);
            }

            return probeConnection;
        }
    }

    /**
     * remove set to true drops the connection from the list and closes it, while false marks it
     * free for reuse. Waiters on event are notified even when conn is null.
     */
    public void releaseConnection(SockectConnection conn, boolean remove) {
        if (conn != null) {
            logger.debug(String.format("Release connection [%s]", conn.getId()));
            if (remove) {
                synchronized (pool) {
                    pool.remove(conn);
                }
                conn.close();
            } else {
                conn.setUsed(false);
            }
        }
        synchronized (event) {
            event.notifyAll();
        }
    }

    /**
     * Synchronized on the pool object, so concurrent destroy calls run one at a time. It waits
     * until no connection is in use, rechecking every 5 seconds or on each release notify, because
     * only free connections are closed. The iterator's remove deletes entries during the walk
     * without a ConcurrentModificationException.
     */
    public synchronized void destroyAllConnections() {
        destroying = true;
        logger.debug("NPConnectionPool.destroyAllConnections is called");

        int idx = 0;
        while (sizeUsedConnections() > 0) {
            logger.debug(String.format(
                    "NPConnectionPool.destroyAllConnections checks pending tasks %d.",
                    ++idx));
            synchronized (event) {
                try {
                    event.wait(5000);
                } catch (InterruptedException e) {
                    logger.error(e, e);
                    logger.debug(
                            "NPConnection.destroyAllConnections is interrupted.",
                            e);
                }
            }
        }

        synchronized (pool) {
            Iterator<SockectConnection> it = pool.iterator();
            while (it.hasNext()) {
                SockectConnection conn = it.next();
                if (!conn.isUsed()) {
                    conn.close();
                    it.remove();
                }
            }
        }

        if (probeConnection != null) {
            probeConnection.close();
            probeConnection = null;
        }
        // destroying is cleared before notifyAll, so the woken getConnection calls leave their
        // wait loops.
        destroying = false;
        synchronized (this.connectionEvent) {
            logger.info("notify distroy event");
            connectionEvent.notifyAll();
        }
    }

}
