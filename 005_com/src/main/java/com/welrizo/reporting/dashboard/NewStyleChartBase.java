/*
 * Turns the rows of a database result set into chart XML for one dashboard item. The static
 * getChart factory picks a subclass by chart id, and the caller hands it a result set through
 * setData. getOutput then parses the rows into single-series or multi-series data and passes them
 * through the subclass hooks. Next it pads the data to a full hour or day axis, and merges
 * categories when a multi-series chart has too many points. Finally it writes set and dataSet
 * elements under the inherited root, applies position and y-axis attributes, and returns the XML.
 * Parsing closes the result set, so a second parse of the same rows fails. getPrefix and getSuffix
 * give the start of the stored-procedure call and its quoted date arguments, taken from the item's
 * time slice.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.ChartBase;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.ChartPosition;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Holds per-chart state: the result set, the item, and the flags and names that subclasses set
 * before getOutput runs. Rendering writes through the inherited root and doc elements.
 */
public abstract class NewStyleChartBase extends ChartBase implements NewStyleChartBaseInterface {

	private Logger logger = Logger.getLogger(NewStyleChartBase.class);

	/**
	 * Rows to chart. The parse methods read it forward once and close it in their finally blocks.
	 */
	private ResultSet rs = null;

	private DashboardItemDTO item = null;
	
	
	private int categoryType = 0;
	
	/**
	 * When true, renderChart gives each nonzero point a JavaScript link, a tool text, or both.
	 * autoAdjust turns it off after merging categories, because merged points carry a null id.
	 */
	private boolean drillDownAble = false;
	
	/**
	 * autoAdjust sets this to true when it merges categories.
	 */
	private boolean hasAdjusted = false;
	
	/**
	 * Selects the number format: 1 scales bytes up to GB, 2 scales by thousands, 3 is plain
	 * counts, and 4 is percentages. Value 4 also switches parsing to parseSinglePercentageSeries
	 * and lets the y-axis stop at 100. The default -1 matches none of these branches.
	 */
	private int scaleUnit = -1;
	
	/**
	 * When true, buildDataType shows one window of five labels, and the single-series renderChart
	 * colors points by position.
	 */
	private boolean topNType = false;
	
	/**
	 * If null, the preview attributes put an empty name on this axis (scale unit 4 only).
	 */
	private String xAxisName = null;
	
	/**
	 * If null, the preview attributes fall back to a fixed name for each scale unit.
	 */
	private String yAxisName = null;	
	
	/**
	 * The single-series renderChart writes this to the root only when it is non-null.
	 */
	private String caption = null;
	
	/**
	 * Text shown after a "{br}" line break in drill-down tool texts.
	 */
	private String drillDownHint = null;
	
	
	public String getDrillDownHint() {
		return drillDownHint;
	}
	public void setDrillDownHint(String drillDownHint) {
		this.drillDownHint = drillDownHint;
	}
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getxAxisName() {
		return xAxisName;
	}

	public void setxAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	public String getyAxisName() {
		return yAxisName;
	}

	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public boolean isTopNType() {
		return topNType;
	}

	public void setTopNType(boolean topNType) {
		this.topNType = topNType;
	}

	public int getScaleUnit() {
		return scaleUnit;
	}

	public void setScaleUnit(int scaleUnit) {
		this.scaleUnit = scaleUnit;
	}

	public boolean isHasAdjusted() {
		return hasAdjusted;
	}

	public void setHasAdjusted(boolean hasAdjusted) {
		this.hasAdjusted = hasAdjusted;
	}

	public boolean isDrillDownAble() {
		return drillDownAble;
	}

	public void setDrillDownAble(boolean drillDownAble) {
		this.drillDownAble = drillDownAble;
	}
	

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public DashboardItemDTO getItem() {
		return item;
	}

	public void setItem(DashboardItemDTO item) {
		this.item = item;
	}
	
	public ResultSet getData()
	{
		return this.rs;
	}
	
	public void setData(ResultSet rs)
	{
		this.rs = rs;
	}
	
	
	/**
	 * Looks up the drill-down hint in bundle.ApplicationMessages for the given locale.
	 * ResourceBundle throws MissingResourceException if the bundle or the key is absent, so
	 * construction fails instead of leaving the hint null.
	 */
	public NewStyleChartBase(DashboardItemDTO dto, boolean initCall, Locale locale)
	{
		super(initCall, locale);
		
		ResourceBundle resourceBundle = ResourceBundle.getBundle("bundle.ApplicationMessages", locale); 
		
		drillDownHint = resourceBundle.getString("reporting_drilldown_message");
		
		setItem(dto);
	}
	
	/**
	 * Checks each position in turn. Tab and Preview call the preview attributes directly, and Edit
	 * and Print reach the same method through their own wrappers, so all four positions end up
	 * with identical attributes.
	 */
	protected void setCustomAttributes()
	{
		if (getItem().getChartPosition().equals(ChartPosition.Tab))
		{
			setPreviewCustomAttributes();
		}
		if (getItem().getChartPosition().equals(ChartPosition.Preview))
		{
			setPreviewCustomAttributes();
		}
		if (getItem().getChartPosition().equals(ChartPosition.Edit))
		{
			setEditCustomAttributes();
		}
		if (getItem().getChartPosition().equals(ChartPosition.Print))
		{
			setPrintCustomAttributes();
		}
	
	}
	
	private void setPrintCustomAttributes()
	{
		setPreviewCustomAttributes();
	}
	
	private void setEditCustomAttributes()
	{
		setPreviewCustomAttributes();
	}
	
