/*
 * Maps the directory attack control settings to and from one configuration section, "000007",
 * through the config manager inherited from ConfigDaemonBaseDaoImpl. Reading fetches the section's
 * parameter map and copies each named key into a DirectoryAttackControlDTO, turning the two switch
 * flags into booleans through ConfigUtil. Writing builds the same keys back from the DTO and sends
 * them in a single updateConfig call. Both directions share the eight key constants.
 */
package com.welrizo.esg.server.setting.directoryattack.dao;

import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DirectoryAttackControlDAOImpl extends  ConfigDaemonBaseDaoImpl implements DirectoryAttackControlDAO{

	/**
	 * Parameter names in the configuration section; reading and writing both look values up by
	 * these exact strings.
	 */
	private static final String LimitConnection	= "LimitConnection";
	private static final String LimitMaxMessages = "LimitMaxMessages";
	private static final String LimitMaxConnections = "LimitMaxConnections";
	private static final String DropConnection = "DropConnection";
	private static final String LimitConnectionThreshold = "LimitConnectionThreshold";
	private static final String MaxDropPercent = "MaxDropPercent";
	private static final String FrozenTime = "FrozenTime";
	private static final String MinRecipient = "MinRecipient";
	
	public Logger logger = Logger.getLogger(DirectoryAttackControlDAOImpl.class);
	
	public void commit() {
	}

	public void revert() {
	}

	/**
	 * Returns null when there is no response or a non-success result, and a filled DTO on success.
	 */
	public DirectoryAttackControlDTO getDirectoryAttackControl() {
		DirectoryAttackControlDTO directoryAttackControlDTO = new DirectoryAttackControlDTO();
		ConfigResponse configResponse = this.getConfigManager().getConfig("000007", null,null);
		
		if(configResponse==null) {
			logger.warn("Get Directory Attck config fail!");
			return null;
		} else if(configResponse.getResult().equalsIgnoreCase("success")) {
    		ConfigParam configParam = configResponse.getConfigParam();
    		HashMap<String,String> pars = configParam.getParameters();
    		
    		if(pars != null) {
    			directoryAttackControlDTO.setMessageLimit(pars.get(LimitMaxMessages));
    			directoryAttackControlDTO.setEnableIpLimit(ConfigUtil.stringToBoolean(pars.get(LimitConnection)));
    			directoryAttackControlDTO.setEnableInvalidAddress(ConfigUtil.stringToBoolean(pars.get(DropConnection)));
    			directoryAttackControlDTO.setConnectionLimit(pars.get(LimitMaxConnections));
        		directoryAttackControlDTO.setTimerLimit(pars.get(LimitConnectionThreshold));
        		directoryAttackControlDTO.setInvalidAddressPercent(pars.get(MaxDropPercent));
        		// stored value carries a trailing unit suffix ("h")
        		directoryAttackControlDTO.setFrozenTime((pars.get(FrozenTime)!=null?pars.get(FrozenTime).substring(0, pars.get(FrozenTime).length()-1):pars.get(FrozenTime)));
        		directoryAttackControlDTO.setMinRecipient(pars.get(MinRecipient));
        		logger.debug("Get Directory Attack Control config success!");
        		return directoryAttackControlDTO;
    		}
    		
    		// Reached only when the section has no parameter map: the DTO goes back with every
    		// field unset rather than as null.
    		return directoryAttackControlDTO;
    	} else {
    		logger.debug("show Directory Attack Control failed , response error string is : "+configResponse.getErrmsg());
    		return null;
    	}
	}

	/**
	 * A missing or blank timer limit is replaced by "60" on the caller's own DTO, so the caller
	 * also sees the default afterwards.
	 */
	public String updateDirectoryAttackControl(DirectoryAttackControlDTO directoryAttackConfigDTO) {
		if(directoryAttackConfigDTO.getTimerLimit()==null || directoryAttackConfigDTO.getTimerLimit().trim().equals(""))
			directoryAttackConfigDTO.setTimerLimit("60");
		
		// LinkedHashMap keeps the keys in the order they are put below, so the parameters go out
		// in that order.
		Map<String, String> params = new LinkedHashMap<String,String>();
		ConfigUtil.putValueToHashMap(params, LimitConnection, ConfigUtil.booleanToString(directoryAttackConfigDTO.isEnableIpLimit()));
		ConfigUtil.putValueToHashMap(params, LimitConnectionThreshold, directoryAttackConfigDTO.getTimerLimit());
		ConfigUtil.putValueToHashMap(params, LimitMaxMessages, directoryAttackConfigDTO.getMessageLimit());
		ConfigUtil.putValueToHashMap(params, LimitMaxConnections, directoryAttackConfigDTO.getConnectionLimit());
		ConfigUtil.putValueToHashMap(params, DropConnection, ConfigUtil.booleanToString(directoryAttackConfigDTO.isEnableInvalidAddress()));
		ConfigUtil.putValueToHashMap(params, MaxDropPercent, directoryAttackConfigDTO.getInvalidAddressPercent());
		// A frozen time of "12" is stored as "12h"; the reader drops the last character to turn
		// "12h" back into "12", so the two must change together.
		ConfigUtil.putValueToHashMap(params, FrozenTime, directoryAttackConfigDTO.getFrozenTime()!=null?directoryAttackConfigDTO.getFrozenTime()+"h":null);
		ConfigUtil.putValueToHashMap(params, MinRecipient, directoryAttackConfigDTO.getMinRecipient());
		ConfigResponse configResponse = this.getConfigManager().updateConfig("000007", null,params, null);
		// Only a response whose result equals "success" ignoring case gives "success"; no response
		// or any other result gives "fail".
		if(configResponse==null) {
			logger.warn("Update Directory Attack Control fail!");
			return "fail";
		} else if(configResponse.getResult().equalsIgnoreCase("success")) {
    		logger.debug("Update Directory Attack Control success!");
    		return "success";
    	} else {
    		logger.debug("update directory attach control fail!");
    		return "fail";
    	}
		
	}
	

}
