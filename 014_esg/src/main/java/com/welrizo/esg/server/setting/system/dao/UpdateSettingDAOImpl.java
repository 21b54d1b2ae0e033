/*
 * Reads and writes the appliance's system settings and subscription license through the config
 * manager inherited from ConfigDaemonBaseDaoImpl. System settings travel as a flat parameter map
 * under the record id "000001", while subscription data is read from the License_type record and
 * written with signitureUpdate("sync", ...). Failures are reported either through
 * ErrorCodeHandler, through addMessage keys, or as returned strings in the FCWizard variants.
 * setSubscriptionDTO is the heaviest path: it stores the key through PropertiesFactory, then
 * points CurrentEsgFactory at each known device in turn to push HES notifications, and finally
 * restores the saved address. getLicense keeps the key in the cache manager under "LICENSE", and
 * setSubscriptionDTO clears the cached "DEVICE_LIST".
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * getConfigManager, getCacheManager and addMessage, used by every method below, are inherited from
 * ConfigDaemonBaseDaoImpl.
 */
public class UpdateSettingDAOImpl extends ConfigDaemonBaseDaoImpl implements
		UpdateSettingDAO {
	
	public Logger logger = Logger.getLogger(UpdateSettingDAOImpl.class);
	/**
	 * Parameter names in the "000001" settings map; getUpdateSettingDTO reads them and both
	 * setters write them.
	 */
	public static final String FQDN = "FQDN";
	public static final String SmtpGreeting = "SmtpGreeting";
	public static final String StartTTLSAdver = "StartTTLSAdver";
	public static final String AdminEmail = "AdminEmail";
	public static final String DefaultSenderEmail = "DefaultSenderEmail";
	public static final String NDRSenderEmail = "NDRSenderEmail";
	public static final String Mimecharset = "Mimecharset";
	public static final String AdminConsoleLocale = "AdminConsoleLocale";
	public static final String AdminSessionTimeout = "AdminSessionTimeout";
	
	/**
	 * Parameter names looked up in the License_type response map by the subscription getters and
	 * getLicense.
	 */
	public static final String SubKey = "SubKey";
	public static final String invalid = "invalid";
	public static final String KeyExpire = "KeyExpire";
	public static final String expired = "expired";
	public static final String MaxUserCount = "MaxUserCount";
	
	
	/**
	 * parseStaue returns either of these two values unchanged, compared ignoring case, instead of
	 * parsing them as a timestamp.
	 */
	public static final String NOT_PURCHASED= "not purchased";
	public static final String EXPIRED= "Expired";
	/**
	 * Config id queried by getSubscriptionDTO, getSubscriptionDTOForRiskVision, getLicense and
	 * getLicenseMode.
	 */
	public static final String License_type= "license_status";
	/**
	 * Module keys in the License_type response; the subscription getters add one
	 * SubscriptionStatue row for each key whose value is non-empty.
	 */
	public static final String SBUSCRIPTION_MODULE_ASA = "ASA";
	public static final String SBUSCRIPTION_MODULE_AVA = "AVA";
	public static final String SBUSCRIPTION_MODULE_Hybrid = "Hybrid";
	public static final String SBUSCRIPTION_MODULE_HESEncryption = "HESEncryption";
	public static final String SBUSCRIPTION_MODULE_THREAT_SCOPE = "ThreatScope";
	public static final String SUBSCRIPTION_MODULE_RISKVISION = "RiskVision";
	public static final String SBUSCRIPTION_MODULE_URL_SANDBOXING = "URLSandBox";
	public static final String SBUSCRIPTION_MODULE_LICENSE_MODE = "LicenseMode";
	public static final String SBUSCRIPTION_MODULE_DLP = "DLP";
	/**
	 * getLicenseMode returns LicenseMode.DATA only when the LicenseMode parameter equals this
	 * value, ignoring case.
	 */
	public static final String SBUSCRIPTION_LICENSE_MODE_AZURE = "DlpAzure";
	/**
	 * Error codes compared against ConfigResponse.getErrcode(); isApplianceDBError,
	 * isHesConnetionError and isLicenseSetSucc group several of them.
	 */
	public final static int ERR_CD_FAILED_SUB_KEY_INVALID = 42;
	public final static int ERR_CD_FAILED_SUB_KEY_NOTFOUND = 44;
	public final static int ERR_UPDATED_LICENSE_INVALID = 1804;
	public final static int ERR_UPDATED_LICENSE_EXPIRED = 1805;
	public final static int ERR_UPDATED_NETWORK_ERROR = 1806;
	public final static int ERR_UPDATED_DDS_SERVER_DOWN = 1807;
	public final static int ERR_UPDATED_SERVER_INTERNAL_ERROR = 1803;
	public final static int LECIENSE_SUCCESS_HES_UNSUCCESS = 2189;
	public final static int LECIENSE_SUCCESS_HES_NETWORK_ERROR = 2196;			

	
	/**
	 * Codes for device, database and HES steps; isLicenseSetSucc treats some of them as a license
	 * that was still applied.
	 */
	public final static int ERR_CD_GET_DEVICEID = 68;
	public final static int ERR_CD_DEL_LICENSE_BY_DEVICEID = 69;
	public final static int ERR_CD_INSERT_LICENSE_WITH_DEVICEID = 70;
	public final static int ERR_CD_SET_SQL = 71;
	public final static int ERR_CD_WRITE_HES_TMP_FIL = 72;
	public final static int ERR_CD_HES_REG_TOO_LONG = 73;
	public final static int ERR_CD_READ_HES_TMP_FILE = 74;
	public final static int ERR_CD_HES_NOT_REG = 76;
	public final static int ERR_CD_DB_OFFBOX = 75;
	public final static int ERR_CD_OFFBOX_DB_NOT_INIT = 77;
	public final static int ERR_LOG_SERVER_CONN_ERROR = 78;
	public final static int ERR_LOG_SERVER_CONN_VERSION_NOT_SUPPORT = 79;
	
	/**
	 * Injected through setDeviceDAO and read by setSubscriptionDTO and getDeviceById, so it must
	 * be set before either runs.
	 */
	private DeviceDAO deviceDAO;
	private ServiceFactory serviceFactory;
	
	@Override
	public UpdateSettingDTO getUpdateSettingDTO() {
		UpdateSettingDTO dto =null;
		// Same record id that setUpdateSettingDTO and setUpdateSettingDTOFromFCWizard write.
		ConfigResponse response = getConfigManager().getConfig("000001", null,null);
		if (response != null && response.isSuccess()) { 
			ConfigParam config = response.getConfigParam();
			if (config != null){
				dto = new UpdateSettingDTO();
				HashMap<String, String> pars=config.getParameters();
				dto.setFdqnName(pars.get(FQDN));
				dto.setSmtpGreetingMessage(pars.get(SmtpGreeting));
				dto.setAdminAddress(pars.get(AdminEmail));
				dto.setSenderAddress(pars.get(DefaultSenderEmail));
				dto.setDefaultCharset(pars.get(Mimecharset));
				dto.setDefaultLocale(pars.get(AdminConsoleLocale));
				dto.setTimeout(pars.get(AdminSessionTimeout));
				logger.debug("update configure setting successful");
			}
		} else {
			// The method takes no context parameter, so the user context comes from the
			// thread-local set up by the AOP advice. The response may be null at this point.
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc,response);
		}
		
		return dto;
	}

	@Override
	public void setUpdateSettingDTO(UpdateSettingDTO updateSettingDTO) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(FQDN, updateSettingDTO.getFdqnName());
		params.put(SmtpGreeting, updateSettingDTO.getSmtpGreetingMessage());
		params.put(AdminEmail, updateSettingDTO.getAdminAddress());
		params.put(DefaultSenderEmail, updateSettingDTO.getSenderAddress());
		params.put(Mimecharset, updateSettingDTO.getDefaultCharset());
		params.put(AdminConsoleLocale, updateSettingDTO.getDefaultLocale());
		params.put(AdminSessionTimeout, updateSettingDTO.getTimeout());
		
		ConfigResponse response = getConfigManager().updateConfig("000001", null, params, null);
		
		if (response != null && response.isSuccess()) { 
			logger.debug("update configure setting successful");
		} else {
			logger.warn("update configure setting failed");
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc,response);
		}

	}
	
	@Override
	public String setUpdateSettingDTOFromFCWizard(UpdateSettingDTO updateSettingDTO) {
		
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(FQDN, updateSettingDTO.getFdqnName());
		params.put(SmtpGreeting, updateSettingDTO.getSmtpGreetingMessage());
		params.put(AdminEmail,  updateSettingDTO.getAdminAddress());
		params.put(DefaultSenderEmail, updateSettingDTO.getSenderAddress());
		params.put(Mimecharset, updateSettingDTO.getDefaultCharset());
		params.put(AdminConsoleLocale, updateSettingDTO.getDefaultLocale());
		params.put(AdminSessionTimeout, updateSettingDTO.getTimeout());
		
		ConfigResponse response = getConfigManager().updateConfig("000001", null, params, null);
		String ret ="";
		if (response != null && response.isSuccess()) { 
			logger.debug("update configure setting successful");
		} else {
			logger.warn("update configure setting failed");
			// With a null response, ret stays "", the same value that is returned on success.
			if (response != null){
				ret = "Err code:"+response.getErrcode() + " , Err msg:" + response.getErrmsg();
			}
		}
		return ret;
	}
	
	@Override
	public SubscriptionDTO getSubscriptionDTO(UserContext context) {
		SubscriptionDTO dto = new SubscriptionDTO();
		ConfigResponse response = getConfigManager().getConfig(License_type,null,null,null);
		if (response == null){
			ErrorCodeHandler.handleConfigErrorCode(context,response);
			dto.setFail(true);
			return dto;
		}
		
		if (!response.isSuccess()) {
			if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_INVALID) {
				addMessage("label_subscription_invalid");
				logger.info("subscription is invalid");
				dto.setInValid(true);
				return dto;
			}else {
				addMessage("label_subscription_nofound");
				logger.warn("get subscription is fails");
				dto.setFail(true);
				return dto;
			}
		} 
		
		HashMap<String, String> pars=response.getParameters();
		if (pars != null){
			// parseStaue needs a non-null value, so a successful response is expected to carry
			// KeyExpire.
			dto.setKeyExpire(parseStaue(pars.get(KeyExpire)));
			dto.setMaxUserCount(pars.get(MaxUserCount));
			dto.setSubscriptionKey(pars.get(SubKey));
			
			// A missing or empty value gives false. Otherwise the flag is true only for "true",
			// ignoring case and surrounding whitespace; for example, " TRUE " gives true and "yes"
			// gives false.
			String blockStr = pars.get("blockWhenLicenseExpires");
			if(StringUtils.isEmpty(blockStr)){
				logger.warn("Reading subscription license info from esg appliance, no blockWhenLicenseExpire information found. Set to false.");
				dto.setBlockWhenExpires(false);
			}else{
				dto.setBlockWhenExpires("true".equalsIgnoreCase(blockStr.trim()));
			}
			
			String asaStr = pars.get(SBUSCRIPTION_MODULE_ASA);
			String avaStr = pars.get(SBUSCRIPTION_MODULE_AVA);
			String dlpStr = pars.get(SBUSCRIPTION_MODULE_DLP);
			String hybridStr = pars.get(SBUSCRIPTION_MODULE_Hybrid);
			String hesEStr = pars.get(SBUSCRIPTION_MODULE_HESEncryption);
			String tsStr = pars.get(SBUSCRIPTION_MODULE_THREAT_SCOPE);
			String urlSBStr = pars.get(SBUSCRIPTION_MODULE_URL_SANDBOXING);
			String riskVisionStr = pars.get(SUBSCRIPTION_MODULE_RISKVISION);
			
			
			// Rows come out in fixed order: ASA, AVA, DLP, Hybrid, HESEncryption, ThreatScope,
			// URLSandBox, RiskVision. The third constructor argument is a fixed type code, and the
			// first is a localized label.
			List<SubscriptionStatue> list=new ArrayList<SubscriptionStatue>();
			if( asaStr!= null && !asaStr.equals("")){
				String asaStatue = parseStaue(asaStr);
				SubscriptionStatue asa = new SubscriptionStatue(Localizer.getMessage("label_subscription_Anti_Spam"),asaStatue,"ANTI_SPAM");
				list.add(asa);
			}
			if( avaStr!= null && !avaStr.equals("")){
				String avaStatue = parseStaue(avaStr);
				SubscriptionStatue ava = new SubscriptionStatue(Localizer.getMessage("label_subscription_Welrizo_Anti_Virus"),avaStatue,"ANTI_VIRUS");
				list.add(ava);
			}	
			if( dlpStr!= null && !dlpStr.equals("")){
				String dlpStatue = parseStaue(dlpStr);
				SubscriptionStatue dlp = new SubscriptionStatue(Localizer.getMessage("label_subscription_DLP"),dlpStatue,"ANTI_DLP");
				list.add(dlp);
			}
			if( hybridStr!= null && !hybridStr.equals("")){
				String hybridStatue = parseStaue(hybridStr);
				SubscriptionStatue hybrid = new SubscriptionStatue(Localizer.getMessage("label_subscription_Hybrid"),hybridStatue,"ANTI_HES");
				list.add(hybrid);
			}	
			if( hesEStr!= null && !hesEStr.equals("")){
				String HESEncryptionStatue = parseStaue(hesEStr);
				SubscriptionStatue hes = new SubscriptionStatue(Localizer.getMessage("label_subscription_HES_Encription"),HESEncryptionStatue,"ANTI_HESEncryption");
				list.add(hes);
			}		
			if( tsStr!= null && !tsStr.equals("")){
				String threatScopeStatue = parseStaue(tsStr);
				SubscriptionStatue ts = new SubscriptionStatue(Localizer.getMessage("label_subscription_Threat_Scope"),threatScopeStatue,"ANTI_THREAT_SCOPE");
				list.add(ts);
			}
			if( urlSBStr!= null && !urlSBStr.equals("")){
				String urlSBStatue = parseStaue(urlSBStr);
				SubscriptionStatue urlSb= new SubscriptionStatue(Localizer.getMessage("label_subscription_Url_Sandboxing"),urlSBStatue,"ANTI_URL_SANDBOXING");
				list.add(urlSb);
			}	
			if( riskVisionStr!= null && !riskVisionStr.equals("")){
				String riskVisionStatus = parseStaue(riskVisionStr);
				SubscriptionStatue riskVision= new SubscriptionStatue(Localizer.getMessage("label_subscription_riskVision"),riskVisionStatus,"RISKVISION");
				list.add(riskVision);
			}	
			
			dto.setModelStatues(list);
			logger.debug("update configure setting successful");
			
		}
		return dto;
	}

	@Override
	public SubscriptionDTO getSubscriptionDTOForRiskVision(UserContext context) {
		SubscriptionDTO dto = new SubscriptionDTO();
		ConfigResponse response = getConfigManager().getConfig(License_type,null,null,null);
		if (response == null){
			ErrorCodeHandler.handleConfigErrorCode(context,response);
			dto.setFail(true);
			return dto;
		}
		
		if (!response.isSuccess()) {
			if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_INVALID) {
				logger.info("subscription is invalid");
				dto.setInValid(true);
				return dto;
			}else {
				logger.warn("get subscription is fails");
				dto.setFail(true);
				return dto;
			}
		} 
		
		HashMap<String, String> pars=response.getParameters();
		if (pars != null){
			dto.setKeyExpire(parseStaue(pars.get(KeyExpire)));
			dto.setMaxUserCount(pars.get(MaxUserCount));
			dto.setSubscriptionKey(pars.get(SubKey));
			String asaStr = pars.get(SBUSCRIPTION_MODULE_ASA);
			String avaStr = pars.get(SBUSCRIPTION_MODULE_AVA);
			String dlpStr = pars.get(SBUSCRIPTION_MODULE_DLP);
			String hybridStr = pars.get(SBUSCRIPTION_MODULE_Hybrid);
			String hesEStr = pars.get(SBUSCRIPTION_MODULE_HESEncryption);
			String tsStr = pars.get(SBUSCRIPTION_MODULE_THREAT_SCOPE);
			String urlSBStr = pars.get(SBUSCRIPTION_MODULE_URL_SANDBOXING);
			String riskVisionStr = pars.get(SUBSCRIPTION_MODULE_RISKVISION);
			
			List<SubscriptionStatue> list=new ArrayList<SubscriptionStatue>();
			if( asaStr!= null && !asaStr.equals("")){
				String asaStatue = parseStaue(asaStr);
				SubscriptionStatue asa = new SubscriptionStatue(Localizer.getMessage("label_subscription_Anti_Spam"),asaStatue,"ANTI_SPAM");
				list.add(asa);
			}
			if( avaStr!= null && !avaStr.equals("")){
				String avaStatue = parseStaue(avaStr);
				SubscriptionStatue ava = new SubscriptionStatue(Localizer.getMessage("label_subscription_Welrizo_Anti_Virus"),avaStatue,"ANTI_VIRUS");
				list.add(ava);
			}	
			if( dlpStr!= null && !dlpStr.equals("")){
				String dlpStatue = parseStaue(dlpStr);
				SubscriptionStatue dlp = new SubscriptionStatue(Localizer.getMessage("label_subscription_DLP"),dlpStatue,"ANTI_DLP");
				list.add(dlp);
			}
			if( hybridStr!= null && !hybridStr.equals("")){
				String hybridStatue = parseStaue(hybridStr);
				SubscriptionStatue hybrid = new SubscriptionStatue(Localizer.getMessage("label_subscription_Hybrid"),hybridStatue,"ANTI_HES");
				list.add(hybrid);
			}	
			if( hesEStr!= null && !hesEStr.equals("")){
				String HESEncryptionStatue = parseStaue(hesEStr);
				SubscriptionStatue hes = new SubscriptionStatue(Localizer.getMessage("label_subscription_HES_Encription"),HESEncryptionStatue,"ANTI_HESEncryption");
				list.add(hes);
			}		
			if( tsStr!= null && !tsStr.equals("")){
				String threatScopeStatue = parseStaue(tsStr);
				SubscriptionStatue ts = new SubscriptionStatue(Localizer.getMessage("label_subscription_Threat_Scope"),threatScopeStatue,"ANTI_THREAT_SCOPE");
				list.add(ts);
			}	
			if( urlSBStr!= null && !urlSBStr.equals("")){
				String urlSBStatue = parseStaue(urlSBStr);
				SubscriptionStatue urlSb= new SubscriptionStatue(Localizer.getMessage("label_subscription_Url_Sandboxing"),urlSBStatue,"ANTI_URL_SANDBOXING");
				list.add(urlSb);
			}	
			if( riskVisionStr!= null && !riskVisionStr.equals("")){
				String riskVisionStatus = parseStaue(riskVisionStr);
				SubscriptionStatue riskVision= new SubscriptionStatue(Localizer.getMessage("label_subscription_riskVision"),riskVisionStatus,"RISKVISION");
				list.add(riskVision);
			}	
			
			dto.setModelStatues(list);
			logger.debug("update configure setting successful");
			
		}
		return dto;
	}
	
	/**
	 * A value that is neither NOT_PURCHASED nor EXPIRED must be epoch seconds in decimal; anything
	 * else throws NumberFormatException, and null throws NullPointerException.
	 */
	private String parseStaue(String sta){
		if(sta.equalsIgnoreCase(NOT_PURCHASED) || sta.equalsIgnoreCase(EXPIRED)){
			return sta;
		}else{
			Calendar date = Calendar.getInstance();
			// Seconds are multiplied by 1000 to get milliseconds, and the date is taken in the
			// JVM's default time zone. For example, 86400 in a UTC zone gives 1970-1-2.
			date.setTime(new Date(Long.parseLong(sta)*1000));
			StringBuilder builder = new StringBuilder();
			builder.append(date.get(Calendar.YEAR));
			builder.append("-");
			// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so March 5
			// prints as "-3-5".
			builder.append(date.get(Calendar.MONTH)+1);
			builder.append("-");
			builder.append(date.get(Calendar.DATE));
			String str = builder.toString();
			return str;
		}
	}

	
	/**
	 * Used by setSubscriptionDTO to choose the DB error message. -1 is also the value
	 * notifForHesChangeReturnCode returns when no response arrives.
	 */
	public static boolean isApplianceDBError(int errorCode){
		if (errorCode == ERR_CD_DEL_LICENSE_BY_DEVICEID 
		     || errorCode == ERR_CD_INSERT_LICENSE_WITH_DEVICEID 
		     || errorCode == ERR_CD_SET_SQL 
		     || errorCode == ERR_CD_WRITE_HES_TMP_FIL
		     || errorCode == ERR_CD_OFFBOX_DB_NOT_INIT
		     || errorCode == 11 //Database connection problem
			 || errorCode == -1
			 || errorCode == ERR_CD_DB_OFFBOX){
				return true;
			}
			else{
				return false;
			}
	}
	
	/**
	 * Matches the named HES network error code and the literal 2197.
	 */
	public static boolean isHesConnetionError(int errorCode){
		if (errorCode == 2197
		     || errorCode == LECIENSE_SUCCESS_HES_NETWORK_ERROR 
		    ){
				return true;
			}
			else{
				return false;
			}
	}
	/**
	 * True for 0 and for codes where the license was applied but a HES or device step reported a
	 * problem. setSubscriptionDTO uses it both on the main "sync" response and on each device
	 * notification.
	 */
	public static boolean isLicenseSetSucc(int errorCode){
		if (errorCode == 0
		     || errorCode == LECIENSE_SUCCESS_HES_UNSUCCESS 
		     || errorCode == ERR_CD_WRITE_HES_TMP_FIL 
		     || errorCode == ERR_CD_HES_REG_TOO_LONG
		     || errorCode == ERR_CD_READ_HES_TMP_FILE
		     || errorCode == ERR_CD_HES_NOT_REG
		     
		     || errorCode == ERR_CD_GET_DEVICEID
		     || errorCode == ERR_CD_HES_REG_TOO_LONG
		     || errorCode == ERR_CD_READ_HES_TMP_FILE
		     || errorCode == ERR_CD_HES_NOT_REG
			 ){
				return true;
			}
			else{
				return false;
			}
	}

	@Override
	public void setSubscriptionDTO(SubscriptionDTO dto, UserContext context) {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		if (dto.getSubscriptionKey() != null) {
			ConfigUtil.putValueToHashMap(params, "type", "license");
			// The key is trimmed before sending; setSubscriptionDTOFromFCWizard sends it
			// untrimmed.
			ConfigUtil.putValueToHashMap(params, "key", dto.getSubscriptionKey().trim());
			ConfigUtil.putValueToHashMap(params, "blockWhenLicenseExpires", Boolean.toString(dto.isBlockWhenExpires()));
		} else {
			return;
		}
		
		ConfigResponse response = getConfigManager().signitureUpdate("sync", params);
		
		if (response == null){
			ErrorCodeHandler.handleConfigErrorCode(context,response);
			return;
		}
		
		if(isLicenseSetSucc(response.getErrcode())) {
			// LECIENSE_SUCCESS_HES_UNSUCCESS sets the DTO's HesSuccess flag and queues
			// label_subscription_succ_hes_unsucc, then continues like plain success.
			if (response.getErrcode() == LECIENSE_SUCCESS_HES_UNSUCCESS) {
				dto.setHesSuccess(true);
				addMessage("label_subscription_succ_hes_unsucc");
			}
			// These partial codes are reported through ErrorCodeHandler, but the code does not
			// return, so the key is still stored and propagated.
			if (response.getErrcode() == ERR_CD_GET_DEVICEID
		     || response.getErrcode() == ERR_CD_HES_REG_TOO_LONG
		     || response.getErrcode() == ERR_CD_READ_HES_TMP_FILE
		     || response.getErrcode() == ERR_CD_HES_NOT_REG
		     || response.getErrcode() == ERR_CD_DB_OFFBOX){
				UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
				ErrorCodeHandler.handleConfigErrorCode(uc,response);
				logger.warn("get subscription is fails");
			}
			
			String key = dto.getSubscriptionKey();
			boolean blockWhenExp = false;
			if (key != null) {
					// The key and block flag are stored through PropertiesFactory before any
					// device is notified. The per-device token notifications read their key and
					// flag from PropertiesFactory local properties.
					PropertiesFactory.setSubscriptionToEip(Constants.getMapForPropertyFactoryOp(key, dto.isBlockWhenExpires()));
					blockWhenExp = dto.isBlockWhenExpires();
			}
			
			//Second, push to other nodes and remember failed 
			if (key != null) {
				// When getAllDevice returns null, propagation is skipped entirely, but the cache
				// is still cleared below.
				List<DeviceDTO> dtos = getDeviceDAO().getAllDevice(false,context);
				if(dtos != null){
					
					//we must save the info about current esg node
					Address address = CurrentEsgFactory.getCurrentESGAddress();
					String currentIp = null;
					String currentPort = null;
					String currentDeviceId = null;
					if (address != null) {
						currentIp = address.getConfigDIp();
						currentPort = address.getConfigDPort();
						currentDeviceId = address.getDeviceId();
					}
					
					CurrentEsgFactory.setErrorSign(false);
					List<String> failAdd = new ArrayList<String>();
					for(DeviceDTO dsto : dtos) {
						// The current node is updated directly in the DAO and the factory, without
						// a notification, so the license is not set on it a second time.
						if(address.getDeviceId().equals(dsto.getDeviceId())){
							dsto.setShareKey(key);
							dsto.setBlockWhenLicenseExpire(blockWhenExp);
							deviceDAO.updateDeviceSharedKey(dsto,context);
							CurrentEsgFactory.setSharedKeyToDeviceById(dsto.getDeviceId(), key);							
							logger.info("current device should not set license twice");
							continue;
							
						}
						
						// Points the factory at this device's manager address so the following
						// notifForHesChangeReturnCode calls go to that device.
						CurrentEsgFactory.setIpAndPort(dsto.getManagerIP(), dsto.getManagerPort(), dsto.getDeviceId());
						// The token is sent first. If it fails, the device name is recorded and
						// its key is not saved. The data notification is sent only after token
						// success, and its failure is only logged, so the device is still updated.
						int errorCode = notifForHesChangeReturnCode("hes_setting","hes_token", context);
						boolean result = true;
						if (!isLicenseSetSucc(errorCode)) {
							result = false;
							failAdd.add(dsto.getName());
							logger.warn("fail to sent hes tocken notification to " + dsto.getManagerIP() + ":" + dsto.getManagerPort());
						} else {
							errorCode = notifForHesChangeReturnCode("hes_setting","hes_data", context);
							if (!isLicenseSetSucc(errorCode)) {
								logger.warn("fail to sent hes data notification to " + dsto.getManagerIP() + ":" + dsto.getManagerPort());
							}
						}
						
						// Only devices whose token notification succeeded get the new shared key
						// in CurrentEsgFactory and in the DAO.
						if (result) {
							CurrentEsgFactory.setSharedKeyToDeviceById(dsto.getDeviceId(), key);
							dsto.setShareKey(key);
							dsto.setBlockWhenLicenseExpire(dto.isBlockWhenExpires());
							deviceDAO.updateDeviceSharedKey(dsto,context);
						} else {
							logger.warn("there are some error happen. so don't need to update sharedkey");
						}
					}
					// ApplianceNameFailed is set only when at least one device failed, so callers
					// see it unset when all devices succeeded.
					if (failAdd.size() > 0) {
						dto.setApplianceNameFailed(failAdd);
					}
					
					CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
				}
			}
			//content that cached before is not valid, clear it
			getCacheManager().setValue("DEVICE_LIST", null);
			
			return;
		}
		else
		{
			// The first matching check wins, and each adds one message key. A code in no group
			// goes to ErrorCodeHandler. A successful response whose code is outside
			// isLicenseSetSucc produces no message at all.
			if (!response.isSuccess()) {
				if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_INVALID
						||response.getErrcode() == ERR_UPDATED_LICENSE_INVALID ) {
					addMessage("label_subscription_invalid");
					logger.info("subscription is invalid");
					return;
				}else if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_NOTFOUND){
					addMessage("label_subscription_nofound");
					return;
				}else if (response.getErrcode() == ERR_UPDATED_DDS_SERVER_DOWN){
					addMessage("label_subscription_UPDATED_DDS_SERVER_DOWN");
					return;
				}else if (response.getErrcode() == ERR_UPDATED_NETWORK_ERROR){
					addMessage("label_subscription_UPDATED_NETWORK_ERROR");
					return;
				}else if( isHesConnetionError(response.getErrcode())) {
					addMessage("label_subscription_HES_error");
					return;
				}else if( isApplianceDBError(response.getErrcode())) {
					addMessage("label_subscription_DB_error");
					return;
				}else if (response.getErrcode() == ERR_UPDATED_LICENSE_EXPIRED){
					addMessage("label_subscription_expired");
					return;
				}else if (response.getErrcode() == ERR_UPDATED_SERVER_INTERNAL_ERROR){
					addMessage("error_error500_title");
					return;
				} else {
					UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
					ErrorCodeHandler.handleConfigErrorCode(uc,response);
					logger.warn("get subscription is fails");
				}
				
			} 
		}
	}

	
	@Override
	public String setSubscriptionDTOFromFCWizard(SubscriptionDTO dto, UserContext context) {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		String ret = "";
		if (dto.getSubscriptionKey() != null) {
			
			// The key is stored through PropertiesFactory before the daemon call, so it stays
			// stored even if the call fails; on success it is stored again.
			PropertiesFactory.setSubscriptionToEip(Constants.getMapForPropertyFactoryOp(dto.getSubscriptionKey(),dto.isBlockWhenExpires()));
			
			ConfigUtil.putValueToHashMap(params, "type", "license");
			ConfigUtil.putValueToHashMap(params, "key", dto.getSubscriptionKey());
			ConfigResponse response = getConfigManager().signitureUpdate("sync", params);
			
			if (response == null){
				ret = "ConfigDaemon response object is null";
				return ret;
			} 
			if (response.isSuccess()) { 
				PropertiesFactory.setSubscriptionToEip(Constants.getMapForPropertyFactoryOp(dto.getSubscriptionKey(),dto.isBlockWhenExpires()));
				return ret;
	    	}else {
				if (!response.isSuccess()) {
					if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_INVALID) {
						logger.info("subscription is invalid");
						return ret;
					}else if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_NOTFOUND){

						return ret;
					}else if( response.getErrcode() == LECIENSE_SUCCESS_HES_UNSUCCESS) {
						return ret;
					} else {
						logger.warn("get subscription is fails");
						// For example, errcode 9 with message "bad" gives "Save subscription error
						// , Err code : 9 , Err msg : bad".
						ret = "Save subscription error , Err code : "+response.getErrcode() + " , Err msg : "+response.getErrmsg();
					}
					
				} 
			}
			
		}
		return ret;
	}
	
	
	
	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}
	
	@Override
	public String getLicense() {
		String license = (String)getCacheManager().getValue("LICENSE");
		if(license == null) {
			ConfigResponse response = getConfigManager().getConfig(License_type,null,null,null);
			
			if (response != null) {
				if (!response.isSuccess()) {
					if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_INVALID) {
						addMessage("label_subscription_invalid");
						logger.info("subscription is invalid");
					}else {
						addMessage("label_subscription_nofound");
						logger.warn("get subscription is fails");
					}
				} else {
					HashMap<String, String> pars=response.getParameters();
					if (pars != null){
						license = pars.get(SubKey);
					}
				}
			}
			if (license != null) {
				getCacheManager().setCacheName("LICENSE");
				getCacheManager().setValue("LICENSE", license);
			}
			
		}
		return license;
	}

	public void setServiceFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}

	/**
	 * Scans every device returned by getAllDevice(false, null) and returns the first with an equal
	 * id, or null when none matches.
	 */
	private DeviceDTO getDeviceById(String deviceId) {
		List<DeviceDTO> allDevice = deviceDAO.getAllDevice(false,null);
		
		for(DeviceDTO device:allDevice){
			if(device.getDeviceId().equals(deviceId)) return device;
		}	
		return null;
	}
	
	//send token or data
	@Override
	public boolean notifForHesChange(String notifyType, String mode, UserContext context) {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "Type", notifyType);
		if (notifyType != null && notifyType.equals("hes_setting")) {
			ConfigUtil.putValueToHashMap(params, "Mode", mode);
			if ("hes_token".equals(mode)) {
				String license = null; 
				try {
					license = PropertiesFactory.getSubscriptionFromEIP();
				} catch(Exception e) {
					logger.error(e,e);
					logger.error("fail to get license from EIP");
				}
				// Only whether a key exists is logged, never the key itself.
				logger.info("EIP key present = " + (license != null));
				ConfigUtil.putValueToHashMap(params, "key", license);
			}
		}
				
		ConfigResponse response = getConfigManager().signitureUpdate("sync", params);
		if (response == null) {
			logger.info("notification hes fail, type is " + notifyType + " mode is " + mode );
			return false;
		}
		
		if (response.isSuccess()) {
			logger.info("notification hes success, type is " + notifyType + " mode is " + mode );
			return true;
		} else {
			logger.info("notification hes false, type is " + notifyType + " mode is " + mode + " error code is " + response.getErrcode());
		}
					
		return false;
	}
	
	//send token or data
	@Override
	public int notifForHesChangeReturnCode(String notifyType, String mode, UserContext context) {
		int errorCode = 0;
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "Type", notifyType);
		if (notifyType.equals("hes_setting")) {
			ConfigUtil.putValueToHashMap(params, "Mode", mode);
			if (mode.equals("hes_token")) {
				String license = null; 
				boolean blockWhenExpire = false;
				try {
					Properties props = PropertiesFactory.getPropertiesFromLocal();
					if(props != null){
						if(props.containsKey(Constants.licenseKey)){
							license = props.getProperty(Constants.licenseKey);
						}
						if(props.containsKey(Constants.BLOCK_WHEN_EXPIRE_KEY)){
							// The flag is true only for the value "true", ignoring case; a missing
							// property leaves it false.
							blockWhenExpire = "true".equalsIgnoreCase(props.getProperty(Constants.BLOCK_WHEN_EXPIRE_KEY));
						}
					}
				} catch(Exception e) {
					logger.error(e,e);
					logger.error("fail to get license from EIP");
				}
				logger.info("EIP key present = " + (license != null));
				ConfigUtil.putValueToHashMap(params, "key", license);
				ConfigUtil.putValueToHashMap(params, "blockWhenLicenseExpires", Boolean.toString(blockWhenExpire));
			}
		}
		
		ConfigResponse response = getConfigManager().signitureUpdate("sync", params);
		if (response == null) {
			logger.info("notification hes fail, type is " + notifyType + " mode is " + mode );
			// -1 is one of the codes isApplianceDBError accepts, and isLicenseSetSucc rejects it,
			// so setSubscriptionDTO counts the device as failed.
			errorCode = -1;
			return errorCode;
		}
		
		if (response.isSuccess()) {
			logger.info("notification hes success, type is " + notifyType + " mode is " + mode );
			errorCode = response.getErrcode();
			return errorCode;
		} else {
			errorCode = response.getErrcode();
			logger.info("notification hes false, type is " + notifyType + " mode is " + mode + " error code is " + response.getErrcode());
		}
					
		return errorCode;
	}

	@Override
	public LicenseMode getLicenseMode(UserContext context) {
		LicenseMode licenseMode = LicenseMode.EMAIL;
		ConfigResponse response = getConfigManager().getConfig(License_type,null,null,null);
		if (response == null){
			ErrorCodeHandler.handleConfigErrorCode(context,response);
			return licenseMode;
		}
		
		if (!response.isSuccess()) {
			if (response.getErrcode() == ERR_CD_FAILED_SUB_KEY_INVALID) {				
				logger.warn("subscription is invalid, errorcode: 42, we will handle it as default licenseMode: Email");
				return licenseMode;
			}else {
				logger.warn("get subscription is fails, error code:" + response.getErrcode() + ", we will handle it as default licenseMode: Email");
				return licenseMode;
			}
		} 
		
		HashMap<String, String> pars=response.getParameters();
		if (pars != null){
			String licenseModeStr = pars.get(SBUSCRIPTION_MODULE_LICENSE_MODE);
			logger.info("getLicenseMode from configure daemon:"+licenseModeStr);
			if(SBUSCRIPTION_LICENSE_MODE_AZURE.equalsIgnoreCase(licenseModeStr)){
				licenseMode = LicenseMode.DATA;
			}
		} 
		logger.warn("License Mode from configure daemon:" + licenseMode);
		return licenseMode;
		}
}
