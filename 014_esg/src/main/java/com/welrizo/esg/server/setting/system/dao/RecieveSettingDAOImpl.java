/*
 * Reads and writes two groups of mail-receiving settings through the config manager from
 * getConfigManager(): connection control under config id "000006" and relay control under
 * "000008". Each getter fetches one config and copies its flat string parameter map into a new
 * DTO, field by field. Each setter does the reverse: it fills a LinkedHashMap under the same
 * static key constants and sends it in one updateConfig call. Values are converted in a few ways:
 * booleans and ints go through ConfigUtil, int choices index fixed string arrays, and lists become
 * semicolon-joined strings. On failure, ErrorCodeHandler is given the user context, and the
 * getters then return null.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.system.dto.ConnectionControlDTO;
import com.welrizo.esg.common.setting.system.dto.RelayControlDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RecieveSettingDAOImpl extends ConfigDaemonBaseDaoImpl implements
		RecieveSettingDAO {
	/**
	 * Keys of the flat parameter map exchanged with the config manager. Each getter reads, and
	 * each setter writes, under the same constant, so changing a value changes both directions and
	 * must still match the stored config.
	 */
	private static String CurrentConnection = "CurrentConnection";
	private static String Timeout = "Timeout";
	private static String PerformReputation = "PerformReputation";
	private static String ReputationURL = "ReputationURL";
	private static String PerformReverseDNS = "PerformReverseDNS";
	private static String SMTPGreetingDelayTime = "SMTPGreetingDelayTime";
	private static String SMTPGreetingDelay = "SMTPGreetingDelay";
	private static String PerformRDNS = "PerformRDNS";
	private static String SMTPVRFYCommand = "SMTPVRFYCommand";
	private static String HybridSMTPAuth = "HybridSMTPAuth";
	private static String PermitAddressList = "PermitAddressList";
	private static String WelrizoReputationService = "WelrizoReputationService";
	private static String WelrizoReputationLevel = "WelrizoReputationLevel";
	private static String WelrizoReputationCustomValue = "WelrizoReputationCustomValue";
	private static String DisconnectReverseDNSPTRNotThere = "DisconnectReverseDNSPTRNotThere";
	private static String DisconnectReverseDNSPTRNotMatch = "DisconnectReverseDNSPTRNotMatch";
	private static String DisconnectReverseDNSFailureDNSQuery = "DisconnectReverseDNSFailureDNSQuery";
	private static String DisconnectReverseDNSPTRNotMatchEHLO = "DisconnectReverseDNSPTRNotMatchEHLO";

	/**
	 * The setter writes MonitorRBL, MonitorReverseDNS, MonitorSMTPGreetingDelay and
	 * MonitorReputationService only when CurrentEsgFactory.isImplementIn773() is true, but the
	 * getter reads them whenever a parameter map is present.
	 */
	private static String MonitorRBL = "MonitorRBL";
	private static String MonitorReverseDNS = "MonitorReverseDNS";
	private static String MonitorSMTPGreetingDelay = "MonitorSMTPGreetingDelay";
	private static String MonitorReputationService = "MonitorReputationService";
	private static String TlsConnection = "TlsConnection";
	private static String TlsDirection = "TlsDirection";

	/**
	 * The setter writes IPGroup and DomainGroup with the fixed values "TlsIPGroup" and
	 * "TlsDomainGroup", and the getter never reads them. IP and Domain carry the semicolon-joined
	 * TLS lists.
	 */
	private static String IPGroup = "IPGroup";
	private static String IP = "IP";

	private static String DomainGroup = "DomainGroup";
	private static String Domain = "Domain";
	private static String SecurityLevel = "SecurityLevel";
	private static String EncryptionStrength = "EncryptionStrength";

	private static String SMTPPort = "SMTPPort";
	/**
	 * The getter uses this when the stored port is missing or blank; the setter sends whatever
	 * port the DTO holds.
	 */
	private static final String DEFAULT_SMTP_PORT = "25";

	/**
	 * The field name and the stored key differ in case, and HashMap lookups are case-sensitive, so
	 * the literal value is what must match the stored config.
	 */
	private static String SpamHaus = "Spamhaus";

	/**
	 * The array position is the DTO's int reputation level. The setter writes
	 * reputationLevel[level], so level 1 is stored as "medium", and a level outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException before any update is sent.
	 */
	private static String[] reputationLevel = { "conservative", "medium",
			"aggressive", "custom" };

	private static String[] tlsDirection = { "Incoming connection",
			"Outgoing connection", "Both" };

	private static String[] tlsConnection = { "disable", "enable" };

	/**
	 * The same index-to-word scheme applies to encryption strength: 0 is written as "medium" and 1
	 * as "high".
	 */
	private static String[] encryptionStrength = { "medium", "high" };

	private static String SPFCheck = "SPFCheck";

	private static String SPFFail = "SPFFail";
	private static String SPFSoftFail = "SPFSoftFail";
	private static String SPFNeutral = "SPFNeutral";
	private static String SPFTempError = "SPFTempError";
	private static String SPFPermError = "SPFPermError";
	private static String SPFNone = "SPFNone";

	private static String DomainObjectList = "DomainObjectList";
	private static String IPObjectList = "IPObjectList";
	private static String BypassSPFCheck = "BypassSPFCheck";
	private static String BypassSPFWhithinDomainGroup = "BypassSPFWhithinDomainGroup";

	private static String RelayForOutboundMessage = "RelayForOutboundMessage";
	/**
	 * This value is stored under the key "AdditionalOutboundTrusted", which does not match the
	 * field name.
	 */
	private static String AdditionRelayForOutboundMessage = "AdditionalOutboundTrusted";

	/**
	 * On read, these group names are found by substring search; on write, they are joined with
	 * ";", with AdditionRelayGmail placed first.
	 */
	private static String AdditionRelayGmail = "G Suite IP Group";
	private static String AdditionRelay365 = "Office 365 IP Group";
	private static String RelayForInternalMessage = "RelayForInternalMessage";

	/**
	 * Index 0 is stored as "allow" and index 1 as "Trusted IP Addresses". relayInternalType below
	 * holds the same pair for internal senders.
	 */
	private static String[] relayForOutboundMessageType = { "allow",
			"Trusted IP Addresses" };

	private static String[] relayInternalType = { "allow",
			"Trusted IP Addresses" };

	@Override
	public ConnectionControlDTO getConnectionControlDTO(UserContext context) {
		ConnectionControlDTO dto = null;
		ConfigResponse response = this.getConfigManager().getConfig("000006",
				null, null);
		if (response != null && response.isSuccess()) {
			dto = new ConnectionControlDTO();
			HashMap<String, String> pars = response.getParamsInConfigParam();
			if (pars != null) {
				dto.setIpConnections(pars.get(CurrentConnection));
				dto.setTimeout(pars.get(Timeout));
				dto.setEnableCustomRBL(ConfigUtil.stringToBoolean(pars
						.get(PerformReputation)));
				dto.setSpamHaus(pars.get(SpamHaus));
				dto.setRblAddress(pars.get(ReputationURL));
				dto.setEnableLogRbl(ConfigUtil.stringToBoolean(pars
						.get(MonitorRBL)));
				dto.setEnableDns(ConfigUtil.stringToBoolean(pars
						.get(PerformRDNS)));

				dto.setDisconnectReverseDNSPTRNotThere(ConfigUtil
						.stringToBoolean(pars
								.get(DisconnectReverseDNSPTRNotThere)));
				dto.setDisconnectReverseDNSPTRNotMatch(ConfigUtil
						.stringToBoolean(pars
								.get(DisconnectReverseDNSPTRNotMatch)));
				dto.setDisconnectReverseDNSFailureDNSQuery(ConfigUtil
						.stringToBoolean(pars
								.get(DisconnectReverseDNSFailureDNSQuery)));
				dto.setDisconnectReverseDNSPTRNotMatchEHLO(ConfigUtil
						.stringToBoolean(pars
								.get(DisconnectReverseDNSPTRNotMatchEHLO)));

				dto.setEnableLogDns(ConfigUtil.stringToBoolean(pars
						.get(MonitorReverseDNS)));
				dto.setDelayTimeout(pars.get(SMTPGreetingDelayTime));
				dto.setEnableSMTPDelay(ConfigUtil.stringToBoolean(pars
						.get(SMTPGreetingDelay)));
				dto.setEnableLogDel(ConfigUtil.stringToBoolean(pars
						.get(MonitorSMTPGreetingDelay)));
				dto.setIpObjectName(pars.get(PermitAddressList));
				dto.setEnableReputationService(ConfigUtil.stringToBoolean(pars
						.get(WelrizoReputationService)));
				// Passes the same reputationLevel array that the setter indexes into, so reading
				// and writing share one ordering.
				dto.setReputationLevel(ConfigUtil.stringToInt(reputationLevel,
						pars.get(WelrizoReputationLevel)));
				dto.setReputationCustomValue(pars
						.get(WelrizoReputationCustomValue));
				dto.setEnableLogRep(ConfigUtil.stringToBoolean(pars
						.get(MonitorReputationService)));

				// VRFY is enabled unless explicitly configured
				String vrfy = pars.get(SMTPVRFYCommand);
				// A whitespace-only value counts as unset, so "  " still gives true; only a
				// non-blank stored value can turn VRFY off.
				if (vrfy != null && vrfy.trim().length() > 0) {
					dto.setEnableVRFYCommand(ConfigUtil.stringToBoolean(vrfy));
				} else {
					dto.setEnableVRFYCommand(true);
				}

				dto.setEnableHybridSMTPAuth(ConfigUtil.stringToBoolean(pars
						.get(HybridSMTPAuth)));

				// For example, " 2525 " becomes "2525", and null or "  " becomes "25".
				String smtpPort = pars.get(SMTPPort);
				if (smtpPort == null || smtpPort.trim().length() == 0) {
					smtpPort = DEFAULT_SMTP_PORT;
				} else {
					smtpPort = smtpPort.trim();
				}
				dto.setSmtpPort(smtpPort);

				// TLS is enabled unless explicitly configured
				String enableTls = pars.get(TlsConnection);
				if (enableTls != null && enableTls.trim().length() > 0) {
					dto.setTlsConnection(ConfigUtil.stringToBoolean(enableTls));
				} else {
					dto.setTlsConnection(true);
				}

				dto.setTlsDirection(ConfigUtil.stringToInt(pars
						.get(TlsDirection)));

				// Both lists come back through convertStringtoMap, so an absent or empty value
				// leaves the DTO list null rather than an empty map.
				dto.setTlsIpList(convertStringtoMap(pars.get(IP)));
				dto.setTlsDomainList(convertStringtoMap(pars.get(Domain)));

				dto.setSecurityLevel(ConfigUtil.stringToInt(pars
						.get(SecurityLevel)));

				dto.setEncryptionStrength(ConfigUtil.stringToInt(
						encryptionStrength, pars.get(EncryptionStrength)));

				logger.debug("get connection control successful");
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("get connection control fail");
		}
		return dto;
	}

	/**
	 * Splits a semicolon list into an insertion-ordered map in which each item is both key and
	 * value; for example, "a;b;a" gives {a=a, b=b}. A duplicate keeps its first position, and
	 * String.split drops trailing empty items. It returns null, not an empty map, for null or
	 * empty input.
	 */
	public Map<String, String> convertStringtoMap(String in) {
		if (in != null && in.length() > 0) {
			Map<String, String> tmp = new LinkedHashMap<String, String>();
			String[] splited = in.split(";");
			for (int i = 0; i < splited.length; i++) {
				tmp.put(splited[i], splited[i]);
			}
			return tmp;
		} else {
			return null;
		}
	}

	@Override
	public void setConnectionControlDTO(ConnectionControlDTO dto,
			UserContext context) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, CurrentConnection,
				dto.getIpConnections());
		ConfigUtil.putValueToHashMap(params, Timeout, dto.getTimeout());
		ConfigUtil.putValueToHashMap(params, PerformReputation,
				ConfigUtil.booleanToString(dto.isEnableCustomRBL()));
		ConfigUtil
				.putValueToHashMap(params, ReputationURL, dto.getRblAddress());

		ConfigUtil.putValueToHashMap(params, SpamHaus, dto.getSpamHaus());

		// These keys, like the later monitor keys and SMTPPort, are put into the map only when
		// isImplementIn773() is true; otherwise they are left out of the update entirely.
		if (CurrentEsgFactory.isImplementIn773()) {
			ConfigUtil.putValueToHashMap(params, MonitorRBL,
					ConfigUtil.booleanToString(dto.isEnableLogRbl()));
			ConfigUtil.putValueToHashMap(params, PerformRDNS,
					ConfigUtil.booleanToString(dto.isEnableDns()));
		}

		ConfigUtil.putValueToHashMap(params, DisconnectReverseDNSPTRNotThere,
				ConfigUtil.booleanToString(dto
						.isDisconnectReverseDNSPTRNotThere()));
		ConfigUtil.putValueToHashMap(params, DisconnectReverseDNSPTRNotMatch,
				ConfigUtil.booleanToString(dto
						.isDisconnectReverseDNSPTRNotMatch()));
		ConfigUtil.putValueToHashMap(params,
				DisconnectReverseDNSFailureDNSQuery,
				ConfigUtil.booleanToString(dto
						.isDisconnectReverseDNSFailureDNSQuery()));
		ConfigUtil.putValueToHashMap(params, DisconnectReverseDNSPTRNotMatchEHLO,
				ConfigUtil.booleanToString(dto.isDisconnectReverseDNSPTRNotMatchEHLO()));
		
		if (CurrentEsgFactory.isImplementIn773()) {
			ConfigUtil.putValueToHashMap(params, MonitorReverseDNS,
					ConfigUtil.booleanToString(dto.isEnableLogDns()));
		}

		ConfigUtil.putValueToHashMap(params, WelrizoReputationService,
				ConfigUtil.booleanToString(dto.isEnableReputationService()));
		ConfigUtil.putValueToHashMap(params, WelrizoReputationLevel,
				reputationLevel[dto.getReputationLevel()]);
		ConfigUtil.putValueToHashMap(params, WelrizoReputationCustomValue,
				dto.getReputationCustomValue());

		if (CurrentEsgFactory.isImplementIn773()) {
			ConfigUtil.putValueToHashMap(params, MonitorReputationService,
					ConfigUtil.booleanToString(dto.isEnableLogRep()));
		}

		ConfigUtil.putValueToHashMap(params, SMTPGreetingDelay,
				ConfigUtil.booleanToString(dto.isEnableSMTPDelay()));
		ConfigUtil.putValueToHashMap(params, SMTPGreetingDelayTime,
				dto.getDelayTimeout());

		if (CurrentEsgFactory.isImplementIn773()) {
			ConfigUtil.putValueToHashMap(params, MonitorSMTPGreetingDelay,
					ConfigUtil.booleanToString(dto.isEnableLogDel()));
		}

		ConfigUtil.putValueToHashMap(params, SMTPVRFYCommand,
				ConfigUtil.booleanToString(dto.isEnableVRFYCommand()));
		ConfigUtil.putValueToHashMap(params, PermitAddressList,
				dto.getIpObjectName());
		
		ConfigUtil.putValueToHashMap(params, HybridSMTPAuth,
				ConfigUtil.booleanToString(dto.isEnableHybridSMTPAuth()));

		ConfigUtil.putValueToHashMap(params, SMTPVRFYCommand,
				ConfigUtil.booleanToString(dto.isEnableVRFYCommand()));
		ConfigUtil.putValueToHashMap(params, PermitAddressList,
				dto.getIpObjectName());

		if (CurrentEsgFactory.isImplementIn773()) {
			ConfigUtil.putValueToHashMap(params, SMTPPort, dto.getSmtpPort());
		}

		ConfigUtil.putValueToHashMap(params, TlsConnection,
				ConfigUtil.booleanToString(dto.isTlsConnection()));
		// Direction is sent as its decimal int, so 2 becomes "2", whereas reputation level and
		// encryption strength are sent as words.
		ConfigUtil.putValueToHashMap(params, TlsDirection, new Integer(
				dto.getTlsDirection()).toString());

		ConfigUtil.putValueToHashMap(params, IPGroup, "TlsIPGroup");
		// Only the map keys are sent, joined with ";": keys a and b give "a;b", the format that
		// convertStringtoMap splits on read.
		ConfigUtil.putValueToHashMap(params, IP,
				StringUtils.join(dto.getTlsIpList()
						.keySet(), ";"));

		ConfigUtil.putValueToHashMap(params, DomainGroup, "TlsDomainGroup");
		ConfigUtil.putValueToHashMap(params, Domain,
				StringUtils.join(dto
						.getTlsDomainList().keySet(), ";"));

		ConfigUtil.putValueToHashMap(params, SecurityLevel, new Integer(
				dto.getSecurityLevel()).toString());
		ConfigUtil.putValueToHashMap(params, EncryptionStrength,
				encryptionStrength[dto.getEncryptionStrength()]);

		ConfigResponse response = null;
		response = this.getConfigManager().updateConfig("000006", null, params,
				null);

		if (response != null && response.isSuccess()) {
			logger.debug("update connection control success");
		} else {
			// error 121: the SMTP port is not allowed
			if (response != null && 121 == response.getErrcode()) {
				// Error 121 gets its own message and returns early, so the generic
				// ErrorCodeHandler call and the warning log are skipped for it.
				addMessage("error_connectioncontrol_smtp_port_exclude");
				return;
			} else {
				ErrorCodeHandler.handleConfigErrorCode(context, response);
			}
			logger.warn("update connection control fail");
		}
	}

	/**
	 * Writes each map key followed by CRLF, encoded as UTF-8, into memory and returns the bytes as
	 * an input stream; keys a and b give "a\r\nb\r\n". A null map yields an empty stream. After a
	 * write error, the error is logged and the bytes already flushed are still returned.
	 */
	public InputStream listToStream(Map<String, String> map) {

		BufferedWriter writer = null;
		InputStream in = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
			if (map != null) {
				int i = 0;
				for (String key : map.keySet()) {
					i++;
					writer.write(key);
					writer.write("\r\n");
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					// Closing the writer flushes its buffer into out. The byte array must be taken
					// after this step, or buffered keys would be missing from the stream.
					writer.close();
				}
				out.close();
			} catch (IOException e) {
				logger.error(e, e);
				e.printStackTrace();
			}
			in = new ByteArrayInputStream(out.toByteArray());
		}
		return in;
	}

	@Override
	public RelayControlDTO getRelayControlDTO(UserContext context) {
		RelayControlDTO dto = null;
		ConfigResponse response = this.getConfigManager().getConfig("000008",
				null, null);
		if (response != null && response.isSuccess()) {
			dto = new RelayControlDTO();
			HashMap<String, String> pars = response.getParamsInConfigParam();
			dto.setRelayForInternalSender(ConfigUtil.stringToInt(
					relayInternalType, pars.get(RelayForInternalMessage)));
			dto.setRelayForOutboundMessage(ConfigUtil.stringToInt(
					relayForOutboundMessageType, pars.get(RelayForOutboundMessage)));
			
			String additionalOutboundTrustIP = pars.get(AdditionRelayForOutboundMessage);
			// Each outbound trust flag is set by a substring search for its group name, so a value
			// holding both names sets both flags. If the key is absent, both flags keep the DTO's
			// defaults.
			if(additionalOutboundTrustIP != null){
				if(additionalOutboundTrustIP.indexOf(AdditionRelayGmail) != -1){
					dto.setOutboundTrustGmail(true);
				}else{
					dto.setOutboundTrustGmail(false);
				}
				if(additionalOutboundTrustIP.indexOf(AdditionRelay365) != -1){
					dto.setOutboundTrust365(true);
				}else{
					dto.setOutboundTrust365(false);
				}
			}
			
			dto.setBypassSPF(ConfigUtil.stringToBoolean(pars
					.get(BypassSPFCheck)));
			dto.setDomainObjectName(pars.get(BypassSPFWhithinDomainGroup));

			dto.setTrustIpObjectName(pars.get(IPObjectList));
			dto.setNeedCheckSPF(ConfigUtil.stringToBoolean(pars.get(SPFCheck)));

			dto.setRejectFailSPF(ConfigUtil.stringToBoolean(pars.get(SPFFail)));
			dto.setRejectSoftFailSPF(ConfigUtil.stringToBoolean(pars
					.get(SPFSoftFail)));
			dto.setRejectNeutralSPF(ConfigUtil.stringToBoolean(pars
					.get(SPFNeutral)));
			dto.setRejectTempErrorSPF(ConfigUtil.stringToBoolean(pars
					.get(SPFTempError)));
			dto.setRejectPermErrorSPF(ConfigUtil.stringToBoolean(pars
					.get(SPFPermError)));
			dto.setRejectNoneSPF(ConfigUtil.stringToBoolean(pars.get(SPFNone)));
			logger.debug("show relay control successful");
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("get relay control fail");
		}
		return dto;
	}

	@Override
	public void setRelayControlDTO(RelayControlDTO dto, UserContext context) {
		new DynamicParam();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		ConfigUtil.putValueToHashMap(params, SPFCheck,
				ConfigUtil.booleanToString(dto.isNeedCheckSPF()));
		ConfigUtil.putValueToHashMap(params, SPFFail,
				ConfigUtil.booleanToString(dto.isRejectFailSPF()));
		ConfigUtil.putValueToHashMap(params, SPFSoftFail,
				ConfigUtil.booleanToString(dto.isRejectSoftFailSPF()));
		ConfigUtil.putValueToHashMap(params, SPFNeutral,
				ConfigUtil.booleanToString(dto.isRejectNeutralSPF()));
		ConfigUtil.putValueToHashMap(params, SPFTempError,
				ConfigUtil.booleanToString(dto.isRejectTempErrorSPF()));
		ConfigUtil.putValueToHashMap(params, SPFPermError,
				ConfigUtil.booleanToString(dto.isRejectPermErrorSPF()));
		ConfigUtil.putValueToHashMap(params, SPFNone,
				ConfigUtil.booleanToString(dto.isRejectNoneSPF()));

		ConfigUtil.putValueToHashMap(params, BypassSPFCheck,
				ConfigUtil.booleanToString(dto.isBypassSPF()));
		ConfigUtil.putValueToHashMap(params, BypassSPFWhithinDomainGroup,
				dto.getDomainObjectName());

		ConfigUtil.putValueToHashMap(params, RelayForOutboundMessage,
				relayForOutboundMessageType[dto.getRelayForOutboundMessage()]);
		
		// The value stays an empty string when neither group is trusted. When both are trusted,
		// AdditionRelayGmail comes first; the getter's substring checks accept either order.
		String additionlOutboundTrustIP = "";
		if(dto.isOutboundTrust365() && dto.isOutboundTrustGmail()){
			additionlOutboundTrustIP = AdditionRelayGmail +";"+ AdditionRelay365;
		}else if(dto.isOutboundTrust365()){
			additionlOutboundTrustIP = AdditionRelay365;
		}else if(dto.isOutboundTrustGmail()){
			additionlOutboundTrustIP = AdditionRelayGmail;
		}
		ConfigUtil.putValueToHashMap(params, AdditionRelayForOutboundMessage,
				additionlOutboundTrustIP);

		ConfigUtil.putValueToHashMap(params, RelayForInternalMessage,
				relayInternalType[dto.getRelayForInternalSender()]);

		ConfigResponse response = null;
		response = this.getConfigManager().updateConfig("000008", null, params,
				null);

		if (response != null && response.isSuccess()) {
			logger.debug("update Relay control successful");
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("update relay control fail");
		}
	}
}
