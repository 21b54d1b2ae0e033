/*
 * Backs a report-editing wizard page by turning the current report's user and group filters into a
 * checkbox tree, and turning the user's ticks back into id lists. getTreeData builds the tree once
 * from BBCurrentReport through buildTree and createTreeNode; each node's identifier encodes its
 * path of database ids. checkAll and clearAll change the selection flags, and nextUserGroupsFilter
 * reads them back through setSelectionState and stores them on BBCurrentReport. The cached tree,
 * ids and dimension ids stay in the bean until clean() resets them. getTreeData must run before
 * setSelectionState, checkAll or clearAll, since those walk treeData directly.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.DimensionFilterDTO;
import com.welrizo.reporting.reporter.common.dto.DisplayItemDTO;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.component.UIData;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * Each listed page is mapped to CLEANABLE_VIEW_SELF, one of the view names for which clean(Set,
 * String) keeps this bean's state.
 */
@SuppressWarnings("unchecked")
@ViewMappings({
	@ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/reporter/edit_report_wizard.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/reporter/categoriesRiskClassesTab.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/reporter/otherFiltersTab.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/reporter/detailsFilterTab.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/reporter/confirmFilterTab.jsp", name="CLEANABLE_VIEW_SELF")
	})
public class BBEditReport extends BaseTreeBB<ReportTreeNode> implements Cleanable {

	// Built lazily by getTreeData and set back to null by clean(), which forces a rebuild from the
	// current report.
	private TreeNode treeData = null;
	// Zero and null mean "not loaded yet"; the getters then pull the values from BBCurrentReport
	// and cache them.
	private int reportId = 0;
	private String reportTitle = null;
	// Ids of checked nodes per dimension, filled by setSelectionState or buildDTOTree and handed
	// to BBCurrentReport.
	private Collection<Integer> userFilterIds = new ArrayList();
	private Collection<Integer> groupsFilterIds = new ArrayList();
	private UIData uiDataBinding;
	// First level-one node id seen for each dimension type; addSelectedFilters compares parent ids
	// against these to choose the target list.
	private int userDimensionId = 0;
	private int groupDimensionId = 0;
	private String filterSelection = "1";
	private List<String> filterSelectionList;
	private List<SelectItem> emptyList;
	private String filterUpdatedList = null;
	private String userUpdatedList;
	private String searchType = null;
	private List<SelectItem> searchItems = new ArrayList();
	private String sizeLimit = null;
	private List<SelectItem> sizeLimitItems = new ArrayList();
	private String navRule = null;

