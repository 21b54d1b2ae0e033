/*
 * Runs VerifyUserExistsFilter on mock GET requests under the context path /console and checks,
 * from whether the chain received the request and from the redirect, which requests pass. setUp
 * builds an SSO authenticator over the shared registeredSessions cache and puts it in a
 * WebAuthenticationManager. It registers a VerifyUserExistsFilterConfig bean with that manager and
 * two ignore patterns under the filter's config bean name, then exports the context through
 * BeanFactoryExporter before any request is filtered. Tests put sessions or cache entries in place
 * first, then filter a URI.
 */
package com.pa.fw.web.filters.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.data.WebSession;
import com.pa.util.collections.DelayedElementHolder;

public class VerifyUserExistsFilterTest {

    private final MockServletContext servletContext = new MockServletContext();
    private final VerifyUserExistsFilter filter = new VerifyUserExistsFilter();

    /**
     * Shared with the SSO authenticator built in setUp: a test puts an Admin here under a sid
     * value, and a request carrying that sid as its "sid" parameter can log that admin in.
     */
    private final DelayedExpirationCache<String, DelayedElementHolder<Admin>> registeredSessions =
            new DelayedExpirationCache<String, DelayedElementHolder<Admin>>();

    @Before
    public void setUp() {
        // doLogin only records the admin through WebSession; the last test checks that the admin
        // and the SSO marker attribute end up on the request's session.
        AbstractSSOAuthenticator<Admin> sso = new AbstractSSOAuthenticator<Admin>() {
            @Override
            protected void doLogin(Admin admin) {
                WebSession.setCurrentAdmin(admin);
            }
        };
        sso.setRegisteredSessionsCache(registeredSessions);
        WebAuthenticationManager<Admin> authenticationManager = new WebAuthenticationManager<Admin>();
        authenticationManager.setAuthenticators(Arrays.<WebAuthenticator> asList(sso));
        StaticApplicationContext context = new StaticApplicationContext();
        // Requests whose path lies under "/login/" or "/ldr/" are meant to pass without a
        // logged-in admin; the second test checks that this holds only while the normalized path
        // stays under the prefix.
        context.registerSingleton(VerifyUserExistsFilter.VERIFY_USER_EXISTS_FILTER_CONFIG_BEAN_NAME,
                VerifyUserExistsFilterConfig.class,
                new MutablePropertyValues().add("ignorePatterns", Arrays.asList("/login/", "/ldr/"))
                        .add("webAuthenticationManager", authenticationManager));
        context.refresh();
        new BeanFactoryExporter().setApplicationContext(context);
    }

    /**
     * Filters the URI with no "sid" parameter.
     */
    private MockFilterChain filter(String uri, MockHttpSession session, MockHttpServletResponse response) throws Exception {
        return filter(uri, session, response, null);
    }

    /**
     * Returns the chain so callers can test chain.getRequest(): MockFilterChain keeps the request
     * only if the filter called doFilter on it, so null means the request was stopped.
     */
    private MockFilterChain filter(String uri, MockHttpSession session, MockHttpServletResponse response, String sid)
            throws Exception {
        // The URI is given relative to the context, so "/pages/main.jsf" becomes the request URI
        // "/console/pages/main.jsf".
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/console" + uri);
        request.setParameter("sid", sid);
        request.setContextPath("/console");
        request.setSession(session);
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        return chain;
    }

    @Test
    public void anonymousRequestIsSentToTheLoginPage() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = filter("/pages/main.jsf", null, response);

        assertNull(chain.getRequest());
        // A null session and no sid: nothing is passed on and the redirect target is the context
        // path followed by /pages/login/login.jsf.
        assertEquals("/console/pages/login/login.jsf", response.getRedirectedUrl());
    }

    @Test
    public void ignoredPathsPassButNotWhenDotSegmentsLeaveThem() throws Exception {
        assertNotNull(filter("/login/pages/loginPage.jsf", null, new MockHttpServletResponse()).getRequest());
        // "/login/../pages/main.jsf" normalizes to "/pages/main.jsf", which is outside "/login/",
        // so the request is stopped even though its raw text starts with an ignored prefix.
        assertNull(filter("/login/../pages/main.jsf", null, new MockHttpServletResponse()).getRequest());
    }

    @Test
    public void loggedInSessionPasses() throws Exception {
        MockHttpSession session = new MockHttpSession(servletContext);
        // Storing an admin on the session beforehand is enough for the request to pass with no
        // redirect.
        WebSession.setCurrentAdmin(session, new Admin());

        MockHttpServletResponse response = new MockHttpServletResponse();
        assertNotNull(filter("/pages/main.jsf", session, response).getRequest());
        assertNull(response.getRedirectedUrl());
    }

    @Test
    public void registeredSingleSignOnSessionLogsTheAdminIn() throws Exception {
        Admin admin = new Admin();
        admin.setName("eip-admin");
        // The entry is keyed by "sid-1" and the holder is built with a one-minute delay, long
        // enough to outlast the test.
        registeredSessions.put("sid-1", new DelayedElementHolder<Admin>(admin, TimeUnit.MINUTES, 1));
        MockHttpSession session = new MockHttpSession(servletContext);

        // "sid-2" is not in the cache, so the first request is stopped; the same session then
        // passes with "sid-1", which shows that a failed lookup leaves nothing on the session that
        // blocks a later valid one.
        assertNull(filter("/pages/main.jsf", session, new MockHttpServletResponse(), "sid-2").getRequest());
        assertNotNull(filter("/pages/main.jsf", session, new MockHttpServletResponse(), "sid-1").getRequest());
        assertSame(admin, WebSession.getCurrentAdmin(session));
        // After an SSO login the session carries the marker attribute set to Boolean.TRUE as well
        // as the admin.
        assertEquals(Boolean.TRUE, session.getAttribute(AbstractSSOAuthenticator.SSO_SESSION_ORIGINATED_MARKER_ATTRIBUTE_NAME));
    }
}
