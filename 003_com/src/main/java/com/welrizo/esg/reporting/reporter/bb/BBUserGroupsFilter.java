/*
 * A JSF backing bean for the sender step of a report filter wizard: the user searches one sender
 * dimension, copies hits from a source list into a target list, and saves the target ids back into
 * the current report. loadInitialTargetList fills the target list from the first sender dimension
 * of the report filter that has selections. search() stores service results that getSourceItems
 * turns into the source list, and copySourceToTarget and removeTargets edit targetItems.
 * nextUserGroupsFilter writes the target ids into BBCurrentReport. targetSearchDimension and
 * currentSearchDimension control which searches may feed the target, and two placeholder ids mark
 * the "no results" and "report on all" rows.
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
import java.util.List;
import java.util.Set;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

/**
 * The names in these mappings are the strings that clean(queue, targetView) compares: the wizard
 * tab pages use CLEANABLE_REPORT_FILTER_WIZARD and the menu pages use CLEANABLE_VIEW_SELF.
 */
@ViewMappings(
{
    @ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF")
   ,@ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF")
   ,@ViewMapping(view="/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF")
   ,@ViewMapping(view="/pages/reporter/senderGroupsTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/recipientGroupsTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/usersGroupsTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/policyType.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/categoriesRiskClassesTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/protocolsTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/actionsTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/detailsFilterTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
   ,@ViewMapping(view="/pages/reporter/confirmFilterTab.jsp", name="CLEANABLE_REPORT_FILTER_WIZARD")
})
public class BBUserGroupsFilter extends BaseBB implements Cleanable
{
    // Cached by getReportTitle from BBCurrentReport; null means it will be fetched again on the
    // next read.
    private String reportTitle=null;
    private ReportCatalogPL reportCatalogPL = null;

    
    private List<SelectItem> searchFieldList=null;
    private String selectedSearchField=null;
    // Dimension of the latest search, so of the items in the source list; search() sets it even
    // when it then returns "failure".
    private DimensionEnum currentSearchDimension=DimensionEnum.NONE;
    // Dimension of the items in the target list; NONE while the target holds nothing real, which
    // lets results of any search be copied in.
    private DimensionEnum targetSearchDimension=DimensionEnum.NONE;
    private List<SelectItem> searchSizeLimitList=null;
    // Parsed by search() after trimming, because the choices in getSearchSizeLimitList carry
    // leading spaces.
    private String searchSizeLimit="100";
    private String searchTerm=""; 
    // Results of the last successful service call, or a single placeholder with NO_RESULTS_ID when
    // the search found nothing.
    private Collection<NestedSelectableItem> searchResults=null;

    private List<SelectItem> sourceItems=null;
    private List<String> sourceSelections=null;

    // Starts as an empty list rather than null, because loadInitialTargetList and getTargetItems
    // call clear() and size() on it without checks.
    private List<SelectItem> targetItems=new ArrayList<SelectItem>();
    private List<String> targetSelections=null;
    
    // Filter of the current report, loaded once; null is the signal that the target list must be
    // rebuilt from BBCurrentReport.
    private ReportFilterDTO theFilter=null;
    
    // Value of the placeholder row shown when a search finds nothing; copySourceToTarget skips it.
    private static final String NO_RESULTS_ID = "-1000";
    // Value of the placeholder row shown while the target list is empty; it is stripped before
    // saving, before the size check and once real items are present.
    private static final String REPORT_ON_ALL_ID = "-2000";
    
    
    // Leaving for another wizard tab only queues this bean, views named SELF or SAME_MODULE keep
    // its state, and any other view clears it at once.
    @Override
    public void clean(Set<Cleanable> queue, String targetView)
    {
        if ( targetView.equals("CLEANABLE_REPORT_FILTER_WIZARD") )
            queue.add(this);
        else if (!( targetView.equals("CLEANABLE_VIEW_SELF") || targetView.equals("CLEANABLE_VIEW_SAME_MODULE") ))
            this.clean();
    }

    // Resets everything except reportCatalogPL and searchTerm; setting theFilter to null makes the
    // next getTargetItems reload the targets from the current report.
    public void clean()
    {
        reportTitle=null;
        searchFieldList=null;
        selectedSearchField=null;
        currentSearchDimension=DimensionEnum.NONE;
        targetSearchDimension=DimensionEnum.NONE;
        searchSizeLimitList=null;
        searchSizeLimit="100";
        searchResults=null;
        sourceItems=null;
        sourceSelections=null;
        targetItems= new ArrayList<SelectItem>();
        targetSelections=null;
        theFilter=null;
    }

    public void setReportCatalogPL(ReportCatalogPL aReportCatalogPL)
    {
       this.reportCatalogPL = aReportCatalogPL; 
    }
    
    public ReportCatalogPL getReportCatalogPL()
    {
        return this.reportCatalogPL;
    }
    
    // Goes back without writing the selections into the report; the outcome is "saveAs" when the
    // details bean is in save-as mode and "success" otherwise.
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public String previousUserGroupsFilter()
    {
        BBDetailsFilter bbDetailsFilter = (BBDetailsFilter)FacesUtils.getManagedBean("BBDetailsFilter");
        if(bbDetailsFilter.isSaveAs()){
        	return "saveAs";
        }
    	return "success";
    }
        
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public String nextUserGroupsFilter()
    {
        BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
        
        // Null out every sender dimension first, so that only the dimension chosen below carries
        // selections. For any other targetSearchDimension, nothing is set after this clearing.
        EnumSet<DimensionEnum> senderSet=DimensionEnum.getSenderContainerDefinition();
        for (DimensionEnum d : senderSet)
            bbCurrentReport.setDimensionSelections(d, null);
        
        Collection<String> targetIds = new ArrayList<String>();
        
        // Drop the "report on all" placeholder so its id is never saved as a selection; the break
        // right after remove ends the for-each before the iterator can see the change.
        if (targetItems!=null && targetItems.size() >=1)
        {
            String itemId;
            for (SelectItem s : targetItems)
            {
                itemId=(String) s.getValue();
                if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID))
                {
                    targetItems.remove(s);
                    break;
                }
            }
        }
        
        // Every remaining value becomes an id, for example targets with values "a" and "b" give
        // ["a", "b"].
        if (targetItems!=null)
            for (SelectItem t : targetItems)
            {
                String tValue=(String) t.getValue();
                targetIds.add(tValue); 
            }

        // Set the target's dimension and an empty list for the other sender dimension, so the
        // filter holds items of one kind only.
        if (targetSearchDimension==DimensionEnum.SENDER_ADDRESS)
        {
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.SENDER_ADDRESS, targetIds);  
            bbCurrentReport.setNewDimensionSelections(DimensionEnum.SENDER_DOMAIN, new ArrayList<String>() );
        }
        else 
            if (targetSearchDimension==DimensionEnum.SENDER_DOMAIN)
            {
                bbCurrentReport.setNewDimensionSelections(DimensionEnum.SENDER_DOMAIN, targetIds);  
                bbCurrentReport.setNewDimensionSelections(DimensionEnum.SENDER_ADDRESS, new ArrayList<String>() ); 
            }
            else if (targetSearchDimension==DimensionEnum.NONE)
            {
                bbCurrentReport.setNewDimensionSelections(DimensionEnum.SENDER_DOMAIN, new ArrayList<String>());  
                bbCurrentReport.setNewDimensionSelections(DimensionEnum.SENDER_ADDRESS, new ArrayList<String>() );                 
            }
        
		// The same save-as check as in previousUserGroupsFilter picks the navigation outcome.
		BBDetailsFilter bbDetailsFilter = (BBDetailsFilter)FacesUtils.getManagedBean("BBDetailsFilter");
		if(bbDetailsFilter.isSaveAs()){
			return "saveAs";
		}
        return "success";
    }
    
    public String returnToPRMain()
    {
        return "success";
    }
    
    public String usersGroupsFilter()
    {
        return "success";
    }

    // Each tab action saves through nextUserGroupsFilter, so switching to any tab keeps the
    // current target list in the report.
    public String detailsFilter()
    {
        return nextUserGroupsFilter();
    }
    
    public String senderGroupsFilter()
    {
        return nextUserGroupsFilter();
    }
    
    public String recipientGroupsFilter()
    {
        return nextUserGroupsFilter();
    }
    
    public String policyTypeFilter()
    {
        return nextUserGroupsFilter();
    }

    public String confirmFilter()
    {
    	return nextUserGroupsFilter();
    }

    public String categoryRiskClassesFilter()
    {
    	return nextUserGroupsFilter();
    }

    public String protocolsFilter()
    {
    	return nextUserGroupsFilter();
    }

    public String actionsFilter()
    {
    	return nextUserGroupsFilter();
    }
    
    // Loads the filter on first use; its only caller uses it to make sure the target state is
    // initialized.
    private ReportFilterDTO getReportFilter()
    {
        if (theFilter==null)
            loadInitialTargetList();
            
        return theFilter;
    }
    
    // Builds one option per sender dimension, with the dimension id as value; search() parses that
    // id back with Integer.parseInt and DimensionEnum.getEnumById.
    public List<SelectItem> getSearchFieldList()
    {
        if (searchFieldList==null)
        {
            searchFieldList = new ArrayList<SelectItem>();
            getReportFilter();
            EnumSet<DimensionEnum> theSenderSet=DimensionEnum.getSenderContainerDefinition();
            for (DimensionEnum sender : theSenderSet)
                searchFieldList.add(new SelectItem( sender.getId(), sender.getName() ) );
        }            
        
        return searchFieldList;
    }
    
    public void setSearchFieldList(List<SelectItem> searchFieldList)
    {
        this.searchFieldList = searchFieldList;
    }

    
    // With the single-argument SelectItem constructor the padded string is both value and label,
    // so searchSizeLimit receives e.g. " 100", which search() trims to 100.
    public List<SelectItem> getSearchSizeLimitList()
    {
    	if ( searchSizeLimitList == null)
    	{
    		this.searchSizeLimitList = new ArrayList<SelectItem>();
    		this.searchSizeLimitList.add(new SelectItem("  10"));
    		this.searchSizeLimitList.add(new SelectItem("  50"));
    		this.searchSizeLimitList.add(new SelectItem(" 100"));
    		this.searchSizeLimitList.add(new SelectItem(" 500"));
    	}
    	return searchSizeLimitList;
    }
    public void setSearchSizeLimitList(List<SelectItem> searchSizeLimitList )
    {
    	this.searchSizeLimitList = searchSizeLimitList;
    }

     public String getSearchTerm()
    {
        return searchTerm;
    }
    
    public void setSearchTerm(String searchTerm)
    {
    	this.searchTerm = searchTerm;
    }    
    
    // Clears the source list, records the searched dimension, and asks reportCatalogPL for
    // matches. Only the size-limit parse is guarded, so selectedSearchField must hold a dimension
    // id.
    public String search()
    {
        setSourceItems(null);
        
        int id = Integer.parseInt(this.selectedSearchField);
        DimensionEnum fieldDimension = DimensionEnum.getEnumById(id);
        setCurrentSearchDimension(fieldDimension);
        
        UserContext userContext = reportCatalogPL.getUserContext();
                
        SearchCriteriaDTO searchInfo = new SearchCriteriaDTO();
        searchInfo.setSearchDimension(fieldDimension);
        searchInfo.setSearchFieldESG(fieldDimension);
        // -1 stays when the limit is not a number, so "abc", "0" or a negative value all give
        // "failure" without calling the service.
        int resultLimit=-1;
        try
        {
            resultLimit = Integer.parseInt( this.searchSizeLimit.trim() );
        }
        catch (NumberFormatException nfe){}
        if (resultLimit<1)
            return "failure";
        
        searchInfo.setResultLimit( resultLimit );
                
        searchInfo.setSearchValue( this.getSearchTerm() );
        //now try to access the service
        SearchResultDTO searchResult = reportCatalogPL.search(searchInfo, userContext);    

        // Service errors come back in the user context; its messages are copied to the page, yet
        // any returned result is still shown.
        if (userContext.isFailed())
        {
            for(Message message : userContext.getMessages())
                UIMessageUtils.addMessage(message);
        }
        

        // A null result leaves the previous searchResults in place.
        if (searchResult!=null)
        {
            Collection<NestedSelectableItem> theResults=searchResult.getResults();
            
            if (theResults==null || theResults.isEmpty())
            {
                // An empty result becomes one localized placeholder row so the source list shows a
                // message instead of nothing.
                String noSearchResultsStr = Localizer.getMessage("user_group_search_no_results");
                
                Collection<NestedSelectableItem> injectList = new ArrayList<NestedSelectableItem>();
                injectList.add( new DimensionFilterDTO(DimensionEnum.NONE,NO_RESULTS_ID, noSearchResultsStr, "--not set--") );
                this.searchResults = injectList;
            } 
            else
            {
                this.searchResults = theResults;
            }
        }
        
        return "success";                
    }
    
    
    public List<String> getSourceSelections()
    {
        return sourceSelections;
    }
    
    public void setSourceSelections(List<String> sourceSelections)
    {
        this.sourceSelections = sourceSelections;
    }
    
    // Rebuilds the source list from searchResults on every read and also clears sourceSelections,
    // so reading this property discards any earlier source selection.
    public List<SelectItem> getSourceItems()
    {
        loadSourceItemsList();
        clearSourceSelections();
        return sourceItems;
    }

    public void setSourceItems(List<SelectItem> sourceItems)
    {
        this.sourceItems = sourceItems;
    }
    
    
    public List<String> getTargetSelections()
    {
        return targetSelections;
    }
    
    public void setTargetSelections(List<String> targetSelections)
    {
        this.targetSelections = targetSelections;
    }
    
    // loadInitialTargetList does work only while theFilter is null; after that an empty list gets
    // the "report on all" placeholder, so the rendered list always has at least one row.
    public List<SelectItem> getTargetItems()
    {
        loadInitialTargetList();
        
        if (targetItems.size()==0)
        {
           String allSelectedStr = Localizer.getMessage("user_group_search_all_items_selected");
           SelectItem allSelectedItem = new SelectItem(REPORT_ON_ALL_ID,allSelectedStr);
           targetItems.add(allSelectedItem);
        } 
        
        return targetItems;
    }    
    
    public void setTargetItems(List<SelectItem> targetItems)
    {
        this.targetItems = targetItems;
    }    
    
    
    // Runs only when the source dimension may go into the target. Each selected value, except the
    // no-results placeholder, is matched case-insensitively against sourceItems and appended when
    // not already in the target.
    public void copySourceToTarget(ActionEvent actionEvent)
    {
    	if (getSourceMatchesTargetDimension())
        {
	        SelectItem selectedSelectItem=null;
	        String strId;
	        String sValue;
	        String tValue;
	        boolean bAlreadyExists;
	        int nItemsCopied=0;
	        for (String s : getSourceSelections() )
	        {
	            strId=s;
	            if (strId.equalsIgnoreCase(NO_RESULTS_ID))
	                continue;
	                
	            selectedSelectItem = null;
	            sValue=null;
	            bAlreadyExists = false;          
	            for (SelectItem i : sourceItems)
	            {
	                sValue=(String) i.getValue();
	                if (sValue.equalsIgnoreCase(strId) )
	                {
	                    selectedSelectItem = i;
	                    break;
	                }
	            }
	            
	            if (selectedSelectItem!=null)
	            {
	                //now place it on the right if not already there
	                
	                for (SelectItem t : targetItems)
	                {
	                    tValue = (String) t.getValue();
	                    if ( strId.equalsIgnoreCase(tValue) ) 
	                    {
	                        bAlreadyExists = true;
	                        break;
	                    }
	                }
	                
	                if (!bAlreadyExists)
	                {
	                	// Hitting the limit shows an error and stops the whole copy, so the
	                	// remaining selections are dropped.
	                	boolean valid = checkMaxSize();
	                	if (!valid){
	                		String warningMessage = Localizer.getMessage("presentation_reports_report_items_max_size");
	                		UIMessageUtils.addMessage(warningMessage, SeverityType.ERROR);
	                    	break;	
	                	}
	                	else {
		                    nItemsCopied++;
		                    targetItems.add(selectedSelectItem);
	                	}
	                }
	            }
	        }
	        
	        // Example: target empty (NONE), search on SENDER_DOMAIN, copy two items, and the
	        // target becomes SENDER_DOMAIN; a later SENDER_ADDRESS search then cannot be copied
	        // until the target is emptied again.
	        if (nItemsCopied>0)
	        	targetSearchDimension=currentSearchDimension;
        }
	    // The placeholder can only coexist with real rows when there are two or more, so it is
	    // removed here once something was added.
	    if (targetItems.size() > 1){
	        for (SelectItem s : targetItems)
	        {
	            String itemId=(String) s.getValue();
	            if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID))
	            {
	                targetItems.remove(s);
	                break;
	            }
	        }
	    }
	}	
	    
    // Returns false once the target holds 1000 or more entries; the placeholder is removed first
    // so it does not count, e.g. 999 real rows allow one more and 1000 block further copies.
    private boolean checkMaxSize()
    {
        if(targetItems == null || targetItems.isEmpty()) return true;
        if (targetItems.size() > 1){
            for (SelectItem s : targetItems)
            {
                String itemId=(String) s.getValue();
                if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID))
                {
                    targetItems.remove(s);
                    break;
                }
            }
        }
        int length = targetItems.size();
        if(length >= 1000) return false;
        return true;
    }    

    
    // Removes the first target row matching each selected value case-insensitively, ignoring the
    // placeholder; removal by index followed by break ends the for-each before the change can be
    // seen.
    public void removeTargets(ActionEvent actionEvent)
    {
        if (targetSelections == null)
        	return;
        
        String strId;
        String ivsValue=null;
        
        for (String s : targetSelections )
        {
            strId=s;
            if (strId.equalsIgnoreCase(REPORT_ON_ALL_ID))
                continue;
            
            int i=0;
            
            for (SelectItem ivs : targetItems)
            {
                ivsValue=(String) ivs.getValue();
                if (ivsValue.equalsIgnoreCase(strId) )
                {
                    targetItems.remove(i);
                    break;
                }
                i++;
            }
        }        
        
        // An emptied target no longer has a dimension, so any search may feed it again, and the
        // next getTargetItems shows the placeholder.
        if (targetItems.size()==0)
        {
        	this.targetSearchDimension = DimensionEnum.NONE;
        	setTargetSelections(null);
        }
    }

   
    // Reuses the existing list when there is one; each result becomes a SelectItem of its value
    // and name, in result order.
    private void loadSourceItemsList()
    {
        if (this.sourceItems==null)
            this.sourceItems = new ArrayList<SelectItem>();
        else
            this.sourceItems.clear();
        
        if (searchResults!=null)
            for (NestedSelectableItem c : searchResults)
            {
                SelectableItem theItem = c;
                String strId = c.getValue();
                SelectItem sItem = new SelectItem(strId, theItem.getName());
                sourceItems.add(sItem);
            }
    }
    
    // Keeps both dimensions equal so that, after loading, results from the dimension of the loaded
    // targets can still be copied.
    private void syncTargetContentState(DimensionEnum currentDim)
    {
        this.targetSearchDimension = currentDim;
        this.currentSearchDimension = currentDim;        
    }
    
    // Runs only while theFilter is null. It empties the target, reads the current report's filter,
    // and copies the items of the first sender dimension with a non-empty selection list. That
    // dimension becomes both current and target; if none has items, both stay NONE.
    private void loadInitialTargetList()
    {
        if (theFilter==null)
        {
           targetItems.clear();
           syncTargetContentState(DimensionEnum.NONE);
           
           BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
           theFilter = bbCurrentReport.getReportFilter();

           EnumSet<DimensionEnum> theWhoSet=DimensionEnum.getSenderContainerDefinition();
           NestedSelectableItem theDimension;
           for (DimensionEnum d : theWhoSet)
           {
               theDimension = theFilter.getFilter(d);
               if (theDimension!=null)
               {
                   Collection<SelectableItem> dimItems = theDimension.getSelectionList();
                   if (dimItems!=null && !dimItems.isEmpty())
                   {
                       syncTargetContentState(d);

                       for (SelectableItem item : dimItems)
                       {
                           String strId = item.getValue();
                           SelectItem sItem = new SelectItem(strId, item.getName());
                           targetItems.add(sItem);
                       }
                       
                       // if we hit a single non-empty dimension we are done here
                       break;
                   }
               }
           }
        }   
    }

    // Called from getSourceItems each time the source list is rebuilt.
    private void clearSourceSelections()
    {
    	this.setSourceSelections(null);
    } 
    
    public String getSelectedSearchField(){
    	return selectedSearchField;
    }
    
    public void setSelectedSearchField(String selectedSearchField){
    	this.selectedSearchField = selectedSearchField;
    }
    
    public DimensionEnum getCurrentSearchDimension(){
    	return this.currentSearchDimension;
    }
    
    public void setCurrentSearchDimension(DimensionEnum currentSearchDimension){
    	this.currentSearchDimension = currentSearchDimension;
    }
    
    public DimensionEnum getTargetSearchDimension(){
    	return targetSearchDimension;
    }
    
    public void setTargetSearchDimension(DimensionEnum targetSearchDimension){
    	this.targetSearchDimension = targetSearchDimension;
    }
    
    public String getSearchSizeLimit(){
    	return searchSizeLimit;
    }
    
    public void setSearchSizeLimit(String searchSizeLimit){
    	this.searchSizeLimit = searchSizeLimit;
    }
    
    public Collection<NestedSelectableItem> getSearchResults(){
    	return searchResults;
    }
    
    public void setSearchResults(Collection<NestedSelectableItem> searchResults){
    	this.searchResults = searchResults;
    }
    
    // True when the target has no dimension yet or when the last search used the same dimension as
    // the target items; copySourceToTarget does nothing when it is false.
    public boolean getSourceMatchesTargetDimension()
    {
    	boolean sourceMatchesTarget = false;
    	
    	if(targetSearchDimension==DimensionEnum.NONE){
    		sourceMatchesTarget = true;
    	}
    	else{
    		sourceMatchesTarget = (currentSearchDimension== targetSearchDimension);
    	}
    	
    	return sourceMatchesTarget;
    }
    
    // The argument is ignored; the value is always derived by getSourceMatchesTargetDimension.
    public void setSourceMatchesTargetDimension( boolean sourceMatchesTarget){
    	 
    }
    
    
    //properties to display  report title
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public String getReportTitle(){
    	// Reads the report name from BBCurrentReport once and keeps it until clean() or
    	// setReportTitle replaces it.
    	if(reportTitle== null){
    		BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
    		reportTitle=bbCurrentReport.getReportName();
    	}
        return reportTitle;
    }
    
    public void setReportTitle(String aReportTitle){
        reportTitle=aReportTitle;  
    }    

}