	// Resolved once when this bean is created, so later calls all use the same BBCurrentReport
	// instance.
	BBCurrentReport bbCurrentReport =
		(BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");

	// The node id "0:0" is the first child of the root, so its path is expanded on every call and
	// that branch shows open when the tree renders.
	public TreeModel getTreeDataModel()
	{
		TreeModel tm=super.getTreeDataModel();
		TreeState ts = tm.getTreeState();
		String[] tmp = tm.getPathInformation("0:0");
		ts.expandPath(tmp);
		return tm;
	}

	// Built once per bean state: a root node with the user filter and then the group filter added
	// as top-level branches under path "0". A dimension whose filter is null is left out.
	public TreeNode getTreeData() {
		if (treeData == null)
		{
			ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportFilter", "None", false, false, "None");
			treeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None", false, rootNode);
			String treePath = "0";
			ReportFilterDTO theFilter = bbCurrentReport.getReportFilter();
			NestedSelectableItem categoryFilter = theFilter.getFilter(DimensionEnum.USER_NAME);
			if (categoryFilter != null){
				SelectableItem theItem = categoryFilter;
				buildTree(treeData, treePath, theItem);
			}

			NestedSelectableItem riskClassFilter = theFilter.getFilter(DimensionEnum.GROUP_NAME);
			if (riskClassFilter != null){
				SelectableItem theItem = riskClassFilter;
				buildTree(treeData, treePath, theItem); 
			}
		}
		return treeData;
	}
	// The first if/else is always overwritten, so the result depends only on isReadOnly: read-only
	// items get "unSelected", others "document". buildDTOTree later reads "unSelected" as
	// unchecked and read-only.
	public String getFacet(SelectableItem theItem){
		String filterFacetName = "isSelected";

		if (theItem.isSelected()){
			filterFacetName = "isSelected";
		} else {
			filterFacetName = "unSelected";
		}

		if (theItem.isReadOnly()){
			filterFacetName = "unSelected";
		} else {
			filterFacetName = "document";
		}
		return filterFacetName;

	}

	// The identifier is the parent path plus this item's id, e.g. path "0" and id 7 give "0:7".
	// The display name is prefixed with it, giving "0:7:Users". An item counts as a branch when it
	// is nested and its children collection is non-null, even if that collection is empty.
	private TreeNode createTreeNode(String treePath, SelectableItem theItem){

		String filterId = treePath + ":" + Integer.toString(theItem.getId());
		String filterName = theItem.getName();
		String filterDesc = theItem.getDescription();
		filterName = filterId + ":" + theItem.getName();
		String filterFacetName = getFacet(theItem);

		boolean isLeaf = true;
		if (theItem instanceof NestedSelectableItem){
			NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if (children != null){
				isLeaf = false;
			}
		}
		ReportTreeNode reportTreeNode = new ReportTreeNode(filterFacetName, 
				filterName, filterId, isLeaf, theItem.isSelected(), filterDesc);
		TreeNode treeFilterData = new TreeNodeWithDM(filterFacetName, 
				filterName, filterId, isLeaf, reportTreeNode);

		return treeFilterData;
	}

	// Adds the item's node under parentNode and recurses depth-first. Each child's path extends
	// the current path with the parent item's id, so item 5 under "0" becomes "0:5", its child 12
	// becomes "0:5:12", and that child's child 30 becomes "0:5:12:30".
	private TreeNode buildTree(TreeNode parentNode, String treePath, SelectableItem theItem){

		TreeNode theNode = createTreeNode(treePath, theItem);
		parentNode.getChildren().add(theNode);

		if (theItem instanceof NestedSelectableItem){
			NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if (children != null){

				for (Iterator<SelectableItem> iter = children.iterator(); iter.hasNext();){
					SelectableItem item = iter.next();
					String myPath = treePath + ":" + Integer.toString(theItem.getId());
					buildTree(theNode, myPath, item);

				}
			}
		} 

		return theNode;
	}

	// Resets only for a non-null view other than the self or same-module names, so navigation
	// between the mapped wizard pages keeps the tree and selections.
	public void clean(Set<Cleanable> queue, String view){
		if (view != null &&
				!(view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE"))){
			clean();

		}
	}

	// Only the lazily loaded and selection fields are reset; filterSelection, search and
	// size-limit values keep their current contents.
	public void clean(){
		super.clean();
		treeData = null;
		reportId = 0;
		reportTitle = null;
		userFilterIds = new ArrayList();
		groupsFilterIds = new ArrayList();
		userDimensionId = 0;
		groupDimensionId = 0;
	}
	public UIData getUiDataBinding() {
		return uiDataBinding;
	}

	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}
	// If BBCurrentReport also returns 0, the value stays uncached and is fetched again on the next
	// call.
	public int getReportId() {

		if (reportId == 0){
			reportId = bbCurrentReport.getReportId();
		}
		return reportId;
	}
	public String getReportTitle() {
		if (reportTitle == null){
			reportTitle = bbCurrentReport.getReportTitle();
		}
		return reportTitle;
	}

	// Converts one tree node into a DTO under theDTOParent. The first identifier token picks the
	// dimension through DimensionEnum.getDimension, and the last token is the database id:
	// "0:5:12" gives 0 and 12. Leaves return null, which stops walkTheTree from descending.
	// Non-numeric tokens throw NumberFormatException.
	private DimensionFilterDTO buildDTOTree(DimensionFilterDTO theDTOParent, TreeNode theNode) {

		DimensionFilterDTO theItem = null;
		boolean isChecked = false;
		boolean isReadOnly = true;
		DimensionEnum theDimType = DimensionEnum.NONE;

		String nodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(nodeId, ":");
		int theParentDBId = 0;
		int theDBId = 0;
		if (st.hasMoreTokens()){
			theParentDBId = Integer.parseInt(st.nextToken());
		}
		theDimType = DimensionEnum.getDimension(theParentDBId);

		while (st.hasMoreTokens()){
			theDBId = Integer.parseInt(st.nextToken());
		}

		// determine if the node is "checked", i.e. the "isSelected" object property is true
		if (theNode.getType().equals("unSelected"))
		{
			isChecked = false;
			isReadOnly = true;
		} else if (theNode instanceof TreeNodeWithDM){
			TreeNodeWithDM<ReportTreeNode> childNode = (TreeNodeWithDM) theNode;
			isChecked = childNode.getDm().getIsSelected();
			isReadOnly = false;
		}

		// If selected, add to the collection of node ids in their respective filter type
		if (isChecked){
			// Checked ids of any other dimension type are not collected.
			if (theDimType==DimensionEnum.USER_NAME){
				userFilterIds.add(theDBId);
			} else if (theDimType==DimensionEnum.GROUP_NAME){
				groupsFilterIds.add(theDBId);
			}
		}

		// If this node has children, then create a new DTO and attach it to the parent.
		// If this is the last node of the branch, then add it to the parent node.
		if (theNode.getChildCount() > 0){
			// A top-level branch has no DTO parent, so its dimension comes from its own id; deeper
			// branches inherit the parent's dimension.
			if (theDTOParent == null){
				theDimType = DimensionEnum.getDimension(theDBId);
			} else {
				theDimType = theDTOParent.getDimensionType();
			}
			theItem = new DimensionFilterDTO(theDimType, theDBId, theNode.getDescription(), "--not set--");
			theItem.setSelected(isChecked);
			theItem.setReadOnly(isReadOnly);
			if (theDTOParent != null){
				theDTOParent.addChild(theItem);
			}
		} else {
			// With a null parent, this leaf DTO is built but not attached anywhere.
			SelectableItem theLeafItem = new DisplayItemDTO(theDBId, theNode.getDescription(), "--not set--");
			theLeafItem.setSelected(isChecked);
			theLeafItem.setReadOnly(isReadOnly);
			if (theDTOParent != null) {
				theDTOParent.addChild(theLeafItem);
			}
		}

		// return the current node so it gets passed to the very next node
		return theItem;
	}

	// Depth-first walk over the children of theNode. Only branch nodes produce a DTO, so recursion
	// continues under that new DTO and stops at leaves.
	public void walkTheTree(DimensionFilterDTO theDTOParent, TreeNode theNode){

		if (theNode.getChildCount() > 0){
			for (Object o : theNode.getChildren()){
				TreeNode childNode = (TreeNode) o;

				// set return var
				DimensionFilterDTO theNextDTOParent = buildDTOTree(theDTOParent, childNode);

				// Recursive call to walk the tree
				if (theNextDTOParent != null) {
					walkTheTree(theNextDTOParent, childNode);
				}
			}
		}
	}
	// Skips a leading root token 0, so "0:5:12" yields 5. An identifier that is just "0" has no
	// second token, and nextToken then throws NoSuchElementException.
	public int getParentNodeId(TreeNodeWithDM<ReportTreeNode> theNode) {
		int theParentId = 0;
		int rootNode = 0;

		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId, ":");
		if (st.hasMoreTokens()){
			theParentId = Integer.parseInt(st.nextToken());
			if (theParentId == rootNode){
				theParentId = Integer.parseInt(st.nextToken());
			}
		}

		return theParentId;
	}

