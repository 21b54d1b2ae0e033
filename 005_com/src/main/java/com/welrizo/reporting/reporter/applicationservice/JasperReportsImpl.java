/*
 * Generates reports from a stored report spec. Each of the three run methods loads the spec and
 * its columns through the reporting DAO, then stamps the requested dates, topN and virtualization
 * size onto it. It then creates a unique output directory and picks one of two paths by the spec's
 * virtualizer flag. The in-memory path fetches every row, builds chart series and hands a
 * list-backed data source to JasperExporter. The virtualized path asks the DAO for a paged table
 * id, opens a JNDI connection for a paged data source and closes it after export. Scheduled runs
 * also archive the output, record name, size and path entries in the user context, and persist a
 * ReportFile built from those entries; errors are logged and added to the context as messages
 * instead of being thrown.
 */
package com.welrizo.reporting.reporter.applicationservice;

import com.itextpdf.license.LicenseKey;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.io.FileManager;
import com.welrizo.reporting.dao.ReportFileDao;
import com.welrizo.reporting.datasource.DataSourceManager;
import com.welrizo.reporting.exception.database.DatabaseConnectionException;
import com.welrizo.reporting.reporter.common.data.ReportFile;
import com.welrizo.reporting.reporter.common.dto.ChartDTO;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.JobFileAttachmentDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnDTO;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportTypeEnum;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.common.util.FileUtil;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;
import com.welrizo.reporting.reporter.dao.ReportingDAO;
import com.welrizo.reporting.reporter.data.ReportingDataMapper;
import com.welrizo.reporting.reporter.jasperdatasource.CommonJRDataSource;
import com.welrizo.reporting.reporter.jasperdatasource.CommonPagedDataSource;
import com.welrizo.reporting.reporter.jasperdatasource.WSReportsDataSource;

import java.io.File;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.springframework.util.CollectionUtils;

/**
 * This class provides library of methods to generate reports. It uses JasperReport's
 * jasper file to generate reports in various formats.
 *
 * @see DataSourceManager
 */
public class JasperReportsImpl implements ReportingEngineService {

   /**
    * Template root passed to every JasperExporter and to the parameter mapper; the first
    * constructor also loads the iText licence file from its licensekey subfolder.
    */
   private String reportsHomeDir;
   /**
    * Base directory under which every run creates its own unique subdirectory named from the
    * report id.
    */
   private String reportsOutputDir;
   /**
    * Only read and written through its accessors here; connections for virtualized runs come from
    * getConnection via JNDI instead.
    */
   DataSourceManager dataSourceManager = null;
   /**
    * Used directly rather than through the getter by most methods, so it must be injected before
    * any report is run.
    */
   ReportingDAO reportingDAO;
   ReportingDataMapper reportingDataMapper;
   private FileManager fileManager;
   private ReportFileDao reportFileDao;
   /**
    * Appended to "java:comp/env/" by getConnection on each virtualized run, so it must be set
    * before such a run.
    */
   private String datasourseJNDIName;

   static final Logger logger = Logger.getLogger(JasperReportsImpl.class);

   /**
    * Reads both directories from JNDI environment entries and loads the iText licence; only this
    * constructor loads the licence, the two-argument one does not.
    */
   public JasperReportsImpl() {
      reportsHomeDir = (String) ReportingUtil.getInitialContectVariable("java:comp/env/reportsHome");
      reportsOutputDir = (String) ReportingUtil.getInitialContectVariable("java:comp/env/reportsOutput");
      LicenseKey.loadLicenseFile(reportsHomeDir + File.separator + "licensekey" + File.separator + "itextkey.xml");
   }

   /**
    * Takes the directories as given, with no JNDI lookup and no licence loading.
    */
   public JasperReportsImpl(String reportsHome, String reportsOutput) {
      reportsHomeDir = reportsHome;
      reportsOutputDir = reportsOutput;
   }

   /**
    * Wraps the already fetched rows in a list-backed CommonJRDataSource; the spec argument is not
    * consulted.
    */
   private WSReportsDataSource createDataSource(ReportSpecDTO reportSpecDTO, List<ReportDataDTO> reportData) {
      WSReportsDataSource dataSource = new CommonJRDataSource();
      dataSource.setData(reportData);
      return dataSource;
   }

