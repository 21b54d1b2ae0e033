/*
 * Holds the editable settings of one scheduled report job as plain fields on top of a JobDetails
 * object. init() fills the fields from the job's attribute map, getJobExecutionMap flattens them
 * back into a new JobExecutionMap, and getTrigger turns the schedule fields into a
 * SchedulerTrigger after checking weekly and monthly selections against the start and end dates.
 * The keys that init() reads and getJobExecutionMap writes must match, or a setting is lost when a
 * job is saved and loaded again. A new job first has default attributes written into a fresh
 * JobDetails, then reads them back through the same init() path.
 */
package com.welrizo.esg.reporting.reporter.scheduler.pdm;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.scheduler.EndDateType;
import com.pa.fw.common.scheduler.FrequencyType;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.common.scheduler.JobPeriodFilterType;
import com.pa.fw.common.scheduler.JobStateType;
import com.pa.fw.common.scheduler.JobStatusType;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.scheduler.dm.ReportJobStatusType;
import com.welrizo.reporting.scheduler.exceptions.IllegalDateRangeException;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Presentation model for one report job. Most fields mirror an attribute of the wrapped dm;
 * jobName, isNew and state are the exceptions, and so is status, which is also written under the
 * key "schedulerStatus" but only ever set from a constructor or setStatus.
 */
public class ReportJobPDM extends BasePDM<JobDetails> {
	private String name;
	private Boolean isNew;
	private String jobName;
	private Long filterId;
	private String reportName;
	private String reportTaskType;
	private String subject;
	private EndDateType endDateType;
	private FrequencyType frequencyType;
	private String status;
	private JobStatusType state;
	private String description;
	private Boolean isSunChecked = false;
	private Boolean isMonChecked = false;
	private Boolean isTueChecked = false;
	private Boolean isWedChecked = false;
	private Boolean isThuChecked = false;
	private Boolean isFriChecked = false;
	private Boolean isSatChecked = false;
	private String daysOfmonth = null;
	private Date timeOfDay = null;
	private Date startDate = null;
	private Date onceDate = null;
	private Date endTime = null;
	private Date reportRunStartDate = null;
	private Date reportRunEndDate = null;
	/**
	 * Defaults to 10, but any constructor that runs init() overwrites it with the dm's "TOP_N"
	 * attribute without a null check.
	 */
	private Integer TOP_N = 10;
	private int[] reportIdList = null;
	private String[] emailList = null;
	private String failedEmailString = null;
	private Integer numberOfRepeats;
	private Boolean customEmail = false;
	private String emailSubject = null;
	private String emailBody = null;
	/**
	 * Each recipients name list is paired with the id list below it; the setRecipients* methods
	 * always replace both together.
	 */
	private LinkedList<Long> recipientsGroupsIds = null;
	private LinkedList<String> recipientsGroups = null;
	private LinkedList<Long> recipientsUsersIds = null;
	private LinkedList<String> recipientsUsers = null;
	private LinkedList<Long> recipientsAdminsIds = null;
	private LinkedList<String> recipientsAdmins = null;
	private LinkedList<String> recipientsPatterns = null;
	private String ownerUserName = null;
	private boolean reportLinkFlag = false;
	private String reportBaseURL;
	/**
	 * Initial values of 1 and "Custom" apply only until init() runs; init() replaces dateRange
	 * directly, but keeps "Custom" for dateRangeMode when the dm holds no value.
	 */
	private Integer dateRange = 1;
	private Integer relativeType = 0;
	private Integer relativeCount = 0;
	private String dateRangeMode = "Custom";
	private ExportFormatEnum outputFormat = null;
	private Boolean hasUITopN = false;

	/**
	 * Creates a new job: setupDefaultDetails seeds the fresh JobDetails and reads it back, then
	 * resetReportId may preselect a report id taken from the HTTP session.
	 */
	public ReportJobPDM(String jobName) {
		super(new JobDetails());
		this.isNew = true;
		this.jobName = jobName;
		setupDefaultDetails();
		resetReportId();
	}

	/**
	 * Wraps an existing job; status stays null unless set later, and getJobExecutionMap then
	 * writes a null "schedulerStatus".
	 */
	public ReportJobPDM(String jobName, JobDetails dm) {
		super(dm);
		this.isNew = false;
		this.jobName = jobName;
		init();
	}

	/**
	 * status must not be null, because equals is called on it; an empty string is replaced by the
	 * description of ReportJobStatusType.SCHEDULED.
	 */
	public ReportJobPDM(String jobName, JobDetails dm, String status) {
		super(dm);
		this.isNew = false;
		this.jobName = jobName;
		this.status = status;
		if (this.status.equals(""))
			this.status = ReportJobStatusType.SCHEDULED.getDescription();
		init();
	}

