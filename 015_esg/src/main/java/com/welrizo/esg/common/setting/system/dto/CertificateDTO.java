/*
 * A mutable bean describing one certificate through text fields: id, version, serial number,
 * algorithm, issuer, subject and validity dates, plus a selection flag. Nothing is parsed or
 * validated.
 */
package com.welrizo.esg.common.setting.system.dto;

/**
 * A certificate as the appliance lists it.
 */
public class CertificateDTO {

	private String certificateId;
	private String version;
	private String serialNo;
	private String algorithm;
	private String issuer;
	private String subject;
	/**
	 * startDate and endDate are text, and string order need not be date order, so parse them
	 * before comparing.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Defaults to false and is set independently of the certificate fields.
	 */
	private boolean selected;

	public String getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
