/*
 * Backs a JSF report-filter page: it turns the current report's filter from BBCurrentReport into a
 * MyFaces tree2 tree of selectable items, and it sends the items the user checked back to that
 * report. getTreeData builds one tree on first use through buildTree and createTreeNode, and each
 * node's identifier holds its path of item ids; getParentNodeId and getChildNodeId later parse
 * those identifiers. checkAll and clearAll change the selection flags held in each node's
 * ReportTreeNode. setSelectionState reads those flags into per-dimension id collections, which
 * nextCategoryRiskClassFilter passes to BBCurrentReport. The trees, id collections and tab list
 * stay in fields until clean() resets them, and the next getTreeData call then rebuilds the tree.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.component.UIData;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * Each listed view is given the name CLEANABLE_VIEW_SELF. When the cleanup framework passes that
 * name to clean(Set, String), the bean keeps its state.
 */
@ViewMappings(
    {
        @ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/reporting/report_filter.jsp", name = "CLEANABLE_VIEW_SELF")
    }
    )
public class BBFilterTree extends BaseTreeBB<ReportTreeNode>{
			
	// The tree actually shown. After getTreeData it is the tree of the first filter found in the
	// order category, risk class, protocol, action, or a bare root with no children when the
	// report has none of them.
	private  TreeNode treeData = null;
	private  TreeNode categoryTreeData = null;
	private  TreeNode riskClassTreeData = null;
	private  TreeNode protocolTreeData = null;
	private  TreeNode actionTreeData = null;
	private UIData uiDataBinding;
    private int reportId = 0;
    private String reportTitle = null;
    // Ids of checked items per dimension, filled by setSelectionState through addSelectedFilters.
    // They grow across calls, and only clean() replaces them with empty lists.
    private Collection<Integer> categoryFilterIds = new ArrayList<Integer>();
    private Collection<Integer> riskClassFilterIds = new ArrayList<Integer>();
    private Collection<Integer> protocolFilterIds = new ArrayList<Integer>();
    private Collection<Integer> actionFilterIds = new ArrayList<Integer>();
    // Item id of each dimension's top-level node. 0 means not yet seen, and setSelectionState sets
    // each one only while it is still 0. clean() does not reset these ids.
    private int categoryDimensionId = 0;
    private int riskClassDimensionId = 0;
    private int protocolDimensionId = 0;
    private int actionDimensionId = 0;
    // Dimensions for which getTreeData built a tree; the tab-rendered setters read this list.
    private Collection<DimensionEnum> renderTabsList = new ArrayList<DimensionEnum>();
    private boolean isCategoryRiskClassTabRendered = false;
    private boolean isProtocolTabRendered = false;
    private boolean isActionTabRendered = false;
    // Looked up by managed-bean name when this bean is constructed. It supplies the report filter,
    // id and title, and it receives the selections.
    BBCurrentReport bbCurrentReport = 
		(BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
    BBCategoryRiskClassFilter bbCategoryRiskClassFilter = 
        (BBCategoryRiskClassFilter)FacesUtils.getManagedBean("BBCategoryRiskClassFilter");
    BBConfirmFilters bbConfirmFilters = 
    	(BBConfirmFilters)FacesUtils.getManagedBean("BBConfirmFilters");
	

    @Override
	public TreeModel getTreeDataModel()
	{
        // Expands the path to tree2 node 0:0, the root's first child, so the children of the
        // top-level filter item show. Because this runs on every call, that node opens again each
        // time the model is fetched.
        TreeModel treeModel = super.getTreeDataModel();
        TreeState treeState = treeModel.getTreeState();
        
        String[] treePathInfo = treeModel.getPathInformation("0:0");
        treeState.expandPath(treePathInfo); 
        return treeModel;
    }	

	public TreeNode getTreeData()
	{
		// Rebuilds when any of the five trees is null, which happens on first use and after
		// clean(). Once built, all five are non-null, so later calls return the cached tree.
		if (this.treeData == null || this.categoryTreeData == null || 
				this.riskClassTreeData == null || this.protocolTreeData == null ||
				this.actionTreeData == null)
		{
			// All five roots share this one ReportTreeNode. The four dimension roots start empty,
			// and at most one of them is filled below.
			ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportFilter", "None", false, false, "None");
			treeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None",false,rootNode);
			categoryTreeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None",false,rootNode);
			riskClassTreeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None",false,rootNode);
			protocolTreeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None",false,rootNode);
			actionTreeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None",false,rootNode);
			// Path prefix for top-level items. A first filter item with id 3 gets identifier 0:3,
			// and its child with id 7 gets 0:3:7.
			String treePath = "0";		
			ReportFilterDTO theFilter = bbCurrentReport.getReportFilter();
			NestedSelectableItem categoryFilter = theFilter.getFilter(DimensionEnum.CATEGORY);
			NestedSelectableItem riskClassFilter = theFilter.getFilter(DimensionEnum.RISK_CLASS);
			NestedSelectableItem protocolFilter = theFilter.getFilter(DimensionEnum.PROTOCOL);
			NestedSelectableItem actionFilter = theFilter.getFilter(DimensionEnum.ACTION);
			
			// Only the first non-null filter in this else-if chain is built and shown. For
			// example, a report with both category and protocol filters gets only the category
			// tree, and the protocol tree stays an empty root.
			if (categoryFilter != null)
			{
				this.renderTabsList.add(DimensionEnum.CATEGORY);
				SelectableItem theItem = (SelectableItem) categoryFilter;
				buildTree(this.categoryTreeData, treePath, theItem);
				this.treeData = this.categoryTreeData;
			}
			else if (riskClassFilter != null)
			{
				this.renderTabsList.add(DimensionEnum.RISK_CLASS);
				SelectableItem theItem = (SelectableItem) riskClassFilter;
				buildTree(this.riskClassTreeData, treePath, theItem);
				this.treeData = this.riskClassTreeData;
			}
			else if (protocolFilter != null)
			{
				this.renderTabsList.add(DimensionEnum.PROTOCOL);
				SelectableItem theItem = (SelectableItem) protocolFilter;
				buildTree(this.protocolTreeData, treePath, theItem);
				this.treeData = this.protocolTreeData;
			}
			else if (actionFilter != null)
			{
				this.renderTabsList.add(DimensionEnum.ACTION);
				SelectableItem theItem = (SelectableItem) actionFilter;
				buildTree(this.actionTreeData, treePath, theItem);
				this.treeData = this.actionTreeData;
			}
			
		}
		return treeData;
	}

	public String getFacet(SelectableItem theItem)
	{
		// Only the read-only test decides the result: a read-only item gets unSelected and any
		// other item gets document, whatever its selected state.
		String filterFacetName = "isSelected";
		if (theItem.isSelected())
			filterFacetName = "isSelected";
		else
			filterFacetName = "unSelected";
		if (theItem.isReadOnly())
			filterFacetName = "unSelected";
		else
			filterFacetName = "document";
		return filterFacetName;
	}
	
	private TreeNode createTreeNode(String treePath, SelectableItem theItem)
	{
		// The identifier is the parent path plus this item's id, so path 0:3 and id 7 give 0:3:7.
		// The display name then puts that identifier in front, giving 0:3:7:Name.
		String filterId = treePath + ":" + Integer.toString(theItem.getId());
		String filterName = theItem.getName();
		String filterDesc = theItem.getDescription();
		filterName = filterId + ":" + theItem.getName();
		String filterFacetName = getFacet(theItem);
		// An item counts as a branch whenever it is nested and its children collection is
		// non-null, even if that collection is empty.
		boolean isLeaf = true;
		if (theItem instanceof NestedSelectableItem)
		{
			NestedSelectableItem parentItem = (NestedSelectableItem)theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if (children != null)
				isLeaf = false;
		}
		// The ReportTreeNode carries the item's selection state and description. checkAll,
		// clearAll and setSelectionState read and write the flag on it, not on the item.
		ReportTreeNode reportTreeNode = new ReportTreeNode(filterFacetName, filterName, filterId, isLeaf, theItem.isSelected(), filterDesc);
		TreeNode treeFilterData = new TreeNodeWithDM(filterFacetName, filterName, filterId, isLeaf,reportTreeNode);		
		return treeFilterData;
	}

	private TreeNode buildTree(TreeNode parentNode, String treePath, SelectableItem theItem)
	{
		// Adds the node for theItem under parentNode, then recurses depth-first into its children,
		// so the item hierarchy is copied at any depth. The node made for theItem is returned.
		TreeNode theNode = createTreeNode(treePath, theItem);
		parentNode.getChildren().add(theNode);
		if (theItem instanceof NestedSelectableItem)
		{
			NestedSelectableItem parentItem = (NestedSelectableItem)theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if (children != null)
			{
				for (Iterator<SelectableItem> i = children.iterator();i.hasNext();)
				{
					SelectableItem item = i.next();
					// Children extend the path with the parent's id, which is why an identifier
					// lists the ids of all ancestors after the leading 0.
					String myPath = treePath + ":" + Integer.toString(theItem.getId());
					buildTree(theNode, myPath, item);
				}
			}
		}
		return theNode;
	}		

	public void clean(Set<Cleanable> queue, String view)
	{
		// Resets state only for a non-null view name other than CLEANABLE_VIEW_SELF and
		// CLEANABLE_VIEW_SAME_MODULE. A null view or either of those names leaves the bean
		// unchanged, and the queue is not used.
		if ((view != null) &&
				(!view.equals("CLEANABLE_VIEW_SELF")) &&  
				(!view.equals("CLEANABLE_VIEW_SAME_MODULE"))) 
		{
			clean();
		}
	}
  
	/**
	 * Clean the state of the bean.
	 */
	@Override
	public void clean()
	{
		// Nulling all five trees makes the next getTreeData rebuild from the current report
		// filter. reportId, the dimension ids and the tab-rendered flags keep their values.
		super.clean();
		uiDataBinding = null;
		treeData = null;
		categoryTreeData = null;
		riskClassTreeData = null;
		protocolTreeData = null;
		actionTreeData = null;
		reportTitle = null;
		categoryFilterIds = new ArrayList<Integer>();
		riskClassFilterIds = new ArrayList<Integer>();
		protocolFilterIds = new ArrayList<Integer>();
		actionFilterIds = new ArrayList<Integer>();
		renderTabsList = new ArrayList<DimensionEnum>();
	}
	
	public UIData getUiDataBinding()
	{
		return uiDataBinding;
	}
	public void setUiDataBinding(UIData uiDataBinding)
	{
		this.uiDataBinding = uiDataBinding;
	}
	public int getReportId()
	{
		// 0 means not loaded yet, so if BBCurrentReport also gives 0, the lookup repeats on each
		// call. Once the value is non-zero it is kept, even across clean().
		if ( this.reportId == 0)
			this.reportId = bbCurrentReport.getReportId();
		return reportId;
	}	
	public String getReportTitle()
	{
		// Cached until clean() sets it back to null.
		if ( this.reportTitle == null )
		{
			this.reportTitle = bbCurrentReport.getReportTitle();
		}
		return reportTitle;
	}
	public int getParentNodeId(TreeNodeWithDM<ReportTreeNode> theNode) {
		int theParentId = 0;
		int rootNode = 0;
		// Returns the first id after the leading 0, so 0:3:7 gives 3, the top-level item the node
		// sits under. An identifier that does not start with 0 gives its first token. An
		// identifier of just 0 throws NoSuchElementException, and a non-numeric token throws
		// NumberFormatException.
		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId,":");
		if (st.hasMoreTokens())
		{
			theParentId = Integer.parseInt(st.nextToken());
			if (theParentId == rootNode)
				theParentId = Integer.parseInt(st.nextToken());
		}
		return theParentId;
	}
	public int getChildNodeId(TreeNodeWithDM<ReportTreeNode> theNode) {
		int theChildNodeId = 0;
		String theNodeId = theNode.getIdentifier();
		// Keeps only the last token, the node's own item id, so 0:3:7:9 gives 9. An identifier
		// with no tokens gives 0.
		StringTokenizer st = new StringTokenizer(theNodeId,":");
		while (st.hasMoreTokens())
			theChildNodeId = Integer.parseInt(st.nextToken());
		return theChildNodeId;
	}

