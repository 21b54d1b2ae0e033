/*
 * Drives ConversationsManagerFilter through a series of requests that share one mock session, to
 * check the conversation that the @Conversation annotation declares on a controller mapped to
 * /order. A static web application context, built once before the tests, holds the session
 * conversations holder, the conversations manager wired to it, and the controller. Each request
 * passes through the filter with a chain that records ConversationsManager.isInConversation(). The
 * inConversation list therefore grows only when the filter lets a request through, and a
 * redirected request adds nothing to it.
 */
package com.pa.fw.web.session.conversations.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.pa.fw.common.spring.BeanFactoryExporter;

public class ConversationsManagerFilterTest {

    /**
     * Entry path "start" and exit path "done" sit under the "/order" mapping, so the test
     * exercises them as "/order/start" and "/order/done".
     */
    @Conversation(name = "order", entryPaths = { "start" }, exitPaths = { "done" })
    @RequestMapping("/order")
    public static class OrderController {
    }

    /**
     * Static so the context built in startContext, every session and every request share one
     * servlet context with the "/console" context path.
     */
    private static final MockServletContext servletContext = new MockServletContext();

    @BeforeClass
    public static void startContext() {
        servletContext.setContextPath("/console");
        StaticWebApplicationContext wac = new StaticWebApplicationContext();
        wac.setServletContext(servletContext);
        // The filter is later created with its no-argument constructor and given no beans, so this
        // exporter call is the only link the test makes between the filter and this context.
        new BeanFactoryExporter().setApplicationContext(wac);
        wac.registerSingleton("sessionConversations", SessionConversationsHolder.class);
        wac.registerSingleton("conversationsManager", ConversationsManager.class,
                new MutablePropertyValues().add("sessionConversations", new RuntimeBeanReference("sessionConversations")));
        wac.registerSingleton("orderController", OrderController.class);
        wac.refresh();
    }

    /**
     * JUnit creates a new instance for each test method, so the conversation state carried from
     * request to request lives in this session for one test only.
     */
    private final MockHttpSession session = new MockHttpSession(servletContext);
    private final List<Boolean> inConversation = new ArrayList<Boolean>();
    private final FilterChain chain = (request, response) -> inConversation.add(ConversationsManager.isInConversation());

    private MockHttpServletResponse request(String pathInfo) throws Exception {
        // The URI joins the context path, the servlet path and the path info; for example,
        // "/order/step2" gives "/console/app/order/step2".
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/console/app" + pathInfo);
        request.setContextPath("/console");
        request.setServletPath("/app");
        request.setPathInfo(pathInfo);
        request.setSession(session);
        MockHttpServletResponse response = new MockHttpServletResponse();
        new ConversationsManagerFilter().doFilter(request, response, chain);
        return response;
    }

    @Test
    public void conversationStartsOnAnEntryPathLastsUntilTheExitPathAndIsRequiredInBetween() throws Exception {
        // A middle step outside a conversation is redirected to the controller's base URL,
        // "/console/app" plus "/order", and never reaches the chain.
        assertEquals("/console/app/order", request("/order/step2").getRedirectedUrl());
        assertTrue(inConversation.isEmpty());

        request("/order/start");
        request("/order/step2");
        request("/order/done");
        // Every request from the entry through the exit reached the chain inside the conversation,
        // so the exit request still counts as in conversation while it is handled.
        assertEquals("[true, true, true]", inConversation.toString());
        // Checked after the filter has returned from the exit request, so no conversation is
        // active any more.
        assertFalse(ConversationsManager.isInConversation());

        // Once the exit path has run, a middle step is redirected again, just as it was before the
        // entry.
        assertEquals("/console/app/order", request("/order/step2").getRedirectedUrl());

        request("/elsewhere");
        // The earlier redirected requests added no entries, so index 3 holds the record for
        // "/elsewhere", which passed through outside any conversation.
        assertEquals(Boolean.FALSE, inConversation.get(3));
    }
}
