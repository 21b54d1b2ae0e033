/*
 * Supplies the connection summary query. Time slice "0" uses the hourly statement with render type
 * 0, and any other slice uses the history statement with render type 1, always at scale unit 3. It
 * registers the Accept and Drop series with their colours and tells the base class which
 * result-set positions hold the series name and the value.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class ConnSumChart extends NewStyleChartBase{

	private Logger logger = Logger.getLogger(ConnSumChart.class);
	public ConnSumChart(DashboardItemDTO item, boolean standard, Locale locale){
		super(item, standard, locale);
	}
	
	private static final String ACCEPT= "Accept";
	private static final String DROP = "Drop";
	
    @Override
    public String getQueryStatement() {
		String statement="";
		DashboardItemDTO dto = this.getItem();
		if(dto == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}

		if("0".equals(this.getItem().getTimeSlice())){
			statement = getPrefix()+"conn_sum_hour"+getSuffix();
			this.getItem().setRenderType(0);  

    	}else{
    	    statement = getPrefix()+"conn_sum_history"+getSuffix(); 
    	    this.getItem().setRenderType(1);
    	}
		logger.info("Statement is "+statement);
		setScaleUnit(3);
    	return statement;
    } 
    
	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData data) {		 
		
		// Accept is added before Drop, and each colour entry is keyed by the same name passed to
		// addSeries.
		data.addSeries(ACCEPT);
		data.getSeriesColor().put(ACCEPT,DashboardUtil.standardColors4Stack[3]);
		
		data.addSeries(DROP);
		data.getSeriesColor().put(DROP,DashboardUtil.standardColors4Stack[0]);
			                
	    return data;	   
	}
	
	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo ret = super.getResultSetColumnInfo();

		// The series name is read from position 3 and the value from position 4, while other
		// positions keep the base class settings.
		ret.setSeriesPos(3);ret.setValuePos(4);
		return ret;
	}

}
