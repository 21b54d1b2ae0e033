/*
 * Supplies one user context per HTTP request. The first call in a request creates it through the
 * provider, stores it as a request attribute and attaches it to a map kept in the HTTP session, so
 * contexts of one session share that map. Later calls in the same request return the stored
 * context. The admin is filled from WebSession while it is still null, and the two protected hooks
 * let subclasses act after creation and before release.
 */
package com.pa.fw.web.context;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextProvider;
import com.pa.fw.common.context.spring.SimpleUserContextProvider;
import com.pa.fw.web.data.WebSession;
import com.pa.fw.web.utils.WebUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpServletRequestUserContextFactoryImpl implements UserContextFactory {

    /**
     * Both keys are prefixed with this class name, and
     * InOutHttpServletRequestUserContextFactoryImpl reads the same keys, so the two factories
     * share request and session state.
     */
    public static final String USER_CONTEXT_REQUEST_ATTR_KEY = HttpServletRequestUserContextFactoryImpl.class.getName() + ".UserContext";
    public static final String USER_CONTEXT_FW_SESSION_MAP = HttpServletRequestUserContextFactoryImpl.class.getName() + ".UserContext-session-map";

    /**
     * Default provider, replaceable through setProvider before first use.
     */
    private UserContextProvider provider = new SimpleUserContextProvider();

    public void release(UserContext userContext) {
        // Only runs the hook; the context stays in the request attribute.
        doBeforeRelease(userContext);
    }

    public UserContext getUserContext() {
        HttpServletRequest currentRequest = WebUtils.getCurrentRequest();
        if (null == currentRequest)
            throw new UnsupportedOperationException("Cannot be executed outside of a web request");
        return getUserContext(currentRequest);
    }

    public UserContext getUserContext(Object hint) {
        // The hint must be an HttpServletRequest; any other object fails the cast.
        HttpServletRequest request = (HttpServletRequest) hint;
        boolean createdNewUC = false;

        /*
         * 1. User-Context may be un-attached from the current request
         * 2. User-Context may be unattached from the request and attached to the session
         * 3. User-Context may be attached to the request.
         */
        UserContext userContext = (UserContext) request.getAttribute(USER_CONTEXT_REQUEST_ATTR_KEY);
        if (userContext == null) {
            userContext = provider.createNew();
            createdNewUC = true;
            request.setAttribute(USER_CONTEXT_REQUEST_ATTR_KEY, userContext);
            // getSession() creates a session if none exists, so even a first request gets a map.
            HttpSession httpSession = request.getSession();
            @SuppressWarnings("unchecked")
            Map<String,Serializable> fwSession = (Map<String, Serializable>) httpSession.getAttribute(USER_CONTEXT_FW_SESSION_MAP);
            if (fwSession == null) {
                // Checked again under the session lock, so two concurrent first requests of one
                // session do not each store their own map and leave their contexts attached to
                // different maps.
                synchronized (httpSession) {
                    fwSession = (Map<String, Serializable>) httpSession.getAttribute(USER_CONTEXT_FW_SESSION_MAP);
                    if (fwSession == null) {
                        fwSession = new ConcurrentHashMap<String, Serializable>();
                        httpSession.setAttribute(USER_CONTEXT_FW_SESSION_MAP, fwSession);
                    }
                }
            }
            userContext.attacheToSession(fwSession);
        }
        // Checked on every call, so an admin that was unknown when the context was created is
        // picked up by a later call.
        if (userContext.getAdmin() == null) {
            Admin currentUser = WebSession.getCurrentAdmin();
            userContext.setAdmin(currentUser);
        }
        if (createdNewUC) {
            // Runs only for a context made in this call, after the admin has been set.
            doAfterCreation(userContext);
        }
        return userContext;
    }

	public void setProvider(
			UserContextProvider provider) {
		this.provider = provider;
	}
	
    protected void doBeforeRelease(UserContext userContext) {
        // sub-classes can override
    }

    protected void doAfterCreation(UserContext userContext) {
        // sub-classes can override
    }

}