	/**
	 * Attributes are set in sequence, so later calls override earlier ones. The final showValues
	 * is therefore decided by the multi-chart check and then by the Line/Column2D rule. For
	 * example, a single-series Pie2D ends with 1, and a single-series Column2D ends with 0.
	 */
	private void setPreviewCustomAttributes()
	{

		root.setAttribute("canvasLeftMargin", "40");	
		root.setAttribute("canvasRightMargin", "20");
	
		
		root.setAttribute("chartTopMargin", "5");
		root.setAttribute("chartBottomMargin", "5");
		root.setAttribute("chartRightMargin", "5");
		root.setAttribute("chartLeftMargin", "5");
		root.setAttribute("decimals", "3");
		root.setAttribute("defaultNumberScale", "");
		root.setAttribute("palette", "3");
		if ("Pie2D".equals(getItem().getSwfFile()))
		{
			root.setAttribute("showValues", "1");
			root.setAttribute("showLegend", "1");
			root.setAttribute("legendPosition", "RIGHT");
			root.setAttribute("showZeroPies", "0");
			root.setAttribute("showLabels", "0");
		}

		if (getItem().isMultiChart())
		{
			root.setAttribute("showValues", "0");
		}
		else
		{
			root.setAttribute("showValues", "1");
		}
		
		if ("Line".equals(getItem().getSwfFile()) || "Column2D".equals(getItem().getSwfFile()))
		{
			root.setAttribute("showValues", "0");
		}
		root.setAttribute("showBorder", "1");
		root.setAttribute("plotGradientColor", "");
		root.setAttribute("maxLabelWidthPercent", "30");
		root.setAttribute("setAdaptiveYMin", "0");
		root.setAttribute("placeValuesInside", "1");
		root.setAttribute("labelDisplay", "Rotate");
		root.setAttribute("slantLabels", "1");
		// numberScaleValue lists successive multipliers that pair with numberScaleUnit. With
		// "1,1024,1024,1024" a value moves from bytes to KB at 1024, and to MB at 1024 × 1024.
		if (this.getScaleUnit() == 1)
		{
			root.setAttribute("yAxisName", getyAxisName() == null ?"Message size":getyAxisName());
			root.setAttribute("numberScaleValue", "1,1024,1024,1024");
			root.setAttribute("numberScaleUnit", "bytes,KB,MB,GB");
			
		}
		else if (getScaleUnit() == 3)
		{
			root.setAttribute("yAxisName", getyAxisName() == null ?"Incidents":getyAxisName());
			
		}
		else if (getScaleUnit() == 2)
		{
			root.setAttribute("yAxisName", getyAxisName() == null ?"Messages":getyAxisName());
			root.setAttribute("numberScaleValue", "1000,1000,1000");
			root.setAttribute("numberScaleUnit", "K ,M ,G ");
			
		}
		else if (getScaleUnit() == 4)
		{
			// For percentages both axis names fall back to empty strings, and values get a "%"
			// suffix.
			root.setAttribute("yAxisName", getyAxisName() == null ?"":getyAxisName());
			root.setAttribute("xAxisName", getxAxisName() == null ?"":getxAxisName());
			root.setAttribute("numberSuffix", "%");
			
		}
	}

	/**
	 * A compact variant of the attributes. Pie2D gets 2 decimals, only MSCombiDY2D shows a legend,
	 * and labels are hidden for render types 0 and 1.
	 */
	private void setTabCustomAttributes()
	{
		root.setAttribute("chartTopMargin", "5");
		root.setAttribute("chartBottomMargin", "5");
		root.setAttribute("chartRightMargin", "5");
		root.setAttribute("chartLeftMargin", "5");
		root.setAttribute("showBorder", "1");
		if ("Pie2D".equals(getItem().getSwfFile()))
		{
			root.setAttribute("decimals", "2");
		}
		else
		{
			root.setAttribute("decimals", "3");
		}
		root.setAttribute("defaultNumberScale", "");
		
		root.setAttribute("palette", "3");
		root.setAttribute("showValues", "0");
		if ("MSCombiDY2D".equals(getItem().getSwfFile()))
		{
			root.setAttribute("showLegend", "1");
		}
		else
		{
			root.setAttribute("showLegend", "0");
		}
		if ((getItem().getRenderType() == 0) || (getItem().getRenderType() == 1))
		{
			root.setAttribute("showLabels", "0");
		}
		else
		{
			root.setAttribute("showLabels", "1");
		}
		root.setAttribute("plotGradientColor", "");
		if (this.getScaleUnit() == 1)
		{
			root.setAttribute("numberScaleValue", "1,1024,1024,1024");
			root.setAttribute("numberScaleUnit", "bytes,KB,MB,GB");
		}
		else if (getScaleUnit() == 3)
		{
			// number only: no scale attributes
		}
		else if (getScaleUnit() == 2)
		{
			root.setAttribute("numberScaleValue", "1000,1000,1000");
			root.setAttribute("numberScaleUnit", "K ,M ,G ");
		}
		else if (getScaleUnit() == 4)
		{
			root.setAttribute("numberSuffix", "%");
		}
	}
	
	

