/*
 * Reads entries with one getConfig call and builds a DTO from each DynamicParam of the first
 * Config, taking the UID and in-use flag from its attributes and the settings from its Params.
 * Add, update and delete each send one request. Add and update build their Params with toParams.
 * On failure, the response is passed to ErrorCodeHandler for the context, which receives null when
 * no response arrived, and a warning is logged. userDirListToStr and strToUserDirList are
 * package-level, so EndUserControlDAOImpl can parse its directory string with them.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * End user authentication entries under config ID "000031", one DynamicParam named
 * "EndUserAuthentication" per entry, laid out like the recipient validation entries: Name,
 * DomainObject, UserDirectory ("name\rtype\n" per directory), Status, and one enable/disable flag
 * per kind of authentication. Add, update and delete return null; their outcome is on the
 * context.
 */
public class EndUserAuthenticationDAOImpl extends ConfigDaemonBaseDaoImpl implements EndUserAuthenticationDAO {

	/**
	 * Value of the Name attribute that add puts on each new entry's DynamicParam.
	 */
	private static final String ENTRY_NAME = "EndUserAuthentication";
	private static final String NAME = "Name";
	private static final String DOMAIN_OBJECT = "DomainObject";
	private static final String USER_DIRECTORY = "UserDirectory";
	private static final String STATUS = "Status";
	private static final String RECIPIENT_VALIDATION = "RecipientValidation";
	private static final String SMTP_AUTHENTICATION = "SMTPAuthentication";
	private static final String PERSONAL_EMAIL_AUTHENTICATION = "PersonalEmailAuthentication";
	private static final String DISTRIBUTION_LISTS_AUTHENTICATION = "DistributionListsAuthentication";
	private static final String ALLOW_FAILOVER = "AllowFailover";

	@Override
	public List<EndUserAuthenticationDTO> getListRcptValidationConfigs(UserContext context) {
		// Stays null on failure. A successful reply with no entries gives an empty list instead,
		// so callers can tell the two cases apart.
		List<EndUserAuthenticationDTO> result = null;
		ConfigResponse rs = getConfigManager().getConfig(ConfigConstants.ID_End_User_Auth, null, null);

		if (rs != null && rs.isSuccess()) {
			result = new ArrayList<EndUserAuthenticationDTO>();
			List<DynamicParam> entries = rs.getDynamicParamInConfigParam();
			if (entries != null) {
				for (DynamicParam dyna : entries) {
					// A missing attribute or Param map is replaced by an empty one. Every lookup
					// then yields null instead of throwing.
					HashMap<String, String> attributes = dyna.getAttributes() != null ? dyna.getAttributes()
							: new HashMap<String, String>();
					HashMap<String, String> params = dyna.getParameters() != null ? dyna.getParameters()
							: new HashMap<String, String>();
					String inUse = attributes.get(ConfigConstants.INUSE);
					// In use only when the attribute reads "yes" in any case. A missing attribute
					// gives false.
					EndUserAuthenticationDTO dto = new EndUserAuthenticationDTO(params.get(NAME),
							attributes.get(ConfigConstants.UID), "yes".equalsIgnoreCase(inUse));
					dto.setDomainObjectName(params.get(DOMAIN_OBJECT));
					dto.setSelectedUserDirectory(strToUserDirList(params.get(USER_DIRECTORY)));
					dto.setStatus(params.get(STATUS));
					dto.setRecipienValidation(ConfigUtil.stringToBoolean(params.get(RECIPIENT_VALIDATION)));
					dto.setSMTPAuthenticataion(ConfigUtil.stringToBoolean(params.get(SMTP_AUTHENTICATION)));
					dto.setPersonalEmailAuthentication(ConfigUtil.stringToBoolean(params.get(PERSONAL_EMAIL_AUTHENTICATION)));
					dto.setDistributionListsAuthentication(ConfigUtil.stringToBoolean(params.get(DISTRIBUTION_LISTS_AUTHENTICATION)));
					dto.setAllowFailover(ConfigUtil.stringToBoolean(params.get(ALLOW_FAILOVER)));
					result.add(dto);
				}
			}
		} else {
			// Also reached when rs is null, which is why the log line guards the errmsg call.
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("Fail to get end user authentication, response error string is : "
					+ (rs == null ? "null" : rs.getErrmsg()));
		}
		return result;
	}

