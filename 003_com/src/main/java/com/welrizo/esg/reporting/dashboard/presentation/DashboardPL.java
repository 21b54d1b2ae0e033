/*
 * Builds the reporting dashboard's tabs and charts for the presentation layer and converts them to
 * and from stored JSON. getDashboardDefaults is a catalog that turns each chart id into a fully
 * configured DashboardItemDTO: title and help keys, chart type options, time slice, topN, time
 * periods and drill-down flags. The id arrays decide which of those items each default tab opens.
 * getDashboardData loads the saved tabs from the reporting facade, creates the default tabs when
 * none exist, and adds or drops the RiskVision tab to match the subscription. It then gives every
 * tab the full closed-chart catalog and rebuilds its open charts from JSON. saveDashboardData goes
 * the other way, writing each tab's open charts as JSON through reflection before passing the tabs
 * back to the facade.
 */
package com.welrizo.esg.reporting.dashboard.presentation;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.device.facade.DeviceFacade;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;
import com.welrizo.esg.common.setting.system.facade.SystemSettingFacade;
import com.welrizo.reporting.dashboard.dto.ChartPosition;
import com.welrizo.reporting.dashboard.dto.ChartTypeOptions;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;
import com.welrizo.reporting.dashboard.dto.TimePeriodOptions;
import com.welrizo.reporting.dashboard.facade.ReportingBasicFacade;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.richfaces.json.JSONArray;
import org.richfaces.json.JSONObject;

/**
 * Holds no per-user state of its own besides the three injected facades, so every catalog and
 * conversion method is static and only the facade-backed methods need an instance.
 */
public class DashboardPL extends BasePL {

	/**
	 * Used only to read the RiskVision subscription in isRiskVisionLicense; it is read through
	 * getSystemFacade, so it must be injected first.
	 */
	private SystemSettingFacade systemFacade;
	/**
	 * Backs getAllDevices; it is set through setDeviceFacade.
	 */
	private DeviceFacade deviceFacade;
	
	/**
	 * Package-private and null until setReportingBasicFacade is called; every chart-data, health,
	 * load and save method dereferences it directly.
	 */
	ReportingBasicFacade reportingBasicFacade = null;

	private static Logger logger = Logger.getLogger(DashboardPL.class);

	/**
	 * Chart id of the current health counters box; getDashboardItemDTO flags it as counters with
	 * time slice "0" instead of as a chart.
	 */
	public static final String HEALTH="health";

	/**
	 * Chart id of the health alerts box; it is flagged as health alerts with time slice "0".
	 */
	public static final String HEALTHALERT="healthAlert";

	/**
	 * Chart id of the saved-bandwidth history box; it is flagged as history estimates with time
	 * slice "30", and only these items persist bandwidthSavedPerUnit.
	 */
	public static final String HISTORYESTIMATE="bw_saved_history";

	/**
	 * Chart id of the history counters box; it is flagged as history counters with time slice
	 * "30".
	 */
	public static final String HISTORYCOUNTER="historyCounter";
	
	/**
	 * The tab names are resolved through Localizer once, when the class loads. Each is used as
	 * both the display name and the original name of a freshly created tab.
	 */
	public static final String GENERIC_TAB = Localizer.getMessage("reporting_default_tab_generic");
	public static final String INBOUND_TAB = Localizer.getMessage("reporting_default_tab_inbound");
	public static final String OUTBOUND_TAB = Localizer.getMessage("reporting_default_tab_outbound");
	/**
	 * The RiskVision tab is recognised by comparing this localized name, ignoring case, against
	 * each tab's original name. A renamed tab is still found, but a tab saved under another
	 * locale's name is not.
	 */
	public static final String RISKVERSION_TAB = Localizer.getMessage("reporting_default_tab_riskVision");
	
	/**
	 * Ids compared case-insensitively by both item builders to set supportDrillDown. That flag
	 * then decides whether the drill-down and volume filter fields are written to and read back
	 * from JSON.
	 */
	private static final String[] defaultDrillDownCharts = new String[]{
		"msg_direction_vol_sum",
		"in_spam_vol_sum", "out_spam_vol_sum",
		"in_spam_pct_sum", "out_spam_pct_sum",
		"in_virus_vol_sum", "out_virus_vol_sum",
		"in_virus_pct_sum", "out_virus_pct_sum",
		"in_commercial_vol_sum", "in_commercial_pct_sum",
		"in_msg_type_vol_sum", "out_msg_type_vol_sum", "out_opportunistic_TLS_vol_sum",
		"in_ts_sum", "in_tp_sum", "ts_attached_filetype_sum", "tp_attached_filetype_sum",
		"ts_top_attachement_sum", "tp_top_attachement_sum", "ts_top_rcpt_sum", "tp_top_rcpt_sum" // threatScope summary and Threat protection summary screen
	};
	
	/**
	 * Choices offered to single-series charts; the SingleChartType value of updateChartType
	 * selects them.
	 */
	private static final ChartTypeOptions[] singleChartTypes = new ChartTypeOptions[]{ChartTypeOptions.Bar2D,
		ChartTypeOptions.Column2D, ChartTypeOptions.Line, ChartTypeOptions.Pie2D};
	/**
	 * Same as the single-series choices but without Pie2D, used for PercentageChartType and for
	 * any other type value.
	 */
	private static final ChartTypeOptions[] percentageChartTypes = new ChartTypeOptions[]{ChartTypeOptions.Bar2D,
		ChartTypeOptions.Column2D, ChartTypeOptions.Line};
	/**
	 * Multi-series and stacked choices, given to MultiChartType items.
	 */
	private static final ChartTypeOptions[] multiChartTypes =  new ChartTypeOptions[]{ChartTypeOptions.MSBar2D,
		ChartTypeOptions.MSColumn2D, ChartTypeOptions.MSLine, ChartTypeOptions.StackedArea2D, ChartTypeOptions.StackedColumn2D};
	
	/**
	 * Open charts of a new generic tab, in display order; all four are status boxes rather than
	 * plotted charts.
	 */
	private final String[] defaultOpenedGenericTab = new String[]{
		"healthAlert",
		"health",
		"bw_saved_history",
		"historyCounter"};
	
