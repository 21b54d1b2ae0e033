/*
 * Maps advanced delivery settings between AdvancedDeliveryDTO and the config daemon, using the
 * config manager inherited from ConfigDaemonBaseDaoImpl. Reads and writes use the same config id
 * and the same four parameter keys, so a value written by updateAdvancedDelivery is read back
 * under the same key by getAdvancedDelivery. A missing response gives null on read and "fail" on
 * write. A non-success result gives the same outcomes and also records an error message through
 * addMessage.
 */
package com.welrizo.esg.server.setting.delivery.dao;

import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class AdvancedDeliveryDAOImpl extends ConfigDaemonBaseDaoImpl implements	AdvancedDeliveryDAO {
	/**
	 * Parameter keys in the daemon's config. Only the first four are read or written in this
	 * class.
	 */
	private static String RetryInterval = "RetryInterval";
	private static String MaxRetryPeriod = "MaxRetryPeriod";
	private static String PostmasterEmail = "PostmasterEmail";
	private static String UseAdminEmai = "UseAdminEmail";
	private static String ConcurrencyLimit = "ConcurrencyLimit";
	private static String RecipientLimit = "RecipientLimit";
	private static String SmtpCache = "SmtpCache";
	
	public Logger logger = Logger.getLogger(AdvancedDeliveryDAOImpl.class);

	public AdvancedDeliveryDTO getAdvancedDelivery() {
		AdvancedDeliveryDTO advancedDeliveryDTO = new AdvancedDeliveryDTO();
		ConfigResponse response = getConfigManager().getConfig("000014", null, null);
		if(response==null){
			logger.warn("Get Advanced Delivery Config Fail");
			return null;
		}
		else if (response.getResult().equalsIgnoreCase("success")) {
			ConfigParam config = response.getConfigParam();
			HashMap<String,String> pars = config.getParameters();
			// An absent or empty parameter map still produces a non-null DTO with every field left
			// unset. The failure paths return null instead, so callers can tell the two cases
			// apart.
			if (pars != null && pars.size() > 0) {
				advancedDeliveryDTO.setRetryInterval(pars.get(RetryInterval));
				advancedDeliveryDTO.setRetryPeriod(pars.get(MaxRetryPeriod));
				advancedDeliveryDTO.setPostmasterAddress(pars.get(PostmasterEmail));
				// The flag is stored as text and converted to a boolean through ConfigUtil. The
				// update path turns it back into text with booleanToString, so both directions use
				// the same format.
				advancedDeliveryDTO.setUserAdminEmail(ConfigUtil.stringToBoolean(pars.get(UseAdminEmai)));
				logger.debug("show advanced delivery successful");
			}
			return advancedDeliveryDTO;
		} else {
			addMessage("error_response_unknow", "configD have error occur");
			logger.debug("show advanced delivery failed , response error string is : "
					+ response.getErrmsg());
		}
		return null;
	}

	public String updateAdvancedDelivery(AdvancedDeliveryDTO advancedDeliveryDTO) {
		// A LinkedHashMap keeps the parameters in the order they are put, so each update request
		// lists the four keys in the same order every time.
		Map<String,String> params = new LinkedHashMap<String,String>();
		ConfigUtil.putValueToHashMap(params, RetryInterval, advancedDeliveryDTO.getRetryInterval());
		ConfigUtil.putValueToHashMap(params, MaxRetryPeriod, advancedDeliveryDTO.getRetryPeriod());
		ConfigUtil.putValueToHashMap(params, PostmasterEmail, advancedDeliveryDTO.getPostmasterAddress());
		ConfigUtil.putValueToHashMap(params, UseAdminEmai, ConfigUtil.booleanToString(advancedDeliveryDTO.isUserAdminEmail()));
		
		ConfigResponse response = getConfigManager().updateConfig("000014", null, params, null);
		if(response==null){
			logger.warn("No Response to update Advanced Delivery Config !");
			return "fail";
		}
		else if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Update Advanced Delivery Config Success!");
			return "success";
		} else {
			addMessage("error_response_unknow", "configD have error occur");
			logger.warn("Update Advanced Delivery Config Fail!");
			return "fail";
		}
	}

	public void commit() {

	}

	public void revert() {

	}

	

}