   /**
    * Returns the exporter's file name, "" when the in-memory path catches a
    * WelrizoReportingException, or null when the virtualized path fails. Unlike the scheduled and
    * stream entry points, it does not replace "Top N" in the name or title.
    */
   @Override
   public String runReport(int reportId, Date startDate, Date endDate, int topN, ExportFormatEnum outputType,
         UserContext userContext) {
      ReportSpecDTO reportSpecDTO = getReportSpec(reportId, userContext);
      // Must run before the branch: the end date, the topN and the virtualization size it sets are
      // all read later by the data query and the exporter.
      setReportSpecProperties(reportSpecDTO, startDate, endDate, topN, userContext);

      // Create directory for output files
      String outputDir = FileUtil.createUniqueDirStructure(reportsOutputDir, String.valueOf(reportId));
      String reportFileName = null;
      if (reportSpecDTO.isUseVirtualizer()) {
         reportFileName = runReportToFileVirtualize(reportSpecDTO, outputType, outputDir, userContext);
      } else {
         reportFileName = runReportToFile(reportSpecDTO, outputType, outputDir, userContext);
      }
      return reportFileName;
   }

   @Override
   public String runScheduledReport(int reportId, Date startDate, Date endDate, ExportFormatEnum outputType,
         JobFileAttachmentDTO attachmentDTO, UserContext userContext) {
      // The topN either comes from the UI through the context or falls back to the spec's stored
      // value.
      int topN = 0;
      ReportSpecDTO reportSpecDTO = getReportSpec(reportId, userContext);

      // check if topN needs to be set using UI
      Boolean hasUITopN = (Boolean) userContext.getEntryValue("hasUITopN");
      // The null guard lets a missing flag fall back to the spec; when the flag is true, UI_TOP_N
      // must hold an Integer, since the cast and unboxing happen unguarded.
      if (hasUITopN != null && hasUITopN) {
         topN = (Integer) userContext.getEntryValue("UI_TOP_N");
      } else {
         topN = reportSpecDTO.getTopN();
      }
      // Example: with topN 25, a title "Top N Senders" becomes "Top 25 Senders". This uses the
      // requested value even when setReportSpecProperties later zeroes topN for non-topN report
      // types.
      reportSpecDTO.setName(reportSpecDTO.getName().replace("Top N", "Top " + String.valueOf(topN)));
      reportSpecDTO.setReportTitle(reportSpecDTO.getReportTitle().replace("Top N", "Top " + String.valueOf(topN)));
      setReportSpecProperties(reportSpecDTO, startDate, endDate, topN, userContext);

      // Create directory for output files
      String outputDir = FileUtil.createUniqueDirStructure(reportsOutputDir, String.valueOf(reportId));
      String reportFileName = "";
      if (reportSpecDTO.isUseVirtualizer()) {
         reportFileName = runReportToFileVirtualize(reportSpecDTO, outputType, outputDir, userContext);
      } else {
         reportFileName = runReportToFile(reportSpecDTO, outputType, outputDir, userContext);
      }

      // Skips archiving and persistence when export produced nothing; the null or empty name is
      // then returned as it stands.
      if (reportFileName != null && !reportFileName.isEmpty()) {
         attachmentDTO.setDescription(reportSpecDTO.getReportTitle());
         String extension = outputType.getExtension();

         // call file manager
         List<String> archiveList = getFileManager().archiveReports(outputDir, extension,
               getFileManager().createReportingArchiveName());

         // check return value for archive or reg file
         if (!CollectionUtils.isEmpty(archiveList)) { // archive file
            reportFileName = archiveList.get(0);
            // The returned archive name is relative, so it is joined to outputDir; for example
            // outputDir "/out/7/x" and "a.zip" give "/out/7/x/a.zip".
            reportFileName = outputDir.concat(File.separator).concat(reportFileName);
         }

         // write results to context
         userContext.putEntry("NAME", FilenameUtils.getName(reportFileName));
         userContext.putEntry("SIZE", getFileManager().getSizeByExtension(outputDir, extension));
         userContext.putEntry("MULTIFILE", getFileManager().hasMultipleFiles(outputDir, extension));
         // Sized from ".zip" files in outputDir whatever the export format, while SIZE uses the
         // output extension.
         userContext.putEntry("ARCHIVE_SIZE", getFileManager().getSizeByExtension(outputDir, ".zip"));
         userContext.putEntry("PATH", outputDir);
         userContext.putEntry("REPORT_NAME", reportSpecDTO.getName());

         boolean updated = true;

         // write to derby db
         updated = updateFileManager(userContext);
         // A failed insert leaves the returned file name unchanged and only adds an error message
         // to the context.
         if (!updated) {
            userContext.addMessage("review_reports_insert_exception", SeverityType.ERROR);
            logger.debug("Failed to insert report to Reports Review page");
         }
      }
      return reportFileName;
   }

