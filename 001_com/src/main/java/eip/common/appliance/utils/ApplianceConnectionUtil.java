/*
 * Sends an add, register, update or delete request to an appliance manager as an encrypted token
 * over HTTPS, then turns the XML reply into an Appliance object. connectToApplianceMgr builds the
 * token, sends it with EasySslGetClient and, on HTTP 200, hands the body to convertXMLToDTO.
 * convertXMLToDTO first tries the V-series Digester rules and falls back to the X-series rules
 * when that yields nothing. Both parsers fill the Appliance only when the reply status is 0, and
 * otherwise post error keys on the UserContext. Failures are logged and reach callers only as a
 * null result, plus any messages left on the UserContext.
 */
package eip.common.appliance.utils;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.pa.util.httpclient.EasySslGetClient;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;
import com.welrizo.java.eip.common.appliance.Appliance;
import com.welrizo.java.eip.common.appliance.ApplianceBlade;
import com.welrizo.java.eip.common.appliance.ApplianceChassisInfo;
import com.welrizo.java.eip.common.appliance.digester.ApplianceDigester;
import com.welrizo.java.eip.common.appliance.digester.ApplianceDigesterConfigurator;
import com.welrizo.java.eip.common.appliance.digester.ApplianceDigesterConfiguratorXSeries;
import com.welrizo.java.eip.common.appliance.digester.ApplianceDigesterXSeries;
import com.welrizo.java.eip.common.appliance.digester.ProvisioningDigesterXSeriesBlade;
import com.welrizo.java.eip.common.appliance.digester.RegistrationDigester;
import com.welrizo.java.eip.common.appliance.digester.RegistrationDigesterXSeries;
import com.welrizo.java.eip.common.appliance.digester.XSeriesBladeDigester;
import com.welrizo.java.eip.common.appliance.digester.XSeriesChassisDigester;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.bouncycastle.util.encoders.Base64;
import org.xml.sax.SAXException;

/**
 * Holds only static helpers; the shared state is the logger, the ON flag text and the port.
 */
public class ApplianceConnectionUtil {

	/**
	 * Sent inside the token by its enum name; it also decides which extra field follows in the
	 * token, whether the reply is parsed and whether the SSO URL is kept.
	 */
	public static enum Operation {
		Add, Register, Update, Delete
	}

	protected static Logger logger = Logger.getLogger(ApplianceConnectionUtil.class);

	/**
	 * Provisioning flags in a reply count as on only when their text equals this value, ignoring
	 * case; any other text counts as off.
	 */
	private final static String ON = "enabled";

	/**
	 * Port of the registration servlet; it is spliced into every URL that connectToApplianceMgr
	 * builds.
	 */
	private static String EIP_CONNECTION_PORT = "9447";

	public static Appliance convertXMLToDTO(String responseXML, String ip, UserContext uc) {
		Appliance appliance = null;
		if(logger.isDebugEnabled()) logger.debug("inside ApplianceConnectionUtil convertXMLToDTO");
		// The XML is turned into UTF-8 bytes so Digester can read it as a stream. A null
		// responseXML throws here, is logged, and throws again in the fallback, so the method
		// returns null.
		try {
			// Create a new Digester object
			Digester d = new Digester();

			// Convert the xml string into a ByteArrayInputStream for Digester to parse
			ByteArrayInputStream bais = new ByteArrayInputStream(responseXML.getBytes("UTF-8"));
			appliance = parseVSeries(ip, uc, d, bais);

		} catch (SAXException sax) {
			logger.error("SAXException ", sax);
		} catch (IOException io) {
			logger.error("IOException ", io);
		} catch (Exception e) {
			logger.error("Exception ", e);
		} finally {
			// The finally block runs the X-series attempt whenever appliance is still null,
			// whether the V-series attempt threw or parsed a nonzero status. A fresh Digester and
			// stream are needed because the first stream has been read and the first Digester
			// already carries the V-series rules.
			if (appliance == null) {
				try {
					// Create a new Digester object
					Digester d = new Digester();

					// Convert the xml string into a ByteArrayInputStream for Digester to parse
					ByteArrayInputStream bais = new ByteArrayInputStream(responseXML.getBytes("UTF-8"));
					appliance = parseXSeries(ip, uc, d, bais);
				} catch (IOException e) {
					logger.error("SAXException xSer", e);
				} catch (SAXException e) {
					logger.error("IOException xSer", e);
				} catch (Exception e) {
					logger.error("Exception xSer", e);
				}
			}
		}

		return appliance;
	}

