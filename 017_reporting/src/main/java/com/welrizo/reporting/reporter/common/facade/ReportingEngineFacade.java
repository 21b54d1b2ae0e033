package com.welrizo.reporting.reporter.common.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.JobFileAttachmentDTO;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;

import java.io.OutputStream;
import java.util.Date;

/**
 * Entry points that produce a report either as a file saved to the file system, returning its
 * absolute path, or written to a stream the caller supplies. Only the scheduled variant declares
 * the checked WelrizoReportingException. The on-demand methods declare none, so their failures
 * can only surface as unchecked exceptions.
 */
@Facade
public interface ReportingEngineFacade {

    /**
     * Generates a report and saves a file in FileSystem
     * @param reportSpecId specification id for the report
     * @param startDate start of the time period for the report
     * @param endDate end of the time period for the report
     * @param format format to generate report in
     * @param user requesting the report
     * @return absolute path to the generated file
     */
    public String runReport(int reportSpecId, Date startDate, Date endDate, int timelimit, ExportFormatEnum format, UserContext user);


    /**
     * Generates a reports and streams it to provided OutputStream
     * @param reportSpecId specification id for the report
     * @param startDate start of the time period for the report
     * @param endDate end of the time period for the report
     * @param format format to generate report in
     * @param outPutStream OutputStream to stream the file to
     * 
     * @param user requesting the report
     */
    public void runReportToStream(int reportSpecId, Date startDate, Date endDate, int timelimit, ExportFormatEnum format, OutputStream outPutStream, UserContext user);


    /**
     * Executes a report by a job dispatcher
     * Runs a report for a specific Report Pack and persists the file in FileSystem. Returns an absolute path to generated file and file attachment information
     * @param reportSpecId
     * @param startDate
     * @param endDate
     * @param fileFormat
     * @param jobFileAttachmentDTO
     * @param userContext
     * @return absolute path to the generated file
     */
    public String runScheduledReport(int reportSpecId, Date startDate, Date endDate, ExportFormatEnum fileFormat, JobFileAttachmentDTO jobFileAttachmentDTO, UserContext userContext) throws WelrizoReportingException;


}
