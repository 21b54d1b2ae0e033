/*
 * Maps relay entries to and from a single configuration-manager object, which every method here
 * addresses by the same moName. Reads fetch the whole object and turn each top-level dynamic param
 * into a TrueSourceDirectRelayDTO, with its child params becoming TrueSourceIpDTO entries. Add and
 * update build the same two-level DynamicParam tree through getTrueSourceDirectRelayDynamicParam
 * before sending it. Delete and move send only a UID. The hybrid mails value lives as a top-level
 * parameter of the same object. Each write returns "" on success or a logged error message on
 * failure.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.setting.system.dto.TrueSourceDirectRelayDTO;
import com.welrizo.esg.common.setting.system.dto.TrueSourceIpDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TrueSourceIpDAOImpl extends ConfigDaemonBaseDaoImpl implements
		TrueSourceIpDAO {

	public Logger logger = Logger.getLogger(TrueSourceIpDAOImpl.class);

	/**
	 * Returns one DTO per top-level dynamic param. On a null or failed response it reports the
	 * error through ErrorCodeHandler and returns an empty list.
	 */
	@Override
	public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList(
			UserContext uc) {
		List<TrueSourceDirectRelayDTO> list = new ArrayList<TrueSourceDirectRelayDTO>();
		String moName = "000054";

		ConfigResponse configResponse = getConfigManager().getConfig(moName,
				null, null);
		if (configResponse == null || !configResponse.isSuccess()) {
			// The uc argument is overwritten with the thread-local context, so the error handler
			// uses that context rather than the one the caller passed.
			uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
			return list;
		}

		// A successful response that has no config param or no dynamic params is not an error and
		// yields an empty list.
		if (configResponse.getConfigParam() == null
				|| configResponse.getConfigParam().getDynamicParams() == null) {
			return list;
		}

		ConfigParam configParam = configResponse.getConfigParam();

		List<DynamicParam> dynamicParams = configParam.getDynamicParams();
		for (DynamicParam dynamicParam : dynamicParams) {
			list.add(getDynamicParamTrueSourceIpObject(dynamicParam));
		}
		return list;

	}

	/**
	 * Copies the UID and Name attributes, then converts each child param. relay_content is stored
	 * as relayContent for the IP type and as relayGroupName for the group type. For any other type
	 * it is dropped.
	 */
	@SuppressWarnings("unchecked")
	private TrueSourceDirectRelayDTO getDynamicParamTrueSourceIpObject(
			DynamicParam dynamicParam) {

		TrueSourceDirectRelayDTO ret = new TrueSourceDirectRelayDTO();
		ret.setUid(dynamicParam.getAttributes().get("UID"));
		ret.setName(dynamicParam.getAttributes().get("Name"));

		List<TrueSourceIpDTO> trueSourceIpDtoList = new ArrayList<TrueSourceIpDTO>();

		// Starts as an empty DTO, so the result holds a non-null direct relay even when no entry
		// has hop number "1".
		TrueSourceIpDTO directRelayDto = new TrueSourceIpDTO();
		List<DynamicParam> subDynamicParams = dynamicParam.getDynamicParams();
		if (subDynamicParams != null) {
			int l = subDynamicParams.size();
			for (int i = 0; i < l; i++) {
				DynamicParam param = subDynamicParams.get(i);
				TrueSourceIpDTO tmpDto = new TrueSourceIpDTO();
				// Children that lack parameters or attributes are skipped and do not appear in the
				// list.
				if (param == null || param.getParameters() == null
						|| param.getAttributes() == null) {
					continue;
				}
				tmpDto.setRelayType(param.getParameters().get(
						"relay_type"));
				if (Constants.RELAY_TYPE_IP.equals(tmpDto.getRelayType())) {
					tmpDto.setRelayContent(param.getParameters().get(
							"relay_content"));
				} else if (Constants.RELAY_TYPE_GROUP.equals(tmpDto
						.getRelayType())) {
					tmpDto.setRelayGroupName(param.getParameters().get(
							"relay_content"));
				}
				tmpDto.setHopNumber(param.getParameters().get(
						"hop_number"));
				tmpDto.setCustomizedHeaderText(param.getParameters().get(
						"customized_header_text"));
				tmpDto.setName(param.getAttributes()
						.get("Name"));

				trueSourceIpDtoList.add(tmpDto);
				// If several entries have hop "1", the last one wins: for hops "2", "1", "1" the
				// third entry becomes the direct relay.
				if ("1".equals(tmpDto.getHopNumber())) {
					directRelayDto = tmpDto;
				}
			}
		}

		ret.setDirectRelayDto(directRelayDto);
		ret.setTrueSourceIpDtoList(trueSourceIpDtoList);

		return ret;
	}

	/**
	 * Builds the param tree without a UID, since the new entry has none yet. The hybrid service
	 * group is sent with a Position attribute and the four-argument addConfig; other entries go
	 * through plain addConfig.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String addTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto,
			UserContext uc) {
		String ret = "";
		String errorMessage = "";

		String moName = "000054";

		DynamicParam dynamicParam = getTrueSourceDirectRelayDynamicParam(dto,
				false);

		ConfigResponse response = null;
		boolean addfirst = false;
		// The hybrid service group is always placed at the top of the list
		if ("Email Hybrid Service IP Group".equals(dto.getTrueSourceIpDtoList()
				.get(0).getRelayGroupName())) {
			HashMap<String, String> attribute = dynamicParam
					.getAttributes();
			attribute.put("Position", "top");
			dynamicParam.setAttributes(attribute);
			addfirst = true;
		}

		try {
			if (addfirst == true) {
				response = getConfigManager().addConfig(moName, null,
						dynamicParam, "1");
			} else {
				response = getConfigManager().addConfig(moName, null,
						dynamicParam);
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
			errorMessage = "Save True Source Ip fail. Error message : "
					+ ex.getMessage();
			logger.error(errorMessage);
			ret = errorMessage;
		}

		if (response == null) {
			errorMessage = "Save True Source Ip fail. Response is null";
			logger.warn(errorMessage);
			ret = errorMessage;
		} else if (!response.isSuccess()) {
			errorMessage = "Save True Source Ip fail. Error message : "
					+ response.getErrmsg() + " , error code : "
					+ response.getErrcode();
			logger.warn(errorMessage);
			ret = errorMessage;
		}
		return ret;
	}

	/**
	 * Builds a parent param whose Name attribute defaults to "DirectRelay" and which carries UID
	 * only when addUid is true. Each TrueSourceIpDTO becomes a child with four parameters and a
	 * Name attribute that defaults to "MatchCondition". These defaults are written back into the
	 * caller's DTOs. A null drDto yields a param with no attributes and an empty child list.
	 */
	@SuppressWarnings("unchecked")
	private DynamicParam getTrueSourceDirectRelayDynamicParam(
			TrueSourceDirectRelayDTO drDto, boolean addUid) {

		DynamicParam ret = new DynamicParam();

		List<DynamicParam> subList = new ArrayList<DynamicParam>();

		if (drDto != null) {
			// The "".equals check runs first but is null-safe, so a null name also falls through
			// to the default.
			if ("".equals(drDto.getName())
					|| drDto.getName() == null) {
				drDto.setName("DirectRelay");
			}

			HashMap<String, String> drAttributes = new HashMap<String, String>();
			drAttributes.put("Name", drDto.getName());

			if (addUid) {
				drAttributes.put("UID", drDto.getUid());
			}

			ret.setAttributes(drAttributes);

			List<TrueSourceIpDTO> trueSourceIpDtoList = drDto
					.getTrueSourceIpDtoList();
			if (trueSourceIpDtoList != null) {
				int l = trueSourceIpDtoList.size();
				for (int i = 0; i < l; i++) {
					TrueSourceIpDTO dto = trueSourceIpDtoList.get(i);
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("relay_type",
							dto.getRelayType());
					// For relay types other than IP or group, no relay_content key is put at all.
					if (Constants.RELAY_TYPE_IP.equals(dto.getRelayType())) {
						parameters.put("relay_content",
								dto.getRelayContent());
					} else if (Constants.RELAY_TYPE_GROUP.equals(dto
							.getRelayType())) {
						parameters.put("relay_content",
								dto.getRelayGroupName());
					}

					parameters.put("hop_number",
							dto.getHopNumber());
					parameters.put(
							"customized_header_text",
							dto.getCustomizedHeaderText());

					DynamicParam dynamicParam = new DynamicParam();
					dynamicParam.setParameters(parameters);

					if ("".equals(dto.getName())
							|| dto.getName() == null) {
						dto.setName("MatchCondition");
					}
					HashMap<String, String> attributes = new HashMap<String, String>();
					attributes.put("Name", dto.getName());
					dynamicParam.setAttributes(attributes);

					subList.add(dynamicParam);
				}
			}
		}
		ret.setDynamicParams(subList);
		return ret;

	}

	/**
	 * Deletes by the DTO's UID and reports failures with the same empty-or-message return as add.
	 */
	@Override
	public String delTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto,
			UserContext uc) {
		String ret = "";
		String errorMessage = "";

		String moName = "000054";

		ConfigResponse response = null;

		try {
			response = getConfigManager().deleteConfig(moName, dto.getUid());
		} catch (Exception ex) {
			logger.error(ex, ex);
			errorMessage = "Delete True Source Ip failed. Error message : "
					+ ex.getMessage();
			logger.error(errorMessage);
			ret = errorMessage;
		}

		if (response == null) {
			errorMessage = "Delete True Source Ip fail. Response is null ";
			logger.warn(errorMessage);
			ret = errorMessage;
		} else if (!response.isSuccess()) {
			errorMessage = "Delete True Source Ip fail. Error message : "
					+ response.getErrmsg() + " , error code : "
					+ response.getErrcode();
			logger.warn(errorMessage);
			ret = errorMessage;
		}

		return ret;
	}

	/**
	 * The tree is built with the UID, but only its child list is sent. The parent's Name attribute
	 * is not passed to updateConfig, and the UID goes in as a separate argument.
	 */
	@Override
	public String updateTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto,
			UserContext uc) {
		String ret = "";
		String errorMessage = "";

		String moName = "000054";

		DynamicParam dynamicParam = getTrueSourceDirectRelayDynamicParam(dto,
				true);

		ConfigResponse response = null;

		try {
			response = getConfigManager().updateConfig(moName, dto.getUid(),
					null, dynamicParam.getDynamicParams());
		} catch (Exception ex) {
			logger.error(ex, ex);
			errorMessage = "Update True Source Ip failed. Error message : "
					+ ex.getMessage();
			logger.error(errorMessage);
			ret = errorMessage;
		}

		if (response == null) {
			errorMessage = "Update True Source Ip fail. response is null";
			logger.warn(errorMessage);
			ret = errorMessage;
		} else if (!response.isSuccess()) {
			errorMessage = "Update True Source Ip fail. Error message : "
					+ response.getErrmsg() + " , error code : "
					+ response.getErrcode();
			logger.warn(errorMessage);
			ret = errorMessage;
		}
		return ret;
	}

	/**
	 * Passes the first UID and step straight to moveConfig. There is no try/catch here, so an
	 * exception from moveConfig propagates to the caller instead of becoming a returned message.
	 */
	@Override
	public String moveDirectRelay(List<String> uid, String step) {
		String ret = "";
		String errorMessage = "";

		ConfigResponse rs = null;
		String uidsStr = uid.get(0);

		rs = getConfigManager().moveConfig("000054", uidsStr,
				step, null);

		if (rs == null) {
			errorMessage = "Move True Source Ip fail. Response is null";
			logger.warn(errorMessage);
			ret = errorMessage;
		} else if (!rs.isSuccess()) {
			errorMessage = "Move True Source Ip fail. Error message : "
					+ rs.getErrmsg() + " , error code : " + rs.getErrcode();
			logger.warn(errorMessage);
			ret = errorMessage;
		}

		return ret;
	}

	/**
	 * Both bodies are empty. Nothing is buffered in this class, so there is nothing to commit or
	 * roll back.
	 */
	@Override
	public void revert() {
	}

	@Override
	public void commit() {
	}


	/**
	 * Reads the same object as the relay list and returns its hybrid_mails parameter. It returns
	 * "" on a failed response or when the config param or that parameter is missing.
	 */
	@Override
	public String getHybridMails() {
		String moName = "000054";

		ConfigResponse configResponse = getConfigManager().getConfig(moName,
				null, null);
		if (configResponse == null || !configResponse.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, configResponse);
			return "";
		}

		// If there is no config param, "" is returned.
		if (configResponse.getConfigParam() == null) {
			return "";
		}

		ConfigParam configParam = configResponse.getConfigParam();

		if (configParam.getParameters() != null
				&& configParam.getParameters().get("hybrid_mails") != null) {
			// Appending "" turns whatever value the parameter map holds into a String.
			return configParam.getParameters().get("hybrid_mails") + "";
		} else {
			return "";
		}
	}

	/**
	 * Sends only a top-level parameter map with no dynamic params, leaving the relay entries as
	 * they are. Failures here are logged at error level, where the relay methods use warn.
	 */
	@Override
	public String setHybridMails(String hybridMails) {
		String ret = "";
		String errorMessage = "";

		String moName = "000054";

		ConfigResponse response = null;

		Map<String, String> param = new HashMap<String, String>();
		// A null hybridMails is put into the map as a null value, not skipped.
		param.put("hybrid_mails", hybridMails);

		try {
			response = getConfigManager().updateConfig(moName, null, param,
					null);
		} catch (Exception ex) {
			logger.error(ex, ex);
			errorMessage = "Update True Source Ip HES mail failed. Error message : "
					+ ex.getMessage();
			logger.error(errorMessage);
			ret = errorMessage;
		}

		if (response == null) {
			errorMessage = "Update True Source Ip HES mail fail. Error message : response is null";
			logger.error(errorMessage);
			ret = errorMessage;
		} else if (!response.isSuccess()) {
			errorMessage = "Update True Source Ip HES mail fail. Error message : "
					+ response.getErrmsg()
					+ " , error code : "
					+ response.getErrcode();
			logger.error(errorMessage);
			ret = errorMessage;
		}

		return ret;
	}
}
