/*
 * Defines the failed mandatory-TLS domain chart, which only supplies its query and column settings
 * to NewStyleChartBase.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class TopMandatoryTlsFailChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(TopMandatoryTlsFailChart.class);

	public TopMandatoryTlsFailChart(DashboardItemDTO dto, boolean initCall,
			Locale locale) {
		super(dto, initCall, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement ="";
		DashboardItemDTO dto = getItem();
		if(dto == null){
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		// Building the query also sets top-N mode, render type 2, no drill-down and scale unit 2
		// on this chart. Those settings exist only after this method has run.
		this.setTopNType(true);
		this.getItem().setRenderType(2);
		this.setDrillDownAble(false);
		if("0".equals(dto.getTimeSlice())){
			statement = this.getPrefix()+"failed_mandatory_TLS_domain_sum_today"+getSuffix()+","+getTopNValue();
		}else{
			statement = this.getPrefix()+"failed_mandatory_TLS_domain_sum_history"+getSuffix()+","+getTopNValue();
		}
		logger.info("Statement is "+statement);
		this.setScaleUnit(2);
		return statement;
	}
	@Override
	public ResultSetColumnInfo getResultSetColumnInfo(){
		// Takes the inherited column mapping and changes only its value type, to 2.
		ResultSetColumnInfo ret = super.getResultSetColumnInfo();
		ret.setValueType(2);
		return ret;
	}
}
