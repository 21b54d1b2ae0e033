/*
 * Backing bean that turns the risk-class dimension of the current report's filter into a tree for
 * the report filter wizard, and pushes parent selections down to the children. getTreeData builds
 * the tree once from the BBCurrentReport bean through buildTree and createTreeNode, then caches it
 * in treeData. getTreeDataModel wraps that tree and expands its first branch. checkItemState works
 * on the cached tree, so getTreeData must run first. clean drops the cached tree and the collected
 * ids, and clean(queue, view) uses the view name to decide whether to clean now, defer cleaning or
 * keep the state.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIData;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

@ViewMappings({
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
	@ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
	@ViewMapping(view = "/pages/reporter/protocolsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
	@ViewMapping(view = "/pages/reporter/actionsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
	@ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
	@ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD")
})
public class BBRiskClassFilter 
	extends BaseTreeBB<ReportTreeNode>
	implements Cleanable    
{

	// Cached tree root; null until getTreeData builds it, and null again after clean().
	private TreeNode treeData = null; 
	// Child ids collected by addSelectedFilters for the risk-class dimension; clean() empties it.
	private Collection<Integer> riskClassFilterIds    = new ArrayList<Integer>(); 
	private UIData uiDataBinding;
	
	// Dimension id that addSelectedFilters compares against; it starts at 0 and clean() resets it
	// to 0.
	private int riskClassDimensionId = 0;
    // When check is set, every item loaded into the tree is forced selected; otherwise, when
    // uncheck is set, every item is forced unselected. With both false, items keep their
    // selection, although buildTree still copies each parent's flag to its children.
    private boolean check = false;
    private boolean uncheck = false;

    
    // Returns the base model with the path to node id 0:0, the first child of the root, expanded;
    // the expansion is applied again on every call.
    public TreeModel getTreeDataModel()
    {
    	TreeModel tm = super.getTreeDataModel();
		
    	TreeState ts = tm.getTreeState();
    
    	String[] tmp = tm.getPathInformation("0:0");

    	ts.expandPath(tmp);
    	
    	return tm;
    } 
    
    /*
     * 
     * Builds the tree on first access and caches it until clean() is called.
     * 
     */
	public TreeNode getTreeData() {

		// The tree is built only once, and later calls return the cached tree, so changes to the
		// report filter are not seen until clean() resets treeData.
		if (treeData == null) {

			ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportFilter", "None", Boolean.valueOf(false),  Boolean.valueOf(false),"None");
		    // The root wraps a placeholder data node that is neither a leaf nor selected, and the
		    // report's items hang below it.
		    treeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None", false, rootNode);
		    
		    BBCurrentReport bbCurrentReport =(BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
			// Without a current report bean, an error message is queued and the empty root is
			// returned; it stays cached because treeData is already set.
			if (bbCurrentReport == null) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "report_filters_failed_to_find_current_report", null, null);
				return treeData;
			}
	
			// get the report filter
			ReportFilterDTO theFilter = bbCurrentReport.getReportFilter();
	
			// get the individual filter elements - the ones that matter....
			NestedSelectableItem riskClassFilter    	= theFilter.getFilter(DimensionEnum.RISK_CLASS); 

			
			if (riskClassFilter != null) {
				// The prefix is "0" joined to the dimension id with no separator, so id 4 gives
				// "04", and each child appends ":" and its own id, for example "04:12".
				String treePath = "0" + Integer.toString(riskClassFilter.getId());
				Collection<SelectableItem> children = riskClassFilter.getChildren();
				if (children != null) {
					for (SelectableItem item : children) {
						String myPath = treePath + ":" + Integer.toString(item.getId());
						// check takes precedence over uncheck when both are set.
						if(check)
        	  			{ 
        	  				item.setSelected(true);
        	  			}
        	  			else if(uncheck)
        	  			{
        	  				item.setSelected(false);
        	  			}
						// Each top-level child becomes a direct child of the root, which is the
						// level checkItemState reads parent selections from.
						buildTree(treeData, myPath, item);
					}
				}
			}	
			
		}
		return treeData;
	}  	
	
	/*
	 * We need to get each of the expanded and collapsed children of the parent node, and set their
	 * selection based on the parent's selection
	 * */
    public void checkItemState(ActionEvent actionEvent) {
    	
    	// Needs getTreeData to have built treeData, since it is read here without a null check;
    	// each direct child of the root acts as a parent whose selection is pushed to all of its
    	// descendants.
    	if (treeData.getChildCount() > 0) {
    		// get each of the parent nodes
    		for(Object o : treeData.getChildren()) {
    			boolean parentSelected = false;
    			TreeNode parentNode = (TreeNode) o;
    			// Nodes that are not TreeNodeWithDM have no selection flag, so they are skipped
    			// together with their subtrees.
    			if (parentNode  != null && parentNode instanceof TreeNodeWithDM) {
    				TreeNodeWithDM<ReportTreeNode> parentNodeWithDM = (TreeNodeWithDM<ReportTreeNode>)parentNode ;
        			ReportTreeNode theDMNode = parentNodeWithDM.getDm();
        			parentSelected = theDMNode.getIsSelected();
        			// now walk the tree, which should be only 1 deep for risk classes
    				selectTheTreeItems (parentNode, parentSelected);
    			}
    		}
    	}
    	
    }
		  
    // Depth-first recursion that sets the flag on every descendant holding a ReportTreeNode, and
    // still descends through children that hold none.
    private void selectTheTreeItems(TreeNode theNode, boolean isSelected) {
    	// for each of the children in the selected node, set the isSelected to the given value
    	if (theNode.getChildCount() > 0) {
    		for(Object o : theNode.getChildren()) {
    			TreeNode childNode = (TreeNode) o;
    			if (childNode != null && childNode instanceof TreeNodeWithDM) {
    	 			TreeNodeWithDM<ReportTreeNode> childNodeWithDM = (TreeNodeWithDM<ReportTreeNode>)childNode ;
    				ReportTreeNode theDMNode = childNodeWithDM.getDm();
    				theDMNode.setIsSelected(isSelected);
            	}
      			selectTheTreeItems(childNode, isSelected);
    		}
    	}
    }		
	
	
	/*
	 * We need to determine how to assign what facets we need for each of the different filter type
	 * */
	public String getFacet(SelectableItem theItem) {
	
	// The result comes from the read-only check alone: read-only items get "parentWithChildToggle"
	// and all other items get "document", replacing the selected/unselected value chosen first.
	String filterFacetName   = "isSelected";
	
		if (theItem.isSelected())
			filterFacetName = "isSelected";
		else
			filterFacetName = "unSelected";
		
		if (theItem.isReadOnly())
	   		filterFacetName = "parentWithChildToggle";
		else		
			filterFacetName = "document";
	 	
		return filterFacetName;
	}	
	
	
	/*
	 * This method creates the node from the supplied selectable item.
	 * 
	 * @param treePath  - the path of this element in the tree (e.g. 0:2:3
	 * @param theItem   - the item that identifies this node in the report
	 *  
	 */
	private TreeNode createTreeNode(String treePath, SelectableItem theItem) {
		
	
	    // construct an tree item node from the label value 
	    String filterId = Integer.toString(theItem.getId()); 
	    String filterName = theItem.getName();
	    String filterDesc = theItem.getDescription();
	    String filterFullName = filterName; 
	   
	    filterName = theItem.getName();
	    
		String filterFacetName = getFacet(theItem);
		
		boolean isLeaf = true;
		
		// An item counts as a branch when it is a NestedSelectableItem whose children collection
		// is non-null, even if that collection is empty; every other item is a leaf.
		if (theItem instanceof NestedSelectableItem) {
	    	NestedSelectableItem parentItem = (NestedSelectableItem)theItem;
	    	Collection<SelectableItem> children = parentItem.getChildren();
	    	if (children != null)
	    		isLeaf = false;
	    }
	    
	    // Facet, name, id and leaf flag go into both the ReportTreeNode data object and its
	    // TreeNodeWithDM wrapper, while the selection flag and description live only in the data
	    // object.
	    ReportTreeNode reportTreeNode = new ReportTreeNode(filterFacetName, filterName, filterId, Boolean.valueOf(isLeaf),
	    													Boolean.valueOf(theItem.isSelected()),filterDesc);
	     
		// The full name is the item's name at the time the node is created.
		reportTreeNode.setNodeFullyQualifiedName(filterFullName); 
		reportTreeNode.setIsReadOnly(theItem.isReadOnly());
		
		TreeNode treeFilterData = new TreeNodeWithDM(filterFacetName, filterName, filterId, isLeaf,
		   													reportTreeNode);	
	    return treeFilterData;
	}

	
	/*
	 * This recursive method builds the filter tree 
	 * 
	 */
	private TreeNode buildTree(TreeNode parentNode, String treePath, SelectableItem theItem) {
	    
		TreeNode theNode = createTreeNode(treePath,theItem);
		// The new node is attached to parentNode before recursing, and each child item is then
		// nested under this node.
		parentNode.getChildren().add(theNode);
	
		if (theItem instanceof NestedSelectableItem) {
	    	NestedSelectableItem parentItem = (NestedSelectableItem)theItem;
	    	boolean bParentIsSelected = parentItem.isSelected();
	    	Collection<SelectableItem> children = parentItem.getChildren();
	    	if (children != null) {
	    		for (SelectableItem item : children) {
	    			// Each child first takes the parent item's selection on the item itself, and
	    			// check/uncheck may then override it; because the parent was set the same way
	    			// one level up, a selection cascades through the whole subtree.
	    			item.setSelected(bParentIsSelected);
	    			String myPath = treePath + ":" + Integer.toString(theItem.getId());
	    			if(check)
		  			{
		  				item.setSelected(true);
		  			}
		  			else if(uncheck)
		  			{
		  				item.setSelected(false);
		  			}
	    			buildTree(theNode, myPath, item);
	    		}
	    	}
	    }
		return theNode;
		
	}

	public void clean(Set<Cleanable> queue, String view)
    {
    	// Wizard views queue this bean for deferred cleaning; the CLEANABLE_VIEW_SELF and
    	// CLEANABLE_VIEW_SAME_MODULE views keep the state; any other view cleans at once.
    	if (view.equals("CLEANABLE_REPORT_FILTER_WIZARD"))
    	{
    		queue.add(this);
    	}
    	else if ((!view.equals("CLEANABLE_VIEW_SELF")) && (!view.equals("CLEANABLE_VIEW_SAME_MODULE")))
    	{
    		clean();
    	}
    }
	
	public void clean()
	{
		// Resets the base tree state, then clears the cached tree so the next getTreeData rebuilds
		// it from the current report.
		super.clean();
		treeData = null;
		riskClassFilterIds.clear();
		uiDataBinding = null;
		riskClassDimensionId = 0;
	}
	
	/**
	 * @return the uiDataBinding
	 */
	public UIData getUiDataBinding() {
		return uiDataBinding;
	}

	/**
	 * @param uiDataBinding the uiDataBinding to set
	 */
	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}
	
	
	// Reads the first colon-separated token of the identifier and skips a leading 0 for the root,
	// so "0:5:7" gives 5 and "3:9" gives 3; an empty identifier gives 0, and an identifier of only
	// "0" has no second token, so nextToken throws NoSuchElementException.
	public int getParentNodeId(TreeNodeWithDM<ReportTreeNode> theNode)
	{
		int theParentId = 0;
		int rootNode = 0;
		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId, ":");
		// get first token, skipping the root
		 if (st.hasMoreTokens()){
			theParentId = Integer.parseInt(st.nextToken());
			if (theParentId == rootNode)
				theParentId = Integer.parseInt(st.nextToken());
		 }
		return theParentId;
	}
	
	// Returns the last colon-separated token as an int, so "0:5:7" gives 7; an identifier with no
	// tokens gives 0.
	public int getChildNodeId(TreeNodeWithDM<ReportTreeNode> theNode)
	{
		int theChildNodeId = 0;
		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId, ":");
		// get last token
		 while (st.hasMoreTokens()){
			theChildNodeId = Integer.parseInt(st.nextToken());
		 }
		return theChildNodeId;
	}

	
	// Records childId only when parentId matches riskClassDimensionId; repeated ids are kept
	// because the collection is a list.
	public void addSelectedFilters(int parentId, int childId)
	{	
		if (parentId == riskClassDimensionId)
			riskClassFilterIds.add(childId);  
	}
	
	
}