	public void addSelectedFilters(int parentId, int childId)
	{
		// There are two separate checks: the first routes parentId to category or risk class, the
		// second to protocol or action, so a match in the first pair does not stop the second
		// test. Dimension ids still at 0 match only a parentId of 0.
		if (parentId == this.categoryDimensionId)
			this.categoryFilterIds.add(childId);
		else if (parentId == this.riskClassDimensionId)
				this.riskClassFilterIds.add(childId);
		if (parentId == this.protocolDimensionId)
			this.protocolFilterIds.add(childId);
		else if (parentId == this.actionDimensionId)
				this.actionFilterIds.add(childId);
	}
	
	public void setSelectionState(TreeNode treeData)
	{
		boolean isChecked = false;
		int parentId = 0;
		int childId = 0;
		DimensionEnum theDimType = DimensionEnum.NONE;
		// Walks exactly three levels below the given root. Level one is the dimension item, whose
		// id is recorded as that dimension's id, and checked nodes at levels two and three are
		// added under that id. The selection of level-one nodes and anything below level three are
		// ignored.
		for (Object child:treeData.getChildren())
		{
			if (child instanceof TreeNodeWithDM)
			{
				TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = (TreeNodeWithDM<ReportTreeNode>)child;
				// parentId stays the level-one item id for all of its descendants. For example,
				// checked nodes 0:3:7 and 0:3:7:9 add 7 and 9 to the list for dimension 3.
				parentId = getParentNodeId(levelOneTreeNode);
				// DimensionEnum.getDimension maps the item id to a dimension; only the first id
				// seen for each dimension is kept.
				if ((DimensionEnum.getDimension(parentId) == DimensionEnum.CATEGORY) && 
						this.categoryDimensionId == 0)
					this.categoryDimensionId = parentId;
				else if ((DimensionEnum.getDimension(parentId) == DimensionEnum.RISK_CLASS) &&
						this.riskClassDimensionId == 0)
					this.riskClassDimensionId = parentId;
				else if ((DimensionEnum.getDimension(parentId) == DimensionEnum.PROTOCOL) &&
						this.protocolDimensionId == 0)
					this.protocolDimensionId = parentId;
				else if ((DimensionEnum.getDimension(parentId) == DimensionEnum.ACTION) &&
						this.actionDimensionId == 0)
					this.actionDimensionId = parentId;
				for (Object levelTwoChild:levelOneTreeNode.getChildren())
				{
					if (levelTwoChild instanceof TreeNodeWithDM)
					{
						TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = (TreeNodeWithDM<ReportTreeNode>)levelTwoChild;
						childId = getChildNodeId(levelTwoTreeNode);
						isChecked = levelTwoTreeNode.getDm().getIsSelected();
						if (isChecked)
							addSelectedFilters(parentId, childId);
						for (Object levelThreeChild:levelTwoTreeNode.getChildren())
						{
							if (levelThreeChild instanceof TreeNodeWithDM)
							{
								TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = (TreeNodeWithDM<ReportTreeNode>)levelThreeChild;
								childId = getChildNodeId(levelThreeTreeNode);
								isChecked = levelThreeTreeNode.getDm().getIsSelected();
								if (isChecked)
									addSelectedFilters(parentId, childId);
							}
						}
					}
				}
			}
		}
	}
	
