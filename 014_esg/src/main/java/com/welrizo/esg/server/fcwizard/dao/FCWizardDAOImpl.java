/*
 * Runs the first-configuration wizard on top of the config daemon and several other configuration
 * DAOs. saveWizardDto pushes the wizard's input, in a fixed order, into protected-domain,
 * domain-based-delivery, IP-object, update-setting and log-server storage, each through a private
 * saver that delegates to the matching DAO. The getShow* methods read a daemon config type and
 * turn the response into "yes"/"no" flags on the DTO. The setShow* methods send a "sync" action
 * for the same types. The collaborator DAOs come in through setters and must be set before the
 * save path runs.
 */
package com.welrizo.esg.server.fcwizard.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.dlp.dao.DLPRegisterDAO;
import com.welrizo.esg.server.log.database.dao.LogDatabaseDAO;
import com.welrizo.esg.server.setting.system.dao.DomainObjectDAO;
import com.welrizo.esg.server.setting.system.dao.IpObjectDAO;
import com.welrizo.esg.server.setting.system.dao.SendSettingDAO;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FCWizardDAOImpl extends ConfigDaemonBaseDaoImpl implements
		FCWizardDAO {

	public Logger logger = Logger.getLogger(FCWizardDAOImpl.class);

	/**
	 * The save path dereferences domainObjectDAO, ipObjectDAO and updateSettingDAO on every call.
	 * It uses sendSettingDAO only when a delivery name is given, and logDatabaseDAO only when a
	 * log server field is non-empty.
	 */
	private DomainObjectDAO domainObjectDAO;
	private SendSettingDAO sendSettingDAO;
	private IpObjectDAO ipObjectDAO;
	private UpdateSettingDAO updateSettingDAO;
	private DLPRegisterDAO dlpRegisterDAO;
	private LogDatabaseDAO logDatabaseDAO;

	public LogDatabaseDAO getLogDatabaseDAO() {
		return logDatabaseDAO;
	}

	public void setLogDatabaseDAO(LogDatabaseDAO logDatabaseDAO) {
		this.logDatabaseDAO = logDatabaseDAO;
	}

	public DLPRegisterDAO getDlpRegisterDAO() {
		return dlpRegisterDAO;
	}

	public void setDlpRegisterDAO(DLPRegisterDAO dlpRegisterDAO) {
		this.dlpRegisterDAO = dlpRegisterDAO;
	}

	public UpdateSettingDAO getUpdateSettingDAO() {
		return updateSettingDAO;
	}

	public void setUpdateSettingDAO(UpdateSettingDAO updateSettingDAO) {
		this.updateSettingDAO = updateSettingDAO;
	}

	public IpObjectDAO getIpObjectDAO() {
		return ipObjectDAO;
	}

	public void setIpObjectDAO(IpObjectDAO ipObjectDAO) {
		this.ipObjectDAO = ipObjectDAO;
	}

	public SendSettingDAO getSendSettingDAO() {
		return sendSettingDAO;
	}

	public void setSendSettingDAO(SendSettingDAO sendSettingDAO) {
		this.sendSettingDAO = sendSettingDAO;
	}

	public DomainObjectDAO getDomainObjectDAO() {
		return domainObjectDAO;
	}

	public void setDomainObjectDAO(DomainObjectDAO domainObjectDAO) {
		this.domainObjectDAO = domainObjectDAO;
	}

	@Override
	public FCWizardDTO checkLicense(FCWizardDTO dto, UserContext context) {
		// The context is not used; the check goes to the private overload.
		return checkLicense(dto);
	}

	@Override
	public FCWizardDTO saveWizardDto(FCWizardDTO dto, UserContext context) {
		String errMsg = "";

		// The protected domain is written before the delivery entry. The delivery entry refers to
		// the domain object by the fixed name "Protected Domain", which is the name
		// saveProtectedDomain gives a newly created domain object. The strings the savers return
		// are not inspected, so the caller gets the same dto back.
		saveProtectedDomain(dto);

		saveDomainBasedDelivery(context, dto);

		saveIpObjectDTO(dto);

		saveUpdateSettingDTO(dto);

		saveLogServerSettingDTO(dto);

		return dto;
	}

	/**
	 * Sends Action=show with type=checklicense and the key, and reports the outcome only through
	 * the dto's error message. On success the message is left as it was, so callers that read it
	 * must clear it first. A null response stores a connection-error text. Codes 1, 2 and 3 store
	 * just the digit, so code 2 becomes "2". Any other code stores an "Unknown error" text that
	 * includes the code and message.
	 */
	private FCWizardDTO checkLicense(FCWizardDTO dto) {

		HashMap<String, String> actionattrib = new HashMap<String, String>();
		// A LinkedHashMap keeps the parameters in insertion order, so the daemon receives type
		// before key.
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		actionattrib.put("Action", "show");

		parameters.put("type", "checklicense");
		parameters.put("key", dto.getLicenseKey());

		ConfigResponse rs = null;

		rs = getConfigManager().getResponse(actionattrib,
				parameters);
		if (rs == null) {
			logger.info("There is connection error occur to get response");
			String err_code_1_message = "There is connection error occur to get response";
			dto.setErrMessage(err_code_1_message);
		} else if (rs.isSuccess() != true) {
			logger.info("Err code = " + rs.getErrcode() + " , Err message = "
					+ rs.getErrmsg());
			if (rs.getErrcode() == 1) {
				String err_code_1_message = String.valueOf(rs.getErrcode());

				dto.setErrMessage(err_code_1_message);
			} else if (rs.getErrcode() == 2) {
				String err_code_2_message = String.valueOf(rs.getErrcode());
				dto.setErrMessage(err_code_2_message);
			} else if (rs.getErrcode() == 3) {
				String err_code_3_message = String.valueOf(rs.getErrcode());
				dto.setErrMessage(err_code_3_message);
			} else {
				String err_other_message = "Unknown error. Err code = "
						+ rs.getErrcode() + " , Err msg = " + rs.getErrmsg();
				dto.setErrMessage(err_other_message);
			}
		}

		return dto;
	}

	/**
	 * Maps the license check result onto what gets stored. "2", or an empty message, saves the
	 * dto's key as the subscription through updateSettingDAO. "1" leaves license empty and ret
	 * empty, so the else branch writes a default subscription with the same key and
	 * block-when-expire "false". Any other message is returned as ret and nothing is saved.
	 */
	private String saveLicense(UserContext context, FCWizardDTO dto) {
		String ret = "";
		String license = "";

		checkLicense(dto);

		if ("1".equals(dto.getErrMessage())) {
			license = "";
		} else if ("2".equals(dto.getErrMessage())) {
			license = dto.getLicenseKey();
		} else {
			ret = dto.getErrMessage();
			if ("".equals(ret)) {
				license = dto.getLicenseKey();
			} else {
				license = "";
			}
		}

		// The check code is cleared so it does not travel back to the caller as an error text.
		dto.setErrMessage("");

		if ("".equals(ret) || "2".equals(ret)) {
			if (!"".equals(license)) {
				SubscriptionDTO subDto = new SubscriptionDTO();
				subDto.setSubscriptionKey(license);
				ret = updateSettingDAO.setSubscriptionDTOFromFCWizard(subDto,
						context);
			} else {
				// add default subscription
				String licenseKey = dto.getLicenseKey();
				Map<String, String> map = new HashMap<String, String>();
				map.put(Constants.licenseKey, licenseKey);
				map.put(Constants.BLOCK_WHEN_EXPIRE_KEY, Boolean.toString(false));
				PropertiesFactory.setSubscriptionToEip(map);
			}
		}

		return ret;
	}

	/**
	 * Only the first domain object in the list is considered. If it already holds the wizard's
	 * domain, nothing is written and "" is returned. Otherwise the domain is appended, so
	 * ["a.com","b.com"] plus "c.com" becomes ["a.com","b.com","c.com"]. A null wizard domain never
	 * matches, so it is appended as a null entry.
	 */
	private String saveProtectedDomain(FCWizardDTO dto) {
		DomainObjectDTO newDto = null;
		List<DomainObjectDTO> dtoList = this.domainObjectDAO
				.getDomainObjectDTOList();
		if (dtoList != null && dtoList.size() > 0) {
			DomainObjectDTO tmpDto = dtoList.get(0);
			String[] add = tmpDto.getAddresses();
			if (add != null) {
				int len = add.length;
				boolean addNewDomain = true;
				for (int i = 0; i < len; i++) {
					if (dto.getDbdProtectedDomain() != null
							&& dto.getDbdProtectedDomain().equals(add[i])) {
						addNewDomain = false;
						break;
					}
				}

				if (addNewDomain) {
					String[] newAdd = new String[len + 1];
					for (int i = 0; i < len; i++) {
						newAdd[i] = add[i];
					}

					newAdd[len] = dto.getDbdProtectedDomain();

					tmpDto.setAddresses(newAdd);

					newDto = tmpDto;
				}
			} else {
				// A domain object with no address array gets a one-element array holding the
				// wizard's domain.
				add = new String[1];

				add[0] = dto.getDbdProtectedDomain();

				tmpDto.setAddresses(add);

				newDto = tmpDto;
			}
		} else {
			// With no domain objects stored, a new one named "Protected Domain" is created;
			// saveDomainBasedDelivery depends on that name.
			newDto = new DomainObjectDTO();

			String[] add = new String[1];

			newDto.setName("Protected Domain");
			add[0] = dto.getDbdProtectedDomain();

			newDto.setAddresses(add);
		}

		String ret = "";
		// newDto stays null only when the domain was already present, which skips the write.
		if (newDto != null) {
			ret = this.domainObjectDAO.setDomainObjectDTOFromFCWizard(newDto);
		}

		return ret;
	}

	private String saveDomainBasedDelivery(UserContext context, FCWizardDTO dto) {
		boolean createNew = true;
		// The empty-string test runs first and is false for null, so the null check still catches
		// a missing name. Without a name, no delivery entry is created.
		if ("".equals(dto.getDbdName()) || dto.getDbdName() == null) {
			createNew = false;
		}

		if (createNew) {
			DomainBasedDeliveryDTO tmpDto = new DomainBasedDeliveryDTO();
			tmpDto.setDefaultDelivery(false);
			tmpDto.setDomainObjectName("Protected Domain");
			tmpDto.setInUsed(false);
			tmpDto.setName(dto.getDbdName());
			tmpDto.setDeliveryMethod("smtp_server_method");
			List<Address> smtpList = new ArrayList<Address>();
			// A single SMTP address entry is added when either the address or the port differs
			// from "". A null value counts as different here.
			if (!"".equals(dto.getDbdSmtpServerAddress())
					|| !"".equals(dto.getDbdSmtpServerPort())) {
				Address add = new Address();
				add.setHostNameIp(dto.getDbdSmtpServerAddress());
				add.setPort(dto.getDbdSmtpServerPort());
				smtpList.add(add);
			}
			tmpDto.setSmtpServer(smtpList);
			tmpDto.setUserName(dto.getDbdRequireAuthUsername());
			// The password arrives encrypted and is decrypted before storing. If decryption
			// throws, the error is logged and an empty password is stored instead.
			String decryptContent = "";
			try {
				decryptContent = ConfigSecurityUtil
						.decryptContentWithKey(dto.getDbdRequireAuthPassword());
			} catch (Exception e) {
				logger.error("Decrypt DomainBasedDeliveryDTO password failed!",
						e);
			}

			tmpDto.setPassword(decryptContent);
			// ESMTP is enabled by the require-auth flag, and SSL by the require-TLS flag.
			tmpDto.setEnableESMTP(dto.isDbdRequireAuth());
			tmpDto.setEnableSSL(dto.isDbdRequireTLS());

			String ret = this.sendSettingDAO
					.newDomainBasedDeliveryDTOFromFCWizard(tmpDto, context);

			return ret;
		} else {
			return "";
		}
	}

	/**
	 * Replaces the whole address list of the first stored IP object with the wizard's addresses.
	 * With no IP objects stored, nothing is written and "" is returned.
	 */
	private String saveIpObjectDTO(FCWizardDTO dto) {
		IpObjectDTO tmpDto = null;
		List<IpObjectDTO> dtoList = this.ipObjectDAO.getIpObjectDTOList();

		if (dtoList != null && dtoList.size() > 0) {
			tmpDto = dtoList.get(0);
			tmpDto.setAddresses(dto.getAddresses());
		}

		String ret = "";
		if (tmpDto != null) {
			ret = this.ipObjectDAO.setIpObjectDTOFromFCWizard(tmpDto);

		}

		return ret;
	}

	/**
	 * Overwrites only the admin address and FQDN on the current update settings and keeps every
	 * other field. If getUpdateSettingDTO returns null, that null is passed on to the setter
	 * unchanged.
	 */
	private String saveUpdateSettingDTO(FCWizardDTO dto) {
		UpdateSettingDTO tmpDto = this.updateSettingDAO.getUpdateSettingDTO();
		if (tmpDto != null) {
			tmpDto.setAdminAddress(dto.getAdminEmail());
			tmpDto.setFdqnName(dto.getFqdnName());
		}

		String ret = this.updateSettingDAO.setUpdateSettingDTOFromFCWizard(tmpDto);

		return ret;
	}

	// not called from the wizard save flow
	private void saveDSSSettingDTO(FCWizardDTO dto) {
		// getDssAutomatic must not be null here. In any mode other than "auto", manual
		// registration with IP and credentials happens when any one of the three fields differs
		// from "". "auto" needs a non-empty manager IP and sends the cluster ID instead of
		// credentials. Both paths pass a null context.
		if (!dto.getDssAutomatic().equals("auto")) {
			if (!"".equals(dto.getDssManagerIP())
					|| !"".equals(dto.getDssManagerUsername())
					|| !"".equals(dto.getDssManagerPassword())) {
				DLPDTO tmpDto = new DLPDTO();
				tmpDto.setManagerIP(dto.getDssManagerIP());
				tmpDto.setUsername(dto.getDssManagerUsername());
				tmpDto.setPassword(dto.getDssManagerPassword());
				tmpDto.setMethod("manual");
				tmpDto.setCommunicationIP(dto.getCommunicationIP());

				this.dlpRegisterDAO.dlpRegisterFromFCWizard(tmpDto, null);
			}
		} else {
			if (dto.getDssManagerIP() != null
					&& !"".equals(dto.getDssManagerIP())) {
				DLPDTO tmpDto = new DLPDTO();
				tmpDto.setManagerIP(dto.getDssManagerIP());
				tmpDto.setMethod("auto");
				tmpDto.setClusterID(dto.getClusterID());
				tmpDto.setCommunicationIP(dto.getCommunicationIP());

				this.dlpRegisterDAO.dlpRegisterFromFCWizard(tmpDto, null);
			}
		}
	}

	private void saveLogServerSettingDTO(FCWizardDTO dto) {
		// Nothing is saved when both the log server IP and the port are exactly "".
		if (!"".equals(dto.getLogServerIp())
				|| !"".equals(dto.getLogServerPort())) {
			LogDatabaseDTO tmpDto = new LogDatabaseDTO();
			tmpDto.setLogServerIp(dto.getLogServerIp());
			// A port that WebMailUtil.isInteger rejects falls back to 1. For example, "514" is
			// stored as 514 and "abc" as 1.
			int logServerPort = 1;
			if (WebMailUtil.isInteger(dto.getLogServerPort())) {
				logServerPort = Integer.parseInt(dto.getLogServerPort());
			}
			tmpDto.setLogServerPort(logServerPort);

			// Failures from the log DAO are logged and not propagated, so the rest of the wizard
			// save is unaffected.
			try {
				logDatabaseDAO.saveLogServerInfoToConfig(tmpDto);
			} catch (Exception ex) {
				logger.error(ex, ex);
				logger.error("saveLogServerSettingDTO() = " + ex.getMessage());
			}
		}
	}

	@Override
	public FCWizardDTO getShowFCWizardStatus(FCWizardDTO dto,
			UserContext context) {

		dto.setErrMessage("");

		// Error code 0 means "no" and any other code means "yes", whether or not the response
		// reports success. A null response sets only the error message and leaves showFCWizard
		// unchanged.
		ConfigResponse response = this.getConfigManager().getConfig(
				"config_status", null, null, null);

		if (response == null) {
			logger.warn("Can not access config daemon.");
			dto.setErrMessage(WebMailUtil
					.getResourceString("bundle.ResourceMessages",
							"general_error_message_can_not_access_config_daemon"));
		} else if (!response.isSuccess()) {

			logger.warn("Can not get config status. Err code : "
					+ response.getErrcode() + " , Error message : "
					+ response.getErrmsg());
			if (response.getErrcode() == 0) {
				dto.setShowFCWizard("no");
			} else {
				dto.setShowFCWizard("yes");
			}
		} else {
			if (response.getErrcode() == 0) {
				dto.setShowFCWizard("no");
			} else {
				dto.setShowFCWizard("yes");
			}
		}

		return dto;
	}

	@Override
	public FCWizardDTO getShowTutorialStatus(FCWizardDTO dto, UserContext context) {
		dto.setErrMessage("");

		// The failure mapping is the reverse of the wizard one: code 0 means show the tutorial. On
		// success the default is "no", and it becomes "yes" only when the TutFlag parameter passes
		// isInteger and trims to "1". A missing flag or "0" gives "no". The success branch calls
		// getContent without a null check, so a successful response is expected to carry content.
		ConfigResponse response = this.getConfigManager().getConfig(
				"config_tut", null, null, null);

		if (response == null) {
			logger.warn("Can not access config daemon.");
			dto.setErrMessage(WebMailUtil
					.getResourceString("bundle.ResourceMessages",
							"general_error_message_can_not_access_config_daemon"));
		} else if (!response.isSuccess()) {

			logger.warn("Can not get config tutorial status. Err code : "
					+ response.getErrcode() + " , Error message : "
					+ response.getErrmsg());
			if (response.getErrcode() == 0) {
				dto.setShowToturialPage("yes");
			} else {
				dto.setShowToturialPage("no");
			}
		} else {
			dto.setShowToturialPage("no");
			HashMap<String, String> tutMap = response.getContent()
					.getParameters();
			if (tutMap != null) {
				String tutFlag = tutMap.get("TutFlag");
				if (WebMailUtil.isInteger(tutFlag)
						&& "1".equals(tutFlag.trim())) {
					dto.setShowToturialPage("yes");
				}
			}
		}

		return dto;
	}

	@Override
	public FCWizardDTO getShowSubWizardStatus(FCWizardDTO dto, UserContext context) {
		dto.setErrMessage("");

		ConfigResponse response = this.getConfigManager().getConfig(
				"config_sub", null, null, null);

		// When the daemon is unreachable, the sub-wizard is shown and the method returns early,
		// skipping the stored-key check below.
		if (response == null) {
			logger.warn("Can not access config daemon.");
			dto.setErrMessage(WebMailUtil
					.getResourceString("bundle.ResourceMessages",
							"general_error_message_can_not_access_config_daemon"));
			dto.setShowSubWizard("yes");
			return dto;
		} else if (!response.isSuccess()) {

			logger.warn("Can not get config subscripton status. Err code : "
					+ response.getErrcode() + " , Error message : "
					+ response.getErrmsg());
			// A failed response hides the sub-wizard and also marks it as never to be shown.
			dto.setShowSubWizard("no");
			dto.setNeverShowSubWizard(true);
		} else {
			dto.setShowSubWizard("yes");
			dto.setNeverShowSubWizard(false);
		}

		// Even when the daemon says to show it, a stored subscription key that is non-blank after
		// trimming hides the sub-wizard.
		if (dto.getShowSubWizard().equals("yes")) {
			SubscriptionDTO keyDTO = getUpdateSettingDAO()
					.getSubscriptionDTO(context);
			if (keyDTO != null
					&& keyDTO.getSubscriptionKey() != null
					&& (!keyDTO.getSubscriptionKey().trim().equals(""))) {
				dto.setShowSubWizard("no");
			}
		}

		return dto;
	}

	@Override
	public FCWizardDTO setShowFCWizardStatus(FCWizardDTO dto, UserContext context) {
		// Sends Action=sync for config_status. The response is only logged, and the dto is
		// returned untouched.
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		ConfigResponse rs = null;

		actionattrib.put("Action", "sync");

		parameters.put("type", "config_status");

		rs = getConfigManager().getResponse(actionattrib,
				parameters);

		if (rs == null) {
			logger.warn("Can not access config daemon.");
		} else if (!rs.isSuccess()) {

			logger.warn("Can not get config status. Err code : "
					+ rs.getErrcode() + " , Error message : " + rs.getErrmsg());
		}

		return dto;
	}

	@Override
	public FCWizardDTO setShowTutorialStatus(FCWizardDTO dto, UserContext context) {
		// Same sync request as setShowFCWizardStatus, but for config_tut. Failures are only
		// logged.
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		ConfigResponse rs = null;

		actionattrib.put("Action", "sync");

		parameters.put("type", "config_tut");

		rs = getConfigManager().getResponse(actionattrib,
				parameters);

		if (rs == null) {
			logger.warn("Can not access config daemon.");
		} else if (!rs.isSuccess()) {

			logger.warn("Can not get config tutorial status. Err code : "
					+ rs.getErrcode() + " , Error message : " + rs.getErrmsg());
		}

		return dto;
	}

	@Override
	public FCWizardDTO setShowSubWizardStatus(FCWizardDTO dto, UserContext context) {
		// Same sync request, for config_sub. The dto is returned unchanged whatever the response.
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		ConfigResponse rs = null;

		actionattrib.put("Action", "sync");

		parameters.put("type", "config_sub");

		rs = getConfigManager().getResponse(actionattrib,
				parameters);

		if (rs == null) {
			logger.warn("Can not access config daemon.");
		} else if (!rs.isSuccess()) {

			logger.warn("Can not get config subscripton status. Err code : "
					+ rs.getErrcode() + " , Error message : " + rs.getErrmsg());
		}

		return dto;
	}

}