	/**
	 * Runs the one-argument constructor, so it seeds a throwaway JobDetails and may consume the
	 * session's NEW_REPORT_ID, before each field is overwritten from this object. setDm passes the
	 * same dm, and the setters assign the lists and arrays by reference, so the copy shares them
	 * with the source. A null dateRange becomes 1.
	 */
	public ReportJobPDM clone() {
		ReportJobPDM cloneReportJobPDM = new ReportJobPDM(jobName);
		cloneReportJobPDM.setCustomEmail(customEmail);
		cloneReportJobPDM.setDateRange(dateRange == null ? 1 : dateRange);
		cloneReportJobPDM.setDateRangeMode(dateRangeMode);
		cloneReportJobPDM.setDaysOfmonth(daysOfmonth);
		cloneReportJobPDM.setDescription(description);
		cloneReportJobPDM.setDm(dm);
		cloneReportJobPDM.setEmailBody(emailBody);
		cloneReportJobPDM.setEmailList(emailList);
		cloneReportJobPDM.setEmailSubject(emailSubject);
		cloneReportJobPDM.setEndDateType(endDateType);
		cloneReportJobPDM.setEndTime(endTime);
		cloneReportJobPDM.setFailedEmailString(failedEmailString);
		// filterId is a Long here, so the Long overload runs and null is accepted; the long
		// overload would unbox it.
		cloneReportJobPDM.setFilterId(filterId);
		cloneReportJobPDM.setFrequencyType(frequencyType);
		cloneReportJobPDM.setHasUITopN(hasUITopN);
		cloneReportJobPDM.setIsFriChecked(isFriChecked);
		cloneReportJobPDM.setIsMonChecked(isMonChecked);
		cloneReportJobPDM.setIsNew(isNew);
		cloneReportJobPDM.setIsSatChecked(isSatChecked);
		cloneReportJobPDM.setIsSunChecked(isSunChecked);
		cloneReportJobPDM.setIsThuChecked(isThuChecked);
		cloneReportJobPDM.setIsTueChecked(isTueChecked);
		cloneReportJobPDM.setIsWedChecked(isWedChecked);
		cloneReportJobPDM.setJobName(jobName);
		cloneReportJobPDM.setName(name);
		cloneReportJobPDM.setNumberOfRepeats(numberOfRepeats);
		cloneReportJobPDM.setOnceDate(onceDate);
		cloneReportJobPDM.setOutputFormat(outputFormat);
		cloneReportJobPDM.setOwnerUserName(ownerUserName);
		cloneReportJobPDM.setRecipientsAdmins(recipientsAdmins, recipientsAdminsIds);
		cloneReportJobPDM.setRecipientsGroups(recipientsGroups, recipientsGroupsIds);
		cloneReportJobPDM.setRecipientsUsers(recipientsUsers, recipientsUsersIds);
		cloneReportJobPDM.setRecipientsPatterns(recipientsPatterns);
		cloneReportJobPDM.setReportIdList(reportIdList);
		cloneReportJobPDM.setTOP_N(TOP_N);
		cloneReportJobPDM.setRelativeCount(relativeCount);
		cloneReportJobPDM.setRelativeType(relativeType);
		cloneReportJobPDM.setReportBaseURL(reportBaseURL);
		cloneReportJobPDM.setReportLinkFlag(reportLinkFlag);
		cloneReportJobPDM.setReportName(reportName);
		cloneReportJobPDM.setReportRunEndDate(reportRunEndDate);
		cloneReportJobPDM.setReportRunStartDate(reportRunStartDate);
		cloneReportJobPDM.setReportTaskType(reportTaskType);
		cloneReportJobPDM.setStartDate(startDate);
		cloneReportJobPDM.setState(state);
		cloneReportJobPDM.setStatus(status);
		cloneReportJobPDM.setSubject(subject);
		cloneReportJobPDM.setTimeOfDay(timeOfDay);
		return cloneReportJobPDM;
	}

