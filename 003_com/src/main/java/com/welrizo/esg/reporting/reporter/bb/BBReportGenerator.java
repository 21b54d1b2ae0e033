package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.presentation.ReportingEnginePL;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class BBReportGenerator implements Serializable {
	private static final long serialVersionUID = -8852777059296532248L;

	ReportingEnginePL reportingEnginePL;

	public void setReportingEnginePL(ReportingEnginePL reportingEnginePL) {
		this.reportingEnginePL = reportingEnginePL;
	}

	/**
	 * Gets a user Context to interface with the business logic.
	 * 
	 * @return the current userContext object.
	 */
	public UserContext getUserContext() {
		return reportingEnginePL.getUserContext();
	}

	/**
	 * Generates a report in the given export format given a report ID, streamed
	 * into the current response from the servlet container.
	 * 
	 * @param reportName
	 *            the name of the report
	 * @param reportID
	 *            the ID of the report spec
	 * @param startDate
	 *            the start date for the report to be displayed
	 * @param endDate
	 *            the end date for the report to be displayed
	 * @return Whether the servlet container was able to display the report. Note,
	 *         that if the report is displayed successfully, then the current page
	 *         isn't used, so this is only for error cases
	 * @throws IOException
	 *             if the servlet engine can't pass the report back
	 */
	public String runReport(String reportName, int reportID, ExportFormatEnum exportType, int topN, Date startDate, Date endDate) throws IOException {
		// get the response from a servlet container
		FacesContext context = FacesContext.getCurrentInstance();
		// The report goes into the servlet response, bypassing normal view rendering.
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

		// The report is held here until it ran, so a failed run leaves the response to the page.
		ByteArrayOutputStream reportOutput = new ByteArrayOutputStream();

		// The headers are set before the body is written: under the Servlet API, headers take effect
		// only while the response is not yet committed.
		String contentType = exportType.getMimeType() + ";name=" + reportName + exportType.getExtension();

		// HTML is shown inline in the browser as UTF-8. Other formats go out as a download.
		if (exportType.equals(ExportFormatEnum.HTML)) {
			contentType += ";charset=UTF-8";
			response.setHeader("content-type", "text/html; charset=UTF-8");
			response.setHeader("Content-disposition", "inline");

		} else {
			response.setContentType(contentType);
			// The filename is quoted so spaces in the report name survive.
			String cdisposition = "attachment; filename=\"" + reportName + exportType.getExtension() + "\"";
			response.setHeader("Content-disposition", cdisposition);
		}

		UserContext userContext = getUserContext();
		reportingEnginePL.runReportToStream(reportID, startDate, endDate, topN, exportType, reportOutput, userContext);
		// On failure the messages move to the UI and "" is returned, so the current page renders
		// them.
		if (userContext.isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(userContext);
			return "";
		}
		ServletOutputStream servletOutputStream = response.getOutputStream();
		reportOutput.writeTo(servletOutputStream);
		servletOutputStream.flush();
		servletOutputStream.close();
		// Tells JSF the response is already written, so no view is rendered after this.
		context.responseComplete();
		return "success";
	}

	private HashMap<String, String> bulidParams(String reportsHome) {
		HashMap<String, String> params = new HashMap<String, String>();

		String parmBuffer = "C:/temp/WelrizoReports/images/wsReporterLogo.gif";
		params.put("LOGO", parmBuffer);
		params.put("REPORT_NAME", "Sample Chart");
		// Value should be the column headings
		params.put("DIMENSION_TITLE1", "DIMENSION_TITLE1");
		// Value should be the sheet name, bound into the test data
		params.put("TEMPLATE_NAME", "Chart_1d_1m");
		// Value should be TopN limit on export
		params.put("TOP_N", "10");
		// Value should be piped in from report wizard
		params.put("sysFilter", "sysFilter");
		// Value should be piped in from report wizard
		params.put("reportFilter", "reportFilter");
		// Value should be piped in from report wizard
		params.put("userFilter", "userFilter");
		// Value should be piped in from report wizard
		params.put("DISPOSITION", "DISPOSITION");
		// Value should be piped in from report wizard
		params.put("CAT1", "CAT1");
		// Value should be piped in from report wizard
		params.put("CAT2", "CAT2");
		// Value should be piped in from report wizard
		params.put("CAT3", "CAT3");
		// Value should be piped in from report wizard
		params.put("CAT4", "CAT4");
		// Value should be the column headings
		params.put("MEASURE_TITLE1", "MEASURE_TITLE1");
		// Value should be the units
		params.put("UNIT_TYPE1", "bytes");
		// Only REPORT_DIR comes from the argument; every other entry is fixed.
		params.put("REPORT_DIR", reportsHome);
		// Value should be the time span of the report
		params.put("REPORT_TIMES", "Time period covered by the report");

		// Value should specify what to display for a null value.
		params.put("NULL", "What to display for a null value.");
		params.put("REPORT_TIMES_SUMMARY", "date");
		return params;
	}

	public static void main(String[] args) {
	}
}