    // This action and the navigation actions further down only return the outcome success. The
    // page reached is left to the navigation configured for that outcome.
    public String previousCategoryRiskClassFilter()
	{
    	return "success";
	}
	
    public String nextCategoryRiskClassFilter()
    {
    	// getTreeData builds the tree first if needed, so selections are read from whichever tree
    	// is shown. Dimensions without a tree pass their current lists, which may be empty, and
    	// the method returns the outcome success.
    	setSelectionState(getTreeData());
		bbCurrentReport.setDimensionSelections(DimensionEnum.CATEGORY,this.categoryFilterIds);
    	bbCurrentReport.setDimensionSelections(DimensionEnum.RISK_CLASS, this.riskClassFilterIds);
    	bbCurrentReport.setDimensionSelections(DimensionEnum.PROTOCOL, this.protocolFilterIds);
    	bbCurrentReport.setDimensionSelections(DimensionEnum.ACTION, this.actionFilterIds);
    	return "success";
    }

	public void checkAll(TreeNode treeData)
	{
		boolean isChecked = true;
		int parentId = 0;
		int childId = 0;
		DimensionEnum theDimType = DimensionEnum.NONE;
		// Sets the flag true on every level-two and level-three node under each level-one item,
		// the same levels setSelectionState reads. Level-one nodes and deeper levels are not
		// touched.
		for (Object child:treeData.getChildren())
		{
			if (child instanceof TreeNodeWithDM)
			{
				TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = (TreeNodeWithDM<ReportTreeNode>)child;
				for (Object levelTwoChild:levelOneTreeNode.getChildren())
				{
					if (levelTwoChild instanceof TreeNodeWithDM)
					{
						TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = (TreeNodeWithDM<ReportTreeNode>)levelTwoChild;
						childId = getChildNodeId(levelTwoTreeNode);
						levelTwoTreeNode.getDm().setIsSelected(isChecked);
						for (Object levelThreeChild:levelTwoTreeNode.getChildren())
						{
							if (levelThreeChild instanceof TreeNodeWithDM)
							{
								TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = (TreeNodeWithDM<ReportTreeNode>)levelThreeChild;
								childId = getChildNodeId(levelThreeTreeNode);
								levelThreeTreeNode.getDm().setIsSelected(isChecked);
							}
						}
					}
				}
			}
		}
	}
	
