/*
 * Callback run after a successful web login; it may inspect the context and veto the login.
 */
package com.pa.fw.web.filters.login;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WebPostAuthenticationProcessor {
	public void process(HttpServletRequest request, HttpServletResponse response, WebAuthenticationContext webAuthenticationContext) throws IOException;
}
