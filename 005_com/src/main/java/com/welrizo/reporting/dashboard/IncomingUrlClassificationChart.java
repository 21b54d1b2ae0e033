/*
 * Builds the inbound URL category query and turns its rows into a single series of categories,
 * each labelled with its percentage share. It also sets a caption giving the URL share of all
 * inbound mail. getQueryStatement fixes render type 2 and non-top-N mode, then picks the today or
 * history view by time slice. parseSingleSeries separates two summary rows from the category rows,
 * computes each category's share of their sum, assigns colors and builds the caption. renderChart
 * writes one "set" element per label into the chart document and returns the first label's value.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class IncomingUrlClassificationChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(IncomingUrlClassificationChart.class);
		
	public IncomingUrlClassificationChart(DashboardItemDTO item, boolean staticFlag, Locale locale) {
		super(item, staticFlag, locale);
	}


	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = this.getItem();
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		// Render type 2 and top-N off are set whatever the time slice, and the drill-down flag is
		// left untouched.
		this.getItem().setRenderType(2);	
		this.setTopNType(false);	
		
		
		// Time slice "0" selects the today view and anything else the history view; drill-down
		// data is ignored.
		if ("0".equals(this.getItem().getTimeSlice())) {
			statement = getPrefix() + "in_com_url_cat_today" + getSuffix();
		} else {					
			statement = getPrefix() + "in_com_url_cat_history" + getSuffix();
		}

		logger.info("Statement is " +statement);
		return statement;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.NewStyleChartBase#parseSingleSeries(com.welrizo.reporting.dashboard.ResultSetColumnInfo)
	 */
	@Override
	public SingleSeriesData parseSingleSeries(ResultSetColumnInfo info) {
		
		if (this.getData() == null) 
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());  
	
		SingleSeriesData data = new SingleSeriesData();
		
		try {
			// rows with id -2 and -3 carry the total mail count and the url mail count
			int totalNumber = 0;
			int urlNumber = 0;
			
			int totalValue = 0;			
			Map<String,String> tempData = new LinkedHashMap<String,String>();
			while (this.getData().next()) {
            		// Column 1 is the row id; ids -2 and -3 are summary rows whose column 3 is
            		// kept and which never become labels.
            		int id = getData().getInt(1);
            		int voluetemp = 0;
                    String item = null;
				    
					if (id == -2) {			
						totalNumber = getData().getInt(3);
						continue;
					} else if (id == -3) {	
						urlNumber = getData().getInt(3);
						continue;
					}
					
					item = getData().getString(2);
					// A null or empty category in column 2 is shown as "Safe URLs".
					if (item == null || item.equals("")) {
						item = "Safe URLs";
					} 
								
					
                    voluetemp = getData().getInt(3);
                        // Every category row adds to totalValue, zero counts included, but only
                        // nonzero counts go into tempData. A repeated category name overwrites the
                        // earlier count and keeps its first position.
                        totalValue += voluetemp;			
                    if (voluetemp != 0) {			
						if (id == -2 || id == -3) {
						} else {
							tempData.put(item, voluetemp+"");
						}						
					}
			}
						
			// If the counts sum to zero, no labels are added and the series stays empty.
			if (totalValue != 0) {
				int temp_i = 0;
				for (String key : tempData.keySet() ) {					
					// Each label is the category name plus its share; for example, counts 30 and
					// 10 give convertToPer(30, 40) and convertToPer(10, 40). The combined string
					// then keys the value, tooltip, display value and color.
					String labelvalueall = DashboardUtil.convertToPer(Integer.parseInt(tempData.get(key)), totalValue) ;
					data.addLabelValue(key + " " + labelvalueall, tempData.get(key));
					data.addLabel(key + " " + labelvalueall);
					data.addLabelToolText(key + " " + labelvalueall, key + " " + labelvalueall); 
					data.addLabelDisplayValue(key + " " + labelvalueall, labelvalueall); 
					// Label colors are assigned only for the Pie2D chart file.
					if (this.getItem().getSwfFile().equals("Pie2D")) {
						if (temp_i < DashboardUtil.standardColors.length) {
							if("Safe URLs".equalsIgnoreCase(key)){
								data.getLabelsColor().put(key + " " + labelvalueall , DashboardUtil.standardColors[3]);
							} else {
								// color 3 is kept for safe URLs
								if(temp_i==3)
									temp_i++;
								data.getLabelsColor().put(key + " " + labelvalueall , DashboardUtil.standardColors[temp_i]);
								temp_i++;
							}
						}
					}
					// The label id is the bare category name, without the percentage.
					data.addLabelId(key+ " "+labelvalueall,key);
				}
			}
			
			String percentageValue = "0%";
			// The caption share stays "0%" unless both summary counts are nonzero; for example, a
			// total of 200 and a URL count of 50 go to convertToPer(50, 200).
			if((totalNumber != 0) && (urlNumber != 0)) {
				logger.info("total number of mail in traffic:"+totalNumber+","+"emails of url:"+urlNumber);
				percentageValue = DashboardUtil.convertToPer(urlNumber,totalNumber);			
			}
		
			StringBuffer caption = new StringBuffer();
			
			// The caption joins the localized lead text, the percentage and the localized trailing
			// text with spaces, using this.locale.
			caption.append(Localizer.getMessage("url_catagory_classification_represent", this.locale));
			caption.append(" ");
			caption.append(percentageValue);
			caption.append(" ");
			caption.append(Localizer.getMessage("url_catagory_classification_inbound_volume", this.locale));

			setCaption(caption.toString());
			
		} catch (Exception e) {	
			// Throw SystemException directly as there is no recovery way
			logger.error("Exception happen when build data: " + getItem(), e);	
			// Failures are logged with the item and rethrown as SystemException, and the finally
			// block closes the result set in both cases.
			throw new SystemException(e);
		} finally {
			try {
				if (this.getData() != null)
					this.getData().close();
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
		return data;
	}


	@Override
	public long renderChart(SingleSeriesData data) {
		// Chart attributes and showValue "0" are set before the empty check, so an empty series
		// still gets them and returns 0.
		setChartAttribute(data.getLabels().size());
		root.setAttribute("showValue", "0");
		long ret = 0;

		if (!data.hasData())
			return ret;

		Iterator it = data.getLabels().iterator();
		while (it.hasNext()) {
			String label = (String) it.next();
			// Each set element takes its value, tooltip, color and display text from maps keyed by
			// the full label string built in parseSingleSeries.
			Element child = doc.createElement("set");
			child.setAttribute("label", label);
			String value = data.getLabelValue().get(label);
			String toolText = data.getLabelToolText().get(label);
			String color = data.getLabelsColor().get(label);							
			String display = data.getLabelDisplayValue().get(label);							
			child.setAttribute("color", color);
			child.setAttribute("value", value);
			child.setAttribute("toolText", toolText);
			child.setAttribute("displayValue", display);
			root.appendChild(child);
		}
        // The caption comes from parseSingleSeries, so it is only present after parsing.
        if (this.getCaption() != null)
            root.setAttribute("caption", this.getCaption());
		if (data.getLabels().isEmpty()) {
			// no data case
		}else{
			// The return value is the count of the first label in result-set order, parsed as a
			// long.
			String maxLabel = data.getLabels().get(0);
			String maxValue = data.getLabelValue().get(maxLabel);
			ret = Long.valueOf(maxValue);
		}
		
		return ret;
	}

}
