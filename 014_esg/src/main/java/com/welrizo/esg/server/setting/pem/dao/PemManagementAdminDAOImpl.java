/*
 * Reads and writes the PEM notification settings held by the config daemon under one config ID,
 * mapping each named parameter to a field of PemManagementAdminDTO and back through one shared set
 * of key constants, and lists the IP addresses of managed appliances. Reading turns flag strings
 * into booleans and converts the stored sender address and encoded display name to readable text;
 * writing sends the DTO fields back as strings in a fixed order. getAllIPs repoints the shared
 * current ESG address at each connected device and puts the saved address fields back afterwards,
 * so groupDAO must be set before it is called.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.group.dao.GroupDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.utils.BytesEncodingDetect;

import java.net.IDN;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class PemManagementAdminDAOImpl extends ConfigDaemonBaseDaoImpl
		implements PemManagementAdminDAO {
	
	/**
	 * Parameter names used both on read and on write, so each key is spelled once; a value is only
	 * found on read if the daemon stores it under exactly this string.
	 */
	private final String digestNotificationSchedule = "DigestNotificationSchedule";
	
	private final String digestDayOfWeek = "DigestDayofWeek";
	
	private final String digestHour = "DigestHour";
	
	private final String digestMaxMessage = "DigestMaxMessage";

	private final String digestReportAction = "DigestReportAction";
	
	private final String digestDeliverAction = "DigestDeliverAction";

	private final String digestDeleteAction = "DigestDeleteAction";

	private final String whiteListAction = "WhiteListAction";

	private final String blackListAction = "BlackListAction";
	
	private final String company = "Company";

	private final String description = "Description";

	private final String sender = "Sender";

	private final String senderDisplayName = "SenderDisplayName";

	private final String subject = "Subject";

	private final String header = "Header";

	private final String footer = "Footer"; 
	
	private final String recipientUserDirectory = "RecipientUserDirectory"; 
	
	private static final String PEMAccessIP = "PEMAccessIP";
	
	private static final String PEMAccessPort = "PEMAccessPort";
	
	private static final String CUSTOMIZED_URL = "CustomizedURL";
			
	public Logger logger = Logger.getLogger(PemManagementAdminDAOImpl.class);
	
	/**
	 * Supplies the device list and the interface addresses for getAllIPs, and must be set through
	 * setGroupDAO before that method runs.
	 */
	private GroupDAO groupDAO;
	

	/**
	 * @see com.welrizo.esg.server.setting.pem.dao.PemManagementAdminDAO#getPemManagementAdmin()
	 */
	@Override
	public PemManagementAdminDTO getPemManagementAdmin() {

		// This DTO is filled only when the daemon reports success with at least one parameter;
		// success with a null or empty map returns it with every field unset, while no response or
		// a non-success result returns null.
		PemManagementAdminDTO pemManagementAdminDTO = new PemManagementAdminDTO();
		// updatePemManagmentAdmin uses the same config ID, so both methods read and write one
		// parameter set.
		ConfigResponse response = this.getConfigManager().getConfig("000029", null,
				null);

		if (null == response) {
			logger.warn("Get PEM Admin Config Fail");
			return null;
		}

		if (response.getResult().equalsIgnoreCase("success")) {
			ConfigParam config = response.getConfigParam();
			HashMap<String, String> pars = config.getParameters();

			if (null != pars) {

				if (pars.size() > 0) {
					
					pemManagementAdminDTO.setDigestNotificationSchedule(pars
							.get(this.digestNotificationSchedule));

					pemManagementAdminDTO.setDigestDayofWeek(pars.get(this.digestDayOfWeek));

					pemManagementAdminDTO.setDigestHour(pars.get(this.digestHour));

					pemManagementAdminDTO.setDigestMaxMessage(pars.get(this.digestMaxMessage));

					// Flags are stored as strings and converted with stringToBoolean, the reverse
					// of the booleanToString calls used on update.
					pemManagementAdminDTO.setDigestReportAction(ConfigUtil.stringToBoolean(pars.get(this.digestReportAction)));

					pemManagementAdminDTO.setDigestDeliverAction(ConfigUtil.stringToBoolean(pars.get(this.digestDeliverAction)));

					pemManagementAdminDTO.setDigestDeleteAction(ConfigUtil.stringToBoolean(pars.get(this.digestDeleteAction)));

					pemManagementAdminDTO.setWhiteListAction(ConfigUtil.stringToBoolean(pars.get(this.whiteListAction)));

					pemManagementAdminDTO.setBlackListAction(ConfigUtil.stringToBoolean(pars.get(this.blackListAction)));

					pemManagementAdminDTO.setCompanyInfo(pars.get(this.company));

					pemManagementAdminDTO.setDescription(pars.get(this.description));

					// The sender fields are decoded inside their own try, so a bad value,
					// including a missing Sender key that makes split throw, is logged and the
					// remaining fields are still filled.
					try {
						String senderAddress = pars.get(this.sender);
						// Each part around "@" is converted from IDN ASCII form to Unicode on its
						// own; only the first two parts are used, so "a@b@c" becomes "a@b", and a
						// value without "@" keeps only its converted local part with no "@" added.
						String[] address = senderAddress.split("@");
						String senderUserName = IDN.toUnicode(address[0]);
						String senderDoman = "";
						if (address != null && address.length > 1) {
							senderDoman = IDN.toUnicode(address[1]);
							senderDoman = "@" + senderDoman;
						}
						pemManagementAdminDTO.setSenderAddress(senderUserName + senderDoman);

						String senderDisplayNameTemp = pars.get(this.senderDisplayName);

						if (null != senderDisplayNameTemp
								&& !senderDisplayNameTemp.trim().equals("")) {
							int len = senderDisplayNameTemp.length();
							// The value is expected as a MIME encoded word such as
							// "=?UTF-8?B?SGk=?=": indexOf("?B?") is 7, so the Base64 text runs
							// from index 10 to 16 minus 2, giving "SGk=" without the closing "?=".
							// A value without "?B?" makes indexOf return -1, so the text starts at
							// index 2.
							String senderDisplayNameBase64 = senderDisplayNameTemp.substring(senderDisplayNameTemp.indexOf("?B?")+3, len-2);
							byte[] senderDisplayNameByte = Base64
									.decodeBase64(senderDisplayNameBase64);
							BytesEncodingDetect bytesEncodingDetect = new BytesEncodingDetect();
							// The charset of the decoded bytes is detected instead of taken from
							// the encoded word, and javaname maps the detected index to the Java
							// charset name passed to the String constructor.
							int encodingTypeIndex = bytesEncodingDetect
									.detectEncoding(senderDisplayNameByte);
							String encodingName = BytesEncodingDetect.javaname[encodingTypeIndex];

							String senderDisplayName = new String(
									senderDisplayNameByte, encodingName);
							pemManagementAdminDTO
									.setSenderDisplayNameInput(senderDisplayName);

						}
					} catch (Throwable e) {
						logger.error(e.getMessage(), e);
					}

					pemManagementAdminDTO.setMailSubject(pars.get(this.subject));

					pemManagementAdminDTO.setMailHeader(pars.get(this.header));

					pemManagementAdminDTO.setMailFooter(pars.get(this.footer));

					pemManagementAdminDTO.setRecipientUserDirectory(pars.get(this.recipientUserDirectory));
					
                    pemManagementAdminDTO.setPemAccessIP(pars.get(PEMAccessIP));
					
					pemManagementAdminDTO.setPemAccessPort(pars.get(PEMAccessPort));
					// The customized URL is read only when isImplementIn773 is true, the same
					// condition the update uses.
					if (CurrentEsgFactory.isImplementIn773()) {
						pemManagementAdminDTO.setCustomURL(pars.get(CUSTOMIZED_URL));
					}
				   
					logger.debug("Get the PEM notification config success!");
				}
			}

		} else {
			logger.debug("Get the PEM notification config fail, response error string is : "+response.getErrmsg());
			return null;
		}

		return pemManagementAdminDTO;

	}

	/**
	 * @see com.welrizo.esg.server.setting.pem.dao.PemManagementAdminDAO#updatePemManagmentAdmin(com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO)
	 */
	@Override
	public PemManagementAdminDTO updatePemManagmentAdmin(
			PemManagementAdminDTO pemManagementAdminDTO) {
		// A LinkedHashMap keeps the parameters in the order they are put below.
		Map<String, String> params = new LinkedHashMap<String, String>();
						
		ConfigUtil.putValueToHashMap(params, this.digestNotificationSchedule, pemManagementAdminDTO.getDigestNotificationSchedule());
		ConfigUtil.putValueToHashMap(params, this.digestDayOfWeek,pemManagementAdminDTO.getDigestDayofWeek());
		ConfigUtil.putValueToHashMap(params, this.digestHour, pemManagementAdminDTO.getDigestHour());
		ConfigUtil.putValueToHashMap(params, this.digestMaxMessage, pemManagementAdminDTO.getDigestMaxMessage());
		ConfigUtil.putValueToHashMap(params, this.digestReportAction,ConfigUtil.booleanToString(pemManagementAdminDTO.isDigestReportAction()));
		ConfigUtil.putValueToHashMap(params, this.digestDeliverAction, ConfigUtil.booleanToString(pemManagementAdminDTO.isDigestDeliverAction()));
		ConfigUtil.putValueToHashMap(params, this.digestDeleteAction,ConfigUtil.booleanToString(pemManagementAdminDTO.isDigestDeleteAction()));
		ConfigUtil.putValueToHashMap(params, this.whiteListAction,ConfigUtil.booleanToString(pemManagementAdminDTO.isWhiteListAction()));
		ConfigUtil.putValueToHashMap(params, this.blackListAction, ConfigUtil.booleanToString(pemManagementAdminDTO.isBlackListAction()));
		ConfigUtil.putValueToHashMap(params, this.company, pemManagementAdminDTO.getCompanyInfo());
		ConfigUtil.putValueToHashMap(params, this.description, pemManagementAdminDTO.getDescription());
		ConfigUtil.putValueToHashMap(params, this.sender, pemManagementAdminDTO.getSenderAddress());
		// The read path decodes this key into the senderDisplayNameInput property, while the write
		// path sends getSenderDisplayName as is, so a round trip goes through two different DTO
		// properties.
		ConfigUtil.putValueToHashMap(params, this.senderDisplayName,pemManagementAdminDTO.getSenderDisplayName());
		ConfigUtil.putValueToHashMap(params, this.subject, pemManagementAdminDTO.getMailSubject());
		ConfigUtil.putValueToHashMap(params, this.header, pemManagementAdminDTO.getMailHeader());
		ConfigUtil.putValueToHashMap(params, this.footer, pemManagementAdminDTO.getMailFooter());
		ConfigUtil.putValueToHashMap(params, this.recipientUserDirectory, pemManagementAdminDTO.getRecipientUserDirectory());
		ConfigUtil.putValueToHashMap(params, PEMAccessIP, pemManagementAdminDTO.getPemAccessIP());
		ConfigUtil.putValueToHashMap(params, PEMAccessPort, pemManagementAdminDTO.getPemAccessPort());

		if (CurrentEsgFactory.isImplementIn773()) {
            ConfigUtil.putValueToHashMap(params, CUSTOMIZED_URL,pemManagementAdminDTO.getCustomURL());
        }
		
		ConfigResponse response = this.getConfigManager().updateConfig("000029",
				null, params, null);

		if (null == response) {
			this.logger.warn("No response from Config daemon!");
			return null;
		}

		// A successful call whose result is "success" returns the same DTO, a successful call with
		// any other result returns null, and a failed call still returns the DTO, with errorCode
		// set only for daemon code 121; a non-null return therefore doesn't by itself mean the
		// update was applied.
		if (response.isSuccess()) {
			if (response.getResult().equalsIgnoreCase("success")) {
				logger.debug("Update PEM notification config success!");
				return pemManagementAdminDTO;

			} else {
				logger.debug("Update PEM notification config fail!");
				return null;
			}
		} else {
			if (121 == response
					.getErrcode()) {
				pemManagementAdminDTO.setErrorCode(121);
			}
			return pemManagementAdminDTO;
		}
	}

	@Override
	public void commit() {

	}

	@Override
	public void revert() {

	}

	/**
	 * @return the groupDAO
	 */
	public GroupDAO getGroupDAO() {
		return this.groupDAO;
	}

	/**
	 * @param groupDAO the groupDAO to set
	 */
	public void setGroupDAO(GroupDAO groupDAO) {
		this.groupDAO = groupDAO;
	}

	/**
	 * @see com.welrizo.esg.server.setting.pem.dao.PemManagementAdminDAO#getAllIPs(com.pa.fw.common.context.UserContext)
	 */
	@Override
	public List<String> getAllIPs(UserContext uc) {
		List<String> ret = new ArrayList<String>();
		List<DeviceDTO> devices = this.groupDAO.getAllDevice(true, uc);
		
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String origIP = null;
		String origPort = null;
		boolean origHaveSocketError = false;
		// Saves the three address fields the loop changes, so the finally block can put them back
		// even if a device call throws.
		if (original != null) {
			origIP = original.getConfigDIp();
			origPort = original.getConfigDPort();
			origHaveSocketError = original.isHaveSocketError();
		}
		try {
			if (devices != null) {
				for (DeviceDTO dto : devices) {
					if (dto.getManagerStatus().equals("connected")) {
						// Repoints the shared address at this device's manager before
						// getAllInterfaces, which is called with null, so that call is made while
						// the shared address names this device.
						Address address = CurrentEsgFactory.getCurrentESGAddress();
						address.setConfigDIp(dto.getManagerIP());
						address.setConfigDPort(dto.getManagerPort());
	
						CurrentEsgFactory.setCurrentESGAddress(address);
						List<String> ips = new ArrayList<String>();
						Map<String, String> lMap = this.groupDAO.getAllInterfaces(null);
						if (lMap != null && lMap.size() > 0) {
							String c_ip = lMap.get("c");
							String e1_ip = lMap.get("E1");
							String e2_ip = lMap.get("E2");
							if (null != c_ip && c_ip.trim().length() > 0) {
								ips.add(c_ip);
							}
							if (null != e1_ip && e1_ip.trim().length() > 0) {
								int index = e1_ip.indexOf("/");
								if (index > 0) {
									e1_ip = e1_ip.substring(0, index);
								}
								if (!"127.0.0.1".equals(e1_ip.trim())) {
									ips.add(e1_ip);
								}
							}
							if (null != e2_ip && e2_ip.trim().length() > 0) {
								int index = e2_ip.indexOf("/");
								if (index > 0) {
									e2_ip = e2_ip.substring(0, index);
								}
								if (!"127.0.0.1".equals(e2_ip.trim())) {
									ips.add(e2_ip);
								}
							}
						}
						if (null != ips) {
							ret.addAll(ips);
						}
					}
					
					if (ret.contains(dto.getManagerIP())==false){
						logger.info(dto.getManagerIP() + " isn't included in the list. add into this list");
						ret.add(dto.getManagerIP());
					}
					else{
						logger.info(dto.getManagerIP() + " is included in the list. so don't need be add into this list");
					}
				}
			}
		} catch (Throwable e) {
			// Any failure ends the loop and returns the addresses gathered so far.
			logger.error(e, e);
		} finally {
			// Only IP, port and the socket-error flag are restored, the same three fields saved
			// before the loop.
			if (original != null) {
				original.setConfigDIp(origIP);
				original.setConfigDPort(origPort);
				original.setHaveSocketError(origHaveSocketError);
				CurrentEsgFactory.setCurrentESGAddress(original);
			}
		}
		return ret;
	}

}
