/*
 * Builds chart XML from JDBC rows: each public builder reads column 1 as an hour or day key,
 * column 3 as a reason name and column 4 as a value, and appends category and dataSet/set elements
 * under the root element inherited from ChartBase. Hourly builders lay 24 slots against the
 * current hour from getHour. History builders align values to the 30 days before today from
 * getLastThirtyDays. The static categorySet, filled from xAxis by the constructor, picks which
 * hour labels are shown. Every builder first calls setCustomAttributes, closes the result set it
 * receives and wraps any failure in SystemException.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.esg.utils.WebDateUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class AreaChart extends ChartBase {
	
	/**
	 * Hours 0 to 21 in steps of three, as strings without leading zeros, so they match keys made
	 * by String.valueOf on an hour.
	 */
	private static final String[] xAxis = new String[] {"0","3","6","9","12","15","18","21"};
	/**
	 * Static, so it is shared by all instances; it is the lookup that decides whether an hour gets
	 * a visible "H:00" label.
	 */
	private static final Set categorySet = new LinkedHashSet();
	/**
	 * Used by the private date helpers; the builders take their own Logger parameter, which
	 * shadows this field inside them.
	 */
	private static Logger logger = Logger.getLogger(AreaChart.class);
	
	/**
	 * Each construction refills categorySet from xAxis; because it is a set, repeated
	 * constructions add no duplicates.
	 */
	public AreaChart(Boolean initCall, Locale locale) {
		super(initCall, locale);
		initCactegorySet();
	}
	
	/**
	 * Each of the Accepted and Dropped series gets exactly 24 set elements, one per hour, lined up
	 * with the 24 labels from setCategory. Hours up to the current hour get the row value or "0",
	 * and later hours get an empty value. Column 1 must hold the bare hour ("7", not "07") or no
	 * key will match. Any reason other than "Accept" counts as dropped. A later row for the same
	 * hour overwrites the earlier value in the map.
	 */
	public void _buildDataWithStepLabel(String chartType, String serverName, ResultSet rs, Logger logger) {
		
		// The vertical division line count is set before setCustomAttributes, which does not touch
		// this attribute.
		int numVDivLines = 22;
		root.setAttribute("numVDivLines", String.valueOf(numVDivLines));
		setCustomAttributes(chartType);
	    
		LinkedList<String> timeList = new LinkedList<String>();
		LinkedHashMap<String, String> acceptTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> dropTimeValue = new LinkedHashMap<String, String>();
		int maxTime = 0;
		Element subChildAccept;
		Element subChildDrop;
		String toolTips = "";
		boolean acceptEmpty = true;
		boolean dropEmpty = true;
		
		try {	
			Element categories = doc.createElement("categories");			
			Element accepted = doc.createElement("dataSet");
			Element dropped = doc.createElement("dataSet");
			accepted.setAttribute("seriesName", "Accepted");
			accepted.setAttribute("color", DashboardUtil.standardColors[3]);
			dropped.setAttribute("seriesName", "Dropped");
			dropped.setAttribute("color", DashboardUtil.standardColors[0]);
	
			setCategory(categories);
			
			// A null reason name throws here, and the catch below turns it into a SystemException.
			while (rs.next()) {
			    String time = rs.getString(1);
			    String reasonName = rs.getString(3);
			    String value = rs.getString(4);
			    timeList.add(time);
			    if (reasonName.equals("Accept")) {
			    	acceptTimeValue.put(time, value);
			    	acceptEmpty = false;			    	
				} else {
					dropTimeValue.put(time, value);
					dropEmpty = false;
				}
			}
			
			// With no rows both empty flags stay true, so the series built with maxTime 0 are
			// never attached.
			if(timeList.size() == 0){
				maxTime = 0;
			}else{
				maxTime = getHour();
			}			
		    
		    // Example: at 14:xx with a row ("9","Accept","5") and no drop row for 9, hour 9 gets
		    // accept "5" and drop "0", hour 3 gets "0" for both, and hours 15 to 23 get "".
		    for (int i=0; i<24; i++) {	
		    	String key = String.valueOf(i);
		    	// hours after the current one are left blank
		    	if(i > maxTime){
		    		subChildAccept = doc.createElement("set");
		    		subChildAccept.setAttribute("value", "");
		    		accepted.appendChild(subChildAccept);
		    		subChildDrop = doc.createElement("set");
		    		subChildDrop.setAttribute("value", "");
		    		dropped.appendChild(subChildDrop);
		    	}else {	
		    		// An hour with any row takes values from the maps and falls back to "0" per
		    		// series. An hour with no row gets "0" in both series.
		    		if(timeList.contains(key)){
		    			if(acceptTimeValue.get(key) != null){	
			    			subChildAccept = doc.createElement("set");
				    		subChildAccept.setAttribute("value", acceptTimeValue.get(key));
				    		accepted.appendChild(subChildAccept);
			    		}else{
			    			subChildAccept = doc.createElement("set");
				    		subChildAccept.setAttribute("value", "0");
				    		accepted.appendChild(subChildAccept);
			    		}
			    		
			    		if(dropTimeValue.get(key) != null){
			    			subChildDrop = doc.createElement("set");
				    		subChildDrop.setAttribute("value", dropTimeValue.get(key));
				    		dropped.appendChild(subChildDrop);
			    		}else{
							subChildDrop = doc.createElement("set");
							subChildDrop.setAttribute("value", "0");
							dropped.appendChild(subChildDrop);
						}
		    		}else{		    			
		    			subChildAccept = doc.createElement("set");
			    		subChildAccept.setAttribute("value", "0");
			    		accepted.appendChild(subChildAccept);		    				    			
		    			subChildDrop = doc.createElement("set");
						subChildDrop.setAttribute("value", "0");
						dropped.appendChild(subChildDrop);	
		    		}
		    	}
		    }

			root.appendChild(categories);
			
			// The categories are always attached, but the two series are attached only when at
			// least one row was read, so an empty result shows labels and no plot.
			if(!acceptEmpty || !dropEmpty){
				root.appendChild(accepted);
				root.appendChild(dropped);
			}
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			// The builder owns the result set and closes it whether or not it succeeds, so callers
			// must not read it afterwards. A failure to close is only logged.
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}
	
	/**
	 * Joins its parts as "accept,time:00,value"; for example ("Accept","9","5") gives
	 * "Accept,9:00,5".
	 */
	private String getToolTips(String accept, String time, String value) {
		
		String coma = ",";
		String sep = ":00";
		StringBuffer tips = new StringBuffer();
		tips.append(accept);
		tips.append(coma);
		tips.append(time);
		tips.append(sep);
		tips.append(coma);
		tips.append(value);
		return tips.toString();
	}

	/**
	 * Clears the element's tooltext attribute and always returns null.
	 */
	private String toolTips(Element subChild) {
		subChild.setAttribute("tooltext", "");
		return null;
	}
	
	/**
	 * Set values are appended in row order, one per "Accept" or "Drop" row. After them comes one
	 * "0" pair for each of the 24 hours that has no row at all. Example: rows for hours 0 to 9
	 * with both reasons give 10 values per series, then 14 zeros. Rows with any other reason add
	 * an hour to the sets but no value.
	 */
	public void _buildData(String chartType, String serverName, ResultSet rs, Logger logger) {
		
		setCustomAttributes(chartType);
		Set xCategorySet = new LinkedHashSet();
		LinkedList<String> timeList = new LinkedList<String>();
		int maxTime = 0;
	    
		try {	
			Element categories = doc.createElement("categories");			
			Element accepted = doc.createElement("dataSet");
			Element dropped = doc.createElement("dataSet");
			accepted.setAttribute("seriesName", "accepted");
			accepted.setAttribute("color", DashboardUtil.standardColors[3]);
			dropped.setAttribute("seriesName", "dropped");
			dropped.setAttribute("color", DashboardUtil.standardColors[0]);
	
			while (rs.next()) {
			    String time = rs.getString(1);
			    // xCategorySet records the hours seen, so the padding loop below knows which hours
			    // had no row.
			    xCategorySet.add(time);
			    timeList.add(time);
			    String reasonName = rs.getString(3);
			    String value = rs.getString(4);			    
			    if (reasonName.equals("Accept")) {
			    	Element subChildAccept = doc.createElement("set");
			    	subChildAccept.setAttribute("value", value);			
					accepted.appendChild(subChildAccept);
				} 
			    if (reasonName.equals("Drop")) {
			    	Element subChildDrop = doc.createElement("set");
			    	subChildDrop.setAttribute("value", value);						
					dropped.appendChild(subChildDrop);
			    }
			}
			
		    // No rows leaves maxTime at 0. In that case every hour from 1 upward goes through the
		    // after-current-hour branch below.
		    if(timeList.size() == 0){
		    	maxTime = 0;
		    }else{
		    	maxTime = getHour();
		    }
						
			for (int i=0; i<24; i++) {	
				String key = String.valueOf(i);				
				// Example with maxTime 10: hour 12 is in xAxis and gets label "12:00", and hour 13
				// gets only tooltext "13:00". Up to hour 10, hour 6 gets label "6:00" and hour 5
				// gets a blank label with tooltext "5:00".
				if(i > maxTime){
					Element category = doc.createElement("category");					
					if(this.categorySet.contains(key)){
						category.setAttribute("label", key+":00");
					}else{
						category.setAttribute("tooltext", key+":00");
					}
					categories.appendChild(category);
				}else if(this.categorySet.contains(key)) {	
					Element category = doc.createElement("category");
					category.setAttribute("label", key+":00");
					categories.appendChild(category);
					
				}else {
					Element category = doc.createElement("category");
					category.setAttribute("label", " ");
					category.setAttribute("tooltext", key+":00");
					categories.appendChild(category);
				}
			}
				
			// These zeros are appended after all row values, not at the position of their hour.
			for(int j = 0; j < 24; j++){
				Element subChildAccept;
				Element subChildDrop;
				if(!xCategorySet.contains(String.valueOf(j))){
					subChildAccept = doc.createElement("set");
					subChildAccept.setAttribute("value", "0");			
					accepted.appendChild(subChildAccept);
					subChildDrop = doc.createElement("set");
					subChildDrop.setAttribute("value", "0");						
					dropped.appendChild(subChildDrop);
				}
			}

			// Unlike the step-label variant, both series are attached even when no rows were read.
			root.appendChild(categories);
			root.appendChild(accepted);
			root.appendChild(dropped);
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}

    /**
     * Categories come only from the distinct hours in the rows, in first-seen order, so the axis
     * length follows the data rather than a fixed 24. Set values are appended per row for "Accept"
     * and "Drop" only. A series therefore lines up with the categories only when each hour has one
     * row of that reason.
     */
    public void buildData(String chartType, String serverName, ResultSet rs, Logger logger){
      
	    setCustomAttributes(chartType);
	    	  
		Set xCategorySet = new LinkedHashSet();
		
		try {	
			Element categories = doc.createElement("categories");			
			Element accepted = doc.createElement("dataSet");
			Element dropped = doc.createElement("dataSet");
			accepted.setAttribute("seriesName", "accepted");
			accepted.setAttribute("color", DashboardUtil.standardColors[3]);
			dropped.setAttribute("seriesName", "dropped");
			dropped.setAttribute("color", DashboardUtil.standardColors[0]);
	
			while (rs.next()) {
			    String time = rs.getString(1);
			    xCategorySet.add(time);
			    String reasonName = rs.getString(3);
			    String value = rs.getString(4);
			    if (reasonName.equals("Accept")) {
			    	Element subChildAccept = doc.createElement("set");
			    	subChildAccept.setAttribute("value", value);			
					accepted.appendChild(subChildAccept);
				}
			    if (reasonName.equals("Drop")) {
			    	Element subChildDrop = doc.createElement("set");
			    	subChildDrop.setAttribute("value", value);			
					dropped.appendChild(subChildDrop);
			    }
			}
			
			// Labels come from the hours of the rows; hours in xAxis show as "H:00", others blank.
			Iterator <String> it = xCategorySet.iterator();				
			while(it.hasNext()){
				String time = it.next();
				// Example: "6" becomes "6:00", while "7" becomes a single space. The label stays
				// present, so the category count still equals the hour count.
				if(categorySet.contains(time)){
					time = time + ":00";
				}else{
					time = " ";
				}
				Element category = doc.createElement("category");
				category.setAttribute("label", time);
				categories.appendChild(category);
			}
			
			root.appendChild(categories);
			root.appendChild(accepted);
			root.appendChild(dropped);
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}
    
    /**
     * The categories are the 30 days before today, excluding today, formatted for display by
     * setLastThirtyDaysCategory. The values are looked up by the same days in "yyyy.MM.dd" form,
     * so column 1 must use that format to match. Each series gets exactly 30 set values in
     * ascending day order, and days with no row become "0". Any reason other than "Accept" goes to
     * Dropped.
     */
    public void buildSasHistoryWithStepLabel(String chartType, String serverName, ResultSet rs, Logger logger) {
		
		int numVDivLines = 28;
		root.setAttribute("numVDivLines", String.valueOf(numVDivLines));
		setCustomAttributes(chartType);
		
		LinkedList<String> timeList = new LinkedList<String>();
		LinkedList<String> thirtyDays = new LinkedList<String>();
		LinkedHashMap<String, String> acceptTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> dropTimeValue = new LinkedHashMap<String, String>();
		String begin = "NULL";
		String end = "NULL";
		Element subChildAccept;
		Element subChildDrop;
		String toolTips = "";
		boolean acceptEmpty = true;
		boolean dropEmpty = true;
		
		try {	
			Element categories = doc.createElement("categories");			
			Element accepted = doc.createElement("dataSet");
			Element dropped = doc.createElement("dataSet");
			accepted.setAttribute("seriesName", "Accepted");
			dropped.setAttribute("seriesName", "Dropped");
			dropped.setAttribute("color", DashboardUtil.standardColors[0]);
			accepted.setAttribute("color", DashboardUtil.standardColors[3]);
			setLastThirtyDaysCategory(categories);
													
			while (rs.next()) {
			    String time = rs.getString(1);
			    String reasonName = rs.getString(3);
			    String value = rs.getString(4);
			    // begin and end capture the first and last row keys; neither is read after the
			    // loop.
			    if (rs.isFirst()) {
			    	begin = time;
			    }
			    if (rs.isLast()) {
			    	end = time;
			    }			    
			    timeList.add(time);
			    if (reasonName.equals("Accept")) {
			    	acceptTimeValue.put(time, value);
			    	acceptEmpty = false;			    	
				} else {
					dropTimeValue.put(time, value);
					dropEmpty = false;
				}
			}
										
			// The label list and this value list are produced by separate calls, and both are
			// sorted ascending, so label k and value k refer to the same day.
			thirtyDays = this.getLastThirtyDays(false);
			Iterator <String>  it = thirtyDays.iterator();
			while(it.hasNext()){
				String day = it.next();
				
				if(acceptTimeValue.get(day) != null){	
	    			subChildAccept = doc.createElement("set");
		    		subChildAccept.setAttribute("value", acceptTimeValue.get(day));
		    		accepted.appendChild(subChildAccept);
	    		}else{
	    			subChildAccept = doc.createElement("set");
		    		subChildAccept.setAttribute("value", "0");
		    		accepted.appendChild(subChildAccept);
	    		}
	    		
	    		if(dropTimeValue.get(day) != null){
	    			subChildDrop = doc.createElement("set");
		    		subChildDrop.setAttribute("value", dropTimeValue.get(day));
		    		dropped.appendChild(subChildDrop);
	    		}else{
					subChildDrop = doc.createElement("set");
					subChildDrop.setAttribute("value", "0");
					dropped.appendChild(subChildDrop);
				}
			}		    

			root.appendChild(categories);
			
			// The series are attached only when at least one row was read; otherwise only the 30
			// day labels appear.
			if(!acceptEmpty || !dropEmpty){
				root.appendChild(accepted);
				root.appendChild(dropped);
			}
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}
    
    /**
     * Eight per-reason series share the 30-day layout of buildSasHistoryWithStepLabel: each gets
     * 30 values keyed by "yyyy.MM.dd" days, with "0" for missing days. Spam, Clean, Virus and
     * "Data Usage" must match case exactly, while the last four reasons match ignoring case. A row
     * with any other reason is recorded in timeList but adds no value.
     */
    public void buildInOutComSumHistory(String chartType, String serverName, ResultSet rs, Logger logger) {
		
		setCustomAttributes(chartType);
		root.setAttribute("numVDivLines", "28");
		LinkedList<String> timeList = new LinkedList<String>();
		LinkedList<String> thirtyDays = new LinkedList<String>();
		LinkedHashMap<String, String> cleanTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> dataUsageTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> spamTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> virusTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> ContentTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> CommerBulkTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> blockListTimeValue = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> ThreatScopeTimeValue = new LinkedHashMap<String, String>();
		String begin = "NULL";
		String end = "NULL";
		Element subChild;
		boolean spamEmpty = true;
		boolean cleanEmpty = true;
		boolean virusEmpty = true;
		boolean dataUsageEmpty = true;
		boolean ContentEmpty = true;
		boolean commercialBulkEmpty = true;
		boolean blockListEmpty = true;
		boolean threatScopeEmpty = true;
		
		try {	
			Element categories = doc.createElement("categories");			
			Element clean = doc.createElement("dataSet");
			Element dataUsage = doc.createElement("dataSet");
			Element spam = doc.createElement("dataSet");
			Element virus = doc.createElement("dataSet");
			Element content = doc.createElement("dataSet");
			Element commerBulk = doc.createElement("dataSet");
			Element blockList = doc.createElement("dataSet");
			Element threatScope = doc.createElement("dataSet");
			clean.setAttribute("seriesName", "Clean");
			dataUsage.setAttribute("seriesName", "Data Usage (Aup+DLP)");
			spam.setAttribute("seriesName", "Spam");
			virus.setAttribute("seriesName", "Virus");
			content.setAttribute("seriesName", "Custom Content");
			commerBulk.setAttribute("seriesName", "Commercial Bulk");
			blockList.setAttribute("seriesName", "Block List");
			threatScope.setAttribute("seriesName", "Threat Scope");
			// Each series takes a fixed color index from DashboardUtil.standardColors; Clean and
			// Virus use indices 3 and 0, the same as Accepted and Dropped in the other builders.
			virus.setAttribute("color", DashboardUtil.standardColors[0]);
			dataUsage.setAttribute("color", DashboardUtil.standardColors[1]);
			spam.setAttribute("color", DashboardUtil.standardColors[2]);
			clean.setAttribute("color", DashboardUtil.standardColors[3]);
			content.setAttribute("color", DashboardUtil.standardColors[4]);
			commerBulk.setAttribute("color", DashboardUtil.standardColors[5]);
			blockList.setAttribute("color", DashboardUtil.standardColors[6]);
			threatScope.setAttribute("color", DashboardUtil.standardColors[7]);
			// Labels are added before the rows are read. They depend only on today's date, not on
			// the data.
			this.setLastThirtyDaysCategory(categories);
													
			while (rs.next()) {
			    String time = rs.getString(1);
			    String reasonName = rs.getString(3);
			    String value = rs.getString(4);
			    if (rs.isFirst()) {
			    	begin = time;
			    }
			    if (rs.isLast()) {
			    	end = time;
			    }			    
			    timeList.add(time);
			    if (reasonName.equals("Spam")) {
			    	spamTimeValue.put(time, value);
			    	spamEmpty = false;			    	
				} else if(reasonName.equals("Clean")) {
					cleanTimeValue.put(time, value);
					cleanEmpty = false;
				}else if(reasonName.equals("Virus")) {
					virusTimeValue.put(time, value);
					virusEmpty = false;
				}else if(reasonName.equals("Data Usage")) {
					dataUsageTimeValue.put(time, value);
					dataUsageEmpty = false;
				}else if (reasonName.equalsIgnoreCase("Custom Content")) {
					ContentTimeValue.put(time, value);
					ContentEmpty = false;
				}else if (reasonName.equalsIgnoreCase("Commercial Bulk")) {
					CommerBulkTimeValue.put(time, value);
					commercialBulkEmpty = false;
				}else if (reasonName.equalsIgnoreCase("Block List")) {
					blockListTimeValue.put(time, value);
					blockListEmpty = false;
				}else if (reasonName.equalsIgnoreCase("Threat Scope")) {
					ThreatScopeTimeValue.put(time, value);
					threatScopeEmpty = false;
				}
			}
										
			thirtyDays = this.getLastThirtyDays(false);
			Iterator <String>  it = thirtyDays.iterator();
			while(it.hasNext()){
				String day = it.next();
				
				// Each series is padded independently, so every series always has one value per
				// label day.
				if(spamTimeValue.get(day) != null){	
					subChild = doc.createElement("set");
					subChild.setAttribute("value", spamTimeValue.get(day));
					spam.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			spam.appendChild(subChild);
	    		}
	    		
	    		if(cleanTimeValue.get(day) != null){
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", cleanTimeValue.get(day));
	    			clean.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			clean.appendChild(subChild);
	    		}
	    		
	    		if(virusTimeValue.get(day) != null){
					subChild = doc.createElement("set");
	    			subChild.setAttribute("value", virusTimeValue.get(day));
	    			virus.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			virus.appendChild(subChild);
	    		}
	    		
	    		if(dataUsageTimeValue.get(day) != null){
					subChild = doc.createElement("set");
	    			subChild.setAttribute("value", dataUsageTimeValue.get(day));
	    			dataUsage.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			dataUsage.appendChild(subChild);
	    		}
	    		
	    		if(ContentTimeValue.get(day) != null){
					subChild = doc.createElement("set");
	    			subChild.setAttribute("value", ContentTimeValue.get(day));
	    			content.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			content.appendChild(subChild);
	    		}
	    		
	    		if(CommerBulkTimeValue.get(day) != null){
					subChild = doc.createElement("set");
	    			subChild.setAttribute("value", CommerBulkTimeValue.get(day));
	    			commerBulk.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			commerBulk.appendChild(subChild);
	    		}
	    		
	    		if(blockListTimeValue.get(day) != null){
					subChild = doc.createElement("set");
	    			subChild.setAttribute("value", blockListTimeValue.get(day));
	    			blockList.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			blockList.appendChild(subChild);
	    		}
	    		
	    		if(ThreatScopeTimeValue.get(day) != null){
					subChild = doc.createElement("set");
	    			subChild.setAttribute("value", ThreatScopeTimeValue.get(day));
	    			threatScope.appendChild(subChild);
	    		}else{
	    			subChild = doc.createElement("set");
	    			subChild.setAttribute("value", "0");
	    			threatScope.appendChild(subChild);
	    		}
			}		    

			root.appendChild(categories);
			
			// If any single reason had a row, all eight series are attached, including those that
			// are all zeros. With no rows at all, none is attached.
			if(!spamEmpty || !cleanEmpty || !virusEmpty || !dataUsageEmpty || !ContentEmpty || !blockListEmpty || 
					!commercialBulkEmpty || !threatScopeEmpty){
				root.appendChild(spam);
				root.appendChild(clean);
				root.appendChild(virus);
				root.appendChild(dataUsage);	
				root.appendChild(content);
				root.appendChild(commerBulk);
				root.appendChild(blockList);
				root.appendChild(threatScope);
			}
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}

	/**
	 * The category labels are the raw column-1 strings, distinct and in first-seen order. The
	 * accepted and dropped values are appended per row with no padding, so a series lines up only
	 * when every key has one row of that reason.
	 */
	public void buildDataSumHistory(String chartType, String serverName,
			ResultSet rs, Logger logger) {
				
		setCustomAttributes(chartType);
		
		Set xCategorySet = new LinkedHashSet();
	    
		try {	
			Element categories = doc.createElement("categories");			
			Element accepted = doc.createElement("dataSet");
			Element dropped = doc.createElement("dataSet");
			accepted.setAttribute("seriesName", "accepted");
			dropped.setAttribute("seriesName", "dropped");
			accepted.setAttribute("color", DashboardUtil.standardColors[3]);
			dropped.setAttribute("color", DashboardUtil.standardColors[0]);
	
			while (rs.next()) {
			    String time = rs.getString(1);
			    xCategorySet.add(time);
			    String reasonName = rs.getString(3);
			    String value = rs.getString(4);
			    if (reasonName.equals("Accept")) {
			    	Element subChildAccept = doc.createElement("set");
			    	subChildAccept.setAttribute("value", value);			
					accepted.appendChild(subChildAccept);
				}
			    if (reasonName.equals("Drop")) {
			    	Element subChildDrop = doc.createElement("set");
			    	subChildDrop.setAttribute("value", value);			
					dropped.appendChild(subChildDrop);
			    }
			}
			
			Iterator <String> it = xCategorySet.iterator();				
			while(it.hasNext()){
				String time = it.next();
				Element category = doc.createElement("category");
				category.setAttribute("label", time);
				categories.appendChild(category);
			}
			
			root.appendChild(categories);
			root.appendChild(accepted);
			root.appendChild(dropped);
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
    }
    
/**
 * Works like buildDataSumHistory but with four series matched case-sensitively on Spam, Clean,
 * Virus and "Data Usage". Rows with other reasons add a category and no value. The four series are
 * always attached, in the order clean, dataUsage, spam, virus, even when empty.
 */
public void buildDataInOutComSumHistory(String chartType, String serverName,
			ResultSet rs, Logger logger) {
				
		setCustomAttributes(chartType);
		
		Set xCategorySet = new LinkedHashSet();
		LinkedList<String> timeList = new LinkedList<String>();
	    
		try {	
			Element categories = doc.createElement("categories");			
			Element clean = doc.createElement("dataSet");
			Element dataUsage = doc.createElement("dataSet");
			Element spam = doc.createElement("dataSet");
			Element virus = doc.createElement("dataSet");
			clean.setAttribute("seriesName", "clean");
			dataUsage.setAttribute("seriesName", "dataUsage");
			spam.setAttribute("seriesName", "spam");
			virus.setAttribute("seriesName", "virus");
			clean.setAttribute("color", DashboardUtil.standardColors[3]);
			dataUsage.setAttribute("color", DashboardUtil.standardColors[1]);
			spam.setAttribute("color", DashboardUtil.standardColors[2]);
			virus.setAttribute("color", DashboardUtil.standardColors[0]);
	
			while (rs.next()) {
				String time = rs.getString(1);
				xCategorySet.add(time);
				timeList.add(time);
				String reasonName = rs.getString(3);
				String value = rs.getString(4);
				if (reasonName.equals("Spam")) {
					Element subChildAccept = doc.createElement("set");
					subChildAccept.setAttribute("value", value);			
					spam.appendChild(subChildAccept);
				}
				if (reasonName.equals("Clean")) {
					Element subChildDrop = doc.createElement("set");
					subChildDrop.setAttribute("value", value);			
					clean.appendChild(subChildDrop);
				}
				if (reasonName.equals("Virus")) {
					Element subChildDrop = doc.createElement("set");
					subChildDrop.setAttribute("value", value);			
					virus.appendChild(subChildDrop);
				}
				if (reasonName.equals("Data Usage")) {
					Element subChildDrop = doc.createElement("set");
					subChildDrop.setAttribute("value", value);			
					dataUsage.appendChild(subChildDrop);
				}
			}
				
			Iterator <String> it = xCategorySet.iterator();				
			while(it.hasNext()){
				String time = it.next();
				Element category = doc.createElement("category");
				category.setAttribute("label", time);
				categories.appendChild(category);
			}
			
			root.appendChild(categories);
			root.appendChild(clean);
			root.appendChild(dataUsage);
			root.appendChild(spam);
			root.appendChild(virus);
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs != null)
					rs.close();					
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
    }
 
   
    /**
     * Appends one category whose label is the given string as-is.
     */
    private void addCategory(Element categories,String time) {
    	Element category = doc.createElement("category");
		category.setAttribute("label", time);
		categories.appendChild(category);
    }
    
    /**
     * Produces labels "0:00" through "23:00", matching the 24 values per series built by
     * _buildDataWithStepLabel.
     */
    private void setCategory(Element categories) {
    	for(int i=0;i<24;i++){
    		Element category = doc.createElement("category");
    		category.setAttribute("label", ""+i+":00");
    		categories.appendChild(category);
    	} 
    }
    
    /**
     * Uses the "yyyy/MM/dd" form of the days, because that is the pattern passed to
     * WebDateUtil.convertStringToDate here.
     */
    private void setLastThirtyDaysCategory(Element categories) {
    	LinkedList<String> daysList = getLastThirtyDays(true);
    	Iterator <String> it = daysList.iterator();
    	
    	while(it.hasNext()){
    		String day = it.next();
    		Element category = doc.createElement("category");
    		try {
				category.setAttribute("label", WebDateUtil.formatByShortPattern(WebDateUtil.convertStringToDate(day, "yyyy/MM/dd")));
			} catch (DOMException e) {
				category.setAttribute("label", day);
				logger.error("Exception happen as build data for AreaChart", e);
				e.printStackTrace();
			} catch (ParseException e) {
				category.setAttribute("label", day);
				logger.error("Exception happen as build data for AreaChart", e);
				e.printStackTrace();
			}
    		categories.appendChild(category);
        } 
    }
    
    /**
     * Appends one set with value "0" to the given series element.
     */
    private void setDefault(Element point){
    	Element subChild = doc.createElement("set");
    	subChild.setAttribute("value", "0");
    	point.appendChild(subChild);
   }
   
	private void initCactegorySet(){
		for(String time : xAxis){
			categorySet.add(time);
		}
	}
    
	/**
	 * Hour of day 0 to 23 from a Calendar in the default time zone and locale; the hourly builders
	 * treat it as the last hour that can hold data.
	 */
	private int getHour() {
		
		Calendar ca = Calendar.getInstance();
		return ca.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Formats the current moment as "yyyy.MM.dd"; getLastThirtyDays parses it back to get today at
	 * midnight.
	 */
	private String getToday(){
		Calendar ca = Calendar.getInstance();
		Date tst=ca.getTime();
		SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd");
		return formater.format(tst);
	}
	
	// The 30 days before today, sorted ascending; "yyyy/MM/dd" if type is true, else "yyyy.MM.dd"
	private LinkedList<String> getLastThirtyDays(boolean type){
		// Stays empty, or partly filled, if parsing fails, because the catch below only logs.
		// Callers then build fewer categories and values.
		LinkedList<String> days = new LinkedList<String>();
		long dayNumber = 0;
		long DAY = 86400000;
		SimpleDateFormat df    =    new    SimpleDateFormat("yyyy.MM.dd"); 
		try {
			// Formatting to a date-only string and parsing it back drops the time of day, leaving
			// midnight today.
			Date d1=df.parse(getToday());			
			Date pastDate = new Date(d1.getTime()-30*DAY);
			// i runs from 1 to 30. Calendar.add on DATE steps back whole calendar days across
			// month and year boundaries. Example: i = 1 gives yesterday and i = 30 gives the day
			// 30 days before today.
			for(int i=1; i<31; i++){
				Calendar cal = Calendar.getInstance();
				cal.setTime(d1);
				cal.add(Calendar.DATE, -i);
				pastDate = cal.getTime();
				SimpleDateFormat formater;
				if(type){
					formater = new SimpleDateFormat("yyyy/MM/dd");
				}else{
					formater = new SimpleDateFormat("yyyy.MM.dd");
				}
				
				days.add(formater.format(pastDate));
				// Both patterns are fixed-width and zero-padded, so string order equals date
				// order, and the finished list starts with the oldest day.
				Collections.sort(days);				
			}
		} catch (Exception e) {
			logger.error("Exception happen as build data for AreaChart", e);
			e.printStackTrace();
		} 
	
		return days;	
	}
   
    /**
     * Sets the same display attributes on root for every builder, whatever chart type is passed.
     * Builders that need numVDivLines set it separately.
     */
    private void setCustomAttributes(String chart_type) {
    	root.setAttribute("showToolTip", "1");
    	root.setAttribute("labelStep", String.valueOf(3));
    	root.setAttribute("slantLabels", "1");
    	root.setAttribute("showLabels", "1");
    	root.setAttribute("palette", String.valueOf(3));
    	root.setAttribute("showValues", "0");
    	root.setAttribute("plotGradientColor", "");
    	root.setAttribute("chartRightMargin", String.valueOf(30));
    	root.setAttribute("canvasRightMargin", String.valueOf(30));
    	root.setAttribute("chartLeftMargin", String.valueOf(30));
    	root.setAttribute("canvasLeftMargin", String.valueOf(30));
    	root.setAttribute("rotateLabels", "1");
    }

}
