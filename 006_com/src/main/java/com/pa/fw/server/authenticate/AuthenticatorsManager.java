/*
 * Runs a configured chain of authenticators against one shared login context, stopping at the
 * first login that survives post-processing or at any veto. After an authenticator succeeds, its
 * own post-processors run first, then the manager-wide ones. Any processor may keep the admin,
 * replace it, clear it or veto. A login cleared by post-processing lets the chain fall through to
 * the next authenticator. The context's admin and veto flag are the state every step reads and
 * writes.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public final class AuthenticatorsManager<T extends Admin> {

	private Logger logger = Logger.getLogger(getClass());
	private final List<Authenticator<T>> authenticators;
	private final List<PostAuthenticationProcessor<T>> postAuthenticationProcessors;

	public AuthenticatorsManager(List<Authenticator<T>> authenticators) {
		this(authenticators, new ArrayList<PostAuthenticationProcessor<T>>());
	}

	public AuthenticatorsManager(List<Authenticator<T>> authenticators,
			List<PostAuthenticationProcessor<T>> postAuthenticationProcessors) {
		// Both lists are wrapped as read-only views, so the manager cannot change them. Changes
		// the caller makes to the original lists remain visible.
		this.authenticators = Collections.unmodifiableList(authenticators);
		this.postAuthenticationProcessors = Collections.unmodifiableList(postAuthenticationProcessors);
	}
	
	public LoginContext<T> authenticate(LoginOptions loginOptions) {
		BaseLoginContextWithAdminSetter<T> loginContext = SpringAwareLoginContextFactory.createLoginContext();
		for (Authenticator<T> authenticator : authenticators) {
			authenticate(authenticator, loginContext, loginOptions);

			if (logger.isDebugEnabled()) {
				logger.debug("Attempted to authenticate using: " + authenticator 
						+ " success? " + loginContext.isLoggedIn());
			}
			if (loginContext.isVetoed())  {
				break;
			}
			if (!loginContext.isLoggedIn()) {
				continue;
			}

			// For example, if the first authenticator logs in but a manager-wide processor returns
			// null, the admin is cleared and nothing is vetoed. The loop then moves on and the
			// second authenticator runs against the now empty context.
			postProcessors(postAuthenticationProcessors, loginContext, loginOptions);
			// post processor might have failed the login therefore we need
			// continue our attempts
			// if post processor vetoed login attempt so we'll exit the loop
			if (loginContext.isLoggedIn() || loginContext.isVetoed()) {
				break;
			}
		}
		if (!loginContext.isLoggedIn()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Login failed.");
			}
		}
		return loginContext;
	}

	private void authenticate(Authenticator<T> authenticator, LoginContext<T> loginContext,
			LoginOptions loginOptions) {
		authenticator.authenticate(loginOptions, loginContext);
		if (loginContext.isVetoed()) {
			return;
		}
		List<PostAuthenticationProcessor<T>> pap = authenticator.getPostAuthenticationProcessors();
		if (loginContext.isLoggedIn()) {
			postProcessors(pap, loginContext, loginOptions);
		}
	}

	private void postProcessors(List<PostAuthenticationProcessor<T>> pap,
			LoginContext<T> loginContext, LoginOptions loginOptions) {
		BaseLoginContextWithAdminSetter<T> baseLoginContext = (BaseLoginContextWithAdminSetter<T>)loginContext;
		for (PostAuthenticationProcessor<T> postProcessor : pap) {
			T admin = postProcessor.process(loginOptions, baseLoginContext);
			if (loginContext.isVetoed()) {
				break;
			}
			// Returning the current admin keeps it. Returning null clears the admin and skips the
			// remaining processors. Any other admin replaces the current one, and later processors
			// see the replacement.
			if (null == admin || admin == loginContext.getAdmin()) {
				if (admin == null) {
					baseLoginContext.setAdmin(null);
					break;
				}
				continue;
			}
			baseLoginContext.setAdmin(admin);
		}
	}


}
