/*
 * Builds the XML for column charts on the document and "chart" root that ChartBase sets up:
 * per-hour charts and 30-day history charts, each showing either raw counts or percentages. Every
 * builder first sets shared label attributes on the root, drains the ResultSet into a map keyed by
 * hour or date text, then walks a fixed axis and looks each slot up in that map, so rows outside
 * the axis are dropped and missing slots get an empty value. Percent builders compute round(value
 * / total * 100) per row and set the y-axis maximum to 100 when any percentage exceeds 75. Each
 * builder logs and rethrows failures as SystemException and closes the ResultSet in a finally
 * block.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.exception.SystemException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * ColumnChart is a sub class of ChartBase, which builds different XMLs for  different column 
 * charts.
 *
 */
public class ColumnChart extends ChartBase {

	/**
	 * Every bar in every chart of this class uses this one color, taken from index 2 of
	 * DashboardUtil.Blue.
	 */
	private static final String blueColor = DashboardUtil.Blue[2];
	/**
	 * Static, so it is shared by all instances; getBtnId looks chart names up here to fill the
	 * first detailData argument of history links.
	 */
	static HashMap<String, String> chartMap = new HashMap<String,String>();
	
	/*
	 * Constructor is responsible for initiate default settings via ChartBase construction
	 */
	public ColumnChart(Boolean initCall, Locale locale){
		super(initCall, locale);
		// Replaces the left margin of 3 that ChartBase set, since setAttribute overwrites an
		// existing attribute.
		root.setAttribute("chartLeftMargin", "30"); 
	}

	/*
	 * Build volume by hour column chart.  
	 */
	public void buildVolumeHour(ResultSet rs, int timeLine, Logger logger){
		fixMultiLanguageLink(root);
		root.setAttribute("labelDisplay", "Rotate"); 
		root.setAttribute("slantLabels", "1");
		root.setAttribute("labelStep", "3");
		root.setAttribute("plotGradientColor", "");		
		int counter = 0;
		Map<String,String> dataSet = new HashMap<String,String>();
		try{
			while (rs.next()) {			
				dataSet.put(rs.getInt(1) + "", rs.getLong(2) + "");
			}
			// Hours 0 through timeLine are plotted from the map; for example timeLine 10 gives 11
			// bars, then the next loop adds 13 empty bars for hours 11 to 23. Rows for hours above
			// timeLine are never shown.
			for(int j = 0; j <= timeLine; j++){
	       		Element child = doc.createElement("set");	       		
	       		child.setAttribute("label", j + ":00");	       		
	       		child.setAttribute("value", dataSet.get(j + "") == null ?  "" : dataSet.get(j + ""));
	       		child.setAttribute("color", blueColor);
	        	root.appendChild(child);
	        	counter++;
	        }
			// counter continues from where the data loop stopped; when timeLine is 23 or more
			// nothing is added here, and a timeLine above 23 gives labels past 23:00.
			for(;counter < 24; counter++){
				Element child = doc.createElement("set");
		       	child.setAttribute("label", counter + ":00");
		       	child.setAttribute("value", "");	       	
		       	child.setAttribute("color", blueColor);	        
		       	root.appendChild(child);
			}	     
		}catch(Exception e){
			logger.error("Exception happen as build data for ColumnChart", e);
			throw new SystemException(e);
		}finally{
            try{
            	if( rs != null )
            		rs.close();
            }catch(SQLException e){
            	logger.error("Failed to close JDBC resoruces ", e);
            } 
       }	      				
	}
	
	/*
	 * Build percent by hour column chart.  
	 */
	public void buildPercentHour(ResultSet rs, int timeLine, Logger logger){
		fixMultiLanguageLink(root);
		root.setAttribute("labelDisplay", "Rotate"); 
		root.setAttribute("slantLabels", "1");
		root.setAttribute("labelStep", "3");
		root.setAttribute("plotGradientColor", "");
		
		root.setAttribute("defaultNumberScale", ""); 
		root.setAttribute("numberScaleValue", "1");
		root.setAttribute("numberScaleUnit", "%"); 
		long maxPercentage = 0;
		long tmp;
		double value, total;
		Map<String, String> dataSet = new HashMap<String,String>();
		int counter = 0;		
		try{
			while (rs.next()) {
				value = rs.getLong(2);
				total = rs.getLong(3);
				// A total below 1 stores 0 without dividing and without touching maxPercentage;
				// otherwise a value of 3 out of 8 gives 37.5, rounded to 38.
				if(total < 1){
					dataSet.put(rs.getInt(1)+"", "0");
				}else{
					tmp = Math.round(value/total * 100);
					dataSet.put(rs.getInt(1)+"", tmp+"");
					if(tmp > maxPercentage){
						maxPercentage = tmp;
					}
				}				
			}
			
			// The axis top is set to 100 only when some row exceeds 75 percent; otherwise
			// yAxisMaxValue is left unset.
			if(maxPercentage>75){
				root.setAttribute("yAxisMaxValue","100");
			}
						
			for(int j = 0; j <= timeLine; j++){
	       		Element child = doc.createElement("set");
	       		child.setAttribute("label", j + ":00");
	       		child.setAttribute("value", dataSet.get(j + "") == null ?  "" : dataSet.get(j + ""));	       		
	       		child.setAttribute("color", blueColor);
	        	root.appendChild(child);
	        	counter++;
	        }
			for(; counter < 24; counter++){
				Element child = doc.createElement("set");
		       	child.setAttribute("label", counter + ":00");
		       	child.setAttribute("value", "");	        	
		       	child.setAttribute("color", blueColor);
		       	root.appendChild(child);
			}	      
		}catch(Exception e){
			logger.error("Exception happen as build data for ColumnChart", e);
			throw new SystemException(e);
		}finally{
            try{
            	if( rs != null )
            		rs.close();
            }catch(SQLException e){
            	logger.error("Failed to close JDBC resoruces ", e);
            }
       }	      				
	}
	
