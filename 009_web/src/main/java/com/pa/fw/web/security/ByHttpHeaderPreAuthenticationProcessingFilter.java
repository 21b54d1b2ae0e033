/*
 * Pre-authenticates requests using the value of one configured HTTP header as the credentials,
 * which are null when the request lacks that header.
 */
package com.pa.fw.web.security;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

public class ByHttpHeaderPreAuthenticationProcessingFilter extends AbstractPreAuthenticatedProcessingFilter {
    private final String headerName;
    
    public ByHttpHeaderPreAuthenticationProcessingFilter(String headerName) {
        this.headerName = headerName;
    }
    
    @Override
    protected Object getPreAuthenticatedCredentials(HttpServletRequest request) {
        return request.getHeader(headerName);
    }

    @Override
    protected Object getPreAuthenticatedPrincipal(HttpServletRequest request) {
        // The principal depends only on the header name, so it is never null and is the same for
        // every request.
        return "HTTP-Header: " + this.headerName;
    }
}