	public void clearAll(TreeNode treeData)
	{
		boolean isChecked = false;
		int parentId = 0;
		int childId = 0;
		DimensionEnum theDimType = DimensionEnum.NONE;
		// Same walk as checkAll, but it sets the flags false, so a following setSelectionState
		// adds no new ids.
		for (Object child:treeData.getChildren())
		{
			if (child instanceof TreeNodeWithDM)
			{
				TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = (TreeNodeWithDM<ReportTreeNode>)child;
				for (Object levelTwoChild:levelOneTreeNode.getChildren())
				{
					if (levelTwoChild instanceof TreeNodeWithDM)
					{
						TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = (TreeNodeWithDM<ReportTreeNode>)levelTwoChild;
						childId = getChildNodeId(levelTwoTreeNode);
						levelTwoTreeNode.getDm().setIsSelected(isChecked);
						for (Object levelThreeChild:levelTwoTreeNode.getChildren())
						{
							if (levelThreeChild instanceof TreeNodeWithDM)
							{
								TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = (TreeNodeWithDM<ReportTreeNode>)levelThreeChild;
								childId = getChildNodeId(levelThreeTreeNode);
								levelThreeTreeNode.getDm().setIsSelected(isChecked);
							}
						}
					}
				}
			}
		}
	}
	public void nextButton()
	{
	}

	
	public String returnToPRMain()
	{
		return "success";
	}
	public String usersGroupsFilter()
	{
		return "success";
	}
	public String categoryRiskClassesFilter()
	{
		return "success";
	}
	public String otherFilter()
	{
		return "success";
	}
	public String protocolFilter()
	{
		return "success";
	}
	public String actionFilter()
	{
		return "success";
	}
	public String detailsFilter()
	{
		return "success";
	}
	public String confirmFilter()
	{
		return "success";
	}

	
	public TreeNode getCategoryTreeData() {
		return categoryTreeData;
	}
	
