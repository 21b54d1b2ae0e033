/*
 * Backs the recipient tab of a report filter wizard: the user picks a recipient field, searches
 * it, and moves matching values from a source list into a target list that becomes the report's
 * recipient selection. The target list is seeded once from the current report's filter held by
 * BBCurrentReport. On any navigation out of the tab it is written back as new selections for the
 * recipient address or domain dimension. currentSearchDimension tracks the field of the latest
 * search and targetSearchDimension the field of the values in the target, and copying is allowed
 * only while they match or the target is empty. Two sentinel ids mark placeholder rows, one for a
 * search with no results and one for an empty target list.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.DimensionFilterDTO;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.SearchCriteriaDTO;
import com.welrizo.reporting.reporter.common.dto.SearchResultDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

/**
 * The view names given here are among the values clean(Set, String) branches on.
 */
@ViewMappings({
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/recipientGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/senderGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/policyType.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/protocolsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/actionsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
		@ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD") })
public class BBUserGroupsRecipientFilter extends BaseBB implements Cleanable {

	private String reportTitle = null;
	private ReportCatalogPL reportCatalogPL = null;
	private List<SelectItem> searchFieldList = null;
	// Holds the chosen field's id as text; search() parses it with Integer.parseInt, so it must be
	// numeric before a search runs.
	private String selectedSearchField = null;
	// Dimension of the latest search, and so of the rows in the source list; with
	// targetSearchDimension it decides whether copying is allowed.
	private DimensionEnum currentSearchDimension = DimensionEnum.NONE;
	// Dimension the target list's values belong to; it is NONE while the target is empty, and
	// nextUserGroupsFilter picks the dimension to write the ids into from it.
	private DimensionEnum targetSearchDimension = DimensionEnum.NONE;

	private List<SelectItem> searchSizeLimitList = null;
	// Kept as text because the option labels are padded with spaces; search() trims it before
	// parsing.
	private String searchSizeLimit = "100";

	private String searchTerm = "";
	// Results of the last search; a null service result leaves them unchanged, and getSourceItems
	// rebuilds the source list from them.
	private Collection<NestedSelectableItem> searchResults = null;

	private List<SelectItem> sourceItems = null;
	private List<String> sourceSelections = null;

	private List<SelectItem> targetItems = new ArrayList<SelectItem>();
	private List<String> targetSelections = null;

	// Report filter read from BBCurrentReport; null means the target list has not been loaded yet,
	// so loadInitialTargetList and getReportFilter use it as a once-only guard.
	private ReportFilterDTO theFilter = null;
	
	// Value of the placeholder row shown when a search finds nothing; copySourceToTarget skips it,
	// so it never reaches the target.
	private static final String NO_RESULTS_ID = "-1000";
	// Value of the placeholder row that getTargetItems adds to an empty target; it is stripped
	// before the ids are saved and whenever a real row joins it.
	private static final String REPORT_ON_ALL_ID = "-2000";
	
	
	// In the wizard views the bean only adds itself to the queue; the self and same-module views
	// leave it untouched; any other view resets it at once.
	public void clean(Set<Cleanable> queue, String view) {
		if (view.equals("CLEANABLE_REPORT_FILTER_WIZARD")) {
			queue.add(this);
		} else if (!(view.equals("CLEANABLE_VIEW_SELF"))
				&& !(view
						.equals("CLEANABLE_VIEW_SAME_MODULE"))) {
			clean();
		}
	}

	// Resets the per-report state to the field defaults; nulling theFilter makes the next access
	// reload the target list from the current report. reportCatalogPL and searchTerm are kept.
	public void clean() {
		reportTitle = null;
		searchFieldList = null;
		selectedSearchField = null;
		currentSearchDimension = DimensionEnum.NONE;
		targetSearchDimension = DimensionEnum.NONE;

		searchSizeLimitList = null;
		searchSizeLimit = "100";

		searchResults = null;

		sourceItems = null;
		sourceSelections = null;

		targetItems = new ArrayList<SelectItem>();
		targetSelections = null;
	
		theFilter = null;
		
	}
	
	public void setReportCatalogPL(ReportCatalogPL ReportCatalogPL) {
		this.reportCatalogPL = ReportCatalogPL;
	}

	public ReportCatalogPL getReportCatalogPL() {
		return this.reportCatalogPL;
	}

	// Going back saves nothing; the outcome is "saveAs" while the details bean is in save-as mode,
	// else "success".
	public String previousUserGroupsFilter() {
		BBDetailsFilter bbDetailsFilter = (BBDetailsFilter) FacesUtils.getManagedBean("BBDetailsFilter");
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
		return "success";
	}	
	
// pres layouts for navigation for this tab
	public String nextUserGroupsFilter() {
		// update report with the selection from this tab

		BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
			
		// Clean selections for all the Recipients in case of changing selection
		// from different field
        EnumSet<DimensionEnum> whoSet = DimensionEnum.getRecipientContainerDefinition();
        Iterator<DimensionEnum> whoIt = whoSet.iterator();
        while (whoIt.hasNext()) {
            DimensionEnum d = whoIt.next();
            bbCurrentReport.setDimensionSelections(d, null);
        }

        // Collects the target values as the ids to store; the placeholder row is removed first, so
        // it is never saved as a selection.
        Collection<String> targetIds = new ArrayList<String>();

        if (targetItems != null && targetItems.size() >= 1) {
            // Iterate through the list of items, and take out the one with
            // id -2000 (REPORT ON ALL ITEMS IN THE LIST),
            Iterator<SelectItem> it = targetItems.iterator();
            while (it.hasNext()) {
                SelectItem s = it.next();
                String itemId = (String) s.getValue();
                // Removing inside the loop works only because break ends the iteration at once;
                // going on would make the iterator throw ConcurrentModificationException.
                if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID)) {
                    targetItems.remove(s);
                    break;
                }
            }
        }
		
        if (targetItems != null) {
        	for (SelectItem t : targetItems) {
        		String tValue = (String)t.getValue();
        		targetIds.add(tValue);
        	}
        }
        // The ids are stored under targetSearchDimension, the dimension of the target list. The other
        // of address and domain is given an empty list.
        if (targetSearchDimension == DimensionEnum.RECIPIENT_ADDRESS) {
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.RECIPIENT_ADDRESS, targetIds);
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.RECIPIENT_DOMAIN, new ArrayList());
        } else if (targetSearchDimension == DimensionEnum.RECIPIENT_DOMAIN) {
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.RECIPIENT_DOMAIN, targetIds);
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.RECIPIENT_ADDRESS, new ArrayList());
        } else if (targetSearchDimension == DimensionEnum.NONE) {
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.RECIPIENT_DOMAIN, new ArrayList());
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.RECIPIENT_ADDRESS, new ArrayList());
        }
        // The saved selections are the same for both outcomes; only the navigation result differs.
        BBDetailsFilter bbDetailsFilter = (BBDetailsFilter) FacesUtils.getManagedBean("BBDetailsFilter");
		if (bbDetailsFilter.isSaveAs()) {
			return "saveAs";
		}
        return "success";
	}

	// Unlike the tab links below, this method and usersGroupsFilter return without writing the
	// target list back to the report.
	public String returnToPRMain() {
		return "success";
	}	
	
	public String usersGroupsFilter() {
		return "success";
	}	

	// Each tab link saves this tab's selection through nextUserGroupsFilter, so leaving by any tab
	// keeps the edits.
	public String detailsFilter() {
		return nextUserGroupsFilter();
	}	
	
	public String senderGroupsFilter() {
		return nextUserGroupsFilter();
	}	

	public String recipientGroupsFilter() {
		return nextUserGroupsFilter();
	}	
	
	public String policyTypeFilter() {
		return nextUserGroupsFilter();
	}
	
	public String confirmFilter() {
		return nextUserGroupsFilter();
	}

	public String categoryRiskClassesFilter() {
		return nextUserGroupsFilter();
	}

	public String protocolsFilter() {
		return nextUserGroupsFilter();
	}

	public String actionsFilter() {
		return nextUserGroupsFilter();
	}
	
	// Loads the target list on first use as a side effect, then returns the filter read from
	// BBCurrentReport.
	private ReportFilterDTO getReportFilter() {
		if (theFilter == null) {
            loadInitialTargetList();
		}
		return theFilter;
	}

	public List<SelectItem> getSearchFieldList() {
		if (searchFieldList == null) {
			searchFieldList = new ArrayList<SelectItem>();

			// Called only for its side effect: the target list and both dimensions are loaded
			// before the field list is first shown.
			getReportFilter();

            // Adds one option per recipient dimension; its value is the numeric id that search()
            // later turns back into the enum with getEnumById.
            EnumSet<DimensionEnum> theRecipientSet = DimensionEnum.getRecipientContainerDefinition();
            Iterator<DimensionEnum> recipientIt = theRecipientSet.iterator();
            while (recipientIt.hasNext()) {
                DimensionEnum recipient = recipientIt.next();
                searchFieldList.add(new SelectItem(recipient.getId(), recipient.getName()));
            }
		}
		return searchFieldList;
	}

	public void setSearchFieldList(List<SelectItem> searchFieldList) {
		this.searchFieldList = searchFieldList;
	}

	public List<SelectItem> getSearchSizeLimitList() {
		if (searchSizeLimitList == null) {
			searchSizeLimitList = new ArrayList<SelectItem>();
			// The labels are left-padded; search() trims the chosen value, so "  50" becomes 50.
			searchSizeLimitList.add(new SelectItem("  10"));
			searchSizeLimitList.add(new SelectItem("  50"));
			searchSizeLimitList.add(new SelectItem(" 100"));
			searchSizeLimitList.add(new SelectItem(" 500"));
		}
		return searchSizeLimitList;
	}

	public void setSearchSizeLimitList(List<SelectItem> searchSizeLimitList) {
		this.searchSizeLimitList = searchSizeLimitList;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	// Runs a search on the chosen recipient field and stores the results for the source list. An
	// unparsable or non-positive size limit returns "failure" before the service is called. Errors
	// on the user context are shown as UI messages but do not stop processing.
	public String search() {

		// Drops the old source list so that loadSourceItemsList builds a new one.
		setSourceItems(null);

		//search for the matching search term.
		int id = Integer.parseInt(selectedSearchField);
		DimensionEnum fieldDimension = DimensionEnum.getEnumById(id);

		// remember which field we searched on...
		setCurrentSearchDimension(fieldDimension);

		// --> which user we are.
		UserContext userContext = reportCatalogPL.getUserContext();

		SearchCriteriaDTO searchInfo = new SearchCriteriaDTO();
		
		
		// set the search dimension and the ESG field corresponding to it
		searchInfo.setSearchDimension(fieldDimension);
		searchInfo.setSearchFieldESG(fieldDimension);
		
		// The value -1 stays when parsing fails, so a bad limit falls into the failure branch; for
		// example " 500" trims to 500 and passes.
		int resultLimit = -1;
		try {
			resultLimit = Integer.parseInt(searchSizeLimit.trim());
		}
		catch(NumberFormatException e) {}
		if (resultLimit < 1) {
			return "failure";
		}
		searchInfo.setResultLimit(resultLimit);
		
			searchInfo.setSearchValue(getSearchTerm());
		
		// search
		SearchResultDTO searchResult = reportCatalogPL.search(searchInfo, userContext);

		if (userContext.isFailed()) {
			// show list of errors
		    Iterable<Message> messages = userContext.getMessages();
		    Iterator<Message>it = messages.iterator();
			while(it.hasNext()) {
				Message message = it.next();
				UIMessageUtils.addMessage(message);
			}
		}

		// search returned a result
		if (searchResult != null) {

			Collection<NestedSelectableItem> theResults = searchResult.getResults();

			// A null or empty result becomes a single placeholder row with NO_RESULTS_ID and a
			// localized no-results label, so the list shows a message instead of nothing.
			if (theResults == null || theResults.isEmpty()) {
				String noSearchResultsStr = Localizer.getMessage("user_group_search_no_results");
                Collection<NestedSelectableItem> injectList = new ArrayList<NestedSelectableItem>();

                injectList.add(new DimensionFilterDTO(DimensionEnum.NONE, NO_RESULTS_ID, noSearchResultsStr, "--not set--"));
                searchResults = injectList;
			}
			else {
				searchResults = theResults;
			}
		}   
		return "success";
	}

	public List<String> getSourceSelections() {
		return sourceSelections;
	}
	
	public void setSourceSelections(List<String> sourceSelections) {
		this.sourceSelections = sourceSelections;
	}

	// Rebuilds the source list from searchResults on every call and resets the source selections
	// to null, so each fetch starts with nothing selected.
	public List<SelectItem> getSourceItems() {

		loadSourceItemsList();

		clearSourceSelections();

		return sourceItems;
	}

	public void setSourceItems(List<SelectItem> sourceItems) {
		this.sourceItems = sourceItems;
	}

	public List<String> getTargetSelections() {
		return targetSelections;
	}

	public void setTargetSelections(List<String> targetSelections) {
		this.targetSelections = targetSelections;
	}

	// Seeds the list from the report on first use, then keeps it from ever being empty: an empty
	// list gets the REPORT_ON_ALL_ID row with a localized label.
	public List<SelectItem> getTargetItems() {

		loadInitialTargetList();
		if(targetItems.size() == 0)
		{
			String allSelectedStr = Localizer.getMessage("user_group_search_all_items_selected");
			SelectItem allSelectedItem = new SelectItem(REPORT_ON_ALL_ID, allSelectedStr);
			targetItems.add(allSelectedItem);
		}
		return targetItems;
	}

	public void setTargetItems(List<SelectItem> targetItems) {
		this.targetItems = targetItems;
	}


	
	
	// Copies the selected source rows into the target in selection order, and only while
	// getSourceMatchesTargetDimension is true. Rows already in the target, matched by value
	// ignoring case, are skipped, as is the no-results row. When the size check fails, an error
	// message is added and the loop stops, keeping the rows already copied.
	public void copySourceToTarget(ActionEvent actionEvent) {
		if (getSourceMatchesTargetDimension()) {
			int nItemsCopied = 0;
			for (String strId : getSourceSelections()) {
	
				if (strId.equalsIgnoreCase(NO_RESULTS_ID)) {
					continue;
				}
	
				SelectItem selectedSelectItem = null;
				// Maps the selected id back to its source row, comparing values ignoring case.
				Iterator<SelectItem> it = sourceItems.iterator();

				while (it.hasNext()) {
					SelectItem s = it.next();
					String sValue = (String)s.getValue();
					if (sValue.equalsIgnoreCase(strId)) {
						selectedSelectItem = s;
						break;
					}
				}
	
				if (selectedSelectItem != null) {
					// check to see if it's already in the target list
					boolean bAlreadyExists = false;
					for (SelectItem t : targetItems) {
						String tValue = (String)t.getValue();
						if (strId.equalsIgnoreCase(tValue)) {
							bAlreadyExists = true;
							break;
						}
					}
					if (!bAlreadyExists) {
						
						//Pls check for validation first.
						boolean valid = checkMaxSize();
						if(!valid)
						{
							String warningMessage=Localizer.getMessage("presentation_reports_report_items_max_size");
							UIMessageUtils.addMessage(warningMessage, SeverityType.ERROR);
							break;
						}
					
						nItemsCopied++;	
						targetItems.add(selectedSelectItem);
					}
				}
			}
	
			if (nItemsCopied > 0) {
				// The target now holds values of the searched field, which ties later copies to
				// that field until the target is emptied.
				targetSearchDimension = currentSearchDimension;
			}
		}
		
		
           // Iterate through the list of items, and take out the one with
         // id -2000 (REPORT ON ALL ITEMS IN THE LIST),
         
		if(targetItems.size()>1)
		{
         // Once a real row sits beside the placeholder, the placeholder is dropped: for example
         // [all-items, item A] becomes [item A]. A lone placeholder stays.
         Iterator<SelectItem> targetItemsIt = targetItems.iterator();
         while (targetItemsIt.hasNext()) {
        	 SelectItem s = targetItemsIt.next();
        	 String itemId = (String) s.getValue();
        	 if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID)) {
        		 targetItems.remove(s);
        		 break;
        	 }
         }
         return;
		}
	}
	// Returns false once the target already holds 1000 or more rows, so copying can grow the list
	// to at most 1000: at 999 the check passes and the add makes 1000, and the next check fails.
	// When other rows are present the placeholder is removed first, so it is not counted.
	private boolean checkMaxSize()
	{
		
		if ( (null != targetItems) && (!targetItems.isEmpty()))
		{
			
                if (targetItems.size()>1) {
               Iterator<SelectItem> targetItemsIt = targetItems.iterator();
               while (targetItemsIt.hasNext()) {
              	 SelectItem s = targetItemsIt.next();
              	 String itemId = (String) s.getValue();
              	 if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID)) {
              		 targetItems.remove(s);
              		 break;
              		}
               }
                	
                }
                
			int length= targetItems.size();
                
              //Checking for Validation
  		if(length>=1000)
  		{
  			return false;
  		}
           	
  		
               
		}
		
		return true;
	}

	// Removes each selected target row, skipping the placeholder. Rows are matched by value
	// ignoring case and removed by their index, and break stops the scan right after the removal.
	// When the list empties, the target field resets to NONE so any field may be copied again, and
	// getTargetItems shows the placeholder again.
	public void removeTargets(ActionEvent actionEvent) {

		if (targetSelections != null) {
			for (String strId : targetSelections) {

				if (strId.equalsIgnoreCase(REPORT_ON_ALL_ID)) {
					continue;
				}

				int i = 0;
				Iterator<SelectItem> it = targetItems.iterator();
				while (it.hasNext()) {
					SelectItem s = it.next();
			        String sValue = (String)s.getValue();
					if (sValue.equalsIgnoreCase(strId)) {
						targetItems.remove(i);
						break;
					}
					i++;
				}
			}

			if (targetItems.size() == 0) {
				targetSearchDimension = DimensionEnum.NONE;
				setTargetSelections(null);
			}
		}
	}

	// Reuses and clears the existing list when there is one, then turns each search result into a
	// SelectItem of its value and name; with no results the list stays empty.
	private void loadSourceItemsList() {
		if (sourceItems == null) {
			sourceItems = new ArrayList<SelectItem>();
		} else {
			sourceItems.clear();
		}

		if (searchResults != null) {
			
			Iterator<NestedSelectableItem> scitemIt = searchResults.iterator();
			while (scitemIt.hasNext()) {
			    NestedSelectableItem c = scitemIt.next();
                SelectableItem theItem = c;
                SelectItem sItem = new SelectItem(theItem.getValue(), theItem.getName());
                sourceItems.add(sItem);
			}
		}
	}

	// Sets both dimensions to the same value, so the searched field matches the field the target
	// holds.
	private void syncTargetContentState( DimensionEnum currentDim) {
        targetSearchDimension = currentDim;
       	currentSearchDimension = currentDim; // sync these up
	}

    // Clears the target and resets both dimensions to NONE before reading. EnumSet iterates in
    // declaration order, so that order decides which dimension is chosen, and the chosen one sets
    // both dimensions. Once theFilter is set, later calls leave the target alone until clean()
    // nulls it.
    private void loadInitialTargetList() {

        // loads the target list once from the current report's filter,
        // taking the first recipient dimension that has selections
        if (theFilter == null) {

		    targetItems.clear();
            syncTargetContentState( DimensionEnum.NONE);
			
			BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
			theFilter = bbCurrentReport.getReportFilter();

            EnumSet<DimensionEnum> theWhoSet = DimensionEnum.getRecipientContainerDefinition();
            Iterator<DimensionEnum> whoIt = theWhoSet.iterator();
            while (whoIt.hasNext()) {
                DimensionEnum d = whoIt.next();
                // A dimension with no filter entry or with an empty selection list is passed over.
                NestedSelectableItem theDimension = theFilter.getFilter(d);
                if (theDimension != null) {
                    Collection<SelectableItem> dimItems =
                            theDimension.getSelectionList();
                    if (dimItems == null || dimItems.isEmpty()) {
                        continue;
                    }

                    // there is a current selections, check this dimension
                   syncTargetContentState(d);

                    Iterator<SelectableItem> theItemIt = dimItems.iterator();
                   
                    while (theItemIt.hasNext()) {
                        SelectableItem item = theItemIt.next();

                        SelectItem sItem = new SelectItem(item.getValue(), item.getName());
                        targetItems.add(sItem);
                    }
                    break;
                }
            }
        }
   }	

	private void clearSourceSelections() {
		setSourceSelections(null);
	}

	public String getSelectedSearchField() {
		return selectedSearchField;
	}

	public void setSelectedSearchField(String selectedSearchField) {
		this.selectedSearchField = selectedSearchField;
	}

	public DimensionEnum getCurrentSearchDimension() {
		return currentSearchDimension;
	}

	public void setCurrentSearchDimension(DimensionEnum currentSearchDimension) {
		this.currentSearchDimension = currentSearchDimension;
	}

	public DimensionEnum getTargetSearchDimension() {
		return targetSearchDimension;
	}

	public void setTargetSearchDimension(DimensionEnum targetSearchDimension) {
		this.targetSearchDimension = targetSearchDimension;
	}

	public String getSearchSizeLimit() {
		return searchSizeLimit;
	}

	public void setSearchSizeLimit(String searchSizeLimit) {
		this.searchSizeLimit = searchSizeLimit;
	}

	public Collection<NestedSelectableItem> getSearchResults() {
		return searchResults;
	}

	public void setSearchResults(Collection<NestedSelectableItem> searchResults) {
		this.searchResults = searchResults;
	}

	// True when the target holds no field (NONE) or holds values of the same field as the latest
	// search; copySourceToTarget copies only when this is true.
	public boolean getSourceMatchesTargetDimension() {
		boolean sourceMatchesTarget = false;
		if ((targetSearchDimension == DimensionEnum.NONE)) {
			sourceMatchesTarget = true;
		}
		else {
			sourceMatchesTarget = (currentSearchDimension == targetSearchDimension);
		}
		return sourceMatchesTarget;
	}
	
	public void setSourceMatchesTargetDimension(boolean sourceMatchesTarget) {
	}

	// Read from BBCurrentReport on the first call and cached until clean() or the setter replaces
	// it.
	public String getReportTitle() {
		if (reportTitle == null) {
			BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
			reportTitle = bbCurrentReport.getReportName();
		}
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
}
