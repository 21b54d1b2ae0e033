package com.welrizo.esg.client.base.bb;

import com.welrizo.esg.server.util.RequestUtils;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.UploadFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.richfaces.event.UploadEvent;
import org.richfaces.model.UploadItem;

/**
 * Abstract base class providing the upload function.
 */
public abstract class BBUpload<T> extends BBPage<T> {
	
	private UploadedFile uploadFile;
	
	public UploadedFile getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(UploadedFile uploadFile) {
		this.uploadFile = uploadFile;
	}

	private String[] addresses = new String[0];
	
	private HtmlPanelGrid uploadKeyPG;
	
	// -1: no import result
	public int importResult = -1;
	
	public String importSummary = "";
	
	private String uploadError;
	
	private boolean didUploadSuccess;

	// maximal lines to be parsed
	private final int max_allowed_lines = 70000;
	
	public HtmlPanelGrid getUploadKeyPG() {
		return uploadKeyPG;
	}

	public void setUploadKeyPG(HtmlPanelGrid uploadKeyPG) {
		this.uploadKeyPG = uploadKeyPG;
	}

	public String getUploadError() {
		return uploadError;
	}

	public void setUploadError(String uploadError) {
		this.uploadError = uploadError;
	}

	public boolean isDidUploadSuccess() {
		return didUploadSuccess;
	}

	public void setDidUploadSuccess(boolean didUploadSuccess) {
		this.didUploadSuccess = didUploadSuccess;
	}

	public String[] getAddresses() {
		return addresses;
	}

	public void setAddresses(String[] addresses) {
		this.addresses = addresses;
	}
	
	// Upload  result from csv file
	public int getImportResult() {
		return importResult;
	}

	public void setImportResult(int importResult) {
		this.importResult = importResult;
	}
	
	public String getImportSummary() {
		return importSummary;
	}

	public void setImportSummary(String importSummary) {
		this.importSummary = importSummary;
	}

	/**
	 * Abstract method to get the ContentFormatValidator in order to resolve and validate the content in the imported file 
	 * @return the ContentFormatValidator
	 */
	public abstract ContentFormatValidator getContentFormatValidator();
	
	/**
	 * Abstract method to retrieve the log file path which would log all exceptional cases encountered inside the imported file
	 * @return the log file path
	 */
	public abstract String getImportLogFile();
	
	/**
	 * Uploads the file and merges its addresses with the addresses posted in the request. 
	 * @return outcome string for navigation
	 */
	public String uploadAddresses() {
        try {
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance()
	                    .getExternalContext().getRequest();
            String[] addresses_input = RequestUtils.getStringParameters(request, "addresses");

            ArrayList<String> parsedData = new ArrayList<String>();
			
			// A null uploadFile throws here, and the catch turns it into "fail".
			int ret = UploadFileUtils.parseUploadFile(uploadFile.getName(), uploadFile.getInputStream(), 
					parsedData, 
					max_allowed_lines, 
					getImportLogFile(),
					getContentFormatValidator());
			// A negative result is forced into the catch block. Results 0 and 1 are copied to
			// importResult; any other positive value leaves importResult unchanged.
			if(ret < 0){
				throw new Exception();
			}

			if(ret == 0){
				importResult = 0;
			}else if(ret == 1){
				importResult = 1;
			}
			
			int len = parsedData.size();
			String[] addresses_upload = new String[len];
			if(len > 0){
				// The parser's first element is a summary line, not an address. With 4 entries
				// there is one summary and 3 addresses. With none, importSummary keeps its
				// previous value.
				importSummary = parsedData.remove(0);
				addresses_upload = new String[len - 1];
				parsedData.toArray(addresses_upload);
			}
			int address_len_upload = addresses_upload.length;
			int address_len_input = addresses_input.length;
	        // Only temp feeds the result. This array can keep null slots wherever a duplicate was
	        // skipped.
	        String[] addresses_temp = new String[address_len_upload + address_len_input];

	        // Remove the duplicate IPs
	        int cnt = 0;
			// First-seen order is kept: uploaded addresses first, then posted ones not already
			// present. Matching is exact string equality.
			List<String> temp = new ArrayList<String>();
            for (cnt = 0; cnt < address_len_upload; cnt++) {
            	if(!temp.contains(addresses_upload[cnt])){
            		addresses_temp[cnt] = new String(addresses_upload[cnt]);
            		temp.add(addresses_temp[cnt]);
	        	}
	        }
			// Remove the duplicate IPs
            for (int n = 0; n < address_len_input; n++) {
            	if(!temp.contains(addresses_input[n])){
            		addresses_temp[cnt] =  new String(addresses_input[n]);
            		temp.add(addresses_temp[cnt]);
            	}
		        // cnt advances even on a skip. It starts at the upload count, so it stays below
		        // the array length.
		        cnt++;
	        }
            addresses = temp.toArray(new String[] {});
            
			this.didUploadSuccess = true;
			addresses_input = null;
			addresses_upload = null;
			return "success";
		} catch (Exception ioe) {
			logger.error(ioe, ioe);
			uploadError = "error.whitelist.import.invalid";
			this.didUploadSuccess = false;
			importResult = -1;
		}

		return "fail";
	}
	/**
	 * Obtaining address from file. 
	 * @param event UploadEvent
	 */
	public void uploadAddresses(UploadEvent event) {
        // This replaces addresses wholesale, with no merge or duplicate removal. A missing file
        // leaves the old addresses in place.
        UploadItem item = event.getUploadItem();
        File file = item.getFile();
        if (file != null && file.exists()) {
        	this.addresses = AddressUtils.toAddresses(file, false);
			this.didUploadSuccess = true;
		} else {
			this.didUploadSuccess = false;
		}
	}
	/**
	 * Return obtained address list. 
	 * @return list of obtained addresses. 
	 */
	public List getAddressList() {
		// Each call returns a new list, so edits to it do not change addresses.
		List allAddresses = new ArrayList();
		for (String address : addresses) {
			allAddresses.add(address);
		}
		return allAddresses;
	}
	/**
	 * Resets the upload state.
	 */
	public void reset() {
		// Addresses, importResult and importSummary are not cleared here.
		this.didUploadSuccess = false;
		this.uploadError = null;
	}
}
