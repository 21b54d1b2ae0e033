/*
 * Gives the web layer a way to run reports through the injected ReportingEngineFacade, either
 * returning a String result or writing the output into a caller-supplied stream. A ReportingFacade
 * can also be stored and exposed through its getter and setter. setReportingEngineFacade must be
 * called before either run method, or the call fails on the null field.
 */
package com.welrizo.esg.reporting.reporter.presentation;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.facade.ReportingEngineFacade;
import com.welrizo.reporting.reporter.common.facade.ReportingFacade;

import java.io.OutputStream;
import java.util.Date;

public class ReportingEnginePL<T> extends BasePresentationLogic {

	/**
	 * This field is private and can only be set through its setter, while the catalog facade below
	 * is protected and open to subclasses.
	 */
	private ReportingEngineFacade reportingEngineFacade;
	protected ReportingFacade reportingCatalogFacade;

	/**
	 * @return the reportingCatalogFacade
	 */
	public ReportingFacade getReportingCatalogFacade() {
		return reportingCatalogFacade;
	}

	/**
	 * @param reportCatalogFacade
	 *            the reportingCatalogFacade to set
	 */
	public void setReportingCatalogFacade(
			ReportingFacade reportCatalogFacade) {
		this.reportingCatalogFacade = reportCatalogFacade;
	}

	
	/**
	 * @return the reportingEngineFacade
	 */
	public ReportingEngineFacade getReportingEngineFacade() {
		return reportingEngineFacade;
	}

	/**
	 * @param reportingEngineFacade
	 *            the reportingEngineFacade to set
	 */
	public void setReportingEngineFacade(
			ReportingEngineFacade reportingEngineFacade) {
		this.reportingEngineFacade = reportingEngineFacade;
	}

	public String runReport(int reportID, Date fromDate, Date toDate, int topN,ExportFormatEnum exportType, UserContext userContext) {
			
		// The String returned by the engine facade is passed back unchanged for the given id, date
		// range, topN and export format.
		return reportingEngineFacade.runReport(reportID,fromDate, toDate, topN,exportType, userContext);
	}
	
	public void runReportToStream(int reportID, Date fromDate, Date toDate, int topN, ExportFormatEnum exportType, OutputStream outputStream, UserContext userContext) {
		
		// The output goes into the caller's stream, and the caller keeps ownership of that stream,
		// since this method neither opens nor closes it.
		reportingEngineFacade.runReportToStream(reportID, fromDate, toDate, topN, exportType, outputStream, userContext);
		
	}
}
