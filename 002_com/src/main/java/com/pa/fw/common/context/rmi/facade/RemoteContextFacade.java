package com.pa.fw.common.context.rmi.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Calendar;

/**
 * Remote entry point for sessions. The UserContext returned by createSession is the session handle
 * that callers later pass to closeSession.
 */
@Facade
public interface RemoteContextFacade {

	/**
	 * Creates a new remote session for a user specified by his user name.
	 * 
	 * @param userName
	 *            the user name
	 * @param password
	 *            the user password
	 * @return the user context which represents the session.
	 */
	public UserContext createSession(String userName, String password);

	/**
	 * Closes a session represented by the user context.
	 * 
	 * @param userContext
	 *            the user context which represents the session.
	 */
	public void closeSession(Object userContext);

	/**
	 * Returns the time of the server, as a Java Calendar object.
	 * 
	 * @return a Calendar object that represents the server's current date/time.
	 */
	public Calendar getServerTimestamp();

}
