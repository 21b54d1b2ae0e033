package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;
import com.welrizo.reporting.reporter.common.dto.DisplayItemDTO;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnDTO;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * 
 * This class wraps and encapsulates access to the ReportCatalogPL class that
 * calls the business logic. This is a tree controller class.
 * 
 */
@ViewMappings(value = { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/report_catalog.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/save_as_new_report.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBReportCatalog extends BaseTreeBB<ReportTreeNode> implements Cleanable {
	// Not used by the code shown in this class.
	private static Logger logger = Logger.getLogger(BBReportCatalog.class);

	// Rebuilt from scratch on every getTreeData call and cleared by clean(), so it never holds
	// state between requests.
	private TreeNode treeData;
	private ReportCatalogPL reportCatalogPL = null;
	private String selectedReportId, selectedReportName, selectedReportDesc;
	private String selectedFavReportId;
	private String selectedCatalogId;
	// When true, createTreeNode keeps only reports flagged as favorites. The default false shows
	// every report in each catalog.
	private boolean showOnlyFavorites = false;
	// Set from the page and read by favorite() to choose between add and remove. It is separate
	// from the per-report flag read in createTreeNode.
	private boolean isFavorite = false;
	private boolean errorMessage = false;

	private ReportJobsPL reportJobsPL;

	private UIData uiDataBinding;

	/*
	 * Constructor and Initialization-related methods
	 */

	BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");

	public void setReportJobsPL(ReportJobsPL reportJobsPL) {
		logger.info("Injected ReportJobsPL" + reportJobsPL);
		this.reportJobsPL = reportJobsPL;
	}

	public void setReportCatalogPL(ReportCatalogPL ReportCatalogPL) {
		this.reportCatalogPL = ReportCatalogPL;
	}

	public ReportCatalogPL getReportCatalogPL() {
		return this.reportCatalogPL;
	}

	@Override
	public TreeModel getTreeDataModel() {
		// The path is expanded on every request for the model, so the first catalog is reopened
		// each time even if the user collapsed it.
		TreeModel tm = super.getTreeDataModel();

		// Expand the root node's first child programmatically.
		TreeState ts = tm.getTreeState();
		// "0:0" addresses the root's first child, which is the first catalog node added by
		// getTreeData.
		String[] tmp = tm.getPathInformation("0:0");
		ts.expandPath(tmp);

		return tm;
	}

	/**
	 * This method adds the tree nodes to the tree model.
	 * 
	 * @return tree - tree node used to build tree model.
	 */

	public TreeNode getTreeData() {
		// Must have a root tree node
		ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportCatalog", "None", false, false, "None", "None");
		// The "None" values mark the root as a placeholder, not a real catalog.
		treeData = new TreeNodeWithDM("rootNode", "ReportCatalog", "None", false, rootNode);

		// Build a list of available report catalogs and add a tree node for each.
		Collection<ReportCatalogDTO> catalogList = getCatalogNames();
		// A null list means the backend call failed and an error message is already queued. The
		// tree is then just the root.
		if (catalogList != null) {
			for (ReportCatalogDTO catalog : catalogList) {
				TreeNode catalogNode = createTreeNode(catalog);
				// Nested catalogs come back as null and are left out, so only top-level catalogs
				// appear under the root.
				if (catalogNode != null) {
					treeData.getChildren().add(catalogNode);
				}
			}
		}

		return treeData;
	}

	/*
	 * Tree Implementation - Utility Method
	 */

	/**
	 * This method returns a properly formatted tree node from a ReportCatalogDTO
	 * pojo.
	 * 
	 * @param element
	 *            ReportCatalogDTO object containing list of reports
	 * @return tree - tree node for insertion into tree model.
	 */
	private TreeNode createTreeNode(ReportCatalogDTO element) {

		// An element with a parent is not a top-level catalog and gets no node of its own.
		boolean isLeaf = (element.getParent() == null) ? false : true;

		// If the given element is not the actual Report Catalog
		// (i.e. extra processing required)
		if (isLeaf) {
			return null;
		} else { // The element is actually a report catalog (the root node)
			
			// Initialize all top-level tree node elements
			String catalogId = Integer.toString(element.getId());
			String catalogName = element.getName();
			// Facet name for the parent
			String catalogFacetName = "parent";
			// Empty for catalog node
			String catalogDesc = "None";
			// Empty for catalog node
			String catalogShortDesc = "None";

			ReportTreeNode catalogNode = new ReportTreeNode(catalogFacetName, catalogName, catalogId, false, false,
					catalogDesc, catalogShortDesc);
			TreeNode treeCatalogData = new TreeNodeWithDM(catalogFacetName, catalogName, catalogId, false, catalogNode);

			// Initialize all lower-level tree node elements
			TreeNode treeReportData = null;
			TreeNode treeFavoriteData = null;
			TreeNode treeData = null;

			String reportFacetName = "child";
			ReportTreeNode reportNode;

			// Add the report specs to the tree
			for (SelectableItem report : element.getReportSpecList()) {
				
				// Initialize the report specs (for additional hidden fields in the tree)
				String reportName = report.getName();
				String reportDesc = report.getDescription();
				String reportShortDesc = report.getShortDescription();
				String reportId = Integer.toString(report.getId());
				// Each report node records its owning catalog's id, so a selected report can be
				// tied back to its catalog.
				String parentId = Integer.toString(element.getId());
				// This is the per-report flag from the DTO, and it shadows the field. With
				// showOnlyFavorites on, reports where it is false are dropped.
				boolean isFavorite = report.getIsFavorite();
				boolean isReadOnly = report.isReadOnly();
				boolean isSaveAs = report.isSaveAs();
				boolean isEditable = report.isEditable();

				// Add to Display Favorites List & Tree 

				if ((showOnlyFavorites) && (isFavorite)) {
					
					// Add report to current tree for processing report
					reportNode = new ReportTreeNode(reportFacetName, reportName, reportId, true, false, reportDesc,
							reportShortDesc, parentId, isFavorite, isReadOnly, isSaveAs, isEditable);
					// The tree node's identifier is the report description. The numeric report id
					// travels only inside the wrapped ReportTreeNode.
					treeFavoriteData = new TreeNodeWithDM(reportFacetName, reportName, reportDesc, true, reportNode);
					
					// Add to the tree for display
					treeCatalogData.getChildren().add(treeFavoriteData);

				} else if (showOnlyFavorites == false) {
					
					// Add report to current tree for processing report
					reportNode = new ReportTreeNode(reportFacetName, reportName, reportId, true, false, reportDesc,
							reportShortDesc, parentId, isFavorite, isReadOnly, isSaveAs, isEditable);
					treeReportData = new TreeNodeWithDM(reportFacetName, reportName, reportDesc, true, reportNode);
					
					// Add to the tree for display
					treeCatalogData.getChildren().add(treeReportData);

				}
			}
			// The catalog node is returned even with no children, for example when favorites mode
			// matches nothing.
			return treeCatalogData;
		}
	}

	// *************************************
	// * Custom Cleanable Implementation *
	// *************************************

	public void clean(Set<Cleanable> queue, String view) {
		// State is cleared only when moving to a view outside this bean's own views and module. A
		// null view leaves everything intact.
		if (null != view && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			this.clean();
		}
	}

	@Override
	public void clean() {

		// Base tree state is reset first, then this bean's selections.
		super.clean();

		treeData = null;
		selectedReportName = null;
		selectedReportDesc = null;
		selectedReportId = null;
		selectedFavReportId = null;
		selectedCatalogId = null;

	}

	/*
	 * Get and Set Methods
	 */

	public String getStrId() {
		// Failure messages are copied to the UI only after the id has been read from the returned
		// catalog.
		UserContext userContext = this.reportCatalogPL.getUserContext();
		ReportCatalogDTO theCatalog = reportCatalogPL.getSingleReportCatalog(userContext);
		String strID = null;
		int theId;
		theId = theCatalog.getId();
		strID = Integer.toString(theId);
		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
		return strID;
	}

	/**
	 * Action method for saving the state.
	 * 
	 * @return A string value.
	 */
	public String saveState() {
		// Always "success"; this method only drives navigation.
		return "success";
	}

	// ************************************************
	// * AJAX methods for getting and setting reports *
	// ************************************************

	// test method to run a report
	public String runReport() {
		int theReportId = Integer.parseInt(this.getSelectedReportId());
		ReportSpecDTO theReport = this.getReportSpec(theReportId);
		Collection<ReportColumnDTO> theColumns = theReport.getReportColumns();

		Iterator<ReportColumnDTO> cols = theColumns.iterator();
		while (cols.hasNext()) {
			ReportColumnDTO theCol = cols.next();
			@SuppressWarnings("unused")
			String tmp = theCol.getColumnTitle();
		}

		Calendar rightNow = Calendar.getInstance();
		// Date(1) is 1 ms after the epoch, so the range runs from effectively all history up to
		// now.
		Date startDate = new Date(1);
		Date endDate = (rightNow.getTime());
		// Asks for at most 20 rows.
		int topN = 20;
		List<ReportDataDTO> theList = getReportData(theReportId, startDate, endDate, topN);
		Iterator<ReportDataDTO> row = theList.iterator();
		while (row.hasNext()) {
			ReportDataDTO theRowData = row.next();
			// Field values in table
			@SuppressWarnings("unused")
			int numDimension = theRowData.getNumberOfDimensions();
			@SuppressWarnings("unused")
			int numMeasurements = theRowData.getNumberOfMeasurements();

			@SuppressWarnings("unused")
			String dimension_1 = theRowData.getDimension_1();
			@SuppressWarnings("unused")
			long measurement_1 = theRowData.getMeasurement_1();
		}
		return "Success";
	}

	/**
	 * Get data for a report.
	 * 
	 * @param theReportId
	 *            ID of the report to run.
	 * @param theStartDate
	 *            Start date of time for the report.
	 * @param theEndDate
	 *            End date of time for the report.
	 * @param topN
	 *            number of top rows to return.
	 * @return ReportData value list.
	 */
	public List<ReportDataDTO> getReportData(int theReportId, Date theStartDate, Date theEndDate, int topN) {
		List<ReportDataDTO> theList = null;
		UserContext userContext = reportCatalogPL.getUserContext();
		// The spec and the data share one user context, so messages from either call surface
		// together below.
		ReportSpecDTO reportSpecDTO = reportCatalogPL.getReportSpec(theReportId, userContext);

		theList = reportCatalogPL.getReportData(theReportId, theStartDate, theEndDate, topN, reportSpecDTO, userContext);
		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
		return theList;
	}

	/**
	 * Get list of reports for a current catalog.
	 * 
	 * @return Collection of reports belonging to a current catalog.
	 */
	public Collection<DisplayItemDTO> getReports() {
		List<DisplayItemDTO> theReports = new ArrayList<DisplayItemDTO>();

		Collection<ReportCatalogDTO> theCatalogList = reportCatalogPL.getReportCatalog(reportCatalogPL.getUserContext());
		// This checks isSuccess rather than isFailed. On failure it returns null, not an empty
		// list, so callers must handle null.
		if (!reportCatalogPL.getUserContext().isSuccess()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "report_cannot_connect", null, null);
			return null;
		}

		Iterator<ReportCatalogDTO> cat = theCatalogList.iterator();
		while (cat.hasNext()) {
			ReportCatalogDTO theCat = cat.next();
			// Reports from all catalogs are flattened into one list, in catalog order.
			List<DisplayItemDTO> reports = theCat.getReportSpecList();
			Iterator<DisplayItemDTO> rep = reports.iterator();
			while (rep.hasNext()) {
				DisplayItemDTO theReport = rep.next();
				theReports.add(theReport);
			}
		}
		return theReports;
	}

	/**
	 * Get list of catalog DTO for the report catalogs.
	 * 
	 * @return List of report catalogs.
	 */
	public Collection<ReportCatalogDTO> getCatalogNames() {
		UserContext userContext = this.reportCatalogPL.getUserContext();
		Collection<ReportCatalogDTO> theCatalogList = reportCatalogPL.getReportCatalog(userContext);
		// Returns null after queuing "report_cannot_connect"; getTreeData relies on that null.
		if (!userContext.isSuccess()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "report_cannot_connect", null, null);
			return null;
		}
		return theCatalogList;
	}

	// The argument is ignored. The list is always read fresh from reportCatalogPL.
	public void setCatalogNames(Collection<ReportCatalogDTO> theCatalogList) {
		// do nothing
	}

	public ReportSpecDTO getReportSpec(int theReportId) {
		UserContext userContext = this.reportCatalogPL.getUserContext();
		ReportSpecDTO theReport = reportCatalogPL.getReportSpec(theReportId, userContext);
		if (userContext.isFailed()) {

			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
		return theReport;
	}

	/**
	 * This provides the getter for the UIData binding used in this page.
	 * 
	 * @return UIData instance.
	 */
	public UIData getUiDataBinding() {
		return uiDataBinding;
	}

	/**
	 * This provides the setter for the UIData binding used in this page.
	 */
	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}

	/*
	 * Event Handlers - Report Wizard
	 */

	/**
	 * 
	 * It loads the report spec for a current report object.
	 * 
	 * @return A string triggers navigation rule to the wizard edit page.
	 */
	public String runWizard() {
		// The current report is cleared before being filled, so no field from a previously
		// selected report survives.
		this.bbCurrentReport.clean();
		// Throws NumberFormatException if no report is selected or the id is not numeric.
		int theReportId = Integer.parseInt(this.getSelectedReportId());
		ReportSpecDTO reportSpecDTO = getReportSpec(theReportId);
		this.bbCurrentReport.setReportName(reportSpecDTO.getName());
		this.bbCurrentReport.setReportTitle(reportSpecDTO.getReportTitle());
		this.bbCurrentReport.setReportSpec(reportSpecDTO);
		this.bbCurrentReport.setReportId(theReportId);
		return "success";
	}

	/**
	 * 
	 * This method runs a favorite report within the managed bean, BBCurrentReport.
	 * 
	 * @return A string triggers navigation rule to the wizard edit page.
	 */
	public String runFavorite() {
		this.bbCurrentReport.clean();
		// Uses the favorites selection, not selectedReportId.
		int theReportId = Integer.parseInt(this.getSelectedFavReportId());
		this.bbCurrentReport.setReportId(theReportId);
		return "success";
	}

	/**
	 * This action method resets the state of the current report and sends
	 * control to the report wizard.
	 * 
	 * @return A string triggers navigation rule to the wizard edit page.
	 */
	public String newReport() {
		this.bbCurrentReport.clean();
		return "success";
	}

	/**
	 * This action method resets the state of the current report and sets it to
	 * the selected report.
	 * 
	 * @return A string triggers navigation rule.
	 */
	public String modifyReport() {
		// this method sets the current report spec to be equal to the selected
		// report, and resets it so the current report can be modified and saved
		this.bbCurrentReport.clean();

		int theReportId = Integer.parseInt(this.getSelectedReportId());
		this.bbCurrentReport.setReportId(theReportId);
		return "success";
	}

	/*
	 * Selected Report Helpers
	 */

	/**
	 * This method returns the selected report ID.
	 * 
	 * @return A string value.
	 */
	public String getSelectedReportId() {
		return selectedReportId;
	}

	/**
	 * This method sets the selected report ID.
	 * 
	 * @param selectedReportId
	 *            ID of the selected report.
	 */
	public void setSelectedReportId(String selectedReportId) {
		this.selectedReportId = selectedReportId;
		// The field is assigned before parsing. A null or non-numeric id still gets stored, then
		// throws before the current report is updated.
		int currentReportId = Integer.parseInt(this.selectedReportId);
		this.bbCurrentReport.setReportId(currentReportId);
	}

	/**
	 * This method returns the selected report name.
	 * 
	 * @return A string value.
	 */
	public String getSelectedReportName() {
		return selectedReportName;
	}

	/**
	 * This method sets the selected report name.
	 * 
	 * @param selectedReportName
	 *            Name of the selected report.
	 */
	public void setSelectedReportName(String selectedReportName) {
		this.selectedReportName = selectedReportName;
		String currentReportTitle = this.selectedReportName;
		// Keeps the current report's name in step with the selection.
		this.bbCurrentReport.setReportName(currentReportTitle);

	}

	public String getSelectedReportDesc() {
		return selectedReportDesc;
	}


	public void setSelectedReportDesc(String selectedReportDesc) {
		this.selectedReportDesc = selectedReportDesc;
		String currentReportDesc = this.selectedReportDesc;
		// Keeps the current report's description in step with the selection.
		this.bbCurrentReport.setReportDescription(currentReportDesc);
	}

	/*
	 * Favorites Management
	 */

	/**
	 * This method returns a list of favorite reports.
	 * 
	 * @return Collection of report spec DTO corresponding to the favorite
	 *         reports.
	 */
	public Collection<ReportSpecDTO> getFavoriteReports() {
		UserContext userContext = reportCatalogPL.getUserContext();
		Collection<ReportSpecDTO> theFavList = reportCatalogPL.getFavoriteReports(userContext);
		if (userContext.isFailed()) {

			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
		return theFavList;
	}

	/**
	 * If the given report is a favorite, it removes the report from the maintained
	 * favorite reports list, otherwise it adds it to the maintained favorite report
	 * list.
	 */
	public void favorite() {
		// The toggle trusts the isFavorite flag posted by the page; it does not re-read the
		// backend.
		if (getIsFavorite()) {
			removeFavoriteReport();
		} else {
			addToFavoriteReport();
		}
	}

	/**
	 * This method adds the current report to the user's favorite reports list.
	 */
	public void addToFavoriteReport() {
		int favReportId = Integer.parseInt(this.getSelectedReportId());
		UserContext userContext = reportCatalogPL.getUserContext();
		reportCatalogPL.setFavoriteReportSpec(favReportId, userContext);

		if (userContext.isFailed()) {

			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}

	}

	/**
	 * This method removes the selected report from the user's favorite reports
	 * list.
	 */
	public void removeFavoriteReport() {
		int favReportId = Integer.parseInt(this.getSelectedReportId());
		UserContext userContext = reportCatalogPL.getUserContext();
		reportCatalogPL.removeFavoriteReportSpec(favReportId, userContext);

		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
	}

	/**
	 * This method returns the selected favorite report ID.
	 * 
	 * @return A string value.
	 */
	public String getSelectedFavReportId() {
		return selectedFavReportId;
	}

	/**
	 * This method sets the selected favorite report ID.
	 * 
	 * @param selectedFavReportId
	 *            string value of the selected favorite report.
	 */
	public void setSelectedFavReportId(String selectedFavReportId) {
		this.selectedFavReportId = selectedFavReportId;
	}

	/**
	 * 
	 * This method edits a report wizard.
	 * 
	 * @return A string triggers navigation rule to the wizard edit page.
	 */
	public String editReportWizard() {

		// An empty string means connected with matching versions. Any other text blocks the
		// wizard.
		String testDb = this.getErrorMessage();
		if (testDb.equalsIgnoreCase("")) {
			UserContext userContext = reportCatalogPL.getUserContext();
			// Stale messages are cleared before loading, so they do not show on the wizard page.
			userContext.clearMessages();
			this.bbCurrentReport.clean();
			int reportId = Integer.parseInt(this.getSelectedReportId());
			this.bbCurrentReport.loadValues(reportId);

			return "success";
		}
		// The empty outcome keeps the user on the current page.
		return "";
	}

	/**
	 * When save as new report is clicked, this method is called to open save as new
	 * report panel.
	 * 
	 * @return A string triggers navigation rule to the "Save As A New Report" panel
	 */
	public String goToSaveAsNewReportPage() {
		return "success";
	}

	/**
	 * This method performs the delete report spec operation based on parameters of
	 * currently selected report.
	 */
	public void deleteReportSpec() {
		// The current report is cleared first, so it cannot still refer to the deleted spec. Both
		// selected ids must be numeric.
		this.bbCurrentReport.clean();
		int reportId = Integer.parseInt(this.getSelectedReportId());
		int catalogId = Integer.parseInt(this.getSelectedCatalogId());
		UserContext userContext = reportCatalogPL.getUserContext();
		reportCatalogPL.deleteReportSpec(reportId, catalogId, userContext);

		if (userContext.isFailed()) {
			for (Message message : userContext.getMessages()) {
				UIMessageUtils.addMessage(message);
			}
		}
	}

	/*
	 * Schedule Report Rules
	 */

	/**
	 * This method returns success or failure to be used in the navigation rules.
	 * The failure is used if we cannot connect to the DB. The success value returns
	 * a string used to get to the next page request.
	 * 
	 * @return String that gets called as the success variable in the navigation
	 *         rules.
	 */
	public String scheduleReportsWizard() {
		String nextPage = "success";
		boolean isDbConnection = true;
		// Throwable is caught, so errors as well as exceptions count as no connection.
		try {
			// dbPing may throw when the database cannot be reached
			isDbConnection = reportJobsPL.dbPing();
			if (isDbConnection == true) {
				this.bbCurrentReport.clean();
				@SuppressWarnings("unused")
				int rubberDuck = this.bbCurrentReport.getReportId();
			}
		} catch (Throwable e) {
			logger.error("Failed to connect to database", e);
			isDbConnection = false;
			nextPage = "failure";
		} finally {

			// Runs whether dbPing returned false or threw. Both paths end in "failure" with
			// exactly one connection message.
			if (isDbConnection == false) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "report_cannot_connect", null, null);
				nextPage = "failure";
			}
		}
		return nextPage;
	}

	/*
	 * Getters and setters for the other Catalog data members.
	 */
	public String getSelectedCatalogId() {
		return selectedCatalogId;
	}

	public void setSelectedCatalogId(String selectedCatalogId) {
		this.selectedCatalogId = selectedCatalogId;
	}

	public boolean isShowOnlyFavorites() {
		return showOnlyFavorites;
	}

	public void setShowOnlyFavorites(boolean showOnlyFavorites) {
		this.showOnlyFavorites = showOnlyFavorites;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getErrorMessage() {
		// Later checks override earlier ones. A version mismatch message replaces the generic
		// presentation error.
		String bConnected = "";
		UserContext userContext = this.reportCatalogPL.getUserContext();
		try {
			reportCatalogPL.getDBVersion(userContext);
			if (userContext.isFailed()) {
				bConnected = Localizer.getMessage("report_presentation_error");
			}
			if (CurrentEsgFactory.isHaveDbVersionError()) {
				String dbVersion = (String) CurrentEsgFactory.getAttribute("DB_VERSION");
				String managerVersion = (String) CurrentEsgFactory.getAttribute("MANAGER_VERSION");
				Map<String, Object> parms = new HashMap<String, Object>();
				// Keys "0" and "1" fill the localized message's placeholders: manager version
				// first, database version second.
				parms.put("1", dbVersion);
				parms.put("0", managerVersion);
				bConnected = Localizer.getMessage("report_bad_version_equal", parms);
			}
		} catch (Exception e) {
			// Any exception becomes the generic presentation error, so callers see text instead of
			// an exception.
			bConnected = Localizer.getMessage("report_presentation_error");
		}
		return bConnected;
	}

	// The value is ignored; getErrorMessage always recomputes it.
	public void setErrorMessage(String isError) {

	}
}
