/*
 * Presentation-layer front for certificate settings: every method forwards its arguments and
 * UserContext to the SystemSettingFacade inherited from BaseSystemSettingPL and returns the
 * facade's result unchanged. It covers the main certificate (read, upload, generate, export) and
 * TLS certificates, including CA certificates looked up and removed by serial number.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;
import com.welrizo.esg.common.setting.system.dto.ImportCertificateDTO;

import java.io.InputStream;
import java.util.List;

public class CertificatePL extends BaseSystemSettingPL<CertificateDTO> {


	private static final long serialVersionUID = 1L;

	public CertificateDTO getCertificateDTO(UserContext uc) {
		return getSystemFacade().getCertificateDTO(uc);
	}
	/**
	 * Both streams go to the facade unread and unclosed here; the caller keeps ownership of them.
	 */
	public CertificateDTO uploadCertificateFiles(InputStream certInput, InputStream keyInput, UserContext uc) {
		return getSystemFacade().uploadCertificateFiles(certInput, keyInput, uc);
	}
	public List<String> exportCertificateFiles(UserContext uc) {
		return getSystemFacade().exportCertificateFiles(uc);
	}
	public CertificateDTO generatrNewCertificate(UserContext uc) {
		return getSystemFacade().generatrNewCertificate(uc);
	}
	public String exportTLSCertificate( String password, UserContext uc){
		return getSystemFacade().exportTLSCertificate(password, uc);
	}
	/**
	 * Two importTLSCertificate overloads exist: this one takes a raw stream and password and
	 * returns an int, the other takes an ImportCertificateDTO and returns one.
	 */
	public int importTLSCertificate(InputStream certificateInput, String password, UserContext uc){
		return getSystemFacade().importTLSCertificate(certificateInput, password, uc);
	}
	public ImportCertificateDTO importTLSCertificate(ImportCertificateDTO importCertificateDTO, UserContext uc){
		return getSystemFacade().importTLSCertificate(importCertificateDTO, uc);
	}
	
	
	public ImportCertificateDTO importTLSCaCertificate(ImportCertificateDTO importCertificateDTO, UserContext uc){
		return getSystemFacade().importTLSCaCertificate(importCertificateDTO, uc);
	}

	
	public CertificateDTO getTLSCaCertificate(String serialNumber, UserContext uc){
		return getSystemFacade().getTLSCaCertificate(serialNumber, uc);
	}
	
	/**
	 * The serial numbers arrive as one String and are passed on unsplit; the boolean comes
	 * straight from the facade.
	 */
	public boolean removeTLSCaCertificate(String serialNumbers, UserContext uc){
		return getSystemFacade().removeTLSCaCertificate(serialNumbers, uc);
	}
	
	public List<CertificateDTO> listTLSCaCertificate(UserContext uc){
		return getSystemFacade().listTLSCaCertificate(uc);
	}
}