	/**
	 * Configures the Digester with V-series rules, parses the stream, and maps the record to an
	 * Appliance only when status is 0; a null record yields null and posts no message.
	 */
	private static Appliance parseVSeries(String ip, UserContext uc, Digester d, ByteArrayInputStream bais) throws IOException, SAXException {
		Appliance appliance = null;
		ApplianceDigesterConfigurator configurator = new ApplianceDigesterConfigurator();
		configurator.configure(d);
		Object o = d.parse(bais);
		ApplianceDigester record = (ApplianceDigester) o;
		if (record != null) {
			int status = record.getStatus();
			if (logger.isDebugEnabled()) logger.debug("xml response status " + status);
			if (status == 0) {
				appliance = new Appliance(ip);

				RegistrationDigester registrationRecord = record.getRegistrationDigestor();
				appliance.setGuid(registrationRecord.getGuid());
				// An empty hostname is replaced with Unknown in the parsed record itself before it
				// is copied to the appliance.
				if (StringUtils.isEmpty(registrationRecord.getHostname())) {
					registrationRecord.setHostname("Unknown");
				}
				appliance.setHostname(registrationRecord.getHostname());

				boolean emailEnabled = registrationRecord.getProvisioningDigestor().getEmail().equalsIgnoreCase(ON);

				boolean filteringOnlyEnabled = registrationRecord.getProvisioningDigestor().getWebDigestor().getFilteringOnly()
						.equalsIgnoreCase(ON);

				boolean fullPolicySourceEnabled = registrationRecord.getProvisioningDigestor().getWebDigestor().getFullPolicySource()
						.equalsIgnoreCase(ON);

				boolean limitedPolicySourceEnabled = registrationRecord.getProvisioningDigestor().getWebDigestor().getLimitedPolicy()
						.equalsIgnoreCase(ON);

				boolean riskVisionEnabled = registrationRecord.getProvisioningDigestor().getWebDigestor().getRiskVision()
						.equalsIgnoreCase(ON);

				// Web counts as enabled through any of the three policy flags; risk vision alone
				// does not enable it.
				boolean webEnabled = (fullPolicySourceEnabled || limitedPolicySourceEnabled || filteringOnlyEnabled);

				// Email and web together give dual, email alone gives esg, and web alone gives rv
				// when risk vision is on, else wsg. With neither enabled, the security mode is
				// left unset.
				if (emailEnabled && webEnabled) {
					appliance.setSecurityMode(Localizer.getMessage("appliance_security_mode_dual"));
				} else if (emailEnabled) {
					appliance.setSecurityMode(Localizer.getMessage("appliance_security_mode_esg"));
				} else if (webEnabled) {
					if (riskVisionEnabled) {
						appliance.setSecurityMode(Localizer.getMessage("appliance_security_mode_rv"));
					} else {
						appliance.setSecurityMode(Localizer.getMessage("appliance_security_mode_wsg"));
					}
				}

				// Only one policy source (or none) can be set
				String policySource = Localizer.getMessage("appliance_policy_source_esg");
				// Precedence is full, then limited, then filtering only, so with full and
				// filtering both on the result is full policy; with none on, the esg default set
				// above remains.
				if (fullPolicySourceEnabled) {
					policySource = Localizer.getMessage("appliance_policy_source_full_policy");
				} else if (limitedPolicySourceEnabled) {
					policySource = Localizer.getMessage("appliance_policy_source_limited_policy");
				} else if (filteringOnlyEnabled) {
					policySource = Localizer.getMessage("appliance_policy_source_filtering_only");
				}
				appliance.setPolicySource(policySource);

				appliance.setApplianceVersion(registrationRecord.getSw_version());
				appliance.setHardware(registrationRecord.getHw_version());
				// A blank or whitespace-only description is replaced by a localized placeholder;
				// otherwise the untrimmed original is stored.
				String description = registrationRecord.getDescription().trim().equals("") ? Localizer
						.getMessage("appliance_list_no_description_provided_vseries") : registrationRecord.getDescription();

				appliance.setDescription(description);
				appliance.setvSeries(true);
				appliance.setSsoUrl(registrationRecord.getUrl());

			} else if (uc != null) {
				// Status codes -1 to -7 each map to one message key, and -4, -5 and -7 pass the IP
				// as a parameter. Any other nonzero code, or a null uc, adds no message and leaves
				// the result null.
				if (status == -1) { // Invalid token
					uc.addMessage("APPLIANCE_INVALID_TOKEN", SeverityType.ERROR);
				} else if (status == -2) { // Timeout
					uc.addMessage("APPLIANCE_TIMEOUT", SeverityType.ERROR);
				} else if (status == -3) { // Internal error
					uc.addMessage("APPLIANCE_INTERNAL_ERROR", SeverityType.ERROR);
				} else if (status == -4) { // Incorrect cluster ID
					uc.addMessage("APPLIANCE_CLUSTER_ID_ERROR", SeverityType.ERROR, new String[] { ip });
				} else if (status == -5) { // Cluster ID not provided
					uc.addMessage("APPLIANCE_CLUSTER_ID_MISSING_ERROR", SeverityType.ERROR, new String[] { ip });
				} else if (status == -6) { // Invalid admin password
					uc.addMessage("APPLIANCE_ADMIN_PASSWORD_WRONG_ERROR", SeverityType.ERROR);
				} else if (status == -7) { // Invalid GUID
					uc.addMessage("APPLIANCE_GUID_WRONG_ERROR", SeverityType.ERROR, new String[] { ip });
				}
			}
		}
		return appliance;
	}

