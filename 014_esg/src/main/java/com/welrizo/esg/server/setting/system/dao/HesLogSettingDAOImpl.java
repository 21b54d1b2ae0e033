/*
 * Reads and writes the HES log settings held under config key "000050" through the inherited
 * config manager, mapping the HESLog, PollInterval and LogInterval parameters to and from
 * HesLogSettingDTO. Both directions check the response with validateResponse, which logs a warning
 * and returns false for a null or unsuccessful response. A failed read goes to ErrorCodeHandler,
 * while a failed write also records the errcode on the DTO for the caller.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.HesLogSettingDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class HesLogSettingDAOImpl extends ConfigDaemonBaseDaoImpl  implements HesLogSettingDAO{
	
	private static String HESLOG = "HESLog";
	
	private static String POLLINTERVAL = "PollInterval";
	
	private static String LOGINTERVAL = "LogInterval";
	
	@Override
	public HesLogSettingDTO getHesLogSettingDTO(UserContext context) {
		// Returns null when the read fails, and an unpopulated DTO when the response succeeds but
		// carries no parameter map.
		HesLogSettingDTO hesLogSettingDTO = null;
        ConfigResponse response = getConfigManager().getConfig(
                "000050", null, null);

        if (validateResponse(response)) {
        	hesLogSettingDTO = new HesLogSettingDTO();
        	
        	HashMap<String, String> pars = response.getParamsInConfigParam();
            if (pars != null) {
            	hesLogSettingDTO.setEnableHesLog(ConfigUtil.stringToBoolean(pars.get(HESLOG)));
            	hesLogSettingDTO.setLogInterval(pars.get(LOGINTERVAL));
            	hesLogSettingDTO.setPollInterval(pars.get(POLLINTERVAL));
                logger.debug("get HesLogSetting successfully!");
            }
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
        }

		return hesLogSettingDTO;
	}

	@Override
	public void setHesLogSettingDTO(HesLogSettingDTO hesLogSettingDTO,
			UserContext context) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// A LinkedHashMap keeps insertion order: HESLog, PollInterval, then LogInterval. The
		// enable flag goes through ConfigUtil.booleanToString, the counterpart of the
		// stringToBoolean used on read.
		ConfigUtil.putValueToHashMap(params, HESLOG, ConfigUtil.booleanToString(hesLogSettingDTO.isEnableHesLog()));
		ConfigUtil.putValueToHashMap(params, POLLINTERVAL, hesLogSettingDTO.getPollInterval());
		ConfigUtil.putValueToHashMap(params, LOGINTERVAL, hesLogSettingDTO.getLogInterval());
		
		ConfigResponse response = getConfigManager().updateConfig("000050", null, params, null);
        
        if (validateResponse(response)) {
            logger.debug("set HesLogSetting successfully!");
        }
        else{
            // A null response leaves the DTO's error code untouched. Errcode 90 is only recorded
            // on the DTO, while any other code is recorded and also passed to ErrorCodeHandler.
            if(response != null && !response.isSuccess())
            {
                if(response.getErrcode() == 90){
                	hesLogSettingDTO.setErrorCode(90L);
                }
                else
                {
                    hesLogSettingDTO.setErrorCode(response.getErrcode());

                    ErrorCodeHandler.handleConfigErrorCode(context, response);
                }
            }
        }
        
		
		
	}
    /**
     * Logs at warn level and returns false for a null response, or for one whose isSuccess is
     * false, in which case errmsg is included in the log.
     */
    private boolean validateResponse(ConfigResponse response) {
        if(response == null ){
            logger.warn("HesLogSetting get/set failed, response is null, " +
            		"please check config daemon connection");
            return false;
        }
        if (!response.isSuccess()) {
            logger.warn(
            		"HesLogSetting get/set failed, response error string is : " +
            				response.getErrmsg());
            return false;
        }

        logger.debug("HesLogSetting get/Set successfully!");
        return true;
    }
    
}
