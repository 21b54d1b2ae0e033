/*
 * Contract for one authentication strategy: it records its outcome on the shared context and
 * supplies processors that the manager runs after it succeeds.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;

import java.util.List;

public interface Authenticator<T extends Admin> {
	
	void authenticate(LoginOptions loginOptions, LoginContext<T> loginContext); 

	List<PostAuthenticationProcessor<T>> getPostAuthenticationProcessors();
	

}
