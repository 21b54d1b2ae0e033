/*
 * Reads and writes DLP registration settings through the configuration daemon, all under config id
 * "000048", and reports the live DLP status under a separate "dlp_status" query. Registration
 * first asks UpdateSettingDAO for the subscription and proceeds only when a usable DLP license key
 * exists; deregistration skips that check. putInfoToMap builds the parameter map that both
 * register paths and deregister send, encrypting the password before it leaves the server, while
 * getDLPRegisterInfo decrypts it on the way back. Failures are turned into user messages through
 * addMessage and log entries rather than exceptions.
 */
package com.welrizo.esg.server.dlp.dao;

import com.pa.crypto.crypto.CipherManager;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.utils.AzureLogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DLPRegisterDAOImpl extends ConfigDaemonBaseDaoImpl implements
		DLPRegisterDAO {

	/**
	 * Parameter names used as keys in the daemon's config map; putInfoToMap writes them and
	 * getDLPRegisterInfo reads them back.
	 */
	private static String Status = "Status";
	private static String Method = "Method";
	private static String ManagerIP = "ip";
	private static String CommunicationIP = "CommunicationIP";
	private static String Port = "port";
	private static String Username = "user";
	private static String Password = "password";
	private static String mode = "Mode";
	
	private static String ClusterID = "ClusterID";

	//The update setting DAO used to call getSubscriptionDTO() and check the subscription key.
	private UpdateSettingDAO updateSettingDAO;
	
	//The receive lincense not purchased.
	public static final String NOT_PURCHASED = "not purchased";
	//The receive lincense expired.
	public static final String EXPIRED = "Expired";
	//The receive subkey
	public static final String SubKey="SubKey";
	public static final String invalid = "invalid";
	public static final String KeyExpire = "KeyExpire";
	public static final String expired = "expired";
	public static final String MaxUserCount = "MaxUserCount";
	//The attribute of License type
	public static final String License_type = "license_status";
	/**
	 * Subscription module names.
	 */
	public static final String SBUSCRIPTION_MODULE_ASA = "ASA";
	public static final String SBUSCRIPTION_MODULE_AVA = "AVA";
	public static final String SBUSCRIPTION_MODULE_Hybrid = "Hybrid";
	public static final String SBUSCRIPTION_MODULE_HESEncryption = "HESEncryption";
	public static final String SBUSCRIPTION_MODULE_DLP = "DLP";
	
	/**
	 * The config key getDLPStatus queries, followed by the three results it can return.
	 */
	public static final String DLP_STATUS = "dlp_status";
	public static final String REGISTERED = "Registered";
	public static final String UNREGISTERED = "Unregistered";
	public static final String UNCONNECTED = "Unconnected";	
	
	@Override
	public DLPDTO getDLPRegisterInfo(UserContext uc) {
		DLPDTO dto = null;
		ConfigResponse response = null;
		// A null response and a failed response are told apart below so each gets its own user
		// message.
		response = this.getConfigManager().getConfig("000048", null,null);
		if (response != null && response.isSuccess()) {
			dto = new DLPDTO();
			HashMap<String, String> pars = response.getParamsInConfigParam();
			if (pars != null) {
				dto.setStatus(pars.get(Status));
				dto.setPort(pars.get(Port));
				dto.setManagerIP(pars.get(DLPRegisterDAOImpl.ManagerIP));
				dto.setUsername(pars.get(Username));
				dto.setMethod(pars.get(mode));
				// The method value must not be null here; any value other than "auto" means a
				// stored password exists and must be decrypted.
				if (!dto.getMethod().equals("auto")) {
					String decryptContent = "";
					try {
						// If decryption throws, the error is logged and the password is set to an
						// empty string instead.
						decryptContent = ConfigSecurityUtil.decryptContentWithKey(pars.get(Password));
					} catch (Exception e) {
						logger.error("Decrypt DLPDTO password failed!", e);
					}
					dto.setPassword(decryptContent);
				}				
				dto.setCommunicationIP(pars.get(CommunicationIP));
			}
		} else if (response == null) {
			addMessage("error_response_null", "configD have error occur");
			logger.warn("get DLP Registration failed and the response is null");
		} else {
			addMessage("error_response_unknow", "configD have error occur");
			logger.warn("get DLP Registration failed and the error code is:"
					+ response.getErrcode());
		}
		// Null unless the daemon answered successfully; a success without a params map yields a
		// DTO with every field left null.
		return dto;
	}

	/**
	 * Returns the subscription key only when it is non-blank and the first module whose name
	 * equals the localized DLP label has a state other than "not purchased" or "Expired", compared
	 * ignoring case; every other case gives null.
	 */
	private String getLicense(UserContext uc){
		SubscriptionDTO dto = this.getUpdateSettingDAO().getSubscriptionDTO(uc);
		if(dto == null){
			return null;
		} else {
			if(dto.getSubscriptionKey()==null||dto.getSubscriptionKey().trim().equals("")){
				return null;
			}
			List<SubscriptionStatue> module = dto.getModelStatues();
			if(module == null || module.size()<=0){
				return null;
			}
			for(SubscriptionStatue status : module){
				if (status==null || status.getName() == null || status.getStatue() == null){
					continue;
				} else if (status.getName().equals(Localizer.getMessage("label_subscription_DLP"))){
					if(status.getStatue().equalsIgnoreCase(NOT_PURCHASED)||status.getStatue().equalsIgnoreCase(EXPIRED)){
						return null;
					}
					return dto.getSubscriptionKey();
				}
			}
		}
		return null;
	}
	
	@Override
	public void dlpRegister(DLPDTO dto, UserContext context) {
		AzureLogUtil.log("check license before dlp registration!", logger);
		String LICENSE = getLicense(context);
		// Without a license the method returns before contacting the daemon and adds no user
		// message.
		if(LICENSE==null){
			return;
		}
		ConfigResponse rs = null;
		// The status value written is lowercase "registered"; deregistration writes
		// "unregistered".
		HashMap<String, String> params = this.putInfoToMap(dto, "registered");
		rs = this.getConfigManager().updateConfig("000048", null, params, null);
		if (rs != null && rs.isSuccess()) {
			logger.info("DLP register succeed");
		} else {
			addMessage("error_dlp_register_failed", "configD have error occur");
			logger.warn("DLP register failed");
		}
	}

	@Override
	public void dlpRegisterFromFCWizard(DLPDTO dto, UserContext context) {
		// Same flow as dlpRegister, but failures are only logged, with the daemon's error code and
		// message when a response exists.
		String LICENSE = getLicense(context);
		if(LICENSE==null){
			return;
		}
		ConfigResponse rs = null;
		HashMap<String, String> params = this.putInfoToMap(dto, "registered");
		rs = this.getConfigManager().updateConfig("000048", null, params, null);
		if (rs != null && rs.isSuccess()) {
			logger.info("DLP register succeed");
		} else if(rs!=null) {
			logger.warn("DLP register failed , errcode : " + rs.getErrcode() + " , error message : " + rs.getErrmsg());
		} else {
			logger.warn("DLP register failed. Response from is config daemon is null.");
		}
	}
	
	@Override
	public void dlpDeregister(DLPDTO dto, UserContext context) {
		ConfigResponse rs = null;
		HashMap<String, String> params = this.putInfoToMap(dto, "unregistered");
		rs = this.getConfigManager().updateConfig("000048", null, params, null);
		if (rs != null && rs.isSuccess()) {
			logger.info("DLP deregister succeed");
		} else {
			addMessage("error_dlp_deregister_failed", "configD have error occur");
			logger.warn("DLP deregister failed");
		}
	}

	private HashMap<String, String> putInfoToMap(DLPDTO dto, String status) {
		// A LinkedHashMap keeps keys in their first-insertion order, so the daemon receives the
		// parameters in the order written below.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, Status, status);
		ConfigUtil.putValueToHashMap(params, ManagerIP, dto.getManagerIP());
		ConfigUtil.putValueToHashMap(params, Username, dto.getUsername());
		if (dto.getMethod().equals("auto")) {
			//Auto registration uses a fixed user and a password derived from the cluster ID.
			ConfigUtil.putValueToHashMap(params, Username, "@@ESGAutoRegister");
			String encryptContent = "";
			try {
				// The stored password is the hex SHA-256 digest of "@@ESGAutoRegister" plus the
				// cluster ID, then encrypted; with a null cluster ID the hashed text becomes
				// "@@ESGAutoRegisternull". The string's bytes use the platform default charset.
				encryptContent = ConfigSecurityUtil.encryptContentWithKey(CipherManager.EncryptionAlgo.SHA256.getHexDigest(("@@ESGAutoRegister" + dto.getClusterID()).getBytes()));
			} catch (Exception e) {
				logger.error("Encrypt DLPDTO password failed!", e);
			}
			ConfigUtil.putValueToHashMap(params, Password, encryptContent);
		} else {
			String encryptContent = "";
			try {
				encryptContent = ConfigSecurityUtil.encryptContentWithKey(dto.getPassword());
			} catch (Exception e) {
				logger.error("Encrypt DLPDTO password failed!", e);
			}
			ConfigUtil.putValueToHashMap(params, Password, encryptContent);
		}		
		ConfigUtil.putValueToHashMap(params, mode, dto.getMethod());
		ConfigUtil.putValueToHashMap(params, CommunicationIP, dto.getCommunicationIP());
		return params;
	}

	@Override
	public SubscriptionDTO getSubscriptionDTO(UserContext context) {
		return this.updateSettingDAO.getSubscriptionDTO(context);
	}
	
	/**
	 * Returns "not purchased" or "Expired" unchanged in any case; other input is read as seconds
	 * since the epoch, for example "86400" becomes 86400000 ms, one day after the epoch, shown via
	 * Date.toString in the default time zone. Non-numeric input throws NumberFormatException.
	 */
	private String parseStaue(String sta){
		if(sta.equalsIgnoreCase(NOT_PURCHASED)||sta.equalsIgnoreCase(EXPIRED)){
			return sta;
		}
		Date da = new Date(Long.parseLong(sta)*1000);
		String str = da.toString();
		return str;
	}

	@Override
        public String getDLPStatus(UserContext uc) {
		// The four-argument getConfig overload is used here, unlike the three-argument call for
		// the registration settings.
		ConfigResponse response = getConfigManager().getConfig(DLP_STATUS,null, null, null);
		if (response == null) {
			// A missing response means the daemon could not be reached; the current ESG address's
			// socket-error flag is set to false before reporting unconnected.
			CurrentEsgFactory.getCurrentESGAddress().setHaveSocketError(false);
			return UNCONNECTED;
		} else {
			// Only the error code decides: 0 means registered, any other code, whatever isSuccess
			// says, means unregistered.
			int code = response.getErrcode();
			if(code == 0)
				return REGISTERED;
			else
				return UNREGISTERED;
		}
	}

	public void setUpdateSettingDAO(UpdateSettingDAO updateSettingDAO) {
		this.updateSettingDAO = updateSettingDAO;
	}

	public UpdateSettingDAO getUpdateSettingDAO() {
		return updateSettingDAO;
	}
}