	/**
	 * Creates the chart object matching the chart id of the given dashboard item.
	 */
	public static NewStyleChartBase getChart(DashboardItemDTO dto, boolean initCall, Locale locale)
	{
		// Tests the chart id against each literal in turn and returns on the first match. Because
		// equals is called on the literal, a null id does not throw here. It falls through to the
		// exception at the end, just like an unknown id.
		NewStyleChartBase chart = null;
		String chartID = dto.getChartId();
		
		if ("bw_saved_history".equals(chartID))
		{
			chart = new BwSavedChart(dto, initCall, locale);
			return chart;
		}
		if ("conn_sum".equals(chartID))
		{
			chart = new ConnSumChart(dto, initCall, locale);
			return chart;
		}		
		if ("saas_pre_flt_sum".equals(chartID))
		{
			chart = new SaasPreFltSumChart(dto, initCall, locale);
			return chart;
		}		
		if ("saas_pre_flt_size_sum".equals(chartID))
		{
			chart = new SaasPreFltSizeSumChart(dto, initCall, locale);
			return chart;
		}

		if ("avg_msg_in_work_q".equals(chartID))
		{
			chart = new AvgMsgInWorkQChart(dto, initCall, locale);
			return chart;
		}
		if ("data_usg_ind_severity".equals(chartID))
		{
			chart = new DataUsgIndSeverityChart(dto, initCall, locale);
			return chart;
		}
		if ("data_usg_ply_top5".equals(chartID))
		{
			chart = new DataUsgPlyChart(dto, initCall, locale);
			return chart;
		}
		if ("in_com_dom_msg_vol_top5".equals(chartID))
		{
			chart = new InComDomMsgVolChart(dto, initCall, locale);
			return chart;
		}
		if ("in_com_dom_msg_size_top5".equals(chartID))
		{
			chart = new InComDomMsgSizeChart(dto, initCall, locale);
			return chart;
		}		
		if ("in_com_sum".equals(chartID))
		{
			chart = new InComSumChart(dto, initCall, locale);
			return chart;
		}
		if ("out_go_sum".equals(chartID))
		{
			chart = new OutGoSumChart(dto, initCall, locale);
			return chart;
		}
		if ("rcpt_msg_vol_top5".equals(chartID))
		{
			chart = new RcptMsgVolChart(dto, initCall, locale);
			return chart;
		}		
		if ("rcpt_msg_size_top5".equals(chartID))
		{
			chart = new RcptMsgSizeChart(dto, initCall, locale);
			return chart;
		}		
		if ("send_msg_size_top5".equals(chartID))
		{
			chart = new SendMsgSizeChart(dto, initCall, locale);
			return chart;
		}
		if ("send_msg_vol_top5".equals(chartID))
		{
			chart = new SendMsgVolChart(dto, initCall, locale);
			return chart;
		}
		
		if ("blk_internal_addr_top5".equals(chartID))
		{
			chart = new BlkInternalAddrChart(dto, initCall, locale);
			return chart;
		}
		
		if ("in_com_url_sum".equals(chartID))
		{
			chart = new IncomingUrlPercentageChart(dto, initCall, locale);
			return chart;
		}
		
		if ("out_go_url_sum".equals(chartID))
		{
			chart = new OutgoingUrlPercentageChart(dto, initCall, locale);
			return chart;
		}
		
		if ("in_com_url_cat".equals(chartID))
		{
			chart = new IncomingUrlClassificationChart(dto, initCall, locale);
			return chart;
		}
		
		if ("out_go_url_cat".equals(chartID))
		{
			chart = new OutgoingUrlClassificationChart(dto, initCall, locale);
			return chart;
		}
		
		if ("inbound_throughput".equals(chartID))
		{
			chart = new InboundThroughputChart(dto, initCall, locale);
			return chart;
		}
		
		if ("outbound_throughput".equals(chartID))
		{
			chart = new OutboundThroughputChart(dto, initCall, locale);
			return chart;
		}
		if ("outbound_encryption_sum".equals(chartID))
		{
			chart = new OutboundEncryptionChart(dto, initCall, locale);
			return chart;
		}	
	
		// Inbound Top 5 Senders and Message Volume by Direction
		if ("in_sender_sum".equals(chartID))
		{
			chart = new TopInboundSendersChart(dto, initCall, locale);
			return chart;
		}	
        
        if ("msg_direction_vol_sum".equals(chartID))
		{
			chart = new MessageVolumeByDirectionChart(dto, initCall, locale);
			return chart;
		}	
		// Inbound Spam and Bulk chart
        if ("in_spam_vol_sum".equals(chartID))
		{
			chart = new InboundSpamVolumeChart(dto, initCall, locale);
			return chart;
		}	
        if ("in_spam_pct_sum".equals(chartID))
		{
			chart = new InboundSpamPercentChart(dto, initCall, locale);
			return chart;
		}
		// Inbound Virus and Bulk chart
        if ("in_virus_vol_sum".equals(chartID))
		{
			chart = new InboundVirusVolumeChart(dto, initCall, locale);
			return chart;
		}	
        if ("in_commercial_vol_sum".equals(chartID))
		{
			chart = new InboundBulkVolumeChart(dto, initCall, locale);
			return chart;
		}	
		// Outbound SPAM and Virus chart
		if ("out_spam_vol_sum".equals(chartID))
		{
			chart = new OutboundSpamVolumeChart(dto, initCall, locale);
			return chart;
		}
		
		if ("out_virus_vol_sum".equals(chartID))
		{
			chart = new OutboundVirusVolumeChart(dto, initCall, locale);
			return chart;
		}		
		
		if ("in_virus_pct_sum".equals(chartID))
		{
			chart = new InboundVirusPercentChart(dto, initCall, locale);
			return chart;
		}

		if ("in_commercial_pct_sum".equals(chartID))
		{
			chart = new InboundBulkPercentChart(dto, initCall, locale);
			return chart;
		}	
		
		if ("out_spam_pct_sum".equals(chartID))
		{
			chart = new OutboundSpamPercentChart(dto, initCall, locale);
			return chart;
		}	
		
		if ("out_virus_pct_sum".equals(chartID))
		{
			chart = new OutboundVirusPercentChart(dto, initCall, locale);
			return chart;
		}	
		
		if ("in_msg_type_vol_sum".equals(chartID))
		{
			chart = new InboundVolumeByTypeChart(dto, initCall, locale);
			return chart;
		}	
		if ("out_msg_type_vol_sum".equals(chartID))
		{
			chart = new OutboundVolumeByTypeChart(dto, initCall, locale);
			return chart;
		}	
		if ("out_opportunistic_TLS_vol_sum".equals(chartID))
		{
			chart = new OpportunisticTlsChart(dto, initCall, locale);
			return chart;
		}			
		if ("mandatory_TLS_domain_sum".equals(chartID))
		{
			chart = new TopMandatoryTlsDomainChart(dto, initCall, locale);
			return chart;
		}			
		if ("failed_mandatory_TLS_domain_sum".equals(chartID))
		{
			chart = new TopMandatoryTlsFailChart(dto, initCall, locale);
			return chart;
		}
		
		/******** Advanced Threat Chart *****************/
		//Threatscope	Top Malicious File Types View
		if ("ts_attached_filetype_sum".equals(chartID))
		{
			chart = new ThreatScopeMaliciousFileTypeChart(dto, initCall, locale);
			return chart;
		}
		//Threat Protection	Top Malicious File Types View
		if ("tp_attached_filetype_sum".equals(chartID))
		{
			chart = new ThreatProtectionMaliciousFileTypeChart(dto, initCall, locale);
			return chart;
		}
		if ("in_ts_sum".equals(chartID))
		{
			chart = new ThreatScopeVolumeChart(dto, initCall, locale);
			return chart;
		}
		if ("in_tp_sum".equals(chartID))
		{
			chart = new ThreatProtectionVolumeChart(dto, initCall, locale);
			return chart;
		}
		if ("ts_top_attachement_sum".equals(chartID))
		{
			chart = new TopMaliciousFileVolumeChart(dto, initCall, locale);
			return chart;
		}
		
		if ("tp_top_attachement_sum".equals(chartID))
		{
			chart = new TopThreatProtectionMaliciousFileVolumeChart(dto, initCall, locale);
			return chart;
		}
		if ("ts_top_rcpt_sum".equals(chartID))
		{
			chart = new ThreatScopeTopRcptVolumeChart(dto, initCall, locale);
			return chart;
		}
		if ("tp_top_rcpt_sum".equals(chartID))
		{
			chart = new ThreatProtectionTopRcptVolumeChart(dto, initCall, locale);
			return chart;
		}	
		
		//For Chart Phishing
		//Top 5 Targeted Topics(%)
		if ("phs_topic_topn".equals(chartID))
		{
			chart = new PhishingTopTopicVolumeChart(dto, initCall, locale);
			return chart;
		}	
		//For Chart Phishing
		//Top 5 Targeted Users(Clicked)
		if ("phs_clkd_topn".equals(chartID))
		{
			chart = new PhishingTopClickedVolumeChart(dto, initCall, locale);
			return chart;
		}	
		
		// Reached for any id that no branch above recognizes.
		throw new RuntimeException("Invalid charID value: " + chartID);
	}
	
	
	
	

	
	
	/**
	 * Returns today's date as yyyy-MM-dd. getSuffix uses it as the later bound of the date range.
	 */
	private String getFirstDate()
	{
		//for default date
		return getFormattedDate(new Date());
	}
	