   /**
    * Returns false when validation fails or when the insert throws; any Throwable from the DAO is
    * caught and logged, so the scheduled run itself continues.
    */
   private boolean updateFileManager(UserContext uc) {

      // if unable to insert
      boolean update = true;

      // Do a quick validation
      if (!validateReportFile(uc)) {
         return false;
      }

      ReportFile file = new ReportFile();
      // These casts sit outside the try, so an entry of another type throws out of this method
      // instead of producing false; a missing entry simply leaves the field null.
      Integer specID = (Integer) uc.getEntryValue("SPEC_ID");
      file.setSpecID(specID);
      String jobName = (String) uc.getEntryValue("JOB_NAME");
      file.setJobName(jobName);
      String name = (String) uc.getEntryValue("NAME");
      file.setName(name);
      String owner = (String) uc.getEntryValue("OWNER");
      file.setOwner(owner);
      String recipient = (String) uc.getEntryValue("EMAIL_RECIPIENTS");
      file.setRecipient(recipient);
      Long size = (Long) uc.getEntryValue("SIZE");
      file.setSize(size);
      Boolean hasMultiFile = (Boolean) uc.getEntryValue("MULTIFILE");
      file.setMultiFile(hasMultiFile);
      Long archive_size = (Long) uc.getEntryValue("ARCHIVE_SIZE");
      file.setArchive_size(archive_size);
      String reportName = (String) uc.getEntryValue("REPORT_NAME");
      file.setReportName(reportName);
      String path = (String) uc.getEntryValue("PATH");
      file.setPath(path);
      // The creation time is the moment of insertion, not the file's own timestamp.
      file.setCreateDateTime(new Timestamp(new Date().getTime()));

      try {
         getReportFileDao().insert(file);
      } catch (Throwable t) {
         logger.error(t, t);
         logger.error("Error writing to derby db: " + t.getMessage());
         update = false;
      }
      return update;
   }

   /**
    * Checks JOB_NAME, NAME, REPORT_NAME and PATH in that order, stops at the first null or empty
    * one and logs only that one; SPEC_ID, OWNER and the size entries are not checked.
    */
   private boolean validateReportFile(UserContext uc) {
      boolean success = true;
      String jobName = (String) uc.getEntryValue("JOB_NAME");
      String name = (String) uc.getEntryValue("NAME");
      String reportName = (String) uc.getEntryValue("REPORT_NAME");
      String path = (String) uc.getEntryValue("PATH");
      if (jobName == null || jobName.isEmpty()) {
         logger.debug("Saving to Reports Review - job name is null");
         success = false;
      } else if (name == null || name.isEmpty()) {
         logger.debug("Saving to Reports Review - name is null");
         success = false;
      } else if (reportName == null || reportName.isEmpty()) {
         logger.debug("Saving to Reports Review - report name is null");
         success = false;
      } else if (path == null || path.isEmpty()) {
         logger.debug("Saving to Reports Review - report path is null");
         success = false;
      }
      return success;
   }

   /**
    * Writes to the caller's stream and returns nothing; an output directory is still created
    * because JasperExporter is built with one. Failures surface only as messages on the user
    * context.
    */
   @Override
   public void runReportToStream(int reportId, Date startDate, Date endDate, int topN, ExportFormatEnum outputType,
         OutputStream outputStream, UserContext userContext) {
      ReportSpecDTO reportSpecDTO = getReportSpec(reportId, userContext);
      reportSpecDTO.setName(reportSpecDTO.getName().replace("Top N", "Top " + String.valueOf(topN)));
      reportSpecDTO.setReportTitle(reportSpecDTO.getReportTitle().replace("Top N", "Top " + String.valueOf(topN)));
      setReportSpecProperties(reportSpecDTO, startDate, endDate, topN, userContext);

      // Create directory for output files
      String outputDir = FileUtil.createUniqueDirStructure(reportsOutputDir, String.valueOf(reportId));
      if (reportSpecDTO.isUseVirtualizer()) {
         runReportToStreamVirtualize(reportSpecDTO, outputType, outputStream, outputDir, userContext);
      } else {
         runReportToStream(reportSpecDTO, outputType, outputStream, outputDir, userContext);
      }
   }

