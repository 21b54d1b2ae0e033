/*
 * Imports and resets the PEM SSL certificate across appliances, and exports the certificate or the
 * key store as a local file. An import or reset is applied first to the appliance named by the
 * current ESG address; only if that succeeds is it repeated for every other device from deviceDAO,
 * skipping the current device ID, and the names of the devices that failed go into one warning.
 * The file upload goes through the shared current ESG address, so the private uploadCertificate
 * repoints it per device and restores it in finally, while the import and reset requests go
 * straight to each device's IP and port.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PemSslCertDAOImpl extends ConfigDaemonBaseDaoImpl implements
		PemSslCertDAO {
	
	/**
	 * ACTION_TYPE serves import, reset and certificate export, KEYSTORE_TYPE only the key store
	 * export; the other four are import parameter keys.
	 */
	public static final String ACTION_TYPE = "pem_certificate";
	public static final String KEYSTORE_TYPE = "pem_keystore";
	public static final String CERT_PASS = "certificate_password";
	public static final String PK_ALIAS = "private_key_alias";
	public static final String PK_PASS = "private_key_password";
	public static final String SRC_STORE_TYPE = "src_store_type";		
	/**
	 * Lists the devices an import or reset is repeated on, and must be set through setDeviceDAO
	 * before either public method runs.
	 */
	private DeviceDAO deviceDAO;
	public Logger logger = Logger.getLogger(PemSslCertDAOImpl.class);	

	@Override
	public void uploadCertificate(PemSslCertImportDTO importDto,
			InputStream certificateInput, UserContext context) {
		// The current device ID is read first so the loop below skips this appliance instead of
		// sending to it twice.
		String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
		.getDeviceId();
		
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String currentIP = null;
		String currentPort = null;
		if (original != null) {
			currentIP = original.getConfigDIp();
			currentPort = original.getConfigDPort();
		}
		
		// The current appliance goes first; if it fails, an error message is added and no other
		// device is tried.
		boolean succ = uploadCertificate(context, importDto, certificateInput, currentIP, currentPort);
		if (!succ) {
			context.addMessage("error_pem_cert_import", SeverityType.ERROR);
			return;
		} else {
			List<DeviceDTO> devices = deviceDAO.getAllDevice(false, context);
			StringBuffer failApp = new StringBuffer();
			if (devices != null && devices.size() > 0) {
				for (DeviceDTO dto : devices) {
					String deviceId = dto.getDeviceId();
					if (currentDeviceId != null
							&& currentDeviceId.equals(deviceId)) {
						continue;
					} 
					
					// The same importDto and stream are reused for each device, which is why the
					// helper rewinds the stream after each upload.
					succ = uploadCertificate(context, importDto, certificateInput, dto.getManagerIP(), dto.getManagerPort());
					if (!succ) {
						// Yields ", A, B". delete(0, 2) below removes the leading comma and space,
						// giving "A, B".
						failApp.append(", ");
						failApp.append(dto.getName());
					}
				}
			}
			
			if (failApp.length() > 0) {
				context.addMessage( "warning_pem_cert_import_appliances",
						SeverityType.WARNING, new String[] { failApp.delete(0, 2).toString() });
			} else {
				context.addMessage("succ_pem_cer_import", SeverityType.INFO);
			}
		}
	}
	
	private boolean uploadCertificate(UserContext context, 
			PemSslCertImportDTO importDto,
			InputStream certificateInput, String IP, String port) {
		String cerFileId = null;
		// Saves all five address fields it changes, so the finally block restores both the config
		// and the quarantine values even when the upload throws; that restore runs before the
		// early return false.
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String origIP = null;
		String origPort = null;
		String origQuarentineIp = null;
		String origQuarentinePort = null;
		boolean origHaveSocketError = false;
		if (original != null) {
			origIP = original.getConfigDIp();
			origPort = original.getConfigDPort();
			origQuarentineIp = original.getQuarentineIp();
			origQuarentinePort = original.getQuarentinePort();
			origHaveSocketError = original.isHaveSocketError();
		}
		try {
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			address.setConfigDIp(IP);
			address.setConfigDPort(port);
			// The quarantine address is also repointed, and is restored to its saved IP and port
			// in finally.
			address.setQuarentineIp(IP);
			address.setQuarentinePort(port);

			CurrentEsgFactory.setCurrentESGAddress(address);
			// the same stream is uploaded to every appliance, so rewind it afterwards
			certificateInput.mark(certificateInput.available());
			cerFileId = getFileManager().uploadFile(
					certificateInput);
			certificateInput.reset();
		} catch (Exception ex) {
			logger.error("upload file to File Proxy fail",ex);
			return false;
		} finally {
			if (original != null) {
				original.setConfigDIp(origIP);
				original.setConfigDPort(origPort);
				original.setQuarentineIp(origQuarentineIp);
				original.setQuarentinePort(origQuarentinePort);
				original.setHaveSocketError(origHaveSocketError);
				CurrentEsgFactory.setCurrentESGAddress(original);
			}
		}

		// A null file ID from the file manager counts as a failure, just like an exception.
		if (cerFileId == null) {
			logger.warn("upload file to File Proxy fail");
			return false;
		}
		
		
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("Action", "import");
		
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("type", ACTION_TYPE);
		parameters.put("FileID", cerFileId);
		String certPass = importDto.getCertPassword();
		String storeType = importDto.getCertType();
		String pkAlias = importDto.getPvkAlias();
		String pkPass = importDto.getPvkPassword();
		parameters.put(CERT_PASS, certPass);
		parameters.put(SRC_STORE_TYPE, storeType);
		parameters.put(PK_ALIAS, pkAlias);

		// A blank private key password falls back to the certificate password: certPass "abc" with
		// pkPass "  " sends "abc" for both keys.
		if (pkPass == null || pkPass.trim().length() == 0) {
			pkPass = certPass;
		}

		parameters.put(PK_PASS, pkPass);

		byte[] request = ConfigRequestManager.getCommonConfigRequest(
				attributes, parameters);
		ConfigResponse response = null;
		// The import request goes straight to this device's IP and port, not through the shared
		// address; a port that isn't a number, or a failed call, leaves response null and the
		// method returns false.
		try {
			response = ConfigResponseManager.getConfigResponse(request,
					IP, Integer.parseInt(port), 120000);
		} catch (NumberFormatException e) {
			logger.error(e,e);
			logger.error("get device list fail");
			e.printStackTrace();
		} catch (Exception e) {
			logger.error(e,e);
			logger.error("get device list fail");
			e.printStackTrace();
		}
		if (response == null || !response.isSuccess()) {
			logger.warn("Reset keystore failed");
			return false;
		}
		return true;

	}

	@Override
	public String exportCertificate(UserContext context) {
		ConfigResponse rs = null;
		String filePth = null;
		// Exports with ACTION_TYPE, the same type used by import and reset.
		rs = this.getConfigManager().fileExport(ACTION_TYPE, null);
		if (rs != null && rs.isSuccess()) {
			HashMap<String, String> paras = rs.getReturnRequestParams();
			// A successful export that returns no parameters yields null without adding any
			// message.
			if (paras != null && paras.size() > 0) {
				String fileId = paras.get("FileID");
				String filePath = this.getFileManager().downloadFile(
						fileId);
				if (filePath == null) {
					logger.warn("get file from FileProxy failed ");
					return null;
				} else {
					filePth = filePath;
				}
			}
		} else {
			// fileExport operation failed, report the error code
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("get fileid from configD failed ");
			return null;
		}
		return filePth;
	}

	@Override
	public void restoreKeystore(UserContext context) {
		// Same order as the public uploadCertificate: the current appliance first, then every
		// other device only if that succeeded.
		String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
				.getDeviceId();
		String currentIP = null;
		String currentPort = null;
		if (CurrentEsgFactory.getCurrentESGAddress() != null) {
			currentIP = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
			currentPort = CurrentEsgFactory.getCurrentESGAddress()
					.getConfigDPort();
		}
		
		boolean succ = restoreKeystore(context, currentIP, currentPort);
		if (!succ) {
			this.addErrorMessage(context, "error_pem_cer_reset");
			return;
		} else {
			StringBuffer failApp = new StringBuffer();
			List<DeviceDTO> devices = deviceDAO.getAllDevice(false, context);
			if (devices != null && devices.size() > 0) {
				for (DeviceDTO dto : devices) {
					String deviceId = dto.getDeviceId();
					if (currentDeviceId != null
							&& currentDeviceId.equals(deviceId)) {
						continue;
					} 
		
					succ = restoreKeystore(context, dto.getManagerIP(), dto.getManagerPort());
					if (!succ) {
						failApp.append(',');
						failApp.append(dto.getName());
					}
				}
			}
			
			if (failApp.length() > 0) {
				// Failed names are joined with ',' and deleteCharAt(0) drops the leading one, so
				// ",A,B" becomes "A,B".
				context.addMessage( "warning_pem_cert_restore_appliances",
						SeverityType.WARNING, new String[] { failApp.deleteCharAt(0).toString() });
			} else {
				context.addMessage("succ_pem_cer_reset", SeverityType.INFO);
			}
		}
	}
		
	private boolean restoreKeystore(UserContext context, String IP, String port) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		// A reset sends only the action and the certificate type, with no file.
		attributes.put("Action", "reset");
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("type", ACTION_TYPE);
		byte[] request = ConfigRequestManager.getCommonConfigRequest(
				attributes, parameters);
		ConfigResponse response = null;
		try {
			// A port that isn't a number, or a failed call, leaves response null, which is
			// reported as a failure.
			response = ConfigResponseManager.getConfigResponse(request,
					IP, Integer.parseInt(port), 120000);
		} catch (NumberFormatException e) {
			logger.error("Restore keystore fail",e);
		} catch (Exception e) {
			logger.error("Restore keystore fail",e);
			e.printStackTrace();
		}
		if (response == null || !response.isSuccess()) {
			logger.error("Restore keystore fail");
			return false;
		}
		return true;
	}
	
	/**
	 * Exports the key store the portal serves its pages with, as exportCertificate exports its
	 * certificate, and fetches it through the file proxy: its local path, or null.
	 */
	@Override
	public String downloadKeystore(UserContext context) {
		String filePth = null;
		ConfigResponse rs = this.getConfigManager().fileExport(KEYSTORE_TYPE, null);
		if (rs != null && rs.isSuccess()) {
			HashMap<String, String> paras = rs.getReturnRequestParams();
			if (paras != null && paras.size() > 0) {
				filePth = this.getFileManager().downloadFile(paras.get("FileID"));
				if (filePth == null) {
					logger.warn("get file from FileProxy failed ");
				}
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("get fileid from configD failed ");
		}
		// Null if the export failed, returned no parameters, or the download failed; unlike
		// exportCertificate, each of these cases falls through to this return.
		return filePth;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public void addErrorMessage(UserContext context, String messageKey) {
		context.addMessage(messageKey, SeverityType.ERROR);
	}

}
