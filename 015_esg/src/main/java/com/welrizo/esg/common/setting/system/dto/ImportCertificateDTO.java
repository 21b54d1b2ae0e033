/*
 * Holds a certificate import request and its outcome as plain getter and setter fields: the
 * password, a file id and a stream carry the input, and the code and message carry the result.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.io.InputStream;

public class ImportCertificateDTO extends BaseCloneableDTO {

	private String certificatePassword;
	private String certificateFileId;

	/**
	 * Only the stream reference is stored; nothing in this class opens, reads or closes it.
	 */
	private InputStream certificateInputStream;

	/**
	 * Being a primitive int, this reads 0 until a setter assigns a code.
	 */
	private int returnCode;
	private String returnMessage;

	public String getCertificateFileId() {
		return certificateFileId;
	}

	public void setCertificateFileId(String certificateFileId) {
		this.certificateFileId = certificateFileId;
	}

	public String getCertificatePassword() {
		return certificatePassword;
	}

	public void setCertificatePassword(String certificatePassword) {
		this.certificatePassword = certificatePassword;
	}

	public InputStream getCertificateInputStream() {
		return certificateInputStream;
	}

	public void setCertificateInputStream(InputStream certificateInputStream) {
		this.certificateInputStream = certificateInputStream;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

}