	/*
	 * Build volume history column chart.  
	 */
	public void buildVolumeHistory(String chartName, ResultSet rs, Logger logger){
		fixMultiLanguageLink(root);
		root.setAttribute("labelDisplay", "Rotate");
		root.setAttribute("slantLabels", "1");
		root.setAttribute("labelStep", "3");
		root.setAttribute("plotGradientColor", "");
		
		Map<String, String> dataSet = new HashMap<String,String>();
		boolean hasData = false;
		try{
			while (rs.next()) {
				hasData = true;
				dataSet.put(rs.getString(1) + "", rs.getLong(2) + "");
			}	

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());		
			// Starting 30 days back and advancing one day per bar, the 30 bars cover the 30 days
			// before today and leave today out; if today is day 31 of a month, bars run from day 1
			// to day 30.
			calendar.add(Calendar.DATE,-30);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
			// With no rows no bars are added at all, unlike the hour charts, which always show at
			// least 24.
			if(hasData){
				for(int i = 0; i < 30; i++){
		       		Element child = doc.createElement("set");
		       		// The visible label comes from formatLabel, while the map lookup and the last
		       		// detailData argument use the yyyy.MM.dd key.
		       		child.setAttribute("label", formatLabel(calendar.getTime()));
		       		child.setAttribute("value", dataSet.get(sf.format(calendar.getTime())) == null 
	                                                    ? "" : dataSet.get(sf.format(calendar.getTime())));
		       		child.setAttribute("color", blueColor);
		       		// The link passes the button id from chartMap, the display label and the
		       		// yyyy.MM.dd date to detailData.
		       		child.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('"+ getBtnId(chartName)+"','"
		       									+ formatLabel(calendar.getTime()) + "','" + sf.format(calendar.getTime()) +"');");
		       		
		        	root.appendChild(child);
		        	calendar.add(Calendar.DATE, 1);
		        }
			}      
		}catch(Exception e){
			logger.error("Exception happen as build data for ColumnChart", e);
			throw new SystemException(e);
		}finally{
            try{
            	if( rs != null )
            		rs.close();
            }catch(SQLException e){
            	logger.error("Failed to close JDBC resoruces ", e);
            }
       }	      				
	}
	
	/*
	 * Build percent history column chart.  
	 */
	public void buildPercentHistory(String chartName, ResultSet rs, Logger logger){
		fixMultiLanguageLink(root);
		root.setAttribute("labelDisplay", "Rotate");
		root.setAttribute("slantLabels", "1");
		root.setAttribute("labelStep", "3");
		root.setAttribute("plotGradientColor","");		
		root.setAttribute("defaultNumberScale", ""); 
		root.setAttribute("numberScaleValue", "1");
		root.setAttribute("numberScaleUnit", "%");
		long maxPercentage = 0;
		long tmp;
		double value, total;
		Map<String,String> dataSet = new HashMap<String,String>();
		boolean hasData = false;
		try{
			while (rs.next()) {
				hasData = true;
				value = rs.getLong(2);
				total = rs.getLong(3);
				if(total < 1){
					dataSet.put(rs.getString(1), "0");
				}else{
					tmp = Math.round(value/total * 100);
					dataSet.put(rs.getString(1) + "", tmp+"");
					if(tmp > maxPercentage){
						maxPercentage = tmp;
					}
				}
			}
			// maxPercentage covers every row read, including dates outside the 30 plotted days.
			if(maxPercentage>75){
				root.setAttribute("yAxisMaxValue","100");
			}
	
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());		
			calendar.add(Calendar.DATE,-30);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
			if(hasData){
				for(int i = 0; i < 30; i++){
		       		Element child = doc.createElement("set");
		       		child.setAttribute("label", formatLabel(calendar.getTime()));
		       		child.setAttribute("value", dataSet.get(sf.format(calendar.getTime())) == null 
	                                                    ? "" : dataSet.get(sf.format(calendar.getTime())));
		       		child.setAttribute("color", blueColor);
		       		child.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData('" + getBtnId(chartName)+"','"
		       										+ formatLabel(calendar.getTime()) + "','" + sf.format(calendar.getTime()) +"');");						       		
		        	root.appendChild(child);
		        	calendar.add(Calendar.DATE, 1);
		        }
			}      		   
		}catch(Exception e){
			logger.error("Exception happen as build data for ColumnChart", e);
			throw new SystemException(e);
		}finally{
            try{
            	if( rs != null )
            		rs.close();
            }catch(SQLException e){
            	logger.error("Failed to close JDBC resoruces ", e);
            }
        }	      				
	}
		
	/**
	 * Returns null for a chart name with no entry in chartMap.
	 */
	private String getBtnId(String chartType){
		return chartMap.get(chartType);
	}

}