	/**
	 * Open charts of a new inbound tab; all four ids go through the top-N builder.
	 */
	private final String[] defaultOpenedInboundTab = new String[]{
		"in_com_dom_msg_vol_top5",
		"in_com_dom_msg_size_top5",
		"rcpt_msg_vol_top5",
		"rcpt_msg_size_top5"
	};
	
	/**
	 * Open charts of a new outbound tab, mixing top-N, multi-series and percentage items.
	 */
	private final String[] defaultOpenedOutboundTab = new String[]{
		"send_msg_size_top5",
		"send_msg_vol_top5",
		"out_go_sum",
		"out_go_url_sum"};
	
	/**
	 * Open charts of a RiskVision tab, whether it is created with the defaults or added later by
	 * the licence check.
	 */
	private final String[] defaultOpenedRiskVersionTab = new String[]{
		"health",
		"historyCounter",
		"conn_sum",
		"in_msg_type_vol_sum"};
	
	/**
	 * Full catalog appended to every tab's closed charts on each load. setDefaultChart also uses
	 * it to mark loaded open charts as default ones, so an id added here becomes both available
	 * and default.
	 */
	private final String[] defaultClosedCharts = new String[]{
		"historyCounter",
		"bw_saved_history",
		"health",
		"conn_sum",
		"saas_pre_flt_sum",
		"saas_pre_flt_size_sum",
		"avg_msg_in_work_q",
		"data_usg_ind_severity",
		"data_usg_ply_top5",
		"in_com_dom_msg_vol_top5",
		"in_com_dom_msg_size_top5",
		"in_com_sum",
		"out_go_sum",
		"rcpt_msg_vol_top5",
		"rcpt_msg_size_top5",
		"send_msg_size_top5",
		"send_msg_vol_top5",
		"blk_internal_addr_top5",
		"in_com_url_sum",
		"out_go_url_sum",
		"in_com_url_cat",
		"out_go_url_cat",
		"inbound_throughput",
		"outbound_throughput",
		"outbound_encryption_sum",
		"in_sender_sum",
		"msg_direction_vol_sum",
		"in_spam_vol_sum",
		"out_spam_vol_sum",
		"in_spam_pct_sum",
		"out_spam_pct_sum",
		"in_virus_vol_sum",
		"out_virus_vol_sum",
		"in_virus_pct_sum",
		"out_virus_pct_sum",
		"in_commercial_vol_sum",
		"in_commercial_pct_sum",
		"in_msg_type_vol_sum",
		"out_msg_type_vol_sum",
		"out_opportunistic_TLS_vol_sum",
		"mandatory_TLS_domain_sum",
		"failed_mandatory_TLS_domain_sum",
		"in_ts_sum", "ts_attached_filetype_sum", "ts_top_attachement_sum", "ts_top_rcpt_sum",
		"in_tp_sum", "tp_attached_filetype_sum", "tp_top_attachement_sum", "tp_top_rcpt_sum",
		"phs_topic_topn","phs_clkd_topn" // phs dashboard
	};

	/**
	 * Delegates to the reporting facade, which renders the data for the item; initCall and locale
	 * are passed through unchanged.
	 */
	public String getXmlOutput(DashboardItemDTO dashboardItem, boolean initCall, Locale locale) {
		return reportingBasicFacade.getChartDataOutput(initCall, locale, dashboardItem);
	}
	
	/**
	 * Public entry point that forwards to the full builder with a date range of 0.
	 */
	public static DashboardItemDTO getDashboardItemDTO(String chartId, String title, String helpText,
			boolean rendered, List<String> queries, String swfFile, boolean isMulti, String timeSlice,
			ChartType chartType) {
		return getDashboardItemDTO(chartId, title, helpText, rendered, queries, swfFile, isMulti, 0, timeSlice, chartType);
	}

	/**
	 * Builds a non-top-N item; topN "-1" distinguishes it from top-N items, which use "0" or
	 * "all". queries must hold at least one entry, since the first becomes the query number. The
	 * four status ids ignore the timeSlice argument: for example, "health" always gets "0" and
	 * counters=true, while any other id gets chart=true and the caller's slice.
	 */
	private static DashboardItemDTO getDashboardItemDTO(String chartId, String title, String helpText,
			boolean rendered, List<String> queries, String swfFile, boolean isMulti, int dateRange,
			String timeSlice, ChartType chartType) {
		DashboardItemDTO d = new DashboardItemDTO(chartId, title, helpText, rendered, isMulti);
		d.setQueryNumber(queries.get(0));
		d.setSwfFile(swfFile);
		d.setQueries(queries);
		d.setTopN("-1");
		// Applied before the status checks, so status boxes also carry chart type options even
		// though they are not drawn as charts.
		updateChartType(d, chartType);
		// Status ids are matched ignoring case, so "HEALTH" is treated the same as "health".
		if(HEALTHALERT.equalsIgnoreCase(chartId)){
			d.setHealthAlerts(true);
			d.setTimeSlice("0");
		}else if(HEALTH.equalsIgnoreCase(chartId)){
			d.setCounters(true);
			d.setTimeSlice("0");
			
		}else if(HISTORYCOUNTER.equalsIgnoreCase(chartId)){
			d.setHistoryCounters(true);
			d.setTimeSlice("30");
		}else if(HISTORYESTIMATE.equalsIgnoreCase(chartId)){
			d.setHistoryEstimates(true);
			d.setTimeSlice("30");
		}else{
			d.setChart(true);
			d.setTimeSlice(timeSlice);
		}

		// The loop does not stop at a match; setting the flag twice has no further effect.
		for(String drillChartId:defaultDrillDownCharts){
			if(chartId.equalsIgnoreCase(drillChartId)){
				d.setSupportDrillDown(true);
			}
		}
		
		// Message handling and throughput charts only offer the "today" time period
		if("avg_msg_in_work_q".equals(chartId) || "inbound_throughput".equals(chartId) ||
				"outbound_throughput".equals(chartId)) {
			d.setTimePeriodOptions(new TimePeriodOptions[]{TimePeriodOptions.Today});
		}else {
			// Every other id may use all time periods defined in TimePeriodOptions.
			d.setTimePeriodOptions(TimePeriodOptions.values());
		}
		
		// These three flags pick which filter fields dtoToJSON and jsonToDTO persist. The
		// comparison is exact, whereas getDashboardDefaults matches these ids ignoring case; for
		// example, "MSG_DIRECTION_VOL_SUM" gets the catalog entry and drill-down but not the
		// direction flag.
		d.setMessageVolumeByDirection("msg_direction_vol_sum".equals(chartId));
		d.setInboundVolumeByType("in_msg_type_vol_sum".equals(chartId));
		d.setOutboundVolumeByType("out_msg_type_vol_sum".equals(chartId));
		// Every item built here starts out placed on a tab.
		d.setChartPosition(ChartPosition.Tab);

		return d;
	}
	