	/**
	 * Goes back one day more than the slice: "7" gives today minus 8 days, "30" gives today minus
	 * 31, and any other slice gives today. getSuffix uses the result as the earlier bound.
	 */
	private String getLastDate()
	{
		int lastday = 0;
		if (getItem() == null)
		{
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		if ("7".equals(getItem().getTimeSlice()))
		{
			lastday = 8;
		}
		else if ("30".equals(getItem().getTimeSlice()))
		{
			lastday = 31;
		}
		else
		{
			lastday = 0;
		}
		
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_YEAR, -lastday);

		return getFormattedDate(today.getTime());
	}
	
	private String getFormattedDate(Date date)
	{
		// Builds a new formatter on each call, because SimpleDateFormat instances are not
		// thread-safe.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		return formater.format(date);
	}
	
	/**
	 * Number of day labels the daily builders produce: 7 or 30, or 0 for any other slice, which
	 * gives an empty daily axis.
	 */
	private int getDaysInterval()
	{
		if ("7".equals(getItem().getTimeSlice()))
		{
			return 7;
		}
		else if ("30".equals(getItem().getTimeSlice()))
		{
			return 30;
		}
		return 0;
	}
	
	/**
	 * Shared start of the exec statement text. getSuffix supplies the quoted date arguments that
	 * follow the procedure name.
	 */
	protected String getPrefix()
	{
		return "exec usp_esg_dsb_";
	}
	