	/**
	 * Returns the parsed appliance for Add, Register and Update on a 200 reply. Returns null for
	 * Delete, for non-200 replies and on any exception, which is logged rather than thrown.
	 */
	public static Appliance connectToApplianceMgr(String ip, String clusterId, String clusterToken, String adminPassword, UserContext uc,
			Operation operationName, String applianceGuid) {
		if(logger.isDebugEnabled()) logger.debug("ApplianceConnectionUtil connectToApplianceMgr function");
		String timestamp;
		String registrationURL;
		String responseXML;
		Appliance appliance = null;
		Random r = new Random();
		int seed = r.nextInt(14) + 7; // 7 to 20
		int keyLen = r.nextInt(18) + 21; // 21 to 38

		try {
			timestamp = getTimestamp();
			// The password is encoded for every operation but only used for Register; an empty
			// password yields an empty string.
			String base64Password = encodeValue(adminPassword);
			// The token reads #time#clusterId#clusterToken#Operation, with the leading # coming
			// from getTimestamp. Register then appends the Base64 admin password, Update or Delete
			// append the appliance GUID, and Add appends nothing; e.g. Update with cluster c1,
			// token t1 and GUID g1 gives #time#c1#t1#Update#g1.
			String plainToken = timestamp + "#" + clusterId + "#" + clusterToken + "#" + operationName;
			if (Operation.Register.equals(operationName)) {
				plainToken = plainToken + "#" + base64Password;
			} else if (Operation.Update.equals(operationName) || Operation.Delete.equals(operationName)) {
				plainToken = plainToken + "#" + applianceGuid; 
			}
			
			String encryptedToken = CryptorUtils.encrypt(plainToken, seed, keyLen);

			// The random seed and key length are put in front of the ciphertext, e.g. 9:30:cipher,
			// and the whole string is Base64 encoded, so each request carries the parameters it
			// was encrypted with.
			String tokenToSend = encodeValue(seed + ":" + keyLen + ":" + encryptedToken);

			registrationURL = "https://" + ip + ":" + EIP_CONNECTION_PORT + "/appmng/servlet/RegistrationDataServlet?token=";

			String url = registrationURL + tokenToSend;

			// The token carries credentials, so only the URL without it is logged
			if(logger.isDebugEnabled()) logger.debug("url " + registrationURL);

			// HTTP operations
			EasySslGetClient easySslGetClient = new EasySslGetClient(url);
			easySslGetClient.send();
			int responseCode = easySslGetClient.getResult();
			if(logger.isDebugEnabled()) logger.debug("HttpURLConnection connection response code" + responseCode);

			if (responseCode == HttpURLConnection.HTTP_OK) {
				String inputLine = easySslGetClient.getResponseAsString();
				responseXML = inputLine;
				if(logger.isDebugEnabled()) {
					logger.debug("HttpURLConnection connection response string: " + inputLine);
				}
				// Delete replies are not parsed, so a successful delete still returns null.
				if (!Operation.Delete.toString().equals(operationName.toString())) {
					appliance = ApplianceConnectionUtil.convertXMLToDTO(responseXML, ip, uc);
					if (appliance != null) {
						// Among the operations that reach this point, only Add fails the test, so
						// an added appliance is returned without its SSO URL.
						if (!Operation.Register.equals(operationName) && !Operation.Update.equals(operationName)) {
							appliance.setSsoUrl(null);
						}
					}
				}
			} else {
				if(logger.isDebugEnabled()) logger.debug("HttpURLConnection connection non 200 response.");
			}

		} catch (MalformedURLException e) {
			logger.error("MalformedURLException", e);
		} catch (IOException io) {
			logger.error("IOException", io);
		} catch (Exception e) {
			logger.error("other exception", e);
		}
		return appliance;
	}

