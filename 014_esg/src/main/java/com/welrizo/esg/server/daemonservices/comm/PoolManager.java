/*
 * Keeps one socket connection pool per "ip:sslPort" pair, creates each pool on first use, and
 * hands out connections from them with a two-minute wait. When getting a connection fails with
 * ConnectAuthFailedException and a DeviceDAO is present, the device list is reloaded and fresh
 * share keys are copied onto the matching addresses in CurrentEsgFactory. The connection is then
 * tried once more. Every other failure is rethrown.
 */
package com.welrizo.esg.server.daemonservices.comm;

import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class PoolManager {

    /**
     * Keyed by "ip:sslPort". Entries are only ever added, so destroyAllPools empties each pool but
     * later calls reuse the same pool objects.
     */
    private volatile Map<String, SockectConnectionPool> poolManager = new ConcurrentHashMap<String, SockectConnectionPool>();
    public Logger logger = Logger.getLogger(PoolManager.class);
    /**
     * In milliseconds: 2 * 60 * 1000 = 120,000, passed as the total wait to
     * SockectConnectionPool.getConnection(int).
     */
    private static int TIMEOUT = 2 * 60 * 1000;

    public SockectConnection getConnection(String ip, String sslPort)
            throws Exception {
        String key = ip + ":" + sslPort;
        try {
            return getPool(ip, sslPort).getConnection(TIMEOUT);
        } catch (Exception e) {
            logger.error("Exception occured on followin ip and port, " + key);
            logger.error(e, e);
            if (e instanceof ConnectAuthFailedException) {
                // The socket error flag is cleared before the refresh. The retry below is not
                // inside a try, so if it also fails, that new exception propagates instead of the
                // original one.
                CurrentEsgFactory.setHaveSocketError(false);
                logger.info("there are connectAuthFailedException occur, and need to get connection again after refrush device list");
                if (deviceDAO != null) {
                    // The device list cache is cleared before getAllDevice is called. Only
                    // addresses already present in the current address map, matched by device id,
                    // receive the new share key.
                    deviceDAO.clearDeviceListCacheForUpdating();
                    List<DeviceDTO> allDevice = deviceDAO.getAllDevice(false,
                            null);
                    if (allDevice != null) {
                        HashMap<String, Address> allAddress = CurrentEsgFactory
                                .getCurrentESGAddress().getAllDeviceAddress();
                        if (allAddress != null) {
                            for (DeviceDTO dto : allDevice) {
                                Address address = allAddress
                                        .get(dto.getDeviceId());
                                if (address != null) {
                                    address.setShareKey(dto.getShareKey());
                                }
                            }
                            logger.info("try to get connection after refrush device list shared key");
                            return getPool(ip, sslPort).getConnection(TIMEOUT);

                        } else {
                            logger.error("there is no device in curren Address");
                        }
                    } else {
                        logger.error("there isn't device in DB");
                    }
                } else {
                    logger.error("can't get device dao from spring container");
                }

            } else {
                logger.info("other exception don't need to be cared");
            }
            throw e;
        }
    }

    public SockectConnectionPool getPool(String ip, String sslPort) {
        String key = ip + ":" + sslPort;
        if (poolManager.containsKey(key)) {
            return poolManager.get(key);
        } else {
            // The map is locked only when the key is missing, and the second containsKey under the
            // lock stops two threads from each creating a pool for the same key.
            synchronized (poolManager) {
                // double check the exist ip and port,the check also cover the
                // reinitialize
                if (poolManager.containsKey(key)) {
                    return poolManager.get(key);
                } else {
                    // Integer.valueOf throws NumberFormatException for a non-numeric sslPort.
                    // name, port and ulimit come from this manager, so every pool gets the same
                    // plain port and connection limit.
                    SockectConnectionPool scp = new SockectConnectionPool(name,
                            ip, Integer.valueOf(sslPort), port, ulimit);
                    poolManager.put(key, scp);
                    return scp;
                }
            }
        }
    }

    private String name = null;
    private int port = 0;
    private int ulimit = 0;
    private DeviceDAO deviceDAO;

    /**
     * With this constructor, deviceDAO stays null until setDeviceDAO is called; until then an auth
     * failure is logged and rethrown with no retry.
     */
    public PoolManager(String name, int port, int ulimit) {
        this.name = name;
        this.port = port;
        this.ulimit = ulimit;
    }

    public PoolManager(String name, int port, int ulimit, DeviceDAO deviceD) {
        this.name = name;
        this.port = port;
        this.ulimit = ulimit;
        this.deviceDAO = deviceD;
    }

    public void destroyAllPools() {
        Set<String> keys = poolManager.keySet();
        // Each pool's destroyAllConnections waits until its used connections are released, so this
        // call can block on pools one after another.
        for (String key : keys) {
            poolManager.get(key).destroyAllConnections();
        }
    }

    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }

    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

}
