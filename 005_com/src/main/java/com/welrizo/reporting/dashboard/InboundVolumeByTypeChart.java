/*
 * Builds the inbound volume-by-detection-type query and declares one chart series for each
 * detection type switched on in the dashboard item. getQueryStatement chooses the today, history
 * or drill-down view from the drill-down data and time slice. It stores the render type on the
 * item and sets the drill-down flag. customizeSeries checks ten item flags in a fixed order and
 * registers a series with a fixed stacked-chart color for each flag that is set, so series order
 * follows the order of these checks.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Get Inbound Messages Volume by Detection Type
 */
public class InboundVolumeByTypeChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(InboundVolumeByTypeChart.class);

	public InboundVolumeByTypeChart(DashboardItemDTO item, boolean staticFlag,
			Locale locale) {
		super(item, staticFlag, locale);
	}

	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.ChartBase#getQueryStatement()
	 */
	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = this.getItem();
		// A null item throws before any view is chosen.
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		// Without drill-down data, time slice "0" gives render type 0 with drill-down off, and any
		// other slice gives render type 1 with drill-down on.
		if (item.getDrillDownData() == null) {	
			if ("0".equals(this.getItem().getTimeSlice())) { 
				statement = getPrefix() + "in_msg_type_vol_sum_today" + getSuffix(); 
				this.getItem().setRenderType(0);
				this.setDrillDownAble(false); 
			} 
			else { 	
				statement = getPrefix() + "in_msg_type_vol_sum_history" + getSuffix(); 
				this.getItem().setRenderType(1);
				this.setDrillDownAble(true); 
			} 
		}
		else { 
			// Render Single Chart is user drill down on a time period. 
			String timePeriodNetwork = item.getDrillDownData(); 
			// Dots in the drill-down period become dashes, for example "m.n" becomes "m-n".
			timePeriodNetwork = timePeriodNetwork.replace(".", "-"); 
			// escape quotes so the value stays a single SQL literal
			timePeriodNetwork = timePeriodNetwork.replace("'", "''");
			// This path appends the quoted period straight after the view name, with no getSuffix.
			statement = getPrefix() + "in_msg_type_vol_sum_today'" + timePeriodNetwork + "'"; 
			this.getItem().setRenderType(0);
			this.setDrillDownAble(false); 
		}
		logger.info("Statement is " +statement);
		// Scale unit 2 is set on all three paths.
		setScaleUnit(2); 
		return statement;
	}

	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.NewStyleChartBase#customizeSeries(com.welrizo.reporting.dashboard.MultiSeriesData)
	 */
	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData series) {
		// Each flag is checked on its own, so any mix from none to all ten can be added; with none
		// set, the series passed in is returned unchanged.
		if (this.getItem().isInboundVolumeSpam()) {
			series.addSeries(SPAM);
			// Color indices into standardColors4Stack are Spam 2, Virus 0, Clean 3, DLP 1, Bulk 5,
			// Content 4, Block 6, Advanced File Analysis 7, URL 9 and Attachment 11. Indices 8 and
			// 10 are not used. The array needs at least twelve entries when the attachment flag is
			// set.
			series.getSeriesColor().put(SPAM, DashboardUtil.standardColors4Stack[2]);	
		}
		
		if (this.getItem().isInboundVolumeVirus()) {
			series.addSeries(VIRUS);	
			series.getSeriesColor().put(VIRUS, DashboardUtil.standardColors4Stack[0]);
		}
		
		if (this.getItem().isInboundVolumeClean()) {
			series.addSeries(CLEAN);	
			series.getSeriesColor().put(CLEAN, DashboardUtil.standardColors4Stack[3]);
		}
		
		if (this.getItem().isInboundVolumeDLP()) {
			series.addSeries(DLP);
			series.getSeriesColor().put(DLP, DashboardUtil.standardColors4Stack[1]);
		}
		
		if (this.getItem().isInboundVolumeCommercialBulk()) {
			series.addSeries(BULK);
			series.getSeriesColor().put(BULK, DashboardUtil.standardColors4Stack[5]);
		}
		
		if (this.getItem().isInboundVolumeCustomContent()) {
			series.addSeries(CONTENT);
			series.getSeriesColor().put(CONTENT, DashboardUtil.standardColors4Stack[4]);
		}
		
		if (this.getItem().isInboundVolumeBlockList()) {
			series.addSeries(BLOCK);
			series.getSeriesColor().put(BLOCK, DashboardUtil.standardColors4Stack[6]);
		}
		if (this.getItem().isInboundVolumeThreatScope()) {
			series.addSeries(THREATSCOPE);
			series.getSeriesColor().put(THREATSCOPE, DashboardUtil.standardColors4Stack[7]);
		}
		if (this.getItem().isInboundVolumeURL()) {
			series.addSeries(URLANALYSIS);
			series.getSeriesColor().put(URLANALYSIS, DashboardUtil.standardColors4Stack[9]);
		}
		
		if (this.getItem().isInboundVolumeAttachment()) {
			series.addSeries(ATTACHMENT);
			series.getSeriesColor().put(ATTACHMENT, DashboardUtil.standardColors4Stack[11]);
		}
		
		return series;
	}

	//~ Members =========================================================================================================	
	private static final String SPAM = "Spam";					// multiseries chart type 
	/**
	 * Each string is both the series name and the key into the color map, so changing one value
	 * changes both.
	 */
	private static final String VIRUS = "Virus";				// multiseries chart type 
	private static final String CLEAN = "Clean";				// multiseries chart type 	
	private static final String DLP = "Data Loss Prevention";	// multiseries chart type 	
	private static final String BULK = "Commercial Bulk";		// multiseries chart type 
	private static final String CONTENT = "Custom Content";		// multiseries chart type 
	private static final String BLOCK = "Block List";			// multiseries chart type 
	private static final String THREATSCOPE = "Advanced File Analysis";	// multiseries chart type 
	private static final String URLANALYSIS = "URL Analysis";	// multiseries chart type 
	private static final String ATTACHMENT = "Email Attachment"; // multiseries chart type 
}
