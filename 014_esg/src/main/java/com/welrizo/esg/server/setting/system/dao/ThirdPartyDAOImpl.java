/*
 * Reads and writes one config record of encryption settings through the config manager inherited
 * from ConfigDaemonBaseDaoImpl, translating between its string parameter map and a ThirdPartyDTO.
 * Every config call here uses section id "000044", and move and delete both end by returning a
 * fresh read from getThirdPartyDTO. A save sends putInfoToMap's map and, in SDE or TLSplusSDE
 * mode, also builds an HTML notification template from the DTO's header and a footer, uploads it
 * and imports it as "sde_notification". A read exports that same file, and readFromFile cuts the
 * footer back out into the static footer field, which the next save reuses.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.setting.system.dto.ThirdPartyDTO;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.setting.pem.dao.PemManagementAdminDAOImpl;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class ThirdPartyDAOImpl extends ConfigDaemonBaseDaoImpl implements ThirdPartyDAO {
	private static boolean enableDeliver = false;
	private static boolean enableRequire = false;
	private static String userName = "";
	private static String password = "";
	private static String smtpServer = "";

	public Logger logger = Logger.getLogger(ThirdPartyDAOImpl.class);

	private PemManagementAdminDAOImpl pemManagementAdminDAO;

	public PemManagementAdminDAOImpl getPemManagementAdminDAO() {
		return pemManagementAdminDAO;
	}

	public void setPemManagementAdminDAO(PemManagementAdminDAOImpl pemManagementAdminDAO) {
		this.pemManagementAdminDAO = pemManagementAdminDAO;
	}

	/**
	 * Asks the config manager to move movedItemUid in the given direction relative to
	 * movedToItemUid. On success it returns the freshly read DTO. A null or unsuccessful response
	 * is treated as failure: the error is recorded on the context through ErrorCodeHandler and
	 * null is returned.
	 */
	@Override
	public ThirdPartyDTO moveThirdPartys(String movedItemUid, String direction, String movedToItemUid,
			UserContext context) {
		ConfigResponse response = null;
		response = getConfigManager().moveConfig("000044", movedItemUid, direction,
				movedToItemUid);
		if (response != null && response.isSuccess()) {
			logger.info("move third party encryption success");
			return getThirdPartyDTO(context);
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("move third party encryption fail");
			return null;
		}

	}

	/**
	 * Deletes the uids one by one in list order and stops at the first failure, so earlier deletes
	 * stay done and later uids are never tried. Example: for [a, b, c] where b fails, a is gone, c
	 * is untouched and the error is recorded on the context. A null or empty list deletes nothing,
	 * and in every case the current state is read back and returned.
	 */
	@Override
	public ThirdPartyDTO deleteThirdPartyDTOs(List<String> uids, UserContext context) {
		if (uids != null) {
			for (String uid : uids) {
				ConfigResponse rs = null;
				rs = getConfigManager().deleteConfig("000044", uid);
				if (rs != null && rs.isSuccess()) {
					logger.info("delete  move third party encryptions success uid = " + uid);
				} else {
					ErrorCodeHandler.handleConfigErrorCode(context, rs);
					logger.warn("configD have error occur when delete move third party encryption uid = " + uid);
					logger.warn("get move third party encryptions fail");
					break;
				}
			}
		}
		return getThirdPartyDTO(context);
	}

	/**
	 * Sends the full parameter map from putInfoToMap as an update with a null uid. A failed update
	 * is logged and recorded on the context but does not stop the template step below, which still
	 * runs on the DTO as given.
	 */
	@Override
	public void setThirdPartyDTO(ThirdPartyDTO dto, UserContext context) {
		ConfigResponse rs = null;
		HashMap<String, String> params = putInfoToMap(dto);
		rs = getConfigManager().updateConfig("000044", null, params, null);
		if (rs != null && rs.isSuccess()) {
			logger.info("update third party encryption success");
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("update third party encryption fail");
		}
		// should import file if the encryption method is SDE:
		if (dto.getEncryptionMethod().equals("SDE")
				|| (dto.getEncryptionMethod().equals("TLS") && dto.getTlsMode().equals("TLSplusSDE"))) {
			// The template is only rebuilt when the header has non-blank text, so saving with an
			// empty header leaves the stored notification file as it was.
			if (dto.getSdeHeader() != null && !dto.getSdeHeader().trim().equals("")) {
				InputStream in = null;
				try {
					// The builder starts from the header text alone; the footer is spliced in
					// before its first "</body>" below.
					StringBuilder sb = new StringBuilder(dto.getSdeHeader());
					// fall back to the default footer when none has been read yet
					if (footer.trim().equals("") || !footer.contains("<!--FooterBegin-->")
							|| !footer.contains("<!--FooterEnd-->")) {
						// The marker comments around this literal are what readFromFile searches
						// for, so keeping them lets the footer be split off again on the next
						// read.
						footer = "<!--FooterBegin--><div><div align=center style='text-align:center;line-height:18pt'><hr size=2 width='100%' align=center></div><table border=0 cellpadding=0 width='100%' ><tr ><td width='2%' style='width:5.0%;padding:.75pt .75pt .75pt .75pt'><p style='line-height:18pt'><span style='font-size:9.0pt; font-family:Arial;color:#336699'><img width=102 height=34 id='_x0000_i1028' src='http://assets.vendor.example/images/mail-logo-84.png' alt='Acme Mail Guard Logo'></span></p></td><td width='100%' style='width:83.0%;padding:.75pt .75pt .75pt .75pt'><div><p style='line-height:12pt'><span style='font-size:9.0pt; font-family:Arial;color:#333333'>Email protected by Acme Mail Guard via Acme Corp.</span><br/><span style='font-size:9.0pt; font-family:Arial;color:#333333'>Copyright 1996 - 2017 Acme Corp. All rights reserved.</span></p></div></td></tr></table></div><!--FooterEnd-->";

					}
					// The DTO is given the footer actually used, either the one kept from the last
					// read or the default just assigned.
					dto.setSdeFooter(footer);
					// A header that already holds this exact footer text is left as is, so it does
					// not get a second copy.
					if (!dto.getSdeHeader().contains(footer)) {
						// Example: for the header "<p>Hi</p></body>", bodyEnd is 9, the footer is
						// inserted at 9 giving "<p>Hi</p>FOOTER</body>", and then "</html>" is
						// appended.
						int bodyEnd = sb.indexOf("</body>");
						// A "</body>" at index 0 counts as absent, so the footer and a new
						// "</body>" are appended at the end. In both branches "</html>" is
						// appended unless already present.
						if (bodyEnd > 0) {
							sb.insert(bodyEnd, footer);
						} else {
							sb.append(footer);
							sb.append("</body>");
						}
						if (sb.indexOf("</html>") < 0) {
							sb.append("</html>");
						}
					}

					String sdeTmeplate = "";
					// The html, head and opening body tags are prepended unless the header
					// passed in already holds an html tag.
					sdeTmeplate = "<html xmlns=\"http://www.w3.org/TR/REC-html40\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> </head><body link=\"#3366CC\" vlink=\"#3366CC\" >"
							+ sb;
					// The search is for "<html" without its closing bracket, so an html tag
					// carrying attributes also counts, and then the builder is sent without the
					// prepended wrapper.
					if (sb.indexOf("<html") >= 0) {
						sdeTmeplate = sb.toString();
					}
					in = new ByteArrayInputStream(sdeTmeplate.getBytes("utf-8"));
					// The template goes out as UTF-8 bytes, matching the charset in the meta tag,
					// and the returned file id is what the import refers to. A null id means the
					// import is skipped and the previously imported template stays in place.
					String ipListFileId = getFileManager().uploadFile(in);
					if (ipListFileId == null) {
						logger.error("upload secure delivery email file to File Proxy fail. file id is null.");
					} else {
						// The import type "sde_notification" is the same type that exportFile
						// downloads in getThirdPartyDTO, which is how the template reaches the
						// next read.
						rs = getConfigManager().fileImport("sde_notification", ipListFileId, null);
						if (null == rs || !rs.isSuccess()) {
							logger.error("import secure delivery email fileid to configD failed ");
						} else {
							logger.info("import file to config daemon success");
						}
					}
				} catch (Throwable e) {
					// Any error while building, uploading or importing is only logged, so the
					// method returns normally and the parameter update done above stays applied.
					logger.error(e, e);
				} finally {
					// The byte stream is closed whether or not the upload succeeded; a close
					// failure is only logged.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							logger.error(e, e);
						}
					}
				}
			}

		}
	}

	/**
	 * Reads "000044" and fills the DTO from the first config entry only. It returns null when the
	 * response is null, when the result is not "success" (ignoring case, with the error message
	 * logged) or when there are no entries. Each parameter is copied only when its key is present,
	 * so absent keys leave the DTO's own defaults.
	 */
	@Override
	public ThirdPartyDTO getThirdPartyDTO(UserContext context) {
		ThirdPartyDTO thirdPart = null;
		ConfigResponse response = getConfigManager().getConfig("000044", null, null);
		if(response == null){
			logger.warn("Get the third party config fail!");
			return null;
		}
		if (response.getResult().equalsIgnoreCase("success")) {
			List<ConfigParam> configs = response.getContent().getConfigs();
			if (configs != null && configs.size() > 0) {
				thirdPart = new ThirdPartyDTO();
				HashMap<String, String> pars = configs.get(0).getParameters();
				// Mode is mapped back to method and TLS mode, the reverse of putInfoToMap. "SDE",
				// "TLS" and "HES" are compared with case, the rest ignoring case. Each combined
				// mode becomes method "TLS" with the full mode kept in tlsMode. SDE sets neither
				// tlsStatus nor otherEncryption, and an unknown Mode leaves the method unset.
				if (pars.get("Mode").equals("SDE")) {
					thirdPart.setEncryptionMethod("SDE");
				} else if (pars.get("Mode").equals("TLS")) {
					thirdPart.setEncryptionMethod("TLS");
					thirdPart.setTlsMode("TLS");
					thirdPart.setTlsStatus(true);
					thirdPart.setOtherEncryption(false);
				} else if (pars.get("Mode").equals("HES")) {
					thirdPart.setEncryptionMethod("HES");
					thirdPart.setTlsStatus(false);
					thirdPart.setOtherEncryption(true);
				} else if (pars.get("Mode").equalsIgnoreCase("ThirdParty")) {
					thirdPart.setEncryptionMethod("ThirdParty");
					thirdPart.setTlsStatus(false);
					thirdPart.setOtherEncryption(true);
				} else if (pars.get("Mode").equalsIgnoreCase("TLSplusHES")) {
					thirdPart.setEncryptionMethod("TLS");
					thirdPart.setTlsMode("TLSplusHES");
					thirdPart.setTlsStatus(true);
					thirdPart.setOtherEncryption(true);
				} else if (pars.get("Mode").equalsIgnoreCase("TLSplusThirdParty")) {
					thirdPart.setEncryptionMethod("TLS");
					thirdPart.setTlsMode("TLSplusThirdParty");
					thirdPart.setTlsStatus(true);
					thirdPart.setOtherEncryption(true);
				} else if (pars.get("Mode").equalsIgnoreCase("TLSplusSDE")) {
					thirdPart.setEncryptionMethod("TLS");
					thirdPart.setTlsMode("TLSplusSDE");
					thirdPart.setTlsStatus(true);
					thirdPart.setOtherEncryption(true);
				}
				if (pars.get("SMTPServer") != null) {
					// The stored SMTPServer value is one string; ConfigUtil turns it into the list
					// of Address objects the DTO holds, and putInfoToMap turns it back with
					// addrssListToString.
					List<Address> smtpList = ConfigUtil.stringToAddrssList(pars.get("SMTPServer"));
					thirdPart.setSmtpServer(smtpList);
				}
				
				
				if (pars.get("IpGroup") != null) {
					thirdPart.setIpGroup(pars.get("IpGroup"));
				}
				if (pars.get("DeliverAuth") != null) {
					thirdPart.setEnableRequire(ConfigUtil.stringToBoolean(pars.get("DeliverAuth")));
				}
				if (pars.get("Username") != null) {
					thirdPart.setUserName(pars.get("Username"));
				}
				
				// The password is stored encrypted. A decryption failure gives the DTO an empty
				// password instead of failing the whole read.
				if (pars.get("Password") != null) {
					String decryptContent = "";
		            try {
		                decryptContent = ConfigSecurityUtil.decryptContentWithKey(pars.get("Password"));
		            } catch (Exception e) {
		            	logger.error("Decrypt ThirdPartyDTO password failed!", e);
		                decryptContent = "";
		            }
					thirdPart.setPassword(decryptContent);
				}
				if (pars.get("EncryptXHeader") != null) {
					thirdPart.setEncryptXHeader(pars.get("EncryptXHeader"));
				}
				if (pars.get("XHeaderEncryptSucc") != null) {
					thirdPart.setxHeaderEncryptSucc(pars.get("XHeaderEncryptSucc"));
				}
				if (pars.get("XHeaderEncryptFail") != null) {
					thirdPart.setxHeaderEncryptFail(pars.get("XHeaderEncryptFail"));
				}
				if (pars.get("EnableIsolate") != null) {
					thirdPart.setEnableIsolate(ConfigUtil.stringToBoolean(pars.get("EnableIsolate")));
				}
				if (pars.get("IsolateQueue") != null) {
					thirdPart.setIsolateQueue((pars.get("IsolateQueue")));
				}
				if (pars.get("EnableFailedNotify") != null) {
					thirdPart.setEnableFailedNotify(ConfigUtil.stringToBoolean(pars.get("EnableFailedNotify")));
				}
				if (pars.get("NotifySubject") != null) {
					thirdPart.setNotifySubject(pars.get("NotifySubject"));
				}
				if (pars.get("NotifyBody") != null) {
					thirdPart.setNotifyBody(pars.get("NotifyBody"));
				}
				if (pars.get("AttachOriginal") != null) {
					thirdPart.setAttachOriginal(ConfigUtil.stringToBoolean(pars.get("AttachOriginal")));
				}
				if (pars.get("FailMethod") != null) {
					thirdPart.setFailMethod(pars.get("FailMethod"));
				}
				if (pars.get("EnableDecryption") != null) {
					thirdPart.setEnableDecryption(ConfigUtil.stringToBoolean(pars.get("EnableDecryption")));
				}
				if (pars.get("DecryptContentType") != null) {
					thirdPart.setDecryptContentType(pars.get("DecryptContentType"));
				}
				if (pars.get("DecryptXHeader") != null) {
					thirdPart.setDecryptXHeader(pars.get("DecryptXHeader"));
				}
				if (pars.get("DecryptEncryptXHeader") != null) {
					thirdPart.setDecryptEncryptXHeader(pars.get("DecryptEncryptXHeader"));
				}
				if (pars.get("DecryptXHeaderSucc") != null) {
					thirdPart.setDecryptXHeaderSucc(pars.get("DecryptXHeaderSucc"));
				}
				if (pars.get("DecryptXHeaderFail") != null) {
					thirdPart.setDecryptXHeaderFail(pars.get("DecryptXHeaderFail"));
				}
				if (pars.get("DecryptEnableIsolate") != null) {
					thirdPart.setDecryptEnableIsolate(ConfigUtil.stringToBoolean(pars.get("DecryptEnableIsolate")));
				}
				if (pars.get("DecryptIsolateQueue") != null) {
					thirdPart.setDecryptIsolateQueue(pars.get("DecryptIsolateQueue"));
				}
				if (pars.get("AllowEndUserAttach") != null) {
					thirdPart.setSdeAllowEndUserAttach(ConfigUtil.stringToBoolean(pars.get("AllowEndUserAttach")));
				}
				if (pars.get("AllowEndUserForward") != null) {
					thirdPart.setSdeAllowEndUserForward(ConfigUtil.stringToBoolean(pars.get("AllowEndUserForward")));
				}
				if (pars.get("AllowEndUserReplyAll") != null) {
					thirdPart.setSdeAllowEndUserReplyAll(ConfigUtil.stringToBoolean(pars.get("AllowEndUserReplyAll")));
				}
				if (pars.get("AllowEndUserCompose") != null) {
					thirdPart.setSdeAllowEndUserCompose(ConfigUtil.stringToBoolean(pars.get("AllowEndUserCompose")));
				}
				if (pars.get("CompanyName") != null) {
					thirdPart.setSdeCompanyName(pars.get("CompanyName"));
				}
				if (pars.get("EndUserForwardOption") != null) {
					thirdPart.setSdeEndUserForwardOption(pars.get("EndUserForwardOption"));
				}
				// The config key AllowedRecipients feeds the DTO's reply option, and putInfoToMap
				// writes it back from that same field.
				if (pars.get("AllowedRecipients") != null) {
					thirdPart.setSdeEndUserReplyOption(pars.get("AllowedRecipients"));
				}
				if (pars.get("IPAddrORHostName") != null) {
					thirdPart.setSdeIPAddrORHostName(pars.get("IPAddrORHostName"));
				}
				
				
				// The notification header is not a config parameter: its file is exported and
				// downloaded to a local path. readFromFile returns the text minus the footer and
				// stores the footer in the static field as a side effect, so setSdeFooter must
				// come after it. When the export gives no path, header and footer stay unset on
				// the DTO.
				String blockIpFilePath = exportFile("sde_notification");
					if (blockIpFilePath != null && !blockIpFilePath.trim().equals("")) {
						String sde = readFromFile(new File(blockIpFilePath),thirdPart);
						thirdPart.setSdeHeader(sde);
						thirdPart.setSdeFooter(footer);
					}
				
				if (pars.get("MaxMessageSize") != null) {
					thirdPart.setSdeMaxMessageSize(pars.get("MaxMessageSize"));
				}
				if (pars.get("SecureDeliveryEncryption") != null) {
					thirdPart.setSdeSecureDeliveryEncryption(ConfigUtil.stringToBoolean(pars.get("SecureDeliveryEncryption")));
				}
				if (pars.get("SenderAddr") != null) {
					thirdPart.setSdeSenderAddr(pars.get("SenderAddr"));
				}
				if (pars.get("Subject") != null) {
					thirdPart.setSdeSubject(pars.get("Subject"));
				}
				
				if (pars.get("EnforceStrongPasswd") != null) {
					thirdPart.setEnableStrongPwdPolicy(ConfigUtil.stringToBoolean(pars.get("EnforceStrongPasswd")));
				}

				logger.debug("Show third party successful");
			}
		} else {
			logger.info("Get exception control failed , response error string is : " + response.getErrmsg());
		}
		return thirdPart;
	}

	/**
	 * Shared by all instances: written by readFromFile and by the default in setThirdPartyDTO, and
	 * read by both, so its value depends on which of those ran last.
	 */
	private static String footer = "";
	/**
	 * Reads the file as UTF-8, line by line, joining lines with no separator, so line breaks are
	 * dropped; a missing file gives empty text. It then cuts out the span from the first begin
	 * marker through the end of the first end marker and stores it in footer. Example:
	 * "A<!--FooterBegin-->F<!--FooterEnd-->B" sets footer to "<!--FooterBegin-->F<!--FooterEnd-->"
	 * and returns "AB".
	 */
	private String readFromFile(File file, ThirdPartyDTO thirdPart) {
		StringBuilder sb = new StringBuilder();
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (Exception e) {
				logger.error(e, e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						logger.error(e, e);
					}
				}
			}
		}
		// When the begin marker is absent, indexOf gives -1 and substring throws; the exception is
		// logged, footer keeps its previous value and the text is returned unchanged.
		try {
			int begin = sb.indexOf("<!--FooterBegin-->");
			int end = sb.indexOf("<!--FooterEnd-->");
			footer = sb.substring(begin, end + "<!--FooterEnd-->".length());
			sb.replace(begin, end + "<!--FooterEnd-->".length(), "");
		} catch (java.lang.Throwable e) {
			logger.error(e, e);
		}
		return sb.toString();
	}
	/**
	 * Asks the config manager to export a file of the given type, takes "FileID" from the returned
	 * parameters and downloads that file through the file manager, returning the local path. It
	 * returns null when the response fails, when the parameters are empty or when the id is blank.
	 */
	private String exportFile(String type) {
		ConfigResponse rs = null;
		String filePath = null;
		String fileId = null;
		rs = getConfigManager().fileExport(type, null);
		if (null != rs && rs.isSuccess()) {
			HashMap<String, String> paras = rs.getReturnRequestParams();
			if (null != paras && paras.size() > 0) {
				fileId = paras.get("FileID");
				if (null != fileId && !fileId.trim().equals(""))
					filePath = getFileManager().downloadFile(fileId);
			}
		} else {
			logger.error("get fileid from configD failed");
		}
		return filePath;
	}

	private List<String> handleEmpty(List<String> smtpList) {
		List<String> _smtpList = new LinkedList<String>();
		if (smtpList != null) {
			for (String obj : smtpList) {
				if (obj.equals("")) {
					smtpList.remove(obj);
				}
			}
			_smtpList = smtpList;
		}
		return _smtpList;
	}

	/**
	 * Builds the parameter map that setThirdPartyDTO sends. Method and TLS mode collapse into a
	 * single Mode value. Example: method "TLS" with tlsMode "TLSplusHES" gives Mode "TLSplusHES",
	 * while method "SDE" gives "SDE" whatever tlsMode holds. A method or TLS mode that matches no
	 * branch puts no Mode entry. Booleans are stored through ConfigUtil.booleanToString, the form
	 * getThirdPartyDTO parses back with stringToBoolean.
	 */
	private HashMap<String, String> putInfoToMap(ThirdPartyDTO dto) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (dto.getEncryptionMethod().equals("SDE")) {
			ConfigUtil.putValueToHashMap(params, "Mode", "SDE");
		} else if (dto.getEncryptionMethod().equals("HES")) {
			ConfigUtil.putValueToHashMap(params, "Mode", "HES");
		} else if (dto.getEncryptionMethod().equals("ThirdParty")) {
			ConfigUtil.putValueToHashMap(params, "Mode", "ThirdParty");
		} else if (dto.getEncryptionMethod().equals("TLS")) {
			if (dto.getTlsMode().equals("TLS")) {
				ConfigUtil.putValueToHashMap(params, "Mode", "TLS");
			} else if (dto.getTlsMode().equals("TLSplusHES")) {
				ConfigUtil.putValueToHashMap(params, "Mode", "TLSplusHES");
			} else if (dto.getTlsMode().equals("TLSplusThirdParty")) {
				ConfigUtil.putValueToHashMap(params, "Mode", "TLSplusThirdParty");
			} else if (dto.getTlsMode().equals("TLSplusSDE")) {
				ConfigUtil.putValueToHashMap(params, "Mode", "TLSplusSDE");
			}
		}
		// handle smtpServer:
		ConfigUtil.putValueToHashMap(params, "SMTPServer", ConfigUtil.addrssListToString(dto.getSmtpServer()));
		ConfigUtil.putValueToHashMap(params, "IpGroup", dto.getIpGroup());
		ConfigUtil.putValueToHashMap(params, "DeliverAuth", ConfigUtil.booleanToString(dto.isEnableRequire()));
		ConfigUtil.putValueToHashMap(params, "Username", dto.getUserName());
		// The password is encrypted before it is stored; if encryption fails an empty string is
		// stored rather than the save being aborted.
		String encryptContent = "";
        try {
            encryptContent = ConfigSecurityUtil.encryptContentWithKey(dto.getPassword());
        } catch (Exception e) {
        	logger.error("Encrypt ThirdPartyDTO password failed!", e);
            encryptContent = "";
        }
		ConfigUtil.putValueToHashMap(params, "Password", encryptContent);
		ConfigUtil.putValueToHashMap(params, "EncryptXHeader", dto.getEncryptXHeader());
		ConfigUtil.putValueToHashMap(params, "XHeaderEncryptSucc", dto.getxHeaderEncryptSucc());
		ConfigUtil.putValueToHashMap(params, "XHeaderEncryptFail", dto.getxHeaderEncryptFail());
		ConfigUtil.putValueToHashMap(params, "EnableIsolate", ConfigUtil.booleanToString(dto.isEnableIsolate()));
		ConfigUtil.putValueToHashMap(params, "IsolateQueue", dto.getIsolateQueue());
		ConfigUtil.putValueToHashMap(params, "EnableFailedNotify", ConfigUtil.booleanToString(dto.isEnableFailedNotify()));
		ConfigUtil.putValueToHashMap(params, "NotifySubject", dto.getNotifySubject());
		ConfigUtil.putValueToHashMap(params, "NotifyBody", dto.getNotifyBody());
		ConfigUtil.putValueToHashMap(params, "AttachOriginal", ConfigUtil.booleanToString(dto.isAttachOriginal()));
		// Any FailMethod other than exactly "deliver" is saved as "drop", so only one of those two
		// values is ever sent.
		if (dto.getFailMethod().equals("deliver")) {
			ConfigUtil.putValueToHashMap(params, "FailMethod", "deliver");
		} else {
			ConfigUtil.putValueToHashMap(params, "FailMethod", "drop");
		}
		ConfigUtil.putValueToHashMap(params, "EnableDecryption", ConfigUtil.booleanToString(dto.isEnableDecryption()));
		ConfigUtil.putValueToHashMap(params, "DecryptContentType", dto.getDecryptContentType());
		ConfigUtil.putValueToHashMap(params, "DecryptXHeader", dto.getDecryptXHeader());
		ConfigUtil.putValueToHashMap(params, "DecryptEncryptXHeader", dto.getDecryptEncryptXHeader());
		ConfigUtil.putValueToHashMap(params, "DecryptXHeaderSucc", dto.getDecryptXHeaderSucc());
		ConfigUtil.putValueToHashMap(params, "DecryptXHeaderFail", dto.getDecryptXHeaderFail());
		ConfigUtil.putValueToHashMap(params, "DecryptEnableIsolate", ConfigUtil.booleanToString(dto.isDecryptEnableIsolate()));
		ConfigUtil.putValueToHashMap(params, "DecryptIsolateQueue", dto.getDecryptIsolateQueue());
		ConfigUtil.putValueToHashMap(params, "AllowEndUserAttach", ConfigUtil.booleanToString(dto.isSdeAllowEndUserAttach()));
		ConfigUtil.putValueToHashMap(params, "AllowEndUserForward", ConfigUtil.booleanToString(dto.isSdeAllowEndUserForward()));
		ConfigUtil.putValueToHashMap(params, "AllowEndUserReplyAll", ConfigUtil.booleanToString(dto.isSdeAllowEndUserReplyAll()));
		ConfigUtil.putValueToHashMap(params, "AllowEndUserCompose", ConfigUtil.booleanToString(dto.isSdeAllowEndUserCompose()));
		ConfigUtil.putValueToHashMap(params, "CompanyName", dto.getSdeCompanyName());
		ConfigUtil.putValueToHashMap(params, "EndUserForwardOption", dto.getSdeEndUserForwardOption());
		ConfigUtil.putValueToHashMap(params, "AllowedRecipients", dto.getSdeEndUserReplyOption());
		// These three SDE values are trimmed before storing, so surrounding spaces typed in the
		// form do not reach the config.
		ConfigUtil.putValueToHashMap(params, "IPAddrORHostName", dto.getSdeIPAddrORHostName().trim());
		ConfigUtil.putValueToHashMap(params, "MaxMessageSize", dto.getSdeMaxMessageSize().trim());
		ConfigUtil.putValueToHashMap(params, "SecureDeliveryEncryption", ConfigUtil.booleanToString(dto.isSdeSecureDeliveryEncryption()));
		ConfigUtil.putValueToHashMap(params, "SenderAddr", dto.getSdeSenderAddr().trim());
		ConfigUtil.putValueToHashMap(params, "Subject", dto.getSdeSubject());
		ConfigUtil.putValueToHashMap(params, "EnforceStrongPasswd", ConfigUtil.booleanToString(dto.isEnableStrongPwdPolicy()));

		return params;
	}

}
