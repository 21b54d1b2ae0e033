/*
 * Runs a list of authenticators in order until one logs the user in, vetoes, or writes a response.
 * It returns the shared context that describes the outcome. After an authenticator logs the user
 * in, that authenticator's own post-processors run first and the manager-wide post-processors run
 * after them. Both lists default to empty.
 */
package com.pa.fw.web.filters.login;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.web.data.WebSession;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class WebAuthenticationManager<T extends Admin> {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	private List<WebAuthenticator> authenticators = Collections.emptyList();
	private List<WebPostAuthenticationProcessor> postProcessors = Collections.emptyList();
	
	public void setAuthenticators(List<WebAuthenticator> authenticators) {
		this.authenticators = authenticators;
	}
	
	public void setPostProcessors(List<WebPostAuthenticationProcessor> postProcessors) {
		this.postProcessors = postProcessors;
	}

	public WebAuthenticationContext authenticate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
		WebAuthenticationContext authContext = new WebAuthenticationContext();
		HttpSession session = request.getSession(false);
		// An existing login returns a fresh context at once, running no authenticators or
		// post-processors.
		if(WebSession.isCurrentLoggedIn(session)) {//if already logged in via this web session
			return authContext; 
		}
	
		for(WebAuthenticator authenticator : authenticators ) {
			authenticate(authenticator, request, response, authContext);
			// A veto is checked first and stops the loop; vetoLogin has already removed the
			// WebSession.
			if(authContext.isVetoed()) {
				if(logger.isDebugEnabled()) {
					logger.debug("Authentication process was vetoed by authenticator: " + authenticator.getClass().getName());
				}
				break;
			} else if(WebSession.isCurrentLoggedIn()) {
				if(logger.isDebugEnabled()) {
					Admin admin = WebSession.getCurrentAdmin(request.getSession(false));
					if(null != admin) {
						logger.debug("Authenticated web session for: " + admin.getName());
					} else {
						logger.debug("Authenticated web session for: admin null");
					}
				}
				// The manager-wide processors run once, after the first authenticator that
				// produces a login, and a veto from any of them stops the rest.
				executePostProcessors(postProcessors, request, response, authContext);
				break;
			} else if(authContext.isHttpResponseComplete()) {
				if(logger.isDebugEnabled()) {
					logger.debug("Authentication process was terminated by authenticator: " + authenticator.getClass().getName());
				}
				// A response written without a login ends the loop, so later authenticators cannot
				// write another.
				break;
			}
		}
		return authContext;
	}
	
	private void authenticate(WebAuthenticator authenticator, HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext authContext) throws IOException {
		authenticator.authenticate(request, response, authContext);
        if(authContext.isVetoed()) {
        	return;
        }
        // The authenticator's own processors run before the manager-wide ones and are skipped when
        // the authenticator vetoed.
        if(authContext.isAuthenticated()) {
	        List<WebPostAuthenticationProcessor> pap = authenticator.getPostAuthenticationProcessors();
			executePostProcessors(pap, request, response, authContext);
        }
	}
	
	private void executePostProcessors(List<WebPostAuthenticationProcessor> processors, HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext authContext) throws IOException {
		for(WebPostAuthenticationProcessor postProcessor : processors) {
			postProcessor.process(request, response, authContext);
			// A veto from one processor stops the remaining ones in that list.
			if(authContext.isVetoed()) {
				break;
			}
		}
	}
}
