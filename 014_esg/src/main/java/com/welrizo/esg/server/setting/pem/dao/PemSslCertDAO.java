package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;

import java.io.InputStream;

/**
 * Interface Description:
 * Provide methods for pem ssl certificate management
 *
 */
public interface PemSslCertDAO {
	
	/**
	 * Upload certificate input
	 * @param cerDTO
	 * @param certificateInput
	 * @param context
	 */
	public void uploadCertificate(PemSslCertImportDTO cerDTO, InputStream certificateInput, UserContext context);
	/**
	 * Export certificate
	 * @param context
	 * @return String the path of the downloaded exported file
	 */
	public String exportCertificate(UserContext context);
	
	/**
	 * Restore keystore
	 * @param context
	 */
	public void restoreKeystore(UserContext context);
	
	/**
	 * download Keystore
	 * @param context
	 */
	public String downloadKeystore(UserContext context);
	
}
