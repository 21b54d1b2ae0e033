/*
 * Builds sparkline chart XML from a result set. buildData sets fixed styling on the root element
 * inherited from ChartBase, adds a click link chosen by query number, and collects one set element
 * per row inside a single dataSet element. Read failures are rethrown as SystemException, and the
 * ResultSet is closed afterwards, with close failures only logged.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class SparklineChart extends ChartBase {

    public SparklineChart(Boolean initCall, Locale locale) {
        super(initCall, locale);
    }

    /**
     * Rows are (label, value). Column 2 is stored as read, and the tooltip joins both columns as
     * "label, value" before passing them to DashboardUtil.left with wrapToolTip.
     */
    public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger) {
        setCustomAttributes(queryNumber);
        try {
            // For a query number without a link, the attribute is still set, to an empty string.
            root.setAttribute("clickURL", getExplorerLink(queryNumber, "", serverName));
            // All rows go into one dataSet, which is attached to root only after the loop, so a
            // failure mid-loop leaves root without it.
            Element dataSet = doc.createElement("dataSet");
            while (rs.next()) {
                Element child = doc.createElement("set");

                String firstVal = rs.getString(1);
                String secondValue = rs.getString(2);
                child.setAttribute("value", secondValue);

                // set tooltip
                child.setAttribute("tooltext", DashboardUtil
                        .left(DashboardUtil.wrapToolTip, firstVal + ", " + secondValue, false, true));

                dataSet.appendChild(child);
            }
            root.appendChild(dataSet);
        } catch (Exception e) {
            // Unlike PieChart, the exception is wrapped without being logged first.
            throw new SystemException(e);
        } finally {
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

    private String getExplorerLink(int queryNumber, String id, String serverName) {
        String portVal = (String) ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");
        if (portVal == null) {
            portVal = "9090";
        }
        String returnStr = "JavaScript:openExplorer('https://" + serverName + ":" + portVal + "/explorer_wse/ws_irpt.exe?";
        switch (queryNumber) {
            case 43:
                returnStr += "&col=1&nextcol=6&packed=128&ivp=30";
                break;
            case 44:
                returnStr += "&col=1&nextcol=6&packed=154&ivp=30";
                break;
            case 45:
                returnStr += "&col=1&concat=1%606&top=30&ivp=30&slct=1%6065%6066%6067%6094%6095%60";
                break;
            case 46:
                returnStr += "&col=1&nextcol=6&packed=164&ivp=30";
                break;
            default:
                return "";
        }
        returnStr += id + "');";
        return returnStr;
    }

    /**
     * set custom attributes
     * @param queryNumber - query num
     */
    private void setCustomAttributes(int queryNumber) {
        // The same styling is applied to every sparkline, whatever query number is passed.
        root.setAttribute("showOpenAnchor", "0");
        root.setAttribute("showCloseAnchor", "0");
        root.setAttribute("showOpenValue", "0");
        root.setAttribute("showCloseValue", "0");
        root.setAttribute("highColor", "CC0000");
        root.setAttribute("lowColor", "000000");
        root.setAttribute("baseFontSize", "13");
        root.setAttribute("lineColor", "0099FF");
    }
}
