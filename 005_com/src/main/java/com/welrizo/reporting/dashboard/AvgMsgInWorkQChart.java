/*
 * Supplies the dashboard query for average messages in the work queue, but only for time slice
 * "0". On that path it marks the item as render type 0, turns drill-down off and uses scale unit
 * 2.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class AvgMsgInWorkQChart extends NewStyleChartBase{


	private Logger logger = Logger.getLogger(AvgMsgInWorkQChart.class);
	public AvgMsgInWorkQChart(DashboardItemDTO item, boolean standard, Locale locale){
		super(item, standard, locale);
	}
	
    @Override
    public String getQueryStatement() {
		String statement="";
		DashboardItemDTO dto = this.getItem();
		if(dto == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		// Any other time slice throws, and the render, drill-down and scale settings are applied
		// only on the success path.
		if("0".equals(this.getItem().getTimeSlice())){
			statement = getPrefix()+"avg_msg_in_work_q_hour"+getSuffix(); 
			this.getItem().setRenderType(0); 
			setDrillDownAble(false);
			logger.info("Statement is "+statement);
			setScaleUnit(2);
    	    return statement;
    	}else{
    		throw new RuntimeException("AvgMsgInWorkQChart does not support time slice!");
    	} 	
    } 
		
		
}
