/*
 * Reads, imports and exports the server certificate and its private key, and lists, shows and
 * removes TLS CA certificates, by sending requests to the config daemon through getConfigManager()
 * and moving file contents through getFileManager(). Imports first upload an InputStream to get a
 * file ID, which the daemon request then names. Exports work the other way: the daemon answers
 * with file IDs, which are downloaded to local paths. After a successful import or generation,
 * getCertificateDTO re-reads the current certificate so the caller sees its new details. Depending
 * on the method, failures surface through ErrorCodeHandler, through addMessage keys, or as numeric
 * return codes.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;
import com.welrizo.esg.common.setting.system.dto.ImportCertificateDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.WebDateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class CertificateDAOImpl extends ConfigDaemonBaseDaoImpl implements
		CertificateDAO {

	/**
	 * Keys of the parameter map the daemon returns for a certificate; getCertificateDTO and
	 * getTLSCaCertificate read the same keys.
	 */
	private static String Version = "Version";

	private static String SignatureAlgorithm = "SignatureAlgorithm";

	private static String SerialNumber = "SerialNumber";

	private static String Issuer = "Issuer";

	private static String ValidFrom = "ValidFrom";

	private static String ValidTo = "ValidTo";

	private static String Subject = "Subject";

	/**
	 * Config name passed to getConfig, fileImport and fileExport for the server certificate.
	 */
	private static String Certificate = "certificate";

	/**
	 * Name passed to ldapSynchronize to have the daemon generate a new certificate.
	 */
	private static String TLS_CERT = "tls_cert";
	
	/**
	 * Return codes written into ImportCertificateDTO: 4004 when the upload gives no file ID or the
	 * daemon gives no response, 5000 when closing the input stream fails, and 200 on success.
	 */
	private static final int RETURN_CODE_4004 = 4004;
	private static final int RETURN_CODE_5000 = 5000;
	private static final int RETURN_CODE_200 = 200;

	public Logger logger = Logger.getLogger(CertificateDAOImpl.class);

	@Override
	public CertificateDTO getCertificateDTO(UserContext context) {
		CertificateDTO dto = null;
		// A successful response with an empty parameter map still yields a non-null, empty DTO;
		// only a null or failed response returns null.
		ConfigResponse response = getConfigManager().getConfig(Certificate, null,
				null, null);
		if (response != null && response.isSuccess()) {
			dto = new CertificateDTO();
			HashMap<String, String> pars = response.getContent().getParameters();
			if (pars != null && pars.size() > 0) {
				dto.setVersion(pars.get(Version));
				dto.setAlgorithm(pars.get(SignatureAlgorithm));
				dto.setSerialNo(pars.get(SerialNumber));
				dto.setIssuer(pars.get(Issuer));
				dto.setStartDate(pars.get(ValidFrom));
				dto.setEndDate(pars.get(ValidTo));
				
				// need convert the string when contains chars which can not been seen       
		        String cert_subject = pars.get(Subject);
		        // A subject holding "\x" or "\X" escape sequences is passed through
		        // StringToolKit.convertFromExcapeString with utf-8; any other subject is stored as
		        // received.
		        if (cert_subject != null && (cert_subject.indexOf("\\x") != -1 || cert_subject.indexOf("\\X") != -1)) {
		        	logger.warn("Certificate subject contains utf-8 chars");
		        	dto.setSubject(StringToolKit.convertFromExcapeString(cert_subject, "utf-8"));
		        } else {
		        	dto.setSubject(cert_subject);
		        }
		        
				logger.info("get certification successful");
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("get certification  fail");
		}
		return dto;
	}

	@Override
	public CertificateDTO uploadCertificateFiles(
			InputStream certificateInput, InputStream privateKeyInput,
			UserContext context) {
		// Both streams are uploaded before either ID is checked, so the second upload runs even
		// when the first returned null.
		String cerFileId = getFileManager().uploadFile(certificateInput);
		String privateKeyFileId = getFileManager().uploadFile(privateKeyInput);
		if (cerFileId != null && privateKeyFileId != null) {

			ConfigResponse rs = null;
			// Insertion order is kept, so FileID (certificate) goes before FileID1 (private key)
			// in the import request.
			LinkedHashMap<String, String> fileUids = new LinkedHashMap<String, String>();
			fileUids.put("FileID", cerFileId);
			fileUids.put("FileID1", privateKeyFileId);
			rs = getConfigManager()
					.fileImport(Certificate, fileUids, null);
			if (rs != null && rs.isSuccess()) {
				logger.info("import Certificate file to config daemon success");
				// Re-reads the certificate so the caller receives the details of the file just
				// imported, or null if that read fails.
				return getCertificateDTO(context);
			} else {
				addMessage("error_certificate_invalid");
				logger.warn("import fileid to configD failed ");
				return null;
			}
		} else {
			logger.warn("upload file to File Proxy fail");
		}
		return null;
	}

	@Override
	public List<String> exportCertificateFiles(UserContext context) {
		ConfigResponse rs = null;
		List<String> filePth = null;
		String[] fileIds = new String[2];
		rs = getConfigManager().fileExport(Certificate, null);
		if (rs != null && rs.isSuccess()) {
			HashMap<String, String> paras = rs.getReturnRequestParams();
			// If the daemon reports success but sends no parameters, null is returned without
			// going through ErrorCodeHandler.
			if (paras != null && paras.size() > 0) {
				fileIds[0] = paras.get("FileID");
				fileIds[1] = paras.get("FileID1");
			} else {
				return filePth;
			}
			String filePath1 = getFileManager().downloadFile(fileIds[0]);
			String filePath2 = getFileManager().downloadFile(fileIds[1]);
			// Both downloads must succeed; the list then holds the FileID path first and the
			// FileID1 path second.
			if (filePath1 != null && filePath2 != null) {
				filePth = new ArrayList<String>();
				filePth.add(filePath1);
				filePth.add(filePath2);
				return filePth;
			} else {
				logger.warn("get file from FileProxy failed ");
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, rs);
			logger.warn("get fileid from configD failed ");
		}
		return null;
	}

	@Override
	public CertificateDTO generatrNewCertificate(UserContext context) {
		CertificateDTO dto = null;
		ConfigResponse response = getConfigManager().ldapSynchronize(
				TLS_CERT, null);
		if (response != null && response.isSuccess()) {
			// A newly generated certificate is returned by reading it back, as after an upload.
			dto = getCertificateDTO(context);
		} else {
			addMessage("error_generate_new_fail");
			logger.warn("get certification  fail");
		}
		return dto;
	}

	@Override
	public int importCertificate(InputStream certificateInput,
			String password, UserContext context) {
		String fileId = getFileManager().uploadFile(certificateInput);
		ConfigResponse response = null;
		if (fileId == null) {
			logger.warn("upload file to File Proxy fail");
			// A failed upload and a missing daemon response both map to 26, the same code as a
			// daemon-side import failure.
			return 26;
		}
		response = getConfigManager().tlsCertificateImport(password, fileId);
		if (response == null) {
			logger.warn("No response to import certificate");
			return 26;
		}
		int returnCode = 0;
		if (response.isSuccess()) {
			returnCode = 200;
			logger.info("import Certificate file to config daemon success");
		} else if (response.getErrcode() == 26) {
			returnCode = 26;
			logger.warn("Fail to import certificate");
		} else if (response.getErrcode() == 29) {
			returnCode = 29;
			logger.warn("certificate can not be verified");
		} else if (response
				.getErrcode() == 30) {
			returnCode = 30;
			logger.warn("certificate does not match its private key");
		}
		return returnCode;
	}

	@Override
	public String exportCertificate(String password, UserContext context) {
		ConfigResponse response = getConfigManager().tlsCertificateExport(
				password);
		if (response != null && response.isSuccess()) {
			HashMap<String, String> paras = response.getReturnRequestParams();
			String filePath = null;
			String fieId = null;
			if (paras != null && paras.size() > 0) {
				fieId = paras.get("FileID");
				filePath = getFileManager().downloadFile(fieId);
			}
			if (filePath == null) {
				logger.warn("get file from FileProxy failed ");
			}
			return filePath;
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.warn("get fileid from configD failed ");
		}
		return null;
	}
	
	@Override
	public ImportCertificateDTO importCertificate(ImportCertificateDTO importCertificateDTO, UserContext context) {
		if (importCertificateDTO == null) {
			return importCertificateDTO;
		}		
		ConfigResponse response = null;
		// The upload step stores the file ID in the DTO and may set 4004 or 5000; either code ends
		// the import here and returns the DTO as the result.
		importCertificateDTO = uploadCertificateFile(importCertificateDTO);
		int returnCode = importCertificateDTO.getReturnCode(); 
		if (returnCode == RETURN_CODE_4004 || returnCode == RETURN_CODE_5000) {
			return importCertificateDTO;
		}
		String fileId = importCertificateDTO.getCertificateFileId();
		String password = importCertificateDTO.getCertificatePassword();
		// The request is built as raw bytes and sent through the generic sendUniversalRequest
		// instead of a dedicated config-manager method.
		byte[] request = ConfigRequestManager.getImportTLSCertificateRequest(password, fileId);
		response = getConfigManager().sendUniversalRequest(request);
		

		if (response == null) {
			importCertificateDTO.setReturnCode(RETURN_CODE_4004);
			importCertificateDTO.setReturnMessage("No response to import certificate");			
		} else if (response.isSuccess()) {
			importCertificateDTO.setReturnCode(RETURN_CODE_200);
			logger.info("import Certificate file to config daemon success");
		} else {
			// On failure the daemon's own error code and message are copied into the DTO, so
			// callers can see codes other than 200 and 4004.
			importCertificateDTO.setReturnCode(response.getErrcode());
			importCertificateDTO.setReturnMessage(response.getErrmsg());	
		}
		
		return importCertificateDTO;
	}
	
	@Override
	public ImportCertificateDTO importCaCertificate(ImportCertificateDTO importCertificateDTO, UserContext context) {
		if (importCertificateDTO == null) {
			return importCertificateDTO;
		}		
		ConfigResponse response = null;
		// Same flow as importCertificate, but the CA request carries only the file ID, with no
		// password.
		importCertificateDTO = uploadCertificateFile(importCertificateDTO);
		int returnCode = importCertificateDTO.getReturnCode(); 
		if (returnCode == RETURN_CODE_4004 || returnCode == RETURN_CODE_5000) {
			return importCertificateDTO;
		}
		String fileId = importCertificateDTO.getCertificateFileId();
		byte[] request = ConfigRequestManager.getImportTLSCaCertificateRequest(fileId);
		response = getConfigManager().sendUniversalRequest(request);

		if (response == null) {
			importCertificateDTO.setReturnCode(RETURN_CODE_4004);
			importCertificateDTO.setReturnMessage("No response to import certificate");			
		} else if (response.isSuccess()) {
			importCertificateDTO.setReturnCode(RETURN_CODE_200);
			logger.info("import Certificate file to config daemon success");
		} else {
			importCertificateDTO.setReturnCode(response.getErrcode());
			importCertificateDTO.setReturnMessage(response.getErrmsg());	
		}
		
		return importCertificateDTO;
	}
	
	/**
	 * Uploads the DTO's stream, records the file ID and clears the stream reference, so the stream
	 * is not used after this point.
	 */
	private ImportCertificateDTO uploadCertificateFile(ImportCertificateDTO importCertificateDTO) {
		if (importCertificateDTO == null) {
			return null;
		}
		String fileId = null;
		InputStream certificateInputSteam = importCertificateDTO.getCertificateInputStream();
		if (certificateInputSteam != null) {
			fileId = getFileManager().uploadFile(certificateInputSteam);
			importCertificateDTO.setCertificateFileId(fileId);
			// When the stream is null, the DTO comes back unchanged with no file ID and no return
			// code set.
			importCertificateDTO.setCertificateInputStream(null);
			try {
				certificateInputSteam.close();
  			} catch (IOException e) {
				importCertificateDTO.setReturnCode(RETURN_CODE_5000);
				logger.error(e.getMessage(), e);
			}
			// Runs after the close, so a null file ID overwrites a 5000 left by a failed close
			// with 4004.
			if (fileId == null) {
				importCertificateDTO.setReturnCode(RETURN_CODE_4004);
				importCertificateDTO.setReturnMessage("upload file to File Proxy fail");
			}
		}
		return importCertificateDTO;
	}
	
	@Override
	public CertificateDTO getTLSCaCertificate(String certificateId, UserContext context) {
        CertificateDTO dto = null;
        ConfigResponse response = getConfigManager().showTlsCaCertificate(certificateId);
        if (response != null && response.isSuccess()) {
            dto = new CertificateDTO();
            HashMap<String, String> pars = response
                    .getContent().getParameters();
            if (pars != null && pars.size() > 0) {
                dto.setVersion(pars.get(Version));
                dto.setAlgorithm(pars.get(SignatureAlgorithm));
                dto.setSerialNo(pars.get(SerialNumber));
                dto.setIssuer(pars.get(Issuer));
                dto.setStartDate(pars.get(ValidFrom));
                dto.setEndDate(pars.get(ValidTo));
                // Unlike getCertificateDTO, the subject is copied as received, with no
                // escape-sequence conversion.
                dto.setSubject(pars.get(Subject));
                logger.info("get certification successful");
            }
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("get certification fail");
        }
        return dto;
    }

    @Override
    public boolean removeTLSCaCertificate(String certificateIds, UserContext context) {
        ConfigResponse response = getConfigManager()
                .removeTlsCaCertificate(certificateIds);
        if (response != null && response.isSuccess()) {
            return true;
        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("remove certification failed");
        }
        return false;
    }

    @Override
    public List<CertificateDTO> listTLSCaCertificate(UserContext context) {
        ConfigResponse response = getConfigManager()
                .listTlsCaCertificate();
        if (response != null && response.isSuccess()) {
            // The daemon returns the CA list as a file; its FileID is downloaded and parsed line
            // by line.
            HashMap<String, String> paras = response.getReturnRequestParams();
            String filePath = null;
            String fieId = null;
            if (paras != null && paras.size() > 0) {
                fieId = paras.get("FileID");
                filePath = getFileManager().downloadFile(fieId);
            }
            if (filePath == null) {
                logger.warn("get file from FileProxy failed ");
            } else {
                // Null is returned for any daemon or download failure; a parsed file can give an
                // empty list.
                return parseTLSCaCertificateFile(filePath);
            }

        } else {
            ErrorCodeHandler.handleConfigErrorCode(context, response);
            logger.warn("get fileid from configD failed ");
        }
        return null;
    }
    
    private List<CertificateDTO> parseTLSCaCertificateFile(String filePath) {
        List<CertificateDTO> result = new ArrayList<CertificateDTO>();
        File file = new File(filePath);
        BufferedReader dr = null;
        try {
            dr = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = dr.readLine()) != null) {
                // The separator "#|#" is written as a regex with the pipe escaped. For example,
                // "id1 #|# CN=Root #|# CN=Leaf #|# Jan 05 2030,12:00:00" splits into four fields,
                // which are then trimmed.
                String[] items = line.split("#\\|#");
                // Lines that do not split into exactly four fields (id, issuer, subject, expiry)
                // are skipped.
                if (items.length == 4) {
                    CertificateDTO dto = new CertificateDTO();
                    dto.setCertificateId(items[0].trim());
                    dto.setIssuer(items[1].trim());
                    dto.setSubject(items[2].trim());
                    // The expiry is parsed with US month names, so "Jan 05 2030,12:00:00" parses,
                    // and is then reformatted with WebDateUtil.formatByLongPattern.
                    Date date = new SimpleDateFormat("MMM dd yyyy,HH:mm:ss", Locale.US).parse(items[3].trim());
                    dto.setEndDate(WebDateUtil.formatByLongPattern(date));
                    result.add(dto);
                }
            }
        } catch (Exception e) {
            // An unparsable date or a read error ends parsing; the certificates collected before
            // it are still returned.
            logger.error("Error to parse TLS CA Certificate file", e);
        } finally {
            if (dr != null) {
                try {
                    dr.close();
                } catch (Exception e) {
                    logger.error("Faile to close TLS CA Certificate file", e);
                }
            }
        }
        return result;
    }
}
