/*
 * Holds the form state of a report scheduling wizard: job name, success and failure notification
 * addresses and texts, recurrence, run time, report format and date range. The constructor fills
 * the drop-down option lists and default texts. setRecurrenceRendering switches which frequency
 * panel renders from the chosen recurrence key, and setDateRangeSelection derives the text shown
 * for the chosen range from startDate and endDate. isRenderWarning is recomputed from the two
 * notification flags on each read.
 */
package com.welrizo.esg.reporting.ireporter.scheduler.bb;

import com.pa.fw.common.i18n.Localizer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

public class BBSchedulerWizard {
	
	//job info
	private String jobName;

	//notifications
	private String emailTo;
	private String emailToList;
	private boolean notifyOnSuccess;
	/**
	 * These success and failure default texts are resolved once through Localizer when the bean is
	 * built, so they keep that text until a setter replaces them.
	 */
	private String successEmailSubject = Localizer.getMessage("IR_job_wizard_success_email_subject_default_text");
	private String successEmailBody = Localizer.getMessage("IR_job_wizard_success_email_body_default_text");

	/**
	 * When notifyOnSuccess is also false, isRenderWarning reports true.
	 */
	private boolean notifyOnFailure;
	private String emailToF;
	private String emailToListF;
	private String failEmailSubject = Localizer.getMessage("IR_job_wizard_fail_email_subject_default_text");
	private String failEmailBody = Localizer.getMessage("IR_job_wizard_fail_email_body_default_text");

	private String reportFormat;//pdf, excel...

	//Frequency
	private List <SelectItem> recurranceList;
	/**
	 * Holds a recurranceList key, "0" to "4", which setRecurrenceRendering compares.
	 */
	private String selectedReccuranceSelection; //once, daily...
	private String startStartDateSelection;
	private List <SelectItem> startDayList;
	
	/**
	 * Receives the option key, not the hour label: picking 21 stores "1".
	 */
	private String runTimeHourSelection;
	private List <SelectItem> runTimeHourList;
	
	/**
	 * Likewise stores the key "1" for the minute label 30.
	 */
	private String runTimeMinuteSelection;
	private List <SelectItem> runTimeMinuteList;
	
	private String reportFormatSelection;
	private List <SelectItem> reportFormatList;
	
	//report parameters - Date Range
	//all dates or specific dates given by start date & end date
	private String dateRangeSelection;
	private List <SelectItem> dateRangeList;

	//Date range
	private Date startDate;
	/**
	 * startDate and endDate are read only when dateRangeSelection is set, to build the range
	 * description; later changes to them do not update it.
	 */
	private Date endDate;
	private String dateRangeSelectionDescription;

	//for display
	private boolean renderOnceDaily;
	/**
	 * Together with renderOnceDaily and renderWeekly, exactly one is true after the constructor or
	 * setRecurrenceRendering; the render setters write each flag on its own.
	 */
	private boolean renderMonthly;
	private boolean renderWeekly;

	
	private String warningNoNotification = Localizer.getMessage("IR_job_wizard_warning_text");
	/**
	 * Only a cache of the last isRenderWarning result; a value from setRenderWarning is
	 * overwritten on the next read.
	 */
	private boolean renderWarning;

	/**
	 * Notify on success starts on, so the no-notification warning starts hidden, and the
	 * once/daily panel shows before any recurrence is chosen.
	 */
	public BBSchedulerWizard(){
		
		//defaults
		
		//Notify on success
		this.notifyOnSuccess = true;

		// Keys "0" to "4" are the values setRecurrenceRendering compares; labels are fixed English
		// text, unlike the localized date range labels.
		recurranceList= new ArrayList<SelectItem>();
		recurranceList.add(new SelectItem("0","Once"));
		recurranceList.add(new SelectItem("1","Daily"));
		recurranceList.add(new SelectItem("2","Weekly"));
		recurranceList.add(new SelectItem("3","Monthly"));
		recurranceList.add(new SelectItem("4","Yearly"));
		
		// Days are keyed from Monday as "1" to Sunday as "7".
		startDayList = new ArrayList<SelectItem>();
		startDayList.add(new SelectItem("1","Monday"));
		startDayList.add(new SelectItem("2","Tuesday"));
		startDayList.add(new SelectItem("3","Wednesday"));
		startDayList.add(new SelectItem("4","Thursday"));
		startDayList.add(new SelectItem("5","Friday"));
		startDayList.add(new SelectItem("6","Saturday"));
		startDayList.add(new SelectItem("7","Sunday"));

		// Each time list has one option, so hour 21 and minute 30 are the only choices offered.
		runTimeHourList = new ArrayList<SelectItem>();
		runTimeHourList.add(new SelectItem("1","21"));

		runTimeMinuteList = new ArrayList<SelectItem>();
		runTimeMinuteList.add(new SelectItem("1","30"));
		
		reportFormatList = new ArrayList<SelectItem>();
		// Value and label are the same string here.
		reportFormatList.add(new SelectItem("PDF","PDF"));
		reportFormatList.add(new SelectItem("Excel","Excel"));
		
		// Key "1" means all dates; setDateRangeSelection treats any other key as a specific range.
		dateRangeList = new ArrayList<SelectItem>();
		dateRangeList.add(new SelectItem("1",Localizer.getMessage("schedule_all_dates")));
		dateRangeList.add(new SelectItem("2",Localizer.getMessage("schedule_specific_dates")));
		
		renderMonthly = false;
		renderOnceDaily = true;
		renderWeekly = false;		
	}
	
