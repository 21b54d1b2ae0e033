/*
 * Supplies the data-usage severity query, today or history depending on the time slice. Both paths
 * use render type 2, drill-down off and scale unit 3. Labels are read from position 2 and values
 * from position 3, then the label list is replaced with three fixed severity names.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class DataUsgIndSeverityChart extends NewStyleChartBase{

	private Logger logger = Logger.getLogger(DataUsgIndSeverityChart.class);
	public DataUsgIndSeverityChart(DashboardItemDTO item, boolean standard, Locale locale){
		super(item, standard, locale);
	}
	 
	/**
	 * This fixed label text replaces labels read from the result set and is added in the order
	 * High, Medium, Low.
	 */
	private String HIGH = "High";
	private String MEDIUM = "Medium";
	private String LOW = "Low";
	
    @Override
    public String getQueryStatement() {
		String statement="";
		DashboardItemDTO dto = this.getItem();
		if(dto == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		if("0".equals(this.getItem().getTimeSlice())){
			statement = getPrefix()+"data_usg_ind_severity_today"+getSuffix();          		
			this.getItem().setRenderType(2);
			setDrillDownAble(false);
    	}else{
    	    statement = getPrefix()+"data_usg_ind_severity_history"+getSuffix(); 
    	    this.getItem().setRenderType(2);
			setDrillDownAble(false);
    	}
		logger.info("Statement is "+statement);
		setScaleUnit(3);
    	return statement;
    } 
    
    @Override
    public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo ret  = super.getResultSetColumnInfo();
		 
		ret.setLabelPos(2); ret.setValuePos(3); 
		
		return ret;  	
    }
   
    	
    @Override
    public SingleSeriesData customizeLabel(SingleSeriesData data){
    	
    	// Clearing first drops whatever labels came from the rows. Values are left as read, so the
    	// i-th value shows under the i-th fixed name.
    	data.getLabels().clear();
    	data.getLabels().add(HIGH);
    	data.getLabels().add(MEDIUM);
    	data.getLabels().add(LOW);
    	
    	return data;
    } 
}
