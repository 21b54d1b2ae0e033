/*
 * Builds the top-N message-size query, picking the today or history name by time slice. It appends
 * the item's top-N value after the suffix and uses scale unit 1.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class InComDomMsgSizeChart extends NewStyleChartBase{

	private Logger logger = Logger.getLogger(InComDomMsgSizeChart.class);
	public InComDomMsgSizeChart(DashboardItemDTO item, boolean standard, Locale locale){
		super(item, standard, locale);
	}
	 
    @Override
    public String getQueryStatement() {
		String statement="";
		DashboardItemDTO dto = this.getItem();
		if(dto == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
	    // These settings come before the branch, so both time slices get top-N mode, render type 2
	    // and no drill-down.
	    setTopNType(true);
    	this.getItem().setRenderType(2);
    	setDrillDownAble(false);
		if("0".equals(this.getItem().getTimeSlice())){
			// The top-N value is passed after a comma, so a value of 5 gives a statement ending in
			// ",5".
			statement = getPrefix()+"in_com_dom_msg_size_top5_today"+getSuffix()+","+this.getTopNValue(); 
    	}else{
    		statement = getPrefix()+"in_com_dom_msg_size_top5_history"+getSuffix()+","+this.getTopNValue(); 
    	}
		logger.info("Statement is "+statement);
		setScaleUnit(1);
    	return statement;
    } 
	    	
}
