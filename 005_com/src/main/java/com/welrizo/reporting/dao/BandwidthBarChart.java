/*
 * Turns a bandwidth query result of up to five rows into "set" elements under the "chart" root
 * that ChartBase creates, one bar per row. buildData first applies fixed root attributes, then
 * reads every row into arrays and picks one KB, MB or GB scale from the largest amount before any
 * bar is written, so all bars and the y-axis name share one unit. Each bar gets a yellow color by
 * position, a wrapped label and tooltip, and a JavaScript drill-down link built from the query
 * number, server name and an HTTPS port looked up through JNDI. The ResultSet is closed in a
 * finally block.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class BandwidthBarChart extends ChartBase {

	public BandwidthBarChart(Boolean initCall, Locale locale) {
		super(initCall, locale);
	}
		
	/**
	 * Column 2 of each row gives the bar label and column 3 its amount, read as text and parsed
	 * with Double.parseDouble; a non-numeric or null amount, or more than five rows, ends in a
	 * SystemException.
	 */
	public void buildData(int queryNumber, String serverName, ResultSet rs, Logger logger){
		setCustomAttributes(queryNumber);
	
		try {
		   	double[] countArray = new double[]{0,0,0,0,0};
		   	String[] strArray = new String[5];
		   	int count = 0;
		   	boolean isMB = false;
		   	boolean isGB = false;
    		String countVal = "";
	    	// Add records to the set		
	    	while (rs.next()) {
	    		countArray[count] = Double.parseDouble(rs.getString(3));
	    		// Both flags are decided over all rows before any bar is built; for example
	    		// amounts 500 and 2,000,000 set both flags, so both bars are shown on the GB
	    		// scale.
	    		if(countArray[count] > 1024){
	    			isMB = true;
	    		}
    			if(countArray[count] > 1024 * 1024){
	    			isGB = true;
	    		}
	    		strArray[count] = rs.getString(2);
	    		count++;
	    	}
	    	
		   	for(int i = 0; i < count; i++){
	    		Element child = doc.createElement("set");//create dom element for each data set  		 		
	    		child.setAttribute("color", DashboardUtil.Yellow[i]);         		
	    		if(isGB){
	    			// convert to GB scale
	    			countVal = DashboardUtil.convertToGB(countArray[i], locale);
	    			// yAxisName is rewritten on every pass with the same key, replacing the
	    			// default from setCustomAttributes; with no rows that default stays.
	    			root.setAttribute("yAxisName", Localizer.getMessage("chart_bandwidth_unit_type_gb", locale));
	    		}else if(isMB){
	    			// convert to MB scale
	    			countVal = DashboardUtil.convertToMB(countArray[i], locale);
	    			root.setAttribute("yAxisName", Localizer.getMessage("chart_bandwidth_unit_type_mb", locale));
	    		}else{
	    			// convert to KB scale
	    			countVal = DashboardUtil.convertToKB(countArray[i], locale);
	    			root.setAttribute("yAxisName", Localizer.getMessage("chart_bandwidth_unit_type_kb", locale));
	    		}
	    		child.setAttribute("value", countVal);
	    		child.setAttribute("tooltext", DashboardUtil.left(DashboardUtil.wrapToolTip, strArray[i].concat(", ").concat(countVal),false, true));  
	    		// Only query 50 passes true as the third argument to DashboardUtil.left for the
	    		// label.
	    		if(queryNumber == 50)
	    			child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength, strArray[i], true, false));
	    		else
	    			child.setAttribute("label", DashboardUtil.left(DashboardUtil.wrapLength, strArray[i], false, false));
	    		// An empty id is passed, so the link ends right after the fixed query parameters.
	    		child.setAttribute("link", getExplorerLink(queryNumber, "", serverName));
	    		root.appendChild(child); // add the record to the chart
    		}		    				    		  	       
		}catch (Exception e) {
			throw new SystemException(e);
		}finally {
            try{
            	if( rs != null )
            		rs.close();
            }catch(SQLException e){
            	logger.warn("Failed to close JDBC resoruces " + e.getMessage() + "::" + e.getCause());
            }finally{
            	// This runs even after the first close succeeded, so a non-null ResultSet is
            	// closed a second time; a failure at either step is only logged.
            	if( rs != null ){
            		try{
            			rs.close();
            		}catch(SQLException e){
            			logger.warn("ResultSet::Failed to close JDBC resoruces " + e.getMessage());
            		}
            	}
            }
        }  
	}
	
	// Creates Drill Down links to the explorer html. These are called when the user clicks the bar.
	private String getExplorerLink(int query, String id, String serverName){
		String returnStr = "";
		// The port comes from the JNDI entry java:comp/env/httpsPort and falls back to 9090 when
		// the lookup gives null.
		String portVal = (String) ReportingUtil.getInitialContectVariable("java:comp/env/httpsPort");		
		if (null == portVal){
			portVal = "9090";
		}//end if
		switch(query){			
			case 23: 
				returnStr = "JavaScript:openExplorer('https://" + serverName + ":" + portVal + "/explorer_wse/ws_irpt.exe?"; 
				returnStr += "&col=10&msr=1";
				returnStr  += id + "');";
				break;
			case 28: 
				returnStr = "JavaScript:openExplorer('https://" + serverName + ":" + portVal + "/explorer_wse/ws_irpt.exe?";
				returnStr += "&col=10&ivp=30&msr=1"; 
				returnStr  += id + "');";
				break;
			case 50: 
				returnStr = "JavaScript:openExplorer('https://" + serverName + ":" + portVal + "/explorer_wse/ws_irpt.exe?";
				returnStr += "&col=9&ivp=30&concat=9%602&top=20&msr=1&slct=1538%601554%601539%601555%60";
				returnStr  += id + "');";
				break;
			// Any query other than 23, 28 or 50 gets an empty link.
			default: 
				returnStr = "";
				break;
		}
		return returnStr;
	}

	private void setCustomAttributes(int queryNumber) {	
        root.setAttribute("palette", "3"); 
		// This kilobyte axis name is only a default; buildData overwrites it once any row is
		// present.
		root.setAttribute("yAxisName", Localizer.getMessage("report_charts_kilobytes",locale));		        
		root.setAttribute("showValues", "0"); 
		root.setAttribute("showBorder", "1"); 
		root.setAttribute("plotGradientColor", "");
		root.setAttribute("formatNumberScale", "1"); 
	}

}
