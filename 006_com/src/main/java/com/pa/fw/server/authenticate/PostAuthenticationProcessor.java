package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;

/**
 * Runs only after a successful login and may keep, replace or reject the admin; the manager stops
 * at once if the context is vetoed afterwards.
 */
public interface PostAuthenticationProcessor<T extends Admin> {

	/**
	 * 
	 * @param loginOptions
	 *            login options
	 * @param loginContext
	 *            response with user that was found by the previous
	 *            Authenticator
	 * @return the same user that was found by a previous authenticator,
	 *         a replacement user, or null if this post authenticator wants
	 *         to reject the login
	 */
	T process(LoginOptions loginOptions, LoginContext<T> loginContext);

}
