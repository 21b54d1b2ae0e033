/*
 * Answers each request that Spring Security hands to this entry point with an HTTP 401 error,
 * optionally advertising an authentication scheme through a WWW-Authenticate header.
 */
package com.pa.fw.web.security;

import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

public class BlockAccessAuthenticationEntryPoint implements AuthenticationEntryPoint {
    /**
     * Raw value for the WWW-Authenticate header; when it is null or empty, the 401 goes out
     * without that header.
     */
    private String WWWAuthenticateHeaderValue;
    
    public void commence(HttpServletRequest request, HttpServletResponse httpServletResponse,
            AuthenticationException authException) throws IOException, ServletException {
        // the header has to be set before sendError commits the response
        if (!StringUtils.isEmpty(WWWAuthenticateHeaderValue)) {
            httpServletResponse.addHeader("WWW-Authenticate", WWWAuthenticateHeaderValue);
        }
        // Sends 401 with the fixed message "Access denied", whatever the exception says.
        httpServletResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Access denied");
    }

    public void setWWWAuthenticateHeaderValue(String authenticateHeaderValue) {
        WWWAuthenticateHeaderValue = authenticateHeaderValue;
    }
}
