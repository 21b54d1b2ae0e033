/*
 * Holds the inputs for importing an SSL certificate: the keystore format, the certificate
 * password, and the private key password and alias.
 */
package com.welrizo.esg.common.setting.pem.dto;

public class PemSslCertImportDTO implements Cloneable
{
	public static final String PKCS12 = "PKCS12";
	public static final String JKS = "JKS";
	
	/**
	 * Defaults to the PKCS12 constant. The other declared choice is JKS, and setCertType accepts
	 * any string.
	 */
	private String certType = PKCS12;
	private String certPassword;
	private String pvkPassword;
	private String pvkAlias;
	
	public String getCertType()
	{
		return certType;
	}
	
	public void setCertType(String certType)
	{
		this.certType = certType;
	}
	
	public String getCertPassword()
	{
		return certPassword;
	}
	
	public void setCertPassword(String certPassword)
	{
		this.certPassword = certPassword;
	}

	public String getPvkPassword()
	{
		return pvkPassword;
	}
	
	public void setPvkPassword(String pvkPassword)
	{
		this.pvkPassword = pvkPassword;
	}

	public String getPvkAlias()
	{
		return pvkAlias;
	}
	
	public void setPvkAlias(String pvkAlias)
	{
		this.pvkAlias = pvkAlias;
	}	
}
