/*
 * Supplies the query and column mapping for the threat-protection malicious-file chart. Without
 * drill-down data on the item, getQueryStatement asks for the top files and marks the chart top-N
 * and drill-downable with render type 2. With drill-down data, it asks for that file's series and
 * sets render type 0 for today or 1 for history. getResultSetColumnInfo then picks label and id
 * types from the render type stored on the item, so it depends on getQueryStatement having run
 * first.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class TopThreatProtectionMaliciousFileVolumeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(TopThreatProtectionMaliciousFileVolumeChart.class);

	public TopThreatProtectionMaliciousFileVolumeChart(DashboardItemDTO dto, boolean initCall,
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
		if(dto.getDrillDownData() == null){
			if("0".equals(dto.getTimeSlice())){
				statement = this.getPrefix()+"tp_top_attachement_sum_today"+getSuffix()+","+getTopNValue();
				this.getItem().setRenderType(2);//Category
				this.setTopNType(true);
				this.setDrillDownAble(true);
			}else {
				statement = this.getPrefix()+"tp_top_attachement_sum_history"+getSuffix()+","+getTopNValue();
				this.getItem().setRenderType(2);//Category
				this.setTopNType(true);
				this.setDrillDownAble(true);
			}
		}else {
			if("0".equals(dto.getTimeSlice())){
				// The drill-down value is sent as a quoted string with single quotes doubled, and
				// each "|" is also replaced by two single quotes.
				statement = this.getPrefix()+"tp_by_attachement_per_dt_sum_today"+getSuffix()+","+"'"+dto.getDrillDownData().replace("'", "''").replace("|", "''")+"'";
				this.getItem().setRenderType(0);//Time Stamp
				this.setTopNType(false);
				this.setDrillDownAble(false);
			}else {
				statement = this.getPrefix()+"tp_by_attachement_per_dt_sum_history"+getSuffix()+","+"'"+dto.getDrillDownData().replace("'", "''").replace("|", "''")+"'";
				this.getItem().setRenderType(1);//Date
				this.setTopNType(false);
				this.setDrillDownAble(false);
			}
		}
		logger.info("Statement is "+statement);
		this.setScaleUnit(2);
		return statement;
	}
	@Override
	public ResultSetColumnInfo getResultSetColumnInfo(){
		// Every branch reads labels and ids from column 1 and values from column 2 with value type
		// 2. Only the label and id types differ: 3 and 1 for render type 1, 4 and 4 for render
		// type 0, and 1 and 1 for any other value.
		ResultSetColumnInfo ret = new ResultSetColumnInfo();
		if(this.getItem().getRenderType() == 1){//Date
			ret.setLabelPos(1);
			ret.setLabelType(3);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(1);
		}else if(this.getItem().getRenderType() == 0){//Time Stamp
			ret.setLabelPos(1);
			ret.setLabelType(4);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(4);
		}
		else{//Category
			ret.setLabelPos(1);
			ret.setLabelType(1);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(1);
		}
		return ret;
	}
}
