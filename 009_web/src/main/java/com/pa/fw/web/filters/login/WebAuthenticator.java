package com.pa.fw.web.filters.login;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WebAuthenticator {
	
	/**
	 * This method should authenticate into the WebSession if possible
	 * @param request
	 * @param response
	 * @param authenticationContext
	 */
	public void authenticate(HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext authenticationContext) throws IOException;
	
	
	public List<WebPostAuthenticationProcessor> getPostAuthenticationProcessors();
}