	/**
	 * Recomputes the flag on every read: true only when both notifyOnFailure and notifyOnSuccess
	 * are false.
	 */
	public boolean isRenderWarning() {
		if((notifyOnFailure == false)&&(notifyOnSuccess == false)){		
			renderWarning = true;	
		}else{
			renderWarning = false;	
		}		
		return renderWarning;
	}

	public void setRenderWarning(boolean renderWarning) {
		this.renderWarning = renderWarning;
	}

	public String getWarningNoNotification() {
		return warningNoNotification;
	}

	public void setWarningNoNotification(String warningNoNotification) {
		this.warningNoNotification = warningNoNotification;
	}

	public String getReportFormat() {
		return reportFormat;
	}

	public void setReportFormat(String reportFormat) {
		this.reportFormat = reportFormat;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getEmailToList() {
		return emailToList;
	}

	public void setEmailToList(String emailToList) {
		this.emailToList = emailToList;
	}

	public boolean isNotifyOnSuccess() {
		return notifyOnSuccess;
	}

	public void setNotifyOnSuccess(boolean notifyOnSuccess) {
		this.notifyOnSuccess = notifyOnSuccess;
	}

	public boolean isNotifyOnFailure() {
		return notifyOnFailure;
	}

	public void setNotifyOnFailure(boolean notifyOnFailure) {
		this.notifyOnFailure = notifyOnFailure;
	}

	public List<SelectItem> getRecurranceList() {
		return recurranceList;
	}

	public void setRecurranceList(List<SelectItem> recurranceList) {
		this.recurranceList = recurranceList;
	}

	public String getSelectedReccuranceSelection() {
		return selectedReccuranceSelection;
	}

	public void setSelectedReccuranceSelection(String selectedReccuranceSelection) {
		this.selectedReccuranceSelection = selectedReccuranceSelection;
	}

	public String getStartStartDateSelection() {
		return startStartDateSelection;
	}

	public void setStartStartDateSelection(String startStartDateSelection) {
		this.startStartDateSelection = startStartDateSelection;
	}

	public List<SelectItem> getStartDayList() {
		return startDayList;
	}

	public void setStartDayList(List<SelectItem> startDayList) {
		this.startDayList = startDayList;
	}

	public String getRunTimeHourSelection() {
		return runTimeHourSelection;
	}

	public void setRunTimeHourSelection(String runTimeHourSelection) {
		this.runTimeHourSelection = runTimeHourSelection;
	}

	public List<SelectItem> getRunTimeHourList() {
		return runTimeHourList;
	}

	public void setRunTimeHourList(List<SelectItem> runTimeHourList) {
		this.runTimeHourList = runTimeHourList;
	}

	public String getRunTimeMinuteSelection() {
		return runTimeMinuteSelection;
	}

	public void setRunTimeMinuteSelection(String runTimeMinuteSelection) {
		this.runTimeMinuteSelection = runTimeMinuteSelection;
	}

	public List<SelectItem> getRunTimeMinuteList() {
		return runTimeMinuteList;
	}

	public void setRunTimeMinuteList(List<SelectItem> runTimeMinuteList) {
		this.runTimeMinuteList = runTimeMinuteList;
	}

	public String getDateRangeSelection() {
		return dateRangeSelection;
	}

	/**
	 * Expects a non-null selection. For "1" the description is the localized all-dates text;
	 * otherwise it is startDate and endDate in MM/dd/yyyy form joined by " - ", so both dates must
	 * be set first, because formatting a null date fails.
	 */
	public void setDateRangeSelection(String dateRangeSelection) {
		this.dateRangeSelection = dateRangeSelection;
		
		//Populate the Default Parameter section...
		if(dateRangeSelection.equals("1")){
			dateRangeSelectionDescription = Localizer.getMessage("schedule_all_dates");
		}else{
			dateRangeSelectionDescription = dateToString(startDate) +" - "+dateToString(endDate);
		}
	}

	public List<SelectItem> getDateRangeList() {
		return dateRangeList;
	}

	public void setDateRangeList(List<SelectItem> dateRangeList) {
		this.dateRangeList = dateRangeList;
	}

	public String getReportFormatSelection() {
		return reportFormatSelection;
	}

	public void setReportFormatSelection(String reportFormatSelection) {
		this.reportFormatSelection = reportFormatSelection;
	}

	public List<SelectItem> getReportFormatList() {
		return reportFormatList;
	}

	public void setReportFormatList(List<SelectItem> reportFormatList) {
		this.reportFormatList = reportFormatList;
	}

	public String getSuccessEmailSubject() {
		return successEmailSubject;
	}

	public void setSuccessEmailSubject(String successEmailSubject) {
		this.successEmailSubject = successEmailSubject;
	}

	public String getSuccessEmailBody() {
		return successEmailBody;
	}

	public void setSuccessEmailBody(String successEmailBody) {
		this.successEmailBody = successEmailBody;
	}

	public String getFailEmailSubject() {
		return failEmailSubject;
	}

	public void setFailEmailSubject(String failEmailSubject) {
		this.failEmailSubject = failEmailSubject;
	}

	public String getFailEmailBody() {
		return failEmailBody;
	}

	public void setFailEmailBody(String failEmailBody) {
		this.failEmailBody = failEmailBody;
	}

	public String getEmailToF() {
		return emailToF;
	}

	public void setEmailToF(String emailToF) {
		this.emailToF = emailToF;
	}

	public String getEmailToListF() {
		return emailToListF;
	}

	public void setEmailToListF(String emailToListF) {
		this.emailToListF = emailToListF;
	}

	public boolean isRenderOnceDaily() {		
		return renderOnceDaily;
	}

	public void setRenderOnceDaily(boolean renderOnceDaily) {
		this.renderOnceDaily = renderOnceDaily;
	}

	public boolean isRenderMonthly() {
		return renderMonthly;
	}

	public void setRenderMonthly(boolean renderMonthy) {
		this.renderMonthly = renderMonthy;
	}

	public boolean isRenderWeekly() {
		return renderWeekly;
	}

	public void setRenderWeekly(boolean renderWeekly) {
		this.renderWeekly = renderWeekly;
	}
		
	/**
	 * Keys 0 and 1 and any unlisted key, including 4, show the once/daily panel; 2 shows weekly
	 * and 3 monthly. A recurrence key must have been submitted, since a null selection fails on
	 * the first comparison.
	 */
	public void setRecurrenceRendering(ActionEvent a){
		
		//once = 0
		//daily = 1;
		//weekly = 2;
		//monthly = 3;
		//yearly = 4;
		if((selectedReccuranceSelection.equals("1"))||(selectedReccuranceSelection.equals("0"))){
			renderOnceDaily = true;
			renderMonthly = false;
			renderWeekly = false;		
		}else if(selectedReccuranceSelection.equals("2")){
			renderWeekly = true;
			renderMonthly = false;
			renderOnceDaily = false;			
		}else if(selectedReccuranceSelection.equals("3")){
			renderMonthly = true;
			renderOnceDaily = false;
			renderWeekly = false;		
		}else {
			renderOnceDaily = true;
			renderMonthly = false;
			renderWeekly = false;		
		}
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getDateRangeSelectionDescription() {
		return dateRangeSelectionDescription;
	}

	public void setDateRangeSelectionDescription(
			String dateRangeSelectionDescription) {
		this.dateRangeSelectionDescription = dateRangeSelectionDescription;
	}

	/**
	 * Builds a new SimpleDateFormat per call, so no formatter instance is shared between calls; a
	 * null date fails in format.
	 */
	private String dateToString (Date date){
		
		String dateStr = "";
		String DATE_PATTERN = "MM/dd/yyyy";
		DateFormat df = new SimpleDateFormat(DATE_PATTERN);
		
		dateStr = df.format(date);
		return dateStr;
	}
}
