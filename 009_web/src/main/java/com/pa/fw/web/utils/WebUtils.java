package com.pa.fw.web.utils;

import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.filters.login.AbstractSSOAuthenticator;
import com.pa.util.values.StringUtils;

import java.io.File;
import java.security.cert.X509Certificate;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public abstract class WebUtils
{
    /****
     * Constants Section
     ****/
    public static final String CACHED_USER_AGENT_ATTRIBUTE_NAME = "fw.User-Agent";

    /****
     * Attributes Section
     ****/
    /**
     * A single threadlocal var to hold the HttpServletRequest in context (relevant only for
     * container
     * managed threads, that is, threads invoked by HTTP threads).
     */
    private static ThreadLocal<HttpServletRequest> requestHolder = new ThreadLocal<HttpServletRequest>();
    /**
     * Cached after the first lookup; volatile so the cached factory is visible to all threads.
     */
    private static volatile UserContextFactory defaultUserContextFactory = null;

    /****
     * Constructors Section.
     ****/
    /**
     * Ensures implementors used through static access and not through inheritence
     */
    private WebUtils()
    {
    }

    /****
     * Public Methods
     ****/
    /**
     * Returns the HttpServletRequest object that is set to be in context for this thread. Note that
     * this object is
     * only available if the request was bound to the current thread by the framework.
     *
     * @return Returns a reference to the HttpServletRequest object in teh context of the currently
     * executing thread, or null if
     * there is none.
     */
    public static HttpServletRequest getCurrentRequest()
    {
        // Null on threads without a bound request, such as threads not started for an HTTP
        // request.
        return requestHolder.get();
    }

    /**
     * Returns the HttpSession object that is associated with the current thread in context, or null
     * if none could be found.
     *
     * @param create Whether to create a new session if there is no active session (if true, then an
     * HttpSession object will
     * be guaranteed).
     */
    public static HttpSession getCurrentSession(boolean create)
    {
        HttpServletRequest currentRequest = requestHolder.get();
        // If there is no valid request context, then return null
        if (null != currentRequest) {
            return currentRequest.getSession(create);
        } else {
            return null;
        }
    }

    public static String getSessionId()
    {
        // getSession() creates a session if none exists. This needs a request bound to this thread
        // and throws NullPointerException otherwise.
        return requestHolder.get().getSession().getId();
    }

    /**
     * Returns the IP address of the current user.
     */
    public static String getClientIpAddress()
    {
        // Like getSessionId, this needs a request bound to this thread.
        return requestHolder.get().getRemoteAddr();
    }

    /**
     * Returns the client's host name
     */
    public static String getClientHostname()
    {
        // Like getSessionId, this needs a request bound to this thread.
        return requestHolder.get().getRemoteHost();
    }

    /**
     * Return the client's certificate from the current request
     */
    public static X509Certificate[] getClientCertificates(HttpServletRequest httpServletRequest)
    {
        // This is the servlet-defined attribute holding the client certificate chain of a TLS
        // request.
        X509Certificate[] clientCertificates =
                (X509Certificate[]) httpServletRequest.getAttribute("javax.servlet.request.X509Certificate");

        // Returns an empty array instead of null, so callers can iterate without a check.
        if (clientCertificates == null) {
            clientCertificates = new X509Certificate[0];
        }

        return clientCertificates;
    }

    public static String getUserAgentType()
    {
        // Passing false means reading the user agent never creates a session; without a session
        // the result is computed anew on each call.
        HttpSession session = getCurrentSession(false);
        if (session != null) {

            String cached = (String) session.getAttribute(CACHED_USER_AGENT_ATTRIBUTE_NAME);
            if (StringUtils.hasValue(cached)) {
                return cached;
            }
        }
        // Needs a request bound to this thread.
        String headerValue = getCurrentRequest().getHeader("User-Agent");
        if (StringUtils.hasValue(headerValue)) {

            String result;
            // IE11 is matched through Trident/7.0 because its header drops the MSIE token.
            if (headerValue.contains("MSIE 6.0;")) {
                result = "IE6";
            } else if (headerValue.contains("MSIE 7.0")) {
                result = "IE7";
            } else if (headerValue.contains("MSIE 8.0")) {
                result = "IE8";
            } else if (headerValue.contains("MSIE 9.0")) {
                result = "IE9";
            } else if (headerValue.contains("MSIE 10.0")) {
                result = "IE10";
            } else if (headerValue.contains("MSIE 10.6")) {
                result = "IE10";
            } else if (headerValue.contains("Trident/7.0")) {
                result = "IE11";
            } else if (headerValue.contains("Firefox/2.0")) {
                result = "FF2.0";
            } else if (headerValue.contains("Firefox/3.5")) {
                result = "FF3.5";
            } else if (headerValue.contains("Firefox/3.6")) {
                result = "FF3.6";
            } else if (headerValue.contains("Firefox/3.0")) {
                result = "FF3.0";
            } else if (headerValue.contains("Firefox/4.0")) {
                result = "FF4.0";
            } else if (headerValue.contains("Firefox/25")) {
                result = "FF25";
            } else if (headerValue.contains("Firefox/24")) {
                result = "FF24";
            } else if (headerValue.contains("Firefox/26")) {
                result = "FF26";
            } else if (headerValue.contains("Chrome/3.0")) {
                result = "CH3.0";
            } else if (headerValue.contains("Chrome/31")) {
                result = "CH31";
            } else if (headerValue.contains("Chrome/32")) {
                result = "CH32";
            } else if (headerValue.contains("Version/3.1 Safari/")) {
                result = "SF3.1";
            }else{
                // Unrecognized headers are returned raw, cached as they are, and map to UNKNOWN in
                // getFromString.
                result = headerValue;
            }

            if(null != session){
                session.setAttribute(CACHED_USER_AGENT_ATTRIBUTE_NAME, result);
            }
            return result;
        }

        // An empty or missing header gives "" and is not cached.
        return "";
    }

    /**
     * Constant names drop the dots of the strings from getUserAgentType; the is... checks rely
     * only on the name prefixes.
     */
    public enum UserAgentsType
    {
        UNKNOWN,
        IE6,
        IE7,
        IE8,
        IE9,
        IE10,
        IE11,
        FF20,
        FF24,
        FF25,
        FF26,
        FF30,
        FF35,
        FF36,
        FF40,
        CH30,
        CH31,
        CH32,
        SF31;

        public boolean isInternetExplorer(){
            return name().startsWith("IE");
        }

        /**
         * True for IE6 to IE9; IE10 and IE11 start with "IE1" and are excluded.
         */
        public boolean isInternetExplorerOld(){
            return isInternetExplorer() && !name().startsWith("IE1");
        }

        public boolean isFirefox(){
            return name().startsWith("FF");
        }

        public boolean isChrome(){
            return name().startsWith("CH");
        }

        public boolean isSafari(){
            return name().startsWith("SF");
        }

        /**
         * Accepts the short names produced by getUserAgentType, so "FF3.5" gives FF35, and any
         * other string gives UNKNOWN. agentType must not be null.
         */
        public static UserAgentsType getFromString(String agentType){
            if (agentType.equals("IE6")) {
                return IE6;
            } else if (agentType.equals("IE7")) {
                return IE7;
            } else if (agentType.equals("IE8")) {
                return IE8;
            } else if (agentType.equals("IE9")) {
                return IE9;
            }else if (agentType.equals("IE10")) {
                return IE10;
            }else if (agentType.equals("IE11")) {
                return IE11;
            } else if (agentType.equals("FF2.0")) {
                return FF20;
            }else if (agentType.equals("FF24")) {
                return FF24;
            }else if (agentType.equals("FF25")) {
                return FF25;
            }else if (agentType.equals("FF26")) {
                return FF26;
            } else if (agentType.equals("FF3.5")) {
                return FF35;
            } else if (agentType.equals("FF3.6")) {
                return FF36;
            } else if (agentType.equals("FF4.0")) {
                return FF40;
            }
            else if (agentType.equals("FF3.0")) {
                return FF30;
            } else if (agentType.equals("CH3.0")) {
                return CH30;
            }
            else if (agentType.equals("CH31")) {
                return CH31;
            }
            else if (agentType.equals("CH32")) {
                return CH32;
            } else if (agentType.equals("SF3.1")) {
                return SF31;
            }
            return UNKNOWN;

        }
    };

    public static UserAgentsType getUserAgentEnumType(){
        String agentType = getUserAgentType();
        return UserAgentsType.getFromString(agentType);
    }

    /**
     * Return true if the current session associated with a SSO authentication request
     * Otherwise return false.
     */

    public static Boolean isCurrentSessionWasOriginatedFromSSORequest(){
        Object ssoMark=null;
        HttpSession session = getCurrentSession(false);
        if(session!=null){
            ssoMark= session.getAttribute(AbstractSSOAuthenticator.SSO_SESSION_ORIGINATED_MARKER_ATTRIBUTE_NAME);
        }
        // Only Boolean.TRUE counts; a missing session, a missing attribute or any other value
        // gives false.
        return Boolean.TRUE.equals(ssoMark);
    }


    public static File getContainerTemporaryFolder()
    {
        // Needs a root web application context registered through ContextLoader. The servlet spec
        // requires the container to provide javax.servlet.context.tempdir as the per-application
        // temp folder.
        WebApplicationContext wac = ContextLoader.getCurrentWebApplicationContext();
        ServletContext ctx = wac.getServletContext();

        return ((File) ctx.getAttribute("javax.servlet.context.tempdir"));
    }

    /**
     * Returns true if the user associated with the current request is localhost - that is, IP
     * address is 127.0.0.1
     */
    public static boolean isLocalHost()
    {
        HttpServletRequest rq = WebUtils.requestHolder.get();

        String remoteHost = rq.getRemoteAddr();
        return "127.0.0.1".equals(remoteHost);
    }

    /**
     * Sets the current HttpServletRequest bound to the current thread of execution.
     * Intended to be used internally by the framework. Please do not use from client code.
     */
    public static void setCurrentRequestInternal(HttpServletRequest request)
    {
        // Must be paired with removeCurrentRequestInternal, because container threads are pooled
        // and would otherwise keep a stale request.
        WebUtils.requestHolder.set(request);
    }

    /**
     * Cleans up the value bound with the current thread, to be used by the container.
     * Must be called as a final part of the individual servlet request code.
     */
    public static void removeCurrentRequestInternal()
    {
        WebUtils.requestHolder.remove();
    }

    public static boolean isAjaxRequest(HttpServletRequest request)
    {
        String headerVal = request.getHeader("X-Requested-With");
        // Matches, ignoring case, the header value that JavaScript libraries commonly send with
        // XHR calls.
        return "XMLHttpRequest".equalsIgnoreCase(headerVal);
    }

    /**
     * Returns the application default UserContextFactory object
     */
    public static UserContextFactory getDefaultUserContextFactory() {
        // Concurrent first calls may each look up the bean.
        if (null == defaultUserContextFactory) {
            defaultUserContextFactory = BeanFactoryExporter.getBean("userContextFactory", UserContextFactory.class);
        }
        // The assertion only runs when assertions are enabled; otherwise a null factory is
        // returned as it is.
        assert null != defaultUserContextFactory : "Cannot load the default UserContextFactory to this application";
        return defaultUserContextFactory;
    }
}
