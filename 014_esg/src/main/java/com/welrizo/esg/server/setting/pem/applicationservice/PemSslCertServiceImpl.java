/*
 * Implements the PEM SSL certificate service by forwarding each call, with the UserContext
 * included, to a PemSslCertDAO set through setPemSslCertDAO. Nothing is checked or transformed in
 * between.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemSslCertImportDTO;
import com.welrizo.esg.server.setting.pem.dao.PemSslCertDAO;

import java.io.InputStream;

public class PemSslCertServiceImpl implements PemSslCertService
{
	private PemSslCertDAO pemSslCertDAO;
	
	public PemSslCertDAO getPemSslCertDAO()
	{
		return pemSslCertDAO;
	}



	public void setPemSslCertDAO(PemSslCertDAO pemSslCertDAO)
	{
		this.pemSslCertDAO = pemSslCertDAO;
	}



	/**
	 * Passes the DTO, the stream and the context to the DAO. This method neither reads nor closes
	 * the stream.
	 */
	@Override
	public void uploadCertificate(PemSslCertImportDTO pemSslCertImportDTO, InputStream certInput,UserContext userContext)
	{
		getPemSslCertDAO().uploadCertificate(pemSslCertImportDTO,certInput,userContext);
	}

	@Override
	public String exportCertificate(UserContext userContext)
	{
		
		// The String comes from the DAO unchanged.
		return getPemSslCertDAO().exportCertificate(userContext);
	}

	@Override
	public void restoreKeystore(UserContext userContext)
	{
		// The context is the only argument the DAO receives.
		getPemSslCertDAO().restoreKeystore(userContext);
	}

	@Override
	public String downloadKeystore(UserContext userContext) 
	{
		
		// The DAO's String is returned unchanged.
		return getPemSslCertDAO().downloadKeystore(userContext);
	}

}
