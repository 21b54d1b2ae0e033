/*
 * Base for authenticators: it skips work when the shared context is already logged in, and calls
 * the subclass only for login options the subclass declares supported. Subclasses report success
 * or a veto through the protected helpers. Those helpers cast the context to the package's
 * setter-capable base type, so a context of another type makes them fail with a
 * ClassCastException.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseAuthenticator<T extends Admin> implements Authenticator<T> {

	/**
	 * Defaults to an immutable empty list, so an authenticator with no configured processors adds
	 * no post-processing steps.
	 */
	private List<PostAuthenticationProcessor<T>> postAuthenticationProcessors 
	      = Collections.emptyList();
	
	protected Logger logger = Logger.getLogger(getClass());

	@Override
	public void authenticate(LoginOptions loginOptions, LoginContext<T> loginContext) {
		// A login set by an earlier authenticator is left untouched rather than overwritten.
		if (loginContext.isLoggedIn()) {
			return;
		}
		if (isSupported(loginOptions)) {
			doAuthenticate(loginOptions, loginContext);
		}
	}

	protected void setAuthenticatedAdmin(T admin, LoginContext<T> loginContext) {
		// The AuthenticationApplicationService should only go thru LoginContextImpl so this cast should be successful.
		BaseLoginContextWithAdminSetter<T> baseLoginContextWithAdminSetterImpl = 
			(BaseLoginContextWithAdminSetter<T>)loginContext;
		baseLoginContextWithAdminSetterImpl.setAdmin(admin);		
	}
	
	protected void vetoLogin(LoginContext<T> loginContext) {
		// The AuthenticationApplicationService should only go thru LoginContextImpl so this cast should be successful.
		BaseLoginContextWithAdminSetter<T> baseLoginContextWithAdminSetterImpl = 
			(BaseLoginContextWithAdminSetter<T>)loginContext;
		baseLoginContextWithAdminSetterImpl.vetoLogin();		
	}

	protected abstract boolean isSupported(LoginOptions loginOptions);

	public abstract void doAuthenticate(LoginOptions loginOptions, LoginContext<T> loginContext);

	public void setPostAuthenticationProcessors(
			List<PostAuthenticationProcessor<T>> postAuthenticationProcessors) {
		// Stores the caller's list reference as given.
		this.postAuthenticationProcessors = postAuthenticationProcessors;
	}

	public List<PostAuthenticationProcessor<T>> getPostAuthenticationProcessors() {
		return postAuthenticationProcessors;
	}

}
