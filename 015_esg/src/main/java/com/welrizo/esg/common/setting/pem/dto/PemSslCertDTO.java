/*
 * A mutable bean of seven strings describing one certificate: version, algorithm, serial number,
 * issuer, subject DN and the two validity bounds. It keeps the values as text, exactly as set, and
 * does no parsing.
 */
package com.welrizo.esg.common.setting.pem.dto;

/**
 * The details of the SSL certificate of the end-user portal.
 */
public class PemSslCertDTO {

	private String version;
	private String algorithm;
	private String serialNumber;
	private String issuer;
	private String subjectDN;
	/**
	 * validFrom and validTo are text, so comparing them as strings need not match date order;
	 * parse them before checking validity.
	 */
	private String validFrom;
	private String validTo;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

}
