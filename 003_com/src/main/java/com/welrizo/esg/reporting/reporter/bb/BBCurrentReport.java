package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportTypeEnum;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the report being edited by the filter wizard. Spec and filter are fetched lazily through
 * the report catalog facade and cached against reportId. Facade failures are shown as UI messages
 * instead of being thrown.
 */
public class BBCurrentReport {

	/** Report Identifier */
	private int reportId = 0;

	/** Report title */
	private String reportTitle = null;

	/** Report descrption */
	private String reportDescription = null;

	/** The report specification. */
	private ReportSpecDTO reportSpec = null;

	/** The catalog name. */
	private String catalogName = null;

	/** Favorite report. */
	private boolean isFavorite = false;

	/** topN true/false flag. */
	private boolean isTopN = false;

	/** Number of records to display if report is TopN */
	private int topNValue = 0;
	
	private Set<Integer> types = null;

	/** The report name. */
	private String reportName = null;

	private String logoFileName = "";
	private Date startDate;
	private Date endDate;
	
	private String fileFormatSelection;
	public String getFileFormatSelection() {
		return fileFormatSelection;
	}

	public void setFileFormatSelection(String fileFormatSelection) {
		this.fileFormatSelection = fileFormatSelection;
	}

	public Set<Integer> getTypes() {
		return types;
	}

