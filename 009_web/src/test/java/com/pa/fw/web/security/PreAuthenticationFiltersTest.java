/*
 * Sends a request through each of three pre-authentication filters, each with its own provider,
 * and reads the Authentication left in SecurityContextHolder: a principal string if access is
 * granted, null if it is refused. The helper method wires a single-provider ProviderManager into
 * the filter, lets the chain go on after a failed authentication, and runs one request. The
 * context is cleared before each run and after each test, so no result carries over.
 */
package com.pa.fw.web.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;

public class PreAuthenticationFiltersTest {

    private static final GrantedAuthority API = new SimpleGrantedAuthority("ROLE_API");

    @After
    public void clearContext() {
        SecurityContextHolder.clearContext();
    }

    private Authentication filter(AbstractPreAuthenticatedProcessingFilter filter, AuthenticationProvider provider,
            MockHttpServletRequest request) throws Exception {
        // Cleared first because one test runs the helper twice, and the second result must not be
        // the first one left behind.
        SecurityContextHolder.clearContext();
        filter.setAuthenticationManager(new ProviderManager(Arrays.asList(provider)));
        // With this setting a refused credential leaves the context empty, so the helper returns
        // null instead of ending the request.
        filter.setContinueFilterChainOnUnsuccessfulAuthentication(true);
        filter.afterPropertiesSet();
        filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
        return SecurityContextHolder.getContext().getAuthentication();
    }

    @Test
    public void httpHeaderMatchingThePredefinedValueIsAuthenticated() throws Exception {
        // The provider accepts only the value "s3cret"; "S3CRET" is refused below, so the
        // comparison is case-sensitive.
        ByPredefinedValueAbstractAuthenticationProvider provider = new ByPredefinedValueAbstractAuthenticationProvider() {
            @Override
            protected String getValidCredentials() {
                return "s3cret";
            }
        };
        provider.setAuthorities(Collections.singleton(API));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Api-Key", "s3cret");

        Authentication auth = filter(new ByHttpHeaderPreAuthenticationProcessingFilter("X-Api-Key"), provider, request);
        // The principal is "HTTP-Header: " followed by the header name, and the authorities are
        // the ones set on the provider.
        assertEquals("HTTP-Header: X-Api-Key", auth.getPrincipal());
        assertEquals(Arrays.asList(API), auth.getAuthorities());

        request = new MockHttpServletRequest();
        request.addHeader("X-Api-Key", "S3CRET");
        assertNull(filter(new ByHttpHeaderPreAuthenticationProcessingFilter("X-Api-Key"), provider, request));
    }

    @Test
    public void onlyAllowedClientAddressesAreAuthenticated() throws Exception {
        ByClientAddressAuthenticationProvider provider = new ByClientAddressAuthenticationProvider();
        // Localhost access is turned off and a single address is allowed; afterPropertiesSet runs
        // before the provider is used.
        provider.setAllowLocalhost(false);
        provider.setAllowedAddresses(new HashSet<String>(Arrays.asList("192.0.2.10")));
        provider.setAuthorities(Collections.singleton(API));
        provider.afterPropertiesSet();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("192.0.2.10");

        assertEquals("IP-Address: 192.0.2.10",
                filter(new ByIpAddressPreAuthenticationProcessingFilter(), provider, request).getPrincipal());
        request.setRemoteAddr("192.0.2.11");
        assertNull(filter(new ByIpAddressPreAuthenticationProcessingFilter(), provider, request));
    }

    @Test
    public void featureFlagPropertyDecidesAccess() throws Exception {
        final ConfigProperty flag = new ConfigProperty();
        flag.setValue("true");
        // The facade returns the flag set to "true" only for the arguments ("enabled", "api"), and
        // null for every other pair.
        ConfigPropertyFacade facade = (ConfigPropertyFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ConfigPropertyFacade.class },
                (proxy, method, args) -> "enabled".equals(args[0]) && "api".equals(args[1]) ? flag : null);
        ByConfigPropertyFeatureFlagAuthenticationProvider provider = new ByConfigPropertyFeatureFlagAuthenticationProvider();

        // The filter is built with ("api", "enabled"), so the lookup finds the flag and the
        // principal becomes "Feature-Flag-api-enabled: true".
        Authentication auth = filter(new ByConfigPropertyPreAuthenticationProcessingFilter("api", "enabled", facade), provider,
                new MockHttpServletRequest());
        assertEquals("Feature-Flag-api-enabled: true", auth.getPrincipal());

        // With the name "other" the lookup returns null, and access is refused.
        assertNull(filter(new ByConfigPropertyPreAuthenticationProcessingFilter("api", "other", facade), provider,
                new MockHttpServletRequest()));
    }
}