	/**
	 * Chooses which of the three chart-type option arrays an item offers.
	 */
	enum ChartType {
		SingleChartType,
		MultiChartType,
		PercentageChartType
	}
	
	/**
	 * Builds a ranked-list item. It is always a chart with topN "0", except the two
	 * attached-file-type charts, which show "all". Unlike getDashboardItemDTO, it has no
	 * status-box handling and no Today-only restriction, and it never sets the direction or
	 * volume-by-type flags.
	 */
	private static DashboardItemDTO getTopNDashboardItemDTO(String chartId, String title, String helpText,
			boolean rendered, List<String> queries, String swfFile, boolean isMulti, String timeSlice, 
			ChartType chartType) {
		DashboardItemDTO d = new DashboardItemDTO(chartId, title, helpText, rendered, isMulti);
		d.setQueryNumber(queries.get(0));
		d.setSwfFile(swfFile);
		d.setQueries(queries);
		d.setChart(true);
		d.setTopN("0");
		
		if ("ts_attached_filetype_sum".equals(chartId)) {    //TS - Filetype chart
			d.setTopN("all");
		}
		
		if("tp_attached_filetype_sum".equals(chartId)) {     //TP - Filetype chart
			d.setTopN("all");
		}
		
		d.setTimeSlice(timeSlice);
		// The chart type is applied here, so the override below must come after it or it would be
		// replaced.
		updateChartType(d, chartType);
		if("mandatory_TLS_domain_sum".equals(chartId)){     //Mandatory Tls Domains - DY chart
			// The mandatory TLS domain chart is limited to the dual-axis combination type,
			// replacing the multi-series choices set just above.
			d.setChartTypeOptions(new ChartTypeOptions[]{ChartTypeOptions.MSCombiDY2D});
		}
		d.setTimePeriodOptions(TimePeriodOptions.values());
		for (String drillChartId : defaultDrillDownCharts) {
			if (chartId.equalsIgnoreCase(drillChartId)) {
				d.setSupportDrillDown(true);
			}
		}
		return d;
	}

	/**
	 * Only MultiChartType and SingleChartType are tested; PercentageChartType and any other value,
	 * including null, fall through to the percentage options.
	 */
	private static void updateChartType(DashboardItemDTO d, ChartType chartType) {
		if (chartType == ChartType.MultiChartType) {
			d.setChartTypeOptions(multiChartTypes);
		} else if (chartType == ChartType.SingleChartType) {
			d.setChartTypeOptions(singleChartTypes);
		} else {
			d.setChartTypeOptions(percentageChartTypes);
		}
	}

	/**
	 * Returns a new mutable list holding the single query id, which meets the one-entry
	 * precondition of the item builders.
	 */
	public static List<String> createQueriesList(String one) {
		List<String> queries = new ArrayList<String>();
		queries.add(one);
		return queries;
	}
	
	/**
	 * Today's health figures come straight from the reporting facade.
	 */
	public HealthDTO getTodayHealthDTO() {
		return reportingBasicFacade.getHealthDTO();
	}
	
	/**
	 * Historical health figures come from the facade, localized for the given locale.
	 */
	public HealthDTO getHistoryHealthDTO(Locale locale) {
		return reportingBasicFacade.getHistoryHealthDTO(locale);
	}

	/**
	 * The flag passed to the device facade is true, and the user context comes from BasePL.
	 */
	public List<DeviceDTO> getAllDevices(){
		return deviceFacade.getAllDevice(true, getUserContext());
	}
	
	/**
	 * The same facade call as getXmlOutput, but always with initCall set to true.
	 */
	public String getHistoryEstimateData(DashboardItemDTO itemDTO,Locale locale) {
		return reportingBasicFacade.getChartDataOutput(true, locale,itemDTO);
	}

	
	/**
	 * dump the default opened charts in outbound tab.
	 */
	public void getOutboundDefaultOpenCharts(List<DashboardItemDTO> dashboardData){
		getDefaultDashboardData(dashboardData, defaultOpenedOutboundTab);
	}
	
	/**
	 * dump the default opened charts in inbound tab.
	 */
	public void getInboundDefaultOpenCharts(List<DashboardItemDTO> dashboardData){
		getDefaultDashboardData(dashboardData, defaultOpenedInboundTab);
	}
	
	/**
	 * dump the default opened charts in generic tab.
	 */
	public void getGenericDefaultOpenCharts(List<DashboardItemDTO> dashboardData) {
		getDefaultDashboardData(dashboardData, defaultOpenedGenericTab);
	}

	/**
	 * Appends the whole closed-chart catalog as rendered, tab-positioned items.
	 */
	public void getDefaultClosedCharts(List<DashboardItemDTO> dashboardData) {
		getDefaultDashboardData(dashboardData, defaultClosedCharts);
	}
	
	/**
	 * Fills the RiskVision tab's open charts; addRiskVisionTab calls it on the new tab's own list.
	 */
	public void getRiskVersionDefaultOpenCharts(List<DashboardItemDTO> dashboardData){
		getDefaultDashboardData(dashboardData, defaultOpenedRiskVersionTab);
	}
	
