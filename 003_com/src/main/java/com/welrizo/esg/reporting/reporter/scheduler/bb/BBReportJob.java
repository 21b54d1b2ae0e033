/*
 * Backs the pages that create, edit and delete scheduled report jobs, holding one ReportJobPDM as
 * the current item and reaching the scheduler through ReportJobsPL and its UserContext, whose
 * failure messages are copied to the UI after each call. The current item is loaded by the name in
 * the itemId request parameter, otherwise taken from the base class or built fresh from reportId.
 * save() checks the name and run dates against the startHour and startMinute fields before calling
 * the base save, and saveItem stamps the time of day and rejects a name already used by another
 * job. The resetTime flag, turned off in save() and back on in clean(), decides whether the time
 * getters derive values from the item or echo the submitted fields. clean() also drops the cached
 * select lists and per-page state.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.EnumTypeUtil;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.reports.Report;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.scheduler.EndDateType;
import com.pa.fw.common.scheduler.FrequencyType;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.common.scheduler.JobPeriodFilterType;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobHistoryPL;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;
import com.welrizo.esg.shared.util.StringUtil;
import com.welrizo.reporting.scheduler.dm.ReportJobSortType;
import com.welrizo.reporting.scheduler.exceptions.IllegalDateRangeException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

@ViewMappings(value = {
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/reporter/scheduler/schedule_report.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/reporter/scheduler/report_select.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/reporter/scheduler/date_range.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/reporter/scheduler/email_output.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBReportJob extends BaseItemCrudBB<ReportJobPDM> implements Cleanable {

	// Source of the UserContext and of all job lookups, saves and deletes; it must be injected
	// through setReportJobsPL before any other method runs, since getUserContext reads it.
	private ReportJobsPL reportJobsPL;

	// Task-type value used both for jobs tied to one named report and as the first entry of the
	// report type list.
	private final String REPORT_TASK_TYPE = "Report";

	// Captured from the current item in save() and cleared by clean().
	private SchedulerTrigger schedulerTrigger = null;

	// Cached by getJobReportTypeList until clean() sets it back to null.
	private List<SelectItem> jobReportTypeList = null;

	private List<SelectItem> searchOptions;

	// Name of the job loaded through the itemId parameter; saveItem lets a job keep a name equal
	// to this one without a duplicate-name error.
	private String editJobName = null;
	private boolean containTopN = false;

	// Set default values for the time of day
	private Integer startHour = 1;
	// These defaults (01:30) are read back by the getters only after save() turns resetTime off;
	// before that the getters derive the time from the item.
	private Integer startMinute = 30;
	// Set by addNewFromJobQueue and editJob, read and reset by cancelPage to pick the page to
	// return to; clean() also clears it.
	private boolean fromJobQueue;
	// Switched off by save() and back on by clean(); it decides whether the time getters
	// read the item or the fields.
	private boolean resetTime = true;
	// Filled by the setJobHistory action for the job named in itemId.
	private List jobHistory;
	private ReportJobHistoryPL historyPL;
	// Report key or task type that getNewItem uses to preset a new job; cleared by clean().
	private String reportId;

	public void setReportJobsPL(ReportJobsPL reportJobsPL) {
		this.reportJobsPL = reportJobsPL;
	}

	@Override
	public ReportJobPDM findItemById(Long id) {
		// jobs are looked up by name, not by id
		throw new UnsupportedOperationException("Should not be called");
	}

	// Always returns a new PDM built from whatever details came back, even when the context
	// reports failure; in that case the context's messages are also queued for display.
	private ReportJobPDM findJobByName(String jobName) {
		UserContext userContext = reportJobsPL.getUserContext();
		JobDetails jobDetails = reportJobsPL.getJobDetails(jobName, userContext);
		ReportJobPDM reportTaskPdm = new ReportJobPDM(jobName, jobDetails);
		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
		return reportTaskPdm;
	}

	// Clamps the chosen time, stamps it on the current item, then scans every existing job for the
	// same name. A match is allowed only when it is the job being edited; otherwise a
	// JOB_WITH_SAME_NAME_ALREADY_EXIST error carrying the name is added and null is returned. With
	// no match, or a null map, the item is returned.
	@Override
	public ReportJobPDM saveItem(ReportJobPDM item) {
		Calendar timeOfDay = Calendar.getInstance();
		// The hour list offers 24, so a choice of 24 is stored as 23; minutes above 59 become 59.
		if (startHour > 23)
			startHour = 23;
		if (startMinute > 59)
			startMinute = 59;
		
		// Only hour and minute are replaced; the date and smaller fields come from the moment of
		// the call, so startHour 9 and startMinute 45 give today at 09:45.
		timeOfDay.clear(Calendar.HOUR_OF_DAY);
		timeOfDay.set(Calendar.HOUR_OF_DAY, startHour);
		timeOfDay.set(Calendar.MINUTE, startMinute);
		getCurrentItem().setTimeOfDay(timeOfDay.getTime());
		// check if the input name is already used
		String thisJobName = getCurrentItem().getName();
		UserContext userContext = reportJobsPL.getUserContext();
		Map<String, JobDetails> map = reportJobsPL.getJobsDetails(ReportJobSortType.TASK_NAME_ASC, userContext);
		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
		if (map != null) {
			for (JobDetails jobDetail : map.values()) {
				// Names are read from each details object's name attribute, not from the map keys.
				String jobTaskName = (String) jobDetail.getAttribute("name");
				if (thisJobName.equals(jobTaskName)) {
					if (editJobName != null && editJobName.equals(thisJobName)) {
						return item;
					} else {
						Map<String, Object> params = new HashMap<String, Object>(1);
						params.put("taskName", thisJobName);
						getUserContext().addMessage("JOB_WITH_SAME_NAME_ALREADY_EXIST", SeverityType.ERROR, params);
						return null;
					}
				}
			}
		}
		return item;
	}

	@Override
	public ReportJobPDM getNewItem() {
		// The constructor gets the admin id, an underscore and the current time in milliseconds,
		// e.g. 42_1000 for admin 42 at time 1000.
		ReportJobPDM reportJobPDM = new ReportJobPDM(getUserContext().getAdmin().getId() + "_" + System.currentTimeMillis());
		if (getReportId() != null) {
			String reportId = getReportId();
			Map<String, Report> jobReportsMap = (Map<String, Report>) FacesUtils.getManagedBean("jobReports");
			// A key of the jobReports map marks a single report: the task type becomes Report and
			// the id is kept as the report name; any other id is used directly as the task type.
			if (jobReportsMap.containsKey(reportId)) {
				reportJobPDM.setReportTaskType(REPORT_TASK_TYPE);
				reportJobPDM.setReportName(reportId);
			} else {
				reportJobPDM.setReportTaskType(reportId);
			}
		}
		return reportJobPDM;
	}

	@Override
	public void deleteItem(ReportJobPDM item) {
		UserContext userContext = reportJobsPL.getUserContext();
		// Deletion goes by job name; failures surface only as context messages copied to the UI.
		reportJobsPL.deleteReportJob(item.getJobName(), userContext);
		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
	}

	public void refreshList() {

	}

	@Override
	public boolean validateItem(ReportJobPDM currentItem) {
		// All checks live in save() and saveItem; this hook accepts every item.
		return true;
	}

	@Override
	public UserContext getUserContext() {
		return reportJobsPL.getUserContext();
	}

	/* Getter for the Report Type field */
	public List<SelectItem> getJobReportTypeList() {
		// Built once and cached; the fixed Report entry is inserted at index 0 ahead of the
		// entries from the jobReportType map.
		if (jobReportTypeList == null) {
			SelectItem selectItem = new SelectItem(REPORT_TASK_TYPE, Localizer.getMessage("report_job_select_report_type"));
			jobReportTypeList = buildSelectItemsFromMap("jobReportType");
			jobReportTypeList.add(0, selectItem);
		}
		return jobReportTypeList;
	}

	public void setJobReportTypeList(List<SelectItem> jobReportTypeList) {
		this.jobReportTypeList = jobReportTypeList;
	}

	public List<SelectItem> getJobPeriodFilterTypeList() {
		return EnumTypeUtil.getEnumSelectItems(JobPeriodFilterType.values(), null);
	}

	public List<SelectItem> getJobReportNames() {
		return buildSelectItemsFromMap("jobReports");
	}

	/* Getter for the Frequency Type field */
	public List<SelectItem> getJobFrequencyTypeList() {
		// A new list is built on each call and a subList view of it is returned, so the trim
		// depends on CONTINUOUS staying the last FrequencyType constant.
		List<SelectItem> originalListLessContinuous = EnumTypeUtil.getEnumSelectItems(FrequencyType.values(), null);

		// removes last element which is CONTINUOUS
		originalListLessContinuous = originalListLessContinuous.subList(0, originalListLessContinuous.size() - 1);
		return originalListLessContinuous;
	}

	public List<SelectItem> getEndDateTypeList() {
		return EnumTypeUtil.getEnumSelectItems(EndDateType.values(), null);
	}

	/* Create the List to Display in the UI Drop Downs */
	private List<SelectItem> buildSelectItemsFromMap(String mapName) {
		// The named managed bean must exist, as a null map would fail on keySet. Each entry
		// becomes a SelectItem whose value is the key and whose label is the localized display
		// key, in the map's iteration order.
		Map<String, Report> dataMap = (Map<String, Report>) FacesUtils.getManagedBean(mapName);
		List<SelectItem> selectItemsList = new LinkedList<SelectItem>();

		// Convert Map to List
		SelectItem selectItem = null;
		for (String key : dataMap.keySet()) {
			Report report = dataMap.get(key);
			selectItem = new SelectItem(key, Localizer.getMessage(report.getDisplayKey()));
			selectItemsList.add(selectItem);
		}
		return selectItemsList;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	@Override
	public ReportJobPDM getCurrentItem() {
		// Each call with a non-empty itemId parameter reloads the job from the scheduler and
		// records its name in editJobName, replacing the base class item; without the parameter
		// the base item is kept, or a new one is built when there is none.
		currentItem = super.getCurrentItem();
		String jobName = FacesUtils.getParameter("itemId");
		if (jobName != null && !jobName.equals("")) {
			currentItem = findJobByName(jobName);
			if (currentItem != null) {
				editJobName = currentItem.getName();
				return currentItem;
			}
		}
		if (currentItem == null) {
			currentItem = getNewItem();
		}
		return currentItem;
	}

	@Override
	public void clean() {
		// Clearing the item and reportId makes the next getCurrentItem build a new job, and
		// restoring resetTime makes the time getters read the item again.
		super.clean();
		setReportId(null);
		setCurrentItem(null);

		searchOptions = null;
		schedulerTrigger = null;
		jobReportTypeList = null;

		fromJobQueue = false;
		resetTime = true;
	}

	@Override
	public String save() {
		try {
			// Turned off first so that, if the page is redisplayed after any failure below, the
			// time getters return the submitted startHour and startMinute rather than values
			// recomputed from the item.
			resetTime = false;
			String jobName = getCurrentItem().getName();
			// Each failed check adds an error to the faces context and returns an empty outcome
			// without calling super.save().
			if (jobName == null || jobName.trim().length() == 0) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "scheduler_invalid_name", null, null);
				return "";
			}
			// validateJobName returns true when the name is invalid.
			boolean isInvalidJobName = StringUtil.validateJobName(jobName);
			if (isInvalidJobName) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "JOB_INVALID_JOB_NAME", null, null);
				return "";
			}
			this.schedulerTrigger = getCurrentItem().getTrigger();
			String fType = getCurrentItem().getFrequencyType().name();
			Calendar today = Calendar.getInstance();
			Calendar runDate = Calendar.getInstance();

			// A one-off job is checked against its once date, any other frequency against its
			// start date; either is combined with the chosen hour and minute and must not lie
			// before now, so today at 09:00 is rejected when it is 10:00.
			if (fType.equals("ONCE")) {
				runDate.setTime(getCurrentItem().getOnceDate());
				runDate.set(Calendar.MINUTE, startMinute);
				runDate.set(Calendar.HOUR_OF_DAY, startHour);
				if (runDate.compareTo(today) < 0) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "JOB_ERROR_START_DATE", null, null);
					return "";
				}
			} else {
				runDate.setTime(getCurrentItem().getStartDate());
				runDate.set(Calendar.MINUTE, startMinute);
				runDate.set(Calendar.HOUR_OF_DAY, startHour);
				if (runDate.compareTo(today) < 0) {
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "JOB_ERROR_SCHEDULE_START_DATE", null, null);
					return "";
				}
				// An end date is required only for SPECIFIC_END_DATE and must not precede the
				// combined start; the end time is compared as stored, so an end at 00:00 on the
				// start day is rejected against a 01:30 start.
				if (EndDateType.valueOf(EndDateType.SPECIFIC_END_DATE.name()).equals(currentItem.getEndDateType())) {
					if (getCurrentItem().getEndTime() == null) {
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "JOB_ERROR_SCHEDULE_END_DATE", null, null);
						return "";
					}
					Calendar endByDate = Calendar.getInstance();
					endByDate.setTime(getCurrentItem().getEndTime());
					if (endByDate.compareTo(runDate) < 0) {
						FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "JOB_ERROR_SCHEDULE_START_END_DATE", null, null);
						return "";
					}
				}
			}

			// Success is judged from the user context after the base save, not from a return
			// value.
			super.save();
			if (!getUserContext().isSuccess()) {
				return "";
			}
			return "success";
		} catch (IllegalDateRangeException e) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.illegal.date.range", null, null);
		}
		return "";
	}

	@Override
	public String cancel() {
		super.cancel();
		return "*1*";
	}

	public List<SelectItem> getSearchOptions() {
		// Built once until clean(); each option uses the localized text as its value, so the
		// selected value is the display text in the current locale.
		if (searchOptions == null) {
			searchOptions = new ArrayList<SelectItem>();
			searchOptions.add(new SelectItem(Localizer.getMessage("addclient_all_selection")));
			searchOptions.add(new SelectItem(Localizer.getMessage("job_completed")));
			searchOptions.add(new SelectItem(Localizer.getMessage("job_completed_success")));
			searchOptions.add(new SelectItem(Localizer.getMessage("job_completed_failure")));
			searchOptions.add(new SelectItem(Localizer.getMessage("job_running")));
		}
		return searchOptions;
	}

	public List getJobHistory() {
		return jobHistory;
	}

	public String setJobHistory() {
		// An action method despite its name: it loads the history for the job named by the itemId
		// parameter through historyPL and always returns success.
		String jobName = FacesUtils.getParameter("itemId");
		jobHistory = historyPL.getJobHistory(jobName);
		return "success";
	}

	public void setSearchOptions(List<SelectItem> searchOptions) {
		this.searchOptions = searchOptions;
	}

	public String addNewFromJobQueue() {
		fromJobQueue = true;
		return "success";
	}

	public String addNewFromSchedulePage() {
		return "success";
	}

	public String cancelPage() {
		// Gives jobQueue after addNewFromJobQueue or editJob and schedulePage otherwise, then
		// resets the flag so the next cancel defaults to schedulePage.
		String fromJobQueuePage = fromJobQueue ? "jobQueue" : "schedulePage";
		fromJobQueue = false;
		return fromJobQueuePage;
	}

	public boolean getContainTopN() {
		return containTopN;
	}

	public void setContainTopN(boolean containTopN) {
		this.containTopN = containTopN;
	}

	public String editJob() {
		fromJobQueue = true;
		return "success";
	}

	public String getEditJobName() {
		return editJobName;
	}

	public void setEditJobName(String editJobName) {
		this.editJobName = editJobName;
	}

	public void setHistoryPL(ReportJobHistoryPL historyPL) {
		this.historyPL = historyPL;
	}

	public Integer getStartHour() {
		// While resetTime is on the hour comes from the item's time of day; once save() turns it
		// off the submitted field is echoed.
		if (resetTime) {
			Date currentDate = getCurrentItem().getTimeOfDay();
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			Integer hrs = cal.get(Calendar.HOUR_OF_DAY);
			Integer mins = cal.get(Calendar.MINUTE);
			// Mirrors the wrap in getStartMinute: for a new job from 55 minutes up the minute shows
			// 0, so the hour moves on, e.g. 10:57 shows as 11:00. From 23:55 this gives 24.
			if (mins >= 55 && getCurrentItem().getName() == null) {
				hrs += 1;
			}
			return hrs;
		} else 
			return startHour;
	}

	public void setStartHour(Integer startHour) {
		this.startHour = startHour;
	}

	public Integer getStartMinute() {
		if (resetTime) {
			Date currentDate = getCurrentItem().getTimeOfDay();
			String jobName = getCurrentItem().getName();
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			if (jobName == null) {
				Integer mins = cal.get(Calendar.MINUTE);

				// Rounds a new job's minute up to the next five-minute mark, moving on even from
				// an exact mark: 37 gives 8, shown as 40; 30 gives 35; 50 gives 55; 55 to 59 give
				// 12, which wraps to 0.
				mins = (mins / 5) + 1;
				if (mins == 12) {
					mins = 0;
				}
				return mins * 5;
			} else {
				// Existing jobs show their stored minute as is, which may fall between the entries
				// of getMinsComboList.
				return cal.get(Calendar.MINUTE);
			}
		} else
			return startMinute;
	}

	public void setStartMinute(Integer startMinute) {
		this.startMinute = startMinute;
	}

	public List<SelectItem> getHrsComboList() {
		// Offers 0 through 24; 24 matches the hour getStartHour can return after the wrap, and
		// saveItem stores it as 23.
		List<SelectItem> myList = new ArrayList<SelectItem>();
		myList.add(new SelectItem(Integer.valueOf(0), "00"));
		myList.add(new SelectItem(Integer.valueOf(1), "01"));
		myList.add(new SelectItem(Integer.valueOf(2), "02"));
		myList.add(new SelectItem(Integer.valueOf(3), "03"));
		myList.add(new SelectItem(Integer.valueOf(4), "04"));
		myList.add(new SelectItem(Integer.valueOf(5), "05"));
		myList.add(new SelectItem(Integer.valueOf(6), "06"));
		myList.add(new SelectItem(Integer.valueOf(7), "07"));
		myList.add(new SelectItem(Integer.valueOf(8), "08"));
		myList.add(new SelectItem(Integer.valueOf(9), "09"));
		myList.add(new SelectItem(Integer.valueOf(10), "10"));
		myList.add(new SelectItem(Integer.valueOf(11), "11"));
		myList.add(new SelectItem(Integer.valueOf(12), "12"));
		myList.add(new SelectItem(Integer.valueOf(13), "13"));
		myList.add(new SelectItem(Integer.valueOf(14), "14"));
		myList.add(new SelectItem(Integer.valueOf(15), "15"));
		myList.add(new SelectItem(Integer.valueOf(16), "16"));
		myList.add(new SelectItem(Integer.valueOf(17), "17"));
		myList.add(new SelectItem(Integer.valueOf(18), "18"));
		myList.add(new SelectItem(Integer.valueOf(19), "19"));
		myList.add(new SelectItem(Integer.valueOf(20), "20"));
		myList.add(new SelectItem(Integer.valueOf(21), "21"));
		myList.add(new SelectItem(Integer.valueOf(22), "22"));
		myList.add(new SelectItem(Integer.valueOf(23), "23"));
		myList.add(new SelectItem(Integer.valueOf(24), "24"));
		return myList;
	}

	public List<SelectItem> getMinsComboList() {
		// Twelve five-minute steps, matching the values getStartMinute produces for new jobs.
		List<SelectItem> myList = new ArrayList<SelectItem>();
		myList.add(new SelectItem(Integer.valueOf(0), "00"));
		myList.add(new SelectItem(Integer.valueOf(5), "05"));
		myList.add(new SelectItem(Integer.valueOf(10), "10"));
		myList.add(new SelectItem(Integer.valueOf(15), "15"));
		myList.add(new SelectItem(Integer.valueOf(20), "20"));
		myList.add(new SelectItem(Integer.valueOf(25), "25"));
		myList.add(new SelectItem(Integer.valueOf(30), "30"));
		myList.add(new SelectItem(Integer.valueOf(35), "35"));
		myList.add(new SelectItem(Integer.valueOf(40), "40"));
		myList.add(new SelectItem(Integer.valueOf(45), "45"));
		myList.add(new SelectItem(Integer.valueOf(50), "50"));
		myList.add(new SelectItem(Integer.valueOf(55), "55"));
		return myList;
	}

	public ReportJobsPL getReportJobsPL() {
		return reportJobsPL;
	}
}
