/*
 * Checks four servlet listeners, each on its own. DataSourceWaiter is run against a JNDI-bound
 * data source that fails twice before connecting. SessionDiskStorageCleanupListener is run against
 * a session's temp folder under a loaded web application context. SessionTokenDefenderInitializer
 * and WebUtilsSupportRequestListener are run on a new session and a request.
 */
package com.pa.fw.web.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.pa.fw.web.security.defenders.BaseTokenDefender;
import com.pa.fw.web.security.defenders.SessionTokenDefenderInitializer;
import com.pa.fw.web.utils.SessionDiskStorageCleanupListener;
import com.pa.fw.web.utils.SessionDiskStorageManager;
import com.pa.fw.web.utils.WebUtils;
import com.pa.fw.web.utils.WebUtilsSupportRequestListener;

public class WebListenersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dataSourceWaiterRetriesUntilTheDataSourceConnects() throws Exception {
        final AtomicInteger attempts = new AtomicInteger();
        // Every method except getConnection returns "consoleDS"; getConnection counts attempts,
        // throws SQLException on attempts 1 and 2, and returns an empty Connection proxy from
        // attempt 3 on.
        DataSource dataSource = (DataSource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DataSource.class },
                (proxy, method, args) -> {
                    if (!"getConnection".equals(method.getName())) {
                        return "consoleDS";
                    }
                    if (attempts.incrementAndGet() < 3) {
                        throw new SQLException("database is starting");
                    }
                    return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (p, m, a) -> null);
                });
        // Activates a JNDI context for the whole JVM so that DataSourceWaiter can look up the
        // bound name.
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind("java:comp/env/jdbc/consoleDS", dataSource);
        MockServletContext servletContext = new MockServletContext();
        // Init parameters are keyed by the listener's class name plus a suffix; interval is set to
        // 0 and maxRetries to 5.
        servletContext.addInitParameter(DataSourceWaiter.class.getName() + ".dsName", "java:comp/env/jdbc/consoleDS");
        servletContext.addInitParameter(DataSourceWaiter.class.getName() + ".interval", "0");
        servletContext.addInitParameter(DataSourceWaiter.class.getName() + ".maxRetries", "5");
        new DataSourceWaiter().contextInitialized(new ServletContextEvent(servletContext));
        // Attempts 1 and 2 fail and attempt 3 connects, well inside the limit of 5, so the waiter
        // stops after exactly three calls.
        assertEquals(3, attempts.get());
    }

    @Test
    public void sessionEndRemovesItsDiskStorage() throws Exception {
        MockServletContext servletContext = new MockServletContext();
        // The temp directory attribute points at the rule's folder, and a
        // StaticWebApplicationContext is loaded as the root context for the storage manager.
        servletContext.setAttribute("javax.servlet.context.tempdir", tmp.getRoot());
        servletContext.addInitParameter(ContextLoader.CONTEXT_CLASS_PARAM, StaticWebApplicationContext.class.getName());
        ContextLoader loader = new ContextLoader();
        loader.initWebApplicationContext(servletContext);
        try {
            // A file is created in the "export" temp folder of session id "session-1", the same id
            // as the session destroyed below.
            File stored = new File(SessionDiskStorageManager.getTempFolder("session-1", "export"), "log.csv");
            assertTrue(stored.createNewFile());
            SessionDiskStorageCleanupListener listener = new SessionDiskStorageCleanupListener();
            listener.sessionDestroyed(new HttpSessionEvent(new MockHttpSession(servletContext, "session-1")));
            assertFalse(stored.exists());
        } finally {
            // Closed in finally so the root context does not outlive a failed assertion.
            loader.closeWebApplicationContext(servletContext);
        }
    }

    @Test
    public void newSessionGetsADefenderTokenAndRequestsAreBoundToTheirThread() {
        MockHttpSession session = new MockHttpSession();
        new SessionTokenDefenderInitializer().sessionCreated(new HttpSessionEvent(session));
        // A new session gets a token attribute of 30 to 40 lowercase hex characters.
        assertTrue(String.valueOf(session.getAttribute(BaseTokenDefender.TOKEN_ID)).matches("[0-9a-f]{30,40}"));

        MockHttpServletRequest request = new MockHttpServletRequest();
        WebUtilsSupportRequestListener listener = new WebUtilsSupportRequestListener();
        // Between requestInitialized and requestDestroyed, WebUtils.getCurrentRequest returns this
        // request; afterwards it returns null.
        listener.requestInitialized(new ServletRequestEvent(request.getServletContext(), request));
        assertSame(request, WebUtils.getCurrentRequest());
        listener.requestDestroyed(new ServletRequestEvent(request.getServletContext(), request));
        assertNull(WebUtils.getCurrentRequest());
    }
}
