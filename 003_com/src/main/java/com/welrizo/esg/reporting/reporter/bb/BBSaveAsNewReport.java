/*
 * Backing bean for the save-as-new-report page: it suggests a name, checks it, copies the selected
 * catalog report under that name and makes the copy the current report. The BBCurrentReport and
 * BBReportCatalog beans are looked up once when this bean is created, and reportCatalogPL must be
 * injected before any action or getter runs. newReportName must be given a value through
 * getNewReportName or setNewReportName before saveNew runs, because saveNew dereferences it.
 * Errors gathered in the user context are copied to the page messages, and the user context's
 * success flag decides the outcome string, "success" or "failure".
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.esg.shared.util.StringUtil;

import java.util.Set;

import javax.faces.application.FacesMessage;

/**
 * Manages the saving of a report and accessing filter panels
 * 
 */
@ViewMappings({
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/save_as_new_report.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBSaveAsNewReport extends BaseBB implements Cleanable {

	// Upper bound on the trimmed name length; the page reads it through getNewReportNameMaxLength.
	private static final int RPT_NAME_MAXLEN = 76;


	private ReportCatalogPL reportCatalogPL = null;
	private String newReportName = null;

	// Resolved in field initializers, so both references stay fixed for the lifetime of this bean
	// instance.
	BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils
			.getManagedBean("BBCurrentReport");
	BBReportCatalog bbReportCatalog = (BBReportCatalog) FacesUtils
			.getManagedBean("BBReportCatalog");

	public void setReportCatalogPL(ReportCatalogPL ReportCatalogPL) {
		reportCatalogPL = ReportCatalogPL;
	}

	public ReportCatalogPL getReportCatalogPL() {
		return reportCatalogPL;
	}

	// A null view leaves the state alone, as do the self and same-module views; any other view
	// clears the name so the next getNewReportName fetches a fresh suggestion.
	public void clean(Set<Cleanable> queue, String view) {
		if (view != null && !view.equals("CLEANABLE_VIEW_SELF")
				&& !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			clean();
		}
	}

	public void clean() {

		newReportName = null;
	
	}

	/** If report name is valid, saves report and returns success */
	public String saveNew() {

		UserContext userContext = reportCatalogPL.getUserContext();

		if (isValidReportNameLength()) {

			// A true result from validateReportName is treated as the name holding a disallowed
			// character.
			if (StringUtil.validateReportName(newReportName)) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"save_as_new_report_error_invalid_character", null, null);
				return "failure";
			}

			
			copyReportSpec();
			// Runs only after a successful copy; by then bbCurrentReport holds the new report id
			// if the copy returned one above 0.
			if(reportCatalogPL.getUserContext().isSuccess()){
				reportCatalogPL.updateCustomeFilter(bbCurrentReport.getReportId(),userContext);
			}
			
		} else {
			userContext.addMessage("save_as_new_report_error_invalid_length",
					SeverityType.ERROR);

		}
		
		// Runs on every path except the invalid-character return, which posts its message directly
		// to the faces context.
		UIMessageUtils.readMessagesFromUserContext(reportCatalogPL.getUserContext());

		return userContext.isSuccess() ? "success"
				: "failure";
	}

	/** Save new report and open for editing (details filter) */
	public String saveNewAndEdit() {
		String result = saveNew();
		if ("failure".equalsIgnoreCase(result))
			return "failure";
		BBDetailsFilter bbDetailsFilter = (BBDetailsFilter) FacesUtils
				.getManagedBean("BBDetailsFilter");
		// Marks the details filter as opened through save-as before the next page shows it.
		bbDetailsFilter.setSaveAs(true);
		return reportCatalogPL.getUserContext().isSuccess() ? "success"
				: "failure";
	}

	public String cancelNew() {

		bbCurrentReport.clean();
		
		return "success";
	}

	// The valid range is 1 to 76 characters after the trim done in setNewReportName, so a name of
	// only spaces trims to length 0 and fails.
	private boolean isValidReportNameLength() {
		boolean isValid = true;
		isValid = newReportName.length() > 0
				&& newReportName.length() <= getNewReportNameMaxLength();
		return isValid;
	}

	private void copyReportSpec() {
		// The current report is cleared first and stays cleared if the copy yields no positive id;
		// the selected ids are strings on the catalog bean and must parse as ints, or
		// NumberFormatException is thrown.
		bbCurrentReport.clean();
		int reportId = Integer.parseInt(bbReportCatalog.getSelectedReportId());
		int catalogId = Integer.parseInt(bbReportCatalog.getSelectedCatalogId());
		UserContext userContext = reportCatalogPL.getUserContext();
		int newReportId = reportCatalogPL.copyReportSpec(reportId, catalogId,
				newReportName, userContext);
		if (newReportId > 0) { // set new report as current
			bbCurrentReport.setReportId(newReportId);
			bbCurrentReport.loadValues(newReportId);
		}
	}

	public String getNewReportName() {

		UserContext userContext = reportCatalogPL.getUserContext();


		// The suggestion for the current report is fetched lazily and kept until clean() or the
		// setter replaces it.
		if (newReportName == null) {
			newReportName = reportCatalogPL.getNewReportName(
					bbCurrentReport.getReportId(), userContext);
		}
		
		return newReportName;

	}

	public void setNewReportName(String newReportName) {
		// Trimmed so that surrounding spaces do not count toward the length limit.
		this.newReportName = newReportName.trim();
	}

	public int getNewReportNameMaxLength() {
		return RPT_NAME_MAXLEN;
	}

}
