/*
 * Maps the message control settings between a MessageControlDTO and the flat key-value parameters
 * of config 000010 held by the config manager. Reading takes the first parameter set of a
 * successful response and copies each key into the DTO, turning flag keys into booleans through
 * ConfigUtil. Writing builds the same keys in a fixed order and sends them in one update. Both
 * directions share the key constants below, so changing a key affects reads and writes alike. A
 * failed read yields a DTO left at its defaults rather than an error.
 */
package com.welrizo.esg.server.setting.message.dao;

import com.welrizo.esg.common.setting.message.dto.MessageControlDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.Content;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MessageControlDAOImpl extends ConfigDaemonBaseDaoImpl implements MessageControlDAO {
	/**
	 * Parameter key names. Several come in pairs of an on/off flag and its value, such as
	 * LimitMessageSize with MaxMessageSize or AllowInvalidRecipient with RejectThreshold.
	 */
	private final static String LimitMessageSize = "LimitMessageSize";
	private final static String MaxMessageSize = "MaxMessageSize";
	private final static String LimitDataSizePerConn = "LimitDataSizePerConn";
	private final static String MaxDataSize = "MaxDataSize";
	private final static String LimitMessageNumber = "LimitMessageNumber";
	private final static String MaxMessageNumber = "MaxMessageNumber";
	private final static String LimitRecipientPerMessage = "LimitRecipientPerMessage";
	private final static String MaxRecipient = "MaxRecipient";
	private final static String BlockMessageWithAttach = "BlockMessageWithAttach";
	private final static String AttachExtension = "AttachExtension";
	private final static String ErrMessage = "ErrMessage";
	private final static String AllowInvalidRecipient = "AllowInvalidRecipient";
	private final static String RejectThreshold = "RejectThreshold";
	private final static String SendNDR = "SendNDR";
	private final static String LogInvalidRecipient = "LogInvalidRecipient";
	private final static String Archive = "Archive";
	private final static String TagValidation = "TagValidation";
	private final static String UserVRFY = "UserVRFY";
	/**
	 * The three BATV keys hold object names, which are carried as plain strings rather than
	 * converted.
	 */
	private final static String BATVOutboundWhiteList = "BATVOutboundWhiteList";
	private final static String BATVInboundDomainWhiteList = "BATVInboundDomainWhiteList";
	private final static String BATVInboundIpWhiteList = "BATVInboundIpWhiteList";
	
	/**
	 * DKIM verification flags for inbound, outbound and internal traffic, each stored as a boolean
	 * string.
	 */
	private final static String DKIMVerificationInbound = "DKIMVerificationInbound";		
	private final static String DKIMVerificationOutbound = "DKIMVerificationOutbound";
	private final static String DKIMVerificationInternal = "DKIMVerificationInternal";
	
	/**
	 * A logger of its own, so this class logs under the MessageControlDAOImpl category.
	 */
	public Logger logger = Logger.getLogger(MessageControlDAOImpl.class);
	
	/**
	 * Fills the DTO only when the response exists, its result equals success ignoring case, and it
	 * carries at least one parameter set; otherwise every field stays at the DTO's defaults.
	 */
	public MessageControlDTO getMessageControl(){
		MessageControlDTO messageControlDTO = new MessageControlDTO();
		ConfigResponse response = this.getConfigManager().getConfig("000010", null, null);
    	if(response != null && response.getResult().equalsIgnoreCase("success")){
    		ConfigParam config = getConfigParam(response);
			if(config != null){
				// Value fields are copied as raw strings, so a missing key sets that field to
				// null; flag keys are converted by ConfigUtil.stringToBoolean.
				HashMap<String, String> pars = config.getParameters();
				messageControlDTO.setMaxMessageSize(pars.get(MaxMessageSize));
				messageControlDTO.setMaxDataSize(pars.get(MaxDataSize));
				// DTO names differ from the keys here: MaxMessageNumber fills maxMessage and
				// RejectThreshold fills maxInvalidRcptPercent.
				messageControlDTO.setMaxMessage(pars.get(MaxMessageNumber));
				messageControlDTO.setMaxRecipient(pars.get(MaxRecipient));
				messageControlDTO.setAttachmentExtensions(pars.get(AttachExtension));
				messageControlDTO.setAttachmentErrorMessage(pars.get(ErrMessage));
				messageControlDTO.setMaxInvalidRcptPercent(pars.get(RejectThreshold));
				
				// Each flag is read independently of its value, so a limit value can be present
				// while its flag is false.
				messageControlDTO.setEnableMaxMessageSize(ConfigUtil.stringToBoolean(pars.get(LimitMessageSize)));
				messageControlDTO.setEnableMaxDataSize(ConfigUtil.stringToBoolean(pars.get(LimitDataSizePerConn)));
				messageControlDTO.setEnableMaxMessage(ConfigUtil.stringToBoolean(pars.get(LimitMessageNumber)));
				messageControlDTO.setEnableMaxRecipient(ConfigUtil.stringToBoolean(pars.get(LimitRecipientPerMessage)));
				messageControlDTO.setEnableAttachmentFilter(ConfigUtil.stringToBoolean(pars.get(BlockMessageWithAttach)));
				messageControlDTO.setAllowInvalidRecipient(ConfigUtil.stringToBoolean(pars.get(AllowInvalidRecipient)));
				// SendNDR maps to sendNDRNotIsolated, TagValidation to enableBATV and UserVRFY to
				// enableUVO.
				messageControlDTO.setSendNDRNotIsolated(ConfigUtil.stringToBoolean(pars.get(SendNDR)));
				messageControlDTO.setLogInvalidRecipient(ConfigUtil.stringToBoolean(pars.get(LogInvalidRecipient)));
				messageControlDTO.setEnableArchive(ConfigUtil.stringToBoolean(pars.get(Archive)));
				messageControlDTO.setEnableBATV(ConfigUtil.stringToBoolean(pars.get(TagValidation)));
				messageControlDTO.setEnableUVO(ConfigUtil.stringToBoolean(pars.get(UserVRFY)));
				// BATVOutboundWhiteList fills outboundDomainObjectName, while the two inbound keys
				// fill the domain and IP object names.
				messageControlDTO.setInboundDomainObjectName(pars.get(BATVInboundDomainWhiteList));
				messageControlDTO.setInboundIpObjectName(pars.get(BATVInboundIpWhiteList));
				messageControlDTO.setOutboundDomainObjectName(pars.get(BATVOutboundWhiteList));
				
				messageControlDTO.setEnableDKIMVerificationInbound(ConfigUtil.stringToBoolean(pars.get(DKIMVerificationInbound)));
				messageControlDTO.setEnableDKIMVerificationOutbound(ConfigUtil.stringToBoolean(pars.get(DKIMVerificationOutbound)));
				messageControlDTO.setEnableDKIMVerificationInternal(ConfigUtil.stringToBoolean(pars.get(DKIMVerificationInternal)));
				
				logger.debug("show message control successful");
			}
    	}else{
    		logger.debug("Get MessageControl Control Success!");
    	}
		return messageControlDTO;
	}
	
	/**
	 * Writes every DTO field back to config 000010. It returns success when the response's result
	 * is success ignoring case, and fail otherwise, including when there is no response.
	 */
	public String updateMessageControl(MessageControlDTO messageControlDTO){
		// LinkedHashMap keeps the parameters in insertion order, so they reach updateConfig in the
		// sequence below.
		Map<String, String>params = new LinkedHashMap<String, String>();
		// Each flag is written as the string from ConfigUtil.booleanToString and each value field
		// as the DTO's raw string; putValueToHashMap decides how a null value is handled.
		ConfigUtil.putValueToHashMap(params, LimitMessageSize, ConfigUtil.booleanToString(messageControlDTO.isEnableMaxMessageSize()));
		ConfigUtil.putValueToHashMap(params, MaxMessageSize, messageControlDTO.getMaxMessageSize());
		ConfigUtil.putValueToHashMap(params, LimitDataSizePerConn, ConfigUtil.booleanToString(messageControlDTO.isEnableMaxDataSize()));
		ConfigUtil.putValueToHashMap(params, MaxDataSize, messageControlDTO.getMaxDataSize());
		ConfigUtil.putValueToHashMap(params, LimitMessageNumber, ConfigUtil.booleanToString(messageControlDTO.isEnableMaxMessage()));
		ConfigUtil.putValueToHashMap(params, MaxMessageNumber, messageControlDTO.getMaxMessage());
		ConfigUtil.putValueToHashMap(params, LimitRecipientPerMessage, ConfigUtil.booleanToString(messageControlDTO.isEnableMaxRecipient()));
		ConfigUtil.putValueToHashMap(params, MaxRecipient, messageControlDTO.getMaxRecipient());
		ConfigUtil.putValueToHashMap(params, AttachExtension, messageControlDTO.getAttachmentExtensions());
		ConfigUtil.putValueToHashMap(params, ErrMessage, messageControlDTO.getAttachmentErrorMessage());
		ConfigUtil.putValueToHashMap(params, AllowInvalidRecipient, ConfigUtil.booleanToString(messageControlDTO.isAllowInvalidRecipient()));
		ConfigUtil.putValueToHashMap(params, RejectThreshold, messageControlDTO.getMaxInvalidRcptPercent());
		ConfigUtil.putValueToHashMap(params, SendNDR, ConfigUtil.booleanToString(messageControlDTO.isSendNDRNotIsolated()));
		ConfigUtil.putValueToHashMap(params, LogInvalidRecipient, ConfigUtil.booleanToString(messageControlDTO.isLogInvalidRecipient()));
		ConfigUtil.putValueToHashMap(params, Archive, ConfigUtil.booleanToString(messageControlDTO.isEnableArchive()));
		ConfigUtil.putValueToHashMap(params, DKIMVerificationInbound, ConfigUtil.booleanToString(messageControlDTO.isEnableDKIMVerificationInbound()));
		ConfigUtil.putValueToHashMap(params, DKIMVerificationOutbound, ConfigUtil.booleanToString(messageControlDTO.isEnableDKIMVerificationOutbound()));
		ConfigUtil.putValueToHashMap(params, DKIMVerificationInternal, ConfigUtil.booleanToString(messageControlDTO.isEnableDKIMVerificationInternal()));

		
		// Any key written here must also be read in getMessageControl for its value to survive a
		// save and reload.
		ConfigUtil.putValueToHashMap(params, TagValidation, ConfigUtil.booleanToString(messageControlDTO.isEnableBATV()));
		ConfigUtil.putValueToHashMap(params, UserVRFY, ConfigUtil.booleanToString(messageControlDTO.isEnableUVO()));
		ConfigUtil.putValueToHashMap(params, BATVInboundDomainWhiteList, messageControlDTO.getInboundDomainObjectName());
		ConfigUtil.putValueToHashMap(params, BATVInboundIpWhiteList, messageControlDTO.getInboundIpObjectName());
		ConfigUtil.putValueToHashMap(params, BATVOutboundWhiteList, messageControlDTO.getOutboundDomainObjectName());
		// All parameters go in one updateConfig call, so the settings are sent together rather
		// than key by key.
		ConfigResponse response = this.getConfigManager().updateConfig("000010",null, params, null);
    	if(response != null && response.getResult().equalsIgnoreCase("success")){
    		logger.debug("Update message control success!");
    		return "success";
    	}else{
    		logger.warn("Update message control fail!");
    		return "fail";
    	}
    	
    }
	
	/**
	 * Returns the first parameter set in the response's content, or null when the content is
	 * missing or holds no configs; the size check guards get(0) against an empty list, and any
	 * further sets are ignored. response must not be null.
	 */
	public ConfigParam getConfigParam(ConfigResponse response){
  	    Content content = response.getContent();
  	    if(content == null) return null;
  	    List<ConfigParam> configs = content.getConfigs();
  	    if(configs != null && configs.size()>0){
  	    	return configs.get(0);
  	    }
  	    return null;
  	}

	

	/**
	 * commit and revert do nothing here, since each update is sent directly by
	 * updateMessageControl.
	 */
	@Override
	public void commit() {
		
	}

	@Override
	public void revert() {
		
	}


}