	// Returns the last token, so "0:5:12" yields 12; an identifier with no tokens yields 0.
	public int getChildNodeId(TreeNodeWithDM<ReportTreeNode> theNode) {
		int theChildNodeId = 0;

		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId, ":");
		while (st.hasMoreTokens()){
			theChildNodeId = Integer.parseInt(st.nextToken());
		}

		return theChildNodeId;
	}

	// A parentId matching neither recorded dimension id is dropped. If both ids are equal, the
	// user list wins.
	public void addSelectedFilters(int parentId, int childId) {


		if (parentId == userDimensionId) {
			userFilterIds.add(childId);
		} else if (parentId == groupDimensionId) {
			groupsFilterIds.add(childId);
		}
	}

	// Walks exactly three levels under the root. Level one sets the dimension ids, and checked
	// nodes at levels two and three are filed under their level-one parent id; deeper nodes are
	// ignored. The dimension ids are only set while zero, so they persist across calls until
	// clean().
	public void setSelectionState(){

		// var to determine if the node is "checked", i.e. the "isSelected" object property is true
		boolean isChecked = false;
		int parentId = 0;
		int childId = 0;
		DimensionEnum theDimType = DimensionEnum.NONE;

		for (Object levelOneNode : treeData.getChildren()){
			if (levelOneNode instanceof TreeNodeWithDM){
				TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = (TreeNodeWithDM) levelOneNode;

				parentId = getParentNodeId(levelOneTreeNode);
				if ((DimensionEnum.getDimension(parentId) == DimensionEnum.USER_NAME)
						&& userDimensionId == 0){
					userDimensionId = parentId;
				} else if ((DimensionEnum.getDimension(parentId) == DimensionEnum.GROUP_NAME) 
						&& groupDimensionId == 0){
					groupDimensionId = parentId;
				}

				for (Object levelTwoNode : levelOneTreeNode.getChildren()){
					if (levelTwoNode instanceof TreeNodeWithDM){
						TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = (TreeNodeWithDM) levelTwoNode;

						childId = getChildNodeId(levelTwoTreeNode);
						isChecked = levelTwoTreeNode.getDm().getIsSelected();
						if (isChecked) {
							addSelectedFilters(parentId, childId);
						}

						for (Object levelThreeNode : levelTwoTreeNode.getChildren()){
							if (levelThreeNode instanceof TreeNodeWithDM){
								TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = (TreeNodeWithDM) levelThreeNode;

								childId = getChildNodeId(levelThreeTreeNode);
								isChecked = levelThreeTreeNode.getDm().getIsSelected();
								if (isChecked) {
									addSelectedFilters(parentId, childId);
								}
							}
						}
					}
				}
			}
		}
	}

	public String previousUserGroupsFilter(){
		return "success";
	}

	// The lists are replaced first so that repeated submissions do not add the same ids twice.
	// Each list then becomes that dimension's selection on the current report.
	public String nextUserGroupsFilter(){

		userFilterIds = new ArrayList();
		groupsFilterIds = new ArrayList();
		setSelectionState();
		bbCurrentReport.setDimensionSelections(DimensionEnum.USER_NAME, userFilterIds);
		bbCurrentReport.setDimensionSelections(DimensionEnum.GROUP_NAME, groupsFilterIds);
		return "success";
	}

	// Sets the flag only on levels two and three; level-one dimension nodes and anything deeper
	// keep their state. Requires getTreeData to have run, since treeData is used directly.
	public void checkAll(){
		boolean isChecked = true;

		int parentId = 0;
		int childId = 0;
		DimensionEnum theDimType = DimensionEnum.NONE;

		for (Object levelOneNode : treeData.getChildren()){
			if (levelOneNode instanceof TreeNodeWithDM){
				TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = (TreeNodeWithDM) levelOneNode;

				for (Object levelTwoNode : levelOneTreeNode.getChildren()){
					if (levelTwoNode instanceof TreeNodeWithDM){
						TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = (TreeNodeWithDM) levelTwoNode;

						childId = getChildNodeId(levelTwoTreeNode);
						levelTwoTreeNode.getDm().setIsSelected(isChecked);

						for (Object levelThreeNode : levelTwoTreeNode.getChildren()){
							if (levelThreeNode instanceof TreeNodeWithDM){
								TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = (TreeNodeWithDM) levelThreeNode;

								childId = getChildNodeId(levelThreeTreeNode);
								levelThreeTreeNode.getDm().setIsSelected(isChecked);
							}
						}
					}
				}
			}
		}
	}

	// Mirror of checkAll: clears levels two and three and leaves other levels untouched.
	public void clearAll(){
		boolean isChecked = false;

		int parentId = 0;
		int childId = 0;
		DimensionEnum theDimType = DimensionEnum.NONE;

		for (Object levelOneNode : treeData.getChildren()){
			if (levelOneNode instanceof TreeNodeWithDM){
				TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = (TreeNodeWithDM) levelOneNode;

				for (Object levelTwoNode : levelOneTreeNode.getChildren()){
					if (levelTwoNode instanceof TreeNodeWithDM){
						TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = (TreeNodeWithDM) levelTwoNode;

						childId = getChildNodeId(levelTwoTreeNode);
						levelTwoTreeNode.getDm().setIsSelected(isChecked);

						for (Object levelThreeNode : levelTwoTreeNode.getChildren()){
							if (levelThreeNode instanceof TreeNodeWithDM){
								TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = (TreeNodeWithDM) levelThreeNode;

								childId = getChildNodeId(levelThreeTreeNode);
								levelThreeTreeNode.getDm().setIsSelected(isChecked);
							}
						}
					}
				}
			}
		}
	}

	// These wizard actions change no state and only return the outcome "success" for the faces
	// navigation rules to resolve.
	public String returnToPRMain() {
		return "success";
	}

	public String usersGroupsFilter() {
		return "success";
	}

	public String categoryRiskClassesFilter() {
		return "success";
	}

	public String protocolsFilter() {
		return "success";
	}

	public String actionsFilter() {
		return "success";
	}

	public String detailsFilter() {
		return "success";
	}

	public String confirmFilter() {
		return "success";
	}

	// Plain bean properties bound by the pages; they hold whatever the pages last submitted.
	public String getFilterSelection() {
		return filterSelection;
	}

	public void setFilterSelection(String filterSelection) {
		this.filterSelection = filterSelection;
	}

	public List<String> getFilterSelectionList() {
		return filterSelectionList;
	}

	public void setFilterSelectionList(List<String> filterSelectionList) {
		this.filterSelectionList = filterSelectionList;
	}

	public List<SelectItem> getEmptyList() {
		return emptyList;
	}
	public void setEmptyList(List<SelectItem> emptyList) {
		this.emptyList = emptyList;
	}
	public String getFilterUpdatedList() {
		return filterUpdatedList;
	}
	public void setFilterUpdatedList(String filterUpdatedList) {
		this.filterUpdatedList = filterUpdatedList;
	}

	public String getNavRule() {
		return navRule;
	}
	public void setNavRule(String navRule) {
		this.navRule = navRule;
	}
	public String getUserUpdatedList() {
		return userUpdatedList;
	}
	public void setUserUpdatedList(String userUpdatedList) {
		this.userUpdatedList = userUpdatedList;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public List<SelectItem> getSearchItems() {
		return searchItems;
	}
	public void setSearchItems(List<SelectItem> searchItems) {
		this.searchItems = searchItems;
	}
	public String getSizeLimit() {
		return sizeLimit;
	}
	public void setSizeLimit(String sizeLimit) {
		this.sizeLimit = sizeLimit;
	}
	public List<SelectItem> getSizeLimitItems() {
		return sizeLimitItems;
	}
	public void setSizeLimitItems(List<SelectItem> sizeLimitItems) {
		this.sizeLimitItems = sizeLimitItems;
	}
}
