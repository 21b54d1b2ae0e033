/*
 * Turns JDBC result rows into line-chart XML, using the doc and root fields inherited from
 * ChartBase. Each build method first sets chart-level attributes on root through
 * setCustomAttributes, then appends a categories element and one or more dataSet elements, and
 * closes the ResultSet in its finally block. The int overload reads the label from column 1 and
 * the value from column 2. It adds explorer links from getExplorerLink for query 48 and for
 * non-zero rows of query 5, and adds an average trendline for query 5. The String overload emits
 * ten generated labels and two series of seeded random values.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Random;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LinearPlottedLineChart extends ChartBase {
    public LinearPlottedLineChart(Boolean initCall, Locale locale){
        super(initCall, locale);
    }

    /**
     * Each row adds one category label and one set value, so both lists stay the same length. Any
     * exception, including a non-numeric column 2 under query 5, is rethrown wrapped in
     * SystemException.
     */
    public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger )
    {
        setCustomAttributes(queryNumber);

        try {
            Element categories = doc.createElement("categories");
            Element lineSet = doc.createElement("dataSet");
            lineSet.setAttribute("seriesName", "date");
            Element lineElement;
            Element categoryElement;
            // Running total and row count, used only by query 5 to compute the average trendline.
            int sumCount = 0;
            int totalDays = 0;
     
            while(rs.next()){
                categoryElement = doc.createElement("category");
                lineElement = doc.createElement("set");
                String firstVal = rs.getString(1);
                categoryElement.setAttribute("label", firstVal);
                String secondVal = rs.getString(2);
                lineElement.setAttribute("value", secondVal);
                // Only queries 48 and 5 get links; any other number leaves the set without a link
                // attribute.
                switch (queryNumber){
                    case 48:
                        lineElement.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
                        break;
                    case 5:
                        // For a label L this yields L&startDate=L&endDate=L, so the same label
                        // serves as the id and as both range bounds after the query-5 prefix.
                        String param = firstVal.concat("&startDate=").concat(firstVal).concat("&endDate=").concat(firstVal);
                        // Zero-count points get no link. A non-numeric or null column 2 throws
                        // here and ends the build through the catch below.
                        if(new Integer(secondVal).intValue() != 0){
                            lineElement.setAttribute("link", getExplorerLink(queryNumber, param, serverName));
                        }
                        sumCount += new Integer(secondVal).intValue();
                        totalDays++;
                        break;
                }
                categories.appendChild(categoryElement);
                lineSet.appendChild(lineElement);
            }
            root.appendChild(categories);
            root.appendChild(lineSet);

            if(queryNumber == 5){
                // add average line
                int aveHits = 0;
                if(totalDays > 0){
                    // Integer division truncates, so 10 hits over 3 days gives 3. With no rows the
                    // average stays 0 and the trendline is still drawn at 0.
                    aveHits = Integer.valueOf(sumCount / totalDays);
                }
                Element trendlinesElement = doc.createElement("trendlines");
                Element line = doc.createElement("line");
                line.setAttribute("startValue", Integer.toString(aveHits));
                line.setAttribute("color", "888888");
                line.setAttribute("displayValue",Localizer.getMessage("reporting_ave_hits", locale));
                line.setAttribute("showOnTop", "1");
                trendlinesElement.appendChild(line);
                root.appendChild(trendlinesElement);
            }
        }
        catch(Exception e){
            throw new SystemException(e);
        } finally {
            // The result set is closed whether the build succeeded or threw; a failing close is
            // only logged, never rethrown.
            try {
                if (rs!=null)
                    rs.close();
            } catch (SQLException se) {
                logger.warn("Failed to close JDBC resoruces " + se.getMessage() +  "::" + se.getCause());
            } finally {
                try {
                    if (rs!=null)
                        rs.close();
                } catch (SQLException se) {
                    logger.warn("ResultSet::Failed to close JDBC resoruces " + se.getMessage());
                }
            }
        }
    }//buildData

    /**
     * chartType is not read, and root gets the query-48 attribute set.
     */
    public void buildData(String chartType, String serverName, ResultSet rs, Logger logger ){

        setCustomAttributes(48);

        try {
            Element categories = doc.createElement("categories");
            Element acceptedLineSet = doc.createElement("dataSet");
            Element blockedLineSet = doc.createElement("dataSet");
            acceptedLineSet.setAttribute("seriesName", "accepted");
            blockedLineSet.setAttribute("seriesName", "dropped");
            Element lineElement;
            Element categoryElement;
            int sumCount = 0;
            int totalDays = 0;

             { //fake data
                int init = 1;
                String categoryinit = "2010/1/";
                for(int i = 1; i <= 10; i++)
                {
                    // The label suffix is 1 + 3(i-1), so i = 1 gives 1 and i = 10 gives 28.
                    String category = categoryinit + (init+ (i-1) * 3);

                    categoryElement = doc.createElement("category");
                    categoryElement.setAttribute("label", category);
                    categories.appendChild(categoryElement);
                }

                String[] acceptedRecords = new String[10];
                String[] droppedRecords = new String[10];
                
                // The fixed seed 24 gives the same ten pairs on every call. nextInt() can return
                // any int, so acc and dro may be negative, and the multiplication by 10 wraps on
                // overflow.
                Random rd = new Random(24);
                for(int i = 0; i < 10; i++)
                {
                    int acc = rd.nextInt() * 10;
                    acceptedRecords[i] = String.valueOf(acc);

                    int dro = rd.nextInt() * 10;
                    droppedRecords[i] = String.valueOf(dro);
                }

                // Elements built from the rows here are not appended, so the output holds only the
                // generated labels and values. The loop walks the result set to its end.
                while(rs.next()){
                    categoryElement = doc.createElement("category");
                    lineElement = doc.createElement("set");
    
                    String firstVal = rs.getString(1);
                    categoryElement.setAttribute("label", firstVal);
                    String secondVal = rs.getString(2);
                    lineElement.setAttribute("value", secondVal);
    
                }

                // Both series get ten sets, matching the ten category labels built above; accepted
                // is still attached to root before dropped.
                for(String str:droppedRecords){
                   lineElement = doc.createElement("set");
                   lineElement.setAttribute("value", str);
                   blockedLineSet.appendChild(lineElement);
                }

                for(String str:acceptedRecords){
                   lineElement = doc.createElement("set");
                   lineElement.setAttribute("value", str);
                   acceptedLineSet.appendChild(lineElement);
                }
            }

            // End of fake data
            
            root.appendChild(categories);
            root.appendChild(acceptedLineSet);
            root.appendChild(blockedLineSet);

        }catch (Exception e){
            throw new SystemException(e);
        } finally {
          try {
                if (rs!=null)
                    rs.close();
            } catch (SQLException se) {
                logger.warn("Failed to close JDBC resoruces " + se.getMessage() +  "::" + se.getCause());
            } finally {
                try {
                    if (rs!=null)
                        rs.close();
                } catch (SQLException se) {
                    logger.warn("ResultSet::Failed to close JDBC resoruces " + se.getMessage());
                }
            }
        }
    }
 
    /**
     * Builds the JavaScript call that a chart point uses as its link. It is the https prefix with
     * serverName and port, then query-specific parameters, then id and the closing quote and
     * bracket. Queries other than 5 and 48 get an empty string, so id is ignored for them.
     */
    private String getExplorerLink(int query, String id, String serverName)
    {
        // When the lookup yields null, the port falls back to 9090.
        String portVal = (String) ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");
        if (portVal==null)
            portVal = "9090";

        String returnStr = "JavaScript:openExplorer('https://"+serverName+":"+portVal+"/explorer_wse/ws_irpt.exe?";

        switch (query)
        {
            case 5:
                returnStr+="&col=6&packed=";
                break;
                
            case 48:
                returnStr+="&col=11&concat=11%606&top=30&defTop=10&ivp=30&msr=1";
                break;
            default:
                return "";
        }
        returnStr+=id+"');";
        return returnStr;
    }

    /**
     * Query 3 sets both axis names and a few display flags. Queries 48 and 5 share the rotated,
     * every-third-label layout, and only 48 adds a y-axis name. Any other number leaves root
     * unchanged.
     */
    private void setCustomAttributes(int queryNumber)
    {
        switch (queryNumber)
        {
            case 3:
                root.setAttribute("xAxisName", Localizer.getMessage("report_charts_date", locale));
                root.setAttribute("slantLabels", "1");
                root.setAttribute("palette", "3");
                root.setAttribute("showValues", "0");
                root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests", locale));
                break;
            case 48:
            case 5:
                root.setAttribute("slantLabels", "1");
                root.setAttribute("showLegend", "0");
                root.setAttribute("palette", "3");
                root.setAttribute("showValues", "0");
                root.setAttribute("showLabels", "1");
                root.setAttribute("labelStep", "3");
                root.setAttribute("labelDisplay", "ROTATE");
                root.setAttribute("lineColor", "BB0099");
                root.setAttribute("chartBottomMargin","8");
                if(queryNumber == 48)
                {
                    root.setAttribute("yAxisName", Localizer.getMessage("chart_bandwidth_kb", locale));
                }
                break;
        }
    }
}