	public void setTypes(Set<Integer> types) {
		this.types = types;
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

	private Map<DimensionEnum, Collection<Integer>> selectionMap = new HashMap<DimensionEnum, Collection<Integer>>();

	private Map<DimensionEnum, Collection<?>> newSelectionMap = new HashMap<DimensionEnum, Collection<?>>();

	private Map<DimensionEnum, Collection<Integer>> selectionRecipientMap = new HashMap<DimensionEnum, Collection<Integer>>();

	/** The client-side facade for the page. */
	private ReportCatalogPL reportCatalogPL = null;

	/** The report filter. */
	private ReportFilterDTO reportFilter = null;

	/** A flag for cleanable use (only the whole report filter wizard can use it) **/
	public static final String CLEANABLE_REPORT_FILTER_WIZARD = "CLEANABLE_REPORT_FILTER_WIZARD";
	

	public void	clean(){
		
		reportId = 0;
		reportTitle = null;
		reportDescription = null;
		reportSpec = null;
		catalogName = null;
		isFavorite = false;
		isTopN = false;
		topNValue = 0;
		reportName = null;
		logoFileName = "";
		// The maps are replaced rather than cleared, so a map handed out earlier by a getter keeps
		// its old contents.
		selectionMap = new HashMap<DimensionEnum, Collection<Integer>>();
		selectionRecipientMap = new HashMap<DimensionEnum, Collection<Integer>>();
		newSelectionMap = new HashMap<DimensionEnum, Collection<?>>();
		reportFilter = null;
		startDate =  null;
		endDate = null;
		types = null;
	}
	
	/**
	 * Setter for report catalog PL. Injected
	 * 
	 * @param ReportCatalogPL
	 */
	public void setReportCatalogPL(
			final ReportCatalogPL ReportCatalogPL) {
		this.reportCatalogPL = ReportCatalogPL;
	}

	/**
	 * Return the value of client-side facade for the page.
	 * 
	 * @return the value of client-side facade for the page.
	 */
	public ReportCatalogPL getReportCatalogPL() {
		return this.reportCatalogPL;
	}

	/**
	 * Returns a hash code value for the object. This method is supported for
	 * the benefit of hash tables such as those provided by HashMap.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Identity rests only on reportId. For example, id 5 hashes to 31 * 1 + 5 = 36, and any
		// two instances with id 5 are equal whatever else they hold.
		result = prime * result + this.reportId;
		return result;
	}

	/**
	 * Determine if an object is equal to this object.
	 * 
	 * @param obj
	 *            - the reference object with which to compare.
	 * @return true if this object is the same as the obj argument; false
	 *         otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final BBCurrentReport other = (BBCurrentReport) obj;
		if (this.reportId != other.reportId)
			return false;
		return true;
	}

	/**
	 * Get the value of report identifier.
	 * 
	 * @return the value of report identifier.
	 */
	public int getReportId() {
		return this.reportId;
	}

	/**
	 * Set the specified value the reportId the report identifier.
	 * 
	 * @param reportId
	 *            the report identifier.
	 */
	public void setReportId(final int reportId) {
		this.reportId = reportId;
	}

	/**
	 * Get the value of report title.
	 * 
	 * @return the value of report title.
	 */
	public String getReportTitle() {
		return this.reportTitle;
	}

	/**
	 * Set the specified value the reportTitle the report title.
	 * 
	 * @param reportTitle
	 *            the report title.
	 */
	public void setReportTitle(final String reportTitle) {
		this.reportTitle = reportTitle;
	}

	/**
	 * Get the value of report description.
	 * 
	 * @return the value of report description.
	 */
	public String getReportDescription() {
		return this.reportDescription;
	}

	/**
	 * Set the specified value the reportDescription the report description.
	 * 
	 * @param reportDescription
	 *            the report description.
	 */
	public void setReportDescription(final String reportDescription) {
		this.reportDescription = reportDescription;
	}

	/**
	 * Get favorite report.
	 * 
	 * @return the favorite report.
	 */
	public boolean isFavorite() {
		return this.isFavorite;
	}

	/**
	 * Set the specified value the isFavorite the favorite report.
	 * 
	 * @param isFavorite
	 *            favorite report.
	 */
	public void setFavorite(final boolean isFavorite) {
		this.isFavorite = isFavorite;
		// Turning the flag on saves the report as a favorite straight away. Turning it off makes
		// no remote call here. loadValues goes through this setter, so loading a favorite report
		// sends the favorite call again.
		if (this.isFavorite) {
			saveAsFavorite();
		}
	}
	
	/**
	 * Save as a favorite report.
	 */
	public void saveAsFavorite() {
		int favReportId = this.reportId;
		
		UserContext userContext = reportCatalogPL.getUserContext();
		reportCatalogPL.setFavoriteReportSpec(favReportId, userContext);

		if(userContext.isFailed()){
			for(Message message: userContext.getMessages()){
				UIMessageUtils.addMessage(message);
			}
		}
	}

	
	/**
	 * Get top N report.
	 * 
	 * @return top N report.
	 */
	public boolean isTopN() {
		return this.isTopN;
	}

	/**
	 * Set the specified value the isTopN report.
	 * 
	 * @param isTopN
	 *            top N report.
	 */
	public void setTopN(final boolean isTopN) {
		this.isTopN = isTopN;
	}

	/**
	 * Get the report filter.
	 */
	public ReportFilterDTO getReportFilter() {
		
		// check whether report filter exists, and whether it corresponds to the current reportId
		if (this.reportFilter == null || this.reportFilter.getId() != this.getReportId()) {
			UserContext userContext = reportCatalogPL.getUserContext();
			this.reportFilter = reportCatalogPL.getReportFilter(this.getReportId(), userContext);
			this.reportFilter.setId(this.getReportId());
			
			if(userContext.isFailed()){
				for(Message message: userContext.getMessages()){
					UIMessageUtils.addMessage(message);
				}
			}
		}
		return reportFilter;
	}

	/**
	 * Set the report filter.
	 * 
	 * @param reportFilter
	 */
	public void setReportFilter(ReportFilterDTO reportFilter) {
		this.reportFilter = reportFilter;
	}

	/**
	 * @return the selectionMap
	 */
	public Map<DimensionEnum, Collection<Integer>> getSelectionMap() {
		return this.selectionMap;
	}

	/**
	 * @param selectionMap
	 *            the selectionMap to set
	 */
	public void setSelectionMap(
			Map<DimensionEnum, Collection<Integer>> selectionMap) {
		this.selectionMap = selectionMap;
	}

	/**
	 * @return the selectionRecipientMap
	 */
	public Map<DimensionEnum, Collection<Integer>> getSelectionRecipientMap() {
		return this.selectionRecipientMap;
	}

	/**
	 * @param selectionRecipientMap
	 *            the selectionRecipientMap to set
	 */
	public void setSelectionRecipientMap(
			Map<DimensionEnum, Collection<Integer>> selectionRecipientMap) {
		this.selectionRecipientMap = selectionRecipientMap;
	}

	/**
	 * Set the dimensions state.
	 * 
	 * @param dimEnum
	 * @param idList
	 */

	public void setDimensionSelections(DimensionEnum dimEnum,
			Collection<Integer> idList) {

		selectionMap.get(dimEnum);
		this.selectionMap.put(dimEnum, idList);

	}
	
	public void setRecipientDimensionSelections(DimensionEnum dimEnum,
			Collection<Integer> idList) {

		selectionRecipientMap.get(dimEnum);
		this.selectionRecipientMap.put(dimEnum, idList);

	}
	
	public void setNewDimensionSelections(DimensionEnum dimEnum,
			Collection<?> idList) {

		this.newSelectionMap.put(dimEnum, idList);

	}

	/**
	 * Save all modified report filter information.
	 */
	@SuppressWarnings("unchecked")
	public void saveFilters() {

		// Every pending dimension selection is merged into the filter before it is persisted. The
		// map is not emptied afterwards, so the same entries are applied again on the next save.
		// With no entries, the fetched filter is saved unchanged.
		Iterator it = newSelectionMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			DimensionEnum dim = (DimensionEnum) pairs.getKey();
			Collection<?> idList = (Collection<?>) pairs.getValue();
			ReportFilterDTO theFilter = getReportFilter();
			if (theFilter != null) {
				theFilter.setNewDimensionSelectionState(dim, idList);
			}
		}
		this.reportFilter = getReportFilter();
		
		UserContext userContext = reportCatalogPL.getUserContext();
		reportCatalogPL.setReportFilter(this.getReportId(), reportFilter, userContext);

		if(userContext.isFailed()){
			for(Message message: userContext.getMessages()){
				UIMessageUtils.addMessage(message);
			}
		}

	}

