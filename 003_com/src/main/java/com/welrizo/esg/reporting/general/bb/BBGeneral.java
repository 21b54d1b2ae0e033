/*
 * Backs the general reporting settings page: every settings accessor goes through one GeneralDTO,
 * loaded lazily from GeneralPL and reloaded on the first visit to the page. save checks warn days
 * against shelf life, writes the DTO back and, if purgeReportOK was chosen, runs the cleanup
 * tasks. checkNotifyListener sets notifyPurgeReport when the reports folder holds an expired dated
 * subfolder.
 */
package com.welrizo.esg.reporting.general.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.esg.reporting.general.presentation.GeneralPL;
import com.welrizo.reporting.general.dto.GeneralDTO;
import com.welrizo.reporting.timertasks.DeleteExpiredReports;
import com.welrizo.tasks.DeleteDeadLinksTask;

import java.io.File;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * CLEANABLE_VIEW_SELF is one of the view names for which clean(Set, String) keeps the state.
 */
@ViewMappings( {
		@ViewMapping(view = "/pages/general/general.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/scheduler/reportJobList.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBGeneral extends BaseBB implements Cleanable {

	private String emailAddress = null;
	private String smtp = null;	
	private boolean selfReporting = true;
	private GeneralPL generalPL = null;
	private GeneralDTO generalDTO = null;	
	final static String DATE_FORMAT = "yyyy-MM-dd";
	private String reportShelfLife;
	private String warnDays;
	private boolean notifyPurgeReport = false;
	private boolean purgeReportResult = false;
	
	public GeneralPL getGeneralPL() {
		return generalPL;
	}

	public void setGeneralPL(GeneralPL generalPL) {
		this.generalPL = generalPL;
	}	

	// On the first request with pageId reportingGeneralPage, ignoring case, this reloads from
	// GeneralPL, clears the first-visit flag and resets both purge flags. Otherwise it loads only
	// while null, falling back to an empty GeneralDTO, so it never returns null.
	public GeneralDTO getCurrentItem() {
		//Reload the settings when the user first opens the general reporting page
		if (("reportingGeneralPage".equalsIgnoreCase(FacesUtils.getParameter("pageId")))&&(CurrentEsgFactory.getCurrentESGAddress().isFirstTimeVisit())) {
			generalDTO = generalPL.getGeneralDTO();
			//Aviod overhead after the first visit..
			CurrentEsgFactory.getCurrentESGAddress().setFirstTimeVisit(false);
			setNotifyPurgeReport(false);
			setPurgeReportResult(false);
			
		}
		if (generalDTO == null) {
			generalDTO = generalPL.getGeneralDTO();

			if (generalDTO == null) {
				generalDTO = new GeneralDTO();				
			}
		}
		return generalDTO;
	}
	

	public String cancel() {
		return "cancel";
	}

	// Resets only for a non-null view other than the two names below; the set is not read.
	public void clean(Set<Cleanable> arg0, String view) {
		if ((view != null) && !view.equals("CLEANABLE_VIEW_SELF")&& !view.equals("CLEANABLE_VIEW_SAME_MODULE") ) {
			this.clean();
		}
	}

	// With generalDTO null, the next getCurrentItem call reloads from GeneralPL, dropping unsaved
	// edits.
	public void clean() {
		generalDTO = null;
		emailAddress = null;
		smtp = null;
		reportShelfLife= "";
		warnDays = "";
		notifyPurgeReport = false;
		purgeReportResult = false;
		
	}

	// A non-numeric warn days or shelf life value is rejected with an error message here. Empty values
	// never reach this point, because the getters substitute 3 and 5.
	public String save() {	

		int warnDayInt;
		int shelfLifeInt;
		try {
			warnDayInt =  Integer.valueOf(getWarnDays()).intValue();
			shelfLifeInt = Integer.valueOf(getReportShelfLife()).intValue();
		} catch (NumberFormatException nfe) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_message_warn_days", null, null);
			return "";
		}
		
		// Equal values pass: warn 5 with shelf life 5 is saved, while warn 7 with shelf life 5
		// gets the same message as a parse error.
		if(warnDayInt>shelfLifeInt){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"error_message_warn_days", null, null);
			return "";
		}		
		generalPL.setGeneralDTO(getCurrentItem());
		// The purge tasks run only after GeneralPL reports a successful write.
		if (generalPL.getUserContext().isSuccess()) {
			if(purgeReportResult){
				cleanReport();
			}
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,"ps_save_changes_success", null, null);
			return "success";
		} else {
			return "";
		}
	}	

	// Falls back to 5 days when the shelf life does not parse, e.g. "abc".
	public void checkNotifyListener(ActionEvent e){
		String outputDir = (String) JndiUtil.getInitialContectVariable("java:comp/env/reportsOutput");
		int maxDaysInt=5;
		String shelfLife = getReportShelfLife();
		if(shelfLife!=null && shelfLife.length() > 0) {
			try {
				maxDaysInt = Integer.parseInt(shelfLife);
			} catch (NumberFormatException nfe) {
				maxDaysInt = 5;
			}
		}			
		if(deleteExpired(outputDir,maxDaysInt)){
			setNotifyPurgeReport(true);
		}else{
			setNotifyPurgeReport(false);	
		}
	}	
	
	// Only reads names and deletes nothing. It returns false for an empty path or a path File.list
	// cannot list or finds empty, and true at the first yyyy-MM-dd entry past its age limit; other
	// names are skipped.
	private boolean deleteExpired(String rootDir, int numberOfDays) {
	
		if (rootDir == null || rootDir.length() <= 0) {
			logger.warn("Cannot establish root directory... exiting...");
			return false;
		}
		DateTime dateTime = null;
		File file = new File(rootDir);
		String[] dirList = file.list();

		if (dirList == null || dirList.length <= 0) {
			logger.debug("folder::" + rootDir + " is empty.");
			return false;
		}
			
		for(String string :dirList){
			logger.debug("deleting::" +string);
			dateTime = stringToDate(string);
			if (dateTime != null) {
				if (isDeletable(dateTime, numberOfDays)) {
					return true;
				}
			}
		}
		return false;
	}
	
	// A folder counts as expired once its creation time plus numberOfDays days and 24 seconds has
	// passed: a folder dated at midnight with 5 days expires at 00:00:24 five days later.
	public boolean isDeletable(DateTime datetimeCreated, int numberOfDays){
		Period validPeriod = new Period().withDays(numberOfDays).withSeconds(24);
		logger.debug(validPeriod.getDays());	
		return datetimeCreated.plus(validPeriod).isBeforeNow();
	}
	
	// Returns null instead of throwing for names not in yyyy-MM-dd form; parsed dates fall at
	// midnight in the default time zone.
	private DateTime stringToDate(String dateString) {
		DateTimeFormatter fmt = DateTimeFormat.forPattern(DATE_FORMAT);
		DateTime d = null;
		try {
			d = fmt.parseDateTime(dateString);
		} catch (RuntimeException e) {
			logger.warn("Unknwn folder format will not be deleted (" + dateString + ")");
		}
		return d;
	}
	
	// Stores the purge answer that save reads after a successful write; purgeReportCancel clears
	// it.
	public void purgeReportOK(ActionEvent e){
		setPurgeReportResult(true);
	}

	public void purgeReportCancel(ActionEvent e){
		setPurgeReportResult(false);
	}

	// Runs both tasks on the request thread, report cleaner first, each looked up by managed-bean
	// name.
	private void cleanReport() {
		DeleteExpiredReports reportCleanerTask = (DeleteExpiredReports) FacesUtils.getManagedBean("reportCleanerTask");
		reportCleanerTask.run();
		
		DeleteDeadLinksTask deleteDeadLinks= (DeleteDeadLinksTask) FacesUtils.getManagedBean("deleteDeadLinks");
		deleteDeadLinks.run();
	}

	public String getEmailAddress() {
		return getCurrentItem().getEmailAddress();
	}

	public void setEmailAddress(String emailAddress) {
		getCurrentItem().setEmailAddress(emailAddress);
	}

	public boolean getSelfReporting() {
		return getCurrentItem().getSelfReporting();
	}

	public void setSelfReporting(boolean selfReporting) {
		getCurrentItem().setSelfReporting(selfReporting);
	}

	public String getSmtp() {
		return getCurrentItem().getSmtp();
	}

	public void setSmtp(String smtp) {
		getCurrentItem().setSmtp(smtp);
	}

	// E.g. de stays de, while zh with country CN becomes zh_cn.
	public String getLanguagePathElement() {
		String lang = Localizer.getActiveLocale().getLanguage();

		// Chinese and Portuguese paths also carry the country code
		if (lang.equals("zh") || lang.equals("pt")) {
			lang = lang + "_" + Localizer.getActiveLocale().getCountry();
		}

		return lang.toLowerCase();
	}
	// Defaults to 5 for null or empty; whitespace is kept and then fails parsing in save.
	public String getReportShelfLife() {  
		String shelfLifeSetting = getCurrentItem().getReportShelfLife();  
		if(shelfLifeSetting == null || shelfLifeSetting.equals("")){  
			shelfLifeSetting = String.valueOf(5);  
		}  
		return shelfLifeSetting;  
	}  
	  
	public void setReportShelfLife(String reportShelfLife) {  
		getCurrentItem().setReportShelfLife(reportShelfLife);     
	} 	
	// Defaults to 3, so an empty DTO saves with 3 against 5.
	public String getWarnDays() {  
		String warnDaysSetting = getCurrentItem().getWarnDays();  
		if(warnDaysSetting == null || warnDaysSetting.equals("")){  
			warnDaysSetting = String.valueOf(3);  
		}  
		return warnDaysSetting;  
	}  
	  
	public void setWarnDays(String warnDays) {  
		getCurrentItem().setWarnDays(warnDays);    
	}

	// Reset by clean and by the first-visit reload in getCurrentItem.
	public boolean isNotifyPurgeReport() {
		return notifyPurgeReport;
	}

	public void setNotifyPurgeReport(boolean notifyPurgeReport) {
		this.notifyPurgeReport = notifyPurgeReport;
	}

	public boolean isPurgeReportResult() {
		return purgeReportResult;
	}

	public void setPurgeReportResult(boolean purgeReportResult) {
		this.purgeReportResult = purgeReportResult;
	}	
}
