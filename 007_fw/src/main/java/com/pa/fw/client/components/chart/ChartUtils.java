package com.pa.fw.client.components.chart;

import com.pa.fw.client.FacesUtils;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Holds utility methods and reused code for the Chart component.
 * 
 */
public class ChartUtils {

    private static Logger logger = Logger.getLogger(ChartUtils.class);
    
    /**
     * Gets the identifier of a chart component
     * 
     * @param chartComponentId
     *            identifier of the chart component in the view
     * @return identifier of the chart, as stored in the session
     */
    public static String getChartIdentidier(String chartComponentId) {
        // Session key for a chart, for example "chart1" becomes "CHARTchart1".
        return "CHART" + chartComponentId;
    }

    /**
     * Cleans given chart from reported data.
     * 
     * @param chartComponentId
     *            ID of the chart component to clean.
     */
    public static void cleanChartComponent(String chartComponentId) {
        HttpSession session = FacesUtils.getSession();
        String chartIdInSession = getChartIdentidier(chartComponentId);
        // The session attribute is a map of charts keyed by session identifier, as the HTML
        // renderer stores them and the chart servlet reads them.
        Map<String, Chart> reportData = (Map<String, Chart>) session.getAttribute("ReportsData");
        // When there is no report data, nothing is removed and nothing is logged.
        if (reportData != null) {
            if (reportData.containsKey(chartIdInSession)) {
                reportData.remove(chartIdInSession);
                // The map is written back after removal so the session holds the updated value.
                session.setAttribute("ReportsData", reportData);
            } else {
                logger.warn("The chart component with id " + chartComponentId +
                        " does not exists and was not cleaned.");
            }    
        }
    }
}
