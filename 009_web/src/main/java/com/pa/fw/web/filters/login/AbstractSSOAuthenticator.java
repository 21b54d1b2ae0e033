/*
 * Logs in an administrator whose details were put in a shared cache under an SSO session id, when
 * a request carries that id as the "sid" parameter. The cache must be injected through the setter
 * before authenticate runs. The subclass's doLogin does the actual web-session login. After a
 * successful login the HTTP session gets a Boolean marker attribute. This authenticator supplies
 * no post-authentication processors of its own.
 */
package com.pa.fw.web.filters.login;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.web.data.WebSession;
import com.pa.util.collections.DelayedElementHolder;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class AbstractSSOAuthenticator<T extends Admin> implements WebAuthenticator {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Session attribute that indicates that an session originated from the SSO servlet.
	 */
	public static final String SSO_SESSION_ORIGINATED_MARKER_ATTRIBUTE_NAME = AbstractSSOAuthenticator.class.getName() + "ssoSession"; 
	
	/**
	 * Keyed by the SSO session id; each entry holds the administrator to log in for that id.
	 */
	private DelayedExpirationCache<String, DelayedElementHolder<T>> registeredSessionsCache = null;
			
	public void authenticate(HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext authenticationContext) throws IOException {
        String ssoSessionSid = request.getParameter("sid");
               
        // A missing or empty sid means the request is not an SSO request, so the context is left
        // untouched and the manager moves on to the next authenticator.
        if(StringUtils.isEmpty(ssoSessionSid)) { //SSO not used
        	return;
        }
        
		DelayedElementHolder<T> adminDetailsHolder = registeredSessionsCache.get(ssoSessionSid);
        
        // An unknown sid only logs a warning: nothing is vetoed and no response is written, so
        // other authenticators still get their turn.
        if(null == adminDetailsHolder) {
        	logger.warn("An SSO request was missing the administrator details on the cache. Request was rejected");
        	return;
        }
        
        T admin = adminDetailsHolder.getElement();
        doLogin(admin);
        // The marker is set only when doLogin actually left a logged-in admin in the current
        // WebSession.
        if(WebSession.isCurrentLoggedIn()) {
        	//mark session as originated from SSO servlet
        	request.getSession().setAttribute(SSO_SESSION_ORIGINATED_MARKER_ATTRIBUTE_NAME, Boolean.TRUE);
        }
	}
	
	/**
	 * Authenticate the provided admin into the web session.
	 * @param admin
	 */
	protected abstract void doLogin(T admin);
	

	public void setRegisteredSessionsCache(DelayedExpirationCache<String, DelayedElementHolder<T>> registeredSessionsCache) {
		this.registeredSessionsCache = registeredSessionsCache;
	}
 
	public List<WebPostAuthenticationProcessor> getPostAuthenticationProcessors() {
		return Collections.emptyList();
	}

}