	private static String getTimestamp() {
		// The leading # makes the assembled token begin with # before the ISO 8601 time.
		return "#" + TimeUtils.nowAsISO8601();
	}

	/**
	 * Encodes the provided value.
	 * 
	 * @param value String
	 * @return The encoded Base64 String.
	 */

	public static String encodeValue(String value) {
		// Returns an empty string when StringUtils.hasValue rejects the input or encoding throws;
		// e.g. abc becomes YWJj.
		String encodedValue = "";
		if (StringUtils.hasValue(value)) {
			try {
				// getBytes uses the platform default charset, so non-ASCII input depends on the
				// host setting; Base64 output is pure ASCII, so decoding it as US-ASCII loses
				// nothing.
				byte[] encoding = Base64.encode(value.getBytes());
				encodedValue = encodedValue + new String(encoding, 0, encoding.length, "US-ASCII");
			} catch (Exception e) {
				logger.error(e);
			}
		}
		return encodedValue;
	}

	/**
	 * X-series counterpart of parseVSeries: status 0 builds an appliance with one
	 * ApplianceChassisInfo per chassis and one ApplianceBlade per blade, and error statuses are
	 * handled the same way.
	 */
	private static Appliance parseXSeries(String ip, UserContext uc, Digester d, ByteArrayInputStream bais) throws IOException, SAXException {
		Appliance appliance = null;
		List<ApplianceChassisInfo> chassisList = null;
		ApplianceDigesterConfiguratorXSeries configurator = new ApplianceDigesterConfiguratorXSeries();
		configurator.configure(d);
		Object o = d.parse(bais);
		ApplianceDigesterXSeries record = (ApplianceDigesterXSeries) o;
		if (record != null) {
			int status = record.getStatus();
			if (logger.isDebugEnabled()) logger.debug("xml response status " + status);
			if (status == 0) {
				appliance = new Appliance(ip);
				appliance.setvSeries(false);
				RegistrationDigesterXSeries registrationRecord = record.getRegistrationDigestor();
				appliance.setGuid(registrationRecord.getGuid());
				if (StringUtils.isEmpty(registrationRecord.getHostname())) {
					registrationRecord.setHostname("Unknown");
				}
				appliance.setHostname(registrationRecord.getHostname());
				appliance.setSsoUrl(registrationRecord.getUrl());
				appliance.setApplianceVersion(registrationRecord.getVersion());
				// Hardware, policy source and security mode start as N/A. Hardware is then
				// overwritten by each chassis in turn, so with chassis A then B the appliance
				// shows B's hardware, and with no chassis it stays N/A.
				appliance.setHardware("N/A");
				appliance.setPolicySource("N/A");
				appliance.setSecurityMode("N/A");
				// Chassis are collected in a local list and attached only after every blade is
				// parsed, so an exception mid-loop propagates before anything is added to the
				// appliance.
				chassisList = new ArrayList<ApplianceChassisInfo>();
				for (XSeriesChassisDigester chassisDigester : registrationRecord.getList()) {
					ApplianceChassisInfo chassis = new ApplianceChassisInfo(appliance);
					chassis.setGuid(chassisDigester.getGuid());
					chassis.setDescription(chassisDigester.getDescription());
					chassis.setName(chassisDigester.getName());
					chassis.setHardware(chassisDigester.getHw_version());
					appliance.setHardware(chassisDigester.getHw_version());
					chassis.setSoftware(chassisDigester.getSw_version());
					// Boolean.parseBoolean gives true only for true in any case; null or any other
					// text gives false.
					chassis.setHostingCam(Boolean.parseBoolean(chassisDigester.getHostingCam()));
					for (XSeriesBladeDigester bladeDigester : chassisDigester.getList()) {
						ApplianceBlade blade = new ApplianceBlade();
						blade.setDeployed(Boolean.parseBoolean(bladeDigester.getDeployed()));
						blade.setGuid(bladeDigester.getGuid());
						blade.setDescription(bladeDigester.getDescription());
						blade.setSlotIdValue(bladeDigester.getSlot_id());
						blade.setIp(bladeDigester.getIp());
						blade.setHostname(bladeDigester.getHostname());
						blade.setHardware(bladeDigester.getHw_version());
						blade.setVersion(bladeDigester.getSw_version());
						blade.setC_interface(Boolean.parseBoolean(bladeDigester.getC_interface()));

						// Provisioning
						ProvisioningDigesterXSeriesBlade provisioning = bladeDigester.getProvisioningDigesterXSeriesBlade();

						// Calling equalsIgnoreCase on ON keeps a missing flag from throwing; a
						// null reads as off.
						boolean wcg = ON.equalsIgnoreCase(provisioning.getWcg());
						boolean filterOnly = ON.equalsIgnoreCase(provisioning.getWebDigestor().getFilteringOnly());
						boolean limitedPolicy = ON.equalsIgnoreCase(provisioning.getWebDigestor().getLimitedPolicy());
						boolean naOnly = ON.equalsIgnoreCase(provisioning.getWebDigestor().getNaOnly());
						boolean email = ON.equalsIgnoreCase(provisioning.getEmail());
						blade.setEmail(email);

						boolean wsga = ON.equalsIgnoreCase(provisioning.getWsga());
						blade.setWsga(wsga);
						
						// WSE only / WSG
						blade.setWseOnly(!email && !wsga && !wcg && (filterOnly || limitedPolicy));
						// WSE only needs web filtering (filter only or limited policy) with no
						// email, WSGA or WCG, while WSG needs WCG plus such filtering. E.g. WCG
						// and filter only on give WSG true and WSE only false. WCG only, set next
						// from these stored flags, holds only when WCG is on and none of WSE only,
						// WSG or WSGA holds, so it must stay after those setters.
						blade.setWsg(wcg && (filterOnly || limitedPolicy));

						// WCG Only
						blade.setWcgOnly(wcg && !blade.isWseOnly() && !blade.isWsg() && !blade.isWsga());

						blade.setFilteringMode(filterOnly);
						blade.setPolicyLiteMode(limitedPolicy);
						blade.setNaOnly(naOnly);
						chassis.getBlades().add(blade);
					}
					chassisList.add(chassis);

				}
				appliance.getChassisList().addAll(chassisList);

			} else if (uc != null) {
				// Same status-to-message mapping as in parseVSeries.
				if (status == -1) { // Invalid token
					uc.addMessage("APPLIANCE_INVALID_TOKEN", SeverityType.ERROR);
				} else if (status == -2) { // Timeout
					uc.addMessage("APPLIANCE_TIMEOUT", SeverityType.ERROR);
				} else if (status == -3) { // Internal error
					uc.addMessage("APPLIANCE_INTERNAL_ERROR", SeverityType.ERROR);
				} else if (status == -4) { // Incorrect cluster ID
					uc.addMessage("APPLIANCE_CLUSTER_ID_ERROR", SeverityType.ERROR, new String[] { ip });
				} else if (status == -5) { // Cluster ID not provided
					uc.addMessage("APPLIANCE_CLUSTER_ID_MISSING_ERROR", SeverityType.ERROR, new String[] { ip });
				} else if (status == -6) { // Invalid admin password
					uc.addMessage("APPLIANCE_ADMIN_PASSWORD_WRONG_ERROR", SeverityType.ERROR);
				} else if (status == -7) { // Invalid GUID
					uc.addMessage("APPLIANCE_GUID_WRONG_ERROR", SeverityType.ERROR, new String[] { ip });
				}
			}

		}

		return appliance;

	}
}
