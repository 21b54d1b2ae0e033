package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.scheduler.EndDateType;
import com.pa.fw.common.scheduler.FrequencyType;
import com.pa.fw.common.scheduler.JobStatusType;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.esg.reporting.reporter.scheduler.bb.BBReportJobs;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;
import com.welrizo.esg.shared.util.StringUtil;
import com.welrizo.esg.utils.LocaleUtil;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.reporter.common.dto.RelativeDateRangeEnum;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportPresentationFormat;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportTypeEnum;
import com.welrizo.reporting.scheduler.dm.ReportJobStatusType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * 1. Defines the report wizard navigational path
 *
 */
@ViewMappings(value = {
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/securityError.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/report_wizard_dates.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBReportWizard extends BaseBB implements Cleanable {
    static final Logger logger = Logger.getLogger(BBReportWizard.class); 
    // Seconds added to the current time of day when a run-now job is scheduled. The static block
    // sets it once per class load.
    static int delaySeconds;
    static final String REPORT_PROGRESS_PAGE_URL = "/reporter/runReportProgress.jsf";
    static {
    	delaySeconds = 7;
		try
		{
			// The file is read from catalina.base/configFile/PRDelay.properties. When it is
			// absent, the error is logged and the default of 7 seconds stays.
			String path = System.getProperty("catalina.base") + File.separator
					+ "configFile" + File.separator + "PRDelay.properties";
			File propsFile = new File(path);
			if (!propsFile.exists())
			{
				logger.error("Failed to load " + path);
			}
			else
			{

				Properties props = new Properties();
				InputStream in = null;
				try
				{
					in = new BufferedInputStream(new FileInputStream(propsFile));
					props.load(in);
					String seconds = props.getProperty("delaySeconds");
					// A blank value keeps the default. A value that Integer.valueOf rejects,
					// including one with surrounding spaces, throws, is logged below, and also
					// leaves the default.
					if (seconds != null && !seconds.trim().equals(""))
						delaySeconds = Integer.valueOf(seconds);
				} catch (Throwable e)
				{
					logger.error(e.getMessage(), e);
				} finally
				{
					if (in != null)
					{
						try
						{
							in.close();
						} catch (Exception e)
						{
							logger.error(e.getMessage(), e);
						}
						in = null;
					}
				}
			}
		}catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
    	
    }
	
	// Report Catalog persistence layer
	private ReportCatalogPL reportCatalogPL = null;

	// Report Job persistence layer
	private ReportJobsPL reportJobsPL = null;

	// The output formats
	private HashMap<String, Integer> reportFormats = null;
	
	// True iff the report is allowed to display a Quartile pulldown.
	private boolean quartileChart;

	// The id of the report being generated
	private int reportId = 0;
	// The report title
	private String reportTitle = null;
	// The report spec
	private ReportSpecDTO reportSpec = null;
	// The selected report output format
	private String selectedFormat = "";
	// The run option
	private String runOption = "";
	// The schedule job name
	private String jobName = "";
	// The schedule jobNameID pdm
	private String jobNameID = "";
	// The schedule email recipients
	private String emailRecipients = "";
	// The schedule failure email recipients
	private String failureEmailRecipients = "";
	// set a flag to render background report
	private boolean renderBackgroundReport;
	// run option checkbox
	private boolean runOptionCheckBox = true;

	// job name copied by the run report option listener
	private String jobNameRO = "";
	// email addresses copied by the run report option listener
	private String emailRecipientsRO = "";
	// failure email addresses copied by the run report option listener
	private String failureEmailRecipientsRO = "";

	private String dateRangeMode = "Custom";

	// Report progress related
	boolean init = false;
	HttpServletRequest request = (HttpServletRequest) FacesContext
			.getCurrentInstance().getExternalContext().getRequest();
	String baseUrl = request.getScheme() + "://" + request.getServerName()
			+ ":" + request.getServerPort() + request.getContextPath();

	private String progressBarPageURL = "/reporter/runReportProgress.jsf";

	public String getDateRangeMode() {
		return dateRangeMode;
	}

	public void setDateRangeMode(String dateRangeMode) {
		this.dateRangeMode = dateRangeMode;
	}

	/**
	 * Constructor
	 */
	public BBReportWizard() {
		this.selectedFormat = "PDF";
		this.dateRangeMode = "Custom";
		this.renderBackgroundReport = true;
		this.init = true;
	}

	/**
	 * Sets the reportJobsPL instance
	 */
	public void setReportJobsPL(ReportJobsPL reportJobsPL) {
		this.reportJobsPL = reportJobsPL;
	}

	/**
	 * Sets the reportCatalogPL instance
	 */
	public void setReportCatalogPL(ReportCatalogPL ReportCatalogPL) {
		// set the persistence layer
		this.reportCatalogPL = ReportCatalogPL;
	}

	public ReportCatalogPL getReportCatalogPL() {
		return reportCatalogPL;
	}

	/**
	 * The data binding property
	 */
	private UIData uiDataBinding;

	public UIData getUiDataBinding() {
		return this.uiDataBinding;
	}

	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}

	/**
	 * The ID of the currently selected report
	 */
	public int getReportId() {
		// If no reportID set yet, get the report that was clicked on
		if (this.reportId == 0) {
			BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils
					.getManagedBean("BBCurrentReport");
			this.reportId = bbCurrentReport.getReportId();
		}

		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	/**
	 * Returns true iff the week starts on Sunday
	 */
	public boolean isSundayFirst() {
		return LocaleUtil.isSundayFirst();

	}

	/**
	 * The current ReportSpec
	 */
	public ReportSpecDTO getReportSpec() {
		// Loaded once and cached until clean(). On failure, the context messages are added for
		// display.
		if (this.reportSpec == null) {
			int theReportId = getReportId();
			UserContext userContext = reportCatalogPL.getUserContext();
			// Get the Report Spec
			this.reportSpec = reportCatalogPL.getReportSpec(theReportId,
					userContext);

			// If Failed, add the messages to display them
			if (userContext.isFailed()) {
				for (Message message : userContext.getMessages()) {
					UIMessageUtils.addMessage(message);
				}
			}
		}
		return reportSpec;
	}

	public void setReportSpec(ReportSpecDTO theReportSpec) {
		// intentionally empty
	}

	/**
	 * The selected Export/Presentation format ("PDF", "XLS", "HTML")
	 */
	public String getSelectedFormat() {
		return this.selectedFormat;
	}

	public void setSelectedFormat(String selectedFormat) {
		this.selectedFormat = selectedFormat;
	}

	
	
	/**
	 * Get the output formats (for pulldown)
	 */
	public List<SelectItem> getOutputFormats() {
		// Built once and cached, and clean() does not clear it. The order follows key iteration of
		// the returned HashMap and is not fixed.
		if (this.outputFormatList == null) {
			this.outputFormatList = new ArrayList<SelectItem>();

			HashMap<String, ExportFormatEnum> theMap = ReportPresentationFormat
					.getExportFormats();
			Set<String> theKeys = theMap.keySet();
			Iterator<String> iKeys = theKeys.iterator();
			while (iKeys.hasNext()) {
				String theKey = iKeys.next();
				outputFormatList.add(new SelectItem(theKey, theKey));
			}
		}
		return this.outputFormatList;
	}

	public void setOutputFormats(List<SelectItem> newList) {
		this.outputFormatList = newList;
	}

	
	// The private Java list behind the output formats
	private List<SelectItem> outputFormatList = null;

	private int runNo = 0;


	/**
	 * Cancel the run report
	 * 
	 * @return the navigation outcome
	 */
	public String cancel() {
		this.clean();
		return "success";
	}

	public String runReportAction() {

		// Report parameters are stored in the session before progress rendering starts for the
		// same report name.
		setCurrentReportParams();

		ReportProgressManager beanManager = (ReportProgressManager) FacesUtils
				.getManagedBean("ReportProgressManager");
		beanManager.initRendering(this.getReportSpec().getName());
		return "success";
	}

	/**
	 * Run the report through the report generator
	 * 
	 * @return The next page
	 */
	public String runReport() {
		String strNavigationState = "success";

		// Check the dates (one last time)
		if (checkValidStartEndDates() == false) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"JOB_ERROR_START_END_DATE", null, null);
			return "failure";
		}

		// Get the reportId
		BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils
				.getManagedBean("BBCurrentReport");
		// The report id comes from BBCurrentReport, not from this bean's reportId.
		int theReportId = bbCurrentReport.getReportId();

		// Run the report
		BBReportGenerator bbReportGenerator = (BBReportGenerator) FacesUtils
				.getManagedBean("reportGenerator");
		try {
			ExportFormatEnum theExportFormat = ExportFormatEnum
					.asEnum(getSelectedFormat());
			// Reads the field rather than calling getReportSpec(), so the spec must already be
			// loaded. The date check above has the same requirement.
			Date startDate = reportSpec.getStartDate();
			// The end date goes through getEndOfDay here, while createReportJobPDM passes the
			// stored end date unchanged.
			Date endDate = reportSpec.getEndOfDay(reportSpec.getEndDate());
			String reportName = bbCurrentReport.getReportName();
			return bbReportGenerator.runReport(reportName, theReportId,
					theExportFormat, reportSpec.getTopN(),
					startDate, endDate);
		} catch (IOException ioe) {
			logger.error("Failed running the report : ",ioe);
			strNavigationState = "failure";
		} catch (Exception ioe) {
			logger.error("Failed running the report : ",ioe);
			strNavigationState = "failure";
		}
		finally {
			// Runs after the return value is computed, so the bean is reset after every attempt,
			// successful or not.
			this.clean();
		}

		return strNavigationState;
	}

	/**
	 * Get the Report data
	 * 
	 * @return The report data
	 */
	public List<ReportDataDTO> getReportData(int theReportId, Date theStartDate,
			Date theEndDate, int topN) {
		List<ReportDataDTO> theList = null;

		UserContext userContext = reportCatalogPL.getUserContext();

		// get the report spec
		ReportSpecDTO reportSpecDTO = reportCatalogPL.getReportSpec(theReportId,
				userContext);

		// Get the ReportData
		theList = reportCatalogPL.getReportData(theReportId, theStartDate, theEndDate,
				topN, reportSpecDTO, userContext);

		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}

		return theList;
	}

	/**
	 * @param outputFormatList
	 *            the outputFormatList to set
	 */
	public void setOutputFormatList(List<SelectItem> outputFormatList) {
		this.outputFormatList = outputFormatList;
	}

	/**
	 * @return the outputFormatList
	 */
	public List<SelectItem> getOutputFormatList() {
		return outputFormatList;
	}

	/**
	 * True if the current report is a Top N chart summary report, so the UI
	 * provides the TOP N pulldown
	 */
	public boolean getIsTopN() {
		boolean bValue = false;

		ReportSpecDTO reprotSpec = getReportSpec();
		// True only when a spec is loaded and its type is TOPN_CHART_SUMMARY.
		if (reprotSpec != null && reprotSpec.getReportType() == ReportTypeEnum.TOPN_CHART_SUMMARY) {
			bValue = true;
		}

		return bValue;
	}

	public void setIsTopN(boolean isTopN) {
		// intentionally empty
	}

	private boolean checkValidStartEndDates() {
		// Reads the reportSpec field directly, so getReportSpec() must have run earlier. Equal
		// start and end dates pass; a null date fails.
		Date userStartDate = reportSpec.getStartDate();
		Date userEndDate = reportSpec.getEndDate();
		if (userStartDate == null || userEndDate == null) {
			return false;
		} else if (userEndDate.compareTo(userStartDate) < 0) {
			return false;
		} else
			return true;
	}
	
	/**
	 * Get the report title
	 * 
	 * @return the report title
	 */
	public String getReportTitle() {
    	if (this.reportTitle == null){
            // Get the current report name
            BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
            this.reportTitle = bbCurrentReport.getReportName();
    	}
		return reportTitle;
	}

	/**
	 * Set the report title
	 */
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	/**
	 * Returns the run option
	 * 
	 * @return run option
	 */
	public String getRunOption() {
		return this.runOption;
	}

	/**
	 * Set the run option page
	 * 
	 * @param runOption
	 *            the run option
	 */
	public void setRunOption(String runOption) {
		this.runOption = runOption;
	}

	/**
	 * Returns the job name
	 * 
	 * @return job name + timestamp
	 */
	public String getJobName() {
		// The default name is built only on the first call after construction or clean(). Later
		// calls return whatever was set since. jobNameRO receives the same value even when no spec
		// is loaded.
		if (init) {
			ReportSpecDTO reprotSpec = getReportSpec();
			if (reprotSpec != null) {
				jobName = filterTopN(getReportSpec().getName()) + " "
						+ WebDateUtil.formatByLongPattern(new Date());
			}
			jobNameRO = jobName;
			init = false;
		}
		return this.jobName;
	}

	private String filterTopN(String originalStr) {
		String result = originalStr;
		// Replaces the literal "Top N" with the spec's count: with topN 10, "Top N Senders"
		// becomes "Top 10 Senders". Names without that literal pass through unchanged.
		result = originalStr.replace("Top N", "Top "
				+ String.valueOf(getReportSpec().getTopN()));
		return result;
	}

	/**
	 * Set the job name
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * Returns the emailRecipients
	 * 
	 * @return emailRecipients
	 */
	public String getEmailRecipients() {
		return this.emailRecipients;
	}

	/**
	 * Set the emailRecipients
	 */
	public void setEmailRecipients(String emailRecipients) {
		this.emailRecipients = emailRecipients;
	}

	/**
	 * Returns the renderBackgroundReport
	 * 
	 * @return renderBackgroundReport
	 */
	public boolean isRenderBackgroundReport() {
		return this.renderBackgroundReport;
	}

	/**
	 * Set the renderBackgroundReport
	 * 
	 * @param renderBackgroundReport
	 */
	public void setRenderBackgroundReport(boolean renderBackgroundReport) {
		this.renderBackgroundReport = renderBackgroundReport;
	}

	public void setRunReportOptionListener(ActionEvent event) {

		// Snapshots the editable job fields into the RO copies. renderBackgroundReport then
		// mirrors the checkbox.
		jobNameRO = jobName;
		emailRecipientsRO = emailRecipients;
		failureEmailRecipientsRO = failureEmailRecipients;

		if (this.runOptionCheckBox) {
			this.renderBackgroundReport = true;
			logger.info("run in the background ..");
		} else {
			this.renderBackgroundReport = false;
			logger.info("run now report ..");
		}
	}

	public String jobQueue() {
		String navigateTo = "success";
		boolean hasError = false;

		// Check the dates (one last time)
		boolean isValidDates = checkValidStartEndDates();
		if (isValidDates == false) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"JOB_ERROR_START_END_DATE", null, null);
			hasError = true;
			navigateTo = "";
		}

		// The checks do not stop at the first failure, so every applicable error message is
		// queued. Any failure replaces the outcome with an empty string.
		if (this.jobName == null || this.jobName.trim().length() == 0) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"JOB_NEEDS_A_JOB_NAME", null, null);
			hasError = true;
			navigateTo = "";
		}

		if (this.jobName != null) {
			// The stored name is trimmed before validation. validateJobName returns true when the
			// name is rejected.
			jobName = jobName.trim();
			boolean isInvalidJobName = StringUtil.validateJobName(jobName);
			if (isInvalidJobName){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"JOB_INVALID_JOB_NAME", null, null);
				hasError = true;
				navigateTo = "";
				
			}
		}

		// The trigger is created first because the job PDM takes its start date from it.
		if (! hasError) {
			
			// Create UserContext
			UserContext userContext = reportCatalogPL.getUserContext();
			
			// Create trigger based on run now
			SchedulerTrigger trigger = createTrigger();

			// Create ReportJobPDM
			ReportJobPDM jobPDM = createReportJobPDM(trigger.getStartDate(),
					userContext);

			// Schedule the job in the scheduler engine, and
			// persist job information in the scheduler database
			if (trigger != null) {
				// The scheduler id is the generated internal name from createReportJobPDM, e.g.
				// "5_1700000000000", not the display name held in jobName.
				this.jobNameID = jobPDM.getJobName();

				BBReportJobs bbJobQueue = (BBReportJobs) FacesUtils.getManagedBean("BBReportJobs");
				bbJobQueue.clean();
				bbJobQueue.setJobNameID(this.jobName);
				// Shifts the run time two more seconds, after the PDM was already built from the
				// unshifted start date.
				adjustTrigger(trigger);
				reportJobsPL.scheduleReportJob(this.jobNameID, jobPDM, trigger,
						"com.welrizo.reporting.scheduler.jobs.ReportsJob", userContext);
			}

			// If Failed, add the messages to display them
			if (userContext.isFailed())
			{
				// Duplicates are dropped by formatted text, so each distinct error appears once.
				Collection<Message> messages = uniqueMessages(userContext.getMessages());
				if (messages != null && !messages.isEmpty())
				{
					for (Message message : messages)
					{
						UIMessageUtils.addMessage(message);
						navigateTo = "";
					}
				}
			}
		}
		return navigateTo;
	}
	
	/**
	 * Filter out the same messages
	 * @param messages
	 * @return filtered messages 
	 */
	@SuppressWarnings("rawtypes")
	private Collection<Message> uniqueMessages(Messages messages)
	{
		Map<String, Message> messagesMap = new HashMap<String,Message>();
		for (Message message : messages)
		{
			// The first message with a given formatted text wins. The result follows HashMap
			// iteration, so its order is not fixed.
			if (!messagesMap.keySet().contains(message.format()))
			{
				messagesMap.put(message.format(), message);						
			}
		}
		return messagesMap.values();
	}
	
	private void adjustTrigger(SchedulerTrigger trigger){
		int hours =Integer.parseInt(trigger.getHours());
		int minutes =Integer.parseInt(trigger.getMinutes());
		int seconds =Integer.parseInt(trigger.getSeconds());
		int year =Integer.parseInt(trigger.getYears());
		int month =Integer.parseInt(trigger.getMonths());
		int day =Integer.parseInt(trigger.getDaysOfMonth());
		
		// The trigger fields are parsed back into a date so that adding two seconds carries over
		// correctly: 10:15:59 becomes 10:16:01, and at 23:59:59 the day, month and year roll over
		// as well.
		DateTime jDateTime = new DateTime(year,month,day,hours,minutes,seconds,0);
		jDateTime = jDateTime.plusSeconds(2); 
		
		trigger.setYears(jDateTime.getYear());
		trigger.setMonths(jDateTime.getMonthOfYear());
		trigger.setDaysOfMonth(String.valueOf(jDateTime.getDayOfMonth()));
		trigger.setHours(jDateTime.getHourOfDay());
		trigger.setMinutes(jDateTime.getMinuteOfHour());
		trigger.setSeconds(jDateTime.getSecondOfMinute());
	}

	/**
	 * Returns the jobNameID
	 * 
	 * @return jobNameID
	 */
	public String getJobNameID() {
		return this.jobNameID;
	}

	/**
	 * Set the jobNameID
	 */
	public void setJobNameID(String jobNameID) {
		this.jobNameID = jobNameID;
	}

	/**
	 * Get the url to invoke during report rendering
	 * 
	 * @return the url
	 */
	public String getProgressBarPageURL() {
		logger.info("progress bar at: " + this.progressBarPageURL);
		return this.progressBarPageURL;
	}

	/**
	 * Set the url to be invoked during report rendering
	 */
	public void setProgressBarPageURL(String url) {
		this.progressBarPageURL = url;
	}

	/**
	 * Creates and sets up scheduler trigger
	 */
	private SchedulerTrigger createTrigger() {

		int numberOfRepeats = 1;
		Date endTime = null;

		// Get the current time
		Date runNowDate = new Date();

		// Create the scheduler trigger
		SchedulerTrigger trigger = new SchedulerTrigger();
		// the time of day is delayed by the configured number of seconds
		Calendar calendar = Calendar.getInstance();
		// The time of day and the date carry the delay. With delaySeconds 7, a request at 10:15:58
		// yields 10:16:05. Year, month and day below are read from the same delayed time.
		calendar.add(Calendar.SECOND, delaySeconds);
		trigger.setHours("" + calendar.get(Calendar.HOUR_OF_DAY));
		trigger.setMinutes("" + calendar.get(Calendar.MINUTE));
		trigger.setSeconds("" + calendar.get(Calendar.SECOND));

		trigger.setYears("" + calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so one is added to store the calendar month, 1 to 12.
		trigger.setMonths("" + (calendar.get(Calendar.MONTH) + 1));
		trigger.setDaysOfMonth("" + calendar.get(Calendar.DAY_OF_MONTH));
		// "?" leaves the day of week unspecified because the day of month is already set.
		trigger.setDaysOfWeek("?");

		calendar.setTime(runNowDate);
		// The start date is the undelayed run-now time, and the job PDM receives this same value.
		trigger.setStartDate(calendar.getTime());

		// Since this job is only used to run a report now, create the
		// trigger with these parameters
		trigger.setEndDateType(EndDateType.END_AFTER_X_TIMES);
		trigger.setEndTime(endTime);
		trigger.setNumberOfRepeats(numberOfRepeats);

		return trigger;
	}

	public ReportJobPDM createReportJobPDM(Date startDate,
			UserContext userContext) {
		// scheduler entity
		String null_JobName = userContext.getAdmin().getId() + "_"
				+ System.currentTimeMillis();
		ReportJobPDM reportJobPDM = new ReportJobPDM(null_JobName);
		reportJobPDM.setName(jobName);
		reportJobPDM.setJobName(null_JobName);
		// scheduler entity
		String REPORT_TASK_TYPE = "Report";
		reportJobPDM.setReportTaskType(REPORT_TASK_TYPE);

		String.valueOf(this.reportId);
		reportJobPDM.setReportIdList(createReportIDList(this.reportId));

		String reportName = getReportSpec().getName();
		reportJobPDM.setReportName(reportName);

		reportJobPDM.setFrequencyType(FrequencyType.ONCE);
		reportJobPDM.setState(JobStatusType.ENABLED);

		reportJobPDM.setStatus(ReportJobStatusType.RUNNING.getDescription());

		// Recipients are split on ";", so "a;b" yields two entries and an empty string yields one
		// empty entry. Failure recipients are passed as one unsplit string.
		reportJobPDM.setEmailList(parseEmail(emailRecipients));
		reportJobPDM.setFailedEmailString(failureEmailRecipients);
		Localizer.getMessage("report_email_link_access");
		reportJobPDM.setReportLinkFlag(true);
		reportJobPDM.setReportBaseURL(baseUrl);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("reportName", reportName);
		// The body starts with a space, followed by the localized text, which receives reportName
		// as a parameter.
		String autoGeneratedEmailBody = " "
				+ Localizer.getMessage("report_email_link_access", map);
		reportJobPDM.setEmailBody(autoGeneratedEmailBody);
		reportJobPDM.setEmailSubject(Localizer
				.getMessage("report_email_subject_1")
				+ " "
				+ reportName
				+ " "
				+ Localizer.getMessage("report_email_subject_2"));

		reportJobPDM.setOutputFormat(parseOutputFormat());

		reportJobPDM.setStartDate(startDate);
		Date timeOfDay = Calendar.getInstance().getTime();
		reportJobPDM.setTimeOfDay(timeOfDay);
		reportJobPDM.setFrequencyType(FrequencyType.ONCE);
		reportJobPDM.setDateRange(1);
		reportJobPDM.setReportRunStartDate(reportSpec.getStartDate());
		reportJobPDM.setReportRunEndDate(reportSpec.getEndDate());

		reportJobPDM.setEndDateType(EndDateType.END_AFTER_X_TIMES);
		reportJobPDM.setNumberOfRepeats(1);

		// Set the top N, if set
		reportJobPDM.setTOP_N(reportSpec.getTopN());
		// The UI Top N flag is set only for a positive count; TOP_N is copied either way.
		if (reportSpec.getTopN() > 0)
			reportJobPDM.setHasUITopN(true);

		reportJobPDM.setCustomEmail(false);
		reportJobPDM.setRelativeCount(0);
		reportJobPDM.setRelativeType(0);
		reportJobPDM.setState(JobStatusType.ENABLED);

		return reportJobPDM;
	}

	private String[] parseEmail(String inString) {
		String[] outString = inString.split(";");
		return outString;

	}

	private ExportFormatEnum parseOutputFormat() {
		ExportFormatEnum exportFormat = ExportFormatEnum.PDF;
		// The comparison is case-sensitive: any value other than "XLS" or "HTML", "PDF" included,
		// yields PDF.
		if (selectedFormat.equals("XLS")) {
			exportFormat = ExportFormatEnum.XLS;
		}
		if (selectedFormat.equals("HTML")) {
			exportFormat = ExportFormatEnum.HTML;
		}

		return exportFormat;
	}

	int[] createReportIDList(int id) {
		int[] i = { id };
		return i;
	}

	private Date setTimeOfDay(int startHour, int startMinute) {
		Calendar timeOfDay = Calendar.getInstance();
		// Instead of throwing an exception, clamp hours above 23 and
		// minutes above 59 to their maximum values.
		if (startHour > 23) {
			startHour = 23;
		}
		if (startMinute > 59) {
			startMinute = 59;
		}
		timeOfDay.clear(Calendar.HOUR_OF_DAY);
		timeOfDay.set(Calendar.HOUR_OF_DAY, startHour);
		timeOfDay.set(Calendar.MINUTE, startMinute);
		return timeOfDay.getTime();

	}

	private String dateToString(Date date) {
		SimpleDateFormat dateformatMMDDYYYY = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		StringBuilder MMDDYYYY = new StringBuilder(dateformatMMDDYYYY
				.format(date));
		return MMDDYYYY.toString();
	}

	private void setCurrentReportParams() {
		// getSession(false) creates no session, so one must already exist. An existing holder is
		// removed, reused with its fields overwritten, and then stored again.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance()
				.getExternalContext().getSession(false);
		ReportParameterHolder paramHolder = (ReportParameterHolder) session
				.getAttribute("REPORT_PARAM_HOLDER");
		if (paramHolder != null) {
			session.removeAttribute("REPORT_PARAM_HOLDER");
		} else {
			paramHolder = new ReportParameterHolder();
		}
		paramHolder.setReportName(this.getReportSpec().getName());
		paramHolder.setEndDate(this.getReportSpec().getEndDate());
		paramHolder.setStartDate(this.getReportSpec().getStartDate());
		paramHolder.setTopN(this.getReportSpec().getTopN());
		paramHolder.setReportId(this.getReportSpec().getId());
		paramHolder.setReportFormat(this.selectedFormat);
		session.setAttribute("REPORT_PARAM_HOLDER", paramHolder);

	}

	public boolean isRunOptionCheckBox() {
		return runOptionCheckBox;
	}

	public void setRunOptionCheckBox(boolean runOptionCheckBox) {
		this.runOptionCheckBox = runOptionCheckBox;
	}

	public String getJobNameRO() {
		return jobNameRO;
	}

	public void setJobNameRO(String jobNameRO) {
		this.jobNameRO = jobNameRO;
	}

	public String getEmailRecipientsRO() {
		return emailRecipientsRO;
	}

	public void setEmailRecipientsRO(String emailRecipientsRO) {
		this.emailRecipientsRO = emailRecipientsRO;
	}

	public String getFailureEmailRecipients() {
		return failureEmailRecipients;
	}

	public void setFailureEmailRecipients(String failureEmailRecipients) {
		this.failureEmailRecipients = failureEmailRecipients;
	}

	public String getFailureEmailRecipientsRO() {
		return failureEmailRecipientsRO;
	}

	public void setFailureEmailRecipientsRO(String failureEmailRecipientsRO) {
		this.failureEmailRecipientsRO = failureEmailRecipientsRO;
	}

    /**
     * Cleaning fields of a bean. Used for re-initialization before the view
     * changes.
     * 
     * @param view
     *          The viewID to which the current view is navigating.
     */
	@Override
    public void clean(Set<Cleanable> queue, String view)
    {
        // Only navigation to an unrelated view clears state. Views mapped to CLEANABLE_VIEW_SELF
        // above and same-module views keep it, and a null view clears nothing.
        if (view != null && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE"))
        {
            clean();
        }
    }

	
	/**
	 * Clean the fields of the bean
	 */
	public void clean() {
		// initialize fields to default values
		this.reportFormats = null;
		// Text fields reset to null rather than the empty strings they hold at construction.
		// outputFormatList, quartileChart and runNo are not reset, so the cached format list
		// survives.
		this.reportId = 0;
		this.reportTitle = null;
		this.reportSpec = null;
		this.selectedFormat = "PDF";
		this.dateRangeMode = "Custom";
		this.runOption = null;
		this.jobName = null;
		this.jobNameID = null;
		this.emailRecipients = null;
		this.failureEmailRecipients = null;
		this.renderBackgroundReport = true;
		this.runOptionCheckBox = true;
		this.jobNameRO = null;
		this.emailRecipientsRO = null;
		this.failureEmailRecipientsRO = null;

		// Setting init makes the next getJobName call generate a fresh default name.
		this.init = true;
	}

	/**
	 * True iff the report is allowed to display the "Quartile" pulldown.
	 * 
	 * @return True if the report is allowed to display the "Quartile" pulldown.
	 */
	public boolean isQuartileChart() {
		boolean theRval = false;
		// Get the current report spec
		int id = getReportSpec().getId();
		// True only for report ids 4011 and 4012; the quartileChart field set below is not
		// consulted.
		if (id == 4011 || id == 4012) {
			theRval = true;
		}
		return theRval;
	}

	public void setQuartileChart(boolean quartileChart) {
		this.quartileChart = quartileChart;
	}

	/**
	 * 1. Handle a new date range mode
	 * 2. Update the start and end date
	 */
	public void handleDateRangeModeChange(ActionEvent e) throws IOException {

		DateTime startInterval = null;
		DateTime endInterval = null;

		String newType = getDateRangeMode();
		if (newType != null) {
			
			if (newType.equals("1w")) {

				DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek();
				DateTime lastWeek = thisWeek.minusWeeks(1);
				// The range ends one millisecond before the reference week instant, so that
				// instant itself is excluded. "1w" spans exactly one week before it, and "2w"
				// spans two.
				DateTime endLastWeek = thisWeek.minusMillis(1); 

				startInterval = lastWeek;
				endInterval = endLastWeek;
				
			} else if (newType.equals("2w")) {

				DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek();
				DateTime lastWeek = thisWeek.minusWeeks(2);
				DateTime endLastWeek = thisWeek.minusMillis(1); 
				
				startInterval = lastWeek;
				endInterval = endLastWeek;
				
			} else if (newType.equals("1m")) {

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime lastMonth = thisMonth.minusMonths(1);
				DateTime endLastMonth = thisMonth.minusMillis(1); 

				startInterval = lastMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("3m")) {

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				// "3m" starts three months before the reference month instant and ends a
				// millisecond before it. "6m" through "24m" follow the same pattern with their own
				// month counts.
				DateTime nPreviousMonth = thisMonth.minusMonths(3);
				DateTime endLastMonth = thisMonth.minusMillis(1); 

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("6m")) {

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(6);
				DateTime endLastMonth = thisMonth.minusMillis(1); 

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("12m")) {

				// Get the last 12 months

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(12);
				DateTime endLastMonth = thisMonth.minusMillis(1); 

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("18m")) {

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(18);
				DateTime endLastMonth = thisMonth.minusMillis(1); 
				
				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("24m")) {

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(24);
				DateTime endLastMonth = thisMonth.minusMillis(1); 
				
				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("Custom")) {

				// "Custom" sets both start and end to the reference day.
				DateTime today = RelativeDateRangeEnum.getReferenceToday();
				startInterval = today;
				endInterval = today;
				
			}
			
			// Joda treats a null instant as now, so a mode not listed above sets both dates to the
			// current instant. Every listed mode gives a start no later than its end, so the
			// Interval constructor accepts it.
			Interval interval = new Interval(startInterval, endInterval);
			this.getReportSpec().setStartDate(interval.getStart().toDate());
			this.getReportSpec().setEndDate(interval.getEnd().toDate());
		}
	}

}
