/*
 * getEndUserControl reads the Params of the first Config under this ID and turns each flag, the
 * status and the directory string into DTO fields. updateEndUserControl writes all nine Params in
 * a fixed order and, on success, returns the DTO it was given. Failures are only logged and
 * answered with null, since these methods take no user context. The two multiple-account methods
 * pass straight to the injected MultipleAccountDAO, which must be set before they are called.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * End user control settings under config ID "000030": which actions end users may take on their
 * quarantined messages (Deliver, NotSpam, Download, Forward, Delete, ClearAll, each
 * enable/disable), the domain object, the status and the user directories of the recipients
 * ("name\rtype\n" per directory). The multiple account flag is kept by the MultipleAccountDAO.
 */
public class EndUserControlDAOImpl extends ConfigDaemonBaseDaoImpl implements EndUserControlDAO {

	private static final String DELIVER = "Deliver";
	private static final String NOT_SPAM = "NotSpam";
	private static final String DOWNLOAD = "Download";
	private static final String FORWARD = "Forward";
	private static final String DELETE = "Delete";
	private static final String CLEAR_ALL = "ClearAll";
	private static final String DOMAIN_OBJECT = "DomainObject";
	private static final String STATUS = "Status";
	private static final String RECIPIENT_USER_DIRECTORY = "RecipientUserDirectory";

	/**
	 * Set through the setter. It is null until then.
	 */
	private MultipleAccountDAO multipleAccountDAO;

	public MultipleAccountDAO getMultipleAccountDAO() {
		return multipleAccountDAO;
	}

	public void setMultipleAccountDAO(MultipleAccountDAO multipleAccountDAO) {
		this.multipleAccountDAO = multipleAccountDAO;
	}

	@Override
	public EndUserControlDTO getEndUserControl() {
		ConfigResponse response = getConfigManager().getConfig(ConfigConstants.ID_End_User_Control, null, null);
		// No ErrorCodeHandler call here: the only trace of a failure is the warning and the null
		// result.
		if (response == null || !response.isSuccess()) {
			logger.warn("Get end user control fail: " + (response == null ? "no response" : response.getErrmsg()));
			return null;
		}
		EndUserControlDTO dto = new EndUserControlDTO();
		// When the reply has no Config, a DTO with default field values is returned, not null.
		HashMap<String, String> pars = response.getParamsInConfigParam();
		if (pars != null) {
			dto.setDeliverable(ConfigUtil.stringToBoolean(pars.get(DELIVER)));
			dto.setNotSpan(ConfigUtil.stringToBoolean(pars.get(NOT_SPAM)));
			dto.setDownloadable(ConfigUtil.stringToBoolean(pars.get(DOWNLOAD)));
			dto.setForwardable(ConfigUtil.stringToBoolean(pars.get(FORWARD)));
			dto.setDeletable(ConfigUtil.stringToBoolean(pars.get(DELETE)));
			dto.setClearAll(ConfigUtil.stringToBoolean(pars.get(CLEAR_ALL)));
			dto.setDomainObjectName(pars.get(DOMAIN_OBJECT));
			dto.setStatus(ConfigUtil.stringToInt(pars.get(STATUS)));
			// Both the raw string and the parsed list are kept. updateEndUserControl sends only
			// the raw string, so a change made to the selected list alone is not written.
			String directories = pars.get(RECIPIENT_USER_DIRECTORY);
			dto.setRecipientUserDirectory(directories);
			dto.setSelectedUserDirectory(EndUserAuthenticationDAOImpl.strToUserDirList(directories));
		}
		return dto;
	}

	@Override
	public EndUserControlDTO updateEndUserControl(EndUserControlDTO endUserControlDTO) {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, DELIVER, ConfigUtil.booleanToString(endUserControlDTO.isDeliverable()));
		ConfigUtil.putValueToHashMap(params, NOT_SPAM, ConfigUtil.booleanToString(endUserControlDTO.isNotSpan()));
		ConfigUtil.putValueToHashMap(params, DOWNLOAD, ConfigUtil.booleanToString(endUserControlDTO.isDownloadable()));
		ConfigUtil.putValueToHashMap(params, FORWARD, ConfigUtil.booleanToString(endUserControlDTO.isForwardable()));
		ConfigUtil.putValueToHashMap(params, DELETE, ConfigUtil.booleanToString(endUserControlDTO.isDeletable()));
		ConfigUtil.putValueToHashMap(params, CLEAR_ALL, ConfigUtil.booleanToString(endUserControlDTO.isClearAll()));
		ConfigUtil.putValueToHashMap(params, DOMAIN_OBJECT, endUserControlDTO.getDomainObjectName());
		// The int status goes out as a decimal string, for example 1 as "1", which
		// getEndUserControl reads back with stringToInt.
		ConfigUtil.putValueToHashMap(params, STATUS, String.valueOf(endUserControlDTO.getStatus()));
		ConfigUtil.putValueToHashMap(params, RECIPIENT_USER_DIRECTORY, endUserControlDTO.getRecipientUserDirectory());

		// No uid is passed, unlike the per-entry updates of end user authentication.
		ConfigResponse response = getConfigManager().updateConfig(ConfigConstants.ID_End_User_Control, null, params, null);
		if (response == null || !response.isSuccess()) {
			logger.warn("Update end user control fail: " + (response == null ? "no response" : response.getErrmsg()));
			return null;
		}
		// The argument itself is returned, not a fresh read from the daemon.
		return endUserControlDTO;
	}

	@Override
	public boolean updateMultipleAccountFeature(int multiAccFeatCount) {
		// True when MultipleAccountDAO reports that the setting row changed.
		return getMultipleAccountDAO().updateMultAccFeature(multiAccFeatCount);
	}

	@Override
	public boolean getMultAccFeatureState() {
		return getMultipleAccountDAO().getMultAccFeatureState();
	}
}
