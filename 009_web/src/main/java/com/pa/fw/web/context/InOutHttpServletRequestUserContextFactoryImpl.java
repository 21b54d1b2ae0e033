/*
 * Hands out the user context of the current request under the same request and session keys as
 * HttpServletRequestUserContextFactoryImpl, and removes it on release. When
 * enableOutOfRequestContext is set and no request is bound to the thread, a fresh context is
 * returned that is never stored. The provider has no default and must be set before any get or
 * release.
 */
package com.pa.fw.web.context;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextProvider;
import com.pa.fw.web.data.WebSession;
import com.pa.fw.web.utils.WebUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class InOutHttpServletRequestUserContextFactoryImpl implements UserContextFactory {
    
    private UserContextProvider provider;
    /**
     * Off by default.
     */
    private boolean enableOutOfRequestContext;

    public boolean isEnableOutOfRequestContext() {
		return enableOutOfRequestContext;
	}

	public void setEnableOutOfRequestContext(boolean enableOutOfRequestContext) {
		this.enableOutOfRequestContext = enableOutOfRequestContext;
	}

    public void release(UserContext userContext) {
        HttpServletRequest req = WebUtils.getCurrentRequest();
        // Outside a request, release does nothing at all.
        if (null != req) {
            userContext.clearAdmin();
            provider.release(userContext);
            // Removing the attribute makes the next getUserContext in the same request create a
            // new context.
            req.removeAttribute(HttpServletRequestUserContextFactoryImpl.USER_CONTEXT_REQUEST_ATTR_KEY);
        }
    }

    public UserContext getUserContext() {
        HttpServletRequest currentRequest = WebUtils.getCurrentRequest();
        if (currentRequest == null && enableOutOfRequestContext) {
            // This context is neither stored nor attached to a session map, so each call outside a
            // request returns a new one.
            UserContext userContext = provider.createNew();
            
            if (userContext.getAdmin() == null) {
                Admin currentUser = WebSession.getCurrentAdmin();
                if (currentUser != null)
                    userContext.setAdmin(currentUser);
            }
            
            return userContext;
        }
        
        UserContext userContext = (UserContext) currentRequest.getAttribute(HttpServletRequestUserContextFactoryImpl.USER_CONTEXT_REQUEST_ATTR_KEY);
        if (userContext == null) {
        	userContext = provider.createNew();
            currentRequest.setAttribute(HttpServletRequestUserContextFactoryImpl.USER_CONTEXT_REQUEST_ATTR_KEY, userContext);
            // true creates the session when the request has none.
            HttpSession httpSession = WebUtils.getCurrentSession(true);
            // The whole lookup and attach runs under the session lock, so contexts of one session
            // end up on the same map.
            synchronized (httpSession) {
                @SuppressWarnings("unchecked")
                Map<String,Serializable> fwSession = (Map<String, Serializable>) httpSession.getAttribute(HttpServletRequestUserContextFactoryImpl.USER_CONTEXT_FW_SESSION_MAP);
                if (fwSession == null) {
                    fwSession = new ConcurrentHashMap<String,Serializable>();
                    httpSession.setAttribute(HttpServletRequestUserContextFactoryImpl.USER_CONTEXT_FW_SESSION_MAP, fwSession);
                }
                userContext.attacheToSession(fwSession);
            }
        }
        if (userContext.getAdmin() == null) {
            Admin currentUser = WebSession.getCurrentAdmin();
            userContext.setAdmin(currentUser);
        }
        return userContext;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.common.context.UserContextFactory#getUserContext(java.lang.Object)
     */
    public UserContext getUserContext(Object hint) {
        // The hint is ignored; the current request is always used.
        return getUserContext();
    }

	public UserContextProvider getProvider() {
		return provider;
	}

	public void setProvider(UserContextProvider provider) {
		this.provider = provider;
	}
    
}
