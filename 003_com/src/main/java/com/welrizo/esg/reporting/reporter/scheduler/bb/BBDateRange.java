package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.scheduler.FrequencyType;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.welrizo.esg.reporting.reporter.scheduler.pdm.ReportJobPDM;
import com.welrizo.esg.utils.LocaleUtil;
import com.welrizo.reporting.reporter.common.dto.RelativeDateRangeEnum;
import com.welrizo.reporting.reporter.common.dto.ReportDateRangeEnum;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.ReadableInterval;

@ViewMappings( {
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/scheduler/schedule_report.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/scheduler/report_select.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/scheduler/date_range.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/scheduler/email_output.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBDateRange extends BaseBB implements Cleanable {

	private Integer dateRange = 1;

	private Integer relativeCount = 0;

	private Integer relativeType = 0;

	private ReportJobPDM cloneReportJobPDM;

	private boolean onlyOnce = true;

	private BBReportJob bbCurrentReport;

	public BBDateRange() {
	}

	/**
	 * Returns true if the current job runs only once.
	 */
	public boolean isOnlyOnce() {
		return getBBReportJob().getCurrentItem().getFrequencyType().equals(
				FrequencyType.ONCE) ? true : false;
	}

	/**
	 * Gets the date range mode.
	 * 
	 * @return String date range mode
	 */
	public String getDateRangeMode() {
		return getCloneReportJobPDM().getDateRangeMode();
	}

	/**
	 * Sets the date range mode.
	 * 
	 * @param dateRangeMode
	 *            date range mode
	 */
	public void setDateRangeMode(String dateRangeMode) {
		getCloneReportJobPDM().setDateRangeMode(dateRangeMode);
	}

	/**
	 * Gets pdm.
	 * 
	 * @return ReportJobPDM pdm
	 */
	public ReportJobPDM getCloneReportJobPDM() {
		// The clone is created lazily, so page edits land on a copy of the current job and reach
		// it only when gotoEmail copies them back. Setting this field to null forces a fresh clone
		// on next access.
		if (cloneReportJobPDM == null) {
			cloneReportJobPDM = getBBReportJob()
					.getCurrentItem().clone();
			// Start and end come from the execution map rather than the item's own run dates, so a
			// relative or all-dates job shows its currently resolved window.
			JobExecutionMap executionMap = cloneReportJobPDM
					.getJobExecutionMap(getBBReportJob().getReportJobsPL()
							.getUserContext().getAdmin());
			ReadableInterval theDateRange = getDateRange(executionMap);
			DateTime startDate = theDateRange.getStart();
			DateTime endDate = theDateRange.getEnd();

			cloneReportJobPDM.setReportRunStartDate(startDate.toDate());
			cloneReportJobPDM.setReportRunEndDate(endDate.toDate());
		}
		return cloneReportJobPDM;
	}

	private ReadableInterval getDateRange(JobExecutionMap executionMap) {
		
		Date startDate = new Date();
		Date endDate = new Date();

		Integer dateRange = (Integer) executionMap
				.get("dateRange");
		ReportDateRangeEnum dateType = ReportDateRangeEnum
				.getEnumById(dateRange);

		switch (dateType) {
		case ABSOLUTE_RANGE:
			startDate = (Date) executionMap
					.get("reportRunStartDate");
			endDate = (Date) executionMap
					.get("reportRunEndDate");
			logger.info("Report Time: ABSOLUTE_RANGE [" + startDate.toString()
					+ ", " + endDate.toString() + "]");
			break;

		case RELATIVE_RANGE: {

			Integer relativeType = (Integer) executionMap
					.get("relativeType");
			Integer relativeCount = (Integer) executionMap
					.get("relativeCount");

			RelativeDateRangeEnum type = translateRelativeType(relativeType,
					relativeCount);

			ReadableInterval theRange = RelativeDateRangeEnum
					.getRelativeDateRange(type, relativeCount);
			DateTime startTime = theRange.getStart();
			DateTime endTime = theRange.getEnd();

			startDate = startTime.toDate();
			endDate = endTime.toDate();

			logger.info("Report Time: RELATIVE_RANGE [" + startDate.toString()
					+ ", " + endDate.toString() + "]");
			break;
		}

		case ALL_DATES: {
			// Set the Start Date to DEFAULT_ALL_DATE_YEARS prior to today and
			// END DATE to today + DEFAULT_ALL_DATE_YEARS
			final int DEFAULT_ALL_DATE_YEARS = 15;
			Calendar cStart = Calendar.getInstance();
			cStart.add(Calendar.YEAR, -1 * DEFAULT_ALL_DATE_YEARS);

			Calendar cEnd = Calendar.getInstance();
			cEnd.add(Calendar.YEAR, DEFAULT_ALL_DATE_YEARS);

			startDate = cStart.getTime();
			endDate = cEnd.getTime();
			logger.info("Report Time: ALL_DATES [" + startDate.toString()
					+ ", " + endDate.toString() + "]");
			break;
		}

		default:
			// Error condition should not get here.
			startDate = (Date) executionMap.get("startDate");
			endDate = (Date) executionMap.get("endDate");
			logger.info("Report Time: NONE [" + startDate.toString() + ", "
					+ endDate.toString() + "]");
			break;
		}

		// Joda's Interval rejects an end before its start, so each branch must produce ordered
		// dates.
		return new Interval(startDate.getTime(), endDate.getTime());
	}

	/**
	 * Helper method to translate a RELATIVE_RANGE setting (type and count)
	 * into the corresponding Relative Date Range Enum.
	 * 
	 * @param relativeType -
	 *            one of Day, Week, Month (anything > 2 = Custom)
	 * @param relativeCount -
	 *            0 = this, 1 = last, xx = custom
	 * @return corresponding Relative Date Range Enum
	 */
	private RelativeDateRangeEnum translateRelativeType(Integer relativeType,
			Integer relativeCount) {
		// Unknown types fall back to NONE (custom)
		RelativeDateRangeEnum dateType = RelativeDateRangeEnum.NONE;

		if (relativeType.intValue() == 0) { // Day
			if (relativeCount.intValue() == 0) { // This
				dateType = RelativeDateRangeEnum.TODAY;
			} else if (relativeCount.intValue() == 1) { // Previous (Yesturday)
				dateType = RelativeDateRangeEnum.YESTURDAY;
			} else { // Custom
				dateType = RelativeDateRangeEnum.DAY_COUNT;
			}
		} else if (relativeType.intValue() == 1) { // Week
			if (relativeCount.intValue() == 0) { // This
				dateType = RelativeDateRangeEnum.THIS_WEEK;
			} else if (relativeCount.intValue() == 1) { // Previous (Last)
				dateType = RelativeDateRangeEnum.LAST_WEEK;
			} else { // Custom
				dateType = RelativeDateRangeEnum.WEEK_COUNT;
			}
		} else if (relativeType.intValue() == 2) { // Month
			if (relativeCount.intValue() == 0) { // This
				dateType = RelativeDateRangeEnum.THIS_MONTH;
			} else if (relativeCount.intValue() == 1) { // Previous (Last)
				dateType = RelativeDateRangeEnum.LAST_MONTH;
			} else { // Custom
				dateType = RelativeDateRangeEnum.MONTH_COUNT;
			}
		}

		return dateType;
	}

	/**
	 * Sets the report job pdm object. Intentionally does nothing.
	 * 
	 * @param reportJobPDM
	 *            cloned report job pdm object
	 */
	public void setCloneReportJobPDM(ReportJobPDM reportJobPDM) {
	}

	public void clean(Set<Cleanable> queue, String view) {
		// This cleans only when leaving for an unrelated view. A null view, this view, or the same
		// module keeps the state.
		if (view != null && !view.equals("CLEANABLE_VIEW_SELF")
				&& !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			this.clean();
		}
	}

	public BBReportJob getBBReportJob() {
		// The bean is looked up again on every call, so the field only ever holds the latest
		// lookup.
		bbCurrentReport = (BBReportJob) FacesUtils
				.getManagedBean("BBReportJob");
		return bbCurrentReport;
	}

	public void clean() {
		// Cleaning also resets the shared report-job bean, not just this bean's fields.
		getBBReportJob().clean();
		dateRange = null;
		relativeCount = null;
		relativeType = null;
		cloneReportJobPDM = null;

	}

	/**
	 * Goes from date range page to email output up.
	 * 
	 * @return String success
	 */
	public String gotoEmail() {

		// The frequency overrides whatever setDateRange stored. One-off jobs always use explicit
		// dates (1), and recurring jobs always use the relative type and count (2).
		if (isOnlyOnce()) {
			dateRange = 1;
		} else {
			dateRange = 2;
		}
		switch (dateRange) {
		// Start Date / End Date
		case 1:

			// On failure this returns an empty outcome and keeps the clone, so the user's entered
			// dates survive for correction.
			if (!checkValidStartEndDates()) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, "JOB_ERROR_START_END_DATE",
						null, null);
				return "";
			}

			getBBReportJob().getCurrentItem().setReportRunStartDate(
					getCloneReportJobPDM().getReportRunStartDate());
			getBBReportJob().getCurrentItem().setReportRunEndDate(
					getCloneReportJobPDM().getReportRunEndDate());
			break;

		case 2:
			// These are the fields set by setRelativeCount and setRelativeType, not the values the
			// getters return. They are null after clean() until the page sets them again.
			getBBReportJob().getCurrentItem().setRelativeCount(relativeCount);
			getBBReportJob().getCurrentItem().setRelativeType(relativeType);
			break;
			
		default: 
			break;
		}
		
		getBBReportJob().getCurrentItem().setDateRange(dateRange);
		
		//Need to set date range mode.
		if(isOnlyOnce())
		{
				getBBReportJob().getCurrentItem().setDateRangeMode(getCloneReportJobPDM().getDateRangeMode());
		}

		getBBReportJob().getCurrentItem().setHasUITopN(false);

		// Reset so the clone is rebuilt on next access.
		cloneReportJobPDM = null;
		
		return "success";
	}

	/**
	 * Go back to Report Catalog uipage.
	 * 
	 * @return String success
	 */
	public String backToReportCatalog() {
		// Reset so the clone is rebuilt on next access.
		cloneReportJobPDM = null;
		return "success";
	}

	public String backToSchedulePage() {
		// Reset so the clone is rebuilt on next access.
		cloneReportJobPDM = null;
		return "success";
	}

	/**
	 * Gets the date range type.
	 * 
	 * @return Integer date range type
	 */
	public Integer getDateRange() {
		// These getters read the job's current item, while the matching setters write local
		// fields. A change made through a setter is not visible through its getter until gotoEmail
		// copies it across.
		return getBBReportJob().getCurrentItem().getDateRange();
	}

	/**
	 * Sets the date range type.
	 * 
	 * @param dateRange -
	 *            one of the pre-defined ReportDateRangeEnum ids
	 */
	public void setDateRange(Integer dateRange) {
		this.dateRange = dateRange;
	}

	/**
	 * Gets the relative count of the date range. ie/ this=0, last=1, xx
	 * = ?
	 * 
	 * @return Integer relativeCount
	 */

	public Integer getRelativeCount() {
		return getBBReportJob().getCurrentItem().getRelativeCount();
	}

	/**
	 * Relative Counts are: this=0, last=1, xx = ?.
	 * 
	 * @param relativeCount
	 *            Integer relativeCount
	 */

	public void setRelativeCount(Integer relativeCount) {
		this.relativeCount = relativeCount;
	}

	/**
	 * Gets the relative type. ie/ Day=0, Week=1, Month=2
	 * 
	 * @return Integer relativeType
	 */
	public Integer getRelativeType() {
		return getBBReportJob().getCurrentItem().getRelativeType();
	}

	/**
	 * Sets the relative type. ie/ Day=0, Week=1, Month=2
	 * 
	 * @param relativeType
	 *            Integer relativeType
	 */
	public void setRelativeType(Integer relativeType) {
		this.relativeType = relativeType;
	}

	public Date getEndRunDate() {
		return getCloneReportJobPDM().getReportRunEndDate();
	}

	public void setEndRunDate(Date endRunDate) {
		getCloneReportJobPDM().setReportRunEndDate(endRunDate);
	}

	public Date getStartRunDate() {
		return getCloneReportJobPDM().getReportRunStartDate();
	}

	public void setStartRunDate(Date startRunDate) {
		getCloneReportJobPDM().setReportRunStartDate(startRunDate);
	}

	private boolean checkValidStartEndDates() {
		Date userStartDate = getCloneReportJobPDM().getReportRunStartDate();
		Date userEndDate = getCloneReportJobPDM().getReportRunEndDate();

		if (userStartDate == null || userEndDate == null)
			return false;

		// if first date is later than the second date ..
		if (userEndDate.compareTo(userStartDate) < 0)
			return false;

		return true;
	}

	/**
	 * Returns true if Preferred Locale's first day of the week is
	 * Sunday, otherwise false.
	 * 
	 * @return boolean
	 */

	public boolean isSundayFirst() {
		return LocaleUtil.isSundayFirst();
	}

	public void handleDateRangeModeChange(ActionEvent e) throws IOException {
		
		DateTime startInterval = null;
		DateTime endInterval = null;
		String newType = getCloneReportJobPDM().getDateRangeMode();

		// A null mode leaves the dates untouched.
		if (newType != null) {

			if (newType.equals("1w")) { // last

				DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek();
				DateTime lastWeek = thisWeek.minusWeeks(1);
				// The end is one millisecond before the reference week starts, so the range closes
				// at the end of the previous week.
				DateTime endLastWeek = thisWeek.minusMillis(1);

				startInterval = lastWeek;
				endInterval = endLastWeek;
			}
			 else if(newType.equals("2w")) //2weeks 
			 {
			      DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek(); 
			      DateTime lastWeek = thisWeek.minusWeeks(2); 
			      DateTime endLastWeek = thisWeek.minusMillis(1);
			      
			      startInterval = lastWeek;
			      endInterval = endLastWeek;
			 }
			else if (newType.equals("1m")) { // last 1 month

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime lastMonth = thisMonth.minusMonths(1);
				DateTime endLastMonth = thisMonth.minusMillis(1);

				startInterval = lastMonth;
				endInterval = endLastMonth;
			}
			else if (newType.equals("3m")) { // last 3 month

				// Example for "3m": with reference month M, the range runs from the start of M
				// minus three months to one millisecond before M begins. That covers three whole
				// months.
				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(3);
				DateTime endLastMonth = thisMonth.minusMillis(1);

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;

			} else if (newType.equals("6m")) { // last 6 month

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(6);
				DateTime endLastMonth = thisMonth.minusMillis(1);

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				
			} else if (newType.equals("12m")) { // last 12 month

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(12);
				DateTime endLastMonth = thisMonth.minusMillis(1);

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;

			} else if (newType.equals("18m")) { // last 18 month

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(18);
				DateTime endLastMonth = thisMonth.minusMillis(1);

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;

			} else if (newType.equals("24m")) { // last 24 month

				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime nPreviousMonth = thisMonth.minusMonths(24);
				DateTime endLastMonth = thisMonth.minusMillis(1);

				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
			} else if (newType.equals("Custom")) {

				// Custom starts as a zero-length range on the reference day, which the user then
				// edits.
				DateTime today = RelativeDateRangeEnum.getReferenceToday();
				startInterval = today;
				endInterval = today;
			}

			// If the mode matches no branch, both ends stay null, and Joda treats a null instant
			// as now. The dates then become the current moment.
			Interval interval = new Interval(startInterval, endInterval);
			setStartRunDate(interval.getStart().toDate());
			setEndRunDate(interval.getEnd().toDate());
		}
	}
}
