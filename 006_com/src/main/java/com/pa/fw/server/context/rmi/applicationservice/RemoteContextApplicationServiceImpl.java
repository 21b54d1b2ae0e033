/*
 * Authenticates an admin, builds a user context for it, exports that context as an RMI service
 * under a random name, and returns a proxy that holds the context and its rmi URL. Each exporter
 * is kept in a synchronized map keyed by that proxy. closeSession therefore needs the returned
 * proxy to unexport a service, and shutdown destroys every exporter still held. Registry host and
 * port feed both the export and the URL, so they must be set before sessions are created.
 */
package com.pa.fw.server.context.rmi.applicationservice;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.CredentialsProvider;
import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.common.context.RmiProxyUserContextImpl;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.server.authenticate.AuthenticationAppliactionService;
import com.pa.fw.server.facade.BaseApplicationService;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.rmi.RmiServiceExporter;

public class RemoteContextApplicationServiceImpl extends
		BaseApplicationService implements RemoteContextApplicationService {

	private AuthenticationAppliactionService<Admin> authenticationAppliactionService;
	/**
	 * Maps each returned proxy to the exporter keeping its context bound; entries leave only
	 * through closeSession or shutdown.
	 */
	private Map<UserContext, RmiServiceExporter> cachedExporters = Collections.synchronizedMap(new HashMap<UserContext, RmiServiceExporter>());
	private String registryHost = "localhost";
	private int registryPort = 1199;
	
	public void setAuthenticationAppliactionService(AuthenticationAppliactionService<Admin> authenticationAppliactionService) {
		this.authenticationAppliactionService = authenticationAppliactionService;
	}

	/**
	 * Creates a user context for the authenticated admin,
	 * exports it over RMI and returns its RMI proxy.
	 */
	@Override
	public UserContext createSession(String adminName, String encriptedPassword) {
		CredentialsProvider credentialsProvider = new FwAdminCredentialsProvider(adminName, encriptedPassword.toCharArray());
		LoginOptions loginOptions = new LoginOptions(credentialsProvider);
		// This call sits outside the try, so authentication failures reach the caller instead of
		// becoming a null result.
		Admin a = authenticationAppliactionService.authenticate(loginOptions).getAdmin();

		try {
			if (null == a) {
				return null;
			}
			
			UserContext uc = new UserContextImpl();
			uc.setAdmin(a);
			uc.getMessages().setMessagesRepository(BeanFactoryExporter.getBeanFactory());
		
			SecureRandom random = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
			RmiServiceExporter exporter = new RmiServiceExporter();
			String serviceName = "uc/" + random.nextInt();
			exporter.setServiceName(serviceName);
			exporter.setService(uc);
			exporter.setServiceInterface(UserContext.class);
			exporter.setRegistryPort(registryPort);
			exporter.setRegistryHost(registryHost);
			// Exports the service and binds it in the registry now; the URL built below is only
			// usable once this succeeds.
			exporter.afterPropertiesSet();
			
			final StringBuffer sb = new StringBuffer();
			
			sb.append("rmi://").append(registryHost).append(':').append(registryPort).append('/').append(serviceName);
			String url = sb.toString();
			
			if (logger.isDebugEnabled())
				logger.debug("URL for created RMI UserContext service is: /"+url+'/');
			
			RmiProxyUserContextImpl impl = new RmiProxyUserContextImpl(uc, url);
			
			// If the map already held an equal key, the exporter it displaces is destroyed so that
			// its service does not stay bound.
			RmiServiceExporter oldExporter = (RmiServiceExporter) ((Map) cachedExporters).put(impl, exporter);
			if (null != oldExporter) {
				oldExporter.destroy();
			}
			
			return (UserContext) impl;
		
		}catch (Exception e) {
			logger.error("Failed to create RMI session", e);
			return null;
		}
	}

	/**
	 * Stop & destroys UC 
	 */
	@Override
	public void closeSession(Object userContext) {
		try{
			// The lookup uses the map's key equality, so the caller must pass the proxy returned
			// by createSession. Failures are logged and never reach the caller.
			RmiServiceExporter exporter = cachedExporters.remove(userContext);
			if (null != exporter) {
				exporter.destroy();
			} else {
				logger.info("An attempt to close unexisting RMI session");
			}
		}
		catch (Exception e) {
			logger.error("Failed to close RMI session", e);
		}
	}

	/**
	 * Returns the current server time.
	 */
	@Override
	public Calendar getServerTimestamp() {
		return Calendar.getInstance();
	}
	
	public void shutdown() throws Exception {
		// Iterating a synchronized map's values needs the map's lock, which also stops
		// createSession and closeSession from changing the map mid-loop.
		synchronized(cachedExporters) {
			for (RmiServiceExporter exporter : cachedExporters.values()) {
				exporter.destroy();
			}
			cachedExporters.clear();
		}
	}

	
	/**
	 * @param host The registryHost to set.
	 */
	public void setRegistryHost(String host) {
		registryHost = host;
	}

	/**
	 * @param port The registryPort to set.
	 */
	public void setRegistryPort(int port) {
		registryPort = port;
	}


	
}