	@SuppressWarnings("unchecked")
	private void init() {
		name = (String) dm.getAttribute("name");
		filterId = (Long) dm.getAttribute("filterId");
		reportName = (String) dm.getAttribute("reportName");
		reportTaskType = (String) dm.getAttribute("reportTaskType");
		recipientsGroupsIds = (LinkedList<Long>) dm.getAttribute("recipientsGroupsIds");
		recipientsGroups = (LinkedList<String>) dm.getAttribute("recipientsGroups");
		recipientsUsersIds = (LinkedList<Long>) dm.getAttribute("recipientsUsersIds");
		recipientsUsers = (LinkedList<String>) dm.getAttribute("recipientsUsers");
		recipientsAdminsIds = (LinkedList<Long>) dm.getAttribute("recipientsAdminsIds");
		recipientsAdmins = (LinkedList<String>) dm.getAttribute("recipientsAdmins");
		recipientsPatterns = (LinkedList<String>) dm.getAttribute("recipientsPatterns");
		reportIdList = (int[]) dm.getAttribute("reportIdList");
		emailList = (String[]) dm.getAttribute("emailList");
		ownerUserName = (String) dm.getAttribute("ownerUserName");
		subject = (String) dm.getAttribute("subject");
		emailBody = (String) dm.getAttribute("emailBody");
		emailSubject = (String) dm.getAttribute("emailSubject");
		outputFormat = (ExportFormatEnum) dm.getAttribute("outputFormat");
		isSunChecked = (Boolean) dm.getAttribute("isSunChecked");
		isMonChecked = (Boolean) dm.getAttribute("isMonChecked");
		isTueChecked = (Boolean) dm.getAttribute("isTueChecked");
		isWedChecked = (Boolean) dm.getAttribute("isWedChecked");
		isThuChecked = (Boolean) dm.getAttribute("isThuChecked");
		isFriChecked = (Boolean) dm.getAttribute("isFriChecked");
		isSatChecked = (Boolean) dm.getAttribute("isSatChecked");
		daysOfmonth = (String) dm.getAttribute("daysOfmonth");
		onceDate = (Date) dm.getAttribute("onceDate");
		startDate = (Date) dm.getAttribute("startDate");
		timeOfDay = (Date) dm.getAttribute("timeOfDay");
		// frequencyType and endDateType are stored as ordinals (see getJobExecutionMap), so these
		// attributes must be present Integers, and reordering either enum's constants would change
		// the meaning of saved jobs.
		frequencyType = FrequencyType.values()[(Integer) dm.getAttribute("frequencyType")];
		numberOfRepeats = (Integer) dm.getAttribute("numberOfRepeats");
		description = (String) dm.getAttribute("description");
		endTime = (Date) dm.getAttribute("endTime");
		reportRunEndDate = (Date) dm.getAttribute("reportRunEndDate");
		reportRunStartDate = (Date) dm.getAttribute("reportRunStartDate");
		endDateType = EndDateType.values()[(Integer) dm.getAttribute("endDateType")];
		TOP_N = (Integer) dm.getAttribute("TOP_N");
		customEmail = (Boolean) dm.getAttribute("customEmail");
		dateRange = (Integer) dm.getAttribute("dateRange");
		dateRangeMode = (String) dm.getAttribute("dateRangeMode") == null ? "Custom"
				: (String) dm.getAttribute("dateRangeMode");
		relativeType = (Integer) dm.getAttribute("relativeType");
		relativeCount = (Integer) dm.getAttribute("relativeCount");
		// Only a paused job shows as DISABLED; every other scheduler state maps to ENABLED.
		if (dm.getJobStateType() == JobStateType.STATE_PAUSED) {
			this.state = JobStatusType.DISABLED;
		} else {
			this.state = JobStatusType.ENABLED;
		}
		Boolean reportLinkFlagB = (Boolean) dm.getAttribute("reportLinkFlag");
		if (reportLinkFlagB != null) {
			reportLinkFlag = reportLinkFlagB;
		}
		String baseURL = (String) dm.getAttribute("reportBaseURL");
		if (baseURL != null) {
			reportBaseURL = baseURL;
		}
		String failedEmailTo = (String) dm.getAttribute("failedEmailString");
		if (failedEmailTo != null) {
			failedEmailString = failedEmailTo;
		}
		Boolean topN_UI = (Boolean) dm.getAttribute("hasUITopN");
		if (topN_UI != null) {
			this.hasUITopN = topN_UI;
		}
	}

	public Boolean isNew() {
		return isNew;
	}

	public Long getFilterId() {
		return filterId;
	}

