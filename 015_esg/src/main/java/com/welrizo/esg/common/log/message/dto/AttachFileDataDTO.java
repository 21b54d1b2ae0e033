/*
 * Carries one attachment of a logged message on top of the base log DTO fields: its message id,
 * name, name id, and content held both as a String and as a byte array. The two content forms are
 * separate fields and nothing here keeps them in sync.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;

public class AttachFileDataDTO extends BaseLogDTO{
	
	private String messageId;
		
	private String attachFileContent;
	
	private String attachFileName;
	
	private String attachFileNameId;
	
	
	
    public String getAttachFileNameId() {
		return attachFileNameId;
	}

	public void setAttachFileNameId(String attachFileNameId) {
		this.attachFileNameId = attachFileNameId;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes show in this object.
	 */
	public byte[] getAttachFileByteArr() {
		return attachFileByteArr;
	}

	public void setAttachFileByteArr(byte[] attachFileByteArr) {
		this.attachFileByteArr = attachFileByteArr;
	}

	private byte [] attachFileByteArr;
	

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String id) {
		messageId = id;
	}

	public String getAttachFileContent() {
		return attachFileContent;
	}

	public void setAttachFileContent(String fileContent) {
		attachFileContent = fileContent;
	}

	public String getAttachFileName() {
		return attachFileName;
	}

	public void setAttachFileName(String fileName) {
		attachFileName = fileName;
	}

}
