/*
 * Turns JDBC query results into an XML chart description for bar charts. Each build method reads
 * rows from a ResultSet, sets chart-level attributes on the inherited root element and appends
 * "set" elements made from the inherited doc. Chart-wide styling comes from one of two
 * setCustomAttributes overloads: one keyed by a chart-type string looked up in two static lists,
 * the other keyed by an integer query number. Most builders pad short results to five bars with
 * blank sets, and every ResultSet builder closes its ResultSet in a finally block and rethrows
 * failures as SystemException after logging them. The two demo methods read label/value pairs from
 * properties files instead of a database.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Uses doc, root and locale inherited from ChartBase, and every method writes into that single
 * document, so calling two builders on one instance puts both sets of bars under the same root.
 */
public class BarChart extends ChartBase
{
  /**
   * Query numbers that buildData colours with successive DashboardUtil.Blue entries and labels
   * through its first branch; isBlue searches this array.
   */
  public static final int[] blueCharts = {
    2,20,39,40,49                                                                          
  };
  
  /**
   * Chart types whose values are message counts, which get K/M/G scaling in steps of 1000. The
   * list is static and shared by all instances, and each constructor empties it through
   * initChartType.
   */
  public static final LinkedList<String> chartTypeMsgList = new LinkedList<String>();
  /**
   * Chart types whose values are byte sizes, scaled bytes/KB/MB/GB with a factor of 1024 between
   * units; unlike the message list, constructors do not clear it.
   */
  public static final LinkedList<String> chartTypeSizeList = new LinkedList<String>();
  /**
   * Index i is the label for row id i+1, because buildDataURLPercentage looks up key i+1 for label
   * i.
   */
  private String[] urlPercentageLabels = new String[]{"Clean", "Data Usage", "Spam", "Virus"};// 1:clean 2:data usage 3:spam 4:virus
  /**
   * These four axis titles are applied only by buildDataURLPercentage and buildOutboundEncryption,
   * after setCustomAttributes has set its own yAxisName.
   */
  private String xAxisName4Percent = "Message Scanning Results";
  private String yAxisName4Percent = "Messages Containing at Least 1 Embedded URL (%)";
  private String yAxisName4Encryption = "Number of Encrypted Messages";
  private String xAxisName4Encryption = "Encryption Method";
  
  public BarChart(Boolean initCall, Locale locale)
  {
    super(initCall, locale);
    // Clears the shared static message-type list, so every instance's list lookups see its
    // contents as they stand after this call.
    initChartType();
  }
    
  /**
   * Applies the string-keyed styling first, then lets drawGraphic read the rows, so the per-row
   * attribute changes in convertValue can replace this yAxisName.
   */
  public void buildDataRcptMsgTop5History(String chartType, String serverName, ResultSet rs, Logger logger)
  {
    setCustomAttributes(chartType);
    drawGraphic(chartType, rs, logger);
  }

  /**
   * Chooses the y-axis unit from the largest value using inclusive upper bounds at 1024, 1024² and
   * 1024³. For example 1024 gives bytes, 2048 gives KB, and anything above 1073741824 gives GB.
   */
  public void setScale(double value)
  {
    if(value <= 1024.00D)
    {
      root.setAttribute("yAxisName", "Message size (bytes)");
    }
    else if((value > 1024.00D) && (value <= 1048576.00D))
    {
      root.setAttribute("yAxisName", "Message size (KB)");
    }
    else if((value > 1048576.00D) && (value <= 1073741824.00D))
    {
      root.setAttribute("yAxisName", "Message size (MB)");
    }
    else
    {
      root.setAttribute("yAxisName", "Message size (GB)");
    }
  }

  /**
   * Sets the axis and number-scale attributes for the chart type and returns the value as display
   * text. Only size types change the text, with the unit glued on and no space: 500 becomes
   * "500bytes", and 2048 becomes DashboardUtil.convertToKB(2048, null) followed by "KB". Any other
   * type returns msg as given.
   */
  public String convertValue(String chartType, String msg)
  {
    String msgStrValue = msg;
    if (chartTypeMsgList.contains(chartType)) {
      root.setAttribute("yAxisName", "Messages");
      root.setAttribute("defaultNumberScale","");
      root.setAttribute("numberScaleValue","1000,1000,1000");
      root.setAttribute("numberScaleUnit","K ,M ,G ");
    }
    else if (chartTypeSizeList.contains(chartType)) {				
      root.setAttribute("decimals","2");
      root.setAttribute("defaultNumberScale","");
      root.setAttribute("numberScaleValue","1,1024,1024,1024");
      root.setAttribute("numberScaleUnit","bytes,KB,MB,GB");
			      					
      // Only size types parse msg here, so a non-numeric msg throws NumberFormatException for
      // those types only.
      double msgValue = Double.valueOf(msg).doubleValue();
      if (msgValue <= 1024)	
        msgStrValue = msg + "bytes";
      else if (msgValue > 1024 && msgValue <= 1048576)
        msgStrValue= DashboardUtil.convertToKB(msgValue, null)+"KB";
      else if (msgValue > 1048576 && msgValue <= 1073741824)
        msgStrValue= DashboardUtil.convertToMB(msgValue, null)+"MB";
      else
        msgStrValue= DashboardUtil.convertToGB(msgValue, null)+"GB";
    }
    else {
      root.setAttribute("yAxisName", "Incidents");
    }

    return msgStrValue;			
  }


