/*
 * Declares certificate data access: reading the current certificate, uploading certificate and key
 * streams, exporting certificate files, generating a new certificate, importing and exporting
 * password-protected certificates, importing CA certificates, and getting, removing or listing TLS
 * CA certificates by id. Every method takes the caller's UserContext.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;
import com.welrizo.esg.common.setting.system.dto.ImportCertificateDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.io.InputStream;
import java.util.List;

public interface CertificateDAO extends BaseDAO{
	
	public CertificateDTO getCertificateDTO(UserContext uc);
	
	public CertificateDTO uploadCertificateFiles(InputStream certificateInputStream,InputStream keyInputStream,UserContext uc);
	
	public List<String> exportCertificateFiles(UserContext uc);

	public CertificateDTO generatrNewCertificate(UserContext uc);
	
	/**
	 * This overload takes a stream and a password and returns an int; the overload below takes and
	 * returns an ImportCertificateDTO.
	 */
	public int importCertificate(InputStream inputStream, String password, UserContext uc);
	
	public String exportCertificate(String password, UserContext uc);
	
	public ImportCertificateDTO importCertificate(ImportCertificateDTO importCertificateDTO,UserContext uc);
	
	public ImportCertificateDTO importCaCertificate(ImportCertificateDTO importCaCertificateDTO,UserContext uc);

    public CertificateDTO getTLSCaCertificate(String id, UserContext uc);

    public boolean removeTLSCaCertificate(String id, UserContext uc);

    public List<CertificateDTO> listTLSCaCertificate(UserContext uc);
}
