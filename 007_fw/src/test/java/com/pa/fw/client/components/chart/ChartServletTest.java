/*
 * Calls ChartServlet.doGet with Spring mock request and response objects. In the first test the
 * session map "ReportsData" holds a Chart under the id given by chartComponentId, and graphId
 * picks one of that Chart's JFreeChart graphs. The servlet must answer with content type image/png
 * and a body that starts with the PNG signature. In the second test the session holds no such map,
 * and the response status must be 404.
 */
package com.pa.fw.client.components.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.data.general.DefaultPieDataset;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ChartServletTest {

    @Test
    public void servesTheRequestedGraphOfTheSessionChartAsPng() throws Exception {
        DefaultPieDataset dataset = new DefaultPieDataset();
        dataset.setValue("Spam", 70);
        dataset.setValue("Clean", 30);
        Chart chart = new Chart();
        chart.setWidth("300");
        chart.setHeight("200");
        // The graph is stored under "g1", the same key later sent as graphId.
        chart.getCharts().put("g1", ChartFactory.createPieChart("Traffic", dataset, true, false, false));

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/chart");
        // The session attribute maps component ids to Chart objects; "c1" is the id sent as
        // chartComponentId.
        request.getSession().setAttribute("ReportsData", Collections.singletonMap("c1", chart));
        request.setParameter("chartComponentId", "c1");
        request.setParameter("graphId", "g1");
        MockHttpServletResponse response = new MockHttpServletResponse();

        new ChartServlet().doGet(request, response);

        assertEquals("image/png", response.getContentType());
        byte[] png = response.getContentAsByteArray();
        // The first four bytes of every PNG stream are 0x89 followed by "PNG".
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void answersNotFoundWhenTheChartIsNotInTheSession() throws Exception {
        // A fresh request whose session has no "ReportsData" attribute.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/chart");
        request.setParameter("chartComponentId", "c1");
        request.setParameter("graphId", "g1");
        MockHttpServletResponse response = new MockHttpServletResponse();

        new ChartServlet().doGet(request, response);

        assertEquals(HttpServletResponse.SC_NOT_FOUND, response.getStatus());
    }
}
