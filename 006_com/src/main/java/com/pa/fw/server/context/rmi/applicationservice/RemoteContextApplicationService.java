package com.pa.fw.server.context.rmi.applicationservice;

import com.pa.fw.common.context.UserContext;

import java.util.Calendar;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction unless an implementation overrides it.
 */
@Transactional(readOnly=true)
public interface RemoteContextApplicationService {
	
	/**
	 * Creates a user context for the authenticated admin,
	 * exports it over RMI and returns its RMI proxy.
	 *  
	 */
	public UserContext createSession(String adminName, String encriptedPassword);

	/**
	 * Stop UC & frees it  
	 */
	public void closeSession(Object userContext);
	
	/**
	 * Returns the current server time.
	 */
	public Calendar getServerTimestamp();
	
}
