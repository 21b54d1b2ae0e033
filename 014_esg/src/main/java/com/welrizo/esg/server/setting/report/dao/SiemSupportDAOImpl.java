/*
 * Reads, saves and tests the SIEM forwarding settings kept by the config daemon under config ID
 * "000052". getSiemSupportDTO fills a DTO from the stored parameters, then adds the CEF, LEEF and
 * Splunk default formats from a properties file the daemon exports. saveSiemSupportDTO writes the
 * DTO to the current gateway's daemon first and, only if that works, to every other device from
 * the injected DeviceDAO, gathering failed device names into one warning. sendTestMessage asks
 * only the current gateway's daemon to send a test message, and each public method reports its
 * outcome through messages on the UserContext.
 */
package com.welrizo.esg.server.setting.report.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.report.dto.SiemFormatDTO;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SiemSupportDAOImpl extends ConfigDaemonBaseDaoImpl implements SiemSupportDAO {

    /**
     * Parameter keys shared by the read in getSiemSupportDTO and the write in saveToConfigD, so a
     * saved value is read back under the same key.
     */
    public static final String SIEM = "SIEM";
    public static final String IP_ADDRESS = "IPAddress";
    public static final String PORT = "Port";
    public static final String PROTOCOL = "TransportProtocol";
    public static final String FORMAT = "Format";

    /**
     * Value of the "type" parameter that picks the test-message action in sendTestMessage, where
     * it goes with the "show" action.
     */
    public static final String TEST_MESSAGE_SIEM = "check_siem";
                                                        
    public Logger logger = Logger.getLogger(SiemSupportDAOImpl.class);
    
    /**
     * Injected through setDeviceDAO; saveSiemSupportDTO calls it with no null check to list the
     * other devices, so it must be set before a successful save reaches that point.
     */
    private DeviceDAO deviceDAO;

    @Override
    public SiemSupportDTO getSiemSupportDTO(UserContext context) {
        SiemSupportDTO dto = new SiemSupportDTO();

        // Same config ID that saveToConfigD updates.
        ConfigResponse response = this.getConfigManager().getConfig("000052", null, null);
        // A failed or null response goes to the error handler; a successful response with no
        // parameters returns the new DTO unchanged and adds no message.
        if (response != null && response.isSuccess()) {
            HashMap<String, String> pars = response.getParamsInConfigParam();
            if (pars != null) {
                dto.setEnableSiem(ConfigUtil.stringToBoolean(pars.get(SIEM)));
                dto.setIpHostname(pars.get(IP_ADDRESS));
                dto.setPort(ConfigUtil.stringToInt(pars.get(PORT)));
                dto.setProtocol(pars.get(PROTOCOL));
                
                dto.setSiemFormat(pars.get("Format"));
                
                // The six stored format strings go in the order connection, message, policy,
                // delivery, hybrid, audit, the same order getDefaultSIEMFormt uses for its
                // defaults.
                SiemFormatDTO actual = new SiemFormatDTO(pars.get("ConnectionFormat"), pars.get("MessageFormat"),
                        pars.get("PolicyFormat"), pars.get("DeliveryFormat"), pars.get("HybridFormat"),
                        pars.get("AuditFormat"));
                dto.setActual(actual);
                
                // Defaults are loaded only after a successful read; if loading them fails, it is
                // logged and the DTO is still returned.
                getDefaultSIEMFormt(dto, context);
            }

        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("get SIEM setting fail");
        }
        return dto;
    }

    /**
     * 
     * 1. restore defaults if SIEM is not enabled
     * 2. save to the current esg
     * 3. save to the other esgs
     */
    @Override
    public SiemSupportDTO saveSiemSupportDTO(SiemSupportDTO siemSupportDTO, UserContext context) {

        // When SIEM is disabled, restoreToDefault runs before anything is sent, so the values
        // pushed to every daemon are what that call leaves in the DTO.
        if( !siemSupportDTO.isEnableSiem() ) {
            siemSupportDTO.restoreToDefault();
        }
        
        // Device ID of the current gateway, used in the loop below to skip the device already
        // saved.
        String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
        Address original = CurrentEsgFactory.getCurrentESGAddress();
        String currentIP = null;
        String currentPort = null;
        if(original != null){  
            currentIP = original.getConfigDIp();
            currentPort = original.getConfigDPort();
        }
        
        // The current gateway is written first; if that fails, no other device is tried and only
        // an error message is added.
        boolean succ = saveToConfigD(context, siemSupportDTO, currentIP, currentPort);
        
        if(! succ) {
            context.addMessage("error_siem_save", SeverityType.ERROR);
            return siemSupportDTO;
        }
        
        List<DeviceDTO> devices = deviceDAO.getAllDevice(false, context);
        StringBuffer failApp = new StringBuffer(); 
        
        if( devices != null && devices.size() > 0 ) {
            
            for(DeviceDTO deviceDto : devices) {
                String deviceId = deviceDto.getDeviceId();
                   
                if(currentDeviceId != null && currentDeviceId.equals(deviceId) ) { //don't save again for current esg
                    continue;
                }
                
                // Each other device is reached through its manager IP and port; one failure is
                // recorded and the loop goes on.
                succ = saveToConfigD(context, siemSupportDTO, deviceDto.getManagerIP(), deviceDto.getManagerPort());
                if(!succ) {
                    // Each failure appends ", name", so the buffer always starts with a comma.
                    failApp.append(", ").append(deviceDto.getName()); 
                }
            }
        }
        
        if( failApp.length() > 0 ) {
            // deleteCharAt(0) drops only the leading comma: failures on A and B build ", A, B" and
            // pass " A, B".
            context.addMessage("warning_siem_save", SeverityType.WARNING, new String[] {failApp.deleteCharAt(0).toString()});
        }else{
            // Reached when every other device saved or there were no other devices.
            context.addMessage("succ_sime_save", SeverityType.INFO);
        }
        
        return siemSupportDTO;
    }
    
    /**
     * Sends one "update" request for config "000052" to the daemon at IP and port and returns true
     * only for a successful response; a null or non-numeric port makes Integer.parseInt throw,
     * which is caught and ends as false.
     */
    private boolean saveToConfigD(UserContext context, SiemSupportDTO siemSupportDTO, String IP, String port) {

        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("Action", "update");
        attributes.put("ConfigID", "000052");

        boolean enableSiem = siemSupportDTO.isEnableSiem();
        String ipHostname = siemSupportDTO.getIpHostname();
        int simePort = siemSupportDTO.getPort();
        String protocol = siemSupportDTO.getProtocol();

        // LinkedHashMap keeps insertion order, so parameters go into the request in the order put
        // here, with "type" empty for an update.
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("type", "");
        parameters.put(SIEM, ConfigUtil.booleanToString(enableSiem));
        parameters.put(IP_ADDRESS, ipHostname);
        parameters.put(PORT, String.valueOf(simePort));
        parameters.put(PROTOCOL, protocol);
        
        parameters.put(FORMAT, siemSupportDTO.getSiemFormat());
        
        // Format names match case-insensitively; for CEF, LEEF or Splunk, copyFrom is called on
        // the actual format with the matching default before the six values are read, and any
        // other format sends the actual values as they stand.
        if( siemSupportDTO.getSiemFormat().equalsIgnoreCase("CEF") ) {
            siemSupportDTO.getActual().copyFrom(siemSupportDTO.getDefaultCEF());
        }else if( siemSupportDTO.getSiemFormat().equalsIgnoreCase("LEEF") ) {
            siemSupportDTO.getActual().copyFrom(siemSupportDTO.getDefaultLEEF());
        }else if( siemSupportDTO.getSiemFormat().equalsIgnoreCase("Splunk") ) {
            siemSupportDTO.getActual().copyFrom(siemSupportDTO.getDefaultSplunk());
        }
        
        parameters.put("ConnectionFormat", siemSupportDTO.getActual().getConnection());
        parameters.put("MessageFormat", siemSupportDTO.getActual().getMessage());
        parameters.put("PolicyFormat", siemSupportDTO.getActual().getPolicy());
        parameters.put("DeliveryFormat", siemSupportDTO.getActual().getDelivery());
        parameters.put("HybridFormat", siemSupportDTO.getActual().getHybrid());
        parameters.put("AuditFormat", siemSupportDTO.getActual().getAudit());
        
        byte[] request = ConfigRequestManager.getCommonConfigRequest(
                attributes, parameters);
        
        ConfigResponse response = null;
        try {
            // Timeout is 120 * 1000, that is 120000.
            response = ConfigResponseManager.getConfigResponse(request, IP,
                    Integer.parseInt(port), 120 * 1000);
        } catch (NumberFormatException e) {
            logger.error(e,e);
            logger.error("save SIEM setting fail");
        } catch (Exception e) {
            logger.error(e,e);
            logger.error("save SIEM setting fail");
        }

        // A response left null by a caught exception and a failed response both give false.
        if (response != null && response.isSuccess()) {
            return true;
        } else {      
            logger.warn("save SIEM setting failed");
            return false;
        }
    }

    @Override
    public boolean sendTestMessage(SiemSupportDTO dto, UserContext context) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("Action", "show");

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        ConfigUtil.putValueToHashMap(params, "type", TEST_MESSAGE_SIEM);
        ConfigUtil.putValueToHashMap(params, IP_ADDRESS, dto.getIpHostname());
        ConfigUtil.putValueToHashMap(params, PORT, String.valueOf(dto.getPort()));
        ConfigUtil.putValueToHashMap(params, PROTOCOL, dto.getProtocol());

        Address original = CurrentEsgFactory.getCurrentESGAddress();
        String currentIP = null;
        String currentPort = null;
        if(original != null){  
            currentIP = original.getConfigDIp();
            currentPort = original.getConfigDPort();
        }

        byte[] request = ConfigRequestManager.getCommonConfigRequest(
                attributes, params);
        ConfigResponse response = null;
        try {
            // With no current address, currentPort stays null, parseInt throws, and the catch
            // leaves response null so the test is reported as failed.
            response = ConfigResponseManager.getConfigResponse(request, currentIP,
                    Integer.parseInt(currentPort), 120 * 1000);
        } catch (Exception e) {
            logger.error(e,e);
            logger.error("send test message exception.");
        }

        if (response != null && response.isSuccess()) {
            // Success and failure each add their own message to the context along with the boolean
            // result.
            context.addMessage("succ_sime_test", SeverityType.INFO);   
            return true;
        }else{
            logger.warn("save SIEM setting failed");
            context.addMessage("error_sime_test", SeverityType.ERROR);
            return false;
        }
        
    }


    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }
    
    
    /**
     * Exports the default-format file from the daemon, downloads it to a temporary path, parses it
     * as properties, and sets the three default SiemFormatDTOs on siemDto.
     */
    public void getDefaultSIEMFormt(SiemSupportDTO siemDto, UserContext context){
        String fileId = null;
        Properties props = new Properties();
        
        InputStream in = null;
        
        try {
            ConfigResponse response = this.getConfigManager().fileExport("siem_default_format", null);
            
            // Export failures go to the error handler, while the download and parsing failures
            // below are only logged.
            if( response == null || !response.isSuccess() ) {
                logger.warn("export siem default format file fail!");
                ErrorCodeHandler.handleConfigErrorCode(context, response);
                return;
            }
            
            HashMap<String, String> param = response.getReturnRequestParams();
            if(param == null){
                logger.warn("export siem default format file fail, empty result!");
                ErrorCodeHandler.handleConfigErrorCode(context, response);
                return;
            }
            
            // The FileID from the export response names the file to download.
            fileId = param.get("FileID");
            logger.info("export default SIEM format, fileID: " + fileId);
            
            String tempPath = this.getFileManager().downloadFile(fileId);
            if(tempPath == null || tempPath.equals("")){
                logger.warn("download siem default file fail, empty file downloaded!");
                return;
            }

            in = new FileInputStream(new File(tempPath));
            
            // Properties.load reads key=value lines; each getProperty below falls back to its
            // second argument when a key is missing.
            props.load(in);
            
            SiemFormatDTO cefDefault = new SiemFormatDTO(
                    props.getProperty("CEF_connection", "CEF_default_connection"),
                    props.getProperty("CEF_message", "CEF_default_message"),
                    props.getProperty("CEF_policy", "CEF_default_policy"),
                    props.getProperty("CEF_delivery", "CEF_default_delivery"),
                    props.getProperty("CEF_hybrid", "CEF_default_hybrid"),
                    props.getProperty("CEF_audit", "CEF_default_audit")
                    );
            siemDto.setDefaultCEF(cefDefault);
            
            SiemFormatDTO leefDefault = new SiemFormatDTO(
                    props.getProperty("LEEF_connection", "LEEF_default_connection"),
                    props.getProperty("LEEF_message", "LEEF_default_message"),
                    props.getProperty("LEEF_policy", "LEEF_default_policy"),
                    props.getProperty("LEEF_delivery", "LEEF_default_delivery"),
                    props.getProperty("LEEF_hybrid", "LEEF_default_hybrid"),
                    props.getProperty("LEEF_audit", "LEEF_default_audit")
                    );
            siemDto.setDefaultLEEF(leefDefault);
            
            // Splunk defaults come from keys with the KVP prefix.
            SiemFormatDTO splunkDefault = new SiemFormatDTO(
                    props.getProperty("KVP_connection", "KVP_default_connection"),
                    props.getProperty("KVP_message", "KVP_default_message"),
                    props.getProperty("KVP_policy", "KVP_default_policy"),
                    props.getProperty("KVP_delivery", "KVP_default_delivery"),
                    props.getProperty("KVP_hybrid", "KVP_default_hybrid"),
                    props.getProperty("KVP_audit", "KVP_default_audit")
                    );
            siemDto.setDefaultSplunk(splunkDefault);
            
        } catch (Exception e) {
            // Any failure, such as a missing temporary file, is logged only; defaults not set yet
            // stay as siemDto already had them.
            logger.warn("exception when parsing siem default file fail:" , e);
        }finally{
            // Closing in finally releases the stream even when parsing throws.
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error(e,e);
                }
            }
        }
        
    }
    
}
