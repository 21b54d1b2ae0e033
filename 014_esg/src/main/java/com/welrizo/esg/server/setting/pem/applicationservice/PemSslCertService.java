/*
 * Declares uploading a certificate from a stream, exporting a certificate, restoring the keystore
 * and downloading it. Export and download return strings.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;

import java.io.InputStream;

public interface PemSslCertService
{
	/**
	 * The certificate data comes in as an InputStream, alongside the import DTO. No value is
	 * returned, so the call only fails through an exception.
	 */
	public void uploadCertificate(
		PemSslCertImportDTO pemSslCertImportDTO, InputStream certInput,UserContext userContext);
	
	public String exportCertificate(UserContext userContext);
	
	public void restoreKeystore(UserContext userContext);
	
	/**
	 * Returns a String where restoreKeystore returns nothing.
	 */
	public String downloadKeystore(UserContext userContext);
}
