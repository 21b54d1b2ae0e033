/*
 * Builds the top-N query for blocked internal addresses, choosing the today or history name by
 * time slice. It appends the item's top-N value after the suffix as a further comma-separated
 * argument.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class BlkInternalAddrChart extends NewStyleChartBase{

	private Logger logger = Logger.getLogger(BlkInternalAddrChart.class);
	public BlkInternalAddrChart(DashboardItemDTO item, boolean standard, Locale locale){
		super(item, standard, locale);
	}
	
    @Override
    public String getQueryStatement() {
		String statement="";
		DashboardItemDTO dto = this.getItem();
		if(dto == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
	    // Top-N mode, render type 2 and no drill-down are set before the branch, so both time
	    // slices share them.
	    setTopNType(true);
    	this.getItem().setRenderType(2);
    	setDrillDownAble(false);
		if("0".equals(this.getItem().getTimeSlice())){
			// For example, with a top-N value of 5 the statement ends in the suffix followed by
			// ",5".
			statement = getPrefix()+"blk_internal_addr_top5_today"+getSuffix()+","+this.getTopNValue(); 
    	}else{
    	    statement = getPrefix()+"blk_internal_addr_top5_history"+getSuffix()+","+this.getTopNValue(); 
    	}
		logger.info("Statement is "+statement);
		setScaleUnit(2);
    	return statement;
    } 
	
}
