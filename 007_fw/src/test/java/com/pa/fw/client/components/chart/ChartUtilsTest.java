/*
 * Checks that cleanChartComponent("traffic") removes the entry from the session map "ReportsData"
 * and leaves the map itself there, empty.
 */
package com.pa.fw.client.components.chart;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class ChartUtilsTest extends AbstractJsfTestCase {

    @Test
    public void removesTheChartStoredUnderItsSessionIdentifier() {
        Map<String, Chart> reportData = new HashMap<String, Chart>();
        // The key is built with getChartIdentidier, not the raw id, matching what the cleanup
        // removes.
        reportData.put(ChartUtils.getChartIdentidier("traffic"), new Chart());
        session.setAttribute("ReportsData", reportData);

        ChartUtils.cleanChartComponent("traffic");

        assertTrue(((Map<?, ?>) session.getAttribute("ReportsData")).isEmpty());
    }
}
