/*
 * Reads and writes filtering-engine update schedules and update-server proxy settings through the
 * inherited config manager. getFilteringAgentUpdateDTO fetches config "000024". It turns each
 * engine's parameters on each scan node into an UpdateStatus via setUpdateStatus, then regroups
 * the two result lists with sortResult. updateFilteringAgentNow and reScheduleUpdate send a
 * request and then call getFilteringAgentUpdateDTO again, so callers receive freshly read state
 * rather than their own input. The proxy methods use config "000025", encrypting the password on
 * write and decrypting it on read. Config failures go to ErrorCodeHandler, and the methods return
 * null, except setProxyServerDTO.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.PrxoyServerDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateStatus;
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
 * Data-access implementation whose agent-type labels ("Digital Fingerprints", "Cyren", "Yara
 * Rules", …) must be spelled identically in getFilteringAgentUpdateDTO, setUpdateStatus,
 * sortResult and reScheduleUpdate. The labels both route entries into the spam or virus list and
 * select the parameter keys written back.
 */
public class FilteringAgentUpdateDAOImpl extends ConfigDaemonBaseDaoImpl
		implements FilteringAgentUpdateDAO {

	// Download operation result code definition, start.
	public static final int SUCCEEDED = 0;
	/**
	 * Result codes reported in each engine's "…Result" parameter and matched in
	 * convertResultToMessage. A code not listed here, such as 1 or 12, produces an empty message
	 * rather than an error.
	 */
	public static final int ERROR_SYSTEM_CALL_FAILED = 3;
	public static final int ERROR_CONNECTING = 4;
	public static final int ERROR_AUTHENTICATION = 5;
	public static final int ERROR_RECEIVING = 6;
	public static final int ERROR_LOADING = 7;
	public static final int ERROR_WRONG_VERSION = 8;
	public static final int ERROR_WRONG_OS = 9;
	public static final int ERROR_WRONG_PLATFORM = 10;
	public static final int ERROR_LICENSE_EXPIRED = 11;
	public static final int ERROR_NO_RECORD_OF_REGISTRATION_KEY = 13;
	public static final int ERROR_INVALID_ADDR = 14;
	public static final int ERROR_PAYMENT_OVERDUE = 15;
	public static final int ERROR_DDS_SERVER_DOWN = 16;
	public static final int ERROR_UNKNOWN = 17;
	public static final int ERROR_BADDATABASE = 18;
	public static final int ERROR_NO_DATABASE = 22;
	public static final int ERROR_OPEN_DB_FILE = 24;
	public static final int ERROR_READ_DB_FILE = 25;
	public static final int ERROR_WRITE_DB_FILE = 26;
	public static final int ERROR_ALLOCATE_MEM = 27;
	public static final int ERROR_FEATURE_DISABLED = 28;
	public static final int ERROR_NO_LICENSE = 29;
	public static final int ERROR_CONFIG_PARAM_NOT_EXIST = 33;
	public static final int ERROR_FILENAME_EMPTY = 34;
	public static final int ERROR_OPEN_FILE = 35;
	public static final int ERROR_DOWNLOAD_FAILURE = 36;
	public static final int ERROR_NO_NEW_VERSION = 37;
	public static final int ERROR_DDS_PROTOCOL_PARSER_FAILURE = 38;
	public static final int ERROR_RENAME_FAIL = 39;
	public static final int ERROR_FEATURE_EXPIRED = 42;
	public static final int ERROR_DIFF_FAILURE = 128;
	public static final int ERROR_CLIENT_INIT_FAILURE = 129;
	// Download operation result code definition, end.

	@Override
	public FilteringAgentUpdateDTO getFilteringAgentUpdateDTO() {
		// Stays null when the config call fails, so the early returns below hand null to the
		// caller.
		FilteringAgentUpdateDTO dto = null;

		HashMap<String, String> pars = null;
		HashMap<String, String> attrs = null;
		
		ConfigResponse response = getConfigManager().getConfig(
				"update_status",
				"000024", null, null);
		// A null response is still passed to ErrorCodeHandler with the thread-local user context
		// so it can record an error, and the method returns null instead of a partial DTO.
		if (response == null) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		}

		if (!response.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		}
		
		// Position in allNodes. It is advanced before any continue below, so skipping a node
		// cannot loop forever.
		int index = 0;

		dto = new FilteringAgentUpdateDTO();
		// Two layouts are handled. When dynamic params exist there is one node per scan server,
		// each with its own attributes and parameters. When the list is null, the response's
		// top-level parameters describe a single server.
		List<DynamicParam> allNodes = response.getContent().getDynamicParam();
		
		// if there're more than one Scan Server, loop to retrieve attributes and parameters
		while (true) {
			// With nodes, the loop ends when index passes the last node. Without nodes, it runs
			// exactly once and ends at the break after the engine blocks.
			if (null != allNodes) {
				if (index >= allNodes.size()) {
					break;
				}
				DynamicParam node = allNodes.get(index);
				pars = node.getParameters();
				attrs = node.getAttributes();
				index++;
			} else {
				pars = response.getParameters();
			}
		
			// A node without parameters is skipped but the remaining nodes are still read. In
			// single-server mode there is nothing to read, so the loop ends and the DTO comes back
			// with empty lists.
			if (pars == null || pars.size() <= 0) {
				if (null == allNodes) {
					break;
				}
				continue;
			}

			String serverIP = "";
			if (null != allNodes) {
				// In node mode the server label is the node's "IP" attribute with "(Primary)"
				// appended when its "Name" attribute equals "Master", and "(Secondary)" otherwise.
				// A node lacking "Name" throws a NullPointerException here.
				serverIP = attrs.get("IP");
				String nodeType = attrs.get("Name");
				if (nodeType.equals("Master")) {
					serverIP += "(Primary)";
				} else {
					serverIP += "(Secondary)";
				}
			} else {
				// Single-server mode takes the server label from the "Server" parameter, with no
				// primary or secondary suffix.
				serverIP = pars.get("Server");
			}
			
			// Each block below reads the same nine keys with an engine prefix (Version, Type,
			// Status, Interval, DayOfWeek, UpdateTime, Published, Latest, Result) and hands them
			// to setUpdateStatus. The display label passed decides the target list. Here the DFP
			// keys are shown as "Digital Fingerprints".
			String heuristicVersion = pars.get("DFPVersion");
			String heuristicUpdateType = pars.get("DFPType");
			String heuristicStatus = pars.get("DFPStatus");
			String heuristicInterval = pars.get("DFPInterval");
			String heuristicDayOfWeek = pars.get("DFPDayOfWeek");
			String heuristicUpdateTime = pars.get("DFPUpdateTime");
			String heuristicPublished = pars.get("DFPPublished");
			String heuristicResult = pars.get("DFPResult");
			String heuristicLatestUpdate = pars.get("DFPLatest");
			// Argument order matters: the "Latest" value comes before the "Result" value, matching
			// setUpdateStatus's lastestUpdate and result parameters.
			setUpdateStatus("Digital Fingerprints", serverIP,
					heuristicVersion, heuristicUpdateType, heuristicStatus,
					heuristicInterval, heuristicDayOfWeek,
					heuristicUpdateTime, heuristicPublished,
					heuristicLatestUpdate, heuristicResult, dto);

			String lexiRuleVersion = pars.get("LexiRuleVersion");
			String lexiRuleUpdateType = pars.get("LexiRuleType");
			String lexiRuleStatus = pars.get("LexiRuleStatus");
			String lexiRuleInterval = pars.get("LexiRuleInterval");
			String lexiRuleDayOfWeek = pars.get("LexiRuleDayOfWeek");
			String lexiRuleUpdateTime = pars.get("LexiRuleUpdateTime");
			String lexiRulePublished = pars.get("LexiRulePublished");
			String lexiRuleLatestUpdate = pars.get("LexiRuleLatest");
			String lexiRuleResult = pars.get("LexiRuleResult");
			setUpdateStatus("LexiRules", serverIP, lexiRuleVersion,
					lexiRuleUpdateType, lexiRuleStatus, lexiRuleInterval,
					lexiRuleDayOfWeek, lexiRuleUpdateTime, lexiRulePublished,
					lexiRuleLatestUpdate, lexiRuleResult, dto);

			// The Heuristic-prefixed keys belong to the "Heuristics" label. The block at 124 uses
			// heuristic-named variables for the DFP keys.
			String version = pars.get("HeuristicVersion");
			String updateType = pars.get("HeuristicType");
			String status = pars.get("HeuristicStatus");
			String interval = pars.get("HeuristicInterval");
			String dayOfWeek = pars.get("HeuristicDayOfWeek");
			String updateTime = pars.get("HeuristicUpdateTime");
			String published = pars.get("HeuristicPublished");
			String LatestUpdate = pars.get("HeuristicLatest");
			String heuristicRuleResult = pars.get("HeuristicResult");
			setUpdateStatus("Heuristics", serverIP, version, updateType,
					status, interval, dayOfWeek, updateTime, published,
					LatestUpdate, heuristicRuleResult, dto);

			// The Authentium-prefixed keys are shown under the label "Cyren". reScheduleUpdate
			// maps "Cyren" back to the same Authentium keys, so both places must change together.
			String authentiumVersion = pars.get("AuthentiumVersion");
			String authentiumType = pars.get("AuthentiumType");
			String authentiumStatus = pars.get("AuthentiumStatus");
			String authentiumInterval = pars.get("AuthentiumInterval");
			String authentiumDayOfWeek = pars.get("AuthentiumDayOfWeek");
			String authentiumUpdateTime = pars.get("AuthentiumUpdateTime");
			String authentiumPublished = pars.get("AuthentiumPublished");
			String authentiumLatest = pars.get("AuthentiumLatest");
			String authentiumResult = pars.get("AuthentiumResult");
			setUpdateStatus("Cyren", serverIP, authentiumVersion,
					authentiumType, authentiumStatus, authentiumInterval,
					authentiumDayOfWeek, authentiumUpdateTime,
					authentiumPublished, authentiumLatest, authentiumResult,
					dto);

			String AD_RTSSVersion = pars.get("AD_RTSSVersion");
			String AD_RTSSType = pars.get("AD_RTSSType");
			String AD_RTSSStatus = pars.get("AD_RTSSStatus");
			String AD_RTSSInterval = pars.get("AD_RTSSInterval");
			String AD_RTSSDayOfWeek = pars.get("AD_RTSSDayOfWeek");
			String AD_RTSSUpdateTime = pars.get("AD_RTSSUpdateTime");
			String AD_RTSSPublished = pars.get("AD_RTSSPublished");
			String AD_RTSSLatest = pars.get("AD_RTSSLatest");
			String AD_RTSSResult = pars.get("AD_RTSSResult");
			setUpdateStatus("AD&RTSS", serverIP, AD_RTSSVersion,
					AD_RTSSType, AD_RTSSStatus, AD_RTSSInterval,
					AD_RTSSDayOfWeek, AD_RTSSUpdateTime, AD_RTSSPublished,
					AD_RTSSLatest, AD_RTSSResult, dto);

			String MIDEVersion = pars.get("MIDEVersion");
			String MIDEType = pars.get("MIDEType");
			String MIDEStatus = pars.get("MIDEStatus");
			String MIDEInterval = pars.get("MIDEInterval");
			String MIDEDayOfWeek = pars.get("MIDEDayOfWeek");
			String MIDEUpdateTime = pars.get("MIDEUpdateTime");
			String MIDEPublished = pars.get("MIDEPublished");
			String MIDELatest = pars.get("MIDELatest");
			String MIDEResult = pars.get("MIDEResult");
			setUpdateStatus("MIDE", serverIP, MIDEVersion, MIDEType,
					MIDEStatus, MIDEInterval, MIDEDayOfWeek, MIDEUpdateTime,
					MIDEPublished, MIDELatest, MIDEResult, dto);
			
			String threatNameVersion = pars.get("ThreatNameVersion");
			String threatNameType = pars.get("ThreatNameType");
			String threatNameStatus = pars.get("ThreatNameStatus");
			String threatNameInterval = pars.get("ThreatNameInterval");
			String threatNameDayOfWeek = pars.get("ThreatNameDayOfWeek");
			String threatNameUpdateTime = pars.get("ThreatNameUpdateTime");
			String threatNamePublished = pars.get("ThreatNamePublished");
			String threatNameLatest = pars.get("ThreatNameLatest");
			String threatNameResult = pars.get("ThreatNameResult");
			setUpdateStatus("ThreatName", serverIP, threatNameVersion, threatNameType,
					threatNameStatus, threatNameInterval, threatNameDayOfWeek,
					threatNameUpdateTime, threatNamePublished, threatNameLatest,
					threatNameResult, dto);

			String ICEVersion = pars.get("ICEVersion");
			String ICEType = pars.get("ICEType");
			String ICEStatus = pars.get("ICEStatus");
			String ICEInterval = pars.get("ICEInterval");
			String ICEDayOfWeek = pars.get("ICEDayOfWeek");
			String ICEUpdateTime = pars.get("ICEUpdateTime");
			String ICEPublished = pars.get("ICEPublished");
			String ICELatest = pars.get("ICELatest");
			String ICEResult = pars.get("ICEResult");
			setUpdateStatus("ICE", serverIP, ICEVersion, ICEType, ICEStatus, ICEInterval,
					ICEDayOfWeek, ICEUpdateTime,ICEPublished,ICELatest, ICEResult, dto);

			String scanFlowEngineVersion = pars.get("ScanFlowVersion");
			String scanFlowEngineType = pars.get("ScanFlowType");
			String scanFlowEngineStatus = pars.get("ScanFlowStatus");
			String scanFlowEngineInterval = pars.get("ScanFlowInterval");
			String scanFlowEngineDayOfWeek = pars.get("ScanFlowDayOfWeek");
			String scanFlowEngineUpdateTime = pars.get("ScanFlowUpdateTime");
			String scanFlowEnginePublished = pars.get("ScanFlowPublished");
			String scanFlowEngineLatest = pars.get("ScanFlowLatest");
			String ScanFlowEngineResult = pars.get("ScanFlowResult");
			setUpdateStatus("Scan Flow Engine", serverIP, scanFlowEngineVersion, scanFlowEngineType, scanFlowEngineStatus, scanFlowEngineInterval,
					scanFlowEngineDayOfWeek, scanFlowEngineUpdateTime,scanFlowEnginePublished,scanFlowEngineLatest,ScanFlowEngineResult, dto);		
	
			String appWhiteListVersion = pars.get("AppWhitelistVersion");
			String appWhiteListType = pars.get("AppWhitelistType");
			String appWhiteListStatus = pars.get("AppWhitelistStatus");
			String appWhiteListInterval = pars.get("AppWhitelistInterval");
			String appWhiteListDayOfWeek = pars.get("AppWhitelistDayOfWeek");
			String appWhiteListUpdateTime = pars.get("AppWhitelistUpdateTime");
			String appWhiteListPublished = pars.get("AppWhitelistPublished");
			String appWhiteListLatest = pars.get("AppWhitelistLatest");
			String appWhiteListResult = pars.get("AppWhitelistResult");
			setUpdateStatus("App Whitelist", serverIP, appWhiteListVersion, appWhiteListType, appWhiteListStatus, appWhiteListInterval,
					appWhiteListDayOfWeek, appWhiteListUpdateTime,appWhiteListPublished,appWhiteListLatest,appWhiteListResult, dto);
			
			String appSmartHashVersion = pars.get("AppSmartHashVersion");
			String appSmartHashType = pars.get("AppSmartHashType");
			String appSmartHashStatus = pars.get("AppSmartHashStatus");
			String appSmartHashInterval = pars.get("AppSmartHashInterval");
			String appSmartHashDayOfWeek = pars.get("AppSmartHashDayOfWeek");
			String appSmartHashUpdateTime = pars.get("AppSmartHashUpdateTime");
			String appSmartHashPublished = pars.get("AppSmartHashPublished");
			String appSmartHashLatest = pars.get("AppSmartHashLatest");
			String appSmartHashResult = pars.get("AppSmartHashResult");
			setUpdateStatus("App Smart Hash", serverIP, appSmartHashVersion, appSmartHashType, appSmartHashStatus, appSmartHashInterval,
					appSmartHashDayOfWeek, appSmartHashUpdateTime,appSmartHashPublished,appSmartHashLatest,appSmartHashResult, dto);
		
			String ACIVersion = pars.get("ACIVersion");
			String ACIType = pars.get("ACIType");
			String ACIStatus = pars.get("ACIStatus");
			String ACIInterval = pars.get("ACIInterval");
			String ACIDayOfWeek = pars.get("ACIDayOfWeek");
			String ACIUpdateTime = pars.get("ACIUpdateTime");
			String ACIPublished = pars.get("ACIPublished");
			String ACILatest = pars.get("ACILatest");
			String ACIResult = pars.get("ACIResult");
			setUpdateStatus("ACI", serverIP, ACIVersion, ACIType, ACIStatus, ACIInterval,
					ACIDayOfWeek, ACIUpdateTime,ACIPublished,ACILatest, ACIResult, dto);
		
			String YaraVersion = pars.get("YaraVersion");
			String YaraType = pars.get("YaraType");
			String YaraStatus = pars.get("YaraStatus");
			String YaraInterval = pars.get("YaraInterval");
			String YaraDayOfWeek = pars.get("YaraDayOfWeek");
			String YaraUpdateTime = pars.get("YaraUpdateTime");
			String YaraPublished = pars.get("YaraPublished");
			String YaraLatest = pars.get("YaraLatest");
			String YaraResult = pars.get("YaraResult");
			setUpdateStatus("Yara Rules", serverIP, YaraVersion, YaraType, YaraStatus, YaraInterval,
					YaraDayOfWeek, YaraUpdateTime,YaraPublished,YaraLatest, YaraResult, dto);
		
			// Logged once per processed node, or once in single-server mode.
			logger.debug("show update status  successful");
			// Without a node list the loop has no index to end it, so this break is what stops the
			// single pass.
			if (null == allNodes) {
				break;
			}
		}
		
		// sort all elements
		sortResult(dto);

		// A DTO with both lists sorted. They may be empty if no node carried parameters.
		return dto;
	}

	/**
	 * Rebuilds both lists in a fixed agent-type order, keeping server order within each type.
	 * Every entry after the first of a type is marked duplicated. For example, spam [DFP(A),
	 * Lex(A), Heu(A), DFP(B), Lex(B), Heu(B)] becomes [DFP(A), DFP(B) dup, Lex(A), Lex(B) dup,
	 * Heu(A), Heu(B) dup]. Any type missing from these loops would be dropped from the output.
	 */
	private void sortResult(FilteringAgentUpdateDTO dto) {
		// Tracks whether the current type's first entry has been seen. It must be reset before
		// every type loop, or a type's first entry would wrongly be marked duplicated.
		boolean ifTheFirst = true;

		// sort Spam...
		List<UpdateStatus> spamBefore = dto.getSpamServerStatus();
		List<UpdateStatus> spamAfter = new ArrayList<UpdateStatus>();
		for (UpdateStatus spam : spamBefore) {
			if (spam.getAgentType().equals("Digital Fingerprints")) {
				if (!ifTheFirst) {
					spam.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				spamAfter.add(spam);
			}
		}

		// Reset so the first LexiRules entry is not flagged just because a Digital Fingerprints
		// entry was seen.
		ifTheFirst = true;
		for (UpdateStatus spam : spamBefore) {
			if (spam.getAgentType().equals("LexiRules")) {
				if (!ifTheFirst) {
					spam.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				spamAfter.add(spam);
			}
		}
		ifTheFirst = true;
		for (UpdateStatus spam : spamBefore) {
			if (spam.getAgentType().equals("Heuristics")) {
				if (!ifTheFirst) {
					spam.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				spamAfter.add(spam);
			}
		}
		// Replaces the spam list with the regrouped one. The same UpdateStatus objects are reused,
		// with only the duplicated flag changed.
		dto.setSpamServerStatus(spamAfter);

		// sort Virus...
		List<UpdateStatus> virusBefore = dto.getVirusServerStatus();
		// The virus list follows the same scheme, in the order Cyren, AD&RTSS, MIDE, ThreatName,
		// ICE, Scan Flow Engine, App Whitelist, App Smart Hash, ACI, Yara Rules.
		List<UpdateStatus> virusAfter = new ArrayList<UpdateStatus>();

		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("Cyren")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}

		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("AD&RTSS")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}

		ifTheFirst = true;
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("MIDE")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
		
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("ThreatName")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
	
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("ICE")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
		
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("Scan Flow Engine")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
		
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("App Whitelist")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
		
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("App Smart Hash")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
		
		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("ACI")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}

		ifTheFirst = true;
		for (UpdateStatus virus : virusBefore) {
			if (virus.getAgentType().equals("Yara Rules")) {
				if (!ifTheFirst) {
					virus.setIfDuplicated(true);
				} else {
					ifTheFirst = false;
				}
				virusAfter.add(virus);
			}
		}
		
		// A virus type absent from the loops above would vanish here even though setUpdateStatus
		// added it.
		dto.setVirusServerStatus(virusAfter);
	}

	/**
	 * Maps a numeric result string to display text. A null result gives "", and an unlisted code
	 * gives "". A non-numeric or empty string makes Integer.parseInt throw NumberFormatException,
	 * which aborts building the whole DTO.
	 */
	private static String convertResultToMessage(String result) {
		String message = "";
		if (result != null) {
			int resultValue = Integer.parseInt(result);
			switch (resultValue) {
			case SUCCEEDED:
				message = "Success: New database downloaded";
				break;
			case ERROR_SYSTEM_CALL_FAILED:
				message = "Appliance Failure: Incremental update failed";
				break;
			case ERROR_CONNECTING:
				message = "Network Failure: Could not connect to download server";
				break;
			case ERROR_AUTHENTICATION:
				message = "Download Server Failure: Authentication error";
				break;
			case ERROR_RECEIVING:
				message = "Download Server Failure: Error reading request";
				break;
			case ERROR_LOADING:
				message = "Download Server Failure: Could not load database";
				break;
			case ERROR_WRONG_VERSION:
				message = "Download Server & Internal Failure: Database version is wrong";
				break;
			case ERROR_WRONG_OS:
				message = "Download Server & Internal Failure: Operating system error";
				break;
			case ERROR_WRONG_PLATFORM:
				message = "Download Server Failure: Platform error";
				break;
			case ERROR_LICENSE_EXPIRED:
				message = "Download Server & License Failure: License has expired";
				break;
			case ERROR_NO_RECORD_OF_REGISTRATION_KEY:
				message = "Download Server & License Failure: License key does not exist";
				break;
			case ERROR_INVALID_ADDR:
				message = "Download Server & Internal Failure: Invalid address";
				break;
			case ERROR_PAYMENT_OVERDUE:
				message = "Download Server Failure: Payment overdue";
				break;
			case ERROR_DDS_SERVER_DOWN:
				message = "Download Server & Outage Failure: Download server is currently down";
				break;
			case ERROR_UNKNOWN:
				message = "Download Server Failure: Download error";
				break;
			case ERROR_BADDATABASE:
				message = "Download Server Failure: Database is corrupted";
				break;
			case ERROR_NO_DATABASE:
				message = "Internal Failure: Database does not exist";
				break;
			case ERROR_OPEN_DB_FILE:
				message = "Internal Failure: Could not open the downloaded database";
				break;
			case ERROR_READ_DB_FILE:
				message = "Internal Failure: Could not read the downloaded database into a local file";
				break;
			case ERROR_WRITE_DB_FILE:
				message = "Internal Failure: Could not write the downloaded database into a local file";
				break;
			case ERROR_ALLOCATE_MEM:
				message = "Internal Failure: Could not allocate enough memory to read response from the download server";
				break;
			case ERROR_FEATURE_DISABLED:
				message = "License & Configuration Failure: Specific database update disabled in configuration file";
				break;
			case ERROR_NO_LICENSE:
				message = "License Failure: No license key";
				break;
			case ERROR_CONFIG_PARAM_NOT_EXIST:
				message = "Internal Error: Configuration file corrupted";
				break;
			case ERROR_FILENAME_EMPTY:
				message = "Internal Error: Failed to find file after download";
				break;
			case ERROR_OPEN_FILE:
				message = "Internal Error: Failed to open the response from the download server";
				break;
			case ERROR_DOWNLOAD_FAILURE:
				message = "Network Failure: Partial download or connection dropped";
				break;
			// Although named as an error constant, this code is shown with a "Success" message
			// because the database is already current.
			case ERROR_NO_NEW_VERSION:
				message = "Success: Database is already up to date with the latest version";
				break;
			case ERROR_DDS_PROTOCOL_PARSER_FAILURE:
				message = "Internal Failure: Error while parsing the response from the download server";
				break;
			case ERROR_RENAME_FAIL:
				message = "Internal Failure: Failed to relocate the database for loading";
				break;
			case ERROR_FEATURE_EXPIRED:
				message = "License Failure: License has expired";
				break;
			case ERROR_DIFF_FAILURE:
				message = "Internal Failure: Could not complete processing of downloaded database ";
				break;
			case ERROR_CLIENT_INIT_FAILURE:
				message = "Internal Failure: Incremental update failed";
				break;
			default:
				message = "";
				break;
			}
		}

		return message;
	}

	/**
	 * Converts one engine's raw parameter strings into an UpdateStatus and appends it to the DTO's
	 * spam or virus list according to agentType. published, lastestUpdate and interval are
	 * dereferenced without null checks, so a missing key throws. A missing updateType or dayOfWeek
	 * is treated as 0 when building the schedule text.
	 */
	private void setUpdateStatus(String agentType, String server,
			String version, String updateType, String status, String interval,
			String dayOfWeek,  String updateTime, String published, String lastestUpdate, String result,
			FilteringAgentUpdateDTO dto) {
		String message = convertResultToMessage(result);
		// The shown definition combines the published value with slashes turned into dashes and
		// the version. For example, published "a/b/c" with version "v" becomes "a-b-c/v".
		String lastDefine = published.replace("/", "-") + "/" + version;
		String lastestUpdateTime=lastestUpdate.replace("/", "-");
		

		// interval is required and must hold an integer after trimming. An empty string throws
		// NumberFormatException.
		int inter = Integer.parseInt(interval.trim());
		int type = 0;
		if (updateType != null)
			type = Integer.parseInt(updateType.trim());
		int dayWeek = 0;
		if (dayOfWeek != null)
			dayWeek = Integer.parseInt(dayOfWeek.trim());
		String scheduleTime = "";
		// repeatIn is what the UI later edits. It holds the interval minutes for type 0, "1" for
		// daily, "2" for weekly, and stays "0" for type 3 or an unknown type.
		String repeatIn="0";
		// Type 0 is interval-based. Only the listed minute counts get text, so 60 gives "Every
		// hour" with repeatIn "60", while an unlisted 45 gives empty text but repeatIn "45".
		switch (type) {
		case 0: // by interval
			repeatIn=String.valueOf(inter);
			switch (inter) {
			case 0:
				break;
			case 5:
				scheduleTime = "Every 5 minutes";
				break;

			case 15:
				scheduleTime = "Every 15 minutes";
				break;

			case 30:
				scheduleTime = "Every 30 minutes";
				break;

			case 60:
				scheduleTime = "Every hour";
				break;

			case 120:
				scheduleTime = "Every 2 hours";
				break;

			case 240:
				scheduleTime = "Every 4 hours";
				break;

			case 360:
				scheduleTime = "Every 6 hours";
				break;

			case 480:
				scheduleTime = "Every 8 hours";
				break;

			case 720:
				scheduleTime = "Every 12 hours";
				break;
			default:
				scheduleTime = "";
				break;
			}

			break;

		// Daily schedules append the raw updateTime string, for example "03:30" gives "Every day
		// 03:30".
		case 1: // by day
			scheduleTime = "Every day " + updateTime;
			repeatIn="1";
			break;

		case 2: // by week
			repeatIn="2";
			// Day numbers run from 0 for Sunday to 6 for Saturday. 7 yields no text, and 7 is also
			// the default stored below and in reScheduleUpdate when no day is given.
			switch (dayWeek) {
			case 0:
				scheduleTime = "Every Sun. " + updateTime;
				break;
			case 1:
				scheduleTime = "Every Mon. " + updateTime;
				break;

			case 2:
				scheduleTime = "Every Tue. " + updateTime;
				break;

			case 3:
				scheduleTime = "Every Wed. " + updateTime;
				break;

			case 4:
				scheduleTime = "Every Thu. " + updateTime;
				break;

			case 5:
				scheduleTime = "Every Fri. " + updateTime;
				break;

			case 6:
				scheduleTime = "Every Sat. " + updateTime;
				break;

			case 7:
				scheduleTime = "";
				break;
			default:
				break;

			}
			break;

		case 3: // not schedule
			scheduleTime = "";
			break;

		default:
			break;

		}
		// Interval, day, type, hour and minute are set after construction because the constructor
		// takes only the display fields.
		UpdateStatus updateStatus = new UpdateStatus(server,
				lastestUpdateTime, agentType, lastDefine, status, scheduleTime,
				message);
		if(repeatIn==null || repeatIn.equals(""))repeatIn="0";
		// Stored values keep the raw strings. Only missing or blank ones are replaced by the
		// defaults "7" for the day and "0" for the type.
		if(dayOfWeek==null || dayOfWeek.trim().equals(""))dayOfWeek="7";
		if(updateType==null || updateType.equals(""))updateType="0";
		updateStatus.setInterval(repeatIn);
		updateStatus.setDayOfWeek(dayOfWeek);
		updateStatus.setUpdateType(updateType);
		// updateTime is expected as "hour:minute". For example, "03:30" gives hour "03" and minute
		// "30". Anything that does not split into exactly two parts, including null, falls back to
		// "00" and "00".
		String[] hourMinute = null;
		if (updateTime != null) {
			hourMinute = updateTime.split(":");
		}
		if (hourMinute != null && hourMinute.length == 2) {
			updateStatus.setUpdateHour(hourMinute[0]);
			updateStatus.setUpdateMinute(hourMinute[1]);
		} else {
			updateStatus.setUpdateHour("00");
			updateStatus.setUpdateMinute("00");
		}
		// Three labels go to the spam list and ten to the virus list. Any other label is silently
		// dropped. The getters must already return non-null lists, since entries are added in
		// place before being set back.
		if (agentType.equals("Digital Fingerprints")
				|| agentType.equals("Heuristics")
				|| agentType.equals("LexiRules")) {
			List<UpdateStatus> spamServerStatus = dto
					.getSpamServerStatus();
			spamServerStatus.add(updateStatus);
			dto.setSpamServerStatus(spamServerStatus);
		} else  if (agentType.equals("Cyren") || agentType.equals("AD&RTSS") || agentType.equals("MIDE")
				|| agentType.equals("ICE") || agentType.equals("Scan Flow Engine") 
				|| agentType.equals("App Whitelist") || agentType.equals("App Smart Hash") || agentType.equals("ACI") ||
				agentType.equals("ThreatName") || agentType.equals("Yara Rules")) {
			List<UpdateStatus> virusServerStatus = dto
					.getVirusServerStatus();
			virusServerStatus.add(updateStatus);
			dto.setVirusServerStatus(virusServerStatus);
		}
	}

	@Override
	public FilteringAgentUpdateDTO updateFilteringAgentNow(
			FilteringAgentUpdateDTO dto) {
		// The order of insertion is kept by LinkedHashMap, so AntiVirus is always placed before
		// AntiSpam.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		// "spam" sends UpdateNowC[1] for AntiSpam and UpdateNowC[0] for AntiVirus. Every other
		// value, including null-free non-spam values, swaps them. A null update-now type throws a
		// NullPointerException.
		if (dto.getUpdateNowType().equals("spam")) {
			ConfigUtil.putValueToHashMap(params, "AntiVirus",
					ConfigConstants.UpdateNowC[0]);
			ConfigUtil.putValueToHashMap(params, "AntiSpam",
					ConfigConstants.UpdateNowC[1]);
		} else {
			ConfigUtil.putValueToHashMap(params, "AntiVirus",
					ConfigConstants.UpdateNowC[1]);
			ConfigUtil.putValueToHashMap(params, "AntiSpam",
					ConfigConstants.UpdateNowC[0]);
		}

		// Triggers the immediate update under the "update_status" name used when reading. Failures
		// below return null, as in getFilteringAgentUpdateDTO.
		ConfigResponse response = getConfigManager().signitureUpdate(
				"update_status", params);
		if (response == null) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		}

		if (!response.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			return null;
		}
		
		logger.debug("update now  successful");
		// Returns a re-read status rather than the input DTO, so the caller sees the daemon's
		// state after the request.
		return getFilteringAgentUpdateDTO();
	}

	@Override
	public FilteringAgentUpdateDTO reScheduleUpdate(
			FilteringAgentUpdateDTO dto) {
		// Applies the edited schedule to every status whose agentType equals rescheduleType. It
		// then writes the schedule fields of every known agent, edited or not, into one parameter
		// map sent in a single update. Unedited agents are resent with the values they were read
		// with.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		for (UpdateStatus status : dto.getSpamServerStatus()) {
			// Missing day, minute and hour are defaulted on the DTO itself, so the defaults carry
			// over to later matching statuses in both loops.
			if (dto.getRescheduleType() != null
					&& dto.getRescheduleType().equals(status.getAgentType())) {
				if (dto.getDayOfWeek() == null
						|| dto.getDayOfWeek().equals(""))
					dto.setDayOfWeek("7");
				if (dto.getMinute() == null || dto.getMinute().equals(""))
					dto.setMinute("00");
				if (dto.getHour() == null || dto.getHour().equals(""))
					dto.setHour("00");

				status.setDayOfWeek(dto.getDayOfWeek());
				status.setUpdateHour(dto.getHour());
				status.setUpdateMinute(dto.getMinute());
				// "1" (daily) and "2" (weekly) become the update type with interval "0". Any other
				// value is taken as minutes with type "0", so "120" gives type "0" and interval
				// "120", the inverse of setUpdateStatus's repeatIn. A null repeat interval throws.
				if (dto.getRepeateInterval().equals("1")
						|| dto.getRepeateInterval().equals("2")) {
					status.setUpdateType(dto.getRepeateInterval());
					status.setInterval("0");
				} else {
					status.setUpdateType("0");
					status.setInterval(dto.getRepeateInterval());
				}

				status.setDayOfWeek(dto.getDayOfWeek());

			}

			// Keys written here must match those read in getFilteringAgentUpdateDTO. The time is
			// rejoined as "hour:minute", the inverse of the split in setUpdateStatus.
			if (status.getAgentType().equals("Digital Fingerprints")) {
				ConfigUtil.putValueToHashMap(params, "DFPType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "DFPInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "DFPDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "DFPUpdateTime", status
						.getUpdateHour()
						+ ":" + status.getUpdateMinute());

			}

			if (status.getAgentType().equals("Heuristics")) {
				ConfigUtil.putValueToHashMap(params, "HeuristicType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "HeuristicInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "HeuristicDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "HeuristicUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}

			if (status.getAgentType().equals("LexiRules")) {
				ConfigUtil.putValueToHashMap(params, "LexiRuleType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "LexiRuleInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "LexiRuleDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "LexiRuleUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
		}

		// The virus loop mirrors the spam loop, including the defaults written onto the DTO.
		for (UpdateStatus status : dto.getVirusServerStatus()) {
			if (dto.getRescheduleType() != null
					&& dto.getRescheduleType().equals(status.getAgentType())) {
				if (dto.getDayOfWeek() == null
						|| dto.getDayOfWeek().equals(""))
					dto.setDayOfWeek("7");
				if (dto.getMinute() == null || dto.getMinute().equals(""))
					dto.setMinute("00");
				if (dto.getHour() == null || dto.getHour().equals(""))
					dto.setHour("00");

				status.setDayOfWeek(dto.getDayOfWeek());
				status.setUpdateHour(dto.getHour());
				status.setUpdateMinute(dto.getMinute());
				if (dto.getRepeateInterval().equals("1")
						|| dto.getRepeateInterval().equals("2")) {
					status.setUpdateType(dto.getRepeateInterval());
					status.setInterval("0");
				} else {
					status.setUpdateType("0");
					status.setInterval(dto.getRepeateInterval());
				}
				status.setDayOfWeek(dto.getDayOfWeek());

			}
			// "Cyren" is written back under the Authentium-prefixed keys it was read from.
			if (status.getAgentType().equals("Cyren")) {
				ConfigUtil.putValueToHashMap(params, "AuthentiumType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "AuthentiumInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "AuthentiumDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "AuthentiumUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			if (status.getAgentType().equals("AD&RTSS")) {
				ConfigUtil.putValueToHashMap(params, "AD_RTSSType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "AD_RTSSInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "AD_RTSSDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "AD_RTSSUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			if (status.getAgentType().equals("MIDE")) {
				ConfigUtil.putValueToHashMap(params, "MIDEType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "MIDEInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "MIDEDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "MIDEUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("ThreatName")) {
				ConfigUtil.putValueToHashMap(params, "ThreatNameType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "ThreatNameInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "ThreatNameDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "ThreatNameUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("ICE")) {
				ConfigUtil.putValueToHashMap(params, "ICEType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "ICEInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "ICEDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "ICEUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("Scan Flow Engine")) {
				ConfigUtil.putValueToHashMap(params, "ScanFlowType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "ScanFlowInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "ScanFlowDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "ScanFlowUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("App Whitelist")) {
				ConfigUtil.putValueToHashMap(params, "AppWhitelistType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "AppWhitelistInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "AppWhitelistDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "AppWhitelistUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("App Smart Hash")) {
				ConfigUtil.putValueToHashMap(params, "AppSmartHashType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "AppSmartHashInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "AppSmartHashDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "AppSmartHashUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("ACI")) {
				ConfigUtil.putValueToHashMap(params, "ACIType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "ACIInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "ACIDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "ACIUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
			
			if (status.getAgentType().equals("Yara Rules")) {
				ConfigUtil.putValueToHashMap(params, "YaraType",
						status.getUpdateType());
				ConfigUtil.putValueToHashMap(params, "YaraInterval",
						status.getInterval());
				ConfigUtil.putValueToHashMap(params, "YaraDayOfWeek",
						status.getDayOfWeek());
				ConfigUtil.putValueToHashMap(params, "YaraUpdateTime",
						status.getUpdateHour() + ":" + status.getUpdateMinute());

			}
		}

		// Writes to config "000024", the same id read by getFilteringAgentUpdateDTO, so the
		// re-read below reflects this change.
		ConfigResponse response = getConfigManager().updateConfig(
				"000024",
				null, params, null);
		// A null response and an unsuccessful one share the same path: the error is reported and
		// null is returned.
		if (response == null || !response.isSuccess()) {
			UserContext uc = UserContextToThreadLocalExtractorAdvice
					.getUserContext();
			ErrorCodeHandler.handleConfigErrorCode(uc, response);
			logger.warn("reschedule update fail");
			return null;
		}

		logger.debug("reschedule update successful");
		return getFilteringAgentUpdateDTO();
	}

	/**
	 * Unlike the update methods, this uses the caller-supplied context for error reporting. A
	 * failed call returns null, while a successful call without parameters returns an empty DTO.
	 */
	@Override
	public PrxoyServerDTO getProxyServerDTO(UserContext context) {
		PrxoyServerDTO dto = null;
		// Calls the three-argument getConfig overload with only the config id, unlike the
		// four-argument call used for "000024".
		ConfigResponse response = getConfigManager().getConfig("000025" , null, null);
		if (response == null || !response.isSuccess()) {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("get proxy server information fail");
			return dto;
		}

		dto = new PrxoyServerDTO();
		// Parameter keys here are the same ones setProxyServerDTO writes, so renaming one side
		// breaks the round trip.
		HashMap<String, String> pars = response.getParamsInConfigParam();

		if (pars == null || pars.size() <= 0) {
			return dto;
		}
		
		dto.setServerAddress(pars.get("UpdateServer"));
	
		// Proxy_mode is stored as a string and converted with ConfigUtil, the counterpart of
		// booleanToString in setProxyServerDTO.
		dto.setEnableProxy(ConfigUtil.stringToBoolean(pars.get("Proxy_mode")));
		dto.setPort(pars.get("Port"));
		dto.setProxyServerAddress(pars.get("ProxyServer"));
		dto.setProxyPort(pars.get("ProxyPort"));
		dto.setProxyUsername(pars.get("ProxyUserName"));
		
		String decryptContent;
		// The stored password is encrypted. If decryption throws, the error is logged and the
		// password becomes "", while every other field is still returned.
		try {
			decryptContent = ConfigSecurityUtil.decryptContentWithKey(pars.get("ProxyUserPassword"));
		} catch (Exception e) {
			logger.error("Decrypt PrxoyServerDTO password failed!", e);
			decryptContent = "";
		}
		
		dto.setProxyPassword(decryptContent);
		
		logger.debug("get proxy server  successful");

		return dto;
	}

	@Override
	public PrxoyServerDTO setProxyServerDTO(PrxoyServerDTO dto, UserContext context) {
		// Encrypts the password, sends all proxy fields as one update to config "000025", and
		// returns the input DTO whatever the outcome. Failures are reported only through
		// ErrorCodeHandler or addMessage.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		String encryptContent;
		try {
			// If encryption throws, "" is stored as the password, so saving continues and the old
			// password is replaced.
			encryptContent = ConfigSecurityUtil.encryptContentWithKey(dto.getProxyPassword());
		} catch (Exception e) {
			logger.error("Encrypt PrxoyServerDTO password failed!", e);
			encryptContent = "";
		}
		
		ConfigUtil.putValueToHashMap(params, "UpdateServer", dto.getServerAddress());
		ConfigUtil.putValueToHashMap(params, "Port", dto.getPort());
		ConfigUtil.putValueToHashMap(params, "Proxy_mode", ConfigUtil.booleanToString(dto.isEnableProxy()));
		ConfigUtil.putValueToHashMap(params, "ProxyServer", dto.getProxyServerAddress());
		ConfigUtil.putValueToHashMap(params, "ProxyPort", dto.getProxyPort());
		ConfigUtil.putValueToHashMap(params, "ProxyUserName", dto.getProxyUsername());
		ConfigUtil.putValueToHashMap(params, "ProxyUserPassword", encryptContent);


		ConfigResponse response = getConfigManager().updateConfig(
				"000025",
				                                   null, params, null);
		// A null response is reported through the caller's context. The same input DTO is still
		// returned below.
		if (response == null) {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("save proxy server information fail");
		} else if (!response.isSuccess()) {
			// error code returned when the proxy server cannot be reached
			if (response.getErrcode() == 1801) {
				// Only this error code skips ErrorCodeHandler. Instead it adds a message key
				// through the inherited addMessage.
				addMessage("error_connect_proxy_server");
				logger.warn("save proxy server information fail");
			} else {
				ErrorCodeHandler.handleConfigErrorCode(context, response);
				logger.warn("save proxy server information fail");
			}
		} else {
			logger.debug("save update server setting  successful");
		}
		
		return dto;
	}

}
