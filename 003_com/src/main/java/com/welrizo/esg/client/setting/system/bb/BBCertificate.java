/*
 * Backs the certificate settings page. It imports a PKCS12 server certificate after checking the
 * file's extension, the password's length and that the password opens the keystore. It also
 * imports CA certificates for enforced TLS, exports the server certificate as a download, and
 * lists, filters, shows and deletes the CA certificates. All server work goes through
 * certificatePL, and the UserContext also comes from it, so certificatePL must be set before any
 * action runs. The full CA list is cached in allEnforceTLSCertList, and deleting or importing sets
 * it to null so the next getEnforceTLSCertList call reloads it.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.CertificatePL;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;
import com.welrizo.esg.common.setting.system.dto.ImportCertificateDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Backing bean class for certificate.jsp.
 */
@ViewMappings({
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/system/certificate.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBCertificate extends
		BaseItemCrudBB<com.welrizo.esg.common.setting.system.dto.CertificateDTO> {
	public static final Logger log = Logger.getLogger(BBCertificate.class);
	// Lower-case extensions accepted for the server certificate upload; validateImportParam
	// compares them with the suffix of the lower-cased file name.
	private static final String SURFIX_PFX = "pfx";
	private static final String SURFIX_P12 = "p12";
	private static final String CERTIFICATE_TYPE_PKCS12 = "PKCS12";
	private static final String EXPORT_CERTIFICATE_FILE_NAME = "certificate.p12";

	// Inclusive bounds on the trimmed password length: export passwords need 4 to 100 characters,
	// the import password 1 to 100.
	public static final int MAX_PASSWORD_LEN = 100;
	public static final int MIN_PASSWORD_LEN = 4;
	public static final int MIN_IMPORT_PASSWORD_LEN = 1;

	// Server certificate upload; clean() deletes its stored contents.
	private UploadedFile _upFile;

	// CA certificate upload for the enforced TLS list; clean() deletes its stored contents too.
	private UploadedFile _upCaFile;

	private HtmlInputHidden actionType;

	private String uploadedFileId;

	private String uploadedFilePass;

	// Password that must open the uploaded PKCS12 file; it is passed on with the import request.
	private String imPwd;

	// Export password and its confirmation must match after trimming, as checked in
	// validatExportParam.
	private String exPwd;

	private String exConfirmPwd;

	private CertificatePL certificatePL;
	
	// Certificate shown in the detail view; filled by showCertDetail.
	private CertificateDTO tlsCaDTO;
	
	public CertificateDTO getTlsCaDTO() {
		return tlsCaDTO;
	}

	// The submitted value is dropped, so tlsCaDTO changes only through showCertDetail.
	public void setTlsCaDTO(CertificateDTO tlsCaDTO) {
		//dummy
	}
	// Filter text for the CA list; null or blank shows the whole list.
	private String searchKey;
	private String selectedCertIDs;
	
	// Cached full CA list from certificatePL; null or empty makes getEnforceTLSCertList fetch it
	// again.
	private List<CertificateDTO> allEnforceTLSCertList;
	// Filtered list last returned to the page; deleteCertificate reads the selection flags from
	// it.
	private List<CertificateDTO> enforceTLSCertList;
	
	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSelectedCertIDs() {
		return selectedCertIDs;
	}

	public void setSelectedCertIDs(String selectedCertIDs) {
		this.selectedCertIDs = selectedCertIDs;
	}

	// Collects the IDs of the selected rows into one space-separated string and sends it to
	// certificatePL in a single call. Each ID gets a leading space, so the length check skips the
	// call when nothing was selected, and substring(1) drops the first space: IDs 5 and 7 give " 5
	// 7", then "5 7". The cache is cleared even when nothing was removed, so the next render
	// reloads the list.
	public String deleteCertificate(){
		StringBuffer sb = new StringBuffer();
		for(CertificateDTO dto : enforceTLSCertList){
			if(dto.isSelected()){
				sb.append(" ").append(dto.getCertificateId());
			}
		}
		
		String certificateIds = sb.toString();
		if(certificateIds.length() > 1){
			certificateIds = certificateIds.substring(1);
			boolean removed = certificatePL.removeTLSCaCertificate(certificateIds, getUserContext());
			if(removed){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "error_certificat_delete_files_success", null,
						null, null);
			}else{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_certificat_delete_files_fail", null,
						null);
			}
		}
		allEnforceTLSCertList = null;
		return "";
	}
	
	// Fetches the full CA list and caches it as a side effect; getEnforceTLSCertList relies on
	// that assignment rather than on the returned value.
	private List<CertificateDTO> getAllTLSCaCertificate(){
		List<CertificateDTO> list = certificatePL.listTLSCaCertificate(getUserContext());
		allEnforceTLSCertList = list;
		return list;
	}
	
	private List<CertificateDTO> filterTLSCaCertificate(String searchKey, List<CertificateDTO> list){
		// The key is trimmed and lower-cased once, and each field is lower-cased too, so matching
		// ignores case: the key " Root " becomes "root" and matches the subject "CN=MyRoot".
		searchKey = (searchKey == null)?"":searchKey.toLowerCase().trim();
		if(searchKey.length() == 0){
			// With no filter the cached list itself is returned, and it may be null.
			return list;
		}else{
			List<CertificateDTO> result = new ArrayList();
			// A null list with a non-empty key yields an empty result, not null.
			if(list != null){
				for(CertificateDTO dto : list){
					String subject = dto.getSubject();
					subject = subject == null?"":subject.toLowerCase();
					String issuer = dto.getIssuer();
					issuer = issuer == null?"":issuer.toLowerCase();
					String expireDate = dto.getEndDate();
					expireDate = expireDate == null?"":expireDate.toLowerCase();
					
					// A row is kept when the key occurs in its subject, issuer or end date; null
					// fields count as empty and never match a non-empty key.
					if(subject.contains(searchKey) || issuer.contains(searchKey) || expireDate.contains(searchKey)){
						result.add(dto);
					}
				}
			}
			return result;
		}
	}
	
	
	
	public List<CertificateDTO> getEnforceTLSCertList() {
		// An empty cache counts as missing, so an empty list is fetched again on every call; the
		// filter is then rerun on every call with the current search key.
		if(allEnforceTLSCertList == null || allEnforceTLSCertList.size() == 0){
			getAllTLSCaCertificate();
		}
		enforceTLSCertList = filterTLSCaCertificate(searchKey, allEnforceTLSCertList);
		return enforceTLSCertList;
	}

	// Ignores the posted list; the bean rebuilds it from the cache and the search key.
	public void setEnforceTLSCertList(List<CertificateDTO> enforceTLSCertList) {
		//dummy;
	}

	public String getImPwd() {
		return imPwd;
	}

	public void setImPwd(String imPwd) {
		this.imPwd = imPwd;
	}

	public String getExPwd() {
		return exPwd;
	}

	public void setExPwd(String exPwd) {
		this.exPwd = exPwd;
	}

	public String getExConfirmPwd() {
		return exConfirmPwd;
	}

	public void setExConfirmPwd(String exConfirmPwd) {
		this.exConfirmPwd = exConfirmPwd;
	}

	/** getter of actionType field */
	public HtmlInputHidden getActionType() {
		return actionType;
	}

	/** setter of actionType field */
	public void setActionType(HtmlInputHidden actionType) {
		this.actionType = actionType;
	}

	/** @return Returns the certificatePL. */
	public CertificatePL getCertificatePL() {
		return certificatePL;
	}

	/**
	 * @param certificatePL
	 *            The certificatePL to set.
	 */
	public void setCertificatePL(CertificatePL certificatePL) {
		this.certificatePL = certificatePL;
	}

	/** getter of upFile field */
	public UploadedFile getUpFile() {
		return _upFile;
	}

	/**
	 * setter of upFile field
	 * 
	 * @param file
	 *            file
	 */
	public void setUpFile(UploadedFile file) {
		// Logs at warn level on each call and again when no file was posted; a null still replaces
		// the previous upload.
		logger.warn("in set update file");
		if (file == null)
			logger.warn("file is null");
		this._upFile = file;
	}

	public UploadedFile getUpCaFile() {
		return _upCaFile;
	}

	public void setUpCaFile(UploadedFile file) {
		logger.warn("in set update file");
		if (file == null)
			logger.warn("file is null");
		this._upCaFile = file;
	}
	
	/**
	 * @return the uploadedFileId
	 */
	public String getUploadedFileId() {
		return uploadedFileId;
	}

	/**
	 * @param uploadedFileId
	 *            the uploadedFileId to set
	 */
	public void setUploadedFileId(String uploadedFileId) {
		this.uploadedFileId = uploadedFileId;
	}

	/**
	 * @return the uploadedFilePass
	 */
	public String getUploadedFilePass() {
		return uploadedFilePass;
	}

	/**
	 * @param uploadedFilePass
	 *            the uploadedFilePass to set
	 */
	public void setUploadedFilePass(String uploadedFilePass) {
		this.uploadedFilePass = uploadedFilePass;
	}

	/**
	 * Method invoked when user generates new certificate.
	 */
	public String generateCertificate() {
		// Asks certificatePL for a new server certificate. Success needs both a non-null DTO and a
		// context that is not failed, and the new DTO then becomes the current item.
		com.welrizo.esg.common.setting.system.dto.CertificateDTO dto = certificatePL
				.generatrNewCertificate(getUserContext());
		if (dto != null && !getUserContext().isFailed()) {
			currentItem = dto;
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"succ_generate_new_fail", null, null, null);
			return "success";
		} else {
			// On failure the messages certificatePL left in the UserContext are copied to the page
			// and the view stays where it is.
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			return "";
		}
	}

	/**
	 * Delete item.
	 * 
	 * @param item
	 *            CertificateDTO
	 */
	@Override
	public void deleteItem(
			com.welrizo.esg.common.setting.system.dto.CertificateDTO item) {
	}

	/**
	 * Find by id.
	 * 
	 * @param id
	 *            Long
	 * @return CertificateDTO
	 */
	@Override
	public com.welrizo.esg.common.setting.system.dto.CertificateDTO findItemById(
			Long id) {
		return null;
	}

	/**
	 * Create new item.
	 * 
	 * @return CertificateDTO
	 */
	@Override
	public com.welrizo.esg.common.setting.system.dto.CertificateDTO getNewItem() {
		// Loads the current server certificate; when it is missing or the call failed, the context
		// messages are shown, and null may still be returned.
		com.welrizo.esg.common.setting.system.dto.CertificateDTO dto = certificatePL
				.getCertificateDTO(getUserContext());
		if (dto == null || getUserContext().isFailed())
			UIMessageUtils.readMessagesFromUserContext(getUserContext());

		return dto;
	}

	/**
	 * Method to get UserContext.
	 * 
	 * @return UserContext
	 */
	@Override
	public UserContext getUserContext() {
		// The context is taken from certificatePL, so certificatePL must be injected before any
		// action or getter runs.
		return certificatePL.getUserContext();
	}

	/**
	 * Refresh list.
	 */
	public void refreshList() {

	}

	@Override
	public com.welrizo.esg.common.setting.system.dto.CertificateDTO getCurrentItem() {
		// Loaded lazily and kept until clean() or a successful path clears it; an empty DTO is the
		// last fallback, so the page never binds to null.
		if (currentItem == null) {
			currentItem = getNewItem();
			if (currentItem == null) {
				currentItem = new com.welrizo.esg.common.setting.system.dto.CertificateDTO();
			}
		}
		return currentItem;
	}

	/**
	 * Validate item.
	 * 
	 * @param currentItem
	 *            CertificateDTO
	 * @return boolean
	 */
	@Override
	public boolean validateItem(
			com.welrizo.esg.common.setting.system.dto.CertificateDTO currentItem) {
		return true;
	}

	/**
	 * Clean method.
	 */
	@Override
	public void clean() {
		// Resets the cached certificate and removes the stored contents of both uploads.
		currentItem = null;

		if (_upFile != null)
			_upFile.getStorageStrategy().deleteFileContents();

		if (_upCaFile != null)
			_upCaFile.getStorageStrategy().deleteFileContents();
	}

	/**
	 * Upload incoming certificate.
	 * 
	 * @return String
	 */
	public String importIncomingCert() {
		// The && order matters: validateImportParam checks _upFile for null first, and
		// verifyCertificatePassword dereferences it without a check. Every path returns "success",
		// so the outcome reaches the user only through messages.
		if (validateImportParam() && verifyCertificatePassword()) {
			ImportCertificateDTO importCertificateDTO = null;

			try {
				importCertificateDTO = buildStreamImportCertificateDTO();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_certificat_upload_fail", null, null, null);
				return "success";
			}

			importCertificateDTO = certificatePL.importTLSCertificate(
					importCertificateDTO, getUserContext());

			// Maps the import result code to a message; currentItem is then cleared so the page
			// reloads the certificate.
			processAfterImportRequest(importCertificateDTO);

			currentItem = null;

			return "success";
		}

		return "success";
	}

	/**
	 * Upload outgoing certificate.
	 * 
	 * @return String
	 */
	public String importOutgoingCert() {
		
		// Refuses a new CA certificate when the cached list holds exactly 1000 entries; a null
		// cache skips this check.
		if(allEnforceTLSCertList != null && allEnforceTLSCertList.size() == 1000){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificate_upload_max_limitation", null, null, null);
			return "success";
		}
		
		if (!validateImportCaParam()) {
			return "success";
		}

		ImportCertificateDTO importCaCertificateDTO = null;

		try {
			importCaCertificateDTO = buildStreamImportCaCertificateDTO();
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
			return "success";
		}

		importCaCertificateDTO = certificatePL.importTLSCaCertificate(
				importCaCertificateDTO, getUserContext());

		processAfterImportCaRequest(importCaCertificateDTO);
		
		// Clears the cache whatever the result code, so the list is reloaded on the next render.
		allEnforceTLSCertList = null;
		return "success";
	}

	/**
	 * Method invoked user click Certificate Export button.
	 * 
	 * @return "success".
	 */
	public String exportIncomingCert() {
		// Exports only when both passwords pass the length and match checks; otherwise the
		// validation messages stay on the page.
		if (validatExportParam()) {
			exportCertificate();
		}

		return "success";
	}

	// Turns the server's return code into at most one faces message. 200 gives the success
	// message, and 26, 29, 81, 82, 4004 and 5000 each map to an error key. Any other code adds no
	// message at all.
	private void processAfterImportRequest(
			ImportCertificateDTO importCertificateDTO) {
		int returnCode = importCertificateDTO.getReturnCode();

		if (returnCode == 200) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"succ_import_new_fail", null, null, null);
		} else if (returnCode == 26) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
		} else if (returnCode == 29) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificate_upload_validate_certificate", null,
					null, null);
		} else if (returnCode == 81) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificate_upload_validate", null, null, null);
		} else if (returnCode == 82) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificate_upload_validate_match", null, null,
					null);
		} else if (returnCode == 4004 || returnCode == 5000) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
		}

	}

	// Works like the server certificate mapping but with its own codes: 101 gives the duplicate
	// message, 100 and 102 to 104 the validation message, and 120, 4004 and 5000 the upload
	// failure. Other codes show nothing.
	private void processAfterImportCaRequest(
			ImportCertificateDTO importCertificateDTO) {
		int returnCode = importCertificateDTO.getReturnCode();

		if (returnCode == 200) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					"succ_import_new_fail", null, null, null);
		} else if (returnCode == 120) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
		} else if (returnCode == 100 || returnCode == 102 || returnCode == 103
				|| returnCode == 104) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificate_upload_validate_certificate", null,
					null, null);
		} else if (returnCode == 101) {
			FacesMessageUtil
					.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"error_duplicated_certificate_upload", null, null,
							null);
		} else if (returnCode == 4004 || returnCode == 5000) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
		}
	}

	// Wraps the uploaded stream and the import password; with no upload the stream is null.
	private ImportCertificateDTO buildStreamImportCertificateDTO()
			throws IOException {
		ImportCertificateDTO importCertificateDTO = new ImportCertificateDTO();
		InputStream certificateInputStream = null;
		certificateInputStream = (_upFile != null) ? _upFile.getInputStream()
				: null;

		importCertificateDTO.setCertificateInputStream(certificateInputStream);

		importCertificateDTO.setCertificatePassword(imPwd);

		return importCertificateDTO;
	}

	// The CA import carries only the stream; no password is set.
	private ImportCertificateDTO buildStreamImportCaCertificateDTO()
			throws IOException {
		ImportCertificateDTO importCertificateDTO = new ImportCertificateDTO();
		InputStream certificateInputStream = null;
		certificateInputStream = (_upCaFile != null) ? _upCaFile
				.getInputStream() : null;
		importCertificateDTO.setCertificateInputStream(certificateInputStream);

		return importCertificateDTO;
	}

	// Tries to open the upload as a PKCS12 keystore with imPwd. A KeyStoreException is logged and
	// treated as a pass, so the import still goes ahead. A wrong password or unreadable file fails
	// with the validate message, and an IOException fails with the upload-failure message. The
	// stream is closed in finally on every path.
	private boolean verifyCertificatePassword() {
		InputStream certificateInputStream = null;

		try {
			certificateInputStream = _upFile.getInputStream();
			// Marks the start with a read limit equal to available(), so reset() can rewind after
			// the keystore load has consumed the stream.
			certificateInputStream.mark(certificateInputStream.available());

			boolean importCertificateValid = false;

			try {
				importCertificateValid = checkImportCert(
						certificateInputStream, imPwd);
			} catch (KeyStoreException e) {
				logger.error(e.getMessage(), e);
				importCertificateValid = true;
			}

			if (!importCertificateValid) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_certificate_upload_validate", null, null, null);
				return false;
			}

			// resets inputStream to avoid failure
			certificateInputStream.reset();
		} catch (IOException e) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
			logger.error(e.getMessage(), e);
			return false;
		} finally {
			GenericObjectCloseUtil.close(certificateInputStream);
		}

		return true;
	}

	// Asks the server to write the certificate under exPwd and return its path. A blank path means
	// failure, and the context messages are shown. Otherwise the file is streamed as
	// certificate.p12, and responseComplete() stops JSF from rendering the page over the download.
	// The temporary file is deleted in finally even if streaming fails.
	private void exportCertificate() {
		String filePath = certificatePL.exportTLSCertificate(exPwd,
				getUserContext());

		if ((filePath != null) && (filePath.trim().length() > 0)) {
			File certificateFile = new File(filePath);

			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) FacesContext
					.getCurrentInstance().getExternalContext().getResponse();

			try {
				ExportUtils.exportFile(EXPORT_CERTIFICATE_FILE_NAME,
						certificateFile, response);
				context.responseComplete();
			} catch (IOException e) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_certificat_export_files_fail", null, null, null);
				logger.error(e.getMessage(), e);
			} finally {
				if (certificateFile != null) {
					certificateFile.delete();
				}
			}
		} else {
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
		}
	}

	// Requires an upload whose lower-cased name ends in .pfx or .p12, then an import password of 1
	// to 100 trimmed characters. The suffix is taken before the dot check: for "cert", lastIndexOf
	// gives -1, substring(0) is the whole name, and the final branch rejects it. "Server.PFX"
	// gives "pfx" and passes.
	private boolean validateImportParam() {
		if (_upFile == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
			return false;
		}

		String name = _upFile.getName().toLowerCase();
		int index = name.lastIndexOf(".");
		String surfix = name.substring(index + 1);

		if (index != -1) {
			if (!SURFIX_PFX.equals(surfix)
					&& !SURFIX_P12.equals(surfix)) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, "label_certificate_support_type",
						null, null, null);
				return false;
			}

			if (!validateLengthBetween(imPwd, MIN_IMPORT_PASSWORD_LEN, MAX_PASSWORD_LEN)) {
				return false;
			}

			return true;
		}

		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				"label_certificate_support_type", null, null, null);
		return false;
	}

	private boolean validateImportCaParam() {
		if (_upCaFile == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_certificat_upload_fail", null, null, null);
			return false;
		}

		return true;
	}

	// Checks the trimmed length against inclusive bounds and adds one shared error message on
	// failure. For example, " ab " trims to 2, so it passes the import range of 1 to 100 but fails
	// the export minimum of 4.
	private boolean validateLengthBetween(String field, int minLen, int maxLen) {
		int len = field.trim().length();

		if (len < minLen || len > maxLen) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_edit_client_password_blank", null, null, null);
			return false;
		}

		return true;
	}

	// Checks each password's length in turn and stops at the first failure, so only one message is
	// shown. It then requires the two to be equal after trimming: "abcd " and "abcd" match.
	private boolean validatExportParam() {
		boolean valid = false;

		valid = validateLengthBetween(exPwd, MIN_PASSWORD_LEN, MAX_PASSWORD_LEN);

		if (!valid) {
			return false;
		}

		valid = validateLengthBetween(exConfirmPwd, MIN_PASSWORD_LEN, MAX_PASSWORD_LEN);

		if (!valid) {
			return false;
		}

		String exPwdTrimmed = exPwd.trim();
		String exConfirmPwdTrimmed = exConfirmPwd.trim();

		if (!exPwdTrimmed.equals(exConfirmPwdTrimmed)) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_edit_client_password_blank", null, null, null);
			return false;
		}

		return true;
	}

	/**
	 * save item.
	 * 
	 * @param item
	 *            CertificateDTO
	 * @return CertificateDTO
	 */
	@Override
	public com.welrizo.esg.common.setting.system.dto.CertificateDTO saveItem(
			com.welrizo.esg.common.setting.system.dto.CertificateDTO item) {
		return null;
	}

	/**
	 * Checks imported certificate.
	 * 
	 * @param certStream
	 *            the new InputStream of certificate file.
	 * @param password
	 *            the password of the certificate.
	 * @return true if it's valid; otherwise false.
	 */
	private boolean checkImportCert(InputStream certStream, String password)
			throws KeyStoreException {
		// If no certificate found, returning false.
		if (certStream == null || password == null) {
			return false;
		}

		boolean result = false;
		String certificateType = CERTIFICATE_TYPE_PKCS12;

		KeyStore keyStore = null;

		// Load the certificate.
		try {
			// KeyStore.getInstance throws KeyStoreException when no provider offers PKCS12, and
			// that is rethrown for the caller to handle. Any failure in load, such as a wrong
			// password, is printed and yields false.
			keyStore = KeyStore.getInstance(certificateType);

			// load certificate.
			keyStore.load(certStream, password.toCharArray());

			result = true;
		} catch (KeyStoreException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}
	
	// Stays on the same view; the filter is applied when getEnforceTLSCertList next runs.
	public String queryResult(){
		return "";
	}
	
	// An empty key makes the next list call return the full cached list.
	public String clearResult(){
		setSearchKey("");
		return "";
	}
	
	public String showCertDetail(){
		// Reads the certificateId request parameter and loads that certificate for the detail
		// view; the result may be null.
		String certificateId = FacesUtils.getParameter("certificateId");
		CertificateDTO dto = certificatePL.getTLSCaCertificate(certificateId, getUserContext());
		this.tlsCaDTO = dto;
		return "";
	}
}
