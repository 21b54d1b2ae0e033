/*
 * Reports estimated bandwidth saved. The query always uses the history statement. getOutput turns
 * the figure the query returns into a colon-separated string holding the per-unit rate, a size
 * estimate, the total saved and a flag.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;

public class BwSavedChart extends NewStyleChartBase{

	private Logger logger = Logger.getLogger(BwSavedChart.class);
	public BwSavedChart(DashboardItemDTO item, boolean standard, Locale locale){
		super(item, standard, locale);
	}	
	 
    @Override
    public String getQueryStatement() {
		String statement="";
		DashboardItemDTO dto = this.getItem();
		if(dto == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
    	statement = getPrefix()+"bw_saved_history"+getSuffix(); 
		logger.info("Statement is "+statement);
    	return statement;
    }
    
    @Override
    public String getOutput(){
    	String blockSites = "0";
		try {
			// Each row overwrites the previous value, so only the last row's first column counts.
			// No rows, or a null value, leaves "0".
			while (this.getData().next()) {
				blockSites = this.getData().getString(1);
			}
			
			if(blockSites==null) {
				blockSites = "0";
			}
			// The total is the size in MB times the item's per-unit rate. For example, if
			// getValueToMB gives 2.0 and the rate is 5, sum is 10. A non-numeric count or rate
			// throws here and is rethrown as SystemException.
			double messageSize = DashboardUtil.getValueToMB(Double.valueOf(blockSites));
			double bandwidthSavedPerUnit = Double.parseDouble(this.getItem().getBandwidthSavedPerUnit());
			double sumSavedPerUnit = bandwidthSavedPerUnit;
			double sum = messageSize * sumSavedPerUnit ;
			
			String totalBandwidth = DashboardUtil.formatNumber(sum, locale);
			// The last field is true whenever the rate is not zero, so a zero rate still returns
			// the numbers but ends in false.
			return DashboardUtil.formatNumber(sumSavedPerUnit,locale)+":"+DashboardUtil.convertToMBForEstimate(Double.valueOf(blockSites).doubleValue(), locale)+":"+totalBandwidth
					+":"+(bandwidthSavedPerUnit!=0);
		} catch (Exception e) {
			logger.error("Exception happen when build data: "+this.getItem(), e);
			throw new SystemException(e);
		} finally {
			// The result set is closed even after a failure, and a close error is only logged.
			try {
				if (this.getData() != null) {
					this.getData().close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	    
    }
    
}
