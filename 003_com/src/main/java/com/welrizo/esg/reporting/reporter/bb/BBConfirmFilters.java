/*
 * Backs the confirm step of a report-filter wizard. It fills its id, title and description fields
 * on first read from the BBCurrentReport managed bean, and keeps them until clean() resets them.
 * The chosen save option leads to save only, save and run, or save and schedule, and each one
 * saves through BBCurrentReport.saveModifiedReport. The schedule path first pings the database
 * through the injected ReportJobsPL. The tab navigation methods return JSF outcome strings, most
 * of them chosen by the saveAs flag on the BBDetailsFilter bean.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;

import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;

/**
 * The three menu views map to CLEANABLE_VIEW_SELF, which keeps this bean's state, and every wizard
 * tab page maps to the wizard flag that clean(Set, String) checks.
 */
@ViewMappings({
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/senderGroupsTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/recipientGroupsTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/policyType.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/protocolsTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/actionsTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD),
	@ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD)
})
public class BBConfirmFilters extends BaseBB implements Cleanable {

	/** Report Identifier */
	private int reportId = 0;
	
	/** Report title */
	private String reportTitle = null;
	
	/** Report description*/
	private String reportDesc = null;

	/** The save option. */
	private String saveOption = "1";
	
	/** TopN Format rendered/non-rendered */
	private boolean isTopNFormatRendered = false;
	
	/** Save Favorite rendered/non-rendered */
	private boolean isFavRendered = false;
	
	/** The catalog name. */
	private String catalogName = null;

	/** The client-side Facade for the page. */
	private ReportJobsPL reportJobsPL;
	
	/** The bound UIData component. */
	private UIData uiDataBinding = null;
	
	/** The current report. */
	private BBCurrentReport bbCurrentReport = null;

	/**
	 * setter for Facade. Injected.
	 * 
	 * @param ReportJobsPL
	 */
	public void setReportJobsPL(
			final ReportJobsPL ReportJobsPL) {
		this.reportJobsPL = ReportJobsPL;
	}

	/**
	 * get the cached current report.
	 * 
	 * @return BBCurrentReport
	 */
	private BBCurrentReport getBBCurrentReport() {
		// The first lookup is cached for the life of this bean; if it returns null, the next call
		// looks it up again.
		if (bbCurrentReport == null) {
			bbCurrentReport = (BBCurrentReport) FacesUtils
					.getManagedBean("BBCurrentReport");
		}
		return bbCurrentReport;
	}
	
	// Views tagged with the wizard flag only queue this bean for later cleanup,
	// CLEANABLE_VIEW_SELF and CLEANABLE_VIEW_SAME_MODULE keep the state, and any other view name
	// resets it at once; for example, "X" calls clean() now.
	public void clean(Set<Cleanable> queue, String view){	
		if(view.equals(BBCurrentReport.CLEANABLE_REPORT_FILTER_WIZARD)) queue.add(this);
		else if(!view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) clean();		
	}
	
	// Restores every field to its initializer value, so the lazy getters read fresh data from the
	// current report next time; the injected facade and the cached bbCurrentReport reference are
	// left as they are.
	public void clean(){
		reportId = 0;	
		reportTitle = null;	
		reportDesc = null;	
		saveOption = "1";	
		isTopNFormatRendered = false;	
		isFavRendered = false;	
		catalogName = null;	
		uiDataBinding = null;		
	}

	/**
	 * getUiDataBinding
	 * 
	 * @return
	 */
	public UIData getUiDataBinding() {
		return uiDataBinding;
	}