  /**
   * Reads column 1 as the label and column 2 as a numeric string. Each row is coloured by its
   * position, row i taking DashboardUtil.Blue[i], so the result can have no more rows than that
   * array has entries. convertValue runs for every row and rewrites the same root attributes each
   * time.
   */
  public void drawGraphic(String chartType, ResultSet rs, Logger logger)
  {
    int i=0;
    boolean scale = false;
    boolean notAllOneValue = false;
    String msgStrValue = "";
    try {
      while (rs.next()) {                    
        Element child = doc.createElement("set");
        String rcptName = rs.getString(1);
        String msg = rs.getString(2);
        // fails early on a non-numeric value
        Double.valueOf(msg).doubleValue();
        if (!scale) 
        {
          scale = true;
        }

        // Runs once per row, so for size types the root's scale attributes are reset on every
        // iteration.
        msgStrValue = convertValue(chartType, msg);     				
     	
        child.setAttribute("color",DashboardUtil.Blue[i]);
        child.setAttribute("label",rcptName);
        i++;
        // The raw column text becomes the value attribute, not the unit-suffixed string from
        // convertValue.
        child.setAttribute("value",msg);    
        // The flag turns true as soon as any value differs from exactly 1. For example 1, 1, 1
        // leaves it false, while 1, 0 sets it, because 0 also differs from 1.
        if(Double.valueOf(msg).doubleValue()!=1)
          notAllOneValue=true;
        root.appendChild(child);	    
      }

      // When every bar is exactly 1, the division lines and decimals are turned off. The i!=0 test
      // keeps an empty result from getting these settings.
      if((!notAllOneValue) && (i!=0))
      {
        root.setAttribute("adjustDiv","0");
        root.setAttribute("numDivLines","0");
        root.setAttribute("yAxisValueDecimals","0");
      }
      fillSetElements(i);

    } catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e);
    } finally  {
      try {
        if (rs != null)
        {
          rs.close();
        }
      } catch (SQLException e){
          logger.error("Failed to close JDBC resoruces ", e);                 
        }
    }
  }

  /**
   * Column 1 is the label and column 2 the value, both copied as raw strings with no parsing and
   * no colour, so a non-numeric value reaches the chart unchecked.
   */
  public void buildDataComDomMsgTop5History(String chartType, String serverName, ResultSet rs, Logger logger){
    setCustomAttributes(chartType);

    int count = 0;
    try{
      while(rs.next()){          
        Element child = doc.createElement("set");
        String domainName = rs.getString(1);
        String msg        = rs.getString(2);
        child.setAttribute("label", domainName);
        child.setAttribute("value", msg);
        root.appendChild(child);
        count++;
      }
      fillSetElements(count);
    }
    catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e); 
    }
    finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
          logger.error("Failed to close JDBC resoruces ", e);                 
        }
    }
  }

  /**
   * Same shape as buildDataComDomMsgTop5History, except that a failure to close the ResultSet is
   * logged at warn level instead of error.
   */
  public void buildDataUsgPlyTop5(String chartType, String serverName, ResultSet rs, Logger logger){
    setCustomAttributes(chartType);

    int count = 0;
    try{
      while(rs.next()){          
        Element child = doc.createElement("set");
        String policyName = rs.getString(1);
        String dataNum    = rs.getString(2);
        child.setAttribute("label", policyName);
        child.setAttribute("value", dataNum);
        root.appendChild(child);
        count++;
      }
      fillSetElements(count);
    }
    catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e); 
    }
    finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
          logger.warn("Failed to close JDBC resoruces ", e);                 
        }
    }
  }
  
  /**
   * Pads the chart to five bars with sets whose label is a single space and that have no value.
   * Zero rows adds nothing, so an empty chart stays empty, and five or more rows skips the loop;
   * for example 2 rows gets 3 blanks.
   */
  private void fillSetElements(int count) {
    if(count==0)
      return;
    for(; count<5; count++) {
      Element child = doc.createElement("set");
      child.setAttribute("label"," ");
      root.appendChild(child);
    }
  }
  
  /**
   * Reads columns 2 and 3 only, taking colours from DashboardUtil.Yellow by row position, and pads
   * to three bars instead of five.
   */
  public void buildDataUsgIndSeverity(String chartType, String serverName, ResultSet rs, Logger logger)
  {
    setCustomAttributes(chartType);
    root.setAttribute("yAxisName", "Incidents");
    root.setAttribute("plotSpacePercent","30");
    boolean notAllOneValue = false;

    int i = 0;
    try {
      while (rs.next()){
        Element child = doc.createElement("set");          
        String severityName = rs.getString(2);
        String msgNum       = rs.getString(3);
        if(severityName.equalsIgnoreCase("")) {
          child.setAttribute("color","");
        }
        child.setAttribute("color",DashboardUtil.Yellow[i]);
        child.setAttribute("label", severityName); 
        child.setAttribute("value",msgNum);
        if(Double.valueOf(msgNum).doubleValue()!=1)
          notAllOneValue=true;
        root.appendChild(child);
        i++;
      }

      // Same all-ones rule as drawGraphic: if every count is exactly 1 and at least one row was
      // read, the axis divisions are turned off.
      if((!notAllOneValue) && (i!=0))
      {
        root.setAttribute("adjustDiv","0");
        root.setAttribute("numDivLines","0");
        root.setAttribute("yAxisValueDecimals","0");
      }

      // Returning from inside the try still runs the finally block, so the ResultSet is closed on
      // the empty path too.
      if(i==0) // no data
        return;

      for(; i<3; i++) {
        Element child = doc.createElement("set");
        child.setAttribute("label"," ");
        root.appendChild(child);
      }      
    }
    catch (Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e); 
    }
    finally
    {
      try 
      {
        if (rs != null)
          rs.close();  
      } 
      catch (SQLException e) 
      {
        logger.error("Failed to close JDBC resoruces ", e);
      }    	
    }
  }

  /**
   * Column 2 is read with getInt, which gives 0 for SQL NULL, so a null count shows as 0 rather
   * than failing.
   */
  public void buildRcptMsgVolTop5(String chartType, String serverName, ResultSet rs, Logger logger)
  {
      setCustomAttributes(chartType);
      try
      {
        int count = 0;
        while (rs.next()) {
          String rcptName       = rs.getString(1);
          int    msgVol         = rs.getInt(2);  
          // A null or all-whitespace name is replaced with a diagnostic label so the bar still
          // appears.
          if(rcptName == null || "".equals(rcptName.trim()))
            rcptName="Return null from stored procedure";			  
          // The negative-count check runs second, so its label wins even over a name already
          // replaced for being blank. For example ("", -3) is shown as "Return msg num < 0" with
          // value 0.
          if(msgVol < 0)
          {
            rcptName="Return msg num < 0";
            msgVol = 0;
          }
          Element child = doc.createElement("set");
          child.setAttribute("label",rcptName); 
          child.setAttribute("value",String.valueOf(msgVol));
          root.appendChild(child);
          count++;	        
        }
        fillSetElements(count); 
      } 
      catch(Exception e) 
      {
  	logger.error("Exception happen as build data for BarChart", e);
  	throw new SystemException(e); 
      }
      finally 
      {
        try 
        {
    	  if (rs != null)
   	    rs.close();  
        } 
        catch (SQLException e) 
        {
    	 logger.error("Failed to close JDBC resoruces ", e);
        }
      }
  }

  /**
   * Styles the chart by query number, then reads column 2 as the label and column 3 as the value;
   * column 1 is read and discarded. count advances only when a bar is given a colour, so queries
   * that assign none (1, 7, 13 or 23, for example) end with count 0 and get no padding from
   * fillSetElements.
   */
  public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger)
  {
    setCustomAttributes(queryNumber);
    int count = 0;
    try{
      while(rs.next()){          
        Element child = doc.createElement("set");
        rs.getString(1);
        String labelVal  = rs.getString(2);  //get label name
        String value     = rs.getString(3);  //get label value
        // Query numbers in blueCharts take this branch. Their label is passed through
        // DashboardUtil.left, and an empty label falls back to the value text.
        if(((queryNumber==2) || isBlue(queryNumber)) && (queryNumber!=11) && (queryNumber!=25) && (queryNumber!=22) && (queryNumber!=27) && (queryNumber!=24) && (queryNumber!=41) && (queryNumber!=42))
        {
          String wrapText = labelVal;
          if(wrapText.equals(""))
            child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength,value,false,false));
          else
            child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength,wrapText,false,false));
        }     
        else
        {
          String wrapText = labelVal;
          String loginUserName="";
          if(queryNumber == 22 || queryNumber == 27) {
            String displayUrl = labelVal;
            if(displayUrl.startsWith("www."))
              displayUrl = displayUrl.substring(4);
            wrapText = displayUrl;
            child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength,wrapText,true,false));
            child.setAttribute("tooltext", DashboardUtil.left(DashboardUtil.wrapToolTip,labelVal.concat(", ").concat(value),true,true));
            child.setAttribute("color",DashboardUtil.UncatSites[count]);
            count++;
          } else  if(queryNumber == 11 || queryNumber == 25) {
            // The name is split at the first '['. The text before it becomes the label, and the
            // text after it, including any closing bracket, is the login part. For example
            // "bob[jdoe]" with value 7 builds the tooltip text "bob [jdoe], 7" before
            // DashboardUtil.left is applied.
            int index = labelVal.indexOf('[');
            String userName;
            if(index==-1) {
                userName=labelVal;
                child.setAttribute("tooltext", DashboardUtil.left(DashboardUtil.wrapToolTip,labelVal.concat(", ").concat(value),true,true));
            }
            else {
                loginUserName = labelVal.substring(index+1);
                userName = labelVal.substring(0, index);
                child.setAttribute("tooltext", DashboardUtil.left(DashboardUtil.wrapToolTip,userName.concat(" [").concat(loginUserName).concat(", ").concat(value),false,true));
            }
            wrapText = userName;
            if(loginUserName.equalsIgnoreCase(""))
              wrapText=userName;
     
            child.setAttribute("label",DashboardUtil.left(DashboardUtil.wrapLength,wrapText,true,false));
            child.setAttribute("color",DashboardUtil.BlockUser[count]);
            count++;
          } else {
            // Query 24 gets a Purple colour by position and 41/42 get PieChart colours by
            // position. All remaining queries get an uncoloured wrapped label, and every query in
            // this else branch gets a label-plus-value tooltip.
            if(queryNumber == 24 ) {
              child.setAttribute("color",DashboardUtil.Purple[count]);
              child.setAttribute("label",DashboardUtil.left(DashboardUtil.wrapLength,wrapText,true,false));
              count++;
            } else {
              if(queryNumber == 41 || queryNumber == 42) {
                child.setAttribute("color",DashboardUtil.PieChart[count]);
                count++;
              }
              child.setAttribute("label",DashboardUtil.left(DashboardUtil.wrapLength,wrapText,false,false));
            }
            child.setAttribute("tooltext", DashboardUtil.left(DashboardUtil.wrapToolTip,labelVal.concat(", ").concat(value),false,true));
          }
        }

        child.setAttribute("value",value); 

        // This is where blue queries receive their colour and advance count, one Blue entry per
        // row.
        if(isBlue(queryNumber)) {
          child.setAttribute("color",DashboardUtil.Blue[count]);
          count++;
        }
        // Every bar gets a link, built with an empty id; query numbers with no explorer mapping
        // receive an empty string.
        child.setAttribute("link",getExplorerLink(queryNumber, "",serverName));
        root.appendChild(child);
      }
      fillSetElements(count);
    } 
    catch(Exception e) 
    {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e); 
    }
    finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
        logger.error("Failed to close JDBC resoruces ", e);                 
      } finally {
        if (rs != null) {
          try {
            rs.close();
          } catch (SQLException e1) {
            logger.error("ResultSet::Failed to close JDBC resoruces ", e1);
          }
        }
      }
    }	
  }



  /**
   * Builds the JavaScript link that opens the explorer page on serverName. The port comes from the
   * JNDI environment entry java:comp/env/httpsPort, and 9090 is used when that entry is null. The
   * port is looked up even for queries that return an empty link. Each mapped case appends its
   * fixed parameter string, then id, then the closing "');".
   */
  private String getExplorerLink(int query, String id, String serverName) {
    // The cast requires the looked-up value to be a String; any other type throws
    // ClassCastException.
    String portVal =  (String)ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");            		     	
    if(portVal == null) {
      portVal = "9090";
    }	
    String returnStr = "JavaScript:openExplorer('https://" +  serverName + ":" + portVal + "/explorer_wse/ws_irpt.exe?";
    switch (query) {
      case 1: return "";
      case 2: return returnStr + "&col=1&ivp=30" + id + "');";
      case 11: return returnStr + "&col=9&concat=9%605&top=20&slct=1025%601027%601029%601031%601032%601033%601035%601041%601045%601046%601047%601049%601053%601054%601055%601281%601283%601285%601291%601301%601302%601303%601309%601310%601311%60" + id + "');";
      case 13: return "";
      case 20: return returnStr + "&col=1" + id + "');";
      case 22: return returnStr + "&col=1&col=2&packed=153" + id + "');";	
      case 23: return "";
      case 24: return returnStr + "&col=0&col=12&packed=4" + id + "');";
      case 25: return returnStr + "&col=9&ivp=30&concat=9%605&top=20&slct=1025%601027%601029%601031%601032%601033%601035%601041%601045%601046%601047%601049%601053%601054%601055%601281%601283%601285%601291%601301%601302%601303%601309%601310%601311%60" + id + "');";
      case 27: return returnStr + "&col=1&ivp=30&col=2&packed=153" + id + "');";	
      case 39: return returnStr + "&col=9&concat=9%601&top=20&slct=1281%601282%601283%601284%601285%601286%601291%601293%601296%601298%601299%601301%601302%601303%601304%601309%601310%601311%601313%601537%601538%601539%601553%601554%601555%60" + id + "');";
      case 40: return returnStr + "&col=9&ivp=30&concat=9%601&top=20&slct=1281%601282%601283%601284%601285%601286%601291%601293%601296%601298%601299%601301%601302%601303%601304%601309%601310%601311%601313%601537%601538%601539%601553%601554%601555%60" + id + "');";
      case 41: return "";
      case 42: return "";
      case 49: return returnStr + "&col=9&ivp=30&concat=9%601&top=20&slct=1538%601554%601539%601555%60" + id + "');";
      default: return "";
    }
  }


  /**
   * Linear scan of blueCharts; it returns false for any number not listed.
   */
  private boolean isBlue(int val) {
    for(int x=0; x<blueCharts.length; x++){
      if(blueCharts[x]==val)
        return true;	  
    }
    return false;
  }
    
  /**
   * Static, so clearing here empties the list for every instance. Entries added before a BarChart
   * is constructed do not survive that constructor.
   */
  private static void initChartType() {

    chartTypeMsgList.clear();
  }
    
    
  /**
   * Picks the y-axis title and number scaling from list membership, where the message list is
   * checked first so a type in both lists is treated as a message type. It then applies the layout
   * attributes shared by every string-keyed chart. Several callers set yAxisName again right after
   * this call.
   */
  private void setCustomAttributes(String chartType){
            
    if (chartTypeMsgList.contains(chartType)) {
      root.setAttribute("yAxisName", "Messages");
      root.setAttribute("decimals","2");
      root.setAttribute("defaultNumberScale","");
      root.setAttribute("numberScaleValue","1000,1000,1000");
      root.setAttribute("numberScaleUnit","K ,M ,G ");
    }
    else if (chartTypeSizeList.contains(chartType)) {
      root.setAttribute("yAxisName", "Message size");
      root.setAttribute("decimals","2");
      root.setAttribute("defaultNumberScale","");      
      root.setAttribute("numberScaleValue","1,1024,1024,1024");
      root.setAttribute("numberScaleUnit","bytes,KB,MB,GB");
    } else {
      root.setAttribute("yAxisName", "Incidents");
    }
    root.setAttribute("chartTopMargin","10");
    root.setAttribute("chartBottomMargin","10");
    root.setAttribute("palette","3");
    root.setAttribute("showValues","1");
    root.setAttribute("showBorder","1");
    root.setAttribute("plotGradientColor","");
    root.setAttribute("canvasRightMargin","20");
    root.setAttribute("chartRightMargin","5");
    root.setAttribute("chartLeftMargin","5");
    root.setAttribute("maxLabelWidthPercent","30");
    root.setAttribute("setAdaptiveYMin","0");
    root.setAttribute("placeValuesInside","1"); // show value inside of graphs;
  }

  /**
   * Each listed query number sets its own palette, value display and number formatting, and takes
   * the y-axis title from Localizer with the inherited locale. An unlisted number falls to default
   * and leaves root unchanged.
   */
  private void setCustomAttributes(int queryNumber)
  {
    switch(queryNumber)
    {
      case 1: 
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("palette","2");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        break;
      case 2: 
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        root.setAttribute("formatNumberScale","1");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        break;
      case 7:
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("palette","3");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        break;
      case 11: 
        root.setAttribute("slantLabels","1");
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("plotGradientColor","");
        break;
      case 13:
        root.setAttribute("palette","3");
        root.setAttribute("xAxisName", "Category");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        break;        
      case 20:
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        break;
      case 22:
        root.setAttribute("palette","3");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        break;	
      case 23: 
        root.setAttribute("palette","3");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_kilobytes",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        root.setAttribute("formatNumberScale","1");
        break;
      case 24:
        root.setAttribute("palette","3");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        break;
      case 25: 
        root.setAttribute("slantLabels","1");
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("plotGradientColor","");
        root.setAttribute("formatNumberScale","1");
        break;
      case 27:
        root.setAttribute("palette","3");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        break; 
      case 39: 
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        break;
      case 40:
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        break;
      case 41: 
        root.setAttribute("palette","3");
        root.setAttribute("xAxisName", "Category");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","1");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        break;
      case 42: 
        root.setAttribute("palette","3");
        root.setAttribute("xAxisName", "Category");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
        root.setAttribute("showValues","1");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        break;
      case 49:
        root.setAttribute("palette","3");
        root.setAttribute("showValues","0");
        root.setAttribute("formatNumberScale","0");
        root.setAttribute("showBorder","1");
        root.setAttribute("plotGradientColor","");
        root.setAttribute("yAxisName", Localizer.getMessage("report_charts_requests",locale));
	        break;				
      default:
        break;
    }   
  } 

  /**
   * Maps each row id to a rounded percentage, then draws four fixed bars in the order given by
   * seq. Because later rows overwrite earlier ones in the map, duplicate ids keep only the last
   * row. Nothing is styled or drawn when the result is empty.
   */
  public void buildDataURLPercentage(String chartType, String serverName, ResultSet rs, Logger logger){
    java.util.Map map = new java.util.HashMap();

    // Label indexes in display order: 1, 2, 3, 0 selects ids 2, 3, 4 and then 1, so the label at
    // index 0 is drawn last.
    int[] seq = {1,2,3,0};

    boolean hasData = false;

    try{
      while(rs.next()){
        hasData = true;
        String labelNameId = rs.getString(1);
        // A null or empty id is stored under "0". The lookup below only asks for keys "1" to "4",
        // so such rows never appear.
        if(labelNameId==null || labelNameId.equals("")) {
          labelNameId="0";
        }
        // getInt returns 0 for SQL NULL, so a null message count behaves as zero and takes the
        // zero-percentage path.
        String msgNum = rs.getInt(3) + "";
        String urlNum = rs.getInt(4) + "";
        int percentage = 0;
        if(!msgNum.equals("0")) {
          // For example 30 URL messages out of 120 gives 25.0, rounded to 25, and 1 out of 3 gives
          // 33.33, rounded to 33. A zero message count skips the division and keeps 0.
          percentage = Math.round(100 * Float.valueOf(urlNum).floatValue() / Float.valueOf(msgNum).floatValue());
        }
        map.put(labelNameId, percentage);
      }

      if(hasData) {
        setCustomAttributes(chartType);
        root.setAttribute("yAxisName",yAxisName4Percent);
        root.setAttribute("xAxisName",xAxisName4Percent);
        root.setAttribute("defaultNumberScale","");
        root.setAttribute("numberScaleValue","1");
        root.setAttribute("numberScaleUnit","%");
        root.setAttribute("yAxisMaxValue","100");

        for(int j=0; j<4; j++)
        {
          Element child = doc.createElement("set");
          int i = seq[j];
          String label = urlPercentageLabels[i];
          // i+1 is added before the empty string is concatenated, because evaluation runs left to
          // right, so i=0 looks up key "1".
          if(map.containsKey(i+1 + "")) {
            // The colour follows display position j rather than id, so each of the four slots has
            // a fixed colour whether it has data or not.
            child.setAttribute("color",DashboardUtil.Blue[j]);
            child.setAttribute("label",label);
            child.setAttribute("value",map.get(i+1 + "") + "");
          } else {
            child.setAttribute("color",DashboardUtil.Blue[j]);
            child.setAttribute("label","");
          }
          root.appendChild(child);
        }
      }
    } catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e);
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
        logger.error("Failed to close JDBC resoruces ", e);                 
      }
    }
  }

  /**
   * Keeps the row labels in order in a list and their counts in a map, then draws one bar per list
   * entry. A duplicate label appears twice but shows the last count both times. The chart is built
   * only if some count is above zero.
   */
  public void buildOutboundEncryption(String chartType, String serverName, ResultSet rs, Logger logger){
    boolean hasData = false;

    java.util.List labelList = new java.util.ArrayList();
    java.util.Map numMap = new java.util.HashMap();

    // Starts at 1, so maxValue is never below 1, and it equals 1 whenever every count is 0 or 1.
    int maxValue = 1;
    int i=0;

    try{
      while(rs.next()){
        String labelName = rs.getString(1);
        int msgNum = rs.getInt(2);
        if(msgNum > maxValue) {
          maxValue = msgNum;
        }
        labelList.add(labelName);
        numMap.put(labelName, msgNum + "");
        if(msgNum > 0)
          hasData=true;
      }

      if(hasData) {
        for(java.util.Iterator itor = labelList.iterator(); itor.hasNext();) {
          Element child = doc.createElement("set");
          String labelName = (String)itor.next();
          // The count goes through its string form in the map and is parsed back here.
          int msgNum = Integer.parseInt(numMap.get(labelName) + "");
          // Zero and negative counts become blank bars, but they still use a colour slot, so later
          // bars keep their positional colours.
          if(msgNum > 0) {
            child.setAttribute("label",labelName);
            child.setAttribute("value",msgNum + "");
          }
          else {
            child.setAttribute("label"," ");
            child.setAttribute("value","");
          }
          child.setAttribute("color",DashboardUtil.Blue[i++]);
          root.appendChild(child);
        }   
      }       

      if(hasData){
        setCustomAttributes(chartType);
        root.setAttribute("yAxisName",yAxisName4Encryption);
        root.setAttribute("xAxisName",xAxisName4Encryption);

        // When no count exceeds 1 the axis is capped at 1 with no division lines. Otherwise the
        // number scale is reset so counts are shown without unit suffixes.
        if (maxValue == 1) {
          root.setAttribute("yAxisMaxValue", "1");
          root.setAttribute("numDivLines", "0");
        } else {
          root.setAttribute("defaultNumberScale","");
          root.setAttribute("numberScaleValue","1");
        } 
      }
    } catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e);
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
        logger.error("Failed to close JDBC resoruces ", e);                 
      }
    }
  }

  /**
   * Column 1 is the sender label and column 2 the count read with getInt, coloured by row position
   * from DashboardUtil.Blue. The y-axis title is forced to "Messages" after the type-based
   * styling.
   */
  public void buildTopInboundVolumeSenders(String chartType, ResultSet rs, Logger logger) {

    setCustomAttributes(chartType);
    root.setAttribute("plotGradientColor","");
    root.setAttribute("yAxisName","Messages");
    int j =0;

    try {
      while(rs.next()){          
        Element child = doc.createElement("set");
        child.setAttribute("label", rs.getString(1));
        child.setAttribute("value", rs.getInt(2)+"");
        child.setAttribute("color", DashboardUtil.Blue[j]);
        j++;
        root.appendChild(child);        
      }
      fillSetElements(j);            
    } catch(Exception e) {  
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e);
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
        logger.error("Failed to close JDBC resoruces ", e);                 
      }
    }
  }

  /**
   * Builds a dual-axis chart. TLS counts go to the primary axis (P) and retry counts to the
   * secondary axis (S), and each row adds one category and one set to each dataset, so all three
   * stay aligned by index. The categories and both datasets are attached to root only after every
   * row has been read.
   */
  public void buildMandatoryTlsDomain(String chartType, ResultSet rs, Logger logger){
    setCustomAttributes(chartType);

    try{
      int j = 0;
      Element categories = doc.createElement("categories");
      Element tlsDataset = doc.createElement("dataset"); 
      tlsDataset.setAttribute("seriesName","Messages");
      tlsDataset.setAttribute("color","AFD8F8");
      tlsDataset.setAttribute("parentYAxis","P");

      Element retryDataset  = doc.createElement("dataset"); 
      retryDataset.setAttribute("seriesName","Retry");
      retryDataset.setAttribute("color","FF0000");
      retryDataset.setAttribute("parentYAxis","S");

      // Both maxima start at 0, so negative counts leave them at 0 and trigger the capped-axis
      // rule below.
      long maxRetryValue = 0, maxTLSValue = 0;
      while(rs.next()){ 
        String domainName = rs.getString(1);          
        long tlsNumber= rs.getLong(2); 
        if(tlsNumber > maxTLSValue) {
          maxTLSValue = tlsNumber;
        }
        long retryNumber = rs.getLong(3);  
        if(retryNumber > maxRetryValue) {
          maxRetryValue = retryNumber;
        }


        Element domain = doc.createElement("category"); 
        domain.setAttribute("label",domainName);
        categories.appendChild(domain);

        Element tls = doc.createElement("set");
        tls.setAttribute("value",tlsNumber+"");
        tlsDataset.appendChild(tls);


        Element retry = doc.createElement("set");
        retry.setAttribute("value",retryNumber+"");
        retryDataset.appendChild(retry);

        j++;
      }
      // Pads all three lists together to five entries with empty labels and values, and only when
      // at least one row was read.
      if(j>0){
        for(; j<5; j++) {
          Element domain = doc.createElement("category"); 
          domain.setAttribute("label","");
          categories.appendChild(domain);

          Element tls = doc.createElement("set");
          tls.setAttribute("value","");
          tlsDataset.appendChild(tls);

          Element retry = doc.createElement("set");
          retry.setAttribute("value","");
          retryDataset.appendChild(retry);
        }
      }
      // A maximum of 0 or 1 caps that axis at 1 and removes division lines. The two checks share
      // numDivLines, so either axis can turn the lines off for the whole chart.
      if((maxRetryValue==0) || (maxRetryValue==1))
      {
        root.setAttribute("SYAxisMaxValue","1");
        root.setAttribute("numDivLines","0");
      }

      if((maxTLSValue==0) || (maxTLSValue==1))
      {
        root.setAttribute("PYAxisMaxValue","1");
        root.setAttribute("numDivLines","0");
      }
      root.setAttribute("PYAxisName", "Messages");
      root.setAttribute("SYAxisName", "Retry");
      root.appendChild(categories);
      root.appendChild(tlsDataset);
      root.appendChild(retryDataset);
    } catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e); 
    }
    finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
        logger.error("Failed to close JDBC resoruces ", e);                 
      }
    }
  }

  /**
   * Same as buildTopInboundVolumeSenders except that the count is read with getLong, so values
   * beyond the int range are kept.
   */
  public void buildMandatoryTlsFail(String chartType, ResultSet rs, Logger logger){

    setCustomAttributes(chartType);
    root.setAttribute("plotGradientColor","");
    root.setAttribute("yAxisName","Messages");

    int j =0;
    try{
      while(rs.next()){          
        Element child = doc.createElement("set");
        child.setAttribute("label", rs.getString(1));
        child.setAttribute("value", rs.getLong(2)+ "");
        child.setAttribute("color", DashboardUtil.Blue[j]);
        root.appendChild(child);
        j++; 
      }
      fillSetElements(j);
    } catch(Exception e) {
      logger.error("Exception happen as build data for BarChart", e);
      throw new SystemException(e); 
    }
    finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException e){
        logger.error("Failed to close JDBC resoruces ", e);                 
      }
    }
  }

  /**
   * Sets the same layout attributes as the string-keyed styling plus fixed axis titles, then reads
   * seven bars from a properties file under the catalina.base system property. Failures are only
   * printed, not rethrown, so a missing file leaves no bars, and a later failure keeps the bars
   * already appended.
   */
  public void generateDemo()
  {
    root.setAttribute("decimals","2");
    root.setAttribute("defaultNumberScale","");      
    root.setAttribute("chartTopMargin","10");
    root.setAttribute("chartBottomMargin","10");
    root.setAttribute("palette","3");
    root.setAttribute("showValues","1");
    root.setAttribute("showBorder","1");
    root.setAttribute("plotGradientColor","");
    root.setAttribute("canvasRightMargin","20");
    root.setAttribute("chartRightMargin","5");
    root.setAttribute("chartLeftMargin","5");
    root.setAttribute("maxLabelWidthPercent","30");
    root.setAttribute("setAdaptiveYMin","0");
    root.setAttribute("placeValuesInside","1"); // show value inside of graphs;
    root.setAttribute("plotGradientColor","");
    root.setAttribute("yAxisName", "Volume");
    root.setAttribute("xAxisName", "File Type");

    String[] labels={"label1", "label2","label3","label4","label5","label6","label7"};
    // If catalina.base is not set, System.getProperty returns null and the path begins with the
    // text "null".
    String path = System.getProperty("catalina.base") + java.io.File.separator + "configFile" + File.separator + "gartnerDemoChart.properties";
    File propsFile = new File(path);
    java.io.InputStream in = null;
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      java.util.Properties props = new java.util.Properties();
      in = new java.io.BufferedInputStream(new FileInputStream(propsFile));
      props.load(in);
      Set<Map.Entry<Object,Object>> set = props.entrySet();
      Object[] objects = set.toArray();
      // Copies the properties into a String-keyed map by concatenating each key and value with the
      // empty string.
      for(Object o: objects) {
        Map.Entry<Object,Object> item = (Map.Entry<Object,Object>)o;
        map.put(item.getKey() + "", item.getValue() + "");
      }

      // each entry is "label&value"
      for(String label: labels) {              
        Element child = doc.createElement("set");
	// Expects each value as label&value, for example "PDF&120" gives label "PDF" and value "120".
	// A missing key throws NullPointerException, a value with no '&' throws
	// ArrayIndexOutOfBoundsException, and either one stops the loop at that label.
	String[] values = map.get(label).split("&");
        child.setAttribute("label",values[0]);
        child.setAttribute("value",values[1]);
	// Every demo bar uses the same Blue entry, so the bars are not coloured by position.
	child.setAttribute("color",DashboardUtil.Blue[2]);
        root.appendChild(child);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (java.io.IOException e1) {
          e1.printStackTrace();
        }
      }
    }    
  }
	
  /**
   * Identical to generateDemo except that it reads the history properties file, with the same
   * "label&value" format and the same print-only failure handling.
   */
  public void generateHistoryDemo()
  {
    root.setAttribute("decimals","2");
    root.setAttribute("defaultNumberScale","");      
    root.setAttribute("chartTopMargin","10");
    root.setAttribute("chartBottomMargin","10");
    root.setAttribute("palette","3");
    root.setAttribute("showValues","1");
    root.setAttribute("showBorder","1");
    root.setAttribute("plotGradientColor","");
    root.setAttribute("canvasRightMargin","20");
    root.setAttribute("chartRightMargin","5");
    root.setAttribute("chartLeftMargin","5");
    root.setAttribute("maxLabelWidthPercent","30");
    root.setAttribute("setAdaptiveYMin","0");
    root.setAttribute("placeValuesInside","1"); // show value inside of graphs;
    root.setAttribute("plotGradientColor","");
    root.setAttribute("yAxisName", "Volume");
    root.setAttribute("xAxisName", "File Type");

    String[] labels={"label1", "label2","label3", "label4","label5",
      "label6","label7"};
	
    String path = System.getProperty("catalina.base") + java.io.File.separator + "configFile" + File.separator + "gartnerDemoChartHistory.properties";
    File propsFile = new File(path);
    java.io.InputStream in = null;
    try {
      HashMap<String, String> map = new HashMap<String, String>();
      java.util.Properties props = new java.util.Properties();
      in = new java.io.BufferedInputStream(new FileInputStream(propsFile));
      props.load(in);
      Set<Map.Entry<Object,Object>> set = props.entrySet();
      Object[] objects = set.toArray();
      for(Object o: objects) {
        Map.Entry<Object,Object> item = (Map.Entry<Object,Object>)o;
        map.put(item.getKey() + "", item.getValue() + "");
      }

      // each entry is "label&value"
      for(String label: labels) {              
        Element child = doc.createElement("set");
	String[] values = map.get(label).split("&");
        child.setAttribute("label",values[0]);
        child.setAttribute("value",values[1]);
        child.setAttribute("color",DashboardUtil.Blue[2]);
        root.appendChild(child);
      }
    } catch (Exception e) {
    	e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (java.io.IOException e1) {
          e1.printStackTrace();
        }
      }
    }    
  }

}
