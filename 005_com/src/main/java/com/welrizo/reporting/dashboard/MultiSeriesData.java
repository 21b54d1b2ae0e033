/*
 * Holds a multi-series chart's data: a value per category and series, the series and category
 * order, a color per series, an id per category and a further series-to-string map. Chart classes
 * add series and colors through customizeSeries, and addData merges values, summing repeated
 * category and series pairs as long integers.
 */
package com.welrizo.reporting.dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSeriesData 
{
	//
	// <category, <series, value>
	//
	Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
	
	//
	// <series, color>
	//
	private Map<String, String> seriesColor = new HashMap<String,String>();
	private List<String> seriesList = new ArrayList<String>();
	private List<String> categoryList = new ArrayList<String>();
	private Map<String, String> categoryIdMap = new HashMap<String, String>();
	
	public Map<String, String> getSeriesColor() {
		return seriesColor;
	}
	public void setSeriesColor(Map<String, String> seriesColor) {
		this.seriesColor = seriesColor;
	}
	public Map<String, Map<String, String>> getData() {
		return data;
	}
	
	/**
	 * For an existing label and series, two non-empty values are summed, so "5" then "7" gives
	 * "12". A null or empty stored value is replaced, and a null or empty new value leaves the
	 * stored one as is. Non-numeric text makes Long.parseLong throw NumberFormatException. The id
	 * is stored on every call, so the last id for a label wins.
	 */
	public void addData(String label, String series, String value, String id){
		if(data.containsKey(label)){
			Map<String, String> item = data.get(label);
			String value$ = item.get(series);
			if(value$ != null && !"".equals(value$) && value != null && !"".equals(value)){
				value$ = String.valueOf(Long.parseLong(value$) + Long.parseLong(value));
				item.put(series, value$);
			} else if(value$ == null || "".equals(value$)){
				item.put(series, value);
			}
		} else {
			Map<String, String> item = new HashMap<String, String>();
			item.put(series, value);
			data.put(label, item);
		}
		categoryIdMap.put(label, id);
	}
	public List<String> getSeriesList() {
		return seriesList;
	}
	public void addSeries(String series){
		// Duplicates are skipped, so a series named twice stays in the list once.
		if(!seriesList.contains(series)){
			seriesList.add(series);
		}
	}
	public void setSeriesList(List<String> seriesList) {
		// Null is ignored here and in the category list and id map setters, which keep the current
		// collection; setSeriesColor and setSeriesMap accept null.
		if(seriesList != null){
			this.seriesList = seriesList;
		}
	}
	public List<String> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(List<String> categoryList) {
		if(categoryList != null){
			this.categoryList = categoryList;
		}
	}
	
	public Map<String, String> getCategoryIdMap() {
		return categoryIdMap;
	}
	public void setCategoryIdMap(Map<String, String> categoryIdMap) {
		if(categoryIdMap != null){
			this.categoryIdMap = categoryIdMap;
		}
	}
	
	private Map<String, String> seriesMap = new HashMap<String, String>();;
	public Map<String, String> getSeriesMap() {
		return seriesMap;
	}
	public void setSeriesMap(Map<String, String> seriesMap) {
		this.seriesMap = seriesMap;
	}

}