	/**
	 * Appends to the given list in place; entries already present are kept, so calling it twice
	 * with the same list adds every chart twice. Each item is forced to rendered and tab position,
	 * whatever the catalog set.
	 */
	private void getDefaultDashboardData(List<DashboardItemDTO> dashboardData, String[] defaultCharts) {
		if(dashboardData == null){
			dashboardData = new ArrayList<DashboardItemDTO>();
		}
		
		for (String chart : defaultCharts) {
			// An id missing from the catalog produces an empty DashboardItemDTO rather than null,
			// and that empty item is still appended.
			DashboardItemDTO itemDTO = getDashboardDefaults(chart, true);
			if(itemDTO != null){
				itemDTO.setRendered(true);
				itemDTO.setChartPosition(ChartPosition.Tab);
				dashboardData.add(itemDTO);
			}
		}
	}


	/**
	 * Method to get all the different dtos of DashboardItemDTO depending on the chartId
	 * @param chartId
	 * @param showRender - the rendered flag of the created item
	 * @return DashboardItemDTO - an empty item if the chartId is unknown
	 */
	public static DashboardItemDTO getDashboardDefaults(String chartId, boolean showRender) {
		// The ids are tested in this order and the first match wins. Most tests are exact, but the
		// status ids and several later ids ignore case. Anything unmatched, including null,
		// reaches the empty item at the end.
		if ("conn_sum".equals(chartId)) {
			// Connection summary: a multi-series stacked area chart, with time slice "0" and a
			// single query named after the chart id.
			return getDashboardItemDTO(chartId, "report_current_connection_summary", 
					"chart_help_connections_summary", showRender, createQueriesList(chartId), 
					"StackedArea2D", true, "0", ChartType.MultiChartType);
		} else if ("saas_pre_flt_sum".equals(chartId)) {
			return getDashboardItemDTO(chartId, "SaaS_Pre_filtering_summary_Volume",
					"chart_help_hybrid_service_message_volume_summary", showRender, createQueriesList(chartId),
					"StackedArea2D", true, "0", ChartType.MultiChartType);
		} else if ("saas_pre_flt_size_sum".equals(chartId)) {
			return getDashboardItemDTO(chartId, "SaaS_Pre_filtering_summary_Size",
					"chart_help_hybrid_service_message_size_summary", showRender, createQueriesList(chartId),
					"StackedArea2D", true, "0", ChartType.MultiChartType);
		} else if ("avg_msg_in_work_q".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Average_Message_in_Work_Queue",
					"chart_help_average_message_volime_in_work_queue", showRender, createQueriesList(chartId), 
					"Line", false, "0", ChartType.SingleChartType);
		} else if ("data_usg_ind_severity".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Data_Usage_Incidents_by_Severity", 
					"chart_help_data_security_policy_violations_by_severity", showRender, createQueriesList(chartId), 
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("data_usg_ply_top5".equals(chartId)) {
			// Every "_top5" id and the other ranked lists go through the top-N builder, so they
			// get topN "0" and keep all time periods.
			return getTopNDashboardItemDTO(chartId, "Top_Data_Usage_Policy", 
					"chart_help_top_data_security_policy_violations", showRender, createQueriesList(chartId), 
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("in_com_dom_msg_vol_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Incoming_Domains_by_Message_Volume", 
					"chart_help_top_inbound_domains_by_message_volume", showRender, createQueriesList(chartId), 
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("in_com_dom_msg_size_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Incoming_Domains_by_Message_Size", 
					"chart_help_top_inbound_domains_by_message_size", showRender, createQueriesList(chartId), 
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("in_com_sum".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Incoming_Message_Summary", 
					"chart_help_inbound_messages_summary", showRender, createQueriesList(chartId), 
					"StackedArea2D", true, "0", ChartType.MultiChartType);
		} else if ("out_go_sum".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Outgoing_Message_Summary",
					"chart_help_outbound_messages_summary", showRender, createQueriesList(chartId),
					"StackedArea2D", true, "0", ChartType.MultiChartType);
		} else if ("rcpt_msg_vol_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Recipients_by_Message_Volume",
					"chart_help_top_recipients_by_message_volume", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("rcpt_msg_size_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Recipients_by_Message_Size",
					"chart_help_top_recipients_by_message_size", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("send_msg_size_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Senders_by_Message_Size",
					"chart_help_top_senders_by_message_size", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("send_msg_vol_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Sender_by_Message_Volume",
					"chart_help_top_senders_by_message_volume", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("blk_internal_addr_top5".equals(chartId)) {
			return getTopNDashboardItemDTO(chartId, "Top_Blocked_Internal_Addresses",
					"chart_help_top_blocked_protected_domain_addresses", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if ("in_com_url_sum".equals(chartId)) {
			// The URL percentage charts use the percentage chart type, which offers no pie option.
			return getDashboardItemDTO(chartId, "Incoming_URL_Percentage",
					"report_help_incoming_msg_url_percentage", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.PercentageChartType);
		} else if ("out_go_url_sum".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Outgoing_URL_Percentage",
					"report_help_outgoing_msg_url_percentage", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.PercentageChartType);
		} else if ("in_com_url_cat".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Incoming_URL_Classification",
					"report_help_incoming_msg_url_classification", showRender, createQueriesList(chartId),
					"Pie2D", false, "0", ChartType.SingleChartType);
		} else if ("out_go_url_cat".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Outgoing_URL_Classification",
					"report_help_outgoing_msg_url_classification", showRender, createQueriesList(chartId),
					"Pie2D", false, "0", ChartType.SingleChartType);
		} else if ("inbound_throughput".equals(chartId)) {
			// The throughput charts, like avg_msg_in_work_q, are limited to the Today period by
			// getDashboardItemDTO.
			return getDashboardItemDTO(chartId, "Inbound_Throughput", "chart_help_inbound_throughput",
					showRender, createQueriesList(chartId), "MSLine", true, "0", ChartType.MultiChartType);
		} else if ("outbound_throughput".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Outbound_Throughput", "chart_help_outbound_throughput",
					showRender, createQueriesList(chartId), "MSLine", true, "0", ChartType.MultiChartType);
		} else if ("outbound_encryption_sum".equals(chartId)) {
			return getDashboardItemDTO(chartId, "Outbound_Encryption_Summary", 
					"report_help_outbound_encryption_summary", showRender, createQueriesList(chartId),
					"Bar2D", false, "0", ChartType.SingleChartType);
		} else if (HEALTH.equalsIgnoreCase(chartId)){
			// The "0" passed here is ignored; the builder fixes the time slice for every status
			// id.
			return getDashboardItemDTO(chartId, "today_status_value_health", "report_help_today_value", 
					showRender, createQueriesList(chartId), "MSLine", true, "0", ChartType.MultiChartType);
		} else if(HEALTHALERT.equalsIgnoreCase(chartId)){
			return getDashboardItemDTO(chartId, "today_status_group_box_title", 
					"today_status_group_box_help", showRender, createQueriesList(chartId), 
					"MSLine", true, "0", ChartType.MultiChartType);
		} else if (HISTORYESTIMATE.equalsIgnoreCase(chartId)){
			// The history boxes pass "30", which matches the value the builder forces for them
			// anyway.
			return getDashboardItemDTO(chartId, "history_status_welrizo_health_ve", 
					"report_history_help_value_estimates", showRender, createQueriesList(chartId), 
					"MSLine", true, "30", ChartType.MultiChartType);
		} else if (HISTORYCOUNTER.equalsIgnoreCase(chartId)){
			return getDashboardItemDTO(chartId, "history_status_value_health", 
					"report_history_help_bisiness_value", showRender, createQueriesList(chartId), 
					"MSLine", true, "30", ChartType.MultiChartType);
		} else if("in_sender_sum".equals(chartId)) { // Message Handling and Top Severity Dashboard items
		    return getTopNDashboardItemDTO(chartId, "Top_Inbound_Senders", "Top_Inbound_Senders_today_hint",
		                                   showRender, createQueriesList(chartId), "Bar2D", false, "0", ChartType.SingleChartType);
		} else if("msg_direction_vol_sum".equalsIgnoreCase(chartId)) {
		    return getDashboardItemDTO(chartId, "Message_Volume_By_Direction",
		                               "Message_Volume_By_Direction_today_hint", showRender, createQueriesList(chartId),
		                               "StackedColumn2D", true, "0", ChartType.MultiChartType);
		}  else if("in_spam_vol_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Spam_Volume",
		                               "Inbound_Spam_Volume_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		} else if("in_spam_pct_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Spam_Percent", 
		                               "Inbound_Spam_Percent_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false,"0", ChartType.PercentageChartType);
		}  else if("in_virus_vol_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Virus_Volume", 
		                               "Inbound_Virus_Volume_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false,"0", ChartType.SingleChartType);
		}  else if("in_commercial_vol_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Bulk_Volume", 
		                               "Inbound_Bulk_Volume_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("out_spam_vol_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Outbound_Spam_Volume", 
		                               "Outbound_Spam_Volume_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("out_virus_vol_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Outbound_Virus_Volume", 
		                               "Outbound_Virus_Volume_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("in_virus_pct_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Virus_Percent", 
		                               "Inbound_Virus_Percent_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.PercentageChartType);
		}  else if("in_commercial_pct_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Bulk_Percent", 
		                               "Inbound_Bulk_Percent_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.PercentageChartType);
		}  else if("out_spam_pct_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Outbound_Spam_Percent", 
		                               "Outbound_Spam_Percent_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.PercentageChartType);
		}  else if("out_virus_pct_sum".equals(chartId)) {
		    return getDashboardItemDTO(chartId, "Outbound_Virus_Percent", 
		                               "Outbound_Virus_Percent_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.PercentageChartType);
		}  else if("in_msg_type_vol_sum".equalsIgnoreCase(chartId)) {
		    return getDashboardItemDTO(chartId, "Inbound_Volume_By_Type", 
		                               "Inbound_Volume_By_Type_today_hint", showRender,
		                               createQueriesList(chartId), "StackedColumn2D", true, "0", ChartType.MultiChartType);
		}  else if("out_msg_type_vol_sum".equalsIgnoreCase(chartId)) {
		    return getDashboardItemDTO(chartId, "Outbound_Volume_By_Type", 
		                               "Outbound_Volume_By_Type_today_hint", showRender,
		                               createQueriesList(chartId), "StackedColumn2D", true, "0", ChartType.MultiChartType);
		} else if("out_opportunistic_TLS_vol_sum".equalsIgnoreCase(chartId)) {
			return getDashboardItemDTO(chartId, "Opportunistic_Tls", "Opportunistic_Tls_today_hint",
					showRender, createQueriesList(chartId), "StackedColumn2D", true, "0", ChartType.MultiChartType);
		}  else if("mandatory_TLS_domain_sum".equalsIgnoreCase(chartId)) {
		    // Built as multi-series, but getTopNDashboardItemDTO then narrows its options to
		    // MSCombiDY2D.
		    return getTopNDashboardItemDTO(chartId, "Top_Mandatory_Tls_Domain",
		                                   "Top_Mandatory_Tls_Domain_today_hint", showRender, 
		                                   createQueriesList(chartId), "MSCombiDY2D", true, "0", ChartType.MultiChartType);
		}  else if("failed_mandatory_TLS_domain_sum".equalsIgnoreCase(chartId)) {
		    return getTopNDashboardItemDTO(chartId, "Top_Mandatory_Tls_Fail",
		                                   "Top_Mandatory_Tls_Fail_today_hint", showRender, createQueriesList(chartId), 
		                                   "Bar2D", false, "0", ChartType.SingleChartType);
		}  else if("ts_attached_filetype_sum".equalsIgnoreCase(chartId)) {
		    // This id and tp_attached_filetype_sum are the two items whose topN becomes "all"
		    // instead of "0".
		    return getTopNDashboardItemDTO(chartId, "threat_scope_attached_file_type",
		                                   "threat_scope_attached_file_type_today_hint", 
		                                   showRender, createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("tp_attached_filetype_sum".equalsIgnoreCase(chartId)) {
		    return getTopNDashboardItemDTO(chartId, "threat_protection_attached_file_type",
		                                   "threat_protection_attached_file_type_today_hint", showRender, createQueriesList(chartId),
		                                   "Column2D", false, "0", ChartType.SingleChartType);
		}   else if("in_ts_sum".equalsIgnoreCase(chartId)) {
		    return getDashboardItemDTO(chartId, "threat_scope_volume", "threat_scope_volume_today_hint", showRender,
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("in_tp_sum".equalsIgnoreCase(chartId)) {
		    return getDashboardItemDTO(chartId, "threat_protection_volume", "threat_protection_volume_today_hint", showRender, 
		                               createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("ts_top_attachement_sum".equalsIgnoreCase(chartId)) {
		    return getTopNDashboardItemDTO(chartId, "threat_scope_top_file", "threat_scope_top_file_today_hint", showRender,
		                                   createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("tp_top_attachement_sum".equalsIgnoreCase(chartId)) {
		    return getTopNDashboardItemDTO(chartId, "threat_protection_top_file", "threat_protection_top_file_today_hint", showRender, 
		                                   createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("ts_top_rcpt_sum".equalsIgnoreCase(chartId)) {
		    return getTopNDashboardItemDTO(chartId, "threat_scope_top_rcpt", "threat_scope_top_rcpt_today_hint", showRender,
		                                   createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}  else if("tp_top_rcpt_sum".equalsIgnoreCase(chartId)) {
		    return getTopNDashboardItemDTO(chartId, "threat_protection_top_rcpt", "threat_protection_top_rcpt_today_hint", showRender, 
		                                   createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
		}
		else if("phs_topic_topn".equalsIgnoreCase(chartId)) { 
            // Phishing dashboard top-N charts, listed at the end of defaultClosedCharts.
            return getTopNDashboardItemDTO(chartId, "phishing_targeted_phishing_attacks_title",
                                           "phishing_targeted_phishing_attacks_description", showRender,
                                           createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
        }
		else if("phs_clkd_topn".equalsIgnoreCase(chartId)) {
            return getTopNDashboardItemDTO(chartId, "phishing_top_repeat_phishing_victims_title",
                                           "phishing_top_repeat_phishing_victims_description", showRender,
                                           createQueriesList(chartId), "Column2D", false, "0", ChartType.SingleChartType);
        }
		
		// An unknown or null id yields an item with only DashboardItemDTO's default values;
		// jsonToDTO then builds on top of it.
		return new DashboardItemDTO();
	}

	/**
	 * Unlike getDefaultDashboardData, the rendered flag comes from the argument and the chart
	 * position is left as the builders set it.
	 */
	private void getDefaultsForTab(List<DashboardItemDTO> list, String[] defaults, boolean rendered) {
		for (String i : defaults) {
			DashboardItemDTO dto = getDashboardDefaults(i, true);
			if(dto != null){
				dto.setRendered(rendered);
				list.add(dto);
			}
		}
	}

	/**
	 * Fills the given list with the full catalog, all rendered.
	 */
	public void getDashboardTemplates(List<DashboardItemDTO> closed) {
		getDefaultsForTab(closed, defaultClosedCharts, true);
	}


	public ReportingBasicFacade getReportingBasicFacade() {
		return reportingBasicFacade;
	}

	public void setReportingBasicFacade(ReportingBasicFacade reportingBasicFacade) {
		this.reportingBasicFacade = reportingBasicFacade;
	}

	public SystemSettingFacade getSystemFacade() {
		return systemFacade;
	}


	public void setSystemFacade(SystemSettingFacade systemFacade) {
		this.systemFacade = systemFacade;
	}

	/**
	 * A title ending in ')' forces defaultChart to false and returns at once. Otherwise the flag
	 * becomes true only when the id is in defaultClosedCharts, and is left unchanged for any other
	 * id. The title must be non-null and non-empty. For example, "Chart (2)" gives false, and
	 * "conn_sum" with a plain title gives true.
	 */
	public void setDefaultChart(String tab,DashboardItemDTO item){
		String chartId = item.getChartId();
		String title = item.getTitle();
		if (title.charAt(title.length()-1) == ')') {
			item.setDefaultChart(false);
			return;
		}
		for (String i : defaultClosedCharts) {
			if(i.equals(chartId)){
				item.setDefaultChart(true);
			}
		}

	}

	/**
	 * construct the open chart list to JSONArray
	 * @param openedCharts
	 * @return
	 */
	public static JSONArray createJSONArray(List<DashboardItemDTO> openedCharts){
		// Keeps the list's order, so open charts come back in the same sequence when
		// getDashboardData parses the array.
		JSONArray array=new JSONArray();
		for(DashboardItemDTO dto:openedCharts){
			array.put(dtoToJSON(dto));
		}
		return array;
	}
	/**
	 * An empty tab list returns true without calling the facade. Otherwise each tab's JSON is
	 * replaced first, set to null when it has no open charts, and the facade's result is returned.
	 */
	public boolean saveDashboardData(List<TabDTO> allTabs){
		if(!allTabs.isEmpty()){
			for(TabDTO tabDTO:allTabs){
				List<DashboardItemDTO> openCharts = tabDTO.getOpenCharts();
				if(!openCharts.isEmpty()){
					JSONArray array=createJSONArray(openCharts);
					tabDTO.setChartJsonData(array.toString());
				}else{
					tabDTO.setChartJsonData(null);
				}
			}
			return reportingBasicFacade.saveDashboardData(allTabs);
		}
		return Boolean.TRUE;
	}

	/**
	 * Looks at the fields declared directly on the DTO's runtime class. chartId, title, topN,
	 * timeSlice and swfFile are always written. bandwidthSavedPerUnit is written only for history
	 * estimates. Drill-down fields, plus the direction or volume-by-type filters whose flag is
	 * set, are written only for drill-down items.
	 */
	private static JSONObject dtoToJSON(DashboardItemDTO dto){
		JSONObject obj=new JSONObject();
		try {
			Class<?> c = dto.getClass();
			for(Field f:c.getDeclaredFields()){
				// Needed to read private fields; otherwise f.get would throw.
				f.setAccessible(true);
				// The item's flags are checked again for every field, so each name is compared
				// against every group that applies.
				if(dto.isHistoryEstimates()){
					if(f.getName().equals("bandwidthSavedPerUnit")){
						Object value = f.get(dto);
						obj.put(f.getName(), value);
					}
				}
				if(dto.isSupportDrillDown()){
					if(f.getName().equals("supportDrillDown")||f.getName().equals("drillDownDataId")||
							f.getName().equals("drillDownDataLabel")){
						Object value = f.get(dto);
						obj.put(f.getName(), value);
					}
					if(dto.isMessageVolumeByDirection()){
						if(f.getName().equals("messageVolumeInbound")||f.getName().equals("messageVolumeOutbound")||
								f.getName().equals("messageVolumeInternal")||f.getName().equals("messageVolumeOpenRelay")){
							Object value = f.get(dto);
							obj.put(f.getName(), value);
						}
					}
					if(dto.isInboundVolumeByType()){
						if(f.getName().equals("inboundVolumeSpam")||f.getName().equals("inboundVolumeVirus")||
								f.getName().equals("inboundVolumeClean")||f.getName().equals("inboundVolumeDLP")||
								f.getName().equals("inboundVolumeCommercialBulk")||f.getName().equals("inboundVolumeCustomContent")||
								f.getName().equals("inboundVolumeBlockList")||f.getName().equals("inboundVolumeURL")
								||f.getName().equals("inboundVolumeAttachment")||
								f.getName().equals("inboundVolumeThreatScope")){
							Object value = f.get(dto);
							obj.put(f.getName(), value);
						}
					}
					if(dto.isOutboundVolumeByType()){
						if(f.getName().equals("outboundVolumeSpam")||f.getName().equals("outboundVolumeVirus")||
								f.getName().equals("outboundVolumeClean")||f.getName().equals("outboundVolumeDLP")
								||f.getName().equals("outboundVolumeURL")||f.getName().equals("outboundVolumeAttachment")||
								f.getName().equals("outboundVolumeCustomContent")){
							Object value = f.get(dto);
							obj.put(f.getName(), value);
						}
					}
				}
				// These five fields are written for every item; jsonToDTO copies them back
				// unconditionally.
				if(f.getName().equals("chartId")||f.getName().equals("title")||
						f.getName().equals("topN")||f.getName().equals("timeSlice")||f.getName().equals("swfFile")){
					Object value = f.get(dto);
					obj.put(f.getName(), value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Works in two phases. First, each JSON key is matched to a declared field of the same name
	 * and set by reflection. Then a fresh catalog item is built from the stored chartId, and only
	 * the persisted values are copied onto it. Chart type options, queries and flags therefore
	 * always come from the catalog, not from the JSON.
	 */
	public static DashboardItemDTO jsonToDTO(JSONObject obj){
		DashboardItemDTO dto=new DashboardItemDTO();
		try {
			Class<?> c = dto.getClass();
			//set property value from json
			for(Iterator<String> iterator = obj.keys();iterator.hasNext();){
				String key = iterator.next();
				for(Field f:c.getDeclaredFields()){
					f.setAccessible(true);
					try{
						if(f.getName().equals(key)){
							Object o=obj.get(key);
							// A value whose type does not fit the field makes set throw; the inner
							// catch logs it and moves on, so the remaining keys are still applied.
							f.set(dto, o);
						}
					}catch(Exception g){
						g.printStackTrace();
						logger.warn("jsonException for jsonToDTO", g);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.warn("jsonException for jsonToDTO", e);
		}

		//init property value
		DashboardItemDTO temp=getDashboardDefaults(dto.getChartId(),true);
		temp.setTitle(dto.getTitle());
		temp.setTopN(dto.getTopN());
		temp.setTimeSlice(dto.getTimeSlice());
		temp.setSwfFile(dto.getSwfFile());
		// The groups are gated on the catalog item's flags, not on what the JSON held, so stored
		// filter values for a chart without drill-down are dropped.
		if(temp.isHistoryEstimates()){
			temp.setBandwidthSavedPerUnit(dto.getBandwidthSavedPerUnit());
		}
		if(temp.isSupportDrillDown()){
			temp.setSupportDrillDown(dto.isSupportDrillDown());
			temp.setDrillDownDataId(dto.getDrillDownDataId());
			temp.setDrillDownDataLabel(dto.getDrillDownDataLabel());
			if(temp.isMessageVolumeByDirection()){
				temp.setMessageVolumeInbound(dto.isMessageVolumeInbound());
				temp.setMessageVolumeInternal(dto.isMessageVolumeInternal());
				temp.setMessageVolumeOpenRelay(dto.isMessageVolumeOpenRelay());
				temp.setMessageVolumeOutbound(dto.isMessageVolumeOutbound());
			}
			if(temp.isInboundVolumeByType()){
				temp.setInboundVolumeBlockList(dto.isInboundVolumeBlockList());
				temp.setInboundVolumeClean(dto.isInboundVolumeClean());
				temp.setInboundVolumeCommercialBulk(dto.isInboundVolumeCommercialBulk());
				temp.setInboundVolumeCustomContent(dto.isInboundVolumeCustomContent());
				temp.setInboundVolumeDLP(dto.isInboundVolumeDLP());
				temp.setInboundVolumeSpam(dto.isInboundVolumeSpam());
				temp.setInboundVolumeThreatScope(dto.isInboundVolumeThreatScope());
				temp.setInboundVolumeURL(dto.isInboundVolumeURL());
				temp.setInboundVolumeAttachment(dto.isInboundVolumeAttachment());
				temp.setInboundVolumeVirus(dto.isInboundVolumeVirus());
			}
			if(temp.isOutboundVolumeByType()){
				temp.setOutboundVolumeClean(dto.isOutboundVolumeClean());
				temp.setOutboundVolumeCustomContent(dto.isOutboundVolumeCustomContent());
				temp.setOutboundVolumeDLP(dto.isOutboundVolumeDLP());
				temp.setOutboundVolumeSpam(dto.isOutboundVolumeSpam());
				temp.setOutboundVolumeVirus(dto.isOutboundVolumeVirus());
				temp.setOutboundVolumeURL(dto.isOutboundVolumeURL());
				temp.setOutboundVolumeAttachment(dto.isOutboundVolumeAttachment());
			}
		}
		return temp;

	}

	/**
	 * Asks the system facade for the RiskVision subscription and compares the localized label,
	 * ignoring case, with each status name, stopping at the first match. A null or empty status
	 * list is logged and counts as unlicensed.
	 */
	public boolean isRiskVisionLicense(){
		boolean isRiskVisionLicense=false;

		SubscriptionDTO subscriptionDTO = getSystemFacade().getSubscriptionDTOForRiskVision(getUserContext());
		List<SubscriptionStatue> subscriptionStatus = subscriptionDTO.getModelStatues();

		if(subscriptionStatus!=null && !subscriptionStatus.isEmpty()){
			for(SubscriptionStatue subscriptionState : subscriptionStatus){
				if(Localizer.getMessage("label_subscription_riskVision").equalsIgnoreCase(subscriptionState.getName())){
					isRiskVisionLicense = true;
					break;
				}
			}
		} else {
			logger.warn("subscription status is empty!");
		}

		return isRiskVisionLicense;
	}
	
	/**
	 * Returns true when any tab's original name equals the RiskVision tab name, ignoring case; a
	 * null or empty list gives false.
	 */
	private boolean checkRiskVision(List<TabDTO> allTabs){
		if((allTabs != null) && (!allTabs.isEmpty())){
			for(TabDTO tabDTO : allTabs){
				if(RISKVERSION_TAB.equalsIgnoreCase(tabDTO.getOriginalName())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The new tab is inactive and marked as a default tab. It gets its four default open charts
	 * and is appended after any existing tabs.
	 */
	private void addRiskVisionTab(List<TabDTO> allTabs, String adminId){
		TabDTO riskVersionTab = new TabDTO();
		riskVersionTab.setName(RISKVERSION_TAB);
		riskVersionTab.setOriginalName(RISKVERSION_TAB);
		riskVersionTab.setTabActive(false);
		riskVersionTab.setDefaultTab(true);
		riskVersionTab.setAdminId(adminId);
		
		getRiskVersionDefaultOpenCharts(riskVersionTab.getOpenCharts());
		
		allTabs.add(riskVersionTab);
	}

	/**
	 * Has two stages. Stage one chooses the tabs: with nothing stored, it creates generic, inbound
	 * and outbound tabs, plus RiskVision when licensed; otherwise it adds a missing RiskVision tab
	 * or removes one after the licence is gone. Stage two fills every tab's closed charts with the
	 * catalog and appends the charts parsed from its stored JSON to its open charts.
	 */
	public List<TabDTO> getDashboardData(String adminId) {
		
		List<TabDTO> allTabs = reportingBasicFacade.getDashboardData(adminId);

		// The tabs built here get their open charts only from the default arrays; their JSON data
		// is never set in this method.
		if (allTabs.isEmpty()) {
			allTabs = new ArrayList<TabDTO>();
			
			TabDTO genericTab = new TabDTO();
			genericTab.setName(GENERIC_TAB);
			genericTab.setOriginalName(GENERIC_TAB);
			genericTab.setTabActive(false);
			genericTab.setDefaultTab(true);
			genericTab.setAdminId(adminId);
			
			getGenericDefaultOpenCharts(genericTab.getOpenCharts());
			
			allTabs.add(genericTab);
			
			TabDTO inboundTab = new TabDTO();
			inboundTab.setName(INBOUND_TAB);
			inboundTab.setOriginalName(INBOUND_TAB);
			inboundTab.setTabActive(false);
			inboundTab.setDefaultTab(true);
			inboundTab.setAdminId(adminId);
			
			getInboundDefaultOpenCharts(inboundTab.getOpenCharts());
			
			allTabs.add(inboundTab);
			
			TabDTO outboundTab = new TabDTO();
			outboundTab.setName(OUTBOUND_TAB);
			outboundTab.setOriginalName(OUTBOUND_TAB);
			outboundTab.setTabActive(false);
			outboundTab.setDefaultTab(true);
			outboundTab.setAdminId(adminId);
			
			getOutboundDefaultOpenCharts(outboundTab.getOpenCharts());
			
			allTabs.add(outboundTab);
			
			// The licence is checked once per call, through the system facade, on both paths.
			if(isRiskVisionLicense()){
				addRiskVisionTab(allTabs, adminId);
			}
		} else { 
			// Judge whether to add or remove RiskVision tab.
			boolean riskVisionFound = checkRiskVision(allTabs);
			
			if(isRiskVisionLicense()){
				if(!riskVisionFound){
					addRiskVisionTab(allTabs, adminId);
				}
			} else {
				if(riskVisionFound){
					// remove RiskVision item, since license had been removed.
					Iterator<TabDTO> iterator = allTabs.iterator();
					while(iterator.hasNext()){
						TabDTO tabDTO = iterator.next();
						if(RISKVERSION_TAB.equalsIgnoreCase(tabDTO.getOriginalName())){
							// Only the first matching tab is removed.
							iterator.remove();
							break;
						}
					}
				}
			}
		}

		// The catch is outside the loop, so a parse failure in one tab ends processing. That tab
		// and every later one are left without the rest of their charts, and the list is still
		// returned.
		try {
			for(TabDTO tabDTO : allTabs){
				List<DashboardItemDTO> dashboardAllData = tabDTO.getClosedCharts();
				// The catalog is appended on every load, after any closed charts the facade
				// already put on the tab.
				getDefaultClosedCharts(dashboardAllData);
				// Blank or missing JSON leaves the open charts as they are, so default tabs keep
				// their preset charts.
				if(tabDTO.getChartJsonData()!=null&&tabDTO.getChartJsonData().trim().length()>0){
					JSONArray list = new JSONArray(tabDTO.getChartJsonData());
					for(int i = 0; i<list.length(); i++){
						JSONObject obj= list.getJSONObject(i);
						DashboardItemDTO d=jsonToDTO(obj);
						// Marks each loaded chart as default or not, based on its id and title.
						setDefaultChart(tabDTO.getName(), d);
						// Loaded charts are appended after any open charts the tab already holds,
						// in stored array order.
						tabDTO.getOpenCharts().add(d);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.warn("jsonException for jsonToDTO", e);
		}
		return allTabs;
	}

	/**
	 * Getter for the device facade that getAllDevices uses.
	 */
	public DeviceFacade getDeviceFacade() {
		return deviceFacade;
	}

	public void setDeviceFacade(DeviceFacade deviceFacade) {
		this.deviceFacade = deviceFacade;
	}

}
