/*
 * Chooses the query for a top-recipients chart from the item's drill-down data and time slice. As
 * a side effect, it records on the item and base class how the result should be read.
 * `getResultSetColumnInfo` reads the render type that `getQueryStatement` stored, so the query
 * must be built first for the column mapping to match the returned rows.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class ThreatScopeTopRcptVolumeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(ThreatScopeTopRcptVolumeChart.class);

	public ThreatScopeTopRcptVolumeChart(DashboardItemDTO dto, boolean initCall,
			Locale locale) {
		super(dto, initCall, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO dto = this.getItem();
		if(dto == null){
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		// No drill-down data means the top-N query, which uses render type 2, is drillable and
		// appends `getTopNValue()` as an extra argument.
		if(dto.getDrillDownData() == null){
			// A time slice of "0" selects the procedure with "today" in its name, and any other
			// value selects the "history" one.
			if("0".equals(dto.getTimeSlice())){
				statement = this.getPrefix() + "ts_top_rcpt_sum_today" + this.getSuffix() + "," + this.getTopNValue();
				getItem().setRenderType(2);
				setTopNType(true);
				setDrillDownAble(true);
			}else{
				statement = this.getPrefix() + "ts_top_rcpt_sum_history" + this.getSuffix() + "," + this.getTopNValue();
				getItem().setRenderType(2);
				setTopNType(true);
				setDrillDownAble(true);
			}
		}else{
			if("0".equals(dto.getTimeSlice())){
				// The drill-down value has its single quotes doubled and is then passed as one
				// quoted SQL argument.
				statement = this.getPrefix() + "ts_by_rcpt_per_hour_sum_today" + this.getSuffix() + ",'"+ dto.getDrillDownData().replace("'","''").replace("|","''") +"'";
				getItem().setRenderType(0);
				setTopNType(false);
				setDrillDownAble(false);
			}else{
				statement = this.getPrefix() + "ts_by_rcpt_per_dt_sum_history" + this.getSuffix() + ",'"+ dto.getDrillDownData().replace("'","''").replace("|","''") +"'";
				getItem().setRenderType(1);
				setTopNType(false);
				setDrillDownAble(false);
			}
		}
		logger.info("Statement is " + statement);
		// Applied on every path after the statement is built.
		setScaleUnit(2);
		
		return statement;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo ret = new ResultSetColumnInfo();
		// Render type 1 reads the label and id from column 1 and the value from column 2, with
		// label type 3.
		if(this.getItem().getRenderType() == 1){
			ret.setLabelPos(1);
			ret.setLabelType(3);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(1);
		}else if(this.getItem().getRenderType() == 0){
			ret.setLabelPos(1);
			ret.setLabelType(4);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(4);
		}else{
			// Render type 2, the top-N case, shifts the label to column 2 and the value to column
			// 3, with the id in column 1.
			ret.setLabelPos(2);
			ret.setLabelType(1);
			ret.setValuePos(3);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(1);
		}
		return ret;
	}
}
