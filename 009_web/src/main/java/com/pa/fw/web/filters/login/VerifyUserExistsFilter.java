/*
 * Servlet filter that passes a request on only when the current WebSession has a logged-in admin,
 * the path is allowed, or a configured authentication manager logs the user in; otherwise it
 * redirects to the login page. Configuration is loaded lazily on the first request from the Spring
 * application context, falling back to defaults. During each call the request is bound to the
 * current thread through WebUtils, so WebSession's static lookups can find it. The finally block
 * unbinds it again.
 */
package com.pa.fw.web.filters.login;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.data.WebSession;
import com.pa.fw.web.security.defenders.Defender;
import com.pa.fw.web.security.defenders.DefendersRepository;
import com.pa.fw.web.utils.WebUtils;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class VerifyUserExistsFilter implements Filter {

	static final String VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME = "verifyUserExistsFilterConfig";
	
	static final String WEB_AUTHENTICATION_MANAGER_BEAN_NAME = "webAuthenticationManager";
	
	/**
	 * Flag to mark if the filter has been configured. 
	 */
	private volatile boolean wasConfigured= false;
	
	protected static Logger logger= Logger.getLogger(VerifyUserExistsFilter.class);
	
	private VerifyUserExistsFilterConfig config;
	/**
	 * Static, so it is shared by every instance of the filter and set by whichever instance
	 * configures first.
	 */
	private static ApplicationContext wac;

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * doFilter tests the volatile flag without locking, and this synchronized re-check makes
	 * concurrent first requests load the configuration once; the flag is set last so no thread
	 * sees it true before config is assigned.
	 */
	private synchronized void configure(HttpServletRequest httpServletRequest) {
		if(wasConfigured) {
			return;
		}
		wac = BeanFactoryExporter.getApplicationContext();
		ServletContext sc = httpServletRequest.getServletContext(); 
		config = getVerifyUserExistConfigFromWAC(sc); 
		
		this.wasConfigured = true;
	}

	/**
	 * @return a {@link VerifyUserExistsFilterConfig} initialized from a {@link VerifyUserExistsFilterConfig} 
	 * bean named '{@value #VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME}' from the {@link ApplicationContext},
	 * or a default configuration if no such bean exists
	 */
	public static VerifyUserExistsFilterConfig getVerifyUserExistConfigFromWAC(ServletContext servletContext) {
		VerifyUserExistsFilterConfig config = null;
		if(logger.isDebugEnabled()) {
			logger.debug("Looking for configuration bean: " + VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME );
		}
		// Needs wac to be set already, so this static method depends on configure having run.
		if(wac.containsBean(VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME)) {
			config = (VerifyUserExistsFilterConfig)wac.getBean(VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME);
			if(logger.isDebugEnabled()){
				logger.debug("Loading configuration bean: " + VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME + ".");
			}			
		} else {
			config = new VerifyUserExistsFilterConfig();
			if(logger.isDebugEnabled()) {
				logger.debug("Using default configuration.");
			}
		}
		return config;
	}
	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		boolean accessGranted= false;

		HttpServletRequest httpServletRequest= (HttpServletRequest) request;
		if(!wasConfigured) {
			configure(httpServletRequest);
		}
		try {
			// Must come before the WebSession checks below, which find the session through the
			// thread-bound request.
			WebUtils.setCurrentRequestInternal(httpServletRequest);
			
			String userAgent = httpServletRequest.getParameter("userAgentOverride");
			// The override is stored in the session, creating one if needed, so it stays for later
			// requests.
			if(StringUtils.hasValue(userAgent))
				httpServletRequest.getSession(true).setAttribute("fw.User-Agent", userAgent);
			
			//Request pre-process
			processRequestBeforeVeirfy(httpServletRequest, wac);
			
			if(WebSession.isCurrentLoggedIn()) {
				accessGranted= true;
			} else {
				String contextPath= httpServletRequest.getContextPath();
				String requestURI = httpServletRequest.getRequestURI();
				try{
					 // If decoding fails, the raw URI is kept and matching continues with it.
					 requestURI = URLDecoder.decode(requestURI, "utf-8");
				} catch (Exception e) {
					logger.warn("Failed to decode URI: " + requestURI + ". error: " + e.getMessage());
				}
				
				// With context path "/app", both "/app" and "/app/" pass, but only when the config
				// enables it.
				if (config.isAllowAccessToContextRoot() && (requestURI.equals(contextPath + '/') || requestURI.equals(contextPath))) {
					accessGranted= true;
				}
				
				if(!accessGranted){
					Defender defender =
						DefendersRepository.instance.
							getDefender(DefendersRepository.DefenderIDType.URL_TOKEN);
					
					// Prefix matching runs on the normalized path, so "/app/public/../admin" is
					// compared as "/app/admin" and does not match an ignore pattern "/public".
					String normalizedRequestUri = normalizePath(requestURI);
					
					// Each ignore pattern is a prefix relative to the context and gets the context
					// path prepended; the first match grants access.
					for (String currPattern : config.getIgnorePatterns()) {
						
						currPattern = contextPath + currPattern;
						
						if (normalizedRequestUri.startsWith(currPattern)) {
							accessGranted= true;
							break;
						}
						
						// The URI returned by the URL_TOKEN defender's disarmUrl is tried as well,
						// so either form can match the pattern.
						String disarmedRequestUri = defender.disarmUrl(normalizedRequestUri);
						if(disarmedRequestUri.startsWith(currPattern)) {
							accessGranted= true;
							break;	
						}
					}
				}
			}		
			
			// Only consulted when no earlier check granted access; with no manager configured the
			// request is simply redirected.
			if(!accessGranted) {
				WebAuthenticationManager<Admin> webAuthenticationManager = config.getWebAuthenticationManager();
				if(webAuthenticationManager != null) {
					WebAuthenticationContext webAuthenticationContext = webAuthenticationManager.authenticate(httpServletRequest, (HttpServletResponse) response);
					// A complete response means an authenticator already answered, so the chain
					// must not run and no second redirect may be sent.
					if(webAuthenticationContext.isHttpResponseComplete()) {
						return;
					} else {
						accessGranted = webAuthenticationContext.isAuthenticated();
					}
				}
			}
			
			if(accessGranted) {
				chain.doFilter(request, response);
			} else {
				String contextPath = httpServletRequest.getContextPath();
				String requestURI = httpServletRequest.getRequestURI();
				if(logger.isDebugEnabled()) {
					logger.debug("Request unauthorized: " + requestURI + ".");
				}
				String loginPageUrl= getDispatcherUri();
				HttpServletResponse httpServletResponse = (HttpServletResponse)response;
				// A configured loginPageContext replaces the request's context path; e.g. context
				// "/app" with the default login URL gives "/app/pages/login/login.jsf".
				contextPath = config.getLoginPageContext()==null? contextPath : config.getLoginPageContext();
				httpServletResponse.sendRedirect(contextPath + loginPageUrl);

			}
		} finally {
			// Runs even when the chain or the redirect throws, so the request is not left bound to
			// the thread.
			WebUtils.removeCurrentRequestInternal();
		}
	}

	private String getDispatcherUri() {
		String loginPageUrl= config.getLoginPageUrl();
		
		return loginPageUrl;
	}
	
	/**
	 * Removes path parameters, empty and '.' segments and resolves '..' segments of the given path.
	 */
	private static String normalizePath(String path) {
		// Limit -1 keeps trailing empty strings, so a final "/" shows up as an empty last segment.
		String[] segments = path.split("/", -1);
		List<String> resolved = new ArrayList<String>();
		boolean trailingSlash = false;
		for (String segment : segments) {
			// Anything after ';' in a segment is a path parameter and is dropped, e.g. "a;x=1"
			// becomes "a".
			int semicolon = segment.indexOf(';');
			if (semicolon >= 0) {
				segment = segment.substring(0, semicolon);
			}
			// Recomputed for every segment, so only the last segment decides whether a trailing
			// slash is kept.
			trailingSlash = segment.isEmpty() || segment.equals(".") || segment.equals("..");
			if (segment.isEmpty() || segment.equals(".")) {
				continue;
			}
			if (segment.equals("..")) {
				// A ".." at the root is ignored rather than climbing above it.
				if (!resolved.isEmpty()) {
					resolved.remove(resolved.size() - 1);
				}
				continue;
			}
			resolved.add(segment);
		}
		StringBuilder result = new StringBuilder();
		for (String segment : resolved) {
			result.append('/').append(segment);
		}
		// Example: "/app/./x/../y/" gives segments "", "app", ".", "x", "..", "y", ""; resolved
		// holds app and y, the last segment is empty, so the result is "/app/y/". An empty path
		// gives "/".
		if (trailingSlash || result.length() == 0) {
			result.append('/');
		}
		return result.toString();
	}
	
	/**
	 * Hook for subclasses, run after the request is bound to the thread and before the login
	 * check.
	 */
	protected void processRequestBeforeVeirfy(HttpServletRequest request,ApplicationContext applicationContext) throws IOException, ServletException {
	}
	
	/**
	 * @deprecated use WebUtils.getCurrentRequest()
	 * @return HttpServletRequest representing the current request
	 */
	@Deprecated
	public static HttpServletRequest getCurrentRequest() {
		return WebUtils.getCurrentRequest();
	}
	
	public void destroy() {
	}
}
