/*
 * Initializes FusionChartServlet on a mock context that reports a "/fusionChart" mapping. The test
 * registers a chart descriptor while a page request is set as the current request, then requests
 * the chart twice with the returned id. The first request must forward to the series template with
 * the descriptor as a request attribute and its datasource resolved. The second request with the
 * same id must not forward.
 */
package com.pa.fw.web.component.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.ServletRegistration;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.pa.fw.web.utils.WebUtils;

public class FusionChartServletTest {

    /** The servlet reads its own URL mapping, which the Servlet 2.5 based mock context lacks. */
    private static class ServletContextWithRegistrations extends MockServletContext {
        @Override
        public ServletRegistration getServletRegistration(String servletName) {
            // Every method of the proxy answers the one-element set, so the servlet reads
            // "/fusionChart" as its mapping.
            return (ServletRegistration) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { ServletRegistration.class },
                    (proxy, method, args) -> Collections.singleton("/fusionChart"));
        }
    }

    @Test
    public void registeredChartIsForwardedToItsTemplateOnce() throws Exception {
        MockServletContext servletContext = new ServletContextWithRegistrations();
        servletContext.setContextPath("/console");
        StaticWebApplicationContext wac = new StaticWebApplicationContext();
        wac.refresh();
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
        FusionChartServlet servlet = new FusionChartServlet();
        servlet.init(new MockServletConfig(servletContext, "fusionChartServlet"));
        // The instance URL is the context path followed by the mapping.
        assertEquals("/console/fusionChart", FusionChartServlet.getServletInstanceUrl());

        ChartDescriptor descriptor = new ChartDescriptor();
        descriptor.setSeriesType("line");
        // A lambda datasource whose value is produced only when the chart is served.
        descriptor.setDatasource((FusionChartDatasourceProxy) () -> "late data");
        MockHttpServletRequest page = new MockHttpServletRequest(servletContext);
        page.getSession(true);
        String id;
        // The page request is current only during registration; finally removes it even if
        // registration throws.
        WebUtils.setCurrentRequestInternal(page);
        try {
            id = FusionChartServlet.addDelayedExpirationCacheData(descriptor);
        } finally {
            WebUtils.removeCurrentRequestInternal();
        }
        // The generated id is 64 characters long.
        assertEquals(64, id.length());

        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/console/fusionChart");
        request.addParameter("fusionChartId", id);
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);

        // Series type "line" selects the lineChart.jsp data template.
        assertEquals("/web-resources/components/fusionChart/xmlData/lineChart.jsp", response.getForwardedUrl());
        assertSame(descriptor, request.getAttribute("chartDescriptor"));
        // After the forward, the descriptor holds the value the proxy produced rather than the
        // proxy itself.
        assertEquals("late data", descriptor.getDatasource());

        response = new MockHttpServletResponse();
        servlet.service(request, response);
        // A second request with the same id is not forwarded, so a registered chart is served
        // once.
        assertNull(response.getForwardedUrl());
    }
}
