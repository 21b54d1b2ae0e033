/*
 * Builds bar chart XML with one set element per result row, labelled from column 2 and valued from
 * column 3. Root attributes are set first, with the y-axis name taken as the localized text for
 * the chart type. Read failures are rethrown as SystemException; the ResultSet is closed
 * afterwards, and close failures are only logged.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class TopBarChart extends ChartBase {
    
    public static final int[] blueCharts = {2, 
                                             20, 
                                             39, 
                                             40,
                                             49};

    public TopBarChart(Boolean initCall, Locale locale) {
        super(initCall, locale);
    }

    /**
     * generate data for Top Httpposting/Reason/Action by User.
     */
    public void buildData(String chartType, String serverName, ResultSet rs, Logger logger) {
        // Attributes go on root before any rows, so an empty result set still yields a chart with
        // its attributes and no set elements.
        setCustomAttributes(chartType);
        try {
            while (rs.next()) {
                Element child = doc.createElement("set");

                rs.getString(1);
                String reasonName = rs.getString(2);
                String value = rs.getString(3);

                // Label and value are copied as strings, with no parsing or null check.
                child.setAttribute("label", reasonName);
                child.setAttribute("value", value);

                root.appendChild(child);
            }
        } catch (Exception e) {
            throw new SystemException(e);

        } finally {
            // Close failures are logged at warn level and not rethrown, so they never hide an
            // exception from the try block.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.warn("Failed to close JDBC resoruces " + e.getMessage() + "::" + e.getCause());
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        logger.warn("ResultSet::Failed to close JDBC resoruces " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * set custom attributes
     * @param chartType - chart type, also the message key of the y-axis name
     */
    private void setCustomAttributes(String chartType) {
        root.setAttribute("palette", "3");
        // The message is looked up with the locale held by ChartBase.
        root.setAttribute("yAxisName", Localizer.getMessage(chartType, locale));
        root.setAttribute("showValues", "0");
        root.setAttribute("formatNumberScale", "0");
        root.setAttribute("showBorder", "1");
        root.setAttribute("plotGradientColor", "");
    }
}
