/*
 * Builds multi-series line-chart XML from JDBC result sets, using the doc and root fields
 * inherited from ChartBase, and starts from the shared attributes in setCustomAttributes.
 * buildData assigns rows by position to two coloured series with explorer links, closes the result
 * set, and rethrows failures as SystemException. buildOnPremiseThrouhgput collects peak and
 * average counts per hour into a map. It then writes a leading blank point, timeLine hourly points
 * with zero for hours without data, and blank points up to hour 24.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class MultiSeriesLineChart extends ChartBase {

    /**
     * Series names for the peak and average data sets of buildOnPremiseThrouhgput.
     */
    private static String PEAKSERIESNAME = "Peak";
    private static String AVGSERIESNAME = "Average";

    public MultiSeriesLineChart(Boolean initCall, Locale locale) {
        super(initCall, locale);
    }

    /**
     * queryNumber is ignored both by setCustomAttributes and by getExplorerLink, so every row gets
     * the same link.
     */
    public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger)
    {
        setCustomAttributes(queryNumber);

        try {
            Element categories = doc.createElement("categories");
            Element permittedSet = doc.createElement("dataSet");
            Element blockedSet = doc.createElement("dataSet");
            permittedSet.setAttribute("seriesName", Localizer.getMessage("report_permitted", locale));
            blockedSet.setAttribute("seriesName", Localizer.getMessage("report_block", locale));
            // Permitted points use entry 3 of DashboardUtil.standardColors and blocked points use
            // entry 0.
            permittedSet.setAttribute("color", DashboardUtil.standardColors[3]);
            blockedSet.setAttribute("color", DashboardUtil.standardColors[0]);
            Element lineElement, categoryElement;
            int count = 0;
     
            while(rs.next())
            {
                lineElement = doc.createElement("set");
                // The value comes from column 3 and the label from column 2; column 1 is not read.
                String secondVal = rs.getString(3);
                lineElement.setAttribute("value", secondVal);
                lineElement.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                // Row position decides the series. The first 30 rows add a category and a
                // permitted point, and later rows add only a blocked point. With 60 rows there are
                // 30 categories, 30 permitted points and 30 blocked points; with 20 rows the
                // blocked series is empty.
                if(count < 30)
                {
                    categoryElement = doc.createElement("category");
                    String firstVal = rs.getString(2);
                    categoryElement.setAttribute("label", firstVal);
                    categories.appendChild(categoryElement);
                    permittedSet.appendChild(lineElement);
                }
                else
                {
                    blockedSet.appendChild(lineElement);
                }
                count++;
            }
            root.appendChild(categories);
            root.appendChild(permittedSet);
            root.appendChild(blockedSet);
        }
        catch(Exception e)
        {
			logger.error("Exception happen as build data for MutiSeriesLineChart", e);
            throw new SystemException(e);
        } finally {
            try {
                if (rs!=null)
                    rs.close();
            } catch (SQLException se) {
                logger.error("Failed to close JDBC resoruces ", se);
            } finally {
                try {
                    if (rs!=null)
                        rs.close();
                } catch (SQLException se) {
                    logger.error("ResultSet::Failed to close JDBC resoruces ", se);
                }
            }
        }
    }//buildData
 
    /**
     * query is not read. The link is the https prefix with serverName and port, the fixed
     * parameter string, then id and the closing quote and bracket.
     */
    private String getExplorerLink(int query, String id, String serverName)
    {
        // When the lookup yields null, the port falls back to 9090.
        String portVal = (String) ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");
        if (portVal==null)
            portVal = "9090";

        String returnStr = "JavaScript:openExplorer('https://"+serverName+":"+portVal+"/explorer_wse/ws_irpt.exe?";

        returnStr+="&col=11&concat=11%606&top=30&defTop=10&ivp=30";
        returnStr+=id+"');";
        return returnStr;
    }

    /**
     * queryNumber is not read, so every call sets the same legend, label and margin attributes.
     */
    private void setCustomAttributes(int queryNumber)
    {
  
        root.setAttribute("slantLabels", "1");
        root.setAttribute("showLegend", "1");
        root.setAttribute("palette", "3");
        root.setAttribute("showValues", "0");
        root.setAttribute("showLabels", "1");
        root.setAttribute("labelStep", "3");
        root.setAttribute("labelDisplay", "ROTATE");
        root.setAttribute("chartBottomMargin","8");
        root.setAttribute("chartRightMargin","8");
        root.setAttribute("chartTopMargin","8");
        root.setAttribute("chartLeftMargin","8");
    }

    /**
     * The result set is left open for the caller. NumberFormatException, DOMException and
     * SQLException are logged and printed but not rethrown, so on failure root may lack the
     * categories and series.
     */
    public void buildOnPremiseThrouhgput(String chartType, String serverName, ResultSet rs, Logger logger, int timeLine) {
        setCustomAttributes(1);   
        boolean hasData  = false;
        int counter = 0;
        try {
            Element categories = doc.createElement("categories");
            Element peakSet = doc.createElement("dataSet");
            Element avgSet = doc.createElement("dataSet");
            peakSet.setAttribute("seriesName", PEAKSERIESNAME);
            peakSet.setAttribute("color", DashboardUtil.standardColors[0]);
            peakSet.setAttribute("anchorBorderColor", DashboardUtil.standardColors[0]);
            peakSet.setAttribute("anchorBgColor", DashboardUtil.standardColors[0]);

            avgSet.setAttribute("seriesName", AVGSERIESNAME);
            avgSet.setAttribute("color", DashboardUtil.standardColors[1]);
            avgSet.setAttribute("anchorBorderColor", DashboardUtil.standardColors[1]);
            avgSet.setAttribute("anchorBgColor", DashboardUtil.standardColors[1]);

            Element lineElement, categoryElement, lineAvgElement;

            // leading empty point
            categoryElement = doc.createElement("category");
            lineElement = doc.createElement("set");
            lineAvgElement = doc.createElement("set");
            categoryElement.setAttribute("label", "");
            lineElement.setAttribute("value", "");
            lineAvgElement.setAttribute("value", "");
            categories.appendChild(categoryElement);
            peakSet.appendChild(lineElement);
            avgSet.appendChild(lineAvgElement);
            // Maps an hour label such as 5:00 to a peak-hyphen-average string; a repeated hour
            // overwrites the earlier row.
            Map data = new HashMap();

            while(rs.next()){
                // Column 1 is shifted by one, so a row holding 0 is stored under 1:00 and is
                // matched by i = 0 below.
                int dateTime = rs.getInt(1)+1;
                String peakCount = rs.getString(2);
                String avgCount = rs.getString(3);
                data.put(dateTime + ":00", peakCount + "-" + avgCount);
            }

            // Labels run from 1:00 to timeLine:00. Hours missing from the map get 0 in both
            // series, while the padding below gets blank values instead.
            for(int i = 0; i < timeLine; i++)
            {
                categoryElement = doc.createElement("category");
                lineElement = doc.createElement("set");
                lineAvgElement =  doc.createElement("set");
                if(data.containsKey((i+1)+":00"))
                {
                    // Splitting on the hyphen added at the put recovers the pair: 12-7 gives a
                    // peak of 12 and an average of 7.
                    String[]values = data.get((i+1)+":00").toString().split("-");
                    categoryElement.setAttribute("label", (i+1)+":00");
                    lineElement.setAttribute("value", values[0]);
                    lineAvgElement.setAttribute("value", values[1]);
                }else
                {
                     categoryElement.setAttribute("label", (i+1)+":00");
                     lineElement.setAttribute("value", "0");
                     lineAvgElement.setAttribute("value", "0");
                }
                // counter ends equal to timeLine, or 0 when timeLine is not positive, and the
                // padding loop resumes from there.
                counter++;
                categories.appendChild(categoryElement);
                peakSet.appendChild(lineElement);
                avgSet.appendChild(lineAvgElement);
            }

            // Pads with blank-valued points up to label 24:00. With timeLine 6 it adds 7:00 to
            // 24:00, and with timeLine 24 or more it adds nothing. Together with the leading
            // point, each series then holds at least 25 entries.
            for(; counter < 24; counter++) {
                categoryElement = doc.createElement("category");
                lineElement = doc.createElement("set");
                lineAvgElement =  doc.createElement("set");
                categoryElement.setAttribute("label", (counter+1)+":00");
                lineElement.setAttribute("value", "");
                lineAvgElement.setAttribute("value", "");
                categories.appendChild(categoryElement);
                peakSet.appendChild(lineElement);
                avgSet.appendChild(lineAvgElement);
            }
            
            root.setAttribute("yAxisName", "Number of Messages");
            root.setAttribute("xAxisName", "Time of Day");
            root.appendChild(categories);
            root.appendChild(peakSet);
            root.appendChild(avgSet);
        } catch (NumberFormatException e) {
            logger.error("Exception happen as build data for MutiSeriesLineChart", e);
            e.printStackTrace();
        } catch (DOMException e) {
            logger.error("Exception happen as build data for MutiSeriesLineChart", e);
            e.printStackTrace();
        } catch (SQLException e) {
            logger.error("Exception happen as build data for MutiSeriesLineChart", e);
            e.printStackTrace();
        }
    }
}