	public void setFilterId(long filterId) {
		this.filterId = filterId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportTaskType() {
		return reportTaskType;
	}

	public void setReportTaskType(String reportTaskType) {
		this.reportTaskType = reportTaskType;
	}

	public String getJobName() {
		return jobName;
	}

	/**
	 * Reads the dm at call time instead of a field, so it returns the ownerId the dm holds, not
	 * the owner passed to getJobExecutionMap.
	 */
	public Long getOwnerId() {
		return (Long) dm.getAttribute("ownerId");
	}

	/**
	 * Joins users, then groups, then admins, then patterns, and puts "; " after every entry, the
	 * last one included: users [a] and groups [g] give "a; g; ". Null lists are skipped, and with
	 * none set the result is "".
	 */
	public String getRecipientsAsStringList() {
		StringBuilder strBuilder = new StringBuilder();
		if (recipientsUsers != null) {
			Iterator<String> i = getRecipientsUsers().iterator();
			while (i.hasNext()) {
				strBuilder.append(i.next());
				strBuilder.append("; ");
			}
		}
		if (recipientsGroups != null) {
			Iterator<String> i = getRecipientsGroups().iterator();
			while (i.hasNext()) {
				strBuilder.append(i.next());
				strBuilder.append("; ");
			}
		}
		if (recipientsAdmins != null) {
			Iterator<String> i = getRecipientsAdmins().iterator();
			while (i.hasNext()) {
				strBuilder.append(i.next());
				strBuilder.append("; ");
			}
		}
		if (recipientsPatterns != null) {
			Iterator<String> i = getRecipientsPatterns().iterator();
			while (i.hasNext()) {
				strBuilder.append(i.next());
				strBuilder.append("; ");
			}
		}
		return strBuilder.toString();
	}

	/**
	 * Replaces the name list and its parallel id list together; both references are stored as
	 * given.
	 */
	public void setRecipientsGroups(LinkedList<String> groups, LinkedList<Long> groupsIds) {
		this.recipientsGroupsIds = groupsIds;
		this.recipientsGroups = groups;
	}

	public void setRecipientsUsers(LinkedList<String> users, LinkedList<Long> usersIds) {
		this.recipientsUsersIds = usersIds;
		this.recipientsUsers = users;
	}

	public void setRecipientsAdmins(LinkedList<String> admins, LinkedList<Long> adminsIds) {
		this.recipientsAdminsIds = adminsIds;
		this.recipientsAdmins = admins;
	}

	public void setRecipientsPatterns(LinkedList<String> recipientsPatterns) {
		this.recipientsPatterns = recipientsPatterns;
	}

	public LinkedList<String> getRecipientsPatterns() {
		return recipientsPatterns;
	}

	public LinkedList<Long> getRecipientsGroupsIds() {
		return recipientsGroupsIds;
	}

	public LinkedList<String> getRecipientsGroups() {
		return recipientsGroups;
	}

	public LinkedList<Long> getRecipientsUsersIds() {
		return recipientsUsersIds;
	}

	public LinkedList<String> getRecipientsUsers() {
		return recipientsUsers;
	}

	public LinkedList<String> getRecipientsAdmins() {
		return recipientsAdmins;
	}

	public LinkedList<Long> getRecipientsAdminsIds() {
		return recipientsAdminsIds;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setFilterId(Long filterId) {
		this.filterId = filterId;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public Integer getNumberOfRepeats() {
		return numberOfRepeats;
	}

	public void setNumberOfRepeats(Integer numberOfRepeats) {
		this.numberOfRepeats = numberOfRepeats;
	}

	public FrequencyType getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(FrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}

	public String getDaysOfmonth() {
		return daysOfmonth;
	}

	public void setDaysOfmonth(String daysOfmonth) {
		this.daysOfmonth = daysOfmonth;
	}

	public Boolean getIsFriChecked() {
		return isFriChecked;
	}

	public void setIsFriChecked(Boolean isFriChecked) {
		this.isFriChecked = isFriChecked;
	}

	public Boolean getIsMonChecked() {
		return isMonChecked;
	}

	public void setIsMonChecked(Boolean isMonChecked) {
		this.isMonChecked = isMonChecked;
	}

	public Boolean getIsSatChecked() {
		return isSatChecked;
	}

	public void setIsSatChecked(Boolean isSatChecked) {
		this.isSatChecked = isSatChecked;
	}

	public Boolean getIsSunChecked() {
		return isSunChecked;
	}

	public void setIsSunChecked(Boolean isSunChecked) {
		this.isSunChecked = isSunChecked;
	}

	public Boolean getIsThuChecked() {
		return isThuChecked;
	}

	public void setIsThuChecked(Boolean isThuChecked) {
		this.isThuChecked = isThuChecked;
	}

	public Boolean getIsTueChecked() {
		return isTueChecked;
	}

	public void setIsTueChecked(Boolean isTueChecked) {
		this.isTueChecked = isTueChecked;
	}

	public Boolean getIsWedChecked() {
		return isWedChecked;
	}

	public void setIsWedChecked(Boolean isWedChecked) {
		this.isWedChecked = isWedChecked;
	}

	public Date getOnceDate() {
		return onceDate;
	}

	public void setOnceDate(Date onceDate) {
		this.onceDate = onceDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getTimeOfDay() {
		return timeOfDay;
	}

	public void setTimeOfDay(Date timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	/**
	 * Builds a new map from the current fields under the same keys init() reads, and adds
	 * "jobName", the derived "recipients" string and the owner's id. owner must be an AdminDTO
	 * because of the cast below, and endDateType and frequencyType must be non-null because their
	 * ordinals are taken.
	 */
	public JobExecutionMap getJobExecutionMap(Admin owner) {
		JobExecutionMap jobExecutionMap = new JobExecutionMap();
		jobExecutionMap.put("name", name);
		jobExecutionMap.put("jobName", jobName);
		jobExecutionMap.put("filterId", filterId);
		jobExecutionMap.put("reportName", reportName);
		jobExecutionMap.put("reportTaskType", reportTaskType);
		jobExecutionMap.put("recipientsGroupsIds", recipientsGroupsIds);
		jobExecutionMap.put("recipientsGroups", recipientsGroups);
		jobExecutionMap.put("recipientsUsersIds", recipientsUsersIds);
		jobExecutionMap.put("recipientsUsers", recipientsUsers);
		jobExecutionMap.put("recipientsAdminsIds", recipientsAdminsIds);
		jobExecutionMap.put("recipientsAdmins", recipientsAdmins);
		jobExecutionMap.put("recipientsPatterns", recipientsPatterns);
		jobExecutionMap.put("recipients", getRecipientsAsStringList());
		jobExecutionMap.put("subject", subject);
		jobExecutionMap.put("ownerId", owner.getId());
		jobExecutionMap.put("isSunChecked", isSunChecked);
		jobExecutionMap.put("isMonChecked", isMonChecked);
		jobExecutionMap.put("isTueChecked", isTueChecked);
		jobExecutionMap.put("isWedChecked", isWedChecked);
		jobExecutionMap.put("isThuChecked", isThuChecked);
		jobExecutionMap.put("isFriChecked", isFriChecked);
		jobExecutionMap.put("isSatChecked", isSatChecked);
		jobExecutionMap.put("daysOfmonth", daysOfmonth);
		jobExecutionMap.put("onceDate", onceDate);
		jobExecutionMap.put("startDate", startDate);
		jobExecutionMap.put("timeOfDay", timeOfDay);
		jobExecutionMap.put("endDateType", endDateType.ordinal());
		jobExecutionMap.put("frequencyType", frequencyType.ordinal());
		jobExecutionMap.put("description", description);

		AdminDTO adminDTO = (AdminDTO) owner;
		// Use groupName instead of userName if it is not empty or
		// null
		if (adminDTO.getGroupName() != null && !adminDTO.getGroupName().trim().equals("")) {
			jobExecutionMap.put("ownerUserName", adminDTO.getGroupName());
		} else {
			// Falls back to the owner's own name only when no ownerUserName was loaded or set.
			jobExecutionMap.put("ownerUserName", ownerUserName == null ? owner.getName() : ownerUserName);
		}
		jobExecutionMap.put("endTime", endTime);
		jobExecutionMap.put("reportRunStartDate", reportRunStartDate);
		jobExecutionMap.put("reportRunEndDate", reportRunEndDate);
		jobExecutionMap.put("numberOfRepeats", numberOfRepeats);
		jobExecutionMap.put("reportIdList", reportIdList);
		jobExecutionMap.put("emailSubject", emailSubject);
		jobExecutionMap.put("emailBody", emailBody);
		jobExecutionMap.put("emailList", emailList);
		jobExecutionMap.put("failedEmailString", failedEmailString);
		jobExecutionMap.put("outputFormat", outputFormat);
		jobExecutionMap.put("TOP_N", TOP_N);
		jobExecutionMap.put("customEmail", customEmail);
		jobExecutionMap.put("dateRange", dateRange);
		jobExecutionMap.put("dateRangeMode", dateRangeMode);
		jobExecutionMap.put("relativeType", relativeType);
		jobExecutionMap.put("relativeCount", relativeCount);
		jobExecutionMap.put("schedulerStatus", status);
		jobExecutionMap.put("reportLinkFlag", reportLinkFlag);
		jobExecutionMap.put("reportBaseURL", reportBaseURL);
		jobExecutionMap.put("hasUITopN", hasUITopN);
		return jobExecutionMap;
	}

	/**
	 * Writes defaults into the dm and then runs init() so the fields are filled by the same code
	 * as for a loaded job: no weekdays, now for every date, no end date, one run, frequency ONCE.
	 * status, reportLinkFlag, reportBaseURL and hasUITopN still hold their field initial values at
	 * this point.
	 */
	private void setupDefaultDetails() {
		JobExecutionMap jobExecutionMap = new JobExecutionMap();
		jobExecutionMap.put("isSunChecked", false);
		jobExecutionMap.put("isMonChecked", false);
		jobExecutionMap.put("isTueChecked", false);
		jobExecutionMap.put("isWedChecked", false);
		jobExecutionMap.put("isThuChecked", false);
		jobExecutionMap.put("isFriChecked", false);
		jobExecutionMap.put("isSatChecked", false);
		jobExecutionMap.put("startDate", new Date());
		jobExecutionMap.put("timeOfDay", new Date());
		jobExecutionMap.put("onceDate", new Date());
		jobExecutionMap.put("reportRunStartDate", new Date());
		jobExecutionMap.put("reportRunEndDate", new Date());
		jobExecutionMap.put("endDateType", EndDateType.NO_END_DATE.ordinal());
		jobExecutionMap.put("frequencyType", FrequencyType.ONCE.ordinal());
		jobExecutionMap.put("isAscending", true);
		jobExecutionMap.put("jobPeriodFilter", JobPeriodFilterType.LAST_24_HOURS.ordinal());
		jobExecutionMap.put("numberOfRepeats", 1);
		jobExecutionMap.put("customEmail", false);
		jobExecutionMap.put("schedulerStatus", status);
		jobExecutionMap.put("reportLinkFlag", reportLinkFlag);
		jobExecutionMap.put("reportBaseURL", reportBaseURL);
		jobExecutionMap.put("hasUITopN", hasUITopN);
		getDm().setJobAttributes(jobExecutionMap);
		init();
	}

	/**
	 * Lists the checked days from Sunday to Saturday as comma-separated three-letter names and
	 * strips the trailing comma: Monday and Wednesday give "MON,WED", and no day gives "".
	 */
	private String buildDaysOfWeekString() {
		StringBuilder retVal = new StringBuilder();
		if (isSunChecked)
			retVal.append("SUN,");
		if (isMonChecked)
			retVal.append("MON,");
		if (isTueChecked)
			retVal.append("TUE,");
		if (isWedChecked)
			retVal.append("WED,");
		if (isThuChecked)
			retVal.append("THU,");
		if (isFriChecked)
			retVal.append("FRI,");
		if (isSatChecked)
			retVal.append("SAT,");
		if (retVal.length() > 0)
			retVal.deleteCharAt(retVal.length() - 1);
		return retVal.toString();
	}

	/**
	 * Hours and minutes always come from timeOfDay in the default time zone; the date fields
	 * depend on frequencyType. Each case sets one of days-of-month or days-of-week to "?" and
	 * fills the other. WEEKLY and MONTHLY first check that every chosen day can fall between
	 * startDate and endTime, and throw IllegalDateRangeException when one cannot.
	 */
	public SchedulerTrigger getTrigger() throws IllegalDateRangeException {
		SchedulerTrigger trigger = new SchedulerTrigger();
		trigger.setEndDateType(endDateType);
		trigger.setNumberOfRepeats(numberOfRepeats);
		trigger.setStartDate(startDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timeOfDay);
		trigger.setHours("" + calendar.get(Calendar.HOUR_OF_DAY));
		trigger.setMinutes("" + calendar.get(Calendar.MINUTE));
		if (endDateType == EndDateType.END_AFTER_X_TIMES) {
			trigger.setNumberOfRepeats(numberOfRepeats);
		}
		if (endDateType == EndDateType.SPECIFIC_END_DATE) {
			trigger.setEndTime(endTime);
		}
		switch (frequencyType) {
		case ONCE:
			// Calendar.MONTH counts from 0, hence the +1: a onceDate of 5 March gives months "3"
			// and daysOfMonth "5".
			calendar = Calendar.getInstance();
			calendar.setTime(onceDate);
			trigger.setYears("" + calendar.get(Calendar.YEAR));
			trigger.setMonths("" + (calendar.get(Calendar.MONTH) + 1));
			trigger.setDaysOfMonth("" + calendar.get(Calendar.DAY_OF_MONTH));
			trigger.setDaysOfWeek("?");
			// The start moves one minute before onceDate, and the trigger is forced to end after a
			// single run whatever end settings the job holds; for 10:30 the start becomes 10:29.
			calendar.add(Calendar.MINUTE, -1);
			trigger.setStartDate(calendar.getTime());
			trigger.setEndDateType(EndDateType.END_AFTER_X_TIMES);
			trigger.setEndTime(null);
			trigger.setNumberOfRepeats(Integer.valueOf(1));
			break;
		case DAILY:
			trigger.setDaysOfWeek("?");
			trigger.setDaysOfMonth("*");
			break;
		case WEEKLY:
			if (!checkWeeklyRange()) {
				throw new IllegalDateRangeException();
			}
			trigger.setDaysOfWeek(buildDaysOfWeekString());
			trigger.setDaysOfMonth("?");
			break;
		case MONTHLY:
			validateMonth(daysOfmonth);
			// The raw string is passed on after validation, so "1,15-20" reaches the trigger
			// exactly as entered.
			trigger.setDaysOfMonth(daysOfmonth);
			trigger.setDaysOfWeek("?");
			break;
		default:
			throw new UnsupportedOperationException("Unknown frequencyType: " + frequencyType);
		}
		return trigger;
	}

	/**
	 * Splits the trimmed text on commas and checks each part. A part with "-" after its first
	 * character is a range; any other part must be a single whole day from 1 to 31. A part like
	 * "-5" is therefore parsed as -5 and rejected. The empty-array case arises only when the text
	 * has nothing but commas, such as ",,"; "" splits to one empty part, which then fails to
	 * parse.
	 */
	private void validateMonth(String monthDays) throws IllegalDateRangeException {
		String trimmedDays = monthDays.trim();
		String[] range = trimmedDays.split(",");
		if (range.length == 0) {
			throw new IllegalDateRangeException();
		}
		for (String days : range) {
			if (days.indexOf("-") > 0) {
				String[] dayRange = days.split("-");
				checkDateRange(dayRange);
			} else {
				checkMonthRange(days);
				if (!checkDayStartEndRange(new Integer(days.trim()))) {
					throw new IllegalDateRangeException();
				}
			}
		}
	}

	/**
	 * "5-".split("-") yields one part and "1-2-3" yields three, so both are rejected. For "15-20",
	 * both ends pass the 1 to 31 check and each of the days 15 to 20 must fall inside the
	 * start/end window.
	 */
	private void checkDateRange(String[] dayRange) throws IllegalDateRangeException {
		if (dayRange.length != 2)
			throw new IllegalDateRangeException();
		int day1 = checkMonthRange(dayRange[0]);
		int day2 = checkMonthRange(dayRange[1]);

		if (day1 > day2) {
			throw new IllegalDateRangeException();
		}

		for (int i = day1; i <= day2; i++) {
			if (!checkDayStartEndRange(i)) {
				throw new IllegalDateRangeException();
			}
		}
	}

	/**
	 * Relevant only with a specific end date. An end before the start fails; otherwise each
	 * checked weekday must lie in the cyclic span from the start's weekday to the end's. For
	 * Friday to the following Monday, Tuesday fails and Saturday passes.
	 */
	public boolean checkWeeklyRange() {
		boolean result = true;
		if (!endDateType.equals(EndDateType.SPECIFIC_END_DATE)) {
			return result;
		}
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endTime);
		int startWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
		int endWeek = endCalendar.get(Calendar.DAY_OF_WEEK);

		if (endCalendar.before(startCalendar)) {
			return false;
		}
		// If endTime lies more than six days after startDate the window counts as covering every
		// weekday and no day is checked, e.g. Monday to a later hour on the next Sunday. Monday to
		// Saturday is checked, and a checked Sunday then fails.
		startCalendar.add(Calendar.DAY_OF_MONTH, 6);
		if (!endCalendar.after(startCalendar)) {

			if (isSunChecked && !checkDayInWeek(Calendar.SUNDAY, startWeek, endWeek)) {
				return false;
			}
			if (isMonChecked && !checkDayInWeek(Calendar.MONDAY, startWeek, endWeek)) {
				return false;
			}
			if (isTueChecked && !checkDayInWeek(Calendar.TUESDAY, startWeek, endWeek)) {
				return false;
			}
			if (isWedChecked && !checkDayInWeek(Calendar.WEDNESDAY, startWeek, endWeek)) {
				return false;
			}
			if (isThuChecked && !checkDayInWeek(Calendar.THURSDAY, startWeek, endWeek)) {
				return false;
			}
			if (isFriChecked && !checkDayInWeek(Calendar.FRIDAY, startWeek, endWeek)) {
				return false;
			}
			if (isSatChecked && !checkDayInWeek(Calendar.SATURDAY, startWeek, endWeek)) {
				return false;
			}
		}
		return result;
	}

	/**
	 * Uses Calendar numbering, Sunday 1 to Saturday 7. When start is after end the span wraps past
	 * Saturday: start 6 (Friday) and end 2 (Monday) accept 6, 7, 1 and 2. When start equals end,
	 * only that one day matches.
	 */
	private boolean checkDayInWeek(int weekDay, int start, int end) {
		boolean result = false;
		if (weekDay == start || weekDay == end) {
			return true;
		}
		if (start > end) {
			if (((weekDay <= Calendar.SATURDAY) && (weekDay >= start)) || ((weekDay >= 0) && (weekDay <= end))) {
				return true;
			}
		} else if (end > start) {
			if ((weekDay <= end) && (weekDay >= start)) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Tells whether a day of the month, 1 to 31, occurs between startDate and endTime; without a
	 * specific end date any day passes. When the years differ by more than one, or the months of
	 * the same year differ by more than one, every day occurs at least once and the answer is
	 * true.
	 */
	private boolean checkDayStartEndRange(int day) {
		boolean result = true;
		if (!endDateType.equals(EndDateType.SPECIFIC_END_DATE)) {
			return result;
		}
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endTime);
		int startYear = startCalendar.get(Calendar.YEAR);
		int startMonth = startCalendar.get(Calendar.MONTH);
		int startDaysOfMonth = startCalendar.get(Calendar.DAY_OF_MONTH);

		int endYear = endCalendar.get(Calendar.YEAR);
		int endMonth = endCalendar.get(Calendar.MONTH);
		int endDaysOfMonth = endCalendar.get(Calendar.DAY_OF_MONTH);
		if (endYear - startYear > 1) {
			return true;
		} else if (endYear == startYear) {
			if (endMonth - startMonth > 1) {
				return true;
			} else if (endMonth == startMonth) {
				// Within one month only days from the start day to the end day count: 5 to 12
				// March accepts 8 and rejects 20.
				if (endDaysOfMonth < startDaysOfMonth) {
					return false;
				} else {
					if (day <= endDaysOfMonth && day >= startDaysOfMonth) {
						return true;
					} else {
						return false;
					}
				}
			} else {
				// For adjacent months, a window that ends on a lower day leaves a gap: 20 January
				// to 10 February accepts 31 and 5 but rejects 15. A window that ends on the same
				// or a later day covers every date from 1 to 31.
				if (endDaysOfMonth < startDaysOfMonth) {
					int daysInStartMonth = startCalendar.getActualMaximum(Calendar.DATE);
					if ((day > 0 && day <= endDaysOfMonth) || (day >= startDaysOfMonth && day <= daysInStartMonth)) {
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			}
		} else {
			// range spans the turn of the year: December to January
			if (startMonth == Calendar.DECEMBER && endMonth == Calendar.JANUARY) {
				if (endDaysOfMonth < startDaysOfMonth) {
					// December has 31 days, so 31 is the fixed upper bound for this wrap.
					if ((day > 0 && day <= endDaysOfMonth) || (day >= startDaysOfMonth && day <= 31)) {
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			} else {
				// Years one apart with any other pair of months span more than a month, so every
				// day occurs.
				return true;
			}
		}
	}

	/**
	 * Parses the trimmed text and turns any parse failure, null included, into
	 * IllegalDateRangeException; the value must be between 1 and 31 inclusive. The month's real
	 * length is not checked here, so 31 passes.
	 */
	private Integer checkMonthRange(String sday) throws IllegalDateRangeException {
		Integer day = null;
		try {
			day = new Integer(sday.trim());
		} catch (Exception e) {
			throw new IllegalDateRangeException();
		}
		if (day.intValue() <= 0 || day.intValue() > 31) {
			throw new IllegalDateRangeException();
		}
		return day;
	}

	public String getStatus() {
		return status;
	}

	public JobStatusType getState() {
		return state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public EndDateType getEndDateType() {
		return endDateType;
	}

	/**
	 * null is stored as NO_END_DATE, so the trigger and the validators never see a null end type
	 * from this setter.
	 */
	public void setEndDateType(EndDateType endDateType) {
		if (endDateType == null)
			this.endDateType = EndDateType.NO_END_DATE;
		else
			this.endDateType = endDateType;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int[] getReportIdList() {
		return reportIdList;
	}

	public void setReportIdList(int[] reportIdList) {
		this.reportIdList = reportIdList;
	}

	public String getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String[] getEmailList() {
		return emailList;
	}

	public void setEmailList(String[] emailList) {
		this.emailList = emailList;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public ExportFormatEnum getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(ExportFormatEnum outputFormat) {
		this.outputFormat = outputFormat;
	}

	public Integer getTOP_N() {
		return TOP_N;
	}

	public void setTOP_N(Integer top_n) {
		TOP_N = top_n;
	}

	public Boolean getCustomEmail() {
		return customEmail;
	}

	public void setCustomEmail(Boolean customEmail) {
		this.customEmail = customEmail;
	}

	public Integer getDateRange() {
		return dateRange;
	}

	public void setDateRange(Integer dateRange) {
		this.dateRange = dateRange;
	}

	public Date getReportRunEndDate() {
		return reportRunEndDate;
	}

	public void setReportRunEndDate(Date reportRunEndDate) {
		this.reportRunEndDate = reportRunEndDate;
	}

	public Date getReportRunStartDate() {
		return reportRunStartDate;
	}

	public void setReportRunStartDate(Date reportRunStartDate) {
		this.reportRunStartDate = reportRunStartDate;
	}

	public Integer getRelativeCount() {
		return relativeCount;
	}

	public void setRelativeCount(Integer relativeCount) {
		this.relativeCount = relativeCount;
	}

	public Integer getRelativeType() {
		return relativeType;
	}

	public void setRelativeType(Integer relativeType) {
		this.relativeType = relativeType;
	}

	/**
	 * Takes a report id that the session holds as a numeric string under NEW_REPORT_ID, but only
	 * when no id list is set yet. The attribute is removed afterwards, so only the first new job
	 * created after it was put there receives that id. A non-numeric value throws
	 * NumberFormatException before the removal.
	 */
	private void resetReportId() {
		String reportIDStr = (String) FacesUtils.getRequest().getSession().getAttribute("NEW_REPORT_ID");
		if (this.reportIdList == null && reportIDStr != null) {
			int reportId = Integer.parseInt(reportIDStr);
			this.reportIdList = new int[] { reportId };
			FacesUtils.getRequest().getSession().removeAttribute("NEW_REPORT_ID");
		}
	}

	public void setState(JobStatusType state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isReportLinkFlag() {
		return reportLinkFlag;
	}

	public void setReportLinkFlag(boolean reportLinkFlag) {
		this.reportLinkFlag = reportLinkFlag;
	}

	public String getReportBaseURL() {
		return reportBaseURL;
	}

	public void setReportBaseURL(String reportBaseURL) {
		this.reportBaseURL = reportBaseURL;
	}

	public String getFailedEmailString() {
		return failedEmailString;
	}

	public void setFailedEmailString(String failedEmailString) {
		this.failedEmailString = failedEmailString;
	}

	public Boolean isHasUITopN() {
		return hasUITopN;
	}

	public void setHasUITopN(Boolean hasUITopN) {
		this.hasUITopN = hasUITopN;
	}

	public String getDateRangeMode() {
		return dateRangeMode;
	}

	public void setDateRangeMode(String dateRangeMode) {
		this.dateRangeMode = dateRangeMode;
	}
}
