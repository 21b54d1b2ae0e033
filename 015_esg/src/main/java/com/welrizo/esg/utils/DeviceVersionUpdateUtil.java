/*
 * Keeps an in-memory copy of the esg_device_list rows and brings the stored device_version in line
 * with a version reported for a device. checkAndUpdateDeviceVersion picks the lookup key: the
 * device id when one is given, and the admin manage IP otherwise. The matching private method
 * scans the cached list; when the cached version differs, it sets the new version on the cached
 * object and then issues an UPDATE. A device absent from the cache triggers a full reload instead
 * of an update. Every database access builds a JdbcTemplate over a data source looked up through
 * JNDI.
 */
package com.welrizo.esg.utils;

import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class DeviceVersionUpdateUtil {
    /**
     * Shared cache of device rows, replaced as a whole by each reload and null when the last load
     * failed. Only the loading method is synchronized; the assignment and the scans are not.
     */
    private static List<DeviceDTO> devices;
    private final static String DEVICE_LIST_TABLE_NAME = "esg_device_list";
    final static Logger logger = Logger.getLogger(DeviceVersionUpdateUtil.class);

    static {
        // Runs when the class is first used, so the JNDI lookup and query happen then; a failure
        // leaves the cache null.
        devices = getAllDevicesFromDB();
        if (devices == null || devices.isEmpty())
            logger.info("device list is empty from DB!");
    }

    /**
     * sync esg_device_list table from DB
     */
    public static void syncDevicesFromDB() {
        devices = getAllDevicesFromDB();
    }

    /**
     * compare the cached device version with the given version.
     * if they are not the same, update the device version.
     *
     * @param deviceId
     * @param ip
     * @param version
     */
    public static void checkAndUpdateDeviceVersion(String deviceId, String ip, String version) {
        // An ip and a version are required even when a device id is given: deviceId D1 with an
        // empty ip is logged and ignored.
        if (version == null || ip == null || version.trim().length() == 0 || ip.trim().length() == 0) {
            logger.info("deviceId or ip is empty! deviceId:" + deviceId + ", ip:" + ip);
            return;
        }

        if (deviceId == null || deviceId.trim().length() == 0) {
            logger.info("deviceId is empty! we will update device version based on device ip!");
            updateDeviceVersionByIp(ip, version);
        } else {
            updateDeviceVersionByDeviceId(deviceId, version);
        }
    }

    /**
     * @param deviceId
     * @param version
     */
    private static void updateDeviceVersionByDeviceId(String deviceId, String version) {
        // An empty or null cache is not reloaded here; only a miss in a non-empty list or a direct
        // syncDevicesFromDB call refreshes it.
        if (devices == null || devices.isEmpty()) {
            logger.info("device list is empty from DB!");
            return;
        }

        boolean found = false;
        for (DeviceDTO deviceDTO : devices) {
            // Ids match case-insensitively and the scan stops at the first match; the version
            // comparison below also ignores case.
            if (deviceId.equalsIgnoreCase(deviceDTO.getDeviceId())) {
                if (!version.equalsIgnoreCase(deviceDTO.getVersion())) {
                    logger.info("device version from DB: " + deviceDTO.getVersion() + ", expect version:" +
                            version + ", device ip:" + deviceDTO.getManagerIP() + ",, device id:" + deviceId
                            + ",DB will be updated!");

                    // The cached object is changed before the UPDATE runs, so it holds the new
                    // version even if no row is updated.
                    deviceDTO.setVersion(version);
                    updateDeviceVersionByDeviceId(deviceDTO);

                } else {
                    logger.info("device version from DB: " + deviceDTO.getVersion() + " is same as version:" +
                            version + ", device ip:" + deviceDTO.getManagerIP() + ", device id:" + deviceId + " no need to update!");
                }

                found = true;
                break;
            }
        }

        // After a miss the list is reloaded but the reported version is not written, so the device
        // is only updated by a later call once it is in the cache.
        if (found == false) {
            // we can not find out the device from the device list. sync DB and find out the status

            syncDevicesFromDB();
        }
    }


    /**
     * @param ip
     * @param version
     */
    private static void updateDeviceVersionByIp(String ip, String version) {
        if (devices == null || devices.isEmpty()) {
            logger.info("device list is empty from DB!");
            return;
        }

        boolean found = false;
        for (DeviceDTO deviceDTO : devices) {
            // Matches on admin manage IP, ignoring case; only the first cached device with that IP
            // is compared and changed.
            if (ip.equalsIgnoreCase(deviceDTO.getManagerIP())) {
                if (!version.equalsIgnoreCase(deviceDTO.getVersion())) {
                    logger.info("device version from DB: " + deviceDTO.getVersion() + ", expect version:" +
                            version + ", device ip:" + deviceDTO.getManagerIP() + ",, DB will be updated!");

                    deviceDTO.setVersion(version);
                    updateDeviceVersionByIP(deviceDTO);

                } else {
                    logger.info("device version from DB: " + deviceDTO.getVersion() + " is same as version:" +
                            version + ", device ip:" + deviceDTO.getManagerIP() + ", no need to update!");
                }

                found = true;
                break;
            }
        }

        if (found == false) {
            // we can not find out the device from the device list. sync DB and find out the status

            syncDevicesFromDB();
        }
    }

    /**
     * update device version by ip
     *
     * @param dto
     */
    private static void updateDeviceVersionByIP(DeviceDTO dto) {
        logger.info("update device_version:" + dto.getVersion() + " for device , device id = " + dto.getDeviceId());
        String sql = "update esg_device_list "
                + "set  device_version = ? where  admin_manage_ip=?";

        // The update is keyed on IP, so every row sharing that IP gets the version; any row count
        // other than exactly 1 is logged as a failure.
        int line = getJdbcTemplate().update(sql, new Object[] { dto.getVersion(), dto.getManagerIP() });
        if (line == 1) {
            logger.info("update device version: " + dto.getVersion() + " succeeded on device:" + dto.getDeviceId());
        } else {
            logger.info("update device version: " + dto.getVersion() + " failed on device:" + dto.getDeviceId());
        }
    }

    /**
     * update device version by device id
     *
     * @param dto
     */
    private static void updateDeviceVersionByDeviceId(DeviceDTO dto) {
        logger.info("update device_version:" + dto.getVersion() + " for device , device id = " + dto.getDeviceId());
        String sql = "update esg_device_list "
                + "set  device_version = ? where  esg_device_id =?";

        // update returns the affected row count; zero, meaning no row with this id, is logged as a
        // failure and not retried.
        int line = getJdbcTemplate().update(sql, new Object[] { dto.getVersion(), dto.getDeviceId() });
        if (line == 1) {
            logger.info("update device version: " + dto.getVersion() + " succeeded on device:" + dto.getDeviceId());
        } else {
            logger.info("update device version: " + dto.getVersion() + " failed on device:" + dto.getDeviceId());
        }
    }

    private static JdbcTemplate getJdbcTemplate() {
        // A new template, and so a new JNDI lookup, is made on every call.
        return new JdbcTemplate(getDataSource());
    }


    /* get the datasource from the container through JNDI, not from the spring config.
     */
    private static DataSource getDataSource() {
        DataSource datasource = (DataSource) (JndiAdminUtil.getInitialContectVariable("java:comp/env/jdbc/wbsn-rptDS"));
        logger.info("get datasource from container throught jndi:jdbc/wbsn-rptDS");
        return datasource;
    }

    /**
     * get all devices from database
     *
     * @return list of devices, or null on error
     */
    private static synchronized List<DeviceDTO> getAllDevicesFromDB() {
        logger.info("get all devices from database");

        String sql = "select esg_id,esg_name,esg_device_id,admin_manage_ip,admin_manage_port,primary_device_id,"
                + "working_mode_id,active,description,recorded_date_time,shared_key,pem_manage_ip,pem_manage_port,device_version"
                + " from esg_device_list";

        List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();

        try {
            JdbcTemplate jdbcTemplate = getJdbcTemplate();
            // The extractor turns the whole result set into DeviceDTO objects, reading columns by
            // position in the order of the select list.
            dtos = (List<DeviceDTO>) jdbcTemplate.query(sql, new ResultSetExtractor() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
                    while (rs.next()) {
                        int id = rs.getInt(1);
                        String name = rs.getString(2);
                        String deviceId = rs.getString(3);
                        String adminIp = rs.getString(4);
                        // getInt returns 0 for SQL NULL, so a missing port becomes the string "0",
                        // and a missing mode or active flag becomes 0.
                        int adminPort = rs.getInt(5);
                        String primaryId = rs.getString(6);
                        int modeId = rs.getInt(7);
                        int active = rs.getInt(8);
                        String description = rs.getString(9);
                        Date time = rs.getDate(10);
                        // Read by name while the other columns use position; it is the fourteenth
                        // column of the select.
                        String deviceVersion = rs.getString("device_version");
                        String workmode = intToStringWorkmode(modeId);
                        // A null or empty description is replaced by the admin IP, for example
                        // 10.0.0.5.
                        if (description == null || description.equals("")) {
                            description = adminIp;
                        }

                        // A null recorded_date_time gives a null date string for that row only.
                        DeviceDTO dto = new DeviceDTO(id, active != 0, deviceId, time == null ? null : time.toString(), name, workmode, adminIp, Integer.toString(adminPort),
                                primaryId, description);

                        // Columns 11 to 13 are shared_key, pem_manage_ip and pem_manage_port; the
                        // name is reused as the host name.
                        dto.setShareKey(rs.getString(11));
                        dto.setPemManageIP(rs.getString(12));
                        dto.setPemManagePort(rs.getString(13));
                        dto.setHostname(name);
                        dto.setVersion(deviceVersion);
                        dtos.add(dto);
                    }
                    return dtos;
                }

                // Maps working_mode_id 1, 2 and 3 to standalone, master and slave; any other
                // value, including the 0 from a NULL column, gives null.
                private String intToStringWorkmode(int mode) {
                    String str = null;
                    switch (mode) {
                        case 1:
                            str = "standalone";
                            break;
                        case 2:
                            str = "master";
                            break;
                        case 3:
                            str = "slave";
                            break;
                    }
                    return str;
                }
            });
        } catch (Throwable t) {
            logger.error("Exception happen as geting all device, exception:" + t);
            t.printStackTrace();

            return null;
        }

        return dtos;
    }
}
