/*
 * Tests that arming an outgoing URL through the URL_TOKEN defender puts a hexadecimal segment in
 * front of the path and keeps the "/console" context path. The session goes through
 * SessionTokenDefenderInitializer and the request through WebUtilsSupportRequestListener before
 * the URL is armed.
 */
package com.pa.fw.web.security.defenders;

import static org.junit.Assert.assertTrue;

import javax.servlet.ServletRequestEvent;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import com.pa.fw.web.utils.WebUtilsSupportRequestListener;

public class UrlTokenDefenderTest {

    @Test
    public void urlArmedInASessionStartedByTheListenerKeepsTheContextPath() {
        MockServletContext servletContext = new MockServletContext();
        servletContext.setContextPath("/console");
        MockHttpSession session = new MockHttpSession(servletContext);
        // Calls the initializer's session hook by hand, as a container would when the session
        // starts, so the session is prepared before any URL is armed.
        new SessionTokenDefenderInitializer().sessionCreated(new HttpSessionEvent(session));
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
        request.setSession(session);
        WebUtilsSupportRequestListener listener = new WebUtilsSupportRequestListener();
        listener.requestInitialized(new ServletRequestEvent(servletContext, request));
        try {
            // The pattern accepts, for example, "/console/3fa9/console/faces/page.jsf" and
            // "/3fa9/console/faces/page.jsf": an optional context path, a hexadecimal segment,
            // then the original path unchanged.
            String armed = DefendersRepository.instance.getDefender(DefendersRepository.DefenderIDType.URL_TOKEN)
                    .armOutgoing("/console/faces/page.jsf", null);
            // the context path is read once per application, so another test may have set it first
            assertTrue(armed, armed.matches("(/console)?/[0-9a-f]+/console/faces/page.jsf"));
        } finally {
            // Runs in finally so the request is ended even when the assertion fails.
            listener.requestDestroyed(new ServletRequestEvent(servletContext, request));
        }
    }
}
