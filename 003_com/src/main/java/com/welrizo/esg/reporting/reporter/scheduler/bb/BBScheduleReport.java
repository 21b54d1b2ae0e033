/*
 * Backs the report-selection step of scheduling a report job: it shows the report catalog as a
 * tree, keeps the job's chosen report ids in step with the catalog, and copies the selection into
 * the job before the date range step. The catalog is fetched from ReportCatalogPL once and cached,
 * and both getTreeData and lookupReportName walk that cache over its top-level catalogs. Selected
 * ids pass between page and bean as "!~"-joined strings, built by arrayToString and read back by
 * parseList in gotoDateRange. The job lives in the BBReportJob managed bean, whose current item
 * this class reads and rewrites. clean drops every cached value, so the next getter call rebuilds
 * it.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.bb.ReportTreeNode;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportTypeEnum;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

@ViewMappings({
    @ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/reporter/scheduler/schedule_report.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/reporter/scheduler/report_select.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/reporter/scheduler/date_range.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/reporter/scheduler/email_output.jsp", name = "CLEANABLE_VIEW_SELF")
    })
public class BBScheduleReport extends BaseTreeBB<ReportTreeNode>  implements Cleanable{
    // Injected presentation logic; it must be set before getCatalogNames, getReportSpec or
    // gotoDateRange run, since each dereferences it.
    private ReportCatalogPL reportCatalogPL = null;
    
    private TreeNode treeData;
    private List<SelectItem> emptyList;
    private String reportName;
    // Selected report ids joined with "!~", e.g. "3!~7"; parseList turns it back into ints.
    private String reportUpdatedList;
    // Report names joined with "!~", paired with the ids in reportUpdatedList by position.
    private String reportNameList;
    private List<String> reportList;
    // Catalog cache filled by getCatalogNames and reset only by clean.
    private Collection<ReportCatalogDTO> theCatalogList;

    public BBScheduleReport(){
    	
    }
    
    public void setReportCatalogPL(ReportCatalogPL reportCatalogPL) {
        this.reportCatalogPL = reportCatalogPL;
    }
    
    public ReportCatalogPL getReportCatalogPL() {
        return reportCatalogPL;
    }
    
    // Looks the managed bean up on every call rather than holding it, so each use sees the job's
    // current item.
    public BBReportJob getBBReportJob(){
    	return (BBReportJob)FacesUtils.getManagedBean("BBReportJob");
    }
    
    
    public List<SelectItem> getEmptyList(){
    	// Built once and then reused until clean or setEmptyList resets it; gotoDateRange also
    	// replaces it.
    	if(emptyList == null){
    		emptyList = new ArrayList<SelectItem>();
    		int[] reportIds = getBBReportJob().getCurrentItem().getReportIdList();
    		List<Integer> toRemoveList = new ArrayList<Integer>();
    		if(reportIds != null){
	    		for ( int i = 0; i < reportIds.length; i++ ){	    
	    			// For example, with ids {4,7} where only 4 is in the catalog, the list gets
	    			// one item for 4 and 7 is queued for removal.
	    			String reportName = lookupReportName(reportIds[i]);
	    			//if the report is not found in the catalog, the report name will be empty
	    			if(reportName != null && reportName.length() > 0)
	    				emptyList.add(new SelectItem(String.valueOf(reportIds[i]),reportName));
	    			else
	    				toRemoveList.add(reportIds[i]);
	    		}  
	    		//remove ids of reports no longer in the catalog
	    		if(toRemoveList != null && toRemoveList.size() > 0){
	    			// Writes the filtered ids back into the job so ids missing from the catalog
	    			// drop out; if none remain the job gets null.
	    			int[] newIDList = this.removeReportId(reportIds, toRemoveList);
	    			getBBReportJob().getCurrentItem().setReportIdList(newIDList);
	    		}
    		}
    		
    	}
    	
    	return emptyList;
    } 
    
    public void setEmptyList(List<SelectItem> emptyList) {
        this.emptyList = emptyList;
    }
    
    public String getReportNameList(){
    	if (reportNameList == null)
    		reportNameList = "";
    	return reportNameList;
    }
    
    public void setReportNameList(String reportNameList){
    	this.reportNameList = reportNameList;
    }
    
    public List<String> getReportList(){		
		return reportList; 
    }
	
	
	public void setReportList(List<String> reportList){		
		this.reportList = reportList;
	}
	
	public String getReportUpdatedList(){
		// Derived lazily from the job; a null or empty id array gives "", which gotoDateRange
		// treats as no selection.
		if (reportUpdatedList == null){
			int[] reportIds = getBBReportJob().getCurrentItem().getReportIdList();
			reportUpdatedList = this.arrayToString(reportIds, "!~");			
		}
		return reportUpdatedList;
	}
	
	public void setReportUpdatedList(String reportUpdatedList){
		this.reportUpdatedList = reportUpdatedList;
	}
	 @Override
	 public TreeModel getTreeDataModel(){
		TreeModel tm = super.getTreeDataModel();
        TreeState ts = tm.getTreeState();		
		
		// In tree2, "0:0" is the id of the root's first child, so the first catalog is expanded
		// each time the model is fetched.
		String[] tmp = tm.getPathInformation("0:0");
		 
        ts.expandPath(tmp);
        
        return tm;
	 }
	 		
	 private String lookupReportName(int id){		 
		 // Replaces treeData with a bare root as a side effect of every lookup.
		 ReportTreeNode catalogNode = new ReportTreeNode("rootNode", "ReportCatalog", "None", false, false, "None", "None");
         treeData = new TreeNodeWithDM("rootNode", "ReportCatalog", "None", false, catalogNode);
         
		 // Returns the name from the first catalog that holds the id; "" when none does, which
		 // getEmptyList reads as not in the catalog.
		 for (ReportCatalogDTO catalog : this.getCatalogNames() ) 
		 {		    
		     SelectableItem catalogNode1 = traverseTree(catalog, id);
		     if(catalogNode1 != null){
		    	 return catalogNode1.getName();
		     }
		 }
		 return "";
	 } 
	 
	 private SelectableItem traverseTree(ReportCatalogDTO element, int id)	
	 {
	            
	      // A catalog with a parent returns null here, so only reports listed directly in
	      // top-level catalogs are matched.
	      boolean isLeaf = 	element.getParent() != null;	    	    
	           
	     if (isLeaf)
	     {
	    	 return null;
	     }
	          
	     // This is a non leaf node: search its reports for the given id.
	     String catalogId = Integer.toString(element.getId());
	     String catalogName = element.getName();
	     String catalogFacetName = "parent";
	     String catalogDesc = "None";
	     String catalogShortDesc = "None";
	     ReportTreeNode catalogNode = new ReportTreeNode(catalogFacetName, catalogName, catalogId, false, false, catalogDesc, catalogShortDesc);
	     TreeNodeWithDM treeCatalogData = new TreeNodeWithDM(catalogFacetName,catalogName,catalogId,false,catalogNode);		    
		 	    
	     Collection<SelectableItem> reportSpecArrayList = element.getReportSpecList();
	     for ( SelectableItem report : reportSpecArrayList){	
	         // The first report whose int id matches wins.
	         if (report.getId() == id){
	        	 return report;	         		 
	         }		    
	     }
	     return null;
	 }
	 		 
	public TreeNode getTreeData(){
		 // Rebuilds the whole tree on each call from the cached catalog list.
		 ReportTreeNode catalogNode = new ReportTreeNode("rootNode", "ReportCatalog", "None", false, false, "None", "None");
         treeData = new TreeNodeWithDM("rootNode", "ReportCatalog", "None", false, catalogNode);
         
		 for (ReportCatalogDTO catalog : this.getCatalogNames() ) 
		 {		    
		     TreeNode catalogNode1 = createTreeNode(catalog);
		     if(catalogNode1 != null){
		    	 treeData.getChildren().add(catalogNode1);
		     }
		 }  
	     
	     return treeData;		
	 }
	 	 
	 private TreeNode createTreeNode(ReportCatalogDTO element)	
	 {
	      
	      // Same rule as traverseTree: catalogs with a parent give null and are left out of the
	      // tree.
	      boolean isLeaf = 	element.getParent() != null;	    	    
	      
	     if (isLeaf)	    	
	     {
	    	 return null;
	     }
	     
	     String catalogId = Integer.toString(element.getId());
	     String catalogName = element.getName();
	     String catalogFacetName = "parent";
	     String catalogDesc = "None";
	     String catalogShortDesc = "None";
	     ReportTreeNode catalogNode = new ReportTreeNode(catalogFacetName, catalogName, catalogId, false, false, catalogDesc, catalogShortDesc);
	     TreeNode treeCatalogData = new TreeNodeWithDM(catalogFacetName,catalogName,catalogId,false,catalogNode);
		    
	     String reportFacetName = "child";
	     Collection<SelectableItem> reportSpecArrayList = element.getReportSpecList();
	     for ( SelectableItem report : reportSpecArrayList){
	    	    String reportName = report.getName();
	    	    String reportDesc = report.getDescription();
	    	    String reportShortDesc = report.getShortDescription();
		        String reportId = Integer.toString(report.getId());
		        String parentId = Integer.toString(element.getId());
		        boolean isFavorite = report.getIsFavorite();
		        // The report node carries its own id, its parent catalog id and the favorite flag.
		        ReportTreeNode reportNode = new ReportTreeNode(reportFacetName, reportName, reportId, true, false, reportDesc, 
		        		                                  reportShortDesc, parentId, isFavorite);
		        TreeNode treeReportData = new TreeNodeWithDM(reportFacetName,reportName,reportDesc,true,reportNode);
		        treeCatalogData.getChildren().add(treeReportData);
	     }
	     return treeCatalogData;
	 }
	 
	 @Override
	 public void clean(){
	    // Resetting these fields makes the lazy getters re-read the job and catalog on their next
	    // use.
	    super.clean();
	    treeData = null;
	    reportUpdatedList=null;
		emptyList = null;
		reportName = null;
		reportNameList = null;
		reportList = null;
		theCatalogList = null;
	}
	 
	 // Reverses arrayToString and strips commas from each token first, e.g. "1,024!~7" gives
	 // {1024, 7}. An empty or non-numeric token throws NumberFormatException, so callers must
	 // reject "" first.
	 private int[] parseList(){
		 String[] strArray = reportUpdatedList.split("!~");
		 int[] arr = new int[strArray.length];
		 for(int i=0;i < strArray.length;i++){	
			  String strVal = strArray[i].replace(",","");
		      arr[i] = Integer.parseInt(strVal);
		 }
		 return arr;
	 }
	 
	 private String arrayToString(int[] a,String seperator)
	 {
		 // For example, {3,7,9} with "!~" gives "3!~7!~9"; a null or empty array gives "".
		 StringBuffer result = new StringBuffer();
		 
		 if(a != null && a.length >0){
			 result.append(a[0]);
			 
			 for(int i=1; i<a.length; i++)
				 result.append(seperator).append(a[i]);
		 }
		 	  
		 return result.toString();
	 }
	 
	 public Collection<ReportCatalogDTO> getCatalogNames() {
		 if(theCatalogList == null){
			 // Fetched once with the user's context, so later catalog changes show only after
			 // clean.
			 theCatalogList = reportCatalogPL.getReportCatalog(reportCatalogPL.getUserContext());
		 }
		 return theCatalogList;
	}
	 
	public void setCatalogNames(Collection<ReportCatalogDTO> theCatalogList) {
	  }

		
	public ReportSpecDTO getReportSpec(int theReportId) {
		return reportCatalogPL.getReportSpec( theReportId, reportCatalogPL.getUserContext() );
	}
	 
	
	 
	 public String backScheduleReport(){
		 return "success";
	 }
	 
	 public String gotoDateRange(){
		 boolean containTopN = false;
		 // An empty selection adds an error message to the user context and returns "" instead of
		 // "success".
		 if(this.getReportUpdatedList().equals("")){
			 reportCatalogPL.getUserContext().addMessage("JOB_NEED_REPORTS", SeverityType.ERROR);	
			 UIMessageUtils.readMessagesFromUserContext(reportCatalogPL.getUserContext());
			 return "";
		 }		 		 
		 emptyList = new ArrayList<SelectItem>();
		 int[] reportIdList = this.parseList();
		 // Names are paired with ids by index, so this string must hold at least as many tokens as
		 // reportUpdatedList, or the loop throws ArrayIndexOutOfBoundsException.
		 String[] reportNameList = this.getReportNameList().split("!~");
		 getBBReportJob().getCurrentItem().setReportIdList(reportIdList);
		 for(int i=0;i<reportIdList.length;i++){
			 emptyList.add(new SelectItem(reportIdList[i],reportNameList[i]));
			 // One backend call per report; a single TOPN_CHART_SUMMARY report is enough to set
			 // the job's flag.
			 ReportSpecDTO theReportSpec = this.getReportSpec(reportIdList[i]);
			 if(theReportSpec.getReportType() == ReportTypeEnum.TOPN_CHART_SUMMARY)
				 containTopN = true;
		 }
		 getBBReportJob().setContainTopN(containTopN);
		 return "success";		 
	 }
     
	 public String outputEmailPage(){
		 return "success";
	 }
	 
	 public String getReportName(){
		 // Always re-read from the job's current item, so a value given to setReportName lasts
		 // only until the next get.
		 reportName = getBBReportJob().getCurrentItem().getName();
		 return reportName;
	 }
	 
	 public void setReportName(String reportName){
		 this.reportName = reportName;
	 }
	 
	 private int[] removeReportId(int[] reportIdList, List<Integer> removedId){
		 List<Integer> originalReportList = new ArrayList<Integer>();
		 if(reportIdList != null){
			 for ( int i = 0; i < reportIdList.length; i++ ){	    
				 originalReportList.add(reportIdList[i]);
			 }
			 // removeAll drops every occurrence, e.g. {4,7,9,7} minus [7] gives {4,9}.
			 originalReportList.removeAll(removedId);
			 reportIdList = null;
			 int newSize = originalReportList.size();
			 // An empty result comes back as null rather than a zero-length array; a null input
			 // also returns null.
			 if(newSize == 0)
				 reportIdList = null;
			 else{				 
				reportIdList = new int[newSize];				
				for(int i=0; i < newSize; i++){
					reportIdList[i] = originalReportList.get(i);
				}			 
			 }
		 }
		 return reportIdList;
	 }
}