	/**
	 * Slice "0" yields one quoted date, today. Any other slice yields a start and an end date. For
	 * slice "7" run on day D, the result is 'D-8','D'.
	 */
	protected String getSuffix()
	{
		if (getItem() == null)
		{
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		if ("0".equals(getItem().getTimeSlice()))
		{
			return "'" + getFirstDate() + "'";
		}
		else
		{
			return "'" + getLastDate() + "','" + getFirstDate() + "'";
		}
	}
	
	
	/**
	 * Maps the chosen page to the upper bound of a five-label window: "0"→5, "5"→10, "10"→15,
	 * "15"→20, and anything else, including null, →5. buildDataType keeps the labels at indexes
	 * from this value minus 5 up to, but not including, this value.
	 */
	protected int getTopNValue()
	{
		if ("0".equals(getItem().getTopN()))
		{
			return 5;
		}
		else if ("5".equals(getItem().getTopN()))
		{
			return 10;
		}
		else if ("10".equals(getItem().getTopN()))
		{
			return 15;
		}
		else if ("15".equals(getItem().getTopN()))
		{
			return 20;
		}
		return 5;
		
	}
	
	/**
	 * StackedArea2D charts get "0" as their default value, and all other chart types get an empty
	 * string.
	 */
	protected String getDefaultValue()
	{
		if ("StackedArea2D".equals(getItem().getSwfFile()))
		{
			return "0";
		}
		return "";
	}
	
	/**
	 * Current hour, 0 to 23, in the default time zone. Hourly builders fill hours up to and
	 * including this one and leave the later hours blank.
	 */
	protected int getHour()
	{
		Calendar ca = Calendar.getInstance();
		return ca.get(Calendar.HOUR_OF_DAY);
	}
	
	private void setChartAttribute(int categoryNum, int seriesNum)
	{
		setEditPositionAttribute(categoryNum, seriesNum);	
		
	}
	
	/**
	 * Sets labelStep to 3 when there are more than 9 categories. Stacked charts also get
	 * interactiveLegend set to 0.
	 */
	protected void setEditPositionAttribute(int categoryNum, int seriesNum)
	{
		if (categoryNum > 9)
		{
			root.setAttribute("labelStep", "3"); 
		}
		
		if ("StackedArea2D".equals(getItem().getSwfFile()) || "StackedColumn2D".equals(getItem().getSwfFile()))
		{
			root.setAttribute("interactiveLegend", "0");
		}
		
	}
	
	protected void setChartAttribute(int labelNum)
	{	
		setEditPositionAttribute(labelNum);
	}
	
	/**
	 * The single-series threshold is higher: labelStep becomes 3 only above 15 labels.
	 */
	protected void setEditPositionAttribute(int labelNum)
	{
		if (labelNum > 15)
		{
			root.setAttribute("labelStep", "3");
		}
	}
	
	
	
	/**
	 * Describes the result set columns for multiple series or single series charts.
	 */
	public ResultSetColumnInfo getResultSetColumnInfo()
	{
		// Positions are JDBC column indexes starting at 1, and the types select a case in
		// getDataFromDatabaseRow (1 string, 2 long, 3 date label). Multi-series rows carry label
		// and id in column 1, series in column 2, and value in column 3. Single-series rows only
		// move the value to column 2. Render type 2 leaves the label type at the
		// ResultSetColumnInfo default.
		ResultSetColumnInfo info = new ResultSetColumnInfo();
		if (getItem().isMultiChart())
		{
			info.setLabelPos(1);
			if (getItem().getRenderType() == 0)
			{
				info.setLabelType(1);
			}
			else if (getItem().getRenderType() == 1)
			{
				info.setLabelType(3);
			}
			info.setSeriesPos(2);
			info.setSeriesType(1);
			info.setValuePos(3);
			info.setValueType(2);
			info.setIdPos(1);
			info.setIdType(1);

			return info;
		}
		
		if (getItem().getRenderType() == 0)
		{
			info.setLabelType(1);
		}
		else if (getItem().getRenderType() == 1)
		{
			info.setLabelType(3);
		}
		info.setValuePos(2);

		return info;
	}
	
	/**
	 * Without drill-down data, render type 0 pads hours up to now, render type 1 pads days over
	 * the slice, and any other render type throws. With drill-down data the full day 0:00 to 23:00
	 * is always built, whatever the render type.
	 */
	private MultiSeriesData dataFilter(MultiSeriesData data)
	{
		MultiSeriesData ret = new MultiSeriesData();
		
		if (getItem().getDrillDownData() == null)
		{
			if (getItem().getRenderType() == 0)
			{
				ret = buildDataHourly(data, getHour());
			}
			else if (getItem().getRenderType() == 1)
			{
				ret = buildDataDaily(data, getDaysInterval());
			}
			else
			{
				throw new RuntimeException("Illegal render type:" + getItem().getRenderType());
			}
		}
		else
		{
			ret = buildDataHourly(data, 23);
		}
		// The builders return new objects that have only data and categories, so series names,
		// colors and category ids are copied back from the parsed input.
		ret.setSeriesList(data.getSeriesList());
		ret.setSeriesMap(data.getSeriesMap());
		ret.setSeriesColor(data.getSeriesColor());
		ret.setCategoryIdMap(data.getCategoryIdMap());
		return ret;
		
	}
	/**
	 * Looks up rows under plain hour keys ("0" to "23") and writes categories as "H:00". Missing
	 * hours or series get "0" up to the given hour, and later hours get "" so nothing is plotted
	 * past now. Example with hour 14: 0:00 to 14:00 carry values, and 15:00 to 23:00 are blank,
	 * giving 24 categories.
	 */
	private MultiSeriesData buildDataHourly(MultiSeriesData data, int hour)
	{
		int counter = 0;
		MultiSeriesData ret = new MultiSeriesData();
		
		List<String> seriesList = data.getSeriesList();
		for(int i=0; i<= hour; i++)
		{
			if (data.getData().containsKey(i + ""))
			{
				Map<String, String> item = data.getData().get(i + "");
				for (String series: seriesList)
				{
					String value = item.get(series) == null ? "0":item.get(series);
					ret.addData(i+":00", series, value, data.getCategoryIdMap().get(i+":00"));
				}
			}
			else
			{
				for (String series: seriesList)
				{
					String value = "0";
					ret.addData(i+":00", series, value, data.getCategoryIdMap().get(i+":00"));
				}
			}
			ret.getCategoryList().add(i+":00");
			counter++;
		}
		
		// Continues from the first hour past the cutoff, so the axis always ends at 23:00 whenever
		// hour is at most 23.
		for(; counter < 24; counter++)
		{
			for (String series: seriesList)
			{
				String value = "";
				ret.addData(counter + ":00", series, value, data.getCategoryIdMap().get(counter+":00"));
			}
			ret.getCategoryList().add(counter+":00");
		}
		
		return ret;
	}
	
	
	/**
	 * Starts daysInterval days before today and steps forward one day, so today itself is
	 * excluded. With an interval of 7 run on day D, the labels run from D-7 to D-1. Labels come
	 * from formatLabel, the same method that builds date labels in getDataFromDatabaseRow, so the
	 * lookup keys match the parsed rows.
	 */
	private MultiSeriesData buildDataDaily(MultiSeriesData data, int hour)
	{
		MultiSeriesData ret = new MultiSeriesData();
		
		List<String> seriesList = data.getSeriesList();
		
		int daysInterval = getDaysInterval();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		
		calendar.add(Calendar.DAY_OF_MONTH, - daysInterval);
		
		for(int i=0; i< daysInterval; i++)
		{
			String category = formatLabel(calendar.getTime());
			
			if (data.getData().containsKey(category))
			{
				Map<String, String> item = data.getData().get(category);
				for (String series: seriesList)
				{
					String value = item.get(series) == null ? "0":item.get(series);
					ret.addData(category, series, value,data.getCategoryIdMap().get(category));
				}
			}
			else
			{
				for (String series: seriesList)
				{
					String value = "0";
					ret.addData(category, series, value, data.getCategoryIdMap().get(category));
				}
			}
			ret.getCategoryList().add(category);
			
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			
		}
		return ret;
	}

	/*
	 * Single sereis 
	 */
	private SingleSeriesData dataFilter(SingleSeriesData data)
	{
		SingleSeriesData ret = new SingleSeriesData();
		
		if (getItem().getDrillDownData() == null)
		{
			if (getItem().getRenderType() == 0)
			{
				ret = buildDataHourly(data, getHour());
			}
			else if (getItem().getRenderType() == 1)
			{
				ret = buildDataDaily(data, getDaysInterval());
			}
			else if (getItem().getRenderType() == 2)
			{
				ret = buildDataType(data);
			}
			else
			{
				throw new RuntimeException("Illegal render type:" + getItem().getRenderType());
			}
		}
		else
		{
			if (getItem().getRenderType() == 0)
			{
				ret = buildDataHourly(data, 23);
			}
			else if (getItem().getRenderType() == 1)
			{
				ret = buildDataDaily(data, getDaysInterval());
			}
			else if (getItem().getRenderType() == 2)
			{
				ret = buildDataType(data);
			}
			else
			{
				throw new RuntimeException("Illegal render type:" + getItem().getRenderType());
			}
		}

		ret.setLabelIdMap(data.getLabelIdMap());
		ret.setLabelsColor(data.getLabelsColor());
		return ret;
		
	}
	
	
	
	/**
	 * Without topN, the result is whatever customizeLabel returns, with values looked up by label.
	 * With topN, a new object keeps only one five-label window. Example: topN "5" gives a bound of
	 * 10, so indexes 5 to 9 are kept. With seven labels, only indexes 5 and 6 remain, and two " "
	 * labels pad the window back to five bars.
	 */
	private SingleSeriesData buildDataType(SingleSeriesData data)
	{
		SingleSeriesData ret = customizeLabel(data); 
		
		if (isTopNType())
		{
			int i = 0;
			int j = 0;
			ret = new SingleSeriesData();
			ret.setLabelsColor(data.getLabelsColor());
			ret.setLabelIdMap(data.getLabelIdMap());
			for (String label: data.getLabels())
			{
				if (j >= ((getTopNValue() - 5)) && j< getTopNValue())
				{
					ret.addLabel(label);
					i++;
				}
				j++;
			}
			// An empty window returns with no labels and no values.
			if (i == 0)
			{
				return ret;
			}
			while (i < 5)
			{
					ret.addLabel(" ");
					i++;
			}
		}
		
		// Every kept label gets its value, or "" when the input has none, which covers the padding
		// labels.
		Map<String, String> labelValueMap = data.getLabelValue();
		for (String label: ret.getLabels())
		{
			if (labelValueMap.containsKey(label))
			{
				ret.getLabelValue().put(label, labelValueMap.get(label));
			}
			else
			{
					ret.getLabelValue().put(label, "");
			}
		}

		return ret;
	}
	
	
	/**
	 * Same hour padding as the multi-series builder, with one value per label: "0" for missing
	 * hours up to the cutoff, and "" after it.
	 */
	private SingleSeriesData buildDataHourly(SingleSeriesData data, int hour)
	{
		int counter = 0;
		SingleSeriesData ret = new SingleSeriesData();
		
		for(int i=0; i<= hour; i++)
		{
			if (data.getLabelValue().containsKey(i + ""))
			{
				String value = data.getLabelValue().get(i + "");
				ret.addLabelValue(i+":00", value);
			}
			else
			{
				ret.addLabelValue(i+":00", "0");
			}
			ret.getLabels().add(i+":00");
			counter++;
		}
		
		for(; counter < 24; counter++)
		{
			ret.addLabelValue(counter+":00", "");
			ret.getLabels().add(counter+":00");
		}
		
		return ret;
	}
	
	/**
	 * Same day window as the multi-series builder: daysInterval labels from D minus the interval
	 * up to yesterday, with "0" for missing days.
	 */
	private SingleSeriesData buildDataDaily(SingleSeriesData data, int hour)
	{
		SingleSeriesData ret = new SingleSeriesData();
		
		int daysInterval = getDaysInterval();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		
		calendar.add(Calendar.DAY_OF_MONTH, - daysInterval);
		
		for(int i=0; i< daysInterval; i++)
		{
			String label = formatLabel(calendar.getTime());
			if (data.getLabelValue().containsKey(label))
			{
				String value = data.getLabelValue().get(label);
				ret.addLabelValue(label, value);
			}
			else
			{
				ret.addLabelValue(label, "0");
			}
			ret.getLabels().add(label);
			
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			
		}
		return ret;
	}
	
	/*
	 * 	Adjusts the maximum value of the Y-axis:
	 * 	a maximum of 1 or less fixes the axis at 1, percentages above 75 go up to 100,
	 * 	line charts get 20% headroom
	 */
	private void setYAxisMaxValue(long maxValue)
	{
		// maxValue is the largest point or stacked total from renderChart. At 1 or below the axis
		// is fixed at 1 with no division lines, so an all-zero chart still draws a scale.
		if (maxValue <= 1)
		{
			root.setAttribute("yAxisMaxValue", "1");
			root.setAttribute("adjustDiv", "0");
			root.setAttribute("numDivLines", "0");
			root.setAttribute("yAxisValueDecimals", "0");
			
		}
		else
		{		
			// For percentages the method returns early, so the Line headroom below never applies.
			// Below 76 the axis is left to the chart.
			if (getScaleUnit() == 4)
			{
				if (maxValue > 75)
				{
					root.setAttribute("yAxisMaxValue", "100");
				}
				return ;
			}			
			if ("Line".equals(getItem().getSwfFile()))
			{
				// The maximum is multiplied as a double and concatenated. For example, a maximum
				// of 50 becomes "60.0".
				root.setAttribute("yAxisMaxValue", (maxValue * 1.2) + "");
				root.setAttribute("adjustDiv", "0");
				root.setAttribute("numDivLines", "4");
			}
			return ;
		}
	}
	
	/*
	 * This is a request entry
	 */
	public String getOutput()
	{
		// Steps run in a fixed order: parse, subclass hook, padding, merge, render. The hook
		// therefore sees raw rows, and the merge counts the padded categories. Attributes and the
		// y-axis maximum are set after rendering, and outputXML serializes the result.
		if (getItem() == null)
		{
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		long maxValue = 0;
		if (getItem().isMultiChart())
		{
			MultiSeriesData chartData = parseMultiSeries(getResultSetColumnInfo());
		
			chartData = customizeSeries(chartData);
			chartData = dataFilter(chartData);
			// The merge can return a different object, so its result replaces chartData before
			// rendering.
			chartData = autoAdjust(chartData);
	
			maxValue = renderChart(chartData);
		}
		else
		{
			SingleSeriesData chartData = new SingleSeriesData();
			// Scale unit 4 reads a total column and stores rounded percentages instead of raw
			// values.
			if (getScaleUnit() == 4)
			{
				chartData = parseSinglePercentageSeries(getResultSetColumnInfo());
			}
			else
			{
				chartData= parseSingleSeries(getResultSetColumnInfo());
			}
			
			chartData = customizeLabel(chartData);
			chartData = dataFilter(chartData);			
			// The single-series variant returns nothing, and the data passes to rendering
			// unchanged.
			autoAdjust(chartData);
			maxValue = renderChart(chartData);
		}

		setCustomAttributes();
		
		setYAxisMaxValue(maxValue);
		
		return outputXML(); 
	}
	/*
	 * Default behavior is nothing happened
	 * 
	 */

	private void autoAdjust(SingleSeriesData chartData)
	{

	}
	/*
	 * We see how many data array we have for multiple series
 	 * Currently we only support maximal 56 data array
	 */
	private MultiSeriesData autoAdjust(MultiSeriesData chartData)
	{
		int categoryNum = chartData.getCategoryList().size();
		int seriesNum = chartData.getSeriesList().size();
		String chartType = getItem().getSwfFile();
		int maxNum = 56;
		// Example: 24 hourly categories and 3 series give 72 points, which is over 56.
		// maxCategoryNum is 56 / 3 = 18, and sizeOfCategory is 24 / 18 = 1, rounded up to 2
		// because of the remainder 6. Pairs of hours merge into 12 categories such as "0:00-1:00",
		// giving 36 points. With zero series the product is 0, so the division is never reached.
		if ((categoryNum * seriesNum) > maxNum)
		{
			// Stacked charts are returned unmerged, whatever their size.
			if ("StackedArea2D".equals(chartType) || "StackedColumn2D".equals(chartType))
			{
				return chartData;
			}
			setDrillDownAble(false);
			setHasAdjusted(true);
			int maxCategoryNum = maxNum /seriesNum;
			MultiSeriesData ret = new MultiSeriesData();
			int sizeOfCategory = categoryNum / maxCategoryNum;
			if (categoryNum % maxCategoryNum != 0)
			{
				sizeOfCategory++;
			}
			int pointer = 0;
			int counter = 0;
			String categoryNm = "";
			
			// Running sum for each series within the current group. It starts at "", and each
			// flush resets it to "".
			Map<String, String> data = new HashMap<String, String>();
			for (String seires: chartData.getSeriesList())
				{
					data.put(seires, "");
				}
			
			for(String category: chartData.getCategoryList())
			{
				if (pointer == 0)
				{
					categoryNm = category;
					
				}
				Map<String, String> item = chartData.getData().get(category);
				for (String seires: chartData.getSeriesList())
				{
					// For charts other than MSLine, blanks count as 0 and are summed. For MSLine,
					// blank values are skipped, so a group made only of future hours stays "" and
					// remains a gap.
					if (!getItem().getSwfFile().equals("MSLine"))
					{
						long value = Long.parseLong("".equals(item.get(seires)) ? "0" : item.get(seires));
						long oldValue = Long.parseLong("".equals(data.get(seires)) ? "0" : data.get(seires));
						long newValue = oldValue + value;
						data.put(seires, newValue + "");
					}
					else
					{
						if (!"".equals(item.get(seires)))
						{
							long value = Long.parseLong(item.get(seires));
							long oldValue = Long.parseLong("".equals(data.get(seires)) ? "0" : data.get(seires));
							long newValue = oldValue + value;
							data.put(seires, newValue + "");						
						}

					}
				}
				counter ++;
				pointer++;
				
				// A group is written out when it reaches sizeOfCategory, or at the last category,
				// so the final group may be shorter.
				if ((pointer != sizeOfCategory) && (counter != chartData.getCategoryList().size()))
				{
					continue;
				}
				// A group of one category keeps its own label. Otherwise the first and last labels
				// are joined with "-".
				if (!categoryNm.equals(category))
				{
					categoryNm += "-" + category;
				}
				ret.getCategoryList().add(categoryNm);
				for (String seires: chartData.getSeriesList())
				{
					// Merged points get a null id, and the category id map is not copied to the
					// result.
					ret.addData(categoryNm, seires, data.get(seires), null);
					data.put(seires, "");
				}

				pointer = 0;
			}
			ret.setSeriesColor(chartData.getSeriesColor());
			ret.setSeriesList(chartData.getSeriesList());
            ret.setSeriesMap(chartData.getSeriesMap());
			return ret;
		}
		return chartData;
	}
	
	
	/**
	 * It is a utility method for parse multiple series result set
	 * 
	 * Customized parse method need to invoke customizeSeries method
	 * @param info
	 * @return
	 */
	public MultiSeriesData parseMultiSeries(ResultSetColumnInfo info)
	{
		// Reads every row, takes the label, series, value and id from the configured columns, and
		// maps the series name through info's series mapping when the mapping has that key.
		if (getData() == null)
		{
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());
		}
		
		MultiSeriesData data = new MultiSeriesData();
		try {
			while(getData().next())
			{
				String label = null;
				String series = null;
				String value = null;
				String id = null;
				
				label = getDataFromDatabaseRow(info.getLabelPos(), info.getLabelType());
				
				if (label != null)
				{
					label = label.trim();
					// Labels are trimmed, and "+" is replaced by its percent-encoded form %2B.
					label = label.replace("+", "%2B");
				}
				
				series = getDataFromDatabaseRow(info.getSeriesPos(), info.getSeriesType());
				
				
				value = getDataFromDatabaseRow(info.getValuePos(), info.getValueType());
				
				id = getDataFromDatabaseRow(info.getIdPos(),info.getIdType());
				
				if ((info.getSeriesMapping() != null) && (info.getSeriesMapping().containsKey(series)))
				{
					series = info.getSeriesMapping().get(series);
				}
				
				data.addData(label, series, value, id);
			}
		} 
		catch (Exception e) {
			   logger.error("Exception happen when build data: " + getItem(), e);
			   throw new SystemException(e);
		}
		finally
		{
			// Closes the result set whether parsing succeeded or not. A failure to close is only
			// logged, so it never replaces the original exception.
			try {
				if (getData() != null)
				{
					getData().close();				 	
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			} 
		}
		
		return data;
	}
	
	
	public SingleSeriesData parseSingleSeries(ResultSetColumnInfo info)
	{
		if (getData() == null)
		{
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());
		}
		
		// Records each row's label in order, together with the label's value and id. Trimming and
		// "+" encoding apply as in the multi-series parser.
		SingleSeriesData data = new SingleSeriesData();
		try {
			while(getData().next())
			{
				String label = null;
				String value = null;
				String id = null;
				
				label = getDataFromDatabaseRow(info.getLabelPos(), info.getLabelType());
				if (label != null)
				{
					label = label.trim();
					label = label.replace("+", "%2B");
				}
				
				data.addLabel(label);
				
				value = getDataFromDatabaseRow(info.getValuePos(), info.getValueType());
				data.addLabelValue(label, value);
				
				id = getDataFromDatabaseRow(info.getIdPos(),info.getIdType());
				
				data.addLabelId(label, id);
			}
		} 
		catch (Exception e) {
			   logger.error("Exception happen when build data: " + getItem(), e);
			   throw new SystemException(e);
		}
		finally
		{
			try {
				if (getData() != null)
				{
					getData().close();				 	
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			} 
		}
		
		return data;
	}
	
	public SingleSeriesData parseSinglePercentageSeries(ResultSetColumnInfo info)
	{
		if (getData() == null)
		{
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());
		}
		
		// Unlike the other parsers, labels here are neither trimmed nor encoded.
		SingleSeriesData data = new SingleSeriesData();
		try {
			while(getData().next())
			{
				String label = null;
				String value = null;
				String total = null;
				String id = null;
				
				label = getDataFromDatabaseRow(info.getLabelPos(), info.getLabelType());
				
				data.addLabel(label);
				
				value = getDataFromDatabaseRow(info.getValuePos(), info.getValueType());
				total = getDataFromDatabaseRow(info.getTotalPos(), info.getTotalType());
				
				// The percentage is rounded and stored as text. For example, value 3 with total 8
				// gives 300 / 8 = 37.5, which rounds to 38. A total of "0" yields 0.
				int percentage = 0;
				if (!total.equals("0"))
				{
					percentage = Math.round((100 * Float.valueOf(value)) / Float.valueOf(total));
				}
				data.addLabelValue(label, percentage + "");
				
				id = getDataFromDatabaseRow(info.getIdPos(),info.getIdType());
				
				data.addLabelId(label, id);
			}
		} 
		catch (Exception e) {
			   logger.error("Exception happen when build data: " + getItem(), e);
			   throw new SystemException(e);
		}
		finally
		{
			try {
				if (getData() != null)
				{
					getData().close();				 	
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			} 
		}
		
		return data;
	}
	
	protected String getDataFromDatabaseRow(int pos , int type) throws Exception
	{
		// Type 1 returns the string as read. Types 2 and 4 read numbers, and JDBC returns 0 for
		// SQL NULL. Type 3 turns dots into dashes, parses the result as yyyy-MM-dd, and relabels
		// it with formatLabel. Any other type throws, and the parse methods wrap the exception.
		switch (type) {
		case 1:
			return getData().getString(pos);
		case 2:
			return getData().getLong(pos) + "";
		case 3:
			String item = getData().getString(pos);
			item = item.replace(".", "-");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return formatLabel(sdf.parse(item));
		case 4:
			return getData().getInt(pos) + "";
		default:
			throw new Exception("Invalide position and type:" + pos + " and " + type);
		}
	}
	
	
	/**
	 * This is utility rendering method
	 * User may use this as utility to build up chart by themselves
	 * 
	 * @param data
	 */
	public  long renderChart(MultiSeriesData data)
	{
		// One dataSet per series is appended to root first, in series order. Each category then
		// adds one set to every dataSet, and the categories element is appended last.
		setChartAttribute(data.getCategoryList().size(), data.getSeriesList().size());

		Element categoriesElement = doc.createElement("categories");
		List<String> categories = data.getCategoryList();
		List<String> seriesSet = data.getSeriesList();

		Map<String, Element> elementMap = new HashMap<String, Element>();
		long ret = 0;
		
		for (String series: seriesSet)
		{
			Element dataSetElement = doc.createElement("dataSet");
			elementMap.put(series, dataSetElement);
            // The display name comes from the series map when present, otherwise from the series
            // key. Series without a color fall back to Blue[2].
            if (data.getSeriesMap().get(series) == null)
            {
                dataSetElement.setAttribute("seriesName", series);
            }
            else
            {
                dataSetElement.setAttribute("seriesName", data.getSeriesMap().get(series));
            }
			String color = data.getSeriesColor().get(series);
			if (color == null)
			{
				color =  DashboardUtil.Blue[2];
			}
			dataSetElement.setAttribute("color", color);
			root.appendChild(dataSetElement);
		}
		
		for (String category: categories)
		{
			Element categoryElement = doc.createElement("category");
			categoryElement.setAttribute("label", category);
			
			categoriesElement.appendChild(categoryElement);
			
			
			Map<String, String> item = data.getData().get(category);
			long totalValue = 0;
			for (String series: data.getSeriesList())
			{
				Element dataSetElement = elementMap.get(series);
				String value = item.get(series);
				Element subChild = doc.createElement("set");
				subChild.setAttribute("value", value);

				long longValue = 0;
				// Blank values count as 0, and decimals are truncated through double. For example,
				// "12.9" counts as 12.
				if (!value.contains("."))
				{
					longValue = "".equals(value) ? 0 : Long.parseLong(value);
				}
				else
				{

					longValue = (long) Double.parseDouble(value);
				}
				// The returned maximum depends on the chart type. Stacked charts use the
				// per-category sum: values 3 and 4 in one category give 7. Other charts use the
				// largest single value.
				if ("StackedArea2D".equals(getItem().getSwfFile()) || "StackedColumn2D".equals(getItem().getSwfFile()))
				{
					totalValue += longValue;
				}
				else if (longValue > totalValue)
				{
					totalValue = longValue;
				}
				// Links are added only outside Tab and Print, and tool texts only outside Preview
				// and Edit. Preview and Edit points therefore get a link only, and Tab and Print
				// points a tool text only. Points whose value is exactly "0" get neither.
				if (isDrillDownAble() && !("0".equals(value)) && !getItem().getChartPosition().equals(ChartPosition.Tab) && !getItem().getChartPosition().equals(ChartPosition.Print))
				{
					// Single quotes in the label and id become "|" before JavaScript escaping, and
					// a missing id becomes "".
					String id = data.getCategoryIdMap().get(category) == null? "" : data.getCategoryIdMap().get(category);
					subChild.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData(\""
							+ escapeJsString(category.replace("'","|"))
		                    + "\",\""
		                    + escapeJsString(id.replace("'", "|"))

		                    + "\");");
				}

				if (isDrillDownAble() && !("0".equals(value)) && !getItem().getChartPosition().equals(ChartPosition.Preview) && !getItem().getChartPosition().equals(ChartPosition.Edit))
				{

					StringBuffer sb = new StringBuffer();
					sb.append(category);
					sb.append(", " + series);
					sb.append(", " + value);
					
					sb.append("{br}" + drillDownHint);
					
					subChild.setAttribute("toolText", sb.toString());
				}

				dataSetElement.appendChild(subChild);
			}
			if (totalValue > ret)
			{
				ret = totalValue;
			}
			
		}
		root.appendChild(categoriesElement);
		return ret;
	}
	
	/**
	 * This is another utility rendering method for updating single series chart
	 * User may use this utilily method 
	 * 
	 * @param data
	 */
	public long renderChart(SingleSeriesData data)
	{		
		// Label-step attributes are applied before the empty check. Data without values adds no
		// set elements and returns 0.
		setChartAttribute(data.getLabels().size());
		long ret = 0L;
		if (!data.hasData())
		{
			return ret;
		}
		
		int i = 0;
		
		for(String label:data.getLabels())
		{
			Element child = doc.createElement("set");
			child.setAttribute("label", label);
			String value = data.getLabelValue().get(label);
			
			// Blank padding values are written as empty, skip parsing, and do not affect the
			// returned maximum. Every nonblank value gets showValue 0.
			if (!value.equals(""))
			{
				long longValue = 0;
				if (value.contains("."))
				{
					longValue = (long) Double.parseDouble(value);
				}
				else
				{
					
					longValue = Long.parseLong(value);
				}
				
				if (longValue > ret)
				{
					ret = longValue;
				}

				if (longValue != Long.parseLong("0"))
				{
					child.setAttribute("showValue", "0");
				}
				else
				{
					child.setAttribute("showValue", "0");
				}
			}
			child.setAttribute("value", value);
			
			// Uses the same position rules as the multi-series renderer: links outside Tab and
			// Print, tool texts outside Preview and Edit.
			if (isDrillDownAble() && !("0".equals(value)) && !getItem().getChartPosition().equals(ChartPosition.Tab) && !getItem().getChartPosition().equals(ChartPosition.Print))
			{
				
				String id = data.getLabelIdMap().get(label) == null? "" : data.getLabelIdMap().get(label);
				child.setAttribute("link", "JavaScript: isJavaScriptCall=true; detailData(\""
						+ escapeJsString(label.replace("'","|"))
	                    + "\",\""
	                    + escapeJsString(id.replace("'", "|"))
	                    + "\");");
				
			}
			
			if (isDrillDownAble() && !("0".equals(value)) && !getItem().getChartPosition().equals(ChartPosition.Preview) && !getItem().getChartPosition().equals(ChartPosition.Edit))
			{
				
				StringBuffer sb = new StringBuffer();
				sb.append(label);
				sb.append(", " + value);
				
				sb.append("{br}" + drillDownHint);
				
				child.setAttribute("toolText", sb.toString());
			}
			
			
			// TopN charts color points by position in Blue while the index stays within that
			// array, and later points get no color attribute.
			if (isTopNType())
			{
				if (i < DashboardUtil.Blue.length)
				{
					child.setAttribute("color", DashboardUtil.Blue[i]);
				}
			}
			else
			{
				// Otherwise the label's own color is used. When it is missing, non-pie charts use
				// Blue[2], and Pie2D uses standardColors by position. The fourth slice (index 3)
				// and indexes beyond the array get no color attribute.
				String color = data.getLabelsColor().get(label);
				if (color == null)
				{
					if (!getItem().getSwfFile().equals("Pie2D"))
					{
						color =  DashboardUtil.Blue[2];
						child.setAttribute("color", color); 
					}
					else
					{
						if (i != 3)
						{		
							if (i < DashboardUtil.standardColors.length)
							{
								color =  DashboardUtil.standardColors[i];
								child.setAttribute("color", color); 
							}
						}
					}
				}
				else
				{
					child.setAttribute("color", color); 
				}

			}
			
			
			
			root.appendChild(child);
			i++;
		}
		

		
		if (getCaption() != null)
		{
			root.setAttribute("caption", getCaption());
		}
		return ret;
	}
	
	/**
	 * This method is empty body
	 * Extends class may implement
	 * @param data
	 * @return
	 */
	public MultiSeriesData customizeSeries(MultiSeriesData data)
	{
		// getOutput calls this after parsing and before padding. An override must keep each
		// category's data complete for every series in the series list, because the builders read
		// values by series key.
		return data;
	}
	
	/**
	 * This method is empty body
	 * Extends class may implement
	 * @param data
	 * @return
	 */
	public SingleSeriesData customizeLabel(SingleSeriesData data)
	{
		// getOutput calls this before padding, and buildDataType calls it again on the padded data
		// for render type 2.
		return data;
	}
	
	private static String escapeJsString(String value)
	{
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray())
		{
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\r': sb.append("\\r"); break;
			case '\n': sb.append("\\n"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
