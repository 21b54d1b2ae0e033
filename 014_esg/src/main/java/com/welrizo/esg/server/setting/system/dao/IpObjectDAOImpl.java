/*
 * Reads and writes IP object entries held by the config daemon under type code "000005", turning
 * each DynamicParam reply into an IpObjectDTO through getDynamicParamIpObject. Lookups by id, by
 * name and by page all go through the config manager. Failures are either passed to
 * ErrorCodeHandler with the thread's UserContext or queued with addMessage. Saving chooses update
 * or add by dto.isNew(), joining addresses with ';' on the way out and splitting on ';' on the way
 * in. setHybridIpGroup chains file export, download, line parsing, a name lookup and
 * setIpObjectDTO to refill a named group's addresses from a file the daemon produces.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.server.util.StringUtil;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class IpObjectDAOImpl extends ConfigDaemonBaseDaoImpl implements
		IpObjectDAO {

	/**
	 * Page size returned by getMessageCountPerPage, and also the fallback result of getIPObjectMax
	 * when the daemon query fails.
	 */
	private final int sizePerPage = 32;

	@SuppressWarnings("unchecked")
	public IpObjectDTO getDynamicParamIpObject(DynamicParam dynamicParam) {
		// Attributes carry UID, InUse, IsDefault and ReferredConfig, while parameters carry the
		// editable Name, IP and Description.
		boolean inUse = ConfigUtil.stringToBoolean(dynamicParam.getAttributes()
				.get("InUse"));
		boolean isDefault = ConfigUtil.stringToBoolean(dynamicParam
				.getAttributes().get("IsDefault"));
		String name = dynamicParam.getParameters().get("Name");
		String ip = dynamicParam.getParameters().get("IP");
		String description = dynamicParam.getParameters().get("Description");
		// The IP parameter is one ';'-joined string, split back into an array here, the reverse of
		// the StringUtils.join done in the save methods.
		String addresses[] = StringUtil.stripNoIncludeEmpty(ip, ";");
		IpObjectDTO dto = new IpObjectDTO(dynamicParam.getAttributes()
				.get("UID"), name, inUse, isDefault, addresses, description);
		dto.setReference(dynamicParam.getAttributes().get(
				"ReferredConfig"));

		return dto;
	}

	public int getMessageCountPerPage() {
		return sizePerPage;
	}

	/**
	 * Get the total ip object entry counts;
	 * 
	 * @return totalCount. if the counts >0, it means there has IP object
	 *         records. otherwise NO IP object records
	 */
	public int getTotalEntry() {
		// Counts entries of the same "000005" type that the list, add, update and delete calls
		// use.
		return getTotalEntry("000005");
	}

	/**
	 * delete a ipObjectDTO
	 * 
	 * @param dto
	 */
	public void deleteIpObjectDTO(IpObjectDTO dto) {

		ConfigResponse response = getConfigManager().deleteConfig(
				"000005", dto.getId());

		// Both a missing and a failed response go to ErrorCodeHandler with the current thread's
		// UserContext; the method itself returns normally either way.
		if (response == null || !response.isSuccess()) {
			// deal with error response
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
		}
	}

	public IpObjectDTO getIpObjectDTO(String id) {

		// Null means either a reported error or an empty reply; if several DynamicParams come back
		// only the first is used.
		ConfigResponse response = getConfigManager().getDynamicConfig(id);

		if (response == null || !response.isSuccess()) {
			// deal with error response
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		} else {

			if (response.getDynamicParam() == null
					|| response.getDynamicParam().size() == 0) {
				return null;
			}

			List<DynamicParam> dynamicParams = response.getDynamicParam();
			return getDynamicParamIpObject(dynamicParams.get(0));
		}
	}

	public IpObjectDTO getIpObjectDTOByName(String name) {
		IpObjectDTO actionObject = new IpObjectDTO();
		// Fetches the whole unpaged list and matches names exactly and case-sensitively; if
		// nothing matches or the fetch fails, the fresh empty IpObjectDTO is returned rather than
		// null. Each listed entry must have a non-null name, since equals is called on it.
		List<IpObjectDTO> ipObjectDTOList = getIpObjectDTOList(null, null);

		if (ipObjectDTOList != null) {
			for (IpObjectDTO ob : ipObjectDTOList) {
				if (ob.getName().equals(name)) {
					actionObject = ob;
					break;
				}
			}
		}

		return actionObject;
	}

	public List<IpObjectDTO> getIpObjectDTOList() {
		return getIpObjectDTOList(null, null);
	}

	public List<IpObjectDTO> getIpObjectDTOList(Integer start, Integer records) {

		List<IpObjectDTO> ipObjectDTOList = new ArrayList<IpObjectDTO>();
		// Null start and records are passed straight to getConfig; the no-argument overload and
		// the name lookup use this to request the full list.
		ConfigResponse response = getConfigManager().getConfig(
				"000005", start, records);

		// The returned list is never null: an error, or a reply without params, yields an empty
		// list.
		if (response == null || !response.isSuccess()) {

			// deal with error response
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return ipObjectDTOList;
		}

		if (response.getConfigParam() == null
				|| response.getConfigParam().getDynamicParams() == null) {
			return ipObjectDTOList;
		}

		ConfigParam param = response.getConfigParam();
		List<DynamicParam> dynamicParams = param.getDynamicParams();

		for (DynamicParam dynamicParam : dynamicParams) {

			// Attribute and parameter dumps run only when info logging is on.
			if (logger.isInfoEnabled()) {
				super.debugAtrributes(dynamicParam);
				super.debugParams(dynamicParam);
			}

			IpObjectDTO ipObjectDTO = getDynamicParamIpObject(dynamicParam);
			ipObjectDTOList.add(ipObjectDTO);
		}

		return ipObjectDTOList;
	}

	@SuppressWarnings("unchecked")
	public IpObjectDTO setIpObjectDTO(IpObjectDTO dto) {

		ConfigResponse response = null;

		// Existing entries are updated by id with a flat Name/IP/Description map; new ones are
		// added as a DynamicParam whose Name attribute is "IPObject", carrying the same three
		// parameters.
		if (!dto.isNew()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("Name", dto.getName());
			// the delimiter in IP string is ';'
			String addresses[] = dto.getAddresses();
			String addressString = StringUtils.join(addresses, ";");
			params.put("IP", addressString);
			params.put("Description", dto.getDescription());

			response = getConfigManager().updateConfig(
					"000005", dto.getId(), params,
					null);

		} else {
			DynamicParam dynamicParam = new DynamicParam();
			dynamicParam
					.getAttributes()
					.put(
							"Name",
							"IPObject");
			dynamicParam
					.getParameters()
					.put(
							"Name",
							dto.getName());
			// the delimiter in IP string is ';'
			String addresses[] = dto.getAddresses();
			String addressString = StringUtils.join(addresses, ";");
			dynamicParam
					.getParameters()
					.put(
							"IP",
							addressString);
			dynamicParam
					.getParameters()
					.put(
							"Description",
							dto.getDescription());
			response = getConfigManager().addConfig(
					"000005", null, dynamicParam);
		}

		// On failure null is returned after a user message is queued; on success the same dto
		// instance passed in is returned as is.
		if (response == null || !response.isSuccess()) {

			if (response == null) {
				this.addMessage("lable_response_500");
				return null;
			} else {
				int errorCode = response.getErrcode();
				// The configured limit is looked up on every failure, but only the message for
				// error code 21 uses it.
				String maxInfo = PropertiesFactory
						.getMaxInfo("000005IPObjectEntry");
				logger.info("IP object max information is " + maxInfo);
				// Codes 21, 13 and 14 map to their own message keys, with 14 raised at ERROR
				// severity; any other code falls back to the generic lable_response_500 key.
				if (errorCode == 21) {

					this.addMessage("error_ip_group_reach_max", maxInfo);
				} else if (errorCode == 13) {
					this.addMessage("error_ipbject_domainExists");
				} else if (errorCode == 14) {
					this.addMessage("error_current_item_deleted_by_other_user", SeverityType.ERROR);
				} else {
					this.addMessage("lable_response_500");
				}
				return null;
			}
		}

		return dto;
	}
	/**
	 * add a new hybrid service IP group or edit the exist one
	 * @param dto
	 * @return an error description, or an empty string
	 */
	@SuppressWarnings("unchecked")
	public String setIpObjectDTOFromFCWizard(IpObjectDTO dto) {
		// Same update-or-add split as setIpObjectDTO, but Description is written as empty on
		// update and left out on add, and failure comes back as text rather than through
		// addMessage.
		ConfigResponse response = null;
		if (!dto.isNew()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("Name", dto.getName());
			// the delimiter in IP string is ';'
			String[] addresses = dto.getAddresses();
			String addressString = StringUtils.join(addresses, ";");
			params.put("IP", addressString);
			params.put("Description", "");

			response = getConfigManager().updateConfig(
					"000005", dto.getId(), params,
					null);

		} else {
			DynamicParam dynamicParam = new DynamicParam();
			dynamicParam.getAttributes().put(
							"Name",
							"IPObject");
			dynamicParam.getParameters().put(
							"Name",
							dto.getName());
			// the delimiter in IP string is ';'
			String[] addresses = dto.getAddresses();
			String addressString = StringUtils.join(addresses, ";");
			dynamicParam.getParameters().put(
							"IP",
							addressString);
			response = getConfigManager().addConfig(
					"000005", null, dynamicParam);
		}
		String messageStr = "";

		// The result is empty only on success. A failed or missing response yields text.
		if (response == null || !response.isSuccess()) {

			if (response != null) {
				// For example, error code 13 with message "exists" gives "Err code:13 , Err
				// msg:exists".
				messageStr = "Err code:" + response.getErrcode() + " , Err msg:" + response.getErrmsg();
			} else {
				messageStr = "Err msg:no response from config daemon";
			}
		}

		return messageStr;

	}
	/**
	 * get the default maximum of IP objects for current build
	 * @param uc
	 * @return
	 * 			the maximum of IP objects for this build
	 */
	public int getIPObjectMax(UserContext uc) {
		List<String> dtos = null;

		// Sends a raw show request with Type ip_object_max and reads IPObjectMax from the reply
		// parameters.
		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action", "show");
		parameters.put("Type", "ip_object_max");

		ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
		if (response != null && response.isSuccess()) {
			dtos = new ArrayList<String>();
			HashMap<String, String> pars = response.getParameters();
			// Integer.parseInt throws NumberFormatException if IPObjectMax is absent or not
			// numeric, so the reply must carry it as digits.
			return Integer.parseInt(pars.get("IPObjectMax"));
		} else if (response == null) {
			this.addMessage("error_response_null", "configD have error occur");
			logger.warn("get ip_object_max failed and the response is null");
		} else {
			this.addMessage("error_response_unknow", "configD have error occur");
			logger.warn("get ip_object_max failed and the error code is:" + response.getErrcode());
		}

		// On any failed or missing response, the page size of 32 stands in as the maximum, after a
		// message and a warning.
		return this.sizePerPage;
	}
	/**
	 * update the exist HybridIp group with the group name is same
	 * or add a new HybridIp group with new name
	 * @param reservedIpGroupName
	 * @return the saved group, or null on failure
	 */
	public IpObjectDTO setHybridIpGroup(String reservedIpGroupName){
		IpObjectDTO dto = null;
		List<String> addresses = new ArrayList<String>();
		// Asks the daemon to export the named group to a file, then downloads it by the returned
		// FileID to a local path.
		ConfigResponse response = getConfigManager().fileExport(reservedIpGroupName, null);
		if (response != null && response.isSuccess()) {
			Map<String, String> params = response.getReturnRequestParams();
			if (params.containsKey("FileID")) {
				String filePath = getFileManager().downloadFile(
						params.get("FileID"));
				File hybridIPFile = new File(filePath);
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				InputStreamReader inR = null;
				InputStream inputStream = null;
				InputStreamReader inputStreamReader = null;
				BufferedReader in = null;
				try {
					inputStream = new FileInputStream(hybridIPFile);
					inputStreamReader = new InputStreamReader(inputStream);
					in = new BufferedReader(inputStreamReader);
					String value = "";
					// Each non-blank line is one address and is kept untrimmed. A read error
					// leaves the group unsaved and null is returned.
					while ((value = in.readLine()) != null) {
						if (value.trim().equals("")) {
							// skip empty or whitespace-only lines
							continue;
						}
						addresses.add(value);
					}
				} catch (IOException e) {
					logger.error(e, e);
					logger.error("Getting HES IPs from file occurs error! " + e);
					return null;
				} finally {
					// All readers and writers are closed here, and the downloaded file is deleted
					// whether or not reading succeeded; a failed delete only logs a warning.
					GenericObjectCloseUtil.close(inR);
					GenericObjectCloseUtil.close(pw);
					GenericObjectCloseUtil.close(sw);
					GenericObjectCloseUtil.close(in);
					GenericObjectCloseUtil.close(inputStreamReader);
					GenericObjectCloseUtil.close(inputStream);
					if (!hybridIPFile.delete()) {
						logger.warn(hybridIPFile.getName()
								+ " delete operation is failed");
					}

				}

			} else {
				logger.error("No fileID in response!");
				return null;
			}
		} else {
			logger.error("Getting HES IPs file ID occurs error!");
			return null;
		}
		// Takes the current entry from the list by name, so the save goes out with that entry's id
		// and description.
		dto = getIpObjectDTOByName(reservedIpGroupName);
		if (dto == null) {
			logger.error("No IP group named " + reservedIpGroupName + " found!");
			return null;
		}

		List<String> addressList = new ArrayList<String>();
		for (String address : addresses) {
			addressList.add(address);
		}

		// An empty name is filled with the group name, which covers the blank DTO the lookup
		// returns when no entry matches.
		if (dto.getName() == null || dto.getName().equals("")) {
			dto.setName(reservedIpGroupName);
		}
		// The file's lines replace the stored addresses entirely; setIpObjectDTO then saves and
		// returns the dto, or null on failure.
		dto.setAddresses(addressList.toArray(new String[0]));
		return setIpObjectDTO(dto);
	}
}
