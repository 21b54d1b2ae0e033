/*
 * Serves the reporting dashboard from a SQL database and a config service. It runs stored
 * procedures to build chart XML, computes health summary counts and percentages for today and for
 * the last 31 days, and loads and saves each admin's dashboard tab layout. It also copies chart
 * visibility flags between DashboardDTO and two config records, using the config manager inherited
 * from ConfigDaemonBaseDaoImpl. Most database methods open their own connection through
 * getConnection, close it in a finally block and rethrow failures as SystemException. The only
 * shared state is the injected dataSourceManager, which must be set before any database method is
 * called.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.reporting.dashboard.NewChartBase;
import com.welrizo.reporting.dashboard.NewStyleChartBase;
import com.welrizo.reporting.dashboard.dto.DashboardDTO;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;
import com.welrizo.reporting.datasource.DataSourceManager;
import com.welrizo.reporting.exception.database.DatabaseConnectionException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ReportingBasicDAOImpl extends ConfigDaemonBaseDaoImpl implements ReportingBasicDAO{
	private static Logger logger = Logger.getLogger(ReportingBasicDAOImpl.class);
	/**
	 * Set through setDataSourceManager and read by getConnection. If it is still null,
	 * getConnection throws a NullPointerException, and most callers rethrow that as
	 * SystemException.
	 */
	DataSourceManager dataSourceManager = null;
	
	private static final String BANDWIDTH_COST = "/WelrizoReporter/Dashboard/BandwidthCost";
	private static final String TIME_SAVED = "/WelrizoReporter/Dashboard/TimeSaved";
	private static final String DASHBOARD_TODAY = "/WelrizoReporter/Dashboard/Today/";
	private static final String DASHBOARD_HISTORY = "/WelrizoReporter/Dashboard/History/";
	
	/**
	 * Run through getHealthValue or getBandWidthValue as plain statements. Callers append one
	 * double-quoted yyyy-MM-dd date for the today procedures, or two for the history ones. The two
	 * queue procedures run with no argument.
	 */
	private static final String QUERY_BLOCK 				= "exec usp_esg_dsb_block_sum_today";
	private static final String QUERY_FN_FP 				= "exec usp_esg_dsb_queue_event_sum_today";
	private static final String QUERY_FN_FP_HISTORY 		= "exec usp_esg_dsb_queue_event_sum_history";
	private static final String QUERY_HISTORY_BLOCK 		= "exec usp_esg_dsb_block_sum_history";
	private static final String QUERY_incom_outgo 			= "exec usp_esg_dsb_incom_outgo_msg_today";
	private static final String QUERY_quarantined 			= "exec usp_esg_dsb_vs_quarantined_today";
	private static final String QUERY_commercialBulk 		= "exec usp_esg_dsb_bv_counter_commercial_bulk_today";
	private static final String QUERY_IN_QUEUE 				= "exec Usp_esg_dsb_working_queue";
	private static final String QUERY_DEFERRED_QUEUE		= "exec Usp_esg_dsb_deferred_queue";
	private static final String QUERY_DATA_IND				= "exec Usp_esg_dsb_data_usg_ind_severity_today_total";
	private static final String QUERY_HISTORY_BANDWIDTH		= "exec usp_esg_dsb_bw_saved_history";
	private static final String QUERY_TOTAL_TODAY           = "exec usp_esg_dsb_email_sum_today";
	private static final String QUERY_TOTAL_HISTORY         = "usp_esg_dsb_email_sum_history";
	private static final String QUERY_DROPPED_CONNECTION_TODAY  = "exec usp_esg_dsb_dropped_incon_today";
	private static final String QUERY_DROPPED_CONNECTION_HISTORY  = "exec usp_esg_dsb_dropped_incon_history";
	private static final String QUERY_THREAT_SCOPE 			= "exec usp_esg_dsb_bv_counter_AFA_today";
	
	/** The chart types getXMLOutput78 builds from the chart classes of this package. */
	private static final String OLD_STYLE_CHARTS = "(msg_direction_vol_sum|(in|out)_msg_type_vol_sum|out_opportunistic_TLS_vol_sum"
			+ "|(in_spam|in_virus|in_commercial|out_spam|out_virus)_(vol|pct)_sum)_(today|history)";
	/**
	 * Used by getXMLOutput78 when extendParam is null. A non-null extendParam is passed to the
	 * stacked column builders instead of these lists, as given.
	 */
	private static final String ALL_DIRECTIONS = "Inbound,Outbound,Internal,OpenRelay";
	private static final String ALL_MESSAGE_TYPES = "Spam,Virus,Clean,DLP,Bulk,Content,Block,ThreatScope";

	private int[] requestCounters = { 8, 9, 12, 17, 18, 19, 29, 30, 34, 35, 36, 38 };
	private static List<String> chartListInNewStructure = new ArrayList<String>();
	
	//Charts in new stucture
	private static final String HES = "HES"; 
	private static final String SaasSize = "SaasbySize"; 
	private static final String SaasVol = "SaasVol"; 
	private static final String Connection = "Connection"; 
	private static final String AverageMessageInWorkQueue = "AverageMessageInWorkQueue"; 
	private static final String IncomingMessage = "IncomingMessage"; 
	private static final String OutgoingMessage = "OutgoingMessage"; 
	private static final String DLPSeverity = "DLPSeverity"; 
	private static final String TopDLPPolicyName = "TopDLPPolicyName"; 
	private static final String TopIncomingDomainByVolume = "TopIncomingDomainByVolume"; 
	private static final String TopIncomingDomainBySize = "TopIncomingDomainBySize"; 
	private static final String TopRecipientByVolume = "TopRecipientByVolume"; 
	private static final String TopRecipientBySize = "TopRecipientBySize"; 
	private static final String TopSenderByVolume = "TopSenderByVolume"; 
	private static final String TopSenderBySize = "TopSenderBySize"; 
	private static final String TopBlockInternalAddress = "TopBlockInternalAddress"; 
	private static final String BandwidthSavedPerUnit = "BandWidthSavedPerUnit"; 
	private static final String IncomingURLPercentage = "TodayIncomingURLPercentage"; 
	private static final String OutgoingURLPercentage = "TodayOutgoingURLPercentage"; 
	private static final String IncomingURLClassification = "TodayIncomingURLClassification"; 
	private static final String OutgoingURLClassification = "TodayOutgoingURLClassification"; 
	private static final String HistoryIncomingURLPercentage = "HistoryIncomingURLPercentage"; 
	private static final String HistoryOutgoingURLPercentage = "HistoryOutgoingURLPercentage"; 
	private static final String HistoryIncomingURLClassification = "HistoryIncomingURLClassification"; 
	private static final String HistoryOutgoingURLClassification = "HistoryOutgoingURLClassification"; 
	private static final String InboundThroughput = "InboundThroughput"; 
	private static final String OutboundThroughput = "OutboundThroughput";
	private static final String OutboundEncryption = "TodayOutboundEncryption"; 
	private static final String HistoryOutboundEncryption = "HistoryOutboundEncryption"; 
	/**
	 * From here on most keys equal a chart type name, which getXMLOutput78 also uses as a
	 * procedure suffix. For example in_spam_vol_sum_today is both a visibility key and the suffix
	 * of dbo.usp_esg_dsb_in_spam_vol_sum_today.
	 */
	private static final String TodayMessageVolumeDirection = "msg_direction_vol_sum_today"; 
	private static final String TodayTopInboundSenders = "in_sender_sum_today"; 
	private static final String InboundSpamVolumeToday = "in_spam_vol_sum_today"; 
	private static final String InboundSpamPercentToday = "in_spam_pct_sum_today"; 
	private static final String InboundVirusVolumeToday = "in_virus_vol_sum_today"; 
	private static final String InboundBulkVolumeToday = "in_commercial_vol_sum_today"; 
	private static final String OutboundSpamVolumeToday = "out_spam_vol_sum_today"; 
	private static final String OutboundVirusVolumeToday = "out_virus_vol_sum_today"; 
	private static final String InboundVirusPercentToday = "in_virus_pct_sum_today"; 
	private static final String InboundBulkPercentToday = "in_commercial_pct_sum_today"; 
	private static final String OutboundSpamPercentToday = "out_spam_pct_sum_today"; 
	private static final String OutboundVirusPercentToday = "out_virus_pct_sum_today";
	private static final String InboundVolumeByTypeToday = "in_msg_type_vol_sum_today"; 
	private static final String OutboundVolumeByTypeToday = "out_msg_type_vol_sum_today"; 
	private static final String OpportunisticTlsToday = "out_opportunistic_TLS_vol_sum_today"; 
	private static final String TopMandatoryTlsDomainToday = "mandatory_TLS_domain_sum_today"; 
	private static final String TopMandatoryTlsFailToday = "failed_mandatory_TLS_domain_sum_today";
	private static final String HistoryTopInboundSenders = "in_sender_sum_history"; 
	/**
	 * This key does not follow the suffix pattern, so getXMLOutput78 maps it to
	 * msg_direction_vol_sum_history before building the procedure name.
	 */
	private static final String HistoryMessageVolumeDirection = "HistoryMessageVolumeDirection"; 
	private static final String InboundSpamVolumeHistory = "in_spam_vol_sum_history"; 
	private static final String InboundSpamPercentHistory = "in_spam_pct_sum_history"; 
	private static final String InboundVirusVolumeHistory = "in_virus_vol_sum_history"; 
	private static final String InboundBulkVolumeHistory = "in_commercial_vol_sum_history"; 
	private static final String OutboundSpamVolumeHistory = "out_spam_vol_sum_history"; 
	private static final String OutboundVirusVolumeHistory = "out_virus_vol_sum_history"; 
	private static final String InboundVirusPercentHistory = "in_virus_pct_sum_history"; 
	private static final String InboundBulkPercentHistory = "in_commercial_pct_sum_history"; 
	private static final String OutboundSpamPercentHistory = "out_spam_pct_sum_history"; 
	private static final String OutboundVirusPercentHistory = "out_virus_pct_sum_history"; 
	private static final String InboundVolumeByTypeHistory = "in_msg_type_vol_sum_history"; 
	private static final String OutboundVolumeByTypeHistory = "out_msg_type_vol_sum_history";
	private static final String OpportunisticTlsHistory = "out_opportunistic_TLS_vol_sum_history"; 
	private static final String TopMandatoryTlsDomainHistory = "mandatory_TLS_domain_sum_history"; 
	private static final String TopMandatoryTlsFailHistory= "failed_mandatory_TLS_domain_sum_history"; 
	private static final String ThreatScopeVolumeToday = "in_ts_sum_today"; 
	private static final String ThreatScopeVolumeHistory = "in_ts_sum_history"; 
	private static final String ThreatScopeMaliciousFileTypeToday = "ts_attached_filetype_sum_today"; 
	private static final String ThreatScopeMaliciousFileTypeHistory = "ts_attached_filetype_sum_history";
	private static final String ThreatScopeTopMaliciousFileToday = "ts_top_attachement_sum_today";
	private static final String ThreatScopeTopMaliciousFileHistory = "ts_top_attachement_sum_history";
	private static final String ThreatScopeTopRcptToday = "ts_top_rcpt_sum_today";
	private static final String ThreatScopeTopRcptHistory = "ts_top_rcpt_sum_history";
	
	@Override
	public String getXMLOutput(int queryNumber, boolean initCall,
			String serverName, Locale locale) {
		return null;
	}
	
	public String getFormattedDate(Date date) {
		// A new formatter is created on each call because SimpleDateFormat instances are not
		// thread-safe. The result uses the JVM's default time zone, with a four-digit year and a
		// two-digit month and day joined by hyphens.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd" );
		return formater.format(date);
	}

	public String getDate() {
		return getFormattedDate(new Date());
	}
	
	/**
	 * Goes back 31 days, not 30. getXMLOutput78 passes the result as the "from" argument of every
	 * history procedure, with today as the "to" argument.
	 */
	private String getLastThirtDay(){
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_YEAR, -31);
		return getFormattedDate(today.getTime());
	}

	/**
	 * The chart XML of a dashboard chart named by its procedure (usp_esg_dsb_ + chart type; the
	 * history record's direction chart by its own key): a "_history" chart over the last 31 days
	 * to today, any other one by hour of today up to the database's current hour. The threat scope
	 * charts build themselves; the direction, message type and opportunistic TLS charts are
	 * stacked columns, the spam, virus and bulk volume and percentage charts columns.
	 * extendParam is a threat scope chart's day to show by hour, or the directions or message
	 * types to show (all when none is given). An unknown chart type is refused.
	 */
	@Override
	public String getXMLOutput78(String chartType, boolean initCall,
			String serverName, Locale locale, String extendParam) {
		// The history direction chart is requested under its config key name, so it is renamed to
		// its procedure suffix here. Every other chart type is used unchanged as the procedure
		// suffix.
		String procedure = HistoryMessageVolumeDirection.equals(chartType) ? "msg_direction_vol_sum_history" : chartType;
		// The "_history" suffix alone decides the date range and the builder variant used below. A
		// null chart type counts as not history.
		boolean history = procedure != null && procedure.endsWith("_history");
		// A today chart needs the database's current hour, which getTimeLine reads on its own
		// connection. It is fetched before the chart object is built because NewChartBase.getChart
		// takes it as an argument; history charts pass 0.
		int timeLine = history ? 0 : getTimeLine();
		// A null extendParam reaches NewChartBase as an empty string. The chart classes in this
		// package receive the null and then fall back to ALL_DIRECTIONS or ALL_MESSAGE_TYPES.
		NewChartBase newChart = NewChartBase.getChart(initCall, locale, procedure, extendParam == null ? "" : extendParam, timeLine);
		// A type is refused when NewChartBase gives no chart and the name is not an old-style
		// chart. This happens before a connection is opened, though for a non-history name the
		// getTimeLine query has already run.
		if (newChart == null && (procedure == null || !procedure.matches(OLD_STYLE_CHARTS))) {
			throw new SystemException(new IllegalArgumentException("No dashboard chart of type " + chartType));
		}
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		try {
			// getConnection returns null when the data source cannot provide a connection. The
			// next call on it then fails, and the catch below rethrows that failure as
			// SystemException.
			c = getConnection();
			if (newChart != null) {
				// The chart object supplies its own complete statement text. The result set is not
				// kept in rs, but closing s in the finally block also closes it, because JDBC
				// closes a statement's current result set along with the statement.
				String query = newChart.getQueryStatement();
				s = c.createStatement();
				DatabaseLoggerUtils.logStoredProcedure(query, logger);
				newChart.generateChart(s.executeQuery(query), logger);
				return newChart.outputXML();
			}
			// A today chart passes only today's date. A history chart passes the date 31 days ago
			// and then today's date.
			String to = getDate();
			String from = history ? getLastThirtDay() : to;
			// For in_spam_pct_sum_history this builds {call
			// dbo.usp_esg_dsb_in_spam_pct_sum_history(?, ?)}. For out_virus_vol_sum_today it
			// builds {call dbo.usp_esg_dsb_out_virus_vol_sum_today(?)}. The gate above means only
			// names matching OLD_STYLE_CHARTS reach this point.
			String query = "{call dbo.usp_esg_dsb_" + procedure + (history ? "(?, ?)}" : "(?)}");
			CallableStatement call = c.prepareCall(query);
			// Assigning the callable statement to s makes the finally block close it.
			s = call;
			call.setString(1, from);
			if (history) {
				call.setString(2, to);
			}
			// The logged arguments match the bound parameters one for one: one date for today, two
			// for history.
			DatabaseLoggerUtils.logStoredProcedure(query, history ? new Object[] { from, to } : new Object[] { from }, logger);
			rs = call.executeQuery();
			ChartBase chart;
			// The branches are tested in this order. Direction charts match by prefix, message
			// type charts by the _msg_type_vol_sum_ infix (which covers both in_ and out_), TLS
			// charts by prefix. Everything else left by OLD_STYLE_CHARTS (spam, virus and
			// commercial volume or percentage) falls to the column chart.
			if (procedure.startsWith("msg_direction_vol_sum_")) {
				StackColumnChart stack = new StackColumnChart(initCall, locale);
				String directions = extendParam == null ? ALL_DIRECTIONS : extendParam;
				if (history) {
					stack.buildMessageVolumeByDirectionHistory(directions, rs, logger);
				} else {
					// Today builders get the current hour, so they can lay out columns from
					// midnight up to that hour.
					stack.buildMessageVolumeByDirectionHour(directions, rs, timeLine, logger);
				}
				chart = stack;
			} else if (procedure.contains("_msg_type_vol_sum_")) {
				StackColumnChart stack = new StackColumnChart(initCall, locale);
				String types = extendParam == null ? ALL_MESSAGE_TYPES : extendParam;
				if (history) {
					stack.buildMessageVolumeByTypeHistory(types, procedure, rs, logger);
				} else {
					stack.buildMessageVolumeByTypeHour(types, rs, timeLine, logger);
				}
				chart = stack;
			} else if (procedure.startsWith("out_opportunistic_TLS_vol_sum_")) {
				StackColumnChart stack = new StackColumnChart(initCall, locale);
				if (history) {
					stack.buildOpportunisticTlsHistory(rs, logger);
				} else {
					stack.buildOpportunisticTlsHour(rs, timeLine, logger);
				}
				chart = stack;
			} else {
				ColumnChart column = new ColumnChart(initCall, locale);
				// For example, in_commercial_pct_sum_today contains _pct_ and goes to
				// buildPercentHour, while in_commercial_vol_sum_today goes to buildVolumeHour.
				boolean percent = procedure.contains("_pct_");
				if (history && percent) {
					column.buildPercentHistory(procedure, rs, logger);
				} else if (history) {
					column.buildVolumeHistory(procedure, rs, logger);
				} else if (percent) {
					column.buildPercentHour(rs, timeLine, logger);
				} else {
					column.buildVolumeHour(rs, timeLine, logger);
				}
				chart = column;
			}
			return chart.outputXML();
		} catch (Exception e) {
			logger.error("Exception happen as getting chart data of " + chartType, e);
			throw new SystemException(e);
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(s);
			GenericObjectCloseUtil.close(c);
		}
	}

	/**
	 * As getXMLOutput78 with no extendParam: a threat scope chart over its whole range, every
	 * direction and message type.
	 */
	@Override
	public String getXMLOutput(String chartType, boolean initCall,
			String serverName, Locale locale) {
		return getXMLOutput78(chartType, initCall, serverName, locale, null);
	}
	
	
	@Override
	public DashboardDTO getDashboardDTO(UserContext context) {
		DashboardDTO dto = null;
		// Record 000039 holds the today dashboard's visibility flags. getHistoryDashboardDTO reads
		// 000040 with many of the same key names, so the two records never share values.
		ConfigResponse response = getConfigManager().getConfig("000039", null, null);
		// On a failed or null response the method returns null after passing the response to
		// ErrorCodeHandler with the caller's context. Callers must therefore handle a null DTO.
		if (response != null && response.isSuccess()) {
			dto = new DashboardDTO();
			HashMap<String, String> pars = response.getParamsInConfigParam();
			// When the response carries no parameters, the DTO is returned with whatever values
			// its constructor sets, and no flag is read.
			if (pars != null) {
				dto.setTodayHES(ConfigUtil.stringToBoolean(pars.get(HES)));
				dto.setTodaySaasSize(ConfigUtil.stringToBoolean(pars.get(SaasSize)));
				dto.setTodaySaasVol(ConfigUtil.stringToBoolean(pars.get(SaasVol)));
				dto.setTodayConnection(ConfigUtil.stringToBoolean(pars.get(Connection)));
				dto.setTodayAverageMessageInWorkQueue(ConfigUtil.stringToBoolean(pars.get(AverageMessageInWorkQueue)));
				dto.setTodayIncomingMessage(ConfigUtil.stringToBoolean(pars.get(IncomingMessage)));
				dto.setTodayOutgoingMessage(ConfigUtil.stringToBoolean(pars.get(OutgoingMessage)));
				dto.setTodayDLPSeverity(ConfigUtil.stringToBoolean(pars.get(DLPSeverity)));
				dto.setTodayTopDLPPolicyName(ConfigUtil.stringToBoolean(pars.get(TopDLPPolicyName)));
				dto.setTodayTopIncomingDomainByVolumn(ConfigUtil.stringToBoolean(pars.get(TopIncomingDomainByVolume)));
				dto.setTodayTopIncomingDomainBySize(ConfigUtil.stringToBoolean(pars.get(TopIncomingDomainBySize)));
				dto.setTodayTopRecipientByVolumn(ConfigUtil.stringToBoolean(pars.get(TopRecipientByVolume)));
				dto.setTodayTopRecipientBySize(ConfigUtil.stringToBoolean(pars.get(TopRecipientBySize)));
				dto.setTodayTopSenderByVolumn(ConfigUtil.stringToBoolean(pars.get(TopSenderByVolume)));
				dto.setTodayTopSenderBySize(ConfigUtil.stringToBoolean(pars.get(TopSenderBySize)));
				dto.setTodayTopBlockInternalAddress(ConfigUtil.stringToBoolean(pars.get(TopBlockInternalAddress)));
				dto.setTodayIncomingURLPercentage(ConfigUtil.stringToBoolean(pars.get(IncomingURLPercentage)));
				dto.setTodayOutgoingURLPercentage(ConfigUtil.stringToBoolean(pars.get(OutgoingURLPercentage)));
				dto.setTodayIncomingURLClassification(ConfigUtil.stringToBoolean(pars.get(IncomingURLClassification)));
				dto.setTodayOutgoingURLClassification(ConfigUtil.stringToBoolean(pars.get(OutgoingURLClassification)));
				// The throughput and work-queue flags exist only in the today record.
				// getHistoryDashboardDTO does not read them.
				dto.setInboundThroughput(ConfigUtil.stringToBoolean(pars.get(InboundThroughput)));
				dto.setOutboundThroughput(ConfigUtil.stringToBoolean(pars.get(OutboundThroughput)));
				dto.setTodayOutboundEncryptionSum(ConfigUtil.stringToBoolean(pars.get(OutboundEncryption)));
				dto.setTodayMessageVolumeByDirection(ConfigUtil.stringToBoolean(pars.get(TodayMessageVolumeDirection)));
				dto.setTodayTopInboundSenders(ConfigUtil.stringToBoolean(pars.get(TodayTopInboundSenders)));
				dto.setTodayInboundSpamVolume(ConfigUtil.stringToBoolean(pars.get(InboundSpamVolumeToday)));
				dto.setTodayInboundSpamPercentage(ConfigUtil.stringToBoolean(pars.get(InboundSpamPercentToday)));
				dto.setTodayInboundVirusVolume(ConfigUtil.stringToBoolean(pars.get(InboundVirusVolumeToday)));
				dto.setTodayInboundBulkVolume(ConfigUtil.stringToBoolean(pars.get(InboundBulkVolumeToday)));
				dto.setTodayOutboundSpamVolume(ConfigUtil.stringToBoolean(pars.get(OutboundSpamVolumeToday)));
				dto.setTodayOutboundVirusVolume(ConfigUtil.stringToBoolean(pars.get(OutboundVirusVolumeToday)));
				dto.setTodayInboundVirusPercentage(ConfigUtil.stringToBoolean(pars.get(InboundVirusPercentToday)));
				dto.setTodayInboundBulkPercentage(ConfigUtil.stringToBoolean(pars.get(InboundBulkPercentToday)));
				dto.setTodayOutboundSpamPercentage(ConfigUtil.stringToBoolean(pars.get(OutboundSpamPercentToday)));
				dto.setTodayOutboundVirusPercentage(ConfigUtil.stringToBoolean(pars.get(OutboundVirusPercentToday)));
				dto.setTodayInboundVolumeByType(ConfigUtil.stringToBoolean(pars.get(InboundVolumeByTypeToday)));
				dto.setTodayOutboundVolumeByType(ConfigUtil.stringToBoolean(pars.get(OutboundVolumeByTypeToday)));
				dto.setTodayOpportunisticTls(ConfigUtil.stringToBoolean(pars.get(OpportunisticTlsToday)));
				dto.setTodayTopMandatoryTlsDomain(ConfigUtil.stringToBoolean(pars.get(TopMandatoryTlsDomainToday)));
				dto.setTodayTopMandatoryTlsFail(ConfigUtil.stringToBoolean(pars.get(TopMandatoryTlsFailToday)));
				dto.setTodayThreatScopeVolume(ConfigUtil.stringToBoolean(pars.get(ThreatScopeVolumeToday)));
				dto.setTodayTreatScopeAttachFileType(ConfigUtil.stringToBoolean(pars.get(ThreatScopeMaliciousFileTypeToday)));
				dto.setTodayTopThreatScopeFile(ConfigUtil.stringToBoolean(pars.get(ThreatScopeTopMaliciousFileToday)));
				dto.setTodayTopThreatScopeRcpt(ConfigUtil.stringToBoolean(pars.get(ThreatScopeTopRcptToday)));
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.error("get today dashboard customize fail");
		}
		return dto;
	}
	
	@Override
	public void setDashboardDTO(DashboardDTO dto, UserContext context) {
		// LinkedHashMap keeps the parameters in insertion order, which is the order sent to
		// updateConfig. The keys are the same constants getDashboardDTO reads, so a save followed
		// by a load returns the same flags.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, HES, ConfigUtil.booleanToString(dto.isTodayHES()));
		ConfigUtil.putValueToHashMap(params, SaasSize, ConfigUtil.booleanToString(dto.isTodaySaasSize()));
		ConfigUtil.putValueToHashMap(params, SaasVol, ConfigUtil.booleanToString(dto.isTodaySaasVol()));
		ConfigUtil.putValueToHashMap(params, Connection, ConfigUtil.booleanToString(dto.isTodayConnection()));
		ConfigUtil.putValueToHashMap(params, AverageMessageInWorkQueue, ConfigUtil.booleanToString(dto.isTodayAverageMessageInWorkQueue()));
		ConfigUtil.putValueToHashMap(params, IncomingMessage, ConfigUtil.booleanToString(dto.isTodayIncomingMessage()));
		ConfigUtil.putValueToHashMap(params, OutgoingMessage, ConfigUtil.booleanToString(dto.isTodayOutgoingMessage()));
		ConfigUtil.putValueToHashMap(params, DLPSeverity, ConfigUtil.booleanToString(dto.isTodayDLPSeverity()));
		ConfigUtil.putValueToHashMap(params, TopDLPPolicyName, ConfigUtil.booleanToString(dto.isTodayTopDLPPolicyName()));
		ConfigUtil.putValueToHashMap(params, TopIncomingDomainByVolume, ConfigUtil.booleanToString(dto.isTodayTopIncomingDomainByVolumn()));
		ConfigUtil.putValueToHashMap(params, TopIncomingDomainBySize, ConfigUtil.booleanToString(dto.isTodayTopIncomingDomainBySize()));
		ConfigUtil.putValueToHashMap(params, TopRecipientByVolume, ConfigUtil.booleanToString(dto.isTodayTopRecipientByVolumn()));
		ConfigUtil.putValueToHashMap(params, TopRecipientBySize, ConfigUtil.booleanToString(dto.isTodayTopRecipientBySize()));
		ConfigUtil.putValueToHashMap(params, TopSenderByVolume, ConfigUtil.booleanToString(dto.isTodayTopSenderByVolumn()));
		ConfigUtil.putValueToHashMap(params, TopSenderBySize, ConfigUtil.booleanToString(dto.isTodayTopSenderBySize()));
		ConfigUtil.putValueToHashMap(params, TopBlockInternalAddress, ConfigUtil.booleanToString(dto.isTodayTopBlockInternalAddress()));
		ConfigUtil.putValueToHashMap(params, IncomingURLPercentage, ConfigUtil.booleanToString(dto.isTodayIncomingURLPercentage()));
		ConfigUtil.putValueToHashMap(params, OutgoingURLPercentage, ConfigUtil.booleanToString(dto.isTodayOutgoingURLPercentage()));
		ConfigUtil.putValueToHashMap(params, IncomingURLClassification, ConfigUtil.booleanToString(dto.isTodayIncomingURLClassification()));
		ConfigUtil.putValueToHashMap(params, OutgoingURLClassification, ConfigUtil.booleanToString(dto.isTodayOutgoingURLClassification()));
		ConfigUtil.putValueToHashMap(params, InboundThroughput, ConfigUtil.booleanToString(dto.isInboundThroughput()));
		ConfigUtil.putValueToHashMap(params, OutboundThroughput, ConfigUtil.booleanToString(dto.isOutboundThroughput()));
		ConfigUtil.putValueToHashMap(params, OutboundEncryption, ConfigUtil.booleanToString(dto.isTodayOutboundEncryptionSum()));
		ConfigUtil.putValueToHashMap(params, TodayMessageVolumeDirection, ConfigUtil.booleanToString(dto.isTodayMessageVolumeByDirection()));
		ConfigUtil.putValueToHashMap(params, TodayTopInboundSenders, ConfigUtil.booleanToString(dto.isTodayTopInboundSenders()));
		ConfigUtil.putValueToHashMap(params, InboundSpamVolumeToday, ConfigUtil.booleanToString(dto.isTodayInboundSpamVolume()));
		ConfigUtil.putValueToHashMap(params, InboundSpamPercentToday, ConfigUtil.booleanToString(dto.isTodayInboundSpamPercentage()));
		ConfigUtil.putValueToHashMap(params, InboundVirusVolumeToday, ConfigUtil.booleanToString(dto.isTodayInboundVirusVolume()));
		ConfigUtil.putValueToHashMap(params, InboundBulkVolumeToday, ConfigUtil.booleanToString(dto.isTodayInboundBulkVolume()));
		ConfigUtil.putValueToHashMap(params, OutboundSpamVolumeToday, ConfigUtil.booleanToString(dto.isTodayOutboundSpamVolume()));
		ConfigUtil.putValueToHashMap(params, OutboundVirusVolumeToday, ConfigUtil.booleanToString(dto.isTodayOutboundVirusVolume()));
		ConfigUtil.putValueToHashMap(params, InboundVirusPercentToday, ConfigUtil.booleanToString(dto.isTodayInboundVirusPercentage()));
		ConfigUtil.putValueToHashMap(params, InboundBulkPercentToday, ConfigUtil.booleanToString(dto.isTodayInboundBulkPercentage()));
		ConfigUtil.putValueToHashMap(params, OutboundSpamPercentToday, ConfigUtil.booleanToString(dto.isTodayOutboundSpamPercentage()));
		ConfigUtil.putValueToHashMap(params, OutboundVirusPercentToday, ConfigUtil.booleanToString(dto.isTodayOutboundVirusPercentage()));
		ConfigUtil.putValueToHashMap(params, InboundVolumeByTypeToday, ConfigUtil.booleanToString(dto.isTodayInboundVolumeByType()));
		ConfigUtil.putValueToHashMap(params, OutboundVolumeByTypeToday, ConfigUtil.booleanToString(dto.isTodayOutboundVolumeByType()));
		ConfigUtil.putValueToHashMap(params, OpportunisticTlsToday, ConfigUtil.booleanToString(dto.isTodayOpportunisticTls()));
		ConfigUtil.putValueToHashMap(params, TopMandatoryTlsDomainToday, ConfigUtil.booleanToString(dto.isTodayTopMandatoryTlsDomain()));
		ConfigUtil.putValueToHashMap(params, TopMandatoryTlsFailToday, ConfigUtil.booleanToString(dto.isTodayTopMandatoryTlsFail()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeVolumeToday, ConfigUtil.booleanToString(dto.isTodayThreatScopeVolume()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeMaliciousFileTypeToday, ConfigUtil.booleanToString(dto.isTodayTreatScopeAttachFileType()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeTopMaliciousFileToday, ConfigUtil.booleanToString(dto.isTodayTopThreatScopeFile()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeTopRcptToday, ConfigUtil.booleanToString(dto.isTodayTopThreatScopeRcpt()));
		// Every flag is written on each save, so the whole today record is replaced by the DTO's
		// current values.
		ConfigResponse response = getConfigManager().updateConfig("000039", null,
				params, null);
		// A failure does not throw. It is reported through ErrorCodeHandler on the caller's
		// context and logged, so the caller learns of it only from the context.
		if (response != null && response.isSuccess()) {
			logger.debug("update today dashboard customize success");
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.error("update today dashboard customize fail");
		}
	}
	
	@Override
	public DashboardDTO getHistoryDashboardDTO(UserContext context) {
		DashboardDTO dto = null;
		// Record 000040 holds the history dashboard's flags and the bandwidth-per-unit setting. It
		// mirrors getDashboardDTO: the result is null on failure, and the DTO keeps its defaults
		// when there are no parameters.
		ConfigResponse response = getConfigManager().getConfig("000040", null, null);
		if (response != null && response.isSuccess()) {
			dto = new DashboardDTO();
			HashMap<String, String> pars = response.getParamsInConfigParam();
			if (pars != null) {
				// These keys have the same names as in the today record. They do not collide
				// because they are stored under record 000040.
				dto.setHistoryHES(ConfigUtil.stringToBoolean(pars.get(HES)));
				dto.setHistorySaasSize(ConfigUtil.stringToBoolean(pars.get(SaasSize)));
				dto.setHistorySaasVol(ConfigUtil.stringToBoolean(pars.get(SaasVol)));
				dto.setHistoryConnection(ConfigUtil.stringToBoolean(pars.get(Connection)));
				dto.setHistoryIncomingMessage(ConfigUtil.stringToBoolean(pars.get(IncomingMessage)));
				dto.setHistoryOutgoingMessage(ConfigUtil.stringToBoolean(pars.get(OutgoingMessage)));
				dto.setHistoryDLPSeverity(ConfigUtil.stringToBoolean(pars.get(DLPSeverity)));
			    dto.setHistoryTopDLPPolicyName(ConfigUtil.stringToBoolean(pars.get(TopDLPPolicyName)));
			    dto.setHistoryTopIncomingDomainByVolumn(ConfigUtil.stringToBoolean(pars.get(TopIncomingDomainByVolume)));
			    dto.setHistoryTopIncomingDomainBySize(ConfigUtil.stringToBoolean(pars.get(TopIncomingDomainBySize)));
			    dto.setHistoryTopRecipientByVolumn(ConfigUtil.stringToBoolean(pars.get(TopRecipientByVolume)));
			    dto.setHistoryTopRecipientBySize(ConfigUtil.stringToBoolean(pars.get(TopRecipientBySize)));
			    dto.setHistoryTopSenderByVolumn(ConfigUtil.stringToBoolean(pars.get(TopSenderByVolume)));
			    dto.setHistoryTopSenderBySize(ConfigUtil.stringToBoolean(pars.get(TopSenderBySize)));
			    dto.setHistoryTopBlockInternalAddress(ConfigUtil.stringToBoolean(pars.get(TopBlockInternalAddress)));
			    // The URL, encryption and direction flags use their own History-prefixed keys
			    // rather than the today key names.
			    dto.setHistoryIncomingURLPercentage(ConfigUtil.stringToBoolean(pars.get(HistoryIncomingURLPercentage)));
			    dto.setHistoryOutgoingURLPercentage(ConfigUtil.stringToBoolean(pars.get(HistoryOutgoingURLPercentage)));
			    dto.setHistoryIncomingURLClassification(ConfigUtil.stringToBoolean(pars.get(HistoryIncomingURLClassification)));
			    dto.setHistoryOutgoingURLClassification(ConfigUtil.stringToBoolean(pars.get(HistoryOutgoingURLClassification)));
			    dto.setHistoryOutboundEncryptionSum(ConfigUtil.stringToBoolean(pars.get(HistoryOutboundEncryption)));
			    dto.setHistoryMessageVolumeByDirection(ConfigUtil.stringToBoolean(pars.get(HistoryMessageVolumeDirection)));
				dto.setHistoryTopInboundSenders(ConfigUtil.stringToBoolean(pars.get(HistoryTopInboundSenders)));
				dto.setHistoryInboundSpamVolume(ConfigUtil.stringToBoolean(pars.get(InboundSpamVolumeHistory)));
				dto.setHistoryInboundSpamPercentage(ConfigUtil.stringToBoolean(pars.get(InboundSpamPercentHistory)));
				dto.setHistoryInboundVirusVolume(ConfigUtil.stringToBoolean(pars.get(InboundVirusVolumeHistory)));
				dto.setHistoryInboundBulkVolume(ConfigUtil.stringToBoolean(pars.get(InboundBulkVolumeHistory)));
				dto.setHistoryOutboundSpamVolume(ConfigUtil.stringToBoolean(pars.get(OutboundSpamVolumeHistory)));
				dto.setHistoryOutboundVirusVolume(ConfigUtil.stringToBoolean(pars.get(OutboundVirusVolumeHistory)));
				dto.setHistoryInboundVirusPercentage(ConfigUtil.stringToBoolean(pars.get(InboundVirusPercentHistory)));
				dto.setHistoryInboundBulkPercentage(ConfigUtil.stringToBoolean(pars.get(InboundBulkPercentHistory)));
				dto.setHistoryOutboundSpamPercentage(ConfigUtil.stringToBoolean(pars.get(OutboundSpamPercentHistory)));
				dto.setHistoryOutboundVirusPercentage(ConfigUtil.stringToBoolean(pars.get(OutboundVirusPercentHistory)));
				dto.setHistoryInboundVolumeByType(ConfigUtil.stringToBoolean(pars.get(InboundVolumeByTypeHistory)));
				dto.setHistoryOutboundVolumeByType(ConfigUtil.stringToBoolean(pars.get(OutboundVolumeByTypeHistory)));
				dto.setHistoryOpportunisticTls(ConfigUtil.stringToBoolean(pars.get(OpportunisticTlsHistory)));
				dto.setHistoryTopMandatoryTlsDomain(ConfigUtil.stringToBoolean(pars.get(TopMandatoryTlsDomainHistory)));
				dto.setHistoryTopMandatoryTlsFail(ConfigUtil.stringToBoolean(pars.get(TopMandatoryTlsFailHistory)));
				dto.setHistoryThreatScopeVolume(ConfigUtil.stringToBoolean(pars.get(ThreatScopeVolumeHistory)));
				dto.setHistoryTreatScopeAttachFileType(ConfigUtil.stringToBoolean(pars.get(ThreatScopeMaliciousFileTypeHistory)));
				dto.setHistoryTopThreatScopeFile(ConfigUtil.stringToBoolean(pars.get(ThreatScopeTopMaliciousFileHistory)));
				dto.setHistoryTopThreatScopeRcpt(ConfigUtil.stringToBoolean(pars.get(ThreatScopeTopRcptHistory)));
				// The only value stored as text rather than a flag; it is copied into the DTO
				// unconverted.
				dto.setBandwidthSavedPerUnit(pars.get(BandwidthSavedPerUnit));
			}
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.error("get today dashboard customize fail");
		}
		return dto;
	}
	
	@Override
	public void setHistoryDashboardDTO(DashboardDTO dto, UserContext context) {
		// The key set mirrors getHistoryDashboardDTO exactly, so every value written here is read
		// back there.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, HES, ConfigUtil.booleanToString(dto.isHistoryHES()));
		ConfigUtil.putValueToHashMap(params, SaasSize, ConfigUtil.booleanToString(dto.isHistorySaasSize()));
		ConfigUtil.putValueToHashMap(params, SaasVol, ConfigUtil.booleanToString(dto.isHistorySaasVol()));
		ConfigUtil.putValueToHashMap(params, Connection, ConfigUtil.booleanToString(dto.isHistoryConnection()));
		ConfigUtil.putValueToHashMap(params, IncomingMessage, ConfigUtil.booleanToString(dto.isHistoryIncomingMessage()));
		ConfigUtil.putValueToHashMap(params, OutgoingMessage, ConfigUtil.booleanToString(dto.isHistoryOutgoingMessage()));
		ConfigUtil.putValueToHashMap(params, DLPSeverity, ConfigUtil.booleanToString(dto.isHistoryDLPSeverity()));
		ConfigUtil.putValueToHashMap(params, TopDLPPolicyName, ConfigUtil.booleanToString(dto.isHistoryTopDLPPolicyName()));
		ConfigUtil.putValueToHashMap(params, TopIncomingDomainByVolume, ConfigUtil.booleanToString(dto.isHistoryTopIncomingDomainByVolumn()));
		ConfigUtil.putValueToHashMap(params, TopIncomingDomainBySize, ConfigUtil.booleanToString(dto.isHistoryTopIncomingDomainBySize()));
		ConfigUtil.putValueToHashMap(params, TopRecipientByVolume, ConfigUtil.booleanToString(dto.isHistoryTopRecipientByVolumn()));
		ConfigUtil.putValueToHashMap(params, TopRecipientBySize, ConfigUtil.booleanToString(dto.isHistoryTopRecipientBySize()));
		ConfigUtil.putValueToHashMap(params, TopSenderByVolume, ConfigUtil.booleanToString(dto.isHistoryTopSenderByVolumn()));
		ConfigUtil.putValueToHashMap(params, TopSenderBySize, ConfigUtil.booleanToString(dto.isHistoryTopSenderBySize()));
		ConfigUtil.putValueToHashMap(params, TopBlockInternalAddress, ConfigUtil.booleanToString(dto.isHistoryTopBlockInternalAddress()));
		ConfigUtil.putValueToHashMap(params, HistoryIncomingURLPercentage, ConfigUtil.booleanToString(dto.isHistoryIncomingURLPercentage()));
		ConfigUtil.putValueToHashMap(params, HistoryOutgoingURLPercentage, ConfigUtil.booleanToString(dto.isHistoryOutgoingURLPercentage()));
		ConfigUtil.putValueToHashMap(params, HistoryIncomingURLClassification, ConfigUtil.booleanToString(dto.isHistoryIncomingURLClassification()));
		ConfigUtil.putValueToHashMap(params, HistoryOutgoingURLClassification, ConfigUtil.booleanToString(dto.isHistoryOutgoingURLClassification()));
		ConfigUtil.putValueToHashMap(params, HistoryOutboundEncryption, ConfigUtil.booleanToString(dto.isHistoryOutboundEncryptionSum()));
		ConfigUtil.putValueToHashMap(params, HistoryMessageVolumeDirection, ConfigUtil.booleanToString(dto.isHistoryMessageVolumeByDirection()));
		ConfigUtil.putValueToHashMap(params, HistoryTopInboundSenders, ConfigUtil.booleanToString(dto.isHistoryTopInboundSenders()));
		ConfigUtil.putValueToHashMap(params, InboundSpamVolumeHistory, ConfigUtil.booleanToString(dto.isHistoryInboundSpamVolume()));
		ConfigUtil.putValueToHashMap(params, InboundSpamPercentHistory, ConfigUtil.booleanToString(dto.isHistoryInboundSpamPercentage()));
		ConfigUtil.putValueToHashMap(params, InboundVirusVolumeHistory, ConfigUtil.booleanToString(dto.isHistoryInboundVirusVolume()));
		ConfigUtil.putValueToHashMap(params, InboundBulkVolumeHistory, ConfigUtil.booleanToString(dto.isHistoryInboundBulkVolume()));
		ConfigUtil.putValueToHashMap(params, OutboundSpamVolumeHistory, ConfigUtil.booleanToString(dto.isHistoryOutboundSpamVolume()));
		ConfigUtil.putValueToHashMap(params, OutboundVirusVolumeHistory, ConfigUtil.booleanToString(dto.isHistoryOutboundVirusVolume()));
		ConfigUtil.putValueToHashMap(params, InboundVirusPercentHistory, ConfigUtil.booleanToString(dto.isHistoryInboundVirusPercentage()));
		ConfigUtil.putValueToHashMap(params, InboundBulkPercentHistory, ConfigUtil.booleanToString(dto.isHistoryInboundBulkPercentage()));
		ConfigUtil.putValueToHashMap(params, OutboundSpamPercentHistory, ConfigUtil.booleanToString(dto.isHistoryOutboundSpamPercentage()));
		ConfigUtil.putValueToHashMap(params, OutboundVirusPercentHistory, ConfigUtil.booleanToString(dto.isHistoryOutboundVirusPercentage()));
		ConfigUtil.putValueToHashMap(params, InboundVolumeByTypeHistory, ConfigUtil.booleanToString(dto.isHistoryInboundVolumeByType()));
		ConfigUtil.putValueToHashMap(params, OutboundVolumeByTypeHistory, ConfigUtil.booleanToString(dto.isHistoryOutboundVolumeByType()));
		ConfigUtil.putValueToHashMap(params, OpportunisticTlsHistory, ConfigUtil.booleanToString(dto.isHistoryOpportunisticTls()));
		ConfigUtil.putValueToHashMap(params, TopMandatoryTlsDomainHistory, ConfigUtil.booleanToString(dto.isHistoryTopMandatoryTlsDomain()));
		ConfigUtil.putValueToHashMap(params, TopMandatoryTlsFailHistory, ConfigUtil.booleanToString(dto.isHistoryTopMandatoryTlsFail()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeVolumeHistory, ConfigUtil.booleanToString(dto.isHistoryThreatScopeVolume()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeMaliciousFileTypeHistory, ConfigUtil.booleanToString(dto.isHistoryTreatScopeAttachFileType()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeTopMaliciousFileHistory, ConfigUtil.booleanToString(dto.isHistoryTopThreatScopeFile()));
		ConfigUtil.putValueToHashMap(params, ThreatScopeTopRcptHistory, ConfigUtil.booleanToString(dto.isHistoryTopThreatScopeRcpt()));
		// String.valueOf turns whatever getBandwidthSavedPerUnit returns into the text stored in
		// the record.
		ConfigUtil.putValueToHashMap(params, BandwidthSavedPerUnit, String.valueOf(dto.getBandwidthSavedPerUnit()));
		ConfigResponse response = getConfigManager().updateConfig("000040", null,
		params, null);
		if (response != null && response.isSuccess()) {
			logger.debug("update history dashboard customize success");
		} else {
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			logger.error("update history dashboard customize fail");
		}
	}
	
	protected void addMessage(String code) {
		// Uses the user context that the advice bound to the current thread, so this only works
		// while a request is running on that thread. The code is added with ERROR severity.
		UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();		
		uc.addMessage(code, SeverityType.ERROR);
	}
	
	protected int toInt(String str) {
		// A null or non-numeric string falls back to 1. The NullPointerException from trim is
		// caught like a parse error. For example " 42 " gives 42 and "abc" gives 1, and each
		// failure is logged.
		int result = 1;
		try {
			result = Integer.valueOf(str.trim()).intValue();
		} catch (Exception e) {
			logger.error("Exception happen as parsing int:", e);
			result = 1;
		}
		return result;
	}
	
	protected double toDouble(String str) {
		// Same pattern as toInt, but the fallback is 0. For example " 2.5 " gives 2.5 and null
		// gives 0.
		double result = 0;
		try {
			result = Double.valueOf(str.trim()).doubleValue();
		} catch (Exception e) {
			logger.error("Exception happen as parsing double:", e);
			result = 0;
		}
		return result;
	}

	/**
	 * A DatabaseConnectionException is logged and turned into a null return rather than thrown.
	 * Callers must check for null, as testConnection does, or let the next call on the connection
	 * fail.
	 */
	public Connection getConnection() throws ClassNotFoundException,
			SQLException {
		Connection c = null;
		try {
			c = getDataSourceManager().getConnection();
		} catch (DatabaseConnectionException e) {
			logger.error("Exception happen as get connection:",e);
		}
		return c;
	}

	@Override
	public String testConnection() {
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		try {
			c = getConnection();
			// The version mismatch is checked first, so it is reported even when a connection was
			// obtained. The connection is still closed in the finally block.
			if(CurrentEsgFactory.isHaveDbVersionError()) {
				String dbVersion = (String) CurrentEsgFactory.getAttribute("DB_VERSION");
				String managerVersion = (String) CurrentEsgFactory.getAttribute("MANAGER_VERSION");
				Map<String, Object> parms = new HashMap<String, Object>();
				// The localized message takes the manager version as argument 0 and the database
				// version as argument 1.
				parms.put("1", dbVersion);
				parms.put("0", managerVersion);
				return Localizer.getMessage("report_bad_version_equal", parms);
			} else if (c != null) {
				return "";
			}
			// Reached only when getConnection returned null, meaning the data source could not
			// provide a connection.
			logger.debug("Database access failed");
			return Localizer.getMessage("report_cannot_connect");
		} catch (ClassNotFoundException e) {
			logger.error("Can't load driver ", e);
			return Localizer.getMessage("report_bad_driver");
		} catch (SQLException e) {
			logger.error("Database access failed " + e);
			return Localizer.getMessage("report_cannot_connect");
		} finally {
			// Closing in reverse order of opening. A close failure is logged only, so the message
			// already chosen is still returned.
			try {
				if (rs != null) {
					rs.close();
				}
				if (s != null) {
					s.close();
				}
				if (c != null) {
					c.close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}

	public DataSourceManager getDataSourceManager() {
		return dataSourceManager;
	}

	/**
	 * The dataSourceManager is injected here, and every later call to getConnection goes through
	 * it.
	 */
	public void setDataSourceManager(DataSourceManager dataSourceManager) {
		this.dataSourceManager = dataSourceManager;
	}
	
	private boolean isCounter(int val) {
		for (int x = 0; x < requestCounters.length; x++) {
			if (requestCounters[x] == val) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public HealthDTO getHealthDTO() {
		String runQuery = null;
		int droppedConnections = 0;
		// Today's counts come from eleven separate procedure calls. Each goes through
		// getHealthValue with its own connection, so any SystemException from one of them aborts
		// the whole method.
		Calendar now = Calendar.getInstance();
		String nowStr = getFormattedDate(now.getTime());
		HealthDTO dto = new HealthDTO();
		// Dropped connections are read first, because they are added to both the total and the
		// spam count below.
		List<HealthValue>  result = getHealthValue(QUERY_DROPPED_CONNECTION_TODAY + " \"" + nowStr + "\"",1);
		if(result != null && result.size() > 0 ){
			droppedConnections = result.get(0).getValue();
		}
		

		// The total must be set before the percentage loops, because every percentage divides by
		// getTotalNumToday. If the procedure returns no row the total stays 0, and every
		// percentage becomes "0%".
		result = getHealthValue(QUERY_TOTAL_TODAY + " \"" + nowStr + "\"",1);
		if(result != null && result.size() > 0 ){
			dto.setTotalNumToday(result.get(0).getValue() + droppedConnections);
		}
		
		
		// Column index 3 reads type, label and value from columns 1 to 3. Rows whose type matches
		// no case are ignored.
		List<HealthValue> list = getHealthValue(QUERY_BLOCK + " \"" + nowStr + "\"",3);
		if (list != null) {
			for (HealthValue value : list) {
				int type = value.getType();
				switch (type) {
					case 3: // spam
						// Dropped connections count as spam, so they sit in both the numerator and
						// the denominator. For example, 1000 messages with 50 dropped gives a
						// total of 1050, and a spam row of 200 becomes 250; the percentage is then
						// DashboardUtil.convertToPer of 250 and 1050.
						dto.setSpamNum(value.getValue() + droppedConnections);
						// The zero check keeps DashboardUtil from being called with a zero
						// divisor. It also shows a fixed "0%" when there is nothing to report.
						if(dto.getSpamNum() == 0 || dto.getTotalNumToday() == 0){
							dto.setRenderSpamPer(false);
							dto.setSpamNumPer("0%");
						}else{
							dto.setRenderSpamPer(DashboardUtil.renderPercentageValue(dto.getSpamNum(), dto.getTotalNumToday()));
							dto.setSpamNumPer(DashboardUtil.convertToPer(dto.getSpamNum(), dto.getTotalNumToday()));
						}
	            		break;
					case 4: // virus
						dto.setVirusNum(value.getValue());
						if(dto.getVirusNum() == 0 ||  dto.getTotalNumToday() == 0){
							dto.setRenderVirusPer(false);
							dto.setVirusNumPer("0%");
						}else{
							dto.setRenderVirusPer(DashboardUtil.renderPercentageValue(dto.getVirusNum(),  dto.getTotalNumToday()));
							dto.setVirusNumPer(DashboardUtil.convertToPer(dto.getVirusNum(), dto.getTotalNumToday()));
						}
	                		break;
					case 1: // clean
						dto.setCleanNum(value.getValue());
						if(dto.getCleanNum() == 0  ||   dto.getTotalNumToday() == 0){
							dto.setRenderCleanNumPer(false);
							dto.setCleanNumPer("0%");
						}else{
							dto.setRenderCleanNumPer(DashboardUtil.renderPercentageValue(dto.getCleanNum(),  dto.getTotalNumToday()));
							dto.setCleanNumPer(DashboardUtil.convertToPer(dto.getCleanNum(), dto.getTotalNumToday()));
						}
                		break;
					case 2: // data usage
						dto.setDataUsageNum(value.getValue());
						if(dto.getDataUsageNum() == 0 ||  dto.getTotalNumToday()== 0){
							dto.setRenderDataUsagePer(false);
							dto.setDataUsageNumPer("0%");
						}else{
							dto.setRenderDataUsagePer(DashboardUtil.renderPercentageValue(dto.getDataUsageNum(),  dto.getTotalNumToday()));
							dto.setDataUsageNumPer(DashboardUtil.convertToPer(dto.getDataUsageNum(),  dto.getTotalNumToday()));
						}
	                		break;
					case 17: // URL content
						dto.setUrlNum(value.getValue());
						if(dto.getUrlNum() == 0 ||  dto.getTotalNumToday() == 0){
							dto.setRenderUrlPer(false);
							dto.setUrlNumPer("0%");
						}else{
							dto.setRenderUrlPer(DashboardUtil.renderPercentageValue(dto.getUrlNum(),  dto.getTotalNumToday()));
							dto.setUrlNumPer(DashboardUtil.convertToPer(dto.getUrlNum(), dto.getTotalNumToday()));
						}
	                		break;
					case -1: // threat scope
						dto.setThreatScopeNum(value.getValue());
						if(dto.getThreatScopeNum() == 0  ||   dto.getTotalNumToday() == 0){
							dto.setRenderThreatScopePer(false);
							dto.setThreatScopePer("0%");
						}else{
							dto.setRenderThreatScopePer(DashboardUtil.renderPercentageValue(dto.getThreatScopeNum(),  dto.getTotalNumToday()));
							dto.setThreatScopePer(DashboardUtil.convertToPer(dto.getThreatScopeNum(), dto.getTotalNumToday()));
						}
                		break;
	            }
			}
		}
		
		// Column index 2 reads type and value. Type 1 fills the false-positive fields and type 2
		// the false-negative fields. Only a percentage string is set here, with no render flag.
		list = getHealthValue(QUERY_FN_FP  + " \"" + nowStr + "\"",2);
		if(list != null ){
			for (HealthValue value : list) {
				int type = value.getType();
				switch(type){
				case 1:
					dto.setFalsePositive(value.getValue());
					if(dto.getFalsePositive() == 0 || dto.getTotalNumToday() == 0){
						dto.setFalsePositivePer("0%");
					}else{
						dto.setFalsePositivePer(DashboardUtil.convertToPer(dto.getFalsePositive(),  dto.getTotalNumToday()));
					}
					break;
				case 2:
					dto.setFalseNogitive(value.getValue());
					if(dto.getFalseNogitive() == 0 || dto.getTotalNumToday() == 0){
						dto.setFalseNegitivePer("0%");
					}else{
						dto.setFalseNegitivePer(DashboardUtil.convertToPer(dto.getFalseNogitive(),  dto.getTotalNumToday()));
					}
					break;
				}
			}
		}
		
		
		// Type 1 goes to incoming, 2 to outgoing and 3 to internal. Only raw counts are stored,
		// with no percentages.
		list = getHealthValue(QUERY_incom_outgo  + " \"" + nowStr + "\"",3);
		if(list != null ){
			for (HealthValue value : list) {
				int type = value.getType();
				switch(type){
					case 1:
						dto.setIncomeNum(value.getValue());
						break;
					case 2:
						dto.setOutcomeNum(value.getValue());
						break;
					case 3:
						dto.setInternalNum(value.getValue());
						break;
				}
			}
		}
		
		// The queue procedures take no date, because they report the queues' state at the moment
		// of the call.
		list = getHealthValue(QUERY_IN_QUEUE ,1);
		if(list != null && list.size() > 0 ){
			dto.setInQueueNum(list.get(0).getValue());
		}
		
		list = getHealthValue(QUERY_DEFERRED_QUEUE ,1);
		if(list != null && list.size() > 0){
			dto.setDefQueueNum(list.get(0).getValue());
		}
		
		// Each of these single-value procedures fills one field from the first row. If no row is
		// returned, the field keeps its default.
		list = getHealthValue(QUERY_DATA_IND + " \"" + nowStr + "\"" ,1);
		if(list != null && list.size() > 0){
			dto.setIncidentsNum(list.get(0).getValue());
		}
		
		list = getHealthValue(QUERY_quarantined + " \"" + nowStr + "\"" ,1);
		if(list != null && list.size() > 0){
			dto.setQuarantinedNum(list.get(0).getValue());
		}
		
		list = getHealthValue(QUERY_commercialBulk + " \"" + nowStr + "\"" ,1);
		if(list != null && list.size() > 0){
			dto.setCommercialBulk(list.get(0).getValue());
		}
		
		list = getHealthValue(QUERY_THREAT_SCOPE + " \"" + nowStr + "\"" ,1);
		if(list != null && list.size() > 0){
			dto.setThreatIncidentNum(list.get(0).getValue());
		}
		
		return dto;
	}
	
	/**
	 * Runs a complete statement and maps every row to a HealthValue according to columnIndex. The
	 * result is null only if the driver returns no result set; otherwise it is a list that may be
	 * empty. Each call opens and closes its own connection.
	 */
	public List<HealthValue> getHealthValue(String runQuery,int columnIndex) {
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		List<HealthValue> result = null;
		try {
			c = getConnection();
			s = c.createStatement();
			rs = s.executeQuery(runQuery);
			if (rs != null) {
				result = new ArrayList<HealthValue>();
				while (rs.next()) {
					HealthValue value = new HealthValue();
					// Layout by index. 1 reads only the value, from column 1. 2 reads the type
					// from column 1 and the value from column 2. Any other index reads the type, a
					// text label and the value from columns 1 to 3.
					if(columnIndex == 1){
						value.setValue(rs.getInt(columnIndex));
					}else if(columnIndex == 2){
						value.setType(rs.getInt(1));
						value.setValue(rs.getInt(2));
					}else{
						value.setType(rs.getInt(1));
						value.setTypeStr(rs.getString(2));
						value.setValue(rs.getInt(3));
					}
					result.add(value);
				}
			}
		} catch (Exception e) {
			logger.error("Exception happened on Dashboard as getting Value from database,detail: ", e);
			e.printStackTrace();
			throw new SystemException(e);
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(s);
			GenericObjectCloseUtil.close(c);
		}
		return result;
	}
	
	private List<HealthValue> getHealthValueForTest(String runQuery,int columnIndex) {
		List<HealthValue> list = new ArrayList<HealthValue>();
	    HealthValue healthValue = null;
		if(runQuery.indexOf(QUERY_DROPPED_CONNECTION_TODAY)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(0);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_TOTAL_TODAY)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(75000);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_BLOCK)!= -1){
			for(int i = 1 ; i <=5 ; i++){
				healthValue = new HealthValue();
				healthValue.setType(i);
				healthValue.setValue(i*250);
				list.add(healthValue);
			}
			
			healthValue = new HealthValue();
			healthValue.setType(14);
			healthValue.setValue(1250);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_FN_FP)!= -1){
			for(int i = 1 ; i <=2 ; i++){
				healthValue = new HealthValue();
				healthValue.setType(i);
				healthValue.setValue(i*1000);
				list.add(healthValue);
			}
		}else if(runQuery.indexOf(QUERY_incom_outgo)!= -1){
			for(int i = 1 ; i <=3 ; i++){
				healthValue = new HealthValue();
				healthValue.setType(i);
				healthValue.setValue(i*2000);
				list.add(healthValue);
			}
		}else if(runQuery.indexOf(QUERY_IN_QUEUE)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(58923);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_DEFERRED_QUEUE)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(8923);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_DATA_IND)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(823);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_quarantined)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(98564);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_commercialBulk)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(5923);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_THREAT_SCOPE)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(52923);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_DROPPED_CONNECTION_HISTORY)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(0);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_TOTAL_HISTORY)!= -1){
			healthValue = new HealthValue();
			healthValue.setValue(30000000);
			list.add(healthValue);
		}else if(runQuery.indexOf(QUERY_FN_FP_HISTORY)!= -1){
			for(int i = 1 ; i <=2 ; i++){
				healthValue = new HealthValue();
				healthValue.setType(i);
				healthValue.setValue(i*1000);
				list.add(healthValue);
			}
		}else if(runQuery.indexOf(QUERY_HISTORY_BLOCK)!= -1){
			for(int i = 1 ; i <=5 ; i++){
				healthValue = new HealthValue();
				healthValue.setType(i);
				healthValue.setValue(i*1000);
				list.add(healthValue);
			}
			healthValue = new HealthValue();
			healthValue.setType(14);
			healthValue.setValue(5000);
			list.add(healthValue);
		}
		return list;
	}
	
	/**
	 * Returns the first column of the last row, or "0" when there are no rows. A SQL NULL in that
	 * column is returned as null. Failures are rethrown as SystemException.
	 */
	public String getBandWidthValue(String runQuery) {
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		String bandWidth = "0";
		try {
			c = getConnection();
			s = c.createStatement();
			rs = s.executeQuery(runQuery);
			if (rs != null) {
				while (rs.next()) {
					bandWidth = rs.getString(1);
				}
			}
		} catch (Exception e) {
			logger.error("Exception happen as getValue for Dashboard:", e);
			throw new SystemException(e);
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(s);
			GenericObjectCloseUtil.close(c);
		}
		return bandWidth;
	}
	
	@Override
	public HealthDTO getHistoryHealthDTO(Locale locale) {
		// Both calendars start at the current time. pastStr is 31 days back and yesterdayStr is
		// today's date, and every history procedure takes them in that order.
		Calendar yesterday = Calendar.getInstance();
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.DAY_OF_YEAR, -31);
		String yesterdayStr = getFormattedDate(yesterday.getTime());
		String pastStr = getFormattedDate(monthAgo.getTime());
		HealthDTO dto = new HealthDTO();
		int droppedConnections = 0;
		// The two dates are appended as two double-quoted, comma-separated arguments, for example
		// exec usp_esg_dsb_dropped_incon_history "from", "to" using yyyy-MM-dd values.
		List<HealthValue>  result = getHealthValue(QUERY_DROPPED_CONNECTION_HISTORY + " \"" + pastStr + "\", \""+yesterdayStr+"\"",1);
		if(result != null && result.size() > 0 ){
			droppedConnections = result.get(0).getValue();
		}
		
		// As in getHealthDTO, the total includes dropped connections and must be set before the
		// percentage code below.
		result = getHealthValue(QUERY_TOTAL_HISTORY + " \"" + pastStr + "\", \""+yesterdayStr+"\"",1);
		if(result != null && result.size() > 0){
			dto.setTotalNumHistory(result.get(0).getValue() + droppedConnections);
		}
		
		// False positive and false negative counts are read before the block counts here, unlike
		// today's method; both depend only on the total set above.
		List<HealthValue> fnList = getHealthValue(QUERY_FN_FP_HISTORY + " \"" + pastStr + "\", \""+yesterdayStr+"\"",2);
		if(fnList != null ){
			for (HealthValue value : fnList) {
				int type = value.getType();
				switch(type){
				case 1:
					dto.setFalsePositiveHistory(value.getValue());
					if(dto.getFalsePositiveHistory() == 0 ||dto.getTotalNumHistory() ==0) {
						dto.setFalsePositivePerHistory("0%");
					}else{
						dto.setFalsePositivePerHistory(DashboardUtil.convertToPer(dto.getFalsePositiveHistory(), dto.getTotalNumHistory()));
					}
					break;
				case 2:
					dto.setFalseNogitiveHistory(value.getValue());
					if(dto.getFalseNogitiveHistory() == 0 ||dto.getTotalNumHistory()== 0) {
						dto.setFalseNegitivePerHistory("0%");
					}else{
						dto.setFalseNegitivePerHistory(DashboardUtil.convertToPer(dto.getFalseNogitiveHistory(), dto.getTotalNumHistory()));
					}
					break;
				}
			}
		}
		
		List<HealthValue> list = getHealthValue(QUERY_HISTORY_BLOCK + " \"" + pastStr + "\", \""+yesterdayStr+"\"",3);
		if(list != null){
			for (HealthValue value : list) {
				int type = value.getType();
				switch (type) {
					case 3: // spam
						// Spam again absorbs the dropped connections, so it stays consistent with
						// the total that includes them.
						dto.setSpamNum(value.getValue() + droppedConnections);
						if(dto.getSpamNum() == 0 || dto.getTotalNumHistory() == 0){
							dto.setRenderSpamPer(false);
							dto.setSpamNumPer("0%");
						}else{
							dto.setRenderSpamPer(DashboardUtil.renderPercentageValue(dto.getSpamNum(),  dto.getTotalNumHistory()));
							dto.setSpamNumPer(DashboardUtil.convertToPer(dto.getSpamNum(), dto.getTotalNumHistory()));
		            	}
	            		break;
					case 4: // virus
						dto.setVirusNum(value.getValue());
						if(dto.getVirusNum() == 0 ||dto.getTotalNumHistory() == 0){
							dto.setRenderVirusPer(false);
							dto.setVirusNumPer("0%");
						}else{
							dto.setRenderVirusPer(DashboardUtil.renderPercentageValue(dto.getVirusNum(), dto.getTotalNumHistory()));
							dto.setVirusNumPer(DashboardUtil.convertToPer(dto.getVirusNum(),  dto.getTotalNumHistory()));
						}
	                		break;
					case 1: // clean
						dto.setCleanNum(value.getValue());
						if(dto.getCleanNum() == 0 || dto.getTotalNumHistory()== 0){
							dto.setRenderCleanNumPer(false);
							dto.setCleanNumPer("0%");
						}else{
							dto.setRenderCleanNumPer(DashboardUtil.renderPercentageValue(dto.getCleanNum(), dto.getTotalNumHistory()));
							dto.setCleanNumPer(DashboardUtil.convertToPer(dto.getCleanNum(), dto.getTotalNumHistory()));
						}
                		break;
					case 2: // data usage
						dto.setDataUsageNum(value.getValue());
						if(dto.getDataUsageNum() == 0 ||dto.getTotalNumHistory() == 0){
							dto.setRenderDataUsagePer(false);
							dto.setDataUsageNumPer("0%");
						}else{
							dto.setRenderDataUsagePer(DashboardUtil.renderPercentageValue(dto.getDataUsageNum(), dto.getTotalNumHistory()));
							dto.setDataUsageNumPer(DashboardUtil.convertToPer(dto.getDataUsageNum(), dto.getTotalNumHistory()));
						}
	                		break;
					case 17: // URL content
						dto.setUrlNum(value.getValue());
						if(dto.getUrlNum() == 0 ||dto.getTotalNumHistory()== 0){
							dto.setRenderUrlPer(false);
							dto.setUrlNumPer("0%");
						}else{
							dto.setRenderUrlPer(DashboardUtil.renderPercentageValue(dto.getUrlNum(), dto.getTotalNumHistory()));
							dto.setUrlNumPer(DashboardUtil.convertToPer(dto.getUrlNum(),  dto.getTotalNumHistory()));
						}
	                		break;
					
					case -1: // threat scope
						dto.setThreatScopeNum(value.getValue());
						if(dto.getThreatScopeNum() == 0 ||dto.getTotalNumHistory()== 0){
							dto.setRenderThreatScopePer(false);
							dto.setThreatScopePer("0%");
						}else{
							dto.setRenderThreatScopePer(DashboardUtil.renderPercentageValue(dto.getThreatScopeNum(), dto.getTotalNumHistory()));
							dto.setThreatScopePer(DashboardUtil.convertToPer(dto.getThreatScopeNum(),  dto.getTotalNumHistory()));
						}
	                		break;
	            }
			}
		}
		
		// The history summary adds the bandwidth figure, which today's summary does not have.
		// getBandWidthValue returns "0" when there are no rows.
		String bandWidth = getBandWidthValue(QUERY_HISTORY_BANDWIDTH + " \"" + pastStr + "\", \""+yesterdayStr+"\"");
		if(bandWidth != null){
			// The text is parsed as a double and formatted for the locale by DashboardUtil. A
			// value that is not a number makes Double.valueOf throw out of this method.
			dto.setBrandWidth(DashboardUtil.convertToMBForEstimate(Double.valueOf(bandWidth), locale));
		}
		
		return dto;
	}
	
	/**
	 * Reads the database server's current hour, from 0 to 23, so today charts follow the database
	 * clock rather than this JVM's. Returns 0 if no row comes back, and rethrows failures as
	 * SystemException.
	 */
	private int getTimeLine(){
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		int timeLine = 0;
		// CONVERT style 114 gives hh:mi:ss:mmm on a 24-hour clock, and char(2) keeps only the
		// hour. For example 14:35:10:123 becomes "14" and then 14.
		String getTimeLineQuery = "select cast(convert(char(2), GETDATE(), 114) as int) as hour";
		try {
			c = getConnection();
			s = c.createStatement();
			rs = s.executeQuery(getTimeLineQuery);
			if (rs.next()) {
				timeLine = rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("Exception happen as getting time line", e);
			throw new SystemException(e);
		} finally {
			GenericObjectCloseUtil.close(rs);
			GenericObjectCloseUtil.close(s);
			GenericObjectCloseUtil.close(c);
		}
		return timeLine;
	}
	
	@Override
	public  List<TabDTO> getDashboardData(String adminId){
		List<TabDTO> tabDTOList = new ArrayList<TabDTO>();
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		String tabQuery = "select id, tab_name, chart_data, active_tab, default_tab, tab_original_name from esg_admin_dashboard_setting where admin_id=?";
		try {
			c = getConnection();
			s = c.prepareStatement(tabQuery);
			s.setString(1, adminId);
			rs = s.executeQuery();
			while (rs.next()) {
				TabDTO tabDTO = new TabDTO();
				tabDTO.setId(rs.getLong("id"));
				tabDTO.setAdminId(adminId);
				tabDTO.setName(rs.getString("tab_name"));
				String chartJsonData = rs.getString("chart_data");
				// A NULL chart_data becomes an empty string, so callers never get null JSON text.
				tabDTO.setChartJsonData((chartJsonData != null)? chartJsonData : "");
				tabDTO.setTabActive(rs.getBoolean("active_tab"));
				tabDTO.setDefaultTab(rs.getBoolean("default_tab"));
				tabDTO.setOriginalName(rs.getString("tab_original_name"));
				tabDTOList.add(tabDTO);
			}
		} catch (Exception e) {
			logger.error("getTabData failed on Dashboard:", e);
			throw new SystemException(e);
		} finally {
			// A failure while closing is rethrown as SystemException, even after the rows were
			// read.
			try {
				if (rs != null) {
					rs.close();
				}
				if (s != null) {
					s.close();
				}
				if (c != null) {
					c.close();
				}
			} catch (SQLException e) {
				logger.error("getTabData failed on Dashboard:", e);
				throw new SystemException(e);
			}
		}
		return tabDTOList;
	}
	
	@Override
	public boolean saveDashboardData(List<TabDTO> allTabs){
		Connection c = null;
		PreparedStatement s = null;
		try {
			c = getConnection();
			// Auto-commit is turned off so the delete and the insert commit or roll back together,
			// and a failed insert never leaves the admin with no tabs.
			c.setAutoCommit(false);
			// The admin whose rows are deleted is taken from the first tab, so every tab in the
			// list is expected to carry the same admin ID. An empty list throws here, leading to a
			// rollback and false, so it never clears an admin's tabs.
			String adminId = allTabs.get(0).getAdminId();
			deleteDashboardData(adminId,c);
			insertDashboardData(allTabs,c);
			c.commit();
			return true;
		} catch (Exception e) {
			logger.error("saveDashboardData failed:",e);
			try {
				if(c != null){
					c.rollback();
				}
				return false;
			} catch (SQLException e1) {
				logger.error("saveDashboardData rollback failed:",e1);
				return false;
			}
		} finally {
			GenericObjectCloseUtil.close(s);
			GenericObjectCloseUtil.close(c);
		}
	}

	/**
	 * Adds one batch entry per tab and sends them all with a single executeBatch on the caller's
	 * connection. It does not commit, so the caller controls the transaction.
	 */
	private void insertDashboardData(List<TabDTO> allTabs,Connection c) throws SQLException{
		PreparedStatement s = null;
		String insertTabQuery = "insert esg_admin_dashboard_setting(admin_id,tab_name, chart_data, active_tab, default_tab, tab_original_name) values(?,?,?,?,?,?)";
		try{
			s = c.prepareStatement(insertTabQuery);
			for(TabDTO tabDTO:allTabs){
				s.setString(1,tabDTO.getAdminId());
				s.setString(2, tabDTO.getName());
				s.setString(3, tabDTO.getChartJsonData());
				s.setBoolean(4, tabDTO.isTabActive());
				s.setBoolean(5, tabDTO.isDefaultTab());
				s.setString(6, tabDTO.getOriginalName());
				s.addBatch();
			}
			s.executeBatch();
		}finally{
			try {
				if (s != null) {
					s.close();
				}
			} catch (SQLException e) {
				logger.error("InsertDashboardData failed: ",e);
				// The close failure is rethrown, so saveDashboardData rolls back.
				throw e;
			}
		}
	}

	/**
	 * Removes every tab row of the admin on the caller's connection, without committing. It runs
	 * before insertDashboardData so the new set replaces the old one instead of adding to it.
	 */
	private void deleteDashboardData(String adminId,Connection c) throws SQLException {
		PreparedStatement s = null;
		String deleteDashboardData = "delete esg_admin_dashboard_setting where admin_id=?";
		try {
			s = c.prepareStatement(deleteDashboardData);
			s.setString(1, adminId);
			s.execute();
		} finally {
			try {
				if (s != null) {
					s.close();
				}
			} catch (SQLException e) {
				logger.error("delete dashboard data failed with admin_id: "+adminId+", sql:"+deleteDashboardData,e);
				throw e;
			}
		}
	}

	
	/**
	 * The chart object is chosen from the item DTO. It supplies its own statement, is filled from
	 * the result set and renders the output string. Any failure is rethrown as SystemException.
	 */
	@Override
	public String getChartDataOutput(Boolean initCall, Locale locale,DashboardItemDTO itemDTO) {
		String queryStatement = "";
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		NewStyleChartBase chart = null;
		try {
			logger.info("getChartDataOutput get itemDTO:" + itemDTO, null);
			// If no chart can be chosen, the next call fails and the catch logs a null class.
			chart = NewStyleChartBase.getChart(itemDTO, initCall, locale);
			queryStatement = chart.getQueryStatement();
			c = getConnection();
			s = c.createStatement();
			DatabaseLoggerUtils.logStoredProcedure(queryStatement, logger);
			rs = s.executeQuery(queryStatement);
			// The chart must read all its data here, while the result set is still open. The
			// finally block closes the result set before the method returns.
			chart.setData(rs);
			return chart.getOutput();
		} catch (Exception e) {
			logger.error("Exception happen as getting chart data " + (chart != null ? chart.getClass() : null), e);
			throw new SystemException(e);
		} finally {
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others close. Close failures are logged only.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error("Exception happens as close result set");
				}
			}
			if (s != null) {
				try {
					s.close();
				} catch (SQLException e) {
					logger.error("Exception happens as close statement");
				}
			}
			
			if (c != null) {
				try {
					c.close();
				} catch (SQLException e) {
					logger.error("Exception happens as close db connection");
				}
			}
		}
	}
}