	/**
	 * setUiDataBinding
	 * 
	 * @param uiDataBinding
	 */
	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}
	/**
	 * getReportId
	 * 
	 * @return int
	 */
	public int getReportId() {
		// Zero marks "not loaded", so a current report whose id is also 0 is asked again on every
		// call.
		if (reportId == 0) {
			BBCurrentReport theCurrentReport = getBBCurrentReport();
			if (theCurrentReport != null) {
				reportId = theCurrentReport.getReportId();
			}
		}
		return reportId;
	}

	/**
	 * getReportTitle
	 * 
	 * @return String
	 */
	public String getReportTitle() {
		if (reportTitle == null) {
			BBCurrentReport theCurrentReport = getBBCurrentReport();
			if (theCurrentReport != null) {
				// The title comes from the report specification, which getReportSpec reloads from
				// the catalog when its id differs from the current report id.
				reportTitle = theCurrentReport.getReportSpec().getReportTitle();
			}
		}
		return reportTitle;
	}

	/**
	 * setReportTitle
	 * 
	 * @param reportTitle
	 */
	public void setReportTitle(String reportTitle) {
		// A non-null value set here stays until clean(), because the getter refills only on null.
		this.reportTitle = reportTitle;
	}

	/**
	 * getReportDescription
	 * 
	 * @return String
	 */
	public String getReportDescription() {
		if (reportDesc == null) {
			BBCurrentReport theCurrentReport = getBBCurrentReport();
			if (theCurrentReport != null) {
				reportDesc = theCurrentReport.getReportDescription();
			}
		}
		return reportDesc;
	}

	/**
	 * setReportDescription
	 * 
	 * @param reportDescription
	 */
	public void setReportDescription(String reportDescription) {
		this.reportDesc = reportDescription;
	}
	
	/**
	 * returnToPRMain
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String returnToPRMain() {
		// Unlike clearBreadCrumbs, this empties the whole trace, and it also turns off save-as
		// mode before leaving the wizard.
		BBBreadCrumbsTrace trace = (BBBreadCrumbsTrace) FacesUtils
		.getManagedBean("BBBreadCrumbsTrace");
		trace.clearStack();
		BBDetailsFilter bbDetailsFilter = (BBDetailsFilter) FacesUtils
				.getManagedBean("BBDetailsFilter");
		bbDetailsFilter.setSaveAs(false);
		return "success";	
	}
	
	/**
	 * previousConfirmFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String previousConfirmFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		// In save-as mode the "saveAs" outcome is returned, so navigation goes elsewhere than for
		// a normal edit.
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
		return "success";
	}	

	/**
	 * confirmSaveFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String confirmSaveFilter() {
		
		String navToRule = null;
		
		// Option "1" saves, "2" saves and trims the breadcrumbs, and "3" also pings the database;
		// any other value leaves the outcome null, which in JSF keeps the current view.
		if (saveOption.equals("1")) {
			navToJustSave();
			navToRule = "navToJustSave";
		} else if (saveOption.equals("2")) {
			navToSaveRun();
			navToRule = "navToSaveRun";
		} else if (saveOption.equals("3")) {
			// The schedule step returns "success" or "failure", and it has already queued an error
			// message when the result is "failure".
			String isConnected = navToSaveSchedule();
			if(isConnected.equalsIgnoreCase("success"))	
				navToRule = "navToSaveSchedule";
			else navToRule = "failure"; 
		}
		
		return navToRule;

	}	

	/**
	 * detailsFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String detailsFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
		return "success";
	}	

	/**
	 * senderGroupsFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String senderGroupsFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
		return "success";
	}	
	
	/**
	 * recipientGroupsFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String recipientGroupsFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
		return "success";
	}	
	
	/**
	 * policyTypeFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String policyTypeFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
		return "success";
	}	
	
	/**
	 * confirmFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String confirmFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}return "success";
	}	
	
	/**
	 * usersGroupsFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String usersGroupsFilter() {
		 
		BBDetailsFilter bbDetailsFilter = 
			(BBDetailsFilter) FacesUtils
			.getManagedBean("BBDetailsFilter");
		
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}return "success";
	}	
	
	/**
	 * categoryRiskClassesFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String categoryRiskClassesFilter() {
		// Unlike the tabs above, this one ignores the saveAs flag and always returns "success";
		// the two methods below do the same.
		return "success";
	}	
	
	/**
	 * protocolsFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String protocolsFilter() {
		return "success";
	}	
	
	/**
	 * actionsFilter
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String actionsFilter() {
		return "success";
	}	
	
	/**
	 * saveFilters
	 */
	public void saveFilters() {
		// The report specification is saved first and the filters after it; when no current report
		// is available, nothing is saved.
		BBCurrentReport theCurrentReport = getBBCurrentReport();
		if (theCurrentReport != null) {
			theCurrentReport.saveModifiedReport();
		}
	}

	/**
	 * navToJustSave
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String navToJustSave() {
		saveFilters();
		return "success";
	}
	
	/**
	 * navToSaveRun
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String navToSaveRun() {
		saveFilters();
        // After the save, the trail is cut back to its first page.
        clearBreadCrumbs();		
		return "success";
	}

	/**
	 * navToSaveSchedule
	 * 
	 * @return String
	 * 			navigation case
	 */
	public String navToSaveSchedule() {
		String nextPage = "success";
		// The flag starts true so that only a failed ping or a thrown error triggers the message
		// in the finally block.
		boolean isConnected = true;
		try {
			isConnected = reportJobsPL.dbPing();
			if (isConnected) {
				// The report id goes into the session before the save runs, and the breadcrumbs
				// are trimmed only after the save returns without an error.
				saveNewReportIdToSession();
				saveFilters();
				clearBreadCrumbs();
			}
		} catch (Throwable e) {
			// Setting the flag false here also routes any error thrown by saving or trimming
			// through the same error message below.
			isConnected = false;
			nextPage = "failure";
		} finally{
			if(!isConnected){
				// A false ping and a caught Throwable both end here, with an error message added
				// to the faces context and "failure" returned.
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"server_health_scheduler_broken_summary", null,
						null);
				nextPage = "failure";
			}
		}
		return nextPage;
	}	
	
	/**
	 * setSaveOption
	 * 
	 * @param saveOption
	 */
	public void setSaveOption(String saveOption) {
		this.saveOption = saveOption;
	}
	
	/**
	 * getSaveOption
	 * 
	 * @return String
	 */
	public String getSaveOption() {
		return this.saveOption;
	}
	
	/**
	 * getIsTopNFormatRendered
	 * 
	 * @return boolean
	 */
	public boolean getIsTopNFormatRendered () {
		// The flag only ever moves to true; if the report later stops being TopN, true is still
		// returned until clean() resets it.
		BBCurrentReport theCurrentReport = getBBCurrentReport();
		if (theCurrentReport != null) {
			if (theCurrentReport.isTopN()) {
				isTopNFormatRendered = true;
			}
		}
		return this.isTopNFormatRendered;
	}
	
	/**
	 * getIsFavRendered
	 * 
	 * @return boolean
	 */
	public boolean getIsFavRendered () {
		// This follows the same one-way rule: once the current report reads as a favorite, true is
		// returned until clean().
		BBCurrentReport theCurrentReport = getBBCurrentReport();
		if (theCurrentReport != null) {
			if (theCurrentReport.isFavorite()) {
				isFavRendered = true;
			}
		}
		return this.isFavRendered;
	}
	
	/**
	 * clears a breadcrumbs trace except first element, Main
	 */
	private void clearBreadCrumbs() {
		// This keeps only the first page of the trail, so the stack must hold at least one page or
		// get(0) throws IndexOutOfBoundsException.
		BBBreadCrumbsTrace trace = (BBBreadCrumbsTrace) FacesUtils
		.getManagedBean("BBBreadCrumbsTrace");
		List<BreadCrumbsPage> pageList = trace.getBuildStackTrace();
		BreadCrumbsPage bc = pageList.get(0);
		trace.clearStack();
		trace.addBreadCrumbsPage(bc);
	}
	
	/**
	 * Obtain the reportId of the report that was just saved and place it in the session.
	 */
	private void saveNewReportIdToSession() {
		// The id is stored as text under NEW_REPORT_ID, so id 42 becomes "42".
		String reportIdStr = String.valueOf(getBBCurrentReport().getReportId());
		FacesUtils.getRequest().getSession().setAttribute("NEW_REPORT_ID", reportIdStr);
	}
	
}
