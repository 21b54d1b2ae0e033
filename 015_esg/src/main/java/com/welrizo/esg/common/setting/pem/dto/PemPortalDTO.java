/*
 * Holds the portal settings edited on one form: company name, logo path, logo method, an uploaded
 * logo file, quarantine, audit, message cache, button and sender options, and a list of queues.
 * The file name is taken from the upload when one is present and validation has not failed.
 * Otherwise the last stored name is returned.
 */
package com.welrizo.esg.common.setting.pem.dto;

import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.constants.Constants;

import java.io.File;
import java.util.List;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class PemPortalDTO implements Cloneable{
 
	
    /**
     * MyFaces upload object. When it is non-null and validateSuccess is true, it drives
     * getFileName.
     */
    private UploadedFile upFile;
	private String companyName;
	private String logoPath;
	private String logoMethod;
	private String fileName;	
	public PemPortalDTO(String companyName,String logoPath,String logoMethod)
	{
		this.companyName=companyName;
		this.logoPath=logoPath;
		this.logoMethod=logoMethod;
		
	}
	public PemPortalDTO()
	{
		
	}
	
	/**
	 * Starts true, so an upload yields a file name until a caller marks validation as failed.
	 */
	private boolean validateSuccess = true;
	private List<QueueDTO> queueDTOList;
	private int pemButton;
	private boolean enableQuarantine;
	private String quarantineTo;
	private boolean auditPemAction;
	
	private boolean messageCache;
	/**
	 * Defaults to the envelope sender constant until changed.
	 */
	private int pemSenderOption = Constants.PEM_SENDER_ENVELOPE;
	
	public int getPemSenderOption() {
		return pemSenderOption;
	}
	public void setPemSenderOption(int pemSenderOption) {
		this.pemSenderOption = pemSenderOption;
	}
	public void setFileName(String fileName)
	{
		this.fileName=fileName;	
	}
	
	private String localTempFile;
	
	public String getLocalTempFile() {
		return localTempFile;
	}
	public void setLocalTempFile(String localTempFile) {
		this.localTempFile = localTempFile;
	}
	/**
	 * While an upload is held and validation passed, each call re-derives and stores the name,
	 * overwriting any value from setFileName. Without an upload, or after failed validation, it
	 * returns the stored name, which may be null.
	 */
	public String getFileName() {
		//get the logo file name after choose file success
		
        if(null != upFile&&validateSuccess)
        {
        	fileName=getFileName(upFile.getName());
        } 
		return fileName;
	}
	
	private String getFileName(String logoPath){
		String fileName = null;
		// Keeps the text after the last File.separator, so on Windows C:\img\logo.png gives
		// logo.png. With no separator, lastIndexOf returns -1 and the whole string is kept.
		fileName = logoPath.substring(logoPath.lastIndexOf(File.separator) + 1);
		return fileName;
	}
	public UploadedFile getUpFile() {
		return upFile;
	}
	public void setUpFile(UploadedFile upFile) {
		this.upFile = upFile;
	}
	public String getLogoMethod()
	{
		return logoMethod;
		
	}
	public void setLogoMethod(String logoMethod)
	{
		this.logoMethod=logoMethod;;
	}
	public String getCompanyName()
	{
		
		return companyName;
	}
	public void setCompanyName(String companyName)
	{
		this.companyName=companyName;
	}
	
	public void setLogoPath(String logoPath)
	{
		this.logoPath=logoPath;
		
	}
	public String getLogoPath()
	{
		
		return logoPath;
	}
	public boolean isValidateSuccess() {
		return validateSuccess;
	}
	public void setValidateSuccess(boolean validateSuccess) {
		this.validateSuccess = validateSuccess;
	}
	public void setQueueDTOList(List<QueueDTO> queueDTOList) 
	{
		this.queueDTOList = queueDTOList;
	}
	public List<QueueDTO> getQueueDTOList() 
	{
		return queueDTOList;
	}
	public int getPemButton() {
		return pemButton;
	}
	public void setPemButton(int pemButton) {
		this.pemButton = pemButton;
	}	
	public boolean isEnableQuarantine() 
	{
		return enableQuarantine;
	}
	public void setEnableQuarantine(boolean enableQuarantine) {
		this.enableQuarantine = enableQuarantine;
	}
	public String getQuarantineTo() {
		return quarantineTo;
	}
	public void setQuarantineTo(String quarantineTo) {
		this.quarantineTo = quarantineTo;
	}
	public boolean isAuditPemAction() 
	{
		return auditPemAction;
	}
	public void setAuditPemAction(boolean auditPemAction) 
	{
		this.auditPemAction = auditPemAction;
	}

	public boolean isMessageCache() {
		return messageCache;
	}
	public void setMessageCache(boolean messageCache) {
		this.messageCache = messageCache;
	}	
}
