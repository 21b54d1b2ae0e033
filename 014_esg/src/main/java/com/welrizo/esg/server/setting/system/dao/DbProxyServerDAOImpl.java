/*
 * Loads and saves the update-server and proxy settings held by the config daemon under config ID
 * "000025", mapping daemon parameter keys to DbProxyServerDTO fields. Boolean flags go through
 * ConfigUtil string conversions. The proxy password is encrypted with ConfigSecurityUtil before
 * saving and decrypted after loading. A failed read is reported through ErrorCodeHandler, and a
 * failed save through addMessage keys.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Provide the db proxy server setting to dashboard from config daemon
 * 
 */
public class DbProxyServerDAOImpl extends ConfigDaemonBaseDaoImpl implements
        DbProxyServerDAO {
    
    /**
     * Daemon parameter keys; the load and save methods use the same keys for the same DTO fields.
     */
    public final String Update_server = "UpdateServer";
    public final String HTTP_MODE = "Http_mode";
    public final String HTTPS_MODE = "Https_mode";
    public final String FILE_ANALYSIS = "FileAnalysisProxy";
    public final String THREAT_SEEKER = "ThreatSeekerProxy";
    public final String Port = "Port";
    public final String ProxyServer = "ProxyServer";
    public final String ProxyPort = "ProxyPort";
    public final String ProxyUserName = "ProxyUserName";
    public final String ProxyUserPassword = "ProxyUserPassword";
    
    @Override
    public DbProxyServerDTO getProxyServerDTO() {
        
        DbProxyServerDTO dto = null;
        ConfigResponse response = getConfigManager().getConfig(
                "000025", null, null);
        if (response != null && response.isSuccess()) {
            dto = new DbProxyServerDTO();
            // Parameters come from getParamsInConfigParam, not from getContent().getParameters()
            // as in other config reads.
            HashMap<String, String> pars = response.getParamsInConfigParam();
            if (pars != null && pars.size() > 0) {
                
                dto.setServerAddress(
                        pars.get(Update_server));
                
                // Each flag is set only when its key is present, so a missing key leaves the DTO's
                // default value.
                if (pars.get(HTTP_MODE) != null) {
                    dto.setEnableProxy(ConfigUtil.stringToBoolean(pars.get(HTTP_MODE)));
                }
                if (pars.get(HTTPS_MODE) != null) {
                    dto.setEnableProxy2(ConfigUtil.stringToBoolean(pars.get(HTTPS_MODE)));
                }
                if (pars.get(FILE_ANALYSIS) != null) {
                    dto.setEnableFileAnalysis(ConfigUtil.stringToBoolean(pars.get(FILE_ANALYSIS)));
                }
                if (pars.get(THREAT_SEEKER) != null) {
                    dto.setEnableThreatSeeker(ConfigUtil.stringToBoolean(pars.get(THREAT_SEEKER)));
                }
                
                dto.setPort(pars.get(Port));
                dto.setProxyServerAddress(pars.get(ProxyServer));
                dto.setProxyPort(pars.get(ProxyPort));
                dto.setProxyUsername(pars.get(ProxyUserName));
                String decryptContent;
                try {
                    // If decryption throws, the error is logged and the password becomes an empty
                    // string, so the rest of the settings still load.
                    decryptContent = ConfigSecurityUtil.decryptContentWithKey(pars.get(ProxyUserPassword));
                } catch (Exception e) {
                    logger.error("Decrypt DLPDTO password failed!", e);
                    decryptContent = "";
                }
                dto.setProxyPassword(decryptContent);
                
                logger.debug("get proxy server  successful");
            }
        } else {
            // This method takes no UserContext, so the error handler gets the one bound to the
            // current thread.
            UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
            ErrorCodeHandler.handleConfigErrorCode(uc, response);
            logger.warn("get proxy server information fail");
        }

        return dto;
    }
    
    @Override
    public DbProxyServerDTO setProxyServerDTO(DbProxyServerDTO dto) {
        
        // dto must not be null, since it is dereferenced before any check. The map keeps insertion
        // order for the update request.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String encryptContent;
        try {
            // If encryption throws, an empty string is saved as the password while the other
            // fields are still written.
            encryptContent = ConfigSecurityUtil.encryptContentWithKey(dto.getProxyPassword());
        } catch (Exception e) {
            logger.error("Encrypt DbProxyServerDTO password failed!", e);
            encryptContent = "";
        }
        ConfigUtil.putValueToHashMap(params, Update_server, dto.getServerAddress());
        ConfigUtil.putValueToHashMap(params, Port, dto.getPort());
        ConfigUtil.putValueToHashMap(params, HTTP_MODE, ConfigUtil.booleanToString(dto.isEnableProxy()));
        ConfigUtil.putValueToHashMap(params, HTTPS_MODE, ConfigUtil.booleanToString(dto.isEnableProxy2()));
        ConfigUtil.putValueToHashMap(params, FILE_ANALYSIS, ConfigUtil.booleanToString(dto.isEnableFileAnalysis()));
        ConfigUtil.putValueToHashMap(params, THREAT_SEEKER, ConfigUtil.booleanToString(dto.isEnableThreatSeeker()));
        ConfigUtil.putValueToHashMap(params, ProxyServer, dto.getProxyServerAddress());
        ConfigUtil.putValueToHashMap(params, ProxyPort, dto.getProxyPort());
        ConfigUtil.putValueToHashMap(params, ProxyUserName, dto.getProxyUsername());
        ConfigUtil.putValueToHashMap(params, ProxyUserPassword, encryptContent);
        
        ConfigResponse response = getConfigManager().updateConfig(
                "000025",
                null, params, null);
        if (response == null) {
            addMessage("error_network_fail");
            logger.warn("save proxy server information fail, config deamon response is null.");
        } else if (!response.isSuccess()) {
            // Codes 1802 and 2197 give error_fail_to_auth; 1801, 2196, any other code and a null
            // response give error_network_fail.
            if (response.getErrcode() == 1801) {
                addMessage("error_network_fail");
                logger.warn("save proxy server information fail");
            } else if (response.getErrcode() == 2196) {
                addMessage("error_network_fail");
                logger.warn("save proxy server information fail");
            } else if (response.getErrcode() == 1802) {
            	addMessage("error_fail_to_auth");
            	logger.warn("save proxy server information fail");
            } else if (response.getErrcode() == 2197) {
            	addMessage("error_fail_to_auth");
            	logger.warn("save proxy server information fail");
            } else {
                addMessage("error_network_fail");
                logger.warn("save proxy server information fail, error code = " + response.getErrcode());
            }
            
        } else {
            logger.debug("save update server setting  successful");
        }
        // The same dto is returned whatever the outcome, so callers learn of a failure only
        // through the added messages.
        return dto;
    }
}
