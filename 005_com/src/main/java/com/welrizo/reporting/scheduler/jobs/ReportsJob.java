/*
 * Runs a scheduled job's reports one by one, records per-report history and an overall job status,
 * then mails the generated files to the job's recipients. executeReport drives the run: runReports
 * looks up the facades, derives the date range with getDateRange and translateRelativeType, and
 * fills the fileAttachments map, the attachment description and a list of saved history ids.
 * sendEmail then reads those instance fields and the UserContext entries that runReports stored,
 * and updateJobStatus stamps the mail outcome onto every history row saved. Because the fields are
 * rebuilt per run, runReports must run before sendEmail.
 */
package com.welrizo.reporting.scheduler.jobs;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.mail.MailException;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.JobFileAttachmentDTO;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;
import com.welrizo.reporting.reporter.common.dto.RelativeDateRangeEnum;
import com.welrizo.reporting.reporter.common.dto.ReportDateRangeEnum;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.common.facade.JobStatusFacade;
import com.welrizo.reporting.reporter.common.facade.ReportingEngineFacade;
import com.welrizo.reporting.reporter.common.facade.ReportingFacade;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;
import com.welrizo.reporting.scheduler.dm.ReportJobStatusType;
import com.welrizo.reporting.scheduler.facade.ReportJobHistoryFacade;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.ReadableInterval;
import org.springframework.context.ApplicationContext;

/**
 *  This component performs the bulk of the job scheduler work.  It has
 *  the QuartZ job class executing reports.  Performs several tasks.
 *  @see AbstractReportJob for more info.
 */
