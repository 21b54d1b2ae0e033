/*
 * Builds a StaticWebApplicationContext holding two handler beans, stores it as the root web
 * application context of a mock servlet context, and initializes ActionDispatchingServlet against
 * it. The call helper sends a GET whose path info begins with a bean name. The tests check the XML
 * answer, the status code and, for the connector action, which facade method was called with which
 * argument. The user context factory and the integration facade are JDK dynamic proxies. The
 * facade proxy records its last call in facadeCall and always answers status=up.
 */
package com.pa.fw.web.actiondispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.facade.IntegrationConnectorFacade;
import com.pa.fw.web.actiondispatcher.misc.InstanceMetaDataWebActionHandler;
import com.pa.fw.web.integration.webactions.IntegrationConnectorWebAction;

public class ActionDispatchingServletTest {

    private MockServletContext servletContext;
    private ActionDispatchingServlet servlet;
    /**
     * Holds the method name and the first argument of the latest facade call, read back by the
     * assertions.
     */
    private final AtomicReference<Object[]> facadeCall = new AtomicReference<Object[]>();

    @Before
    public void setUp() throws Exception {
        // The application name and version bound here appear as product and version in the
        // instance metadata XML.
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind("java:comp/env/wbsn/java-fw/mgmt/app/name", "Console");
        jndi.bind("java:comp/env/wbsn/java-fw/mgmt/app/version", "8.5.0");

        final UserContext userContext = new UserContextImpl();
        // Every method of the factory proxy returns the same single context.
        UserContextFactory userContextFactory = (UserContextFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { UserContextFactory.class }, (proxy, method, args) -> userContext);
        IntegrationConnectorFacade facade = (IntegrationConnectorFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IntegrationConnectorFacade.class }, (proxy, method, args) -> {
                    facadeCall.set(new Object[] { method.getName(), args[0] });
                    ResultDescriptor rd = new ResultDescriptor();
                    rd.add(new NameValuePair("status", "up"));
                    return rd;
                });

        StaticWebApplicationContext wac = new StaticWebApplicationContext();
        MutablePropertyValues props = new MutablePropertyValues();
        props.add("userContextFactory", userContextFactory);
        // Bean names are the first path segment the servlet dispatches on, such as
        // /instance-meta-data and /ic.
        wac.registerSingleton("instance-meta-data", InstanceMetaDataWebActionHandler.class, props);
        // A copy of the values is extended, so the ic bean gets both the factory and the facade,
        // while instance-meta-data gets only the factory.
        props = new MutablePropertyValues(props).add("integrationConnectorFacade", facade);
        wac.registerSingleton("ic", IntegrationConnectorWebAction.class, props);
        // Refresh instantiates the registered singletons with their properties.
        wac.refresh();

        servletContext = new MockServletContext();
        // The servlet finds the beans through this root context attribute during init.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
        servlet = new ActionDispatchingServlet();
        servlet.init(new MockServletConfig(servletContext));
    }

    /**
     * Context path /console and servlet path /handle come before pathInfo, matching how a
     * container splits "/console/handle" + pathInfo.
     */
    private MockHttpServletResponse call(String pathInfo) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/console/handle" + pathInfo);
        request.setContextPath("/console");
        request.setServletPath("/handle");
        request.setPathInfo(pathInfo);
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        return response;
    }

    @Test
    public void dispatchesToTheHandlerBeanNamedByTheFirstSegment() throws Exception {
        MockHttpServletResponse response = call("/instance-meta-data");

        assertEquals("text/xml", response.getContentType());
        assertEquals("UTF-8", response.getCharacterEncoding());
        assertTrue(response.getContentAsString(), response.getContentAsString().contains(
                "<instanceMetaData><product>Console</product><version>8.5.0</version><vendor>Example Vendor</vendor></instanceMetaData>"));
    }

    @Test
    public void integrationConnectorActionAnswersTheFacadeResultAsXml() throws Exception {
        // "/ic/query/connector-7" leads to the facade's queryConnector being called with
        // "connector-7".
        MockHttpServletResponse response = call("/ic/query/connector-7");

        assertEquals("queryConnector", facadeCall.get()[0]);
        assertEquals("connector-7", facadeCall.get()[1]);
        assertTrue(response.getContentAsString(), response.getContentAsString().contains("up"));
    }

    @Test
    public void unknownBeanIsNotFoundAndAHandlerFailureIsABadRequest() throws Exception {
        // An unknown bean name gives 404, while an unknown operation on a known bean and an empty
        // path both give 400.
        assertEquals(404, call("/no-such-action/x").getStatus());
        assertEquals(400, call("/ic/unknown-operation").getStatus());
        assertEquals(400, call("").getStatus());
    }
}