   /**
    * Returns "" when a WelrizoReportingException is caught; other runtime exceptions from the DAO
    * or exporter propagate to the caller.
    */
   private String runReportToFile(ReportSpecDTO reportSpecDTO, ExportFormatEnum outputType, String outputDir,
         UserContext userContext) {
      try {
         List<ReportDataDTO> reportData = getReportData(reportSpecDTO, userContext);
         // A null result counts as zero rows; this count is passed into the parameter map.
         int actualSize = reportData != null ? reportData.size() : 0;

         // Report Enhancements: chart data for each report type
         List<ChartDTO> chartData = null;

         // Top Madatory TLS Domain and Retry domains
         if (4075 == reportSpecDTO.getId()
               || 4075 == reportSpecDTO.getParent_spec_id()) {
            chartData = getChartDataForTopMandatoryTLSDomain(reportSpecDTO, reportData);
         } else {
            chartData = getChartData(reportSpecDTO, reportData);
         }

         // Three custom filter lists are fetched for the spec under fixed codes and passed into
         // the parameter map next to the chart data.
         List<String> filterSenders = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 176, userContext);
         List<String> filterRecipients = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 178, userContext);
         List<String> filterMessageTypes = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 154,
               userContext);
         WSReportsDataSource dataSource = createDataSource(reportSpecDTO, reportData);
         Map params = getReportingDataMapper().extractParams(reportSpecDTO, reportsHomeDir, chartData, filterSenders, filterRecipients,
               filterMessageTypes, actualSize);

         // Generate report in output directory
         JasperExporter exporter = new JasperExporter(reportsHomeDir, outputDir);
         return exporter.exportReport(dataSource, params, reportSpecDTO, outputType);
      } catch (WelrizoReportingException e) {
         logger.error(e, e);
         userContext.addMessage(e.getMessage(), SeverityType.ERROR);
         return "";
      }
   }

   /**
    * Same flow as runReportToFile, but the exporter writes to the given stream and nothing is
    * returned.
    */
   private void runReportToStream(ReportSpecDTO reportSpecDTO, ExportFormatEnum outputType, OutputStream outputStream,
         String outputDir, UserContext userContext) {
      try {
         List<ReportDataDTO> reportData = getReportData(reportSpecDTO, userContext);
         int actualSize = reportData != null ? reportData.size() : 0;

         // Report Enhancements: chart data for each report type
         List<ChartDTO> chartData = null;

         // Top Madatory TLS Domain and Retry domains
         if (4075 == reportSpecDTO.getId()
               || 4075 == reportSpecDTO.getParent_spec_id()) {
            chartData = getChartDataForTopMandatoryTLSDomain(reportSpecDTO, reportData);
         } else {
            chartData = getChartData(reportSpecDTO, reportData);
         }

         List<String> filterSenders = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 176, userContext);
         List<String> filterRecipients = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 178, userContext);
         List<String> filterMessageTypes = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 154,
               userContext);
         WSReportsDataSource dataSource = createDataSource(reportSpecDTO, reportData);
         Map params = getReportingDataMapper().extractParams(reportSpecDTO, reportsHomeDir, chartData, filterSenders, filterRecipients,
               filterMessageTypes, actualSize);

         // Generate report to stream
         JasperExporter exporter = new JasperExporter(reportsHomeDir, outputDir);
         exporter.exportReportToStream(dataSource, params, reportSpecDTO, outputType, outputStream);
      } catch (WelrizoReportingException e) {
         logger.error(e, e);
         userContext.addMessage(e.getMessage(), SeverityType.ERROR);
      }
   }

   /**
    * Returns an empty list unless the range is at most two years, the type is PERCENTAGE or
    * SUMMARY and the id is neither 4011 nor 4012. Otherwise each row becomes a ChartDTO with
    * dimension_1 as its date label, and the list is post-processed by ReportingUtil.getChartData
    * with the date range, a percentage flag and a default series.
    */
   private List<ChartDTO> getChartData(ReportSpecDTO reportSpecDTO, List<ReportDataDTO> reportData) {
      List<ChartDTO> chartData = new ArrayList<ChartDTO>();
      // Skip the more-than-2-years type of detail reports
      if (!ReportingUtil.dateRangeGreatThan2Years(reportSpecDTO.getStartDate(), reportSpecDTO.getEndDate())
            && (reportSpecDTO.getReportType() == ReportTypeEnum.PERCENTAGE || reportSpecDTO.getReportType() == ReportTypeEnum.SUMMARY)
            && reportSpecDTO.getId() != 4011 && reportSpecDTO.getId() != 4012) {
         // First populate chartDTO using reportDataDTO
         if (reportData != null && !reportData.isEmpty()) {
            String defaultSeries = Constants.DEFAULT_CHART_SERIES;
            for (ReportDataDTO reportDataDTO : reportData) {
               String dateStr = reportDataDTO.getDimension_1();
               String series = reportDataDTO.getDimension_2();
               // Rows without a series get the default constant, while each non-null series
               // overwrites defaultSeries, so the last one seen wins; series null, "A", "B" leave
               // defaultSeries as "B".
               if (series == null) {
                  series = Constants.DEFAULT_CHART_SERIES;
               } else {
                  defaultSeries = series; // Capture the constant series for the
                  // next step
               }
               double value1 = reportDataDTO.getMeasurement_1();
               double value2 = reportDataDTO.getMeasurement_2();
               ChartDTO chartDTO = new ChartDTO(dateStr, series, value1, value2);
               // Populate duplicate measurement to satisfy JasperReports
               // requirements
               chartDTO.setValue3(value1);
               chartData.add(chartDTO);
            }

            // The list built above is replaced by the one ReportingUtil returns.
            chartData = ReportingUtil.getChartData(reportSpecDTO.getStartDate(), reportSpecDTO.getEndDate(), chartData,
                  (reportSpecDTO.getReportType() == ReportTypeEnum.PERCENTAGE), defaultSeries);
         } else {
            logger.warn("Report Ehancements: get report data is empty!");
         }
      }

      return chartData;
   }

   /**
    * Only the two-year limit is checked, not the report type. Each row yields two entries keyed by
    * dimension_1, so a row ("a.com", 10, 3) gives ("a.com", 10, "Messages") and ("a.com", 3,
    * "Retry"); empty or null data gives an empty list.
    */
   private List<ChartDTO> getChartDataForTopMandatoryTLSDomain(ReportSpecDTO reportSpecDTO, List<ReportDataDTO> reportData) {
      List<ChartDTO> chartData = new ArrayList<ChartDTO>();
      // Skip the more-than-2-years type of detail reports
      if (!ReportingUtil.dateRangeGreatThan2Years(reportSpecDTO.getStartDate(), reportSpecDTO.getEndDate())) {

         if (reportData != null && !reportData.isEmpty()) {
            for (ReportDataDTO reportDataDTO : reportData) {
               String domainStr = reportDataDTO.getDimension_1();
               double value1 = reportDataDTO.getMeasurement_1();
               ChartDTO chartDTO = new ChartDTO(domainStr, value1, "Messages");
               chartData.add(chartDTO);
               double value2 = reportDataDTO.getMeasurement_2();
               ChartDTO chartDTO1 = new ChartDTO(domainStr, value2, "Retry");
               chartData.add(chartDTO1);
            }
         } else {
            logger.warn("Report Ehancements: get report data for Top Mantory TLS Domain is empty!");
         }
      }
      return chartData;

   }

   /**
    * Rows are not loaded into memory: CommonPagedDataSource reads the prepared table through the
    * open connection during export. Chart data is null and the row count is 0 in the parameters,
    * and the method returns null if either exception is caught.
    */
   private String runReportToFileVirtualize(ReportSpecDTO reportSpecDTO, ExportFormatEnum outputType, String outputDir,
         UserContext userContext) {

      // Fetch table ID as per threshold passed
      // Form the datasource with respect to the table
      // call Jasper exporter to form the report
      // return the report name
      Connection connection = null;
      String reportFileName = null;

      try {
         // The table is prepared before the connection is opened; if that throws, the connection
         // stays null and the finally block has nothing to close.
         int tableID = getPagedTableID(reportSpecDTO, userContext);
         connection = getConnection();
         WSReportsDataSource dataSource = new CommonPagedDataSource(getReportingDAO(), reportSpecDTO, connection, tableID);
         List<String> filterSenders = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 176, userContext);
         List<String> filterRecipients = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 178, userContext);
         List<String> filterMessageTypes = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 154,
               userContext);
         Map params = getReportingDataMapper().extractParams(reportSpecDTO, reportsHomeDir, null, filterSenders, filterRecipients,
               filterMessageTypes, 0);
         JasperExporter exporter = new JasperExporter(reportsHomeDir, outputDir);
         reportFileName = exporter.exportReportVirtualize(dataSource, params, reportSpecDTO, outputType);

      } catch (DatabaseConnectionException e) {
         logger.error("Connection failure", e);
         userContext.addMessage(e.getMessage(), SeverityType.ERROR);

      } catch (WelrizoReportingException e) {
         logger.error("Reporting exception", e);
         userContext.addMessage(e.getMessage(), SeverityType.ERROR);

      } finally {
         // Closing happens only after export has finished, because the paged data source reads
         // through this connection while the exporter runs.
         if (connection != null) {
            try {
               connection.close();
            } catch (SQLException e) {
               logger.error("Failed to close connection", e);
            }
         }
      }
      return reportFileName;

   }

   /**
    * Stream counterpart of runReportToFileVirtualize with the same connection lifecycle; errors
    * are reported on the context and nothing is returned.
    */
   private void runReportToStreamVirtualize(ReportSpecDTO reportSpecDTO, ExportFormatEnum outputType, OutputStream outputStream,
         String outputDir, UserContext userContext) {

      // Fetch table ID as per threshold passed
      // Form the datasource with respect to the table
      // call Jasper exporter to write the report to the stream
      Connection connection = null;
      try {
         int tableID = getPagedTableID(reportSpecDTO, userContext);
         connection = getConnection();
         WSReportsDataSource dataSource = new CommonPagedDataSource(getReportingDAO(), reportSpecDTO, connection, tableID);
         List<String> filterSenders = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 176, userContext);
         List<String> filterRecipients = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 178, userContext);
         List<String> filterMessageTypes = reportingDAO.getReportCustomFilter(reportSpecDTO.getId(), 154,
               userContext);
         Map params = getReportingDataMapper().extractParams(reportSpecDTO, reportsHomeDir, null, filterSenders, filterRecipients,
               filterMessageTypes, 0);
         JasperExporter exporter = new JasperExporter(reportsHomeDir, outputDir);
         exporter.exportReportVirtualizeToStream(dataSource, params, reportSpecDTO, outputType, outputStream);
      } catch (DatabaseConnectionException e) {
         logger.error("Connection failure", e);
         userContext.addMessage(e.getMessage(), SeverityType.ERROR);

      } catch (WelrizoReportingException e) {
         logger.error("Reporting exception", e);
         userContext.addMessage(e.getMessage(), SeverityType.ERROR);

      } finally {
         if (connection != null) {
            try {
               connection.close();
            } catch (SQLException e) {
               logger.error("Failed to close connection", e);
            }
         }
      }

   }

   /**
    * This method extracts data from database using the report spec.
    * 
    * 
    * @param reportSpecDTO
    * @param userContext
    * @return list of ReportDataDTO objects containing the data fetched from database.
    * @throws WelrizoReportingException
    */
   public List<ReportDataDTO> getReportData(ReportSpecDTO reportSpecDTO, UserContext userContext) throws WelrizoReportingException {
      int reportId = reportSpecDTO.getId();
      Date startDate = reportSpecDTO.getStartDate();
      Date endDate = reportSpecDTO.getEndDate();
      int topN = reportSpecDTO.getTopN();
      String queryString = reportingDAO.getReportQuery(reportId, startDate, endDate, topN, reportSpecDTO, userContext);
      Collection<ReportColumnDTO> reportColumns = reportSpecDTO.getReportColumns();
      return reportingDAO.fetchReportData(reportColumns, queryString, reportSpecDTO, userContext);
   }

   /**
    * This method returns ReportSpec object filled with data.
    * 
    * @param reportId
    * 
    * @return ReportSpecDTO
    */
   private ReportSpecDTO getReportSpec(int reportId, UserContext userContext) {
      // The columns are stored on the spec because getReportData reads them from there.
      ReportSpecDTO reportSpecDTO = reportingDAO.getReportSpec(reportId, userContext);
      List<ReportColumnDTO> columns = reportingDAO.getReportColumns(reportId, userContext);
      reportSpecDTO.setReportColumns(columns);
      return reportSpecDTO;
   }

   /**
    * sets all the reportSpec properties
    * 
    * @param reportSpecDTO
    * @param startDate
    * @param endDate
    * @param topN
    */
   private void setReportSpecProperties(ReportSpecDTO reportSpecDTO, Date startDate, Date endDate, int topN, UserContext userContext) {
      // Stores the end date as the end of that day through the spec. topN is kept only for
      // TOPN_CHART_SUMMARY, so a SUMMARY report requested with 10 stores 0. The virtualization
      // size is reloaded from the DAO on every call.
      reportSpecDTO.setStartDate(startDate);
      Date endOfDay = reportSpecDTO.getEndOfDay(endDate);
      reportSpecDTO.setEndDate(endOfDay);
      // if not Top Chart type of reports - set topN to zero
      if (reportSpecDTO != null && (reportSpecDTO.getReportType() != ReportTypeEnum.TOPN_CHART_SUMMARY)) {

         reportSpecDTO.setTopN(0);
      } else {
         reportSpecDTO.setTopN(topN);
      }

      // virtualization size
      int vSize = reportingDAO.getVirtualizationParams(userContext);
      reportSpecDTO.setVirtualizationSize(vSize);
   }

   private int getPagedTableID(ReportSpecDTO reportSpecDTO, UserContext userContext) throws WelrizoReportingException {
      int tableID = 0;
      // Holds the epoch time of the call and is used only to log how long table preparation took.
      long startDate = System.currentTimeMillis();
      logger.info("init virtualized table for report spec id: " + reportSpecDTO.getId() + " date-time: " + startDate);
      tableID = reportingDAO.getPagedTableID(reportSpecDTO, userContext);
      logger.info("Table virtualization time : " + (System.currentTimeMillis() - startDate));
      return tableID;
   }

   public static void main(String[] args) {
      // Runs the JNDI-based constructor, including the directory lookups and the licence load.
      new JasperReportsImpl();
   }

   public DataSourceManager getDataSourceManager() {
      return dataSourceManager;
   }

   /**
    * The DataSource manager object to connect with database.
    */
   public void setDataSourceManager(DataSourceManager dataSourceManager) {
      // Stored only; no report path in this class reads it.
      this.dataSourceManager = dataSourceManager;
   }

   public ReportingDAO getReportingDAO() {
      return reportingDAO;
   }

   public void setReportingDAO(ReportingDAO reportingDAO) {
      this.reportingDAO = reportingDAO;
   }

   public ReportingDataMapper getReportingDataMapper() {
      return reportingDataMapper;
   }

   public void setReportingDataMapper(ReportingDataMapper reportingDataMapper) {
      this.reportingDataMapper = reportingDataMapper;
   }

   public void setReportFileDao(ReportFileDao reportFileDao) {
      this.reportFileDao = reportFileDao;
   }

   public ReportFileDao getReportFileDao() {
      return reportFileDao;
   }

   public void setFileManager(FileManager fileManager) {
      this.fileManager = fileManager;
   }

   public FileManager getFileManager() {
      return fileManager;
   }

   private Connection getConnection() throws DatabaseConnectionException {
      Connection conn = null;
      try {
         // Looks up the DataSource on each call; a SQLException while getting the connection is
         // wrapped as DatabaseConnectionException, which both virtualized paths catch, and the
         // caller must close what is returned.
         DataSource datasource = (DataSource) JndiUtil.getInitialContectVariable("java:comp/env/" + datasourseJNDIName);
         logger.info("get datasource from container throught jndi");
         conn = datasource.getConnection();
         return conn;
      } catch (SQLException e) {
         logger.error(e);
         throw new DatabaseConnectionException("Unable to create connection from pool", e);
      }
   }

   public String getDatasourseJNDIName() {
      return datasourseJNDIName;
   }

   public void setDatasourseJNDIName(String datasourseJNDIName) {
      this.datasourseJNDIName = datasourseJNDIName;
   }
}