public class ReportsJob extends AbstractReportJob
 {

	private static final long serialVersionUID = 3633698917749436921L;
    public static final String DEFAULT_REPORT_NAME = "presentationreports";
    /**
     * These four facades are fetched from the Spring context at the start of each runReports call,
     * so values given through the setters are replaced on every run.
     */
    ReportingEngineFacade engineFacade;
    ReportingFacade reportingFacade;
    ReportJobHistoryFacade jobHistoryFacade;
    JobStatusFacade jobStatusFacade;

    String emailBody;
    
    /**
     * HTML list of generated file names, one "<br/>" plus base name per report file, rebuilt by
     * each runReports call and appended to the mail body.
     */
    StringBuilder attachmentsDescriptionBody;
    
    /**
     * Files to attach, keyed by base file name, so two reports producing the same base name keep
     * only the later file while the description lists both.
     */
    Map<String, File> fileAttachments;

    static Log logger = LogFactory.getLog(ReportsJob.class);


    /**
     * @see com.pa.fw.common.scheduler.AbstractJob#executeReport(com.pa.fw.common.scheduler.JobExecutionMap)
     */
	@Override
	public void executeReport(JobExecutionMap executionMap) {
        logger.info(getName() + " fired at " + new Date());
        //for l10n messages
        String attachmentStatusMessage = "";
        String dirName = (String) ReportingUtil.getInitialContectVariable("java:comp/env/reportsHome");
	    // One timestamp shared by every history row of this run, which groups the rows of one
	    // firing.
	    long schedulerId = System.currentTimeMillis(); 
	    String jobName = (String)executionMap.get("jobName");
	    // Filled by runReports with each saved history id, even for reports that fail, so
	    // updateJobStatus can later add the mail outcome to each of them.
	    ArrayList<Integer> jobHistoryList = new ArrayList<Integer>();
	    boolean isOneFailure = false;
        //Obtain the ApplicationContext for obtaining Spring Bean that manages the UserContext
        ApplicationContext applicationContext = getApplicationContext();
        UserContextFactory ucf = (UserContextFactory) applicationContext.getBean("userContextFactory");
        UserContext uc = ucf.getUserContext();

        // Anything runReports throws is logged and marks the run as failed, so the mail goes to
        // the failed list and the job status records the failure.
        try {
            isOneFailure = runReports(executionMap, schedulerId, jobName, 
            jobHistoryList, uc);
        } catch(Exception e) {
            //The above functionality is inside Job so no one to throw
            logger.error(getName() + " failed to run reports", e);
            isOneFailure = true;
            // Its own try keeps a failure here, for example when runReports failed before the
            // facades were looked up, from skipping the mail and history steps.
            try {
                jobStatusFacade.setStatus("health.msg." + jobName, ReportJobStatusType.COMPLETED_FAILURE.getDescription());
                jobStatusFacade.setStatus(jobName, ReportJobStatusType.COMPLETED_FAILURE.getDescription());
            } catch(Exception statusFailure) {
                logger.error(getName() + " failed to set the job status", statusFailure);
            }
        }
        String status = null;
        String failedReportMessage = "";
        // A non-empty failedReportMessage is what tells sendEmail to use the failure recipient and
        // to add the failure text to the subject.
        if (isOneFailure) {
            failedReportMessage =
                Localizer.getMessage("job_failed");
        } 
        attachmentStatusMessage = sendEmail(executionMap,
            attachmentStatusMessage, failedReportMessage, uc);
        updateJobStatus(jobHistoryList, status, attachmentStatusMessage);
    }

    /**
     * Picks recipients by outcome: a failed run mails only failedEmailString, a successful run
     * only the trimmed, non-blank emailList entries, each followed by ";". For example {" a@x ",
     * "", "b@y"} gives "a@x;b@y;". With no addresses nothing is sent and the incoming message is
     * returned unchanged; otherwise the returned text is the localized mail success or failure
     * message.
     */
    private String sendEmail(JobExecutionMap executionMap,
        String attachmentStatusMessage, String failedReportMessage, UserContext uc) {
		Boolean addReportLink = (Boolean)executionMap.get("reportLinkFlag");
		String[] list = (String[])executionMap.get("emailList");
		String failedEmail = (String)executionMap.get("failedEmailString");
		String baseURL = (String)executionMap.get("reportBaseURL");
		String seperator = ";";
    	String emailAddress = "";
    	String failedEmailSeperator = "-";
    	StringBuilder addresses = new StringBuilder();
    	boolean reportFailed = false;
    	boolean isEmptyEmail =true;
    	
    	if (failedReportMessage.length()>0) {
			if ((failedEmail!=null) && (failedEmail.length()!=0)) {
				addresses.append(failedEmail).append(seperator);
			}
			reportFailed = true;
	    } else {
	        if (list != null && list.length>0) {
	        	int length = list.length;
	    		for(int i=0; i< length; i++) {
	    			emailAddress = list[i].trim();
	    			if (emailAddress.length() > 0) {
	    				addresses.append(emailAddress).append(seperator);
	    			}
	    		}
	    	}
	    } 

		if (addresses.length() > 0) {
			isEmptyEmail = false;
			this.setRecipients(addresses.toString());
			// The subject becomes emailSubject, then "-" and the failure text when the run failed,
			// before "Top N" is replaced.
			StringBuffer subject = new StringBuffer((String)executionMap.get("emailSubject"));
			if (failedReportMessage.length()>0) {				
				subject.append(failedEmailSeperator).append(failedReportMessage);
			} 
			this.setSubject(filterTopN(subject.toString(), uc));
			String body = (String)executionMap.get("emailBody");
			// A missing body becomes a single space, and the attachment list is appended after a
			// "<br/>".
			if (body == null) {
				body = " ";
			} 	
            StringBuilder description = getAttachmentsDescriptionBody();
            body = body + "<br/>" + (description == null ? "" : description.toString());
			this.setEmailBody(body);
			// Mail errors of any kind are caught and only change the returned status text, so the
			// history rows are still updated.
			try {
				sendMail(getFileAttachments());	
				attachmentStatusMessage = Localizer.getMessage("scheduler_mail_success");
			} catch(MailException mailException) {
				logger.error("Error Sending Mail", mailException);
				attachmentStatusMessage = Localizer.getMessage("scheduler_mail_fail");
			} catch(Throwable e) {
				logger.error("Error Sending Mail", e);
				attachmentStatusMessage = Localizer.getMessage("scheduler_mail_fail");
			}	
		} else {
	    	isEmptyEmail= true;
		}
		
		if (isEmptyEmail == true) {
			logger.warn("Email is not provided for job name " + this.getName());
		}
		return attachmentStatusMessage;
	}
    
    /**
     * Replaces each "Top N" with "Top " and the UI_TOP_N entry only when the hasUITopN entry is
     * true. For example "Top N Sales" with UI_TOP_N 10 becomes "Top 10 Sales". It depends on the
     * entries runReports stored in the same UserContext.
     */
    private String filterTopN(String originalStr, UserContext uc) {
        String result = originalStr;
        Boolean hasUITopN = (Boolean) uc.getEntryValue("hasUITopN");
        if (hasUITopN != null && hasUITopN) { 
            result =  originalStr.replace("Top N", "Top " + String.valueOf(uc.getEntryValue("UI_TOP_N")));
         }
        return result;
    }
    
    /**
     * One DTO is reused for every id, with only the history id changed before each update, so
     * every row gets the same status and message.
     */
    private void updateJobStatus(ArrayList<Integer> jobHistoryList, String status,
        String message) {
        JobHistoryDTO historyDTO = new JobHistoryDTO();
        historyDTO.setStatus(status);
        historyDTO.setMessage(message);
        for (int i : jobHistoryList) {
            historyDTO.setSchedulerHistoryId(i);
            jobHistoryFacade.updateJobHistory(historyDTO);
            logger.info(getName() + " report ID " + i + " report complete.");
        }
    }

    /**
     * Maps a unit (0 day, 1 week, 2 month) and a count (0 current, 1 previous, more a count of
     * units) to a relative range. For example (1, 0) gives THIS_WEEK and (2, 4) gives MONTH_COUNT.
     * Any other unit gives NONE, and a null argument throws on unboxing.
     */
    private RelativeDateRangeEnum translateRelativeType(Integer relativeType, Integer relativeCount) {

        RelativeDateRangeEnum dateType = RelativeDateRangeEnum.NONE;
 		
        if (relativeType == 0) {
        	if (relativeCount == 0) {
        		dateType = RelativeDateRangeEnum.TODAY;
        	} else if (relativeCount == 1) {
        		dateType = RelativeDateRangeEnum.YESTURDAY;
        	} else {
        		dateType = RelativeDateRangeEnum.DAY_COUNT;
        	}
        } else if (relativeType == 1) {
        	if (relativeCount == 0) {
        		dateType = RelativeDateRangeEnum.THIS_WEEK;
        	} else if (relativeCount == 1) {
        		dateType = RelativeDateRangeEnum.LAST_WEEK;
        	} else {
        		dateType = RelativeDateRangeEnum.WEEK_COUNT;
        	}
        } else if (relativeType == 2) {
        	if (relativeCount == 0) { 
        		dateType = RelativeDateRangeEnum.THIS_MONTH;
        	} else if (relativeCount == 1) {
        		dateType = RelativeDateRangeEnum.LAST_MONTH;
        	} else {
        		dateType = RelativeDateRangeEnum.MONTH_COUNT;
        	}
        }

        return dateType;
    }


    /**
     * Runs every report id in order and returns true when any of them failed. Each report gets a
     * history row saved as running and then updated to completed or failed. The net success count
     * decides the job status written under both the health key and the plain job name.
     */
    private boolean runReports(JobExecutionMap executionMap, long schedulerId,
        String jobName, ArrayList<Integer> jobHistoryList, UserContext uc) {
        boolean isOneFailure = false;
        //Obtain the ApplicationContext for obtaining Spring Bean that manages the UserContext
        ApplicationContext applicationContext = getApplicationContext();
        engineFacade = (ReportingEngineFacade) applicationContext.getBean("reportingEngineFacade");
        reportingFacade = (ReportingFacade) applicationContext.getBean("reportingFacade");
        jobHistoryFacade = (ReportJobHistoryFacade) applicationContext.getBean("reportJobHistoryFacade");
        jobStatusFacade = (JobStatusFacade) applicationContext.getBean("jobStatusFacade");
        
        ExportFormatEnum exportType = (ExportFormatEnum)executionMap.get("outputFormat");

        ReadableInterval theDateRange = getDateRange(executionMap);
        DateTime startDate = theDateRange.getStart();
        DateTime endDate = theDateRange.getEnd();
                 
        
        // A missing reportIdList throws at the length read below, and executeReport fails the run.
        int[] reportIDs = (int[])executionMap.get("reportIdList");
        JobHistoryDTO historyDTO = null;
        // Attachments and their description are reset here, so a run never mails files from an
        // earlier run.
        fileAttachments = new HashMap<String, File>();   
        
        String currentReportFileName = null;
        // A single attachment DTO is passed to the engine for every report in the loop.
        JobFileAttachmentDTO attachmentDTO = new JobFileAttachmentDTO();
        attachmentsDescriptionBody = new StringBuilder();
        String defaultError = "report generation failed";
        // Net count: plus one when a file is produced, minus one when the report is judged failed.
        // With three reports that all succeed it ends at 3 and equals the report count. A report
        // that produces a file but reports errors nets 0, and one that fails without a file nets
        // -1. With no report ids it is 0 == 0 and the job counts as completed.
        int RUN_RESULT = 0;
        int numberOfReports = reportIDs.length; 
        for (int i = 0; i < numberOfReports; i++) {
    	        logger.info(this.getName() + " report ID " + reportIDs[i]+" started Jasper.");
                historyDTO = new JobHistoryDTO();
                historyDTO.setSchedulerId(schedulerId);
                historyDTO.setJobName(jobName);
                historyDTO.setReportSpecId(reportIDs[i]);
                historyDTO.setStatus(Localizer.getMessage("job_running"));
                int schedulerHistoryId = 0;
                boolean isSuccess = true;
                // Messages are cleared before each report so the error-code check below sees only
                // this report's messages.
                uc.clearMessages();
                uc.reset();
                //Report job status wise
                schedulerHistoryId = -1;
                try {
                    schedulerHistoryId = jobHistoryFacade.saveJobHistory(historyDTO);
                    jobHistoryList.add(schedulerHistoryId);
                    // These entries are read by the reporting engine through the UserContext, and
                    // hasUITopN and UI_TOP_N are later read by filterTopN for the mail subject.
                    uc.putEntry("SPEC_ID", reportIDs[i]); //This will be used to get reportDefinitionId easily
                    uc.putEntry("JOB_NAME", executionMap.get("name"));
                    uc.putEntry("OWNER", executionMap.get("ownerUserName"));
                    String[] list = (String[])executionMap.get("emailList");
                    String emailRecipients = "";
                    if (!ArrayUtils.isEmpty(list)) {
                        emailRecipients = ArrayUtils.toString(list);                        
                    }
                    uc.putEntry("EMAIL_RECIPIENTS", emailRecipients);
                    Boolean hasUITopN = (Boolean)executionMap.get("hasUITopN");
                    
                    if (hasUITopN != null && hasUITopN) {
                        uc.putEntry("hasUITopN",hasUITopN);
                        uc.putEntry("UI_TOP_N", executionMap.get("TOP_N"));
                     }                    

                    currentReportFileName = engineFacade.runScheduledReport(
                        reportIDs[i], startDate.toDate(),endDate.toDate(),
                        exportType,attachmentDTO,uc);
                    
                    // A null or one-character file name counts as a failed report with no
                    // attachment.
                    if (currentReportFileName!=null && currentReportFileName.length()>1)  {
                        File file =  new File(currentReportFileName);
                        String childFileName = FilenameUtils.getName(currentReportFileName); 
                        this.fileAttachments.put(childFileName, file);
                        attachmentsDescriptionBody.append("<br/>" + childFileName + "");
                        RUN_RESULT++;
                    } else {
                        isSuccess = false;
                        logger.info(jobName + "Job Scheduler Failed to create report ");
                    }
                } catch (WelrizoReportingException w) {
                    defaultError = w.getMessage();
                    isSuccess = false;
                } catch(Throwable e) {
                    logger.error(defaultError, e);
                    isSuccess = false;
                }
                // The review-insert message code gets its own status and stops the search, and any
                // other failure gets the generic failed status.
                if (!uc.isSuccess() || !isSuccess) {
                    boolean errorSet = false;
                    for (Message message : uc.getMessages()) {
                        String code = message.getCode();
                        if (code.equals("review_reports_insert_exception")) {
                            //exception thrown in reporting engine session facade
                            historyDTO.setStatus(Localizer.getMessage("job_failed_reports_review"));
                            errorSet = true;
                            break;
                        } 
                    } 
                    if (!errorSet) {
                      historyDTO.setStatus(Localizer.getMessage("job_failed"));
                    }
                    RUN_RESULT--;
                } else {
                    historyDTO.setStatus(Localizer.getMessage("job_completed"));
                }
                // The history update has its own try so a failure here does not stop the remaining
                // reports.
                try {
                    historyDTO.setSchedulerHistoryId(schedulerHistoryId);
                    jobHistoryFacade.updateJobHistory(historyDTO);
                    logger.info(this.getName() + " report ID " + reportIDs[i] + " report complete.");
                }
                catch (Throwable t) {
                    logger.error("failed to post-update job history",t);
                }
            }
            //update job status after all reports have run
            StringBuffer stampJobName = new StringBuffer("health.msg.");
            stampJobName.append(jobName);
            // Any report that did not net one success makes the count differ from the number of
            // reports and marks the whole job failed.
            if (RUN_RESULT != numberOfReports ) {             
                jobStatusFacade.setStatus(stampJobName.toString(), 
                        ReportJobStatusType.COMPLETED_FAILURE.getDescription()); 
                jobStatusFacade.setStatus(jobName.toString(), 
                        ReportJobStatusType.COMPLETED_FAILURE.getDescription()); 
               isOneFailure = true;
            }
            else {
                jobStatusFacade.setStatus(stampJobName.toString(), 
                        ReportJobStatusType.COMPLETED.getDescription());   
                jobStatusFacade.setStatus(jobName.toString(), 
                        ReportJobStatusType.COMPLETED.getDescription());        
            }
        return isOneFailure;
    }

    
    /**
     * Formats epoch milliseconds with hyphens instead of colons in the time part. A new formatter
     * is built on each call, so no formatter instance is shared.
     */
    public String formatDate(long dateTime) {
    	SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    	String date = simple.format(dateTime);
    	return date;
    }

    /**
     * Chooses the report window by the dateRange id: absolute dates from reportRunStartDate and
     * reportRunEndDate, a relative range via translateRelativeType, or 15 years either side of now
     * for all dates. Any other type reads startDate and endDate. A missing date throws when it is
     * logged, and Joda's Interval rejects an end before the start.
     */
    private ReadableInterval getDateRange(JobExecutionMap executionMap) {
        Date startDate = new Date();
        Date endDate = new Date();

        Integer dateRange = (Integer) executionMap.get("dateRange");
        ReportDateRangeEnum dateType = ReportDateRangeEnum.getEnumById(dateRange);
  
        switch (dateType) {
        case ABSOLUTE_RANGE:
            startDate = (Date)executionMap.get("reportRunStartDate");
            endDate = (Date)executionMap.get("reportRunEndDate");
            logger.info("Report Time: ABSOLUTE_RANGE [" + startDate.toString() + ", " + endDate.toString() + "]");
            break;
        case RELATIVE_RANGE:
            Integer relativeType = (Integer) executionMap.get("relativeType");
            Integer relativeCount = (Integer) executionMap.get("relativeCount");
            RelativeDateRangeEnum type = translateRelativeType(relativeType, relativeCount);
            ReadableInterval theRange = RelativeDateRangeEnum.getRelativeDateRange(type, relativeCount);
            
            DateTime startTime = theRange.getStart();
            DateTime endTime = theRange.getEnd();
            startDate = startTime.toDate();
            endDate = endTime.toDate();
            logger.info("Report Time: RELATIVE_RANGE [" + startDate.toString() + ", " + endDate.toString() + "]");
            break;
        case ALL_DATES:
            final int DEFAULT_ALL_DATE_YEARS = 15;
            Calendar cStart = Calendar.getInstance();
            // Both ends are measured from the current time, giving a 30-year window centred on
            // now.
            cStart.add(Calendar.YEAR, -(1*DEFAULT_ALL_DATE_YEARS));
            Calendar cEnd = Calendar.getInstance();
            cEnd.add(Calendar.YEAR, +(DEFAULT_ALL_DATE_YEARS));

            startDate = cStart.getTime();
            endDate = cEnd.getTime();
            logger.info("Report Time: ALL_DATES [" + startDate.toString() + ", " + endDate.toString() + "]");
            break;
        default:
            startDate = (Date)executionMap.get("startDate");
            endDate = (Date)executionMap.get("endDate");
            logger.info("Report Time: NONE [" + startDate.toString() + ", " + endDate.toString() + "]");
            break;
        }

        return new org.joda.time.Interval(startDate.getTime(), endDate.getTime());
    }


    public ReportingEngineFacade getEngineFacade() {
        return engineFacade;
    }


    public void setEngineFacade(ReportingEngineFacade engineFacade) {
        this.engineFacade = engineFacade;
    }


    public ReportingFacade getReportingFacade() {
        return reportingFacade;
    }


    public void setReportingFacade(ReportingFacade reportingFacade) {
        this.reportingFacade = reportingFacade;
    }

    @Override
    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }    

    @Override
    public String getEmailBody() {
        return emailBody;
    }

    public ReportJobHistoryFacade getJobHistoryFacade() {
        return jobHistoryFacade;
    }

    public void setJobHistoryFacade(ReportJobHistoryFacade jobHistoryFacade) {
        this.jobHistoryFacade = jobHistoryFacade;
    }

    @Override
    public Map<String, File> getFileAttachments() {
        return fileAttachments;
    }
    
    public StringBuilder getAttachmentsDescriptionBody() {
        return attachmentsDescriptionBody;
    }

    public void setAttachmentsDescriptionBody(StringBuilder attachmentsDescriptionBody) {
        this.attachmentsDescriptionBody = attachmentsDescriptionBody;
    }
    
    /**
     * Checks if the file exists on the file system.
     *
     * @param fileName the name of the file to check.
     * @return true if the file exists.
     */
    private boolean fileExists(String fileName) {
        boolean fileExists = false;
        File file = new File(fileName);
        fileExists = file.exists();

        return fileExists;
    }    
}
