/*
 * Settings bean for the user-verification filter: ignored path prefixes, the login page URL and
 * optional context, whether the bare context root is open, and the authentication manager to try
 * before redirecting. Defaults are no ignore patterns, a closed root and no manager.
 */
package com.pa.fw.web.filters.login;

import com.pa.fw.common.admin.dm.Admin;

import java.util.Collections;
import java.util.List;

public class VerifyUserExistsFilterConfig {
	/**
	 * Patterns of ignored requests default value is empty.
	 */
	private List<String> ignorePatterns;

	/**
	 * The URI to redirect to after session-not-found is detected.
	 */
	private String loginPageUrl = "/pages/login/login.jsf";
	
	/**
	 * override the login page context 
	 */
	private String loginPageContext = null;

	/**
	 * When true, a request for the context root itself, with or without a trailing slash, passes
	 * without login.
	 */
	private boolean allowAccessToContextRoot;
	
	/**
	 * May stay null, in which case unauthenticated requests are redirected without any login
	 * attempt.
	 */
	private WebAuthenticationManager<Admin> webAuthenticationManager;
	
	public VerifyUserExistsFilterConfig() {
		this.ignorePatterns = Collections.emptyList();
		this.allowAccessToContextRoot = false;
	}
	
	public List<String> getIgnorePatterns() {
		return ignorePatterns;
	}

	/**
	 * Patterns are prefixes relative to the context path, matched against the normalized request
	 * URI.
	 */
	public void setIgnorePatterns(List<String> ignorePatterns) {
		this.ignorePatterns = ignorePatterns;
	}

	public String getLoginPageUrl() {
		return loginPageUrl;
	}

	public void setLoginPageUrl(String loginPageUrl) {
		this.loginPageUrl = loginPageUrl;
	}

	public boolean isAllowAccessToContextRoot() {
		return allowAccessToContextRoot;
	}

	public void setAllowAccessToContextRoot(boolean allowAccessToContextRoot) {
		this.allowAccessToContextRoot = allowAccessToContextRoot;
	}

	public String getLoginPageContext() {
		return loginPageContext;
	}

	public void setLoginPageContext(String loginPageContext) {
		this.loginPageContext = loginPageContext;
	}
	
	public void setWebAuthenticationManager(WebAuthenticationManager<Admin> webAuthenticationManager) {
		this.webAuthenticationManager = webAuthenticationManager;
	}
	
	public WebAuthenticationManager<Admin> getWebAuthenticationManager() {
		return webAuthenticationManager;
	}
}