	@Override
	public List<EndUserAuthenticationDTO> deleteListRcptValidationConfigById(String uid, UserContext context) {
		// The uid goes to the daemon as given.
		ConfigResponse rs = getConfigManager().deleteConfig(ConfigConstants.ID_End_User_Auth, uid);
		if (rs == null || !rs.isSuccess()) {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("Delete end user authentication " + uid + " fail");
		}
		return null;
	}

	@Override
	public List<EndUserAuthenticationDTO> addRcptValidationConfig(EndUserAuthenticationDTO dto, UserContext context) {
		DynamicParam dynamicP = new DynamicParam();
		// Only the Name attribute is set here. The entry's UID is passed to addConfig separately.
		dynamicP.getAttributes().put(ConfigConstants.NAME, ENTRY_NAME);
		dynamicP.setParameters(toParams(dto));

		ConfigResponse rs = getConfigManager().addConfig(ConfigConstants.ID_End_User_Auth, dto.getUid(), dynamicP);
		if (rs == null || !rs.isSuccess()) {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("Add end user authentication " + dto.getName() + " fail");
		}
		return null;
	}

	@Override
	public List<EndUserAuthenticationDTO> updateRcptValidationConfig(EndUserAuthenticationDTO dto, UserContext context) {
		// Sends the same Params as add, for the entry with the DTO's uid.
		ConfigResponse rs = getConfigManager().updateConfig(ConfigConstants.ID_End_User_Auth, dto.getUid(),
				toParams(dto), null);
		if (rs == null || !rs.isSuccess()) {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("Update end user authentication " + dto.getName() + " fail");
		}
		return null;
	}

	private HashMap<String, String> toParams(EndUserAuthenticationDTO dto) {
		// A LinkedHashMap, so the Params go out in the order they are put below.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, NAME, dto.getName());
		ConfigUtil.putValueToHashMap(params, DOMAIN_OBJECT, dto.getDomainObjectName());
		ConfigUtil.putValueToHashMap(params, USER_DIRECTORY, userDirListToStr(dto.getSelectedUserDirectory()));
		ConfigUtil.putValueToHashMap(params, STATUS, dto.getStatus());
		ConfigUtil.putValueToHashMap(params, RECIPIENT_VALIDATION, ConfigUtil.booleanToString(dto.isRecipienValidation()));
		ConfigUtil.putValueToHashMap(params, SMTP_AUTHENTICATION, ConfigUtil.booleanToString(dto.isSMTPAuthenticataion()));
		ConfigUtil.putValueToHashMap(params, PERSONAL_EMAIL_AUTHENTICATION,
				ConfigUtil.booleanToString(dto.isPersonalEmailAuthentication()));
		ConfigUtil.putValueToHashMap(params, DISTRIBUTION_LISTS_AUTHENTICATION,
				ConfigUtil.booleanToString(dto.isDistributionListsAuthentication()));
		ConfigUtil.putValueToHashMap(params, ALLOW_FAILOVER, ConfigUtil.booleanToString(dto.isAllowFailover()));
		return params;
	}

	/**
	 * "name\rtype\n" per directory; a null list gives "".
	 */
	static String userDirListToStr(List<UserDirectoryDTO> list) {
		// For example, two directories ("d1", "AD") and ("d2", "LDAP") give "d1\rAD\nd2\rLDAP\n".
		// A name or type containing '\r' or '\n' would not survive strToUserDirList.
		StringBuilder builder = new StringBuilder();
		if (list != null) {
			for (UserDirectoryDTO server : list) {
				builder.append(server.getName()).append('\r').append(server.getServerType()).append('\n');
			}
		}
		return builder.toString();
	}

	/**
	 * The inverse of userDirListToStr; pieces that are not "name\rtype" are skipped.
	 */
	static List<UserDirectoryDTO> strToUserDirList(String str) {
		List<UserDirectoryDTO> servers = new ArrayList<UserDirectoryDTO>();
		if (str != null) {
			// split drops trailing empty pieces, so the final '\n' adds nothing. "" yields one
			// piece without '\r', which is skipped. "d1\r" also splits to a single piece and is
			// skipped. "\rAD" gives an entry with an empty name.
			for (String nameAndType : str.split("\n")) {
				String[] temp = nameAndType.split("\r");
				if (temp.length == 2) {
					servers.add(new UserDirectoryDTO(temp[0], temp[1]));
				}
			}
		}
		// Never null. An absent or unparsable string gives an empty list.
		return servers;
	}
}
