/*
 * Reads and writes user directory entries of the LDAP, recipient-file and ESMTP kinds through the
 * config daemon. It converts the daemon's DynamicParam attribute and parameter maps to and from
 * UserDirectoryDTO and its server sub-objects. Create and update paths build a flat parameter map
 * (putLdapInfoToMap, putEsmtpInfoToMap, or inline for files), send it with addConfig or
 * updateConfig under "000002", and turn failure codes into messages through addMessage or
 * ErrorCodeHandler. Recipient-file directories also move an address file: it is uploaded first,
 * the config entry is written next, and the file id is then imported against the entry's uid. The
 * LDAP password is stored encrypted and decrypted on read, with a disguised copy built alongside.
 */
package com.welrizo.esg.server.setting.validation.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.validation.dto.EsmtpServer;
import com.welrizo.esg.common.setting.validation.dto.FlatFileServer;
import com.welrizo.esg.common.setting.validation.dto.LDAPServer;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.utils.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class UserDirectoryDAOImpl extends ConfigDaemonBaseDaoImpl implements
		UserDirectoryDAO {

	public Logger logger = Logger.getLogger(UserDirectoryDAOImpl.class);

	/**
	 * First argument of the getConfig call that reads per-directory cache counts; CACHECOUNT is
	 * the parameter holding each count.
	 */
	private static String CACHE_COUNT = "cache_count";

	private static String CACHECOUNT = "cachedCount";

	private static String TOTALCOUNT = "totalCount";

	/**
	 * Target name passed to getSynchronizeRequest when asking for a directory cache
	 * resynchronization.
	 */
	private static String user_directory_cache = "user_directory_cache";

	/**
	 * Attribute key whose value is handed to UserDirectoryDTO as the referenced config.
	 */
	private static String ReferredConfig = "ReferredConfig";

	/**
	 * Deletes the entry with the given uid under "000002". Returns true only on a successful
	 * response; otherwise it reports the error to the user context and returns false, including
	 * when no response came back.
	 */
	public boolean deleteUserDirectoryById(String uid, UserContext uc) {
		ConfigResponse rs = null;
		rs = this.getConfigManager().deleteConfig("000002",
				uid);
		if (rs != null && rs.isSuccess()) {
			logger.debug("delete user directory server success ");
			return true;
		} else {
			ErrorCodeHandler.handleConfigErrorCode(uc, rs);
			logger.warn("get global filters failed ");
			return false;
		}
	}

	/**
	 * Builds a map from uid to cached-entry count out of the cache_count query. Each dynamic param
	 * contributes its UID attribute as key and its cachedCount parameter parsed as a long, so UID
	 * "a1" with cachedCount "42" yields a1 -> 42. A repeated UID keeps the last count. On failure
	 * the map comes back empty, not null. A missing or non-numeric cachedCount makes
	 * Long.parseLong throw out of the method.
	 */
	public HashMap<String, Long> getAllUserDirectoryCachedNum(UserContext uc) {
		HashMap<String, Long> result = new HashMap<String, Long>();
		ConfigResponse rs = null;
		rs = this.getConfigManager().getConfig(CACHE_COUNT,
				"000002", null, null);
		if (rs != null && rs.isSuccess()) {
			List<DynamicParam> caches = rs.getDynamicParam();
			if (caches != null) {
				for (DynamicParam dyna : caches) {
					HashMap<String, String> attributes = dyna.getAttributes();
					HashMap<String, String> params = dyna.getParameters();
					String uid = attributes.get("UID");
					long cacheCount = Long.parseLong(params.get(CACHECOUNT));
					result.put(uid, cacheCount);
				}
			}
		} else {
			logger.warn("get cached address failed ");
			ErrorCodeHandler.handleConfigErrorCode(uc, rs);
		}
		logger.debug("get cached address failed successful");
		return result;
	}

	/**
	 * Runs a show request of type ud_cache_info for one page of a directory's cache and maps the
	 * flat response parameters into the result. A null response sets
	 * GENERAL_DAEMON_RESP_NULL_ERROR. A failed response sets the numeric daemon code as text. In
	 * both cases the address list is left unset.
	 */
	public UDEmailAddressSearchResultDTO getUDEmailAddressList(UDEmailAddressSearchParamDTO searchParam,
			UserContext uc) {
		UDEmailAddressSearchResultDTO ret = new UDEmailAddressSearchResultDTO();
		// Attached before the request, so the search parameter comes back on every path, including
		// failures.
		ret.setSearchParam(searchParam);
		List<UDEmailAddressDTO> addressList = new ArrayList<UDEmailAddressDTO>();
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		// LinkedHashMap keeps the request parameters in the order they are put.
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		actionattrib.put("Action", "show");
		parameters.put("type", "ud_cache_info");
		parameters.put("UDName", searchParam.getUdName());
		parameters.put("UserDirectoryType", searchParam.getUdType());
		parameters.put("PageNumber", searchParam.getPageNum());
		parameters.put("search", searchParam.getSearchKeyword());
		ConfigResponse rs = null;
		rs = this.getConfigManager().getResponse(actionattrib, parameters);
		if (rs == null) {
			logger.info("There is connection error occur to get response");
			ret.setErrorCode("GENERAL_DAEMON_RESP_NULL_ERROR");
		} else if (!rs.isSuccess()) {
			logger.info("Err code = " + rs.getErrcode() + " , Err message = "
					+ rs.getErrmsg());
			ret.setErrorCode(String.valueOf(rs.getErrcode()));
		} else {
			HashMap<String, String> pars = rs.getContent().getParameters();
			if (pars != null) {
				Set<String> keys = pars.keySet();
				if (keys != null) {
					// Keys are visited in the HashMap's iteration order, so the running id given
					// to each address-prefixed entry follows that order, not any number inside the
					// key. Three address keys get ids 1, 2 and 3 in whatever order they are
					// visited. Keys other than TotalCount, start, end and address-prefixed ones
					// are ignored.
					Iterator it = keys.iterator();
					long count = 0;
					while (it.hasNext()) {
						Object obj = it.next();
						String key = (String) obj;
						if ("TotalCount".equals(key)) {
							ret.setTotalCount(pars.get(key));
						} else if ("start".equals(key)) {
							ret.setStartNum(pars.get(key));
						} else if ("end".equals(key)) {
							ret.setEndNum(pars.get(key));
						} else if (key.startsWith("address")) {
							count++;
							UDEmailAddressDTO udAddressDto = new UDEmailAddressDTO();
							udAddressDto.setId(count);
							udAddressDto.setEmaillAddress(pars.get(key));
							addressList.add(udAddressDto);
						}
					}
					// Set even when no address keys came back, giving an empty list rather than
					// null.
					ret.setEmailAddressList(addressList);
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null when the config read fails and a list otherwise, possibly empty. Each
	 * DynamicParam becomes a UserDirectoryDTO with zero counts. The server type then decides which
	 * sub-object is filled in: an LDAPServer when the DTO reports isLdap, a FlatFileServer for
	 * recipientfile, an EsmtpServer for esmtp, and none for any other type.
	 */
	public List<UserDirectoryDTO> getUserDirectorys(UserContext uc) {
		List<UserDirectoryDTO> servers = null;
		ConfigResponse rs = null;
		rs = this.getConfigManager().getConfig("000002", null,
				null);
		if (rs != null && rs.isSuccess()) {
			servers = new ArrayList<UserDirectoryDTO>();
			List<DynamicParam> userDirectoryList = rs
					.getDynamicParamInConfigParam();
			if (userDirectoryList != null) {
				for (DynamicParam dyna : userDirectoryList) {
					HashMap<String, String> attributes = dyna.getAttributes();
					HashMap<String, String> params = dyna.getParameters();
					String uid = attributes.get("UID");
					String inUse = attributes.get("InUse");
					String referenceConfig = attributes.get(ReferredConfig);
					// A missing InUse attribute counts as not in use; only the exact value "yes"
					// marks the directory as in use.
					if (inUse == null) {
						inUse = "no";
					}
					String serverType = params.get("UserDirectoryType");
					String name = params.get("Name");
					String model = params.get("CacheSetting");
					UserDirectoryDTO server = null;
					server = new UserDirectoryDTO(uid, name, serverType, 0L, 0L,
							model, inUse.equals("yes"), referenceConfig);
					if (server.isLdap()) {
						String serverAddress = params.get("ServerAddress");
						String port = params.get("ServerPort");
						String secureldap = params.get("SecureLDAP");
						String userName = params.get("Username");
						String decryptContent;
						// The stored password is the encrypted form written by putLdapInfoToMap.
						// If decrypting fails, the plain password becomes empty and the disguise
						// below is built from that empty text.
						try {
							decryptContent = ConfigSecurityUtil
									.decryptContentWithKey(params
											.get("Password"));
						} catch (Exception e) {
							logger.error("Decrypt DLPDTO password failed!", e);
							decryptContent = "";
						}
						String disguisePassword = "";
						try {
							disguisePassword = SecurityUtils
									.createDisguisePassword(decryptContent);
						} catch (Exception e) {
							logger.error(
									"Creating  DLPDTO disguisePassword failed!",
									e);
							disguisePassword = "";
						}
						String baseDN = params.get("BaseDN");
						String filter = params.get("SearchFilter");
						String cacheSetting = attributes.get("CacheSetting");
						String maxCacheEntry = params.get("MaxCacheEntry");
						String timeout = params.get("CacheTimeout");
						String mailField = params.get("MailField");
						LDAPServer lServer = new LDAPServer(serverAddress,
								port, ConfigUtil.stringToBoolean(secureldap),
								userName, decryptContent, disguisePassword, false,
								baseDN, filter, mailField, maxCacheEntry,
								timeout);
						// An absent MailboxBinding reads as false instead of being passed to
						// stringToBoolean.
						String mailboxBinding = params.get("MailboxBinding");
						boolean isMailboxBinding = mailboxBinding == null ? false
								: ConfigUtil.stringToBoolean(mailboxBinding);
						lServer.setMailboxBinding(isMailboxBinding);
						// CacheTimeout holds one value whose meaning depends on the cache model,
						// matching putLdapInfoToMap. With model "cache" it becomes the cache
						// timeout; with any other model it becomes the mirror timeout.
						if (model.equals("cache")) {
							lServer.setCacheTimeout(timeout);
						} else {
							lServer.setMirrorTimeout(timeout);
						}
						server.setLdapServer(lServer);
					} else if (serverType.equals("recipientfile")) {
						// The file entry carries no addresses here; getAddressesInFileUByUid
						// fetches them separately. Recipient-file directories always report the
						// cache model.
						server.setFileServer(new FlatFileServer());
						server.setEnforceStrong(ConfigUtil.stringToBoolean(params
								.get("EnforcePassword")));
						server
								.setCacheModel("cache");
					} else if (serverType.equals("esmtp")) {

						// For ESMTP the cache setting is read from the parameters, where
						// putEsmtpInfoToMap writes it.
						String verificationMethod = params
								.get("MailVerificationMethod");
						String cacheSetting = params.get("CacheSetting");
						String maxCacheEntry = params.get("MaxCacheEntry");
						String timeout = params.get("CacheTimeout");
						EsmtpServer e = new EsmtpServer(verificationMethod,
								maxCacheEntry, timeout, cacheSetting);
						e.setSenderAddress(params.get("Sender"));
						server.setEsmtpServer(e);
					}
					// Added for every dynamic param, including types that matched none of the
					// branches above.
					servers.add(server);
					logger.debug("get user directory list successful");
				}
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(uc, rs);
			logger.debug("get global filters failed ");
		}
		return servers;
	}

	/**
	 * Sends a cache synchronize request straight to the current appliance's config daemon address
	 * rather than through the config manager, with a timeout argument of 600000. If no current
	 * appliance is known, it returns without adding any message. A port that does not parse, or
	 * any exception from the call, leaves the response null, which is then reported as no
	 * response. A failed response is mapped with an empty server type, so codes 2059 and 2058 skip
	 * their type-specific messages.
	 */
	public void synUserDirctoryByUid(String uid, UserContext uc) {
		ConfigResponse rs = null;
		byte[] request = ConfigRequestManager.getSynchronizeRequest(
				user_directory_cache, uid);
		Address currentD = CurrentEsgFactory.getCurrentESGAddress();
		if (currentD == null) {
			logger.warn("current appliance is null");
			return;
		}
		if (request != null) {
			try {
				rs = ConfigResponseManager.getConfigResponseForRegister(request, currentD
						.getConfigDIp(), Integer.parseInt(currentD
						.getConfigDPort()), 600000);
				logger.info("LDAP synchronize request timeout is 600000");
			} catch (NumberFormatException e) {
				logger.error(e, e);
				logger.error("number transer error");
				e.printStackTrace();
			} catch (Exception e) {
				logger.error(e, e);
				logger.error("get reponse error for connection error");
				e.printStackTrace();
			}
		}
		if (rs != null && rs.isSuccess()) {
			logger.debug("ldap server synchronize  successful");
		} else {
			if (rs == null) {
				this.addMessage("error_validationserver_no_response",
						"No response from the LDAP server.");
			} else if (!rs.isSuccess()) {
				int errorCode = rs.getErrcode();
				processLdapErrorCode(errorCode, "");
				logger
						.error("ldap server synchronize fail , response error string is : "
								+ rs.getErrmsg());
			}
		}
	}

	/**
	 * Writes the addresses to a file and uploads it, returning the file id, or null on any
	 * failure. A failure while writing the file is logged and leaves no address file, so nothing
	 * is uploaded.
	 */
	private String uploadFileToProxy(UserDirectoryDTO dto) {
		String fileId = null;
		FlatFileServer fileServer = dto.getFileServer();
		try {
			fileServer.putAddreesesIntoFile();
		} catch (IOException e1) {
			logger.error(e1.getMessage(), e1);
		}
		InputStream in = null;
		if (fileServer.getAddressFile() != null) {
			try {
				in = new FileInputStream(fileServer.getAddressFile());
				fileId = this.getFileManager().uploadFile(in);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			} finally {
				// The stream is closed whether or not the upload threw; a failure to close is only
				// logged.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		}
		return fileId;
	}

	/**
	 * Imports an uploaded file id into the recipient-file entry with the given uid. Codes 14 and
	 * 19 are both reported as the item having been deleted by another user, and any other failure
	 * gets the generic input error. Returns false on a null or failed response.
	 */
	private boolean updateFileToConfigD(String fileId, String uid) {
		boolean result = true;
		ConfigResponse response = this.getConfigManager().fileImport(
				"user_directory_recipient_file", fileId, uid);
		if (response == null) {
			result = false;
			logger.error("import file to config daemon fail ");
			logger.error("response is null,updateFileToConfigD");
		} else {
			if (!response.isSuccess()) {
				int errorCode = response.getErrcode();
				if (errorCode == 14
						|| errorCode == 19) {
					this.addMessage("error_current_item_deleted_by_other_user");
				} else {
					logger.warn("import file to config daemon fail ");
					this.addMessage("error_rcptvalidation_input_error",
							"upload file to configD fail");
				}
				result = false;
			}
		}
		return result;
	}

	/**
	 * Order matters here. The address file is uploaded first, and an empty or missing file id
	 * stops before any config entry is created. The entry is then added with a null uid, and the
	 * uid from a successful add response is what the file is imported against. If the add fails,
	 * the uploaded file is never imported.
	 */
	public void createFileUserDirectory(UserDirectoryDTO dto, UserContext uc) {

		String fileId = uploadFileToProxy(dto);
		if (fileId == null || fileId.trim().equals("")) {
			logger.warn("upload file fail");
			return;
		}
		// Read before the add so that the reach-max message for code 21 can include the configured
		// limit.
		String maxInfo = PropertiesFactory
				.getMaxInfo("000002UserDirectory");
		logger.info("policy max information is " + maxInfo);
		String uid = null;
		HashMap<String, String> params = new HashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "UserDirectoryType", dto.getServerType());
		ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
		ConfigUtil.putValueToHashMap(params, "EnforcePassword", ConfigUtil
				.booleanToString(dto.isEnforceStrong()));
		DynamicParam dynamicP = new DynamicParam();
		dynamicP.getAttributes().put("Name", "UserDirectory");
		dynamicP.setParameters(params);
		ConfigResponse response = this.getConfigManager().addConfig(
				"000002", null, dynamicP);
		// A null response goes to ErrorCodeHandler. A failed one is checked first against the
		// duplicate-name codes, then against code 21, and any other code falls back to
		// ErrorCodeHandler.
		if (response == null || !response.isSuccess()) {
			if (response != null) {
				logger
						.error("create file user directory fail , response error string is : "
								+ response.getErrmsg());
			}
			if (response == null) {
				ErrorCodeHandler.handleConfigErrorCode(uc, response);
			} else if (!response.isSuccess()) {
				logger.debug("update Advanced Delivery failed");
				if (ConfigUtil.containInArray(
						ConfigConstants.ErrorCode_Duplicated_Configure,
						response.getErrcode())) {
					this.addMessage("error_validationserver_label_exists");
				} else if (response.getErrcode() == 21) {
					this.addMessage("error_validationserver_reach_max", maxInfo);
				} else
					ErrorCodeHandler.handleConfigErrorCode(uc, response);
				logger.error("add LDAP server failed , response error string is : "
						+ response.getErrmsg());
			}
			logger.warn("add LDAP server failed");
			return;
		} else {
			logger.debug("add file user directory successful");
			uid = response.getUid();
			updateFileToConfigD(fileId, uid);
		}

	}

	/**
	 * Uses the same upload-then-write order as createFileUserDirectory, but updates the existing
	 * entry by the DTO's uid and sends every failure to ErrorCodeHandler. The file import runs
	 * only after the update succeeds.
	 */
	public void updateFileUserDirectory(UserDirectoryDTO dto, UserContext uc) {
		String fileId = uploadFileToProxy(dto);
		if (fileId == null || fileId.trim().equals("")) {
			logger.warn("upload file fail");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "UserDirectoryType", dto.getServerType());
		ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
		ConfigUtil.putValueToHashMap(params, "EnforcePassword", ConfigUtil
				.booleanToString(dto.isEnforceStrong()));
		ConfigResponse response = this.getConfigManager().updateConfig(
				"000002", dto.getUid(), params, null);
		if (response == null || !response.isSuccess()) {
			if (response != null) {
				logger
						.error("update user directory fail , response error string is : "
								+ response.getErrmsg());
			}
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return;
		} else {
			updateFileToConfigD(fileId, dto.getUid());
		}

	}

	/**
	 * Flattens an LDAP directory DTO into the parameter names that getUserDirectorys reads back.
	 * The password is encrypted before it is stored; if encryption fails, an empty string is
	 * stored as Password instead.
	 */
	private HashMap<String, String> putLdapInfoToMap(UserDirectoryDTO dto) {
		HashMap<String, String> params = new HashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "UserDirectoryType", dto.getServerType());
		ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
		ConfigUtil.putValueToHashMap(params, "ServerAddress", dto.getLdapServer()
				.getServer());
		ConfigUtil.putValueToHashMap(params, "ServerPort", dto.getLdapServer().getPort());
		ConfigUtil.putValueToHashMap(params, "SecureLDAP", ConfigUtil
				.booleanToString(dto.getLdapServer().isSecureldap()));
		ConfigUtil.putValueToHashMap(params, "Username", dto.getLdapServer().getUserName());
		String encryptContent;
		try {
			encryptContent = ConfigSecurityUtil.encryptContentWithKey(dto
					.getLdapServer().getPassword());
		} catch (Exception e) {
			logger.error("Encrypt ProxyServer password failed!", e);
			encryptContent = "";
		}
		ConfigUtil.putValueToHashMap(params, "Password", encryptContent);
		ConfigUtil.putValueToHashMap(params, "BaseDN", dto.getLdapServer()
				.getValidationBaseDN());
		ConfigUtil.putValueToHashMap(params, "SearchFilter", dto.getLdapServer()
				.getValidationFilter());
		ConfigUtil.putValueToHashMap(params, "MailboxBinding", ConfigUtil
				.booleanToString(dto.getLdapServer().isMailboxBinding()));
		ConfigUtil.putValueToHashMap(params, "CacheSetting", dto.getCacheModel());
		ConfigUtil.putValueToHashMap(params, "MaxCacheEntry", dto.getLdapServer()
				.getMaxCacheEntry());
		// "CacheTimeout" carries the cache or the mirror timeout, depending on the model
		String timeout = "";
		if (dto.getCacheModel().equals("cache")) {
			timeout = dto.getLdapServer().getCacheTimeout();
		} else {
			timeout = dto.getLdapServer().getMirrorTimeout();
		}
		ConfigUtil.putValueToHashMap(params, "CacheTimeout", timeout);
		ConfigUtil.putValueToHashMap(params, "MailField", dto.getLdapServer()
				.getMailField());
		return params;
	}

	/**
	 * Adds an LDAP entry under the DTO's uid. A null response is reported as no response from the
	 * LDAP server, and a failed one is mapped by processLdapErrorCode using the DTO's server type.
	 */
	public void createLdapUserDirectory(UserDirectoryDTO dto, UserContext uc) {
		DynamicParam dynamicP = new DynamicParam();
		dynamicP.getAttributes().put("Name", "UserDirectory");
		dynamicP.setParameters(putLdapInfoToMap(dto));
		ConfigResponse rs = null;
		rs = this.getConfigManager().addConfig("000002",
				dto.getUid(), dynamicP);
		if (rs != null && rs.isSuccess()) {
			logger.debug("add ldap server success ");
		} else {
			if (rs == null) {
				this.addMessage("error_validationserver_no_response",
						"No response from the LDAP server.");
			} else if (!rs.isSuccess()) {
				int errorCode = rs.getErrcode();
				processLdapErrorCode(errorCode, dto.getServerType());
				logger
						.error("add LDAP server failed , response error string is : "
								+ rs.getErrmsg());
			}
		}
	}

	/**
	 * Handles the codes whose message depends on the server type, then falls back to the
	 * type-independent mapping for anything it did not handle. For example, 2059 with type
	 * "generic" gives the unknown-reason message. 2059 with type "ibm" falls through to the
	 * one-argument version, which has no case for 2059 and so gives the unknown-error message.
	 * 2058 with "ibm" gives the failed-to-process message, and with any other type the no-entry
	 * message.
	 */
	private void processLdapErrorCode(int errorCode, String serverType) {
		boolean errorProcessed = false;
		if (errorCode == 2059) {
			if ("microsoft"
					.equalsIgnoreCase(serverType)
					|| "generic"
							.equalsIgnoreCase(serverType)) {
				this.addMessage("error_validationserver_unknow_reason",
						"unknown reason");
				errorProcessed = true;
			}
		} else if (errorCode == 2058) {
			if ("ibm"
					.equalsIgnoreCase(serverType)) {
				this.addMessage(
						"error_validationserver_failed_process_user_directory_request",
						"Failed to process user directory request");
				errorProcessed = true;
			}
		} else if (errorCode == 14) {
			this.addMessage("error_current_item_deleted_by_other_user");
			errorProcessed = true;
		}
		if (!errorProcessed) {
			processLdapErrorCode(errorCode);
		}
	}

	/**
	 * Maps a daemon code to exactly one message. The duplicate-name codes are checked first, and
	 * anything unlisted ends in the generic unknown-error message. The limit for code 21 is read
	 * only when that code occurs.
	 */
	private void processLdapErrorCode(int errorCode) {
		if (ConfigUtil.containInArray(
				ConfigConstants.ErrorCode_Duplicated_Configure, errorCode)) {
			this.addMessage("error_validationserver_label_exists");
		} else if (errorCode == 21) {
			String maxInfo = PropertiesFactory
					.getMaxInfo("000002UserDirectory");
			logger.info("policy max information is " + maxInfo);
			this.addMessage("error_validationserver_reach_max", maxInfo);
		} else if (errorCode == 2050) {
			this.addMessage("error_validationserver_authd_communication_fail",
					"Communication fail");
		} else if (errorCode == 2051) {
			this.addMessage("error_validationserver_authd_operation_fail",
					"Operation fail");
		} else if (errorCode == 2052) {
			this.addMessage("error_validationserver_authd_server_down",
					"Can't contact LDAP server");
		} else if (errorCode == 2053) {
			this.addMessage("error_validationserver_authd_invalid_credentials",
					"Invalid credentials");
		} else if (errorCode == 2054) {
			this.addMessage("error_validationserver_authd_authentication_fail",
					"Authentication fail");
		} else if (errorCode == 2055) {
			this.addMessage("error_validationserver_authd_ldap_unknown_reason",
					"unknown reason");
		} else if (errorCode == 33
				|| errorCode == 35) {
			this.addMessage(
					"error_validationserver_failed_process_user_directory_request",
					"Failed to process user directory request");
		} else if (errorCode == 2056) {
			this.addMessage("error_validationserver_authd_invalid_search_domain",
					"unknown reason");
		} else if (errorCode == 2057) {
			this.addMessage("error_validationserver_authd_invalid_filter",
					"unknown reason");
		} else if (errorCode == 2058) {
			this.addMessage("error_validationserver_authd_no_entry_return",
					"unknown reason");
		} else if (errorCode == 14) {
			this.addMessage("error_current_item_deleted_by_other_user");
		} else {
			this.addMessage("error_validationserver_unknown_error",
					"configD error occur");
		}
	}

	/**
	 * Unlike createLdapUserDirectory, a null response here goes to ErrorCodeHandler instead of the
	 * no-response message; failed responses use the same type-aware mapping.
	 */
	public void updateLdapUserDirectory(UserDirectoryDTO dto, UserContext uc) {
		int errorCode;
		ConfigResponse rs = null;
		rs = this.getConfigManager().updateConfig("000002",
				dto.getUid(), putLdapInfoToMap(dto), null);
		if (rs != null && rs.isSuccess()) {
			logger.debug("add ldap server success ");
		} else {
			if (rs == null) {
				ErrorCodeHandler.handleConfigErrorCode(uc, rs);
			} else if (!rs.isSuccess()) {
				errorCode = rs.getErrcode();
				processLdapErrorCode(errorCode, dto.getServerType());
				logger
						.error("add LDAP server failed , response error string is : "
								+ rs.getErrmsg());
			}
		}
	}

	/**
	 * Exports the recipient file of the given entry, downloads it to a temporary path and parses
	 * it line by line as UTF-8. Returns null if the export or the download fails and an empty list
	 * for an empty file. If reading throws midway, it returns the addresses parsed up to that
	 * point.
	 */
	public List<com.welrizo.esg.common.setting.validation.dto.Address> getAddressesInFileUByUid(
			String uid, UserContext uc) {
		String fileId = null;
		InputStreamReader inR = null;
		List<com.welrizo.esg.common.setting.validation.dto.Address> addresses = null;
		try {

			ConfigResponse response = this.getConfigManager().fileExport(
					"user_directory_recipient_file", uid);
			if (response == null || !response.isSuccess()) {
				logger.warn("export user directory file fail ");
				ErrorCodeHandler.handleConfigErrorCode(uc, response);
				return addresses;
			} else {
				logger.debug("get addresses successful");
				HashMap<String, String> param = response.getParameters();
				fileId = param.get("FileID");
				String tempPath = this.getFileManager().downloadFile(fileId);
				if (tempPath == null || tempPath.equals("")) {
					logger.warn("export user directory file fail ");
					return addresses;
				} else {

					inR = new InputStreamReader(new FileInputStream(tempPath),
							"utf-8");
					BufferedReader br = new BufferedReader(inR);
					String str = null;
					addresses = new ArrayList<com.welrizo.esg.common.setting.validation.dto.Address>();
					while ((str = br.readLine()) != null) {
						String[] temp = str.split(" ");
						String email = "";
						String password = "";
						if (temp != null && temp.length > 0) {
							email = temp[0];
							if (temp.length > 1) {
								password = temp[1].trim();
							}
						}
						addresses
								.add(new com.welrizo.esg.common.setting.validation.dto.Address(
										email, password));
					}
					br.close();
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
		} finally {
			// Closing the reader also closes the underlying file stream and runs even after
			// br.close has succeeded; on the early-return paths inR is still null.
			if (inR != null) {
				try {
					inR.close();
				} catch (IOException e) {
					logger.error(e, e);
					e.printStackTrace();
				}
			}
		}
		return addresses;
	}

	/**
	 * Returns the downloaded export as a File at its temporary path, or null if the export or
	 * download fails; a whitespace-only path also counts as a failure here. Nothing in this method
	 * deletes the file afterwards.
	 */
	public File exportAddressesFileByUid(String uid, UserContext uc) {
		String fileId = null;
		ConfigResponse response = this.getConfigManager().fileExport(
				"user_directory_recipient_file", uid);
		if (response == null || !response.isSuccess()) {
			logger.warn("export user directory file fail ");
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		} else {
			logger.debug("add file user directory successful");
			HashMap<String, String> param = response.getParameters();
			fileId = param.get("FileID");
			String tempPath = this.getFileManager().downloadFile(fileId);
			if (tempPath == null || tempPath.trim().equals("")) {
				logger.warn("export user directory file fail ");
				return null;
			} else {
				return new File(tempPath);
			}
		}
	}

	/**
	 * Adds an ESMTP entry, reading the limit text up front for the code 21 message. Duplicate-name
	 * codes and code 21 get their own messages, and every other failure, including a null
	 * response, goes to ErrorCodeHandler.
	 */
	public void createEsmtpUserDirectory(UserDirectoryDTO dto, UserContext uc) {
		DynamicParam dynamicP = new DynamicParam();
		String maxInfo = PropertiesFactory
				.getMaxInfo("000002UserDirectory");
		logger.info("policy max information is " + maxInfo);
		dynamicP.getAttributes().put("Name", "UserDirectory");
		dynamicP.setParameters(putEsmtpInfoToMap(dto));
		ConfigResponse rs = null;
		rs = this.getConfigManager().addConfig("000002",
				dto.getUid(), dynamicP);
		if (rs != null && rs.isSuccess()) {
			logger.debug("add ldap server success ");
		} else {
			if (rs == null) {
				ErrorCodeHandler.handleConfigErrorCode(uc, rs);
			} else if (!rs.isSuccess()) {
				int errorCode = rs.getErrcode();
				if (ConfigUtil.containInArray(
						ConfigConstants.ErrorCode_Duplicated_Configure,
						errorCode)) {
					this.addMessage("error_validationserver_label_exists");
				} else if (errorCode == 21) {
					this.addMessage("error_validationserver_reach_max", maxInfo);
				} else
					ErrorCodeHandler.handleConfigErrorCode(uc, rs);
				logger
						.error("add esmtp server failed , response error string is : "
								+ rs.getErrmsg());
			}
		}
	}

	/**
	 * Works like createEsmtpUserDirectory, but updates by uid, reads the limit only when code 21
	 * occurs, and reports code 14 as the item having been deleted by another user.
	 */
	public void updateEsmtpUserDirectory(UserDirectoryDTO dto, UserContext uc) {
		ConfigResponse rs = null;
		rs = this.getConfigManager().updateConfig("000002",
				dto.getUid(), putEsmtpInfoToMap(dto), null);
		if (rs != null && rs.isSuccess()) {
			logger.debug("add esmtp server success ");
		} else {
			if (rs == null) {
				ErrorCodeHandler.handleConfigErrorCode(uc, rs);
			} else if (!rs.isSuccess()) {
				int errorCode = rs.getErrcode();
				if (ConfigUtil.containInArray(
						ConfigConstants.ErrorCode_Duplicated_Configure,
						errorCode)) {
					this.addMessage("error_validationserver_label_exists");
				} else if (errorCode == 21) {
					String maxInfo = PropertiesFactory
							.getMaxInfo("000002UserDirectory");
					logger.info("policy max information is " + maxInfo);
					this.addMessage("error_validationserver_reach_max", maxInfo);
				} else if (errorCode == 14) {
					this.addMessage("error_current_item_deleted_by_other_user");
				} else
					ErrorCodeHandler.handleConfigErrorCode(uc, rs);
				logger
						.error("add esmtp server failed , response error string is : "
								+ rs.getErrmsg());
			}
		}
	}

	/**
	 * Flattens the ESMTP part of the DTO into the parameter names that getUserDirectorys reads
	 * back, including CacheSetting, which is stored here as a parameter.
	 */
	private HashMap<String, String> putEsmtpInfoToMap(UserDirectoryDTO dto) {
		HashMap<String, String> params = new HashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "UserDirectoryType", dto.getServerType());
		ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
		ConfigUtil.putValueToHashMap(params, "Sender", dto.getEsmtpServer()
				.getSenderAddress());
		ConfigUtil.putValueToHashMap(params, "MailVerificationMethod", dto
				.getEsmtpServer().getVerificationMethod());
		ConfigUtil.putValueToHashMap(params, "CacheSetting", dto.getEsmtpServer()
				.getCacheSetting());
		ConfigUtil.putValueToHashMap(params, "CacheTimeout", dto.getEsmtpServer()
				.getCacheTimeout());
		ConfigUtil.putValueToHashMap(params, "MaxCacheEntry", dto.getEsmtpServer()
				.getMaxCacheEntry());
		return params;
	}
}
