/*
 * Translates policy objects to and from the configuration daemon's nested parameter entries, using
 * the inherited config and file managers. Writes build a SubPolicy entry whose children are
 * Routes, FilterPolicy and BypassConditions entries, in that order. Reads walk the same children
 * back: FilterPolicy children become rules, every other child except BypassConditions becomes a
 * route, and bypass exceptions are attached to rules in a second pass. Each exception's sender and
 * recipient address lists travel separately as uploaded files, imported or exported by UID, and
 * the UIDs the daemon returns are written back onto the exception before its entry is built.
 * Failures become message keys on the user context or through addMessage rather than exceptions
 * thrown to callers.
 */
package com.welrizo.esg.server.policy.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.common.setting.system.dto.RuleExceptionDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no instance fields; every method works from its arguments, the static keys below and
 * the inherited managers and logger.
 */
public class PolicyDAOImpl extends ConfigDaemonBaseDaoImpl implements
		PolicyDAO {
	/**
	 * Parameter keys read from FilterPolicy children in getDefaultPolicy and getSubPolicies;
	 * Direction is also used as a key when writing in updateToConfigD. They are non-final statics,
	 * so reassigning one changes the key for every instance.
	 */
	public static String Direction = "Direction";
	public static String ActionObject = "ActionObject";
	public static String ConfigObject = "ConfigObject";
	public static String FilterType = "FilterType";
	/**
	 * Holds the same "Status" key that putRuleValueToMap writes, so a rule's status reads back
	 * under the key it was written with.
	 */
	public static String filterStatus = "Status";
	public static String inbound = "inbound";
	public static String both = "both";
	public static String outbound = "outbound";
	public static String Name = "Name";

	/**
	 * Value of the Type parameter in the show request sent by getHybridSecurity.
	 */
	public static final String Hes_Work_Status = "hes_work_status";

	public PolicyDAOImpl() {
	}

	/**
	 * Deletes each policy's config entry by its UID, then sends a delete import for the sender and
	 * recipient lists of every exception on each rule. A failed response records the daemon's
	 * error and returns at once, so later policies in the list are not touched. A null response
	 * only adds a message, and the loop still goes on to that policy's exceptions and to the next
	 * policy.
	 */
	@Override
	public void deletePolicies(List<PolicyDTO> policies, String ruleSetId,
			UserContext context) {
		ConfigResponse rs = null;
		PolicyDTO policy = null;
		for (Iterator<PolicyDTO> e = policies.iterator(); e.hasNext();) {

			policy = e.next();
			String uid = policy.getUid();

			// Any exception from the config manager is turned into a null response, so it takes
			// the no-response branch below.
			try {
				rs = this.getConfigManager().deleteConfig(ruleSetId, uid);
			} catch (Exception ex) {
				rs = null;
			}

			if (rs == null) {
				logger.warn("delete policy get null response uid = " + uid);
				context.addMessage("error_delete_policy_no_response",
						SeverityType.ERROR);
			} else if (!rs.isSuccess()) {
				ErrorCodeHandler.handleConfigErrorCode(context, rs);
				logger.warn("delete policy fail uid = " + uid);
				return;
			} else {
				logger.debug("delete sub-policy success uid = " + uid);
			}

			// With bDelete true, updateOneException skips address checks and uploads and only
			// sends the existing sender and recipient UIDs with ImportType delete.
			for (Rule rule : policy.getRules()) {
				List<RuleExceptionDTO> exceptions = rule.getExceptions();
				if (exceptions != null) {
					for (RuleExceptionDTO exception : exceptions) {
						updateOneException(context, policy, rule, exception,
								true);
					}
				}

			}
		}

	}

	/**
	 * Joins entries with ";" and no trailing separator: ["a","b","c"] gives "a;b;c", a single
	 * entry is returned unchanged, and an empty list gives an empty string.
	 */
	private String ListToStr(List<String> list) {
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			String p = list.get(i);
			from.append(p);
			if (i < list.size() - 1) {
				from.append(";");

			}

		}
		return from.toString();

	}

	/**
	 * Sends all UIDs in one move request as a semicolon-joined string with the given placement.
	 * Because this method takes no context parameter, errors are reported on the user context
	 * obtained from UserContextToThreadLocalExtractorAdvice.
	 */
	@Override
	public void movePolicies(List<String> uids, String placement, String ruleSetId) {
		ConfigResponse rs = null;

		String uidsStr = ListToStr(uids);

		rs = this.getConfigManager().moveConfig(ruleSetId, uidsStr, placement, null);
		if (rs == null || !rs.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, rs);
			logger.warn("move policy fail ");
			return;
		} else {
			logger.debug("move sub-policy success ");
		}

	}

	/**
	 * put the rules of policyDTO into DynamicParam
	 */
	private List<DynamicParam> putRuleValueToMap(
			List<DynamicParam> ruleDynaPs, PolicyDTO dto,
			Map<String, FilterDTO> allFilters) {
		// Appends one FilterPolicy child per rule to the caller's list and returns that same list.
		// The filter type is not taken from the rule; it is looked up in allFilters by the rule's
		// filter object name.
		List<Rule> rules = dto.getRules();
		for (Rule r : rules) {
			HashMap<String, String> ruleP = new HashMap<String, String>();
			DynamicParam ruleDynaP = new DynamicParam();
			ruleDynaP.getAttributes().put("Name", "FilterPolicy");

			ConfigUtil.putValueToHashMap(ruleP, "Name", r.getName());

			ConfigUtil.putValueToHashMap(ruleP, "Status", r.getStatus());
			// A rule whose filter object is missing from allFilters stops the loop with
			// NoFilterMappingException. Children already appended for earlier rules stay in the
			// list, but both callers catch the exception and return before sending anything.
			if (allFilters.get(r.getFilterObject()) == null) {
				logger.error("No filter named " + r.getFilterObject() + " in filter all Filters:" + allFilters);
				throw new NoFilterMappingException(r.getFilterObject());
			}
			ConfigUtil.putValueToHashMap(ruleP, "FilterType",
					allFilters.get(r.getFilterObject()).getType());
			ConfigUtil.putValueToHashMap(ruleP, "ConfigObject",
					r.getFilterObject());
			ConfigUtil.putValueToHashMap(ruleP, "ActionObject",
					r.getActionObject());
			ConfigUtil.putValueToHashMap(ruleP, "Direction", r.getDirection());
			ruleDynaP.setParameters(ruleP);
			ruleDynaPs.add(ruleDynaP);

		}
		return ruleDynaPs;
	}

	/**
	 * Builds a SubPolicy entry with the general values as its parameters and routes, rules and
	 * exceptions as children, then adds it at the DTO's index under its UID. Every failure ends as
	 * a message, not an exception: a missing filter mapping, a blank name, or a daemon error code
	 * mapped to a message key.
	 */
	@Override
	public void addSubPolicy(PolicyDTO dto, Map<String, FilterDTO> allFilters, String ruleSetId,
			UserContext context) {
		HashMap<String, String> params = new HashMap<String, String>();
		DynamicParam dynamicP = new DynamicParam();
		putGereralValuesIntoMap(params, dto);
		dynamicP.getAttributes().put("Name", "SubPolicy");
		dynamicP.setParameters(params);

		// Read before sending because the error code 21 branch parses this value as an integer to
		// build the message argument.
		String maxInfo = PropertiesFactory.getMaxInfo(ruleSetId + "SubPolicy");
		this.logger.info("policy max information is " + maxInfo);

		String messageKey;
		ConfigResponse rs = null;
		// Children go in this order: routes first, then FilterPolicy rules, then BypassConditions.
		// Reads in getSubPolicies tell them apart by their Name attribute, not by position.
		putRouteValueIntoDynamicParam(dynamicP.getDynamicParams(), dto);

		if (dto.getRules() != null) {
			try {
				this.putRuleValueToMap(dynamicP.getDynamicParams(), dto, allFilters);
			} catch (NoFilterMappingException e) {
				messageKey = "error_filter_name_not_exist";
				addMessage(messageKey, e.getMessage());
				return;
			}
			// putExceptionToMap first pushes changed and deleted exceptions to the daemon, which
			// can fill in sender and recipient UIDs that are then copied into the BypassConditions
			// children. Exceptions are only sent when the DTO has a rule list.
			this.putExceptionToMap(context, dynamicP.getDynamicParams(), dto);
		}
		// This is the Name that putGereralValuesIntoMap stored from dto.getName(); a null or
		// whitespace-only name stops the add with a message and nothing is sent.
		String policyName = dynamicP.getParameters().get("Name");

		if ((policyName == null) || (policyName.trim().equals(""))) {
			messageKey = "error.subpolicy.name.invalid";
			addMessage(messageKey);

		} else {

			// The index is sent as a decimal string, so an index of 4 is sent as "4".
			rs = this.getConfigManager().addConfig(ruleSetId, dto.getUid(),
					dynamicP, Integer.toString(dto.getIndex()));
			if (rs == null) {
				ErrorCodeHandler.handleConfigErrorCode(context, rs);
				logger.warn("add sub policy rule failed ");
			} else if (rs.isSuccess()) {
				logger.debug("add policy success ");
			} else {
				logger.warn("add policy , response error string is : "
						+ rs.getErrmsg());
				int errorCode = rs.getErrcode();
				// Any code listed in ErrorCode_Duplicated_Configure is reported as a name clash
				// before the single codes below are checked.
				if (ConfigUtil.containInArray(
						ConfigConstants.ErrorCode_Duplicated_Configure,
						errorCode)) {
					messageKey = "error_policy_name_exist";
					addMessage(messageKey);
				} else if (errorCode == 21) {

					// The message argument is the configured maximum plus two, so a maxInfo of
					// "10" shows 12. maxInfo must parse as an integer here or parseInt throws
					// NumberFormatException.
					addMessage("error_policy_reach_max", Integer
							.toString(Integer.parseInt(maxInfo) + 2));
				} else if (errorCode == 19) {
					addMessage("error_filter_or_action_deleted_by_other_user",
							SeverityType.ERROR);
				} else {
					addMessage("error_validationserver_unknown_error",
							"configD error occur");
				}
			}

		}

	}

	/**
	 * Sends the general values as the entry's own parameters and rebuilds routes, rules and
	 * exceptions as its children for the entry identified by the DTO's UID. Unlike addSubPolicy,
	 * the child list and the parameter map are built separately and both are passed to
	 * updateConfig.
	 */
	@Override
	public void updateSubPolicy(PolicyDTO dto, Map<String, FilterDTO> allFilters,
			String ruleSetId, UserContext context) {
		List<DynamicParam> dynamicParas = new ArrayList<DynamicParam>();
		ConfigResponse rs = null;

		Map<String, String> params = new HashMap<String, String>();

		// put parameters that need to be added to the first map
		putGereralValuesIntoMap(params, dto);
		putRouteValueIntoDynamicParam(dynamicParas, dto);
		if (dto.getRules() != null) {
			try {
				this.putRuleValueToMap(dynamicParas, dto, allFilters);
			} catch (NoFilterMappingException e) {
				String messageKey = "error_filter_name_not_exist";
				addMessage(messageKey, e.getMessage());
				return;
			}
			this.putExceptionToMap(context, dynamicParas, dto);
		}

		String policyName = params.get("Name");

		if ((policyName == null) || (policyName.trim().equals(""))) {
			String messageKey = "error.subpolicy.name.invalid";
			addMessage(messageKey);
		} else {
			// A position is sent only when the index differs from the one loaded. For example,
			// eldIndex 3 and index 5 send "5", while equal values send null.
			String index = null;
			if (dto.getEldIndex() != dto.getIndex()) {
				index = Integer.toString(dto.getIndex());
			}

			rs = this.getConfigManager().updateConfig(ruleSetId, dto.getUid(),
					params, dynamicParas, index);
			if (rs == null) {
				ErrorCodeHandler.handleConfigErrorCode(context, rs);
				logger.warn("update sub policy rule failed ");
			} else if (rs.isSuccess()) {
				// The deleted-exception lists and changed flags are cleared only after a
				// successful update, so a failed update leaves them set for the next attempt.
				updateExceptionStatus(dto);
				logger.debug("update policy success ");
			} else {
				logger.warn("update policy , response error string is : "
						+ rs.getErrmsg());
				int errorCode = rs.getErrcode();
				if (ConfigUtil.containInArray(
						ConfigConstants.ErrorCode_Duplicated_Configure,
						errorCode)) {
					String messageKey = "error_policy_name_exist";
					addMessage(messageKey);
				} else if (errorCode == 14) {
					addMessage("error_current_item_deleted_by_other_user",
							SeverityType.ERROR);
				} else {
					addMessage("error_validationserver_unknown_error",
							"configD error occur");
				}
			}

		}
	}

	/**
	 * Resets the per-rule tracking that updateRuleException reads. Each delExceptions list becomes
	 * null and every exception's changed flag becomes false, so a later save does not repeat the
	 * same deletions and uploads. A null DTO, null rules and null exception lists are skipped.
	 */
	private void updateExceptionStatus(PolicyDTO dto) {
		if (dto == null) {
			return;
		}
		List<Rule> rules = dto.getRules();
		if (rules == null) {
			return;
		}
		for (Rule r : rules) {
			// clean the record of delete exception list
			r.setDelExceptions(null);

			List<RuleExceptionDTO> exceptions = r.getExceptions();
			if (exceptions == null) {
				continue;
			}

			for (RuleExceptionDTO exception : exceptions) {
				// clear the changed status
				exception.setChanged(false);

			}
		}
	}

	/**
	 * put the rule exceptions of policyDTO into DynamicParam
	 */
	private List<DynamicParam> putExceptionToMap(UserContext context,
			List<DynamicParam> policyDynaPs, PolicyDTO dto) {
		// Runs first so that new or changed exceptions get their sender and recipient UIDs from
		// the daemon before those UIDs are copied into the children below.
		updateRuleException(context, dto);
		List<Rule> rules = dto.getRules();
		if (rules == null) {
			return policyDynaPs;
		}
		for (Rule r : rules) {
			List<RuleExceptionDTO> exceptions = r.getExceptions();
			if (exceptions == null) {
				continue;
			}

			for (RuleExceptionDTO exception : exceptions) {
				HashMap<String, String> exceptionP = new HashMap<String, String>();
				DynamicParam exceptDynaP = new DynamicParam();
				exceptDynaP.getAttributes().put("Name", "BypassConditions");
				// Direction comes from the policy type: inboundPolicy gives Inbound,
				// outboundPolicy gives Outbound, internalPolicy gives Internal, and any other type
				// falls back to Inbound.
				String policyType = dto.getPolicyType();
				String direction = "Inbound";
				if (policyType.equals("inboundPolicy")) {
					direction = "Inbound";
				} else if (policyType.equals("outboundPolicy")) {
					direction = "Outbound";
				} else if (policyType.equals("internalPolicy")) {
					direction = "Internal";
				}
				ConfigUtil.putValueToHashMap(exceptionP, "Direction", direction);
				ConfigUtil.putValueToHashMap(exceptionP,
						"SenderUID", exception.getSenderUId());
				ConfigUtil.putValueToHashMap(exceptionP,
						"RecipientUID",
						exception.getRecipientUId());

				// A null IP group value is sent as an empty string; loadExceptions does the same
				// when it reads IPGroup back.
				ConfigUtil.putValueToHashMap(exceptionP, "IPGroup",
						exception.getIpGroups() == null ? "" : exception
								.getIpGroups());

				// PolicyName and RuleName tie the exception to its rule; loadExceptions matches on
				// RuleName when reading.
				ConfigUtil.putValueToHashMap(exceptionP, "PolicyName",
						dto.getName());
				ConfigUtil.putValueToHashMap(exceptionP, "RuleName",
						r.getName());

				exceptDynaP.setParameters(exceptionP);
				policyDynaPs.add(exceptDynaP);
			}
		}
		return policyDynaPs;
	}

	/**
	 * Uploads only exceptions flagged as changed and sends a delete for every entry in the rule's
	 * delExceptions list. Unchanged exceptions send no request, so their stored UIDs are kept as
	 * they are.
	 */
	private void updateRuleException(UserContext context, PolicyDTO policy) {
		List<Rule> rules = policy.getRules();
		if (rules == null) {
			return;
		}

		for (Rule rule : rules) {
			List<RuleExceptionDTO> exceptions = rule.getExceptions();
			if (exceptions != null) {
				for (RuleExceptionDTO exception : exceptions) {
					if (exception.isChanged()) {
						this.updateOneException(context, policy, rule,
								exception, false);
					}
				}
			}

			List<RuleExceptionDTO> delExcepts = rule.getDelExceptions();
			if (delExcepts != null) {
				for (RuleExceptionDTO exception : delExcepts) {
					this.updateOneException(context, policy, rule, exception,
							true);
				}
			}
		}
	}

	/**
	 * Handles one exception as two daemon requests, one for the sender list and one for the
	 * recipient list. When adding or updating, each list must hold 1 to 8 addresses and both
	 * uploads must return a non-empty file ID. Any failed check adds a message and returns before
	 * either request is sent. A returned UID is stored only where the exception had a blank one,
	 * so an existing UID is never overwritten.
	 */
	private void updateOneException(UserContext context, PolicyDTO policy,
			Rule rule, RuleExceptionDTO exception, boolean bDelete) {
		String fileID_sender = null;
		if (!bDelete) {
			List<String> senders = exception.getSenderEmailList();
			if (senders == null || senders.isEmpty()) {
				this.addMessage("error_policy_rule_exception_sender_required");
				this.logger.warn("updateOneException(): senders is null");
				return;
			}
			// Eight is the limit for each list. A list of 8 entries passes, while 9 entries add
			// error_policy_rule_exception_sender_max with "8" as the argument.
			if (senders.size() > 8) {
				this.addMessage(
						"error_policy_rule_exception_sender_max",
						String.valueOf(8));
				this.logger.warn("updateOneException(): senders is more than maximum number.");
				return;
			}

			fileID_sender = this.uploadListToProxy(senders);
		}

		String fileID_recipient = null;
		if (!bDelete) {
			List<String> recipients = exception.getRecipientEmailList();
			if (recipients == null || recipients.isEmpty()) {
				this.addMessage("error_policy_rule_exception_recipient_required");
				this.logger.warn("updateOneException(): recipients is null.");
				return;
			}
			if (recipients.size() > 8) {
				this.addMessage(
						"error_policy_rule_exception_recipient_max",
						String.valueOf(8));
				this.logger.warn("updateOneException(): recipients is more than maximum number.");
				return;
			}
			fileID_recipient = this.uploadListToProxy(recipients);
		}

		// uploadListToProxy returns null when the upload throws, and this check turns that into a
		// message.
		if (!bDelete
				&& (fileID_sender == null || fileID_sender.length() == 0
						|| fileID_recipient == null || fileID_recipient
						.length() == 0)) {
			this.addMessage("error_policy_rule_exception_upload_file");
			this.logger.warn("updateOneException(): upload file was failed");
			return;
		}

		// On delete both file IDs stay null, and updateToConfigD sends them as empty strings.
		String new_uid = updateToConfigD(context, policy, rule, exception,
				bDelete, "Sender", fileID_sender);

		String s_uid = exception.getSenderUId();
		if (s_uid == null || s_uid.trim().length() == 0) {
			exception.setSenderUId(new_uid);
		}

		new_uid = updateToConfigD(context, policy, rule, exception, bDelete,
				"Recipient", fileID_recipient);
		String r_uid = exception.getRecipientUId();
		if (r_uid == null || r_uid.trim().length() == 0) {
			exception.setRecipientUId(new_uid);
		}

	}

	/**
	 * Sends an import request of type policy_rule_bypass_condition for one side of an exception:
	 * "Sender" selects the sender UID, and any other mailDirect value selects the recipient UID.
	 * Parameters go into a LinkedHashMap, so they keep their insertion order. On success with
	 * parameters, the response's UID parameter is returned; otherwise the UID that was sent comes
	 * back, which is an empty string when the exception had none.
	 */
	private String updateToConfigD(UserContext context, PolicyDTO policy,
			Rule rule, RuleExceptionDTO exception, boolean bDelete,
			String mailDirect, String fileID) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action", "import");
		parameters.put("type",
				"policy_rule_bypass_condition");
		// ImportType is "delete" for removals and an empty string for adds and updates.
		if (bDelete) {
			parameters.put("ImportType", "delete");
		} else {
			parameters.put("ImportType", "");
		}
		String UID;
		if (mailDirect.equals("Sender")) {
			UID = exception.getSenderUId();
		} else {
			UID = exception.getRecipientUId();
		}

		// A null UID is sent as an empty string; updateOneException then replaces a blank UID on
		// the exception with the one returned.
		if (UID == null) {
			UID = "";
		}
		parameters.put("UID", UID);
		String policyType = policy.getPolicyType();
		String direction = "Inbound";

		// Uses the same mapping as putExceptionToMap, defaulting to Inbound.
		if (policyType.equals("inboundPolicy")) {
			direction = "Inbound";
		} else if (policyType.equals("outboundPolicy")) {
			direction = "Outbound";
		} else if (policyType.equals("internalPolicy")) {
			direction = "Internal";
		}
		parameters.put(PolicyDAOImpl.Direction, direction);

		parameters.put("MailDirection", mailDirect);
		parameters.put("PolicyName", policy.getName());
		parameters.put("RuleName", rule.getName());
		if (fileID == null) {
			fileID = "";
		}
		parameters.put("FileID", fileID);

		ConfigResponse response = getConfigManager().getResponse(attributes,
				parameters);

		if (response == null || !response.isSuccess()) {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("Exception updateToConfigD(): commnunication to configD was failed. ");
		} else {
			HashMap<String, String> pars = response.getContent()
					.getParameters();

			if (pars != null && pars.size() > 0) {
				UID = pars.get("UID");
			}

		}
		return UID;
	}

	/**
	 * Writes the list as UTF-8 lines, uploads it through the file manager and returns the file ID.
	 * A failed upload is logged and gives null, and the stream is closed in either case.
	 */
	private String uploadListToProxy(List<String> emailList) {
		String fileId = null;
		InputStream in = null;
		in = listToStream(emailList);
		try {

			fileId = getFileManager().uploadFile(in);
		} catch (Exception ex) {
			logger.error(ex, ex);
			logger.error("Upload the Personal Allow List Fail!"
					+ ex.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error(e, e);
					logger.error("Upload the Personal Allow List Fail!"
							+ e.getMessage());
				}
			}
		}
		return fileId;
	}

	/**
	 * Produces an in-memory UTF-8 stream with each entry followed by CRLF, so ["first", "second"]
	 * gives "first\r\nsecond\r\n". A null list gives an empty stream. A write error is logged, and
	 * whatever bytes reached the buffer are still returned.
	 */
	public InputStream listToStream(List<String> list) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));

			if (list != null) {
				int i = 0;
				for (String key : list) {
					i++;
					writer.write(key);
					writer.write("\r\n");
				}
			}

		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
		} finally {
			// Closing the writer flushes the BufferedWriter into out; the bytes copied by
			// toByteArray below are only complete after that close.
			try {
				if (writer != null) {
					writer.close();
				}
				out.close();
			} catch (IOException e) {
				logger.error(e, e);
				e.printStackTrace();
			}
		}
		InputStream in = new ByteArrayInputStream(out.toByteArray());
		return in;
	}

	/**
	 * Fills the entry's own parameters from the DTO and returns the same map. Mode and Notice are
	 * written only when non-null, and Position only when it has non-whitespace text. EnableNotice
	 * is always written, as "enable" or "disable".
	 */
	private Map<String, String> putGereralValuesIntoMap(Map<String, String> params,
			PolicyDTO dto) {
		List<AddressRoute> routes = new ArrayList<AddressRoute>();

		ConfigUtil.putValueToHashMap(params, "Name", dto.getName());
		ConfigUtil.putValueToHashMap(params, "Status", dto.getStatus());
		ConfigUtil.putValueToHashMap(params, "Description", dto.getDescription());

		if (dto.getMode() != null) {
			ConfigUtil.putValueToHashMap(params, "Mode", dto.getMode());
		}

		if (dto.getNotice() != null) {
			ConfigUtil.putValueToHashMap(params, "Notice", dto.getNotice());
		}

		if ((dto.getPosition() != null) && (!dto.getPosition().trim().equals(""))) {
			ConfigUtil.putValueToHashMap(params, "Position", dto.getPosition());
		}

		if (dto.isEnableNotice()) {
			ConfigUtil.putValueToHashMap(params, "EnableNotice", "enable");
		} else {
			ConfigUtil.putValueToHashMap(params, "EnableNotice", "disable");
		}

		return params;
	}

	/**
	 * Appends one Routes child per address route, holding the From and To addresses with their
	 * types and user directory types. A null route list adds nothing. On read, a child whose Name
	 * is neither FilterPolicy nor BypassConditions is rebuilt as a route.
	 */
	private void putRouteValueIntoDynamicParam(List<DynamicParam> dynamicPs,
			PolicyDTO dto) {
		List<AddressRoute> routes = dto.getRoutes();
		if (routes == null) {
			return;
		}
		for (AddressRoute r : routes) {
			HashMap<String, String> routeP = new HashMap<String, String>();
			DynamicParam routeDynaP = new DynamicParam();
			routeDynaP.getAttributes().put("Name", "Routes");

			ConfigUtil.putValueToHashMap(routeP, "FromType", r.getFromType());
			ConfigUtil.putValueToHashMap(routeP, "FromUserDirectoryType", r
					.getFromUserDirectoryType());
			String fromAddress = "";
			String userDirectoryType = "";
			fromAddress = r.getFrom();
			userDirectoryType = r.getFromUserDirectoryType();

			String toAddress = "";
			String toUserDirectoryType = "";
			toAddress = r.getTo();
			toUserDirectoryType = r.getToUserDirectoryType();

			ConfigUtil.putValueToHashMap(routeP, "From", fromAddress);
			ConfigUtil.putValueToHashMap(routeP, "FromUserDirectoryType", userDirectoryType);

			ConfigUtil.putValueToHashMap(routeP, "ToType", r.getToType());
			ConfigUtil.putValueToHashMap(routeP, "ToUserDirectoryType", r
					.getToUserDirectoryType());
			ConfigUtil.putValueToHashMap(routeP, "To", toAddress);
			ConfigUtil.putValueToHashMap(routeP, "ToUserDirectoryType", toUserDirectoryType);
			routeDynaP.setParameters(routeP);
			dynamicPs.add(routeDynaP);
		}
	}

	/**
	 * Loads the default policy for a policy type from the ruleset chosen below and rebuilds it as
	 * a global PolicyDTO with index 0. Only the first returned entry is used: its children become
	 * rules and routes, and bypass exceptions are attached afterwards by loadExceptions. Returns
	 * null when the request fails or returns no entries.
	 */
	@Override
	public PolicyDTO getDefaultPolicy(String policyType, UserContext context) {
		PolicyDTO policy = null;
		ConfigResponse rs = null;
		String ruleSetId = null;

		// Six policy types each select a fixed ruleset id. An unmatched type leaves ruleSetId
		// null, which is passed to getConfig as is.
		if (policyType.equals("inboundPolicy")) {
			ruleSetId = "000018";
		} else if (policyType.equals("outboundPolicy")) {
			ruleSetId = "000027";
		} else if (policyType.equals("internalPolicy")) {
			ruleSetId = "000032";
		} else if (policyType.equals("TruEmailDLPInboundPolicy")) {
			ruleSetId = "000041";
		} else if (policyType.equals("TruEmailDLPOutboundPolicy")) {
			ruleSetId = "000042";
		} else if (policyType.equals("TruEmailDLPInternalPolicy")) {
			ruleSetId = "000043";
		}

		rs = this.getConfigManager().getConfig(ruleSetId, null, null);

		String uid;
		String name;
		String status;
		HashMap<String, String> attributes;
		HashMap<String, String> params;
		if ((rs == null) || (!rs.isSuccess())) {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("get  sub-policies fail ");
		} else {
			List<DynamicParam> policies = rs.getDynamicParamInConfigParam();
			if (policies != null && policies.size() > 0) {
				List<AddressRoute> routes = new ArrayList<AddressRoute>();
				List<Rule> rules = new ArrayList<Rule>();

				AddressRoute route = null;
				Rule rule = null;

				DynamicParam param = policies.get(0);
				attributes = param.getAttributes();
				params = param.getParameters();

				String policyUid = attributes.get("UID");

				String policyName = null;
				String status1 = null;
				String description1 = null;
				String mode1 = null;
				String notice1 = null;
				String position1 = null;
				String enableNotice1 = null;

				if (params != null) {
					policyName = params.get("Name");
					status1 = params.get("Status");
					description1 = params.get("Description");
					mode1 = params.get("Mode");
					notice1 = params.get("Notice");
					position1 = params.get("Position");
					enableNotice1 = params.get("EnableNotice");
				}
				List<DynamicParam> ruleAndRoutes = param.getDynamicParams();

				DynamicParam param1 = null;
				HashMap<String, String> attributes1 = null;
				HashMap<String, String> params1 = null;

				// Rule indices start at 1 and are assigned before incrementing. Route indices
				// start at 0 but are incremented before use, so the first route also gets 1. For
				// example, two rules and one route give rule indices 1 and 2 and route index 1.
				int ruleIndex = 1;
				int routeIndex = 0;
				if (ruleAndRoutes != null) {
					for (int j = 0; j < ruleAndRoutes.size(); j++) {
						param1 = ruleAndRoutes.get(j);
						attributes1 = param1.getAttributes();
						params1 = param1.getParameters();

						// Each rule or route gets a fresh temporary UID from PolicyDTO rather than
						// one read from the child's parameters.
						uid = PolicyDTO.getTempUid();
						String ruleOrRoutesName;
						ruleOrRoutesName = attributes1.get("Name");
						if (ruleOrRoutesName.equals("FilterPolicy")) {
							rule = null;

							status = params1.get(filterStatus);
							name = params1.get(Name);
							String configObjectName = params1.get(ConfigObject);
							String actionObjectName = params1.get(ActionObject);
							String direction = params1.get(Direction);
							String type = params1.get(FilterType);

							rule = new Rule(name, status, uid,
									configObjectName, actionObjectName,
									direction, type, name, null);
							rule.setIndex(ruleIndex);
							// Marks built-in rules as defaults. Five filter types always qualify;
							// urlfilter qualifies only when named URL Analysis; spoof and
							// attachment qualify only under inboundPolicy with their fixed names,
							// compared case-insensitively.
							if (type.equals("asa") || type.equals("welrizo")
									|| type.equals("disclaimer")
									|| type.equals("cbf")
									|| type.equals("threat_scope")) {
								rule.setAsDefault(true);
							} else if (type.equals("urlfilter")
									&& name
											.equalsIgnoreCase("URL Analysis")) {
								rule.setAsDefault(true);
							} else if (type.equals("spoof")
									&& name
											.equalsIgnoreCase("Antispoof")
									&& (policyType
											.equals("inboundPolicy"))) {
								rule.setAsDefault(true);
							} else if (type.equals("attachment")
									&& name
											.equalsIgnoreCase("Email Attachment")
									&& (policyType
											.equals("inboundPolicy"))) {
								rule.setAsDefault(true);
							}
							ruleIndex++;
							rules.add(rule);

						} else if (!ruleOrRoutesName
								.equals("BypassConditions")) {
							routeIndex++;
							route = null;
							String fromType = params1.get("FromType");
							String toType = params1.get("ToType");

							String fromUserDirectoryType = params1.get("FromUserDirectoryType");
							String toUserDirectoryType = params1.get("ToUserDirectoryType");
							String from = params1.get("From");
							String to = params1.get("To");
							route = new AddressRoute(policyUid, routeIndex,
									uid, fromType, toType, fromUserDirectoryType,
									toUserDirectoryType, from, to);
							// For domain_group types, the raw From or To value is also stored as
							// the route's domain.
							if (fromType != null
									&& fromType
											.equalsIgnoreCase("domain_group")) {
								route.setFromDomain(from);
							}
							if (toType != null
									&& toType
											.equalsIgnoreCase("domain_group")) {
								route.setToDomain(to);
							}

							routes.add(route);
						}

					}

					policy = new PolicyDTO(policyUid, policyName, description1,
							0, status1, rules, routes);
					policy.setGlobal(true);
					if (mode1 != null) {
						policy.setMode(mode1.trim());
					}
					policy.setNotice(notice1);
					policy.setPosition(position1);
					// EnableNotice becomes true only for the exact value "enable" and false for
					// any other value; a missing value leaves the DTO's default.
					if (enableNotice1 != null) {
						policy.setEnableNotice(enableNotice1.equals("enable"));
					}

				} else {

					// The mode, notice, position and EnableNotice values are applied on this
					// branch too, where the entry has no child entries.
					policy = new PolicyDTO(policyUid, policyName, description1,
							0, status1, null, null);
					if (mode1 != null) {
						policy.setMode(mode1.trim());

					}
					policy.setGlobal(true);
					policy.setNotice(notice1);
					policy.setPosition(position1);
					if (enableNotice1 != null) {
						if (enableNotice1.equals("enable")) {
							policy.setEnableNotice(true);
						} else {
							policy.setEnableNotice(false);
						}
					}
				}

				// load personal allow list
				this.loadExceptions(context, param, policy);

			}
			this.logger.debug("get sub-policies successful");

		}

		return policy;
	}

	/**
	 * Loads every sub-policy of a policy type, parsing each entry the same way as getDefaultPolicy
	 * but keeping only Name, Status and Description from the entry's own parameters. Returns null
	 * when the request fails and an empty list when it succeeds with no entries.
	 */
	@Override
	public List<PolicyDTO> getSubPolicies(String policyType, UserContext context) {
		List<PolicyDTO> polices = null;
		ConfigResponse rs = null;
		String ruleSetId = null;

		// Only the three plain policy types map to a ruleset id; any other type sends a null id.
		if (policyType.equals("inboundPolicy")) {
			ruleSetId = "000019";
		} else if (policyType.equals("outboundPolicy")) {
			ruleSetId = "000028";
		} else if (policyType.equals("internalPolicy")) {
			ruleSetId = "000033";
		}

		rs = this.getConfigManager().getConfig(ruleSetId, null, null);

		String uid;
		String name;
		String status;
		HashMap<String, String> attributes;
		HashMap<String, String> params;
		if ((rs == null) || (!rs.isSuccess())) {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("get  sub-policies fail ");
		} else {
			polices = new ArrayList<PolicyDTO>();
			List<DynamicParam> policies = rs.getDynamicParamInConfigParam();
			PolicyDTO policy;
			if (policies != null) {
				for (int i = 0; i < policies.size(); i++) {
					List<AddressRoute> routes = new ArrayList<AddressRoute>();
					List<Rule> rules = new ArrayList<Rule>();

					AddressRoute route = null;
					Rule rule = null;

					DynamicParam param = policies.get(i);
					attributes = param.getAttributes();
					params = param.getParameters();

					String policyUid = attributes.get("UID");

					String policyName = null;
					String status1 = null;
					String description1 = null;

					if (params != null) {
						policyName = params.get("Name");
						status1 = params.get("Status");
						description1 = params.get("Description");
					}
					List<DynamicParam> ruleAndRoutes = param.getDynamicParams();

					DynamicParam param1 = null;
					HashMap<String, String> attributes1 = null;
					HashMap<String, String> params1 = null;

					// Rule and route numbering restarts for each sub-policy.
					int ruleIndex = 1;
					int routeIndex = 0;
					if (ruleAndRoutes != null) {
						for (int j = 0; j < ruleAndRoutes.size(); j++) {
							param1 = ruleAndRoutes.get(j);
							attributes1 = param1.getAttributes();
							params1 = param1.getParameters();

							uid = PolicyDTO.getTempUid();
							String ruleOrRoutesName;
							ruleOrRoutesName = attributes1
									.get("Name");
							if (ruleOrRoutesName
									.equals("FilterPolicy")) {
								rule = null;

								status = params1.get(filterStatus);
								name = params1.get(Name);
								String configObjectName = params1
										.get(ConfigObject);
								String actionObjectName = params1
										.get(ActionObject);
								String direction = params1.get(Direction);
								String type = params1.get(FilterType);
								rule = new Rule(name, status, uid,
										configObjectName, actionObjectName,
										direction, type, name, null);
								if (type.equals("asa")
										|| type.equals("welrizo")
										|| type.equals("disclaimer")
										|| type.equals("threat_scope")
										|| type.equals("cbf")) {
									rule.setAsDefault(true);
								} else if (type.equals("urlfilter")
										&& name
												.equalsIgnoreCase("URL Analysis")) {
									rule.setAsDefault(true);
								} else if (type.equals("spoof")
										&& name
												.equalsIgnoreCase("Antispoof")
										&& (policyType
												.equals("inboundPolicy"))) {
									rule.setAsDefault(true);
								} else if (type.equals("attachment")
										&& name
												.equalsIgnoreCase("Email Attachment")
										&& (policyType
												.equals("inboundPolicy"))) {
									rule.setAsDefault(true);
								}
								rule.setIndex(ruleIndex);
								ruleIndex++;
								rules.add(rule);

							} else if (!ruleOrRoutesName
									.equals("BypassConditions")) {
								routeIndex++;
								route = null;
								String fromType = params1.get("FromType");
								String toType = params1.get("ToType");

								String fromUserDirectoryType = params1.get("FromUserDirectoryType");
								String toUserDirectoryType = params1.get("ToUserDirectoryType");

								String from = params1.get("From");
								String to = params1.get("To");
								route = new AddressRoute(policyUid,
										routeIndex, uid, fromType, toType,
										fromUserDirectoryType,
										toUserDirectoryType, from, to);
								if (fromType != null
										&& fromType
												.equalsIgnoreCase("domain_group")) {
									route.setFromDomain(from);
								}
								if (toType != null
										&& toType
												.equalsIgnoreCase("domain_group")) {
									route.setToDomain(to);
								}
								routes.add(route);
							}

						}
					}

					// Sub-policy indices start at 2, so the first entry gets 2 and the third gets
					// 4; index 0 is the one getDefaultPolicy assigns.
					policy = new PolicyDTO(policyUid, policyName,
							description1, i + 2, status1, rules, routes);
					polices.add(policy);

					// load personal allow list

					this.loadExceptions(context, param, policy);
				}

			}
			this.logger.debug("get sub-policies successful");
		}

		return polices;
	}

	/**
	 * Turns each BypassConditions child into a RuleExceptionDTO on every rule whose name equals
	 * its RuleName, fetching both address lists by their UIDs. If either list comes back null or
	 * empty, that rule gets no exception for the child and a warning is logged. A null child list
	 * returns at once, which covers the default policy that getDefaultPolicy builds with null
	 * rules.
	 */
	private void loadExceptions(UserContext context,
			DynamicParam policyDParam,
			PolicyDTO policy) {
		List<DynamicParam> paramsList = policyDParam.getDynamicParams();
		if (paramsList == null) {
			return;
		}
		DynamicParam param1 = null;
		HashMap<String, String> attributes1 = null;
		HashMap<String, String> params1 = null;

		for (int j = 0; j < paramsList.size(); j++) {
			param1 = paramsList.get(j);
			attributes1 = param1.getAttributes();
			params1 = param1.getParameters();

			String ruleName;
			ruleName = attributes1.get("Name");
			if (ruleName.equals("BypassConditions")) {
				String senderUId = params1.get("SenderUID");
				String recipientUId = params1.get("RecipientUID");

				String ruleName1 = params1.get("RuleName");
				String ipGroup = params1.get("IPGroup");

				// The lists are fetched again for each matching rule, so two rules with the same
				// name each cost two more export requests and each gets its own exception object.
				for (Rule rl : policy.getRules()) {
					// the exception item belong this rule
					if (rl.getName().equals(ruleName1)) {
						List<String> senderEmailList = this.loadEmailAdds(
								context, senderUId);
						if (senderEmailList == null || senderEmailList.isEmpty()) {
							this.logger.warn("loadExceptions(): get sender email list failed! senderUId="+senderUId);
							continue;
						}
						List<String> recipientEmailList = this.loadEmailAdds(
								context, recipientUId);
						if (recipientEmailList == null || recipientEmailList.isEmpty()) {
							this.logger.warn("loadExceptions(): get recipient email list failed! recipientUId="+recipientUId);
							continue;
						}

						RuleExceptionDTO exception = new RuleExceptionDTO();
						exception.setSenderUId(senderUId);
						exception.setRecipientUId(recipientUId);
						exception.setSenderEmailList(senderEmailList);
						exception.setRecipientEmailList(recipientEmailList);
						exception.setIpGroups(ipGroup == null ? "" : ipGroup);

						// A rule's exception list is created on first use, so rules without bypass
						// children keep a null list.
						List<RuleExceptionDTO> exceptions = rl.getExceptions();
						if (exceptions == null) {
							exceptions = new ArrayList<RuleExceptionDTO>();
							rl.setExceptions(exceptions);
						}
						exceptions.add(exception);
					}
				}

			}
		}

	}

	/**
	 * Exports the address list stored under UID, downloads the file named by the response's FileID
	 * and reads it line by line. Returns null when the request fails, the result is not success,
	 * no parameters or FileID come back, or the download gives no path. A path to a missing or
	 * empty file gives an empty list.
	 */
	List<String> loadEmailAdds(UserContext userContext, String UID) {
		List<String> emailAdds = null;
		HashMap<String, String> attributes = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action", "export");
		parameters.put("type",
				"policy_rule_bypass_condition");
		parameters.put("UID", UID);

		ConfigResponse response = getConfigManager().getResponse(attributes,
				parameters);

		if (response == null || !response.isSuccess()) {
			logger.warn("Fail to get the rule exception list!");
		} else {
			// Besides isSuccess, the result text must equal success, ignoring case.
			if (response.getResult().equalsIgnoreCase("success")) {
				HashMap<String, String> pars = response.getContent()
						.getParameters();

				if (pars != null && pars.size() > 0) {
					String filePaht = getTempFilePath(userContext, pars.get("FileID"));
					if (filePaht != null) {
						emailAdds = readListFromFile(filePaht);
					}
				}

			}
		}
		return emailAdds;
	}

	/**
	 * Downloads fileID through the file manager and returns the local path it reports, or null for
	 * a null fileID; userContext is not used.
	 */
	private String getTempFilePath(UserContext userContext, String fileID) {
		String tempPath = null;
		if (fileID == null) {
			return null;
		}
		tempPath = getFileManager().downloadFile(fileID);

		return tempPath;

	}

	/**
	 * Reads UTF-8 lines, one address per line. readLine drops the CRLF endings that listToStream
	 * writes, so an uploaded list reads back unchanged. A read error is logged and the lines read
	 * so far are returned.
	 */
	private List<String> readListFromFile(String filePath) {
		if (filePath == null) {
			return null;
		}
		List<String> emailAdds = new ArrayList<String>();
		File file = new File(filePath);
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), "utf-8"));
				String address = null;
				while ((address = reader.readLine()) != null) {
					emailAdds.add(address);
				}

			} catch (Exception e) {
				logger.error(e, e);
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						logger.error(e, e);
						e.printStackTrace();
					}
				}
			}
		}
		return emailAdds;

	}

	/**
	 * Sends a show request for hes_work_status and returns its Status parameter. Returns null on a
	 * null or failed response or when the response has no parameters, logging the error code when
	 * a response exists.
	 */
	@Override
	public String getHybridSecurity(UserContext context) {
		String status = null;
		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action",
				"show");
		parameters.put("Type", Hes_Work_Status);

		ConfigResponse response = getConfigManager().getResponse(attributes,
				parameters);

		if (response != null && response.isSuccess()) {
			HashMap<String, String> pars = response.getParameters();
			if (pars != null) {
				status = pars.get("Status");
			}
		} else {
			if (response == null) {
				logger.warn("get hes_work_status failed and the response is null");
			} else {
				logger.warn("get hes_work_status failed and the error code is:"
						+ response.getErrcode());
			}

		}
		return status;

	}
}
