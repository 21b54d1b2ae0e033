/*
 * Runs as a timer task that checks whether the appliance now fetching HES report logs is still
 * alive and, if it is not, hands that job to another appliance. run wraps
 * changeHesReportLogContainer, which reads the HES settings row through jdbcTemplate. It goes on
 * only when all four identity fields are set and the registration step parsed from the settings
 * XML is "5", and then compares the row's last query time with a configured timeout. When that
 * time is stale, changeHesLogGetter walks deviceDAO's device list, skips the stale device, and
 * uses isEnableHesService and updateSettingDAO to offer the job to each other device until one
 * accepts.
 */
package com.welrizo.esg.server.common.timertasks;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.server.hybrid.dao.HybridDAOImpl;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAO;
import com.welrizo.esg.server.util.XMLUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class HesReportLogContainerChangeTask  extends TimerTask{
    public Logger logger = Logger.getLogger(HesReportLogContainerChangeTask.class);
    /**
     * Injected through setJdbcTemplate; it must be set before the task first runs, because the
     * settings query uses it.
     */
    private JdbcTemplate jdbcTemplate;
    /**
     * deviceDAO supplies the candidate devices and updateSettingDAO sends the take-over
     * notification; both are injected by setters.
     */
    private DeviceDAO deviceDAO;
    private UpdateSettingDAO updateSettingDAO;
    private WelrizoCacheManager cacheManager;

    /**
     * @return the cacheManager
     */
    public WelrizoCacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * @param cacheManager the cacheManager to set
     */
    public void setCacheManager(WelrizoCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * @return the deviceDAO
     */
    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

    /**
     * @param deviceDAO the deviceDAO to set
     */
    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }

    @Override
    public void run() {
        logger.info("change hes report log container start");
        // Catching Throwable keeps any failure inside run. On a java.util.Timer, an exception
        // escaping run would end the timer thread and cancel every later run.
        try {
            changeHesReportLogContainer();
        } catch (Throwable t) {
            logger.error("Failed to hes change tasks.", t);
        }
    }

    private  void changeHesReportLogContainer(){
        // The extractor below reads only the first row of this result.
        String sql = "select hes_license,hes_token,hes_device,hes_setting,last_query_time from esg_hes_settings";
        HesDto hesDto=null;
        try {
            hesDto = (HesDto) jdbcTemplate.query(sql,
                    new ResultSetExtractor() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException,
                    DataAccessException {
                    // A fresh HesDto is returned even when the table is empty. Its fields then
                    // stay null and last_query_time stays 0, which leads to the not-registered
                    // branch below.
                    HesDto hesDto = new HesDto();

                    if (rs.next()) {
                        String hes_license = rs.getString(1);
                        String hes_token = rs.getString(2);
                        String hes_device = rs.getString(3);
                        String hes_setting = rs.getString(4);
                        long last_query_time=rs.getLong(5);

                        hesDto.setHes_license(hes_license);
                        hesDto.setHes_device(hes_device);
                        hesDto.setHes_setting(hes_setting);
                        hesDto.setHes_token(hes_token);
                        hesDto.setLast_query_time(last_query_time);
                    }
                    return hesDto;
                }
            }
                    );
        } catch (Throwable t) {
            // A query failure is only logged; hesDto stays null and the method returns at the null
            // check.
            logger.error(t,t);
            logger.error("db error when get all device");
        }
        if (hesDto == null) {
            logger.warn("failed to get hes configuration from DB");
            return;
        }
        // The timeout is in minutes. A missing property falls back to "120" and an unparsable
        // value to 120, so the check below always has a number.
        String timeout = PropertiesFactory.getSocketTimeoutByType("HES_REPORTLOG_APPLIANCE_ALIVE_TIMEOUT");
        if (timeout == null){
            timeout = "120";
        }
        int timeoutL;
        try {
            timeoutL = Integer.parseInt(timeout);
        } catch (Throwable t) {
            logger.error(t,t);
            timeoutL = 120;
        }

        //if the last query time is not 0 and older than the configured timeout (in minutes),
        //the current appliance can't reach the Hes server, so change to another appliance

        if (!(hesDto.getHes_device() == null || hesDto.getHes_license() == null
                || hesDto.getHes_setting() == null || hesDto.getHes_token() == null)){

            String hesSetting = hesDto.getHes_setting();
            logger.info("Hes setting string : "+ hesSetting);
            // last_query_time is stored in seconds and is converted to milliseconds so it can be
            // compared with System.currentTimeMillis(); a stored 600 becomes 600,000.
            long lastUpdateTime = hesDto.getLast_query_time() * 1000;
            String hesRegisterStep = null;
            // The XML is parsed only when the setting is non-blank; otherwise hesRegisterStep
            // stays null and registration counts as unfinished.
            if ( hesSetting != null && !hesSetting.trim().equals("")){
                hesRegisterStep = XMLUtil.getHesRegisterStep(hesSetting);
            }

            if (hesRegisterStep != null && hesRegisterStep.equals("5")) {
                long now = System.currentTimeMillis();
                // The cutoff is now minus the timeout; with the default 120 minutes that is 120 *
                // 60 * 1000 = 7,200,000 ms earlier. A last query at or before the cutoff counts as
                // stale, while a zero time means no appliance has queried yet, so nothing is
                // changed.
                long twoHourBefore = now - timeoutL * 60 * 1000;
                 if (lastUpdateTime == 0) {
                     logger.info("no appliance try to get log from Hes");
                 }else if (twoHourBefore >= lastUpdateTime) {
                     logger.info("this appliance isn't alive change to another appliance to get hes log");
                     changeHesLogGetter(hesDto.getHes_device());
                 }else {
                     logger.info("this appliance is alive. appliance id is "+ hesDto.getHes_device());
                 }
            }else {
                logger.info("hes registration is not finished");
            }
        } else  {
            logger.info("no device,license,setting or token meaning not register hes. so don't need to check appliance whehter alive");
        }
    }

    private void changeHesLogGetter(String currentDevice) {
        // An empty or null device list ends the search before any device is notified.
        List<DeviceDTO> devices = deviceDAO.getAllDevice(false, null);
        if (devices == null || devices.size() == 0){
            logger.warn("there is no device in log database");
            return;
        }
        logger.info("device size " + devices.size());
        boolean isFindAppliance = false;
        for (DeviceDTO dto : devices){
            logger.info("device id " + dto.getDeviceId());
            // The stale device is matched by case-insensitive id and skipped, so it is never asked
            // to take over again.
            if (dto.getDeviceId().equalsIgnoreCase(currentDevice))
            {
                logger.warn(" unalive device should not set again");
            }else {
                //need to check whether this appliance is use hybrid license or connected
                CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto.getManagerPort(), dto.getDeviceId());

                // Before this check, the device's manager IP, port and id are set on
                // CurrentEsgFactory, because neither this call nor the notification is given a
                // device. A sign of 1 with a successful notification ends the search with a new
                // appliance. A failed notification or a sign of 0 moves on to the next device.
                int sign = isEnableHesService();
                if (sign == 1){
                    //do notification
                    boolean success = updateSettingDAO.notifForHesChange("hes_reporting", null, null);

                    if (success){
                        logger.info("notification this device is success, and this appliance will to get Hes log from Hes server. device id :"+ dto.getDeviceId());
                        isFindAppliance = true;
                        break;
                    }else{
                        logger.info("notification this device is failed, try to find another appliance. device id :"+ dto.getDeviceId());
                        continue;
                    }
                } else  if (sign == 0){
                    //connection failed
                    logger.info("current device can't connected, should change to another device");
                    continue;
                }else {
                    //not enable hybrid so don't need to get hes log
                    logger.info("current license is not include hybrid service, so don't need to change hes server");
                    // A sign of 2 stops the whole search instead of trying the next device, and
                    // isFindAppliance stays false, so the warning below is logged.
                    break;
                }
            }
        }
        if (!isFindAppliance){
            logger.warn("can't find a valid appliance to get Hes log from Hes server");
        }

    }

    /*return sign 1 means hybrid enabled and not first registration,
     *            2 means hybrid not enabled or first registration,
     *            0 means connection failed or an error message was returned
     */
    private  int isEnableHesService() {
        // A new HybridDAOImpl is built on each call, and both a null result and a non-empty error
        // message map to 0. The string tests put the literal first, so a null enable or
        // first-registration value yields 2 rather than an exception.
        HybridDAOImpl hybridDao= new HybridDAOImpl();
        HybridDTO hybrid = hybridDao.getHybridDTO(null);
        if (hybrid == null || hybrid.getErrMsg().length() > 0)
             return 0;
        return (("yes".equals(hybrid.getEnable()) && "no".equals(hybrid.getFirstRegistration()))? 1 : 2);
    }

    /**
     * Private holder for one settings row, filled only by the extractor in
     * changeHesReportLogContainer; toString lists all five fields.
     */
    private class HesDto{
        @Override
        public String toString() {
            return "HesDto [hes_device=" + hes_device + ", hes_license="
                    + hes_license + ", hes_setting=" + hes_setting
                    + ", hes_token=" + hes_token + ", last_query_time="
                    + last_query_time + "]";
        }
        private String hes_license;
        private String hes_token;
        private String hes_device;
        private String hes_setting;
        private long last_query_time;
        public long getLast_query_time() {
            return last_query_time;
        }

        public void setLast_query_time(long lastQueryTime) {
            last_query_time = lastQueryTime;
        }

        public void setHes_license(String hes_license) {
            this.hes_license = hes_license;
        }

        public String getHes_license() {
            return hes_license;
        }

        public void setHes_token(String hes_token) {
            this.hes_token = hes_token;
        }

        public String getHes_token() {
            return hes_token;
        }

        public void setHes_device(String hes_device) {
            this.hes_device = hes_device;
        }

        public String getHes_device() {
            return hes_device;
        }

        public void setHes_setting(String hes_setting) {
            this.hes_setting = hes_setting;
        }

        public String getHes_setting() {
            return hes_setting;
        }
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    public void setUpdateSettingDAO(UpdateSettingDAO updateSettingDAO) {
        this.updateSettingDAO = updateSettingDAO;
    }

    public UpdateSettingDAO getUpdateSettingDAO() {
        return updateSettingDAO;
    }
}