	// Replacing this tree does not change treeData, which getTreeData returns. Setting it to null
	// makes the next getTreeData rebuild.
	public void setCategoryTreeData(TreeNode categoryTreeData) {
		this.categoryTreeData = categoryTreeData;
	}
	
	public Collection<Integer> getCategoryFilterIds() {
		return categoryFilterIds;
	}
	
	public void setCategoryFilterIds(Collection<Integer> categoryFilterIds) {
		this.categoryFilterIds = categoryFilterIds;
	}
	
	public int getCategoryDimensionId() {
		return categoryDimensionId;
	}
	
	public void setCategoryDimensionId(int categoryDimensionId) {
		this.categoryDimensionId = categoryDimensionId;
	}
	
	public Collection<Integer> getRiskClassFilterIds() {
		return riskClassFilterIds;
	}
	
	public void setRiskClassFilterIds(Collection<Integer> riskClassFilterIds) {
		this.riskClassFilterIds = riskClassFilterIds;
	}
	
	public int getRiskClassDimensionId() {
		return riskClassDimensionId;
	}
	
	public void setRiskClassDimensionId(int riskClassDimensionId) {
		this.riskClassDimensionId = riskClassDimensionId;
	}	

	public boolean getIsProtocolTabRendered() {
		return isProtocolTabRendered;
	}

	public void setIsProtocolTabRendered(boolean isProtocolTabRendered) {
		// The argument is ignored: the flag turns true only when getTreeData built a protocol
		// tree, and nothing in this class sets it back to false.
		if (this.renderTabsList.contains(DimensionEnum.PROTOCOL))
		this.isProtocolTabRendered = true;
	}

	public boolean getIsActionTabRendered() {
		return isActionTabRendered;
	}

	public void setIsActionTabRendered(boolean isActionTabRendered) {
		// The argument is ignored: the flag turns true only when getTreeData built an action tree,
		// and nothing in this class sets it back to false.
		if (this.renderTabsList.contains(DimensionEnum.ACTION))
		this.isActionTabRendered = true;
	}

	public boolean getIsCategoryRiskClassTabRendered() {
		return isCategoryRiskClassTabRendered;
	}

	public void setIsCategoryRiskClassTabRendered() {
		// Turns the flag true when a category or risk class tree was built. It takes no argument,
		// and nothing in this class resets the flag.
		if ((this.renderTabsList.contains(DimensionEnum.CATEGORY)) || (this.renderTabsList.contains(DimensionEnum.RISK_CLASS)))
			this.isCategoryRiskClassTabRendered = true;
	}	
}
