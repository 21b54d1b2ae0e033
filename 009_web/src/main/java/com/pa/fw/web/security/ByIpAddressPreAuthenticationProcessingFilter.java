package com.pa.fw.web.security;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

/**
 * Credentials are the client address as the servlet container reports it; the principal repeats it
 * after "IP-Address: ".
 */
public class ByIpAddressPreAuthenticationProcessingFilter extends AbstractPreAuthenticatedProcessingFilter {
    @Override
    protected Object getPreAuthenticatedCredentials(HttpServletRequest request) {
        return request.getRemoteAddr();
    }

    @Override
    protected Object getPreAuthenticatedPrincipal(HttpServletRequest request) {
        return "IP-Address: " + request.getRemoteAddr();
    }
}
