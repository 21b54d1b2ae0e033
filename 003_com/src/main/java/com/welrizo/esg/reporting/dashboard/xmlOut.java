/*
 * Serves dashboard data over HTTP GET, choosing the reply by the "type" request parameter.
 * "testConn" returns the facade's connection-test string. "health" and "historyHealth" build a
 * flat JSON object from a HealthDTO. Any other type is passed to the facade, which returns XML
 * chart data; types listed in chartList78 go to getXMLOutput78 along with extendParam. Every reply
 * is sent with a text/xml UTF-8 content type and a byte order mark, and the facade must be
 * injected before any request arrives.
 */
package com.welrizo.esg.reporting.dashboard;

import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.di.annotation.Inject;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.i18n.SessionLanguageUtils;
import com.pa.fw.web.utils.HttpServletSupport;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.facade.ReportingBasicFacade;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class xmlOut extends HttpServletSupport {

	/**
	 * Static, so one list is shared by every instance; it decides which types go to
	 * getXMLOutput78: the charts that read extendParam (the direction, message type and threat
	 * scope charts).
	 */
	private static List<String> chartList78  = Arrays.asList("msg_direction_vol_sum_today", "HistoryMessageVolumeDirection",
			"in_msg_type_vol_sum_today", "in_msg_type_vol_sum_history", "out_msg_type_vol_sum_today", "out_msg_type_vol_sum_history",
			"in_ts_sum_today", "in_ts_sum_history", "ts_attached_filetype_sum_today", "ts_attached_filetype_sum_history",
			"ts_top_attachement_sum_today", "ts_top_attachement_sum_history", "ts_top_rcpt_sum_today", "ts_top_rcpt_sum_history");
	
	private static final long serialVersionUID = 1346337337278224282L;
	private ReportingBasicFacade reportingBasicFacade;

	

	public ReportingBasicFacade getReportingBasicFacade() {
		return reportingBasicFacade;
	}

	@Inject
	public void setReportingBasicFacade(
			ReportingBasicFacade reportingBasicFacade) {
		this.reportingBasicFacade = reportingBasicFacade;
	}
	
	private UserContextFactory userContextFactory;

	public UserContextFactory getUserContextFactory() {
		return userContextFactory;
	}
	@Inject
	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	/**
	 * Any exception, including one thrown when "type" is absent, is caught and logged, and the
	 * client gets an error status.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {		
		OutputStream out;
		String servletOutput = "";
		// The stream is taken before the try block, so a failure here propagates out of doGet
		// instead of becoming an error status.
		out = response.getOutputStream();
		
		response.setHeader("Cache-Control", "cache, must-revalidate");
		response.setHeader("Pragma", "public");		
	
		try {
				String type = request.getParameter("type");
		
					// The match ignores case, so "Health" and "HEALTH" both select this branch.
					if (type.equalsIgnoreCase("testConn")) {
						logger.info("doGet:DB Connection Test");
					
						
						servletOutput = reportingBasicFacade.testConnection();
						
					} else if (type.equalsIgnoreCase("health")) {
						StringBuilder sb = new StringBuilder();	
						HealthDTO dto = reportingBasicFacade.getHealthDTO();
						// When the DTO is null, sb stays empty, and the body is only the byte
						// order mark.
						if(dto!=null){
							// Every value, including the render booleans, is wrapped in quotes, so
							// the client receives strings such as "cleanPerRender":"true" rather
							// than JSON numbers or booleans.
							sb.append("{\"clean\":\"" + dto.getCleanNumStr() +"\",");							
							sb.append("\"cleanPer\":\"" + dto.getCleanNumPer() + "\",");	
							sb.append("\"cleanPerRender\":\"" + dto.isRenderCleanNumPer() + "\",");
							
							sb.append("\"virus\":\"" + dto.getVirusNumStr() + "\",");	
							sb.append("\"virusPer\":\"" + dto.getVirusNumPer() + "\",");	
							sb.append("\"virusPerRender\":\"" + dto.isRenderVirusPer() + "\",");	
							
							sb.append("\"spam\":\"" + dto.getSpamNumStr() + "\",");
							sb.append("\"spamPer\":\"" + dto.getSpamNumPer() + "\",");
							sb.append("\"spamPerRender\":\"" + dto.isRenderSpamPer() + "\",");	
							
							sb.append("\"falsePositiveNum\":\"" + dto.getFalsePositiveStr() + "\",");
							sb.append("\"falsePositivPer\":\"" + dto.getFalsePositivePer() + "\",");
							
							sb.append("\"falseNegotiveNum\":\"" + dto.getFalseNogitiveStr() + "\",");
							sb.append("\"falseNegotivePer\":\"" + dto.getFalseNegitivePer() + "\",");
							
							sb.append("\"dataUsage\":\"" + dto.getDataUsageNumStr() + "\",");
							sb.append("\"dataUsagePer\":\"" + dto.getDataUsageNumPer() + "\",");
							sb.append("\"dataUsagePerRender\":\"" + dto.isRenderDataUsagePer() + "\",");	
									
							sb.append("\"incomingMessage\":\"" + dto.getIncomeNumStr() + "\",");
							sb.append("\"outgoingMessage\":\"" + dto.getOutcomeNumStr() + "\",");
							sb.append("\"internalMessage\":\"" + dto.getInternalNumStr() + "\",");
							sb.append("\"inQueue\":\"" + dto.getInQueueNumStr() + "\",");
							sb.append("\"defQueue\":\"" + dto.getDefQueueNumStr() + "\",");
							sb.append("\"quarantined\":\"" + dto.getQuarantinedNumStr() + "\",");
							
							sb.append("\"dataIncidents\":\"" + dto.getIncidentsNumStr() + "\",");
							
							sb.append("\"commercialBulk\":\"" + dto.getCommercialBulkStr() + "\",");
							
							sb.append("\"threatIncidentNum\":\"" + dto.getThreatIncidentNumStr() + "\",");
							sb.append("\"threatScopeNum\":\"" + dto.getThreatScopeNumStr() + "\",");
							sb.append("\"threatScopePer\":\"" + dto.getThreatScopePer() + "\",");
							// The last field closes the object, so it has no trailing comma.
							sb.append("\"threatScopePerRender\":\"" + dto.isRenderThreatScopePer() + "\"}");
						}
						
						servletOutput = sb.toString();
					}else if (type.equalsIgnoreCase("historyHealth")) {
						StringBuilder sb = new StringBuilder();	
						// Only this branch and the chart branch look up a locale. The live health
						// branch calls getHealthDTO with none.
						HttpSession session = request.getSession();
						Locale locale = SessionLanguageUtils
								.getSessionLocale(session);
						// Falls back to the localizer's default when the session has no language
						// set.
						if (locale == null)
							locale = Localizer.getDefaultLocale();
						HealthDTO dto = reportingBasicFacade.getHistoryHealthDTO(locale);
						if(dto!=null){
							
							
							sb.append("{\"clean\":\"" + dto.getCleanNumStr() + "\",");
							sb.append("\"cleanPer\":\"" + dto.getCleanNumPer() + "\",");
							sb.append("\"cleanPerRender\":\"" + dto.isRenderCleanNumPer() + "\",");
							
							sb.append("\"virus\":\"" + dto.getVirusNumStr() + "\",");	
							sb.append("\"virusPer\":\"" + dto.getVirusNumPer() + "\",");
							sb.append("\"virusPerRender\":\"" + dto.isRenderVirusPer() + "\",");
							
							sb.append("\"spam\":\"" + dto.getSpamNumStr() + "\",");							
							sb.append("\"spamPer\":\"" + dto.getSpamNumPer() + "\",");
							sb.append("\"spamPerRender\":\"" + dto.isRenderSpamPer() + "\",");
							
							// The history object uses keys suffixed with "History" for the false
							// positive and false negative figures. It carries brandWidth in place
							// of the message, queue, incident and bulk counts from the live
							// object, so client code must read the two shapes separately.
							sb.append("\"falsePositiveNumHistory\":\"" + dto.getFalsePositiveHistoryStr() + "\",");
							sb.append("\"falsePositivPerHistory\":\"" + dto.getFalsePositivePerHistory() + "\",");

							sb.append("\"falseNegotiveNumHistory\":\"" + dto.getFalseNogitiveHistoryStr() + "\",");
							sb.append("\"falseNegotivePerHistory\":\"" + dto.getFalseNegitivePerHistory() + "\",");
								
							sb.append("\"dataUsage\":\"" + dto.getDataUsageNumStr() + "\",");
							sb.append("\"dataUsagePer\":\"" + dto.getDataUsageNumPer() + "\",");
							sb.append("\"dataUsagePerRender\":\"" + dto.isRenderDataUsagePer() + "\",");
														
							sb.append("\"brandWidth\":\"" + dto.getBrandWidth() + "\",");
							
							sb.append("\"threatScopeNum\":\"" + dto.getThreatScopeNumStr() + "\",");
							sb.append("\"threatScopePer\":\"" + dto.getThreatScopePer() + "\",");
							sb.append("\"threatScopePerRender\":\"" + dto.isRenderThreatScopePer() + "\"}");
						}
						
						
						servletOutput = sb.toString();
					} 
				else {
					// initVal is true only when the parameter is exactly "1". Values such as
					// "true" or "yes", or a missing parameter, leave it false.
					String initCall = request.getParameter("init");
					boolean initVal = false;
					if("1".equals(initCall))
						initVal = true;				
					HttpSession session = request.getSession();
					Locale locale = SessionLanguageUtils
							.getSessionLocale(session);
					if (locale == null)
						locale = Localizer.getDefaultLocale();
					String serverName = request.getServerName();
					// Is null when the parameter is absent. It is only forwarded on the
					// chartList78 path.
					String extendParam = request.getParameter("extendParam");
					// The list lookup is case-sensitive, unlike the equalsIgnoreCase tests above.
					// For example, "in_ts_sum_today" goes to getXMLOutput78, but "IN_TS_SUM_TODAY"
					// goes to getXMLOutput.
					if(isDashboard78(type)){
						servletOutput = reportingBasicFacade.getXMLOutput78(type, initVal, serverName, locale, extendParam);
					}else{
						servletOutput = reportingBasicFacade.getXMLOutput(type, initVal, serverName, locale);
					}
									
				}
				// Set for every branch, including the JSON-shaped health replies.
				response.setContentType("text/xml;charset=utf-8");
				// Encoding explicitly as UTF-8 keeps the bytes consistent with the charset
				// declared in the content type.
				byte[] resultBytes = servletOutput.getBytes("UTF-8");
				
				// UTF-8 byte order mark
				out.write(239);
				out.write(187);
				out.write(191);
				// The payload follows the three mark bytes, so clients must skip or accept the
				// mark before parsing.
				out.write(resultBytes);
				
				
			out.flush();
			
			// Closing here ends the response on success. If an exception occurs after bytes have
			// been flushed, the response is already committed.
			out.close();
		} catch (Exception e) {
			
			logger.info("exception");

			if (e != null) {
				logger.error(
						"Exception happened as getValue for Dashboard", e);
			}
			// An error status can only be sent before the response is committed. Once output has
			// been flushed, the failure is only logged, and the client keeps whatever partial body
			// it received.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
	
	/**
	 * Exact, case-sensitive membership test against the shared static list. A null type never
	 * reaches here, because the equalsIgnoreCase calls above throw first.
	 */
	private boolean isDashboard78(String type){
		return chartList78.contains(type);
	}
	
}
