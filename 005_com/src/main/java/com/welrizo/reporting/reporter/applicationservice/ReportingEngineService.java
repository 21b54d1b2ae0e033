/*
 * Contract for running a report by id over a date range in a chosen export format. A run can
 * return a String, write its output to a caller's stream, or, for scheduled runs, go with a job
 * file attachment and no topN argument.
 */
package com.welrizo.reporting.reporter.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.JobFileAttachmentDTO;

import java.io.OutputStream;
import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=true)
public interface ReportingEngineService {
	 String runReport(int reportId, Date startDate, Date endDate,int topN, ExportFormatEnum format,  UserContext userContext);
	 
	 void runReportToStream(int reportId, Date startDate, Date endDate, int topN,ExportFormatEnum format, OutputStream outputStream, UserContext userContext);
	
	 String runScheduledReport(int reportId, Date startDate, Date endDate, ExportFormatEnum format, JobFileAttachmentDTO attachment, 
			      UserContext userContext );
}