	/**
	 * Save/modify a report specification.
	 */
	public void saveReportSpecification() {
		ReportSpecDTO theReport = this.getReportSpec();

		ReportTypeEnum rType = theReport.getReportType();
		// The TopN flag is derived from the report type and overrides any earlier value. It must
		// be set before the check below, which decides whether the TopN count or 0 is sent.
		if (rType == ReportTypeEnum.TOPN_CHART_SUMMARY) {
			this.setTopN(true);
		} else {
			this.setTopN(false);
		}

		theReport.setReportTitle(this.getReportTitle());
		theReport.setName(this.getReportName());
		theReport.setDescription(this.getReportDescription());
		theReport.setCatalogName(this.getCatalogName());
		theReport.setFav(this.isFavorite());
		theReport.setLogoFileName(this.getLogoFileName());
		theReport.setTypes(this.getTypes());
		if (this.isTopN()) {
			theReport.setTopN(this.getTopNValue());
		} else {
			theReport.setTopN(0);
		}

		UserContext userContext = reportCatalogPL.getUserContext();
		reportCatalogPL.setReportSpec(theReport, userContext);

		if(userContext.isFailed()){
			for(Message message: userContext.getMessages()){
				UIMessageUtils.addMessage(message);
			}
		}

	}

	/**
	 * Save modified report
	 */
	public void saveModifiedReport() {
		// The specification is saved before the filters.
		this.saveReportSpecification();
		this.saveFilters();
	}

	/**
	 * Get the report specification.
	 */
	public ReportSpecDTO getReportSpec() {
		// check whether report spec exists, and whether it corresponds to the current reportId
		if (this.reportSpec == null || this.reportSpec.getId() != this.getReportId()) {
			UserContext userContext = reportCatalogPL.getUserContext();
			this.reportSpec = reportCatalogPL.getReportSpec(this.getReportId(), userContext);

			if(userContext.isFailed()){
				for(Message message: userContext.getMessages()){
					UIMessageUtils.addMessage(message);
				}
			}
		}
		return reportSpec;
	}

	/**
	 * Set the report specification.
	 * 
	 * @param reportSpec
	 *            the report specification.
	 */
	public void setReportSpec(ReportSpecDTO reportSpec) {
		this.reportSpec = reportSpec;
	}

	/**
	 * Get the catalog name.
	 * 
	 * @return the catalog name.
	 */
	public String getCatalogName() {
		return this.catalogName;
	}

	/**
	 * Set the catalog name.
	 * 
	 * @param catalogName
	 *            the catalog name.
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	/**
	 * Get the number if records to keep
	 * 
	 * @return int
	 */
	public int getTopNValue() {
		// Zero means "not set", and the count is then taken from the report spec. A spec whose
		// TopN is 0 is fetched again on each call.
		if (topNValue == 0) {
			this.topNValue = this.getReportSpec().getTopN();
		}
		return this.topNValue;
	}

	/**
	 * Set the number if records to keep
	 * 
	 * @param topNValue
	 */
	public void setTopNValue(final int topNValue) {
		this.topNValue = topNValue;
	}

	/**
	 * getLogoFileName
	 * 
	 * @return String
	 */
	public String getLogoFileName() {
		return this.logoFileName;
	}

	public void setLogoFileName(String logoFileName) {
		this.logoFileName = logoFileName;
	}

	/**
	 * Load values from DB to the form bean
	 */
	public void loadValues(int reportId) {

		// set report Id
		this.setReportId(reportId);

		// set report's specification
		ReportSpecDTO theReport = this.getReportSpec();

		this.setCatalogName(theReport.getCatalogName());
		this.setFavorite(theReport.isFav());
		this.setReportDescription(theReport.getDescription());
		this.setReportName(theReport.getName());
		this.setReportTitle(theReport.getReportTitle());
		this.setLogoFileName(theReport.getLogoFileName());
		// A positive TopN in the spec is what marks a report as TopN. Otherwise the count is reset
		// to 0.
		if (theReport.getTopN() > 0) {
			this.setTopN(true);
			this.setTopNValue(theReport.getTopN());
		} else {
			this.setTopN(false);
			this.setTopNValue(0);
		}
	}

	/**
	 * Return the reportName
	 * 
	 * @return String reportName
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * Set the reportName
	 * 
	 * @param reportName
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * Check if the report Name is unique
	 */
	public Boolean validateReportName(int theReportId, String theReportName) {

		return reportCatalogPL.validateReportName(theReportId,
				theReportName, reportCatalogPL.getUserContext());
	}

	/**
	 * @return the newSelectionMap
	 */
	public Map<DimensionEnum, Collection<?>> getNewSelectionMap() {
		return newSelectionMap;
	}

	/**
	 * @param newSelectionMap the newSelectionMap to set
	 */
	public void setNewSelectionMap(
			Map<DimensionEnum, Collection<?>> newSelectionMap) {
		this.newSelectionMap = newSelectionMap;
	}

}
