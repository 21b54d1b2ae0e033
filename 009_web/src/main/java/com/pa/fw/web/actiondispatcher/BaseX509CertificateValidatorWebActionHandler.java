/*
 * Base for action handlers that accept only clients whose certificate chain is signed by one
 * configured CA certificate. init must be called after the three setters: it configures the trust
 * store loader from config properties and the current user context, then reads the CA certificate
 * stored under CAEntryName. Subclasses implement handle and can use authenticateRequest.
 */
package com.pa.fw.web.actiondispatcher;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.keystore.KeyStoreLoader;
import com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.util.PaConfigPropertyKeystoreLoadingHelper;
import com.pa.fw.web.utils.WebUtils;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class BaseX509CertificateValidatorWebActionHandler implements WebActionHandler
{
	// Dependencies and the loaded CA certificate
	private KeyStoreLoader trustStoreLoader;
	/**
	 * Filled only by init, so authenticateRequest depends on init having run first.
	 */
	private X509Certificate CACertificate;
	private UserContextFactory userContextFactory;
	private ConfigPropertyFacade propertyFacade;
	
	// Trust store entry name of the CA certificate
	protected String CAEntryName = "ws-ilp-ca";

	// Internal field(s)
	protected Logger logger = Logger.getLogger(getClass());
	
	public void init()
	{
		try
		{
			UserContext userContext = userContextFactory.getUserContext();
			// The helper combines the property facade and the user context, so the trust store
			// location comes from configuration; both must already be injected.
			KeystoreConfigurationLoaderHelper helper = new PaConfigPropertyKeystoreLoadingHelper(propertyFacade, userContext);
			trustStoreLoader.configure(helper);
			
			if(logger.isDebugEnabled())
				logger.debug("Loading CA credentials from " + helper.getPath());
			
			// A non-X.509 entry fails this cast and, like any other error here, is rethrown as a
			// RuntimeException from init.
			CACertificate = (X509Certificate) trustStoreLoader.getCertificate(CAEntryName);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to initialize bean",e);
		}
	}
	
	/**
	 * Returns false without writing to the response, leaving the reply to the caller. The warning
	 * names the subject of the first certificate, or a placeholder when the chain is empty.
	 */
	protected boolean authenticateRequest(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		X509Certificate[] chain = WebUtils.getClientCertificates(request);

		if(!PKCSUtils.validateCertificateSignedByApprovedCA(chain, new X509Certificate[]{CACertificate}))
		{
			logger.warn("Invalid access web action handler, bad certificate is: "
					+ (chain.length > 0 ? chain[0].getSubjectDN() : "<Client didn't provide a certificate>"));
			
			return false;
		}		
		
		return true;
	}

	public void setTrustStoreLoader(KeyStoreLoader trustStoreLoader) {
		this.trustStoreLoader = trustStoreLoader;
	}
	
    public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}
    
    public void setPropertyFacade(ConfigPropertyFacade propertyFacade) {
		this.propertyFacade = propertyFacade;
	}

	public UserContext getUserContext()
    {
    	return userContextFactory.getUserContext();
    }
}
