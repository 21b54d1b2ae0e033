/*
 * Base for authenticators that turn request data into credentials and log in through an injected
 * AuthenticationPL. Subclasses build the CredentialsProvider, and authenticate then runs the
 * login. A successful login goes to a success hook, which is empty by default. A failed login goes
 * to a failure hook that redirects vetoed logins to a fixed page under the context path.
 */
package com.pa.fw.web.filters.login;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.CredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.web.authenticate.AuthenticationPL;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class BaseWebAuthenticator<T extends Admin> implements WebAuthenticator {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Appended to the request's context path, e.g. context "/app" gives
	 * "/app/login/pages/loginNotAuthorized.jsp".
	 */
	private static final String VETO_PAGE = "/login/pages/loginNotAuthorized.jsp";
	
	private List<WebPostAuthenticationProcessor> postProcessors = Collections.emptyList();
	
	private AuthenticationPL<T> authenticationPL;
	
	
	
	public void authenticate(HttpServletRequest req, HttpServletResponse resp, WebAuthenticationContext authenticationContext) throws IOException {
        CredentialsProvider cp = createCredentialProvider(req, resp, authenticationContext);
        // The login is skipped when the subclass has already written a response or returned a null
        // provider.
        if(!authenticationContext.isHttpResponseComplete() && cp != null) {
        	@SuppressWarnings("unchecked")
			LoginContext<T> lc = authenticationPL.login(cp);
	        if(lc.isLoggedIn()) {
	        	doAfterSuccessfulLogin(lc, req, resp, authenticationContext);
	        } else {
	        	doAfterFailedLogin(lc, req, resp, authenticationContext);
	        }
        }
	}

	public void setAuthenticationPL(AuthenticationPL<T> authenticationPL) {
		this.authenticationPL = authenticationPL;
	}
	
	/**
	 * Set authentication post processors
	 * @param postProcessors
	 */
	public void setPostAuthenticationProcessors(List<WebPostAuthenticationProcessor> postProcessors) {
		this.postProcessors = postProcessors;
	}
	
	public List<WebPostAuthenticationProcessor> getPostAuthenticationProcessors() {
		return postProcessors;
	}
	
	protected abstract CredentialsProvider createCredentialProvider(HttpServletRequest req, HttpServletResponse resp, WebAuthenticationContext authenticationContext) throws IOException;

	protected void doAfterSuccessfulLogin(LoginContext<T> lc, HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext authenticationContext) throws IOException {
	}
	
	protected void doAfterFailedLogin(LoginContext<T> lc, HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext authenticationContext) throws IOException {
		// A plain failure leaves the context unchanged so the manager tries the next
		// authenticator; only a veto ends the process here.
		if(lc.isVetoed()) {
			// Marking the response complete tells the filter to return without sending its own
			// login redirect; vetoLogin then also removes the WebSession from the current session.
			authenticationContext.setHttpResponseComplete(true);
			String url = request.getContextPath();
			url += VETO_PAGE;
			response.sendRedirect(url);
			authenticationContext.vetoLogin();
		}
	}
}
