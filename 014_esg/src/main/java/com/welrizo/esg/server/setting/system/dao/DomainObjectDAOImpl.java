/*
 * Reads, adds, updates and deletes domain-group entries through the config manager inherited from
 * ConfigDaemonBaseDaoImpl. getDynamicParamDomainObject turns each daemon DynamicParam, which is an
 * attribute map plus a parameter map, into a DomainObjectDTO for both the list read and the
 * single-item read. Writes go the other way: they join the address array with ";" into the Domain
 * parameter. Read and delete failures go to ErrorCodeHandler with the thread's UserContext;
 * setDomainObjectDTO reports through addMessage keys, and the wizard variant returns plain text.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.server.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DomainObjectDAOImpl extends ConfigDaemonBaseDaoImpl implements
		DomainObjectDAO {

	/**
	 * InUse and IsDefault come from the attribute map through ConfigUtil.stringToBoolean, and UID
	 * becomes the id. Name, Domain and Description come from the parameter map.
	 */
	public DomainObjectDTO getDynamicParamDomainObject(DynamicParam dynParam) {
		boolean inUse = ConfigUtil.stringToBoolean(dynParam.getAttributes().get(
				"InUse"));
		boolean isDefault = ConfigUtil.stringToBoolean(dynParam
				.getAttributes().get("IsDefault"));

		String name = dynParam.getParameters().get("Name");

		String domain = dynParam.getParameters().get("Domain");
		// Domain is stored as one ";"-separated string, the form the save methods write with
		// StringUtils.join; for example, ["a.com","b.com"] is stored as "a.com;b.com".
		String[] domains = StringUtil.stripNoIncludeEmpty(domain, ";");

		String desc = dynParam.getParameters().get("Description");

		DomainObjectDTO ob = new DomainObjectDTO(dynParam.getAttributes().get(
				"UID"), name, inUse, isDefault, domains, desc);
		ob.setReference(dynParam.getAttributes().get("ReferredConfig"));
		ob.setReferredCount(dynParam.getAttributes().get("ReferredCount"));
		ob.setReferredConfig(dynParam.getAttributes().get("ReferredConfig"));
		return ob;
	}

	@Override
	public int getMessageCountPerPage() {
		return getMessageCountPerPage("000004");
	}

	@Override
	public int getTotalEntry() {
		return getTotalEntry("000004");
	}

	@Override
	public void deleteDomainObjectDTO(DomainObjectDTO obj) {
		// A null response is handled like an unsuccessful one, and ErrorCodeHandler gets the
		// UserContext from UserContextToThreadLocalExtractorAdvice.
		ConfigResponse resp = getConfigManager().deleteConfig(
				"000004", obj.getId());
		if (resp == null || !resp.isSuccess()) {
			UserContext context = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(context, resp);
		}
	}

	@Override
	public DomainObjectDTO getDomainObjectDTO(String id) {
		// Looks up by id alone and converts only the first DynamicParam. Returns null for an empty
		// result, and also after reporting a failed response.
		ConfigResponse resp = getConfigManager().getDynamicConfig(id);

		if (resp != null && resp.isSuccess()) {
			if (resp.getDynamicParam() == null
					|| resp.getDynamicParam().size() == 0) {
				return null;
			}
			List<DynamicParam> snapshots = resp.getDynamicParam();
			return getDynamicParamDomainObject(snapshots.get(0));

		} else {
			UserContext context = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(context, resp);
		}

		return null;
	}

	@Override
	public DomainObjectDTO getDomainObjectDTOByName(String name) {
		// The first exact name match in the full list wins; with no match, the newly constructed
		// empty DTO is returned, not null.
		DomainObjectDTO ob = new DomainObjectDTO();
		List<DomainObjectDTO> list = getDomainObjectDTOList(null, null);

		if (list != null) {
			for (DomainObjectDTO userDefined : list) {
				if (userDefined.getName().equals(name)) {
					ob = userDefined;
					break;
				}
			}
		}

		return ob;
	}

	@Override
	public List<DomainObjectDTO> getDomainObjectDTOList() {
		return getDomainObjectDTOList(null, null);
	}

	@Override
	public List<DomainObjectDTO> getDomainObjectDTOList(Integer start, Integer end) {
		List<DomainObjectDTO> list = new ArrayList<DomainObjectDTO>();
		ConfigResponse resp = getConfigManager().getConfig(
				"000004", start, end);

		if (resp != null && resp.isSuccess()) {
			// An empty list, never null, is returned when there is no ConfigParam or no dynamic
			// params, and also after a failure is reported.
			if (resp.getConfigParam() == null
					|| resp.getConfigParam().getDynamicParams() == null) {
				return list;
			}

			ConfigParam configParam = resp.getConfigParam();
			List<DynamicParam> snapshots = configParam.getDynamicParams();

			for (DynamicParam dynParam : snapshots) {
				if (logger.isInfoEnabled()) {
					debugAtrributes(dynParam);
					debugParams(dynParam);

				}
				list.add(getDynamicParamDomainObject(dynParam));
			}
		} else {
			UserContext context = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(context, resp);
		}
		return list;
	}

	@Override
	public DomainObjectDTO setDomainObjectDTO(DomainObjectDTO obj) {
		ConfigResponse config = null;
		// New objects go to addConfig as a DynamicParam whose Name attribute is "DomainObject";
		// existing ones go to updateConfig as a plain map keyed by obj.getId().
		if (obj.isNew()) {
			// a new domain object is added
			DynamicParam ipObjParam = new DynamicParam();

			ipObjParam.getAttributes().put("Name",
					"DomainObject");

			String nm = obj.getName();
			// A null or whitespace-only name such as "  " is sent as "EmptyDomainName".
			if (nm == null || "".equals(nm.trim())) {
				nm = "EmptyDomainName";
			}
			ipObjParam.getParameters().put("Name", nm);

			String[] domains = obj.getAddresses();

			// StringUtils.join gives null for a null array, so an object without addresses sends a
			// null Domain.
			String args = StringUtils.join(domains, ";");

			ipObjParam.getParameters().put("Description",
					obj.getDescription());

			ipObjParam.getParameters().put("Domain", args);

			config = getConfigManager().addConfig(
					"000004", null, ipObjParam);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();

			String nm = obj.getName();
			if (nm == null || "".equals(nm.trim())) {
				nm = "EmptyDomainName";
			}
			params.put("Name", nm);

			String[] domains = obj.getAddresses();

			String args = StringUtils.join(domains, ";");

			params.put("Domain", args);

			params.put("Description", obj.getDescription());

			config = getConfigManager().updateConfig(
					"000004", obj.getId(), params,
					null);
		}

		// Returns obj on success and null on every failure, after adding a user message rather
		// than throwing.
		if (config != null && config.isSuccess()) {
			return obj;
		} else if (config == null) {

			// display a error message;
			addMessage("lable_response_500");
		} else {

			int errcode = config.getErrcode();
			String maxInfo = PropertiesFactory
					.getMaxInfo("000004DomainObject");
			logger.info("filter max information is " + maxInfo);

			// Codes 21, 13 and 14 map to fixed message keys, and only 21 uses the
			// "000004DomainObject" limit read above.
			if (errcode == 21) {
				addMessage("error_domain_group_reach_max", maxInfo);
			} else if (errcode == 13) {
				addMessage("error_domainobject_domainExists");
			} else if (errcode == 14) {
				addMessage("error_current_item_deleted_by_other_user", SeverityType.ERROR);
			} else {

				// Codes listed in ConfigConstants.ErrorCode_Reache_max_value report the
				// "000004DomainListLength" limit and return at once; any other code gets the
				// generic lable_response_500 message.
				for (int err : ConfigConstants.ErrorCode_Reache_max_value) {
					if (errcode == err) {
						maxInfo = PropertiesFactory
								.getMaxInfo("000004DomainListLength");
						addMessage("label_config_erro_1551", maxInfo);

						return null;
					}
				}

				// display a error message;
				addMessage("lable_response_500");
			}

		}

		return null;
	}

	@Override
	public String setDomainObjectDTOFromFCWizard(DomainObjectDTO obj) {
		ConfigResponse config = null;
		if (obj.isNew()) {
			// a new domain object is added
			DynamicParam ipObjParam = new DynamicParam();

			ipObjParam.getAttributes().put("Name",
					"DomainObject");

			ipObjParam.getParameters().put("Name", obj.getName());

			String[] domains = obj.getAddresses();

			String args = StringUtils.join(domains, ";");

			ipObjParam.getParameters().put("Domain", args);

			config = getConfigManager().addConfig(
					"000004", null, ipObjParam);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();

			String nm = obj.getName();
			if (nm == null || "".equals(nm.trim())) {
				nm = "EmptyDomainName";
			}
			params.put("Name", nm);

			String[] domains = obj.getAddresses();

			String args = StringUtils.join(domains, ";");

			params.put("Domain", args);

			params.put("Description", "");

			config = getConfigManager().updateConfig(
					"000004", obj.getId(), params,
					null);
		}

		String result = "";
		if (config != null && config.isSuccess()) {
			return result;
		} else if (config == null) {

			// display an error message
			result = "No config response was returned successfully!";
		} else {

			int errcode = config.getErrcode();
			String maxInfo = PropertiesFactory
					.getMaxInfo("000004DomainObject");
			logger.info("filter max information is " + maxInfo);

			if (errcode == 21) {
				result = "A maximum of domain groups is " + maxInfo + " in ESG.";
			} else if (errcode == 13) {
				result = "This domain group already exists.";
			} else {

				// Codes other than 21 and 13, including 14 and the max-value codes, fall back to
				// text built from the raw errcode and errmsg.
				result = "Err code:" + config.getErrcode() + " , Err Msg:"
						+ config.getErrmsg();

			}

		}

		return result;
	}
}
