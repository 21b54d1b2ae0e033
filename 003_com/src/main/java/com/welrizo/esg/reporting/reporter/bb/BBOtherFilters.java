/*
 * JSF backing bean for the report wizard's "other filters" step. getTreeData builds a tree2 tree
 * once from the protocol and action filters held by the BBCurrentReport bean. Each node's
 * identifier is the colon-joined path of database ids from the root, such as "0:5:12". The
 * id-parsing helpers and the selection walks all depend on that identifier format. nextOtherFilter
 * reads the checked nodes into protocol and action id lists and hands them back to
 * BBCurrentReport. getSelectionState pushes this bean's category and risk class ids into the tree
 * of the BBCategoryRiskClassFilter bean, and clean resets all cached state.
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
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.component.UIData;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * Gives each listed wizard and menu page the name CLEANABLE_VIEW_SELF, which is one of the names
 * for which clean(Set, String) leaves this bean's state untouched.
 */
@ViewMappings({
	@ViewMapping(view ="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF" ),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF" ),
	@ViewMapping(view = "/pages/reporter/edit_report_wizard.jsp", name = "CLEANABLE_VIEW_SELF" ),
	@ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = "CLEANABLE_VIEW_SELF" ),
	@ViewMapping(view = "/pages/reporter/otherFiltersTab.jsp", name = "CLEANABLE_VIEW_SELF" ),
	@ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = "CLEANABLE_VIEW_SELF" ),
	@ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = "CLEANABLE_VIEW_SELF" )	
})
public class BBOtherFilters extends BaseTreeBB<ReportTreeNode> implements
		Cleanable {

	// Built lazily by getTreeData and kept until clean() sets it back to null, so checkbox changes
	// on its nodes survive across requests.
	private TreeNode treeData = null;
	
	// Zero means not yet read, so getReportId fetches the id from BBCurrentReport again while it
	// stays zero.
	private int reportId = 0;
	private String reportTitle = null;
	
	
	// Database ids of the checked protocol and action items; setSelectionState refills them, and
	// nextOtherFilter passes them to BBCurrentReport.
	private Collection<Integer> protocolFilterIds = new ArrayList<Integer>();
	private Collection<Integer> actionFilterIds = new ArrayList<Integer>();
	
	// Only read here, through isCategoryNodeChecked and isRiskClassNodeChecked, when
	// getSelectionState copies the category and risk class selections into the other bean's tree.
	private Collection<Integer> categoryFilterIds = new ArrayList<Integer>();
	private Collection<Integer> riskClassFilterIds = new ArrayList<Integer>();
	
	// Dimension ids learned from the first tree level; zero means not yet seen. Each one is set
	// only while it is still zero, so it keeps the first value found until clean().
	private int categoryDimensionId = 0;
	private int riskClassDimensionId = 0;
	private UIData uiDataBinding;
	private int protocolDimensionId = 0;
	private int actionDimensionId = 0;

	// Resolved when the bean is created, and resolved again by clean().
	BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
	

	@Override
	public TreeModel getTreeDataModel() {
		// The parent builds the model, and the path of the root and its first child ("0:0") is
		// expanded on every fetch, so the first top-level filter always shows opened.
		TreeModel tm = super.getTreeDataModel();
		TreeState ts = tm.getTreeState();
		String tmp[] = tm.getPathInformation("0:0");
		ts.expandPath(tmp);
		return tm;
	}
	
	public TreeNode getTreeData() {
		
		// Only the first call builds the tree; later calls return the same nodes, which carry the
		// user's current check state.
		if(treeData == null) {
			
			// create the dummy root node
			ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportFilter", "None", Boolean.valueOf(false),
				Boolean.valueOf(false), "None");
			
			// Wraps a dummy ReportTreeNode as its data model, so root-level code can treat it like
			// the other TreeNodeWithDM nodes.
			treeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None", false, rootNode);
			
			// The root path that every node identifier starts with; the parsing helpers skip this
			// leading "0".
			String treePath = "0";
			
			ReportFilterDTO theFilter = bbCurrentReport.getReportFilter();
			
			// recursively build the tree structure
			// Load the protocol filter
			NestedSelectableItem protocolFilter = theFilter.getFilter(DimensionEnum.PROTOCOL);
			
			
			// Protocol is added before action, so when both exist the protocol filter is child
			// "0:0" of the root, the node getTreeDataModel expands.
			if(protocolFilter != null) {
				SelectableItem theItem = protocolFilter;
				buildTree(treeData, treePath, theItem);
			}
			
			// Now handle the Action filter
			NestedSelectableItem actionFilter = theFilter.getFilter(DimensionEnum.ACTION);
			
			if(actionFilter != null) {
				SelectableItem theItem = actionFilter;
				buildTree(treeData, treePath, theItem);
			}
		}
		
		return treeData;
	}
	
	// The read-only flag decides the facet: read-only items are shown as
	// unselected, all others as documents.
	public String getFacet(SelectableItem theItem) {
		
		String filterFacetName = "isSelected";
		
		if(theItem.isSelected()) {
			filterFacetName = "isSelected";
		} else {
			filterFacetName = "unSelected";
		}
		
		// This check runs last and alone fixes the result: a selected, editable item gets
		// "document", and an unselected, read-only item gets "unSelected".
		if(theItem.isReadOnly()) {
			filterFacetName = "unSelected";
		} else {
			filterFacetName = "document";
		}
		
		return filterFacetName;
	}
	
	private TreeNode createTreeNode(String treePath, SelectableItem theItem) {
		
		// The identifier extends the parent path with this item's id. For example, path "0:5" and
		// item id 12 give "0:5:12", and the shown name becomes "0:5:12:" followed by the item
		// name.
		String filterId = treePath + ":" + Integer.toString(theItem.getId());
		String filterName = theItem.getName();
		String filterDesc = theItem.getDescription();
		filterName = filterId + ":" + theItem.getName();
		String filterFacetName = getFacet(theItem);
		boolean isLeaf = true;
		
		// A nested item counts as a branch whenever its child collection is non-null, even if that
		// collection is empty.
		if(theItem instanceof NestedSelectableItem) {
			NestedSelectableItem parentItem = (NestedSelectableItem)theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if(children != null) {
				isLeaf = false;
			}
		}
		
		ReportTreeNode reportTreeNode = new ReportTreeNode(filterFacetName, filterName, filterId, 
				Boolean.valueOf(isLeaf), Boolean.valueOf(theItem.isSelected()), filterDesc);
 
		TreeNode treeFilterData = new TreeNodeWithDM(filterFacetName, filterName, filterId,
			 isLeaf, reportTreeNode);
		
		return treeFilterData;
	}
	

	// Depth-first: the node is attached to its parent before its children are added, and each
	// child's path is this node's identifier. For example, protocol 5 under "0" becomes "0:5", and
	// its child 12 becomes "0:5:12".
	private TreeNode buildTree(TreeNode parentNode, String treePath, SelectableItem theItem)
	{
		
		TreeNode theNode = createTreeNode(treePath, theItem);
		
		parentNode.getChildren().add(theNode);
		
		if(theItem instanceof NestedSelectableItem) {
			NestedSelectableItem parentItem = (NestedSelectableItem)theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if(children != null) {
				for(SelectableItem item : children) {
					// Recomputed on each pass with the same value, this equals the identifier
					// createTreeNode gave theNode.
					String myPath = treePath + ":" + Integer.toString(theItem.getId());
					buildTree(theNode, myPath, item);
				}
			}
		}
		
		return theNode;
	}
	
	// State is reset only for a non-null view name other than CLEANABLE_VIEW_SELF and
	// CLEANABLE_VIEW_SAME_MODULE; a null view keeps everything.
	public void clean(Set<Cleanable> queue, String view) {

		if ((view!=null)&&
			(!view.equals("CLEANABLE_VIEW_SELF"))&&
			(!view.equals("CLEANABLE_VIEW_SAME_MODULE"))) {
			clean();
		}
	}
	@Override
	public void clean() {
		// The parent reset runs first, then every field goes back to its initial value, so the
		// next getTreeData rebuilds from the report as it stands then.
		super.clean();
		treeData = null;
		reportId = 0;
		reportTitle = null;
		protocolFilterIds = new ArrayList<Integer>();
		actionFilterIds = new ArrayList<Integer>();
		categoryFilterIds = new ArrayList<Integer>();
		riskClassFilterIds = new ArrayList<Integer>();
		categoryDimensionId = 0;
		riskClassDimensionId = 0;
		protocolDimensionId = 0;
		actionDimensionId = 0;
		bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
	}
	
	public UIData getUiDataBinding() {
		return uiDataBinding;
	}


	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}


	// Cached after the first non-zero answer; a report id of 0 is fetched again on every call.
	public int getReportId() {
		if(reportId == 0) {
			reportId = bbCurrentReport.getReportId();
		}
		return reportId;
	}

	// Same lazy caching as getReportId, with null marking "not yet read".
	public String getReportTitle() {
		if(reportTitle == null) {
			reportTitle = bbCurrentReport.getReportTitle();
		}
		return reportTitle;
	}

	// Turns one tree node into a DTO and attaches it to theDTOParent. It returns the new
	// DimensionFilterDTO only for branch nodes, and null for leaves, which stops walkTheTree from
	// going deeper.
	private DimensionFilterDTO buildDTOTree(DimensionFilterDTO theDTOParent, TreeNode theNode) {

		DimensionFilterDTO theItem = null;
		boolean isChecked = false;
		boolean isReadOnly = true;
		
		DimensionEnum theDimType = DimensionEnum.NONE;
		
		//parse the node id to get the dimension Id
		String nodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(nodeId, ":");
		
		int theParentDBId = 0;
		int theDBId = 0;
		
		// the first one after the root token is the Dimension id
		if(st.hasMoreTokens()) {
			// The leading root token 0 is skipped, so for "0:5:12:30" theParentDBId is 5, the
			// dimension id. theDBId starts as 5 and is then moved to the last token.
			theParentDBId = Integer.parseInt(st.nextToken());
			if(theParentDBId == 0 && st.hasMoreTokens()) {
				theParentDBId = Integer.parseInt(st.nextToken());
			}
			theDBId = theParentDBId;
		}
		
		// The dimension is decided from the top-level id, so a checked node at any depth is filed
		// under its top-level filter's dimension.
		theDimType = DimensionEnum.getDimension(theParentDBId);
		
		// pick up the database id for this node
		while(st.hasMoreTokens()) {
			theDBId = Integer.parseInt(st.nextToken());
		}
		
		// Nodes shown with the unSelected facet are treated as unchecked and read-only whatever
		// their data model says; other TreeNodeWithDM nodes take their checked state from it.
		if(theNode.getType().equals("unSelected")) {
			isChecked = false;
			isReadOnly = true;
		} else if (theNode instanceof TreeNodeWithDM) {
			TreeNodeWithDM<ReportTreeNode> childNode = (TreeNodeWithDM<ReportTreeNode>)theNode;
			isChecked = childNode.getDm().getIsSelected();
			isReadOnly = false;
		}
		
		// If this node is checked, add it to the collection
		// of selected filters
		if(isChecked) {
			if(theDimType == DimensionEnum.PROTOCOL) {
				protocolFilterIds.add(theDBId);
			} else if(theDimType == DimensionEnum.ACTION) {
				actionFilterIds.add(theDBId);
			}
		}
		
		// Only the children objects are instances of SelectableItem.
		// When building the Child object, we always need the parent object
		// that SelectableItem is a child of. If the parent is null, we
		// know we are dealing with the top of the chain. We get the
		// right DimensionEnum directly for that (AKA protocol or Action).
		// If a parent object exists, we can retrieve the DimensionEnum from 
		// the parent object.
		if(theNode.getChildCount() > 0) {
			if(theDTOParent == null) {
				theDimType = DimensionEnum.getDimension(theDBId);
			} else {
				theDimType = theDTOParent.getDimensionType();
			}
			
			theItem = new DimensionFilterDTO(theDimType, theDBId, theNode.getDescription(), "--not set--");
			theItem.setSelected(isChecked);
			theItem.setReadOnly(isReadOnly);
			
			if(theDTOParent != null) {
				theDTOParent.addChild(theItem);
			}
		} else {
			
			// We have a leaf node here
			SelectableItem theLeafItem = new DisplayItemDTO(theDBId, theNode.getDescription(), "--not set--");
			
			theLeafItem.setSelected(isChecked);
			theLeafItem.setReadOnly(isReadOnly);
			
			if(theDTOParent != null) {
				theDTOParent.addChild(theLeafItem);
			}
		}
			
		// Null for every leaf; a top-level leaf is also never attached, because its theDTOParent
		// is null.
		return theItem;
	}
	
	// Now walk the tree and pick up the current selections
	public void walkTheTree(DimensionFilterDTO theDTOParent, TreeNode theNode) {
				
		// Only branches returned by buildDTOTree are recursed into; a leaf child is still
		// converted and attached to theDTOParent by buildDTOTree itself.
		if(theNode.getChildCount() > 0) {
			Collection children = theNode.getChildren();
			
			for(Object o : children) {
				TreeNode childNode = (TreeNode)o;
				DimensionFilterDTO theNextDTOParent = buildDTOTree(theDTOParent, childNode);
				if(theNextDTOParent != null) {
					walkTheTree(theNextDTOParent, childNode);
				}
			}
		}
	}

	// Returns the first id after the root token, which is the dimension id. For example, "0:5:12"
	// gives 5.
	public int getParentNodeId(TreeNodeWithDM<ReportTreeNode> theNode) {
		
		int theParentId = 0;
		int rootNode = 0;
		
		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId, ":");
		
		if(st.hasMoreTokens()) {
			theParentId = Integer.parseInt(st.nextToken());
			
			if(theParentId == rootNode) {
				// An identifier whose first token is 0 must have a second token, or nextToken
				// throws NoSuchElementException.
				theParentId = Integer.parseInt(st.nextToken());			
			}			
		}
		
		return theParentId;
	}
	
	// Returns the last token of the identifier, so "0:5:12:30" gives 30 and "0:5" gives 5.
	public int getChildNodeId(TreeNodeWithDM<ReportTreeNode> theNode) {
		
		int theChildNodeId = 0;
		
		String theNodeId = theNode.getIdentifier();
		StringTokenizer st = new StringTokenizer(theNodeId, ":");
		
		while(st.hasMoreTokens()) {
			theChildNodeId = Integer.parseInt(st.nextToken());		
		}			
		
		return theChildNodeId;
	}
	
	// Protocol is tested before action, so while both dimension ids are still equal (for example
	// both 0) a match is filed as protocol. An id that matches neither dimension is dropped.
	public void addSelectedFilters(int parentId, int childId) {
		
		if(parentId == this.protocolDimensionId) {
			protocolFilterIds.add(childId);
		} else if(parentId == this.actionDimensionId) {
			actionFilterIds.add(childId);
		}
	}
	
	// Reads the current check state from the nodes' data models, not from the facet, so unlike
	// buildDTOTree a node shown as unSelected still counts if its model is selected.
	public void setSelectionState() {
		
		boolean isChecked = false;
		int parentId = 0;
		int childId = 0;
		
		DimensionEnum theDimType = DimensionEnum.NONE;
		
		// Only the three levels below the root are read, and deeper nodes are never visited.
		// The id collections are started afresh on each call before selections are added.
		protocolFilterIds = new ArrayList<Integer>();
		actionFilterIds = new ArrayList<Integer>();
		for(Object levelOneNode: treeData.getChildren()) {
			
				if(levelOneNode instanceof TreeNodeWithDM) {
					TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = 
						(TreeNodeWithDM<ReportTreeNode>)levelOneNode;
					parentId = getParentNodeId(levelOneTreeNode);
					
					// A dimension id is recorded only on its first sighting, so later calls keep
					// it until clean() resets it to 0.
					if(DimensionEnum.getDimension(parentId) == DimensionEnum.PROTOCOL && protocolDimensionId == 0) {
						protocolDimensionId = parentId;
					} else if (DimensionEnum.getDimension(parentId) == DimensionEnum.ACTION && actionDimensionId == 0) {
						actionDimensionId = parentId;
					}
					
					for(Object levelTwoNode: levelOneTreeNode.getChildren()) {
						if(levelTwoNode instanceof TreeNodeWithDM) {
							TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = 
								(TreeNodeWithDM<ReportTreeNode>)levelTwoNode;
							 // Each level-two and level-three node is filed under the dimension of
							 // its level-one ancestor, through parentId.
							 childId = getChildNodeId(levelTwoTreeNode);
							
							 isChecked = levelTwoTreeNode.getDm().getIsSelected();
							 
							 if(isChecked) {
								 addSelectedFilters(parentId, childId);
							 }
						
							 
							 for(Object levelThreeNode: levelTwoTreeNode.getChildren()) {
									if(levelThreeNode instanceof TreeNodeWithDM) {
										TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = 
											(TreeNodeWithDM<ReportTreeNode>)levelThreeNode;
										 childId = getChildNodeId(levelThreeTreeNode);
										 
										 isChecked = levelThreeTreeNode.getDm().getIsSelected();
										 if(isChecked) {
											 addSelectedFilters(parentId, childId);
										 }
									}
							 }
							 
						}
					}
				}
			}
		}

	
	// True only when the id is in categoryFilterIds; the list is not filled anywhere in this
	// class.
	public boolean isCategoryNodeChecked(int id) {
		
		boolean isChecked = false;
		
		if(categoryFilterIds.contains(id)) {
			isChecked = true;
		}
			
		return isChecked;
	}
	
public boolean isRiskClassNodeChecked(int id) {
		
		boolean isChecked = false;
		
		if(riskClassFilterIds.contains(id)) {
			isChecked = true;
		}
			
		return isChecked;
	}

	
		// Copies selections the other way, from this bean's category and risk class id lists into
		// the check state of the tree owned by BBCategoryRiskClassFilter.
		public void getSelectionState() {

			// This starts as true and is carried between nodes, so a node whose parentId matches
			// neither dimension id gets whatever value the previous node set.
			boolean isChecked = true;
			int parentId = 0;
			int childId = 0;
			
			DimensionEnum theDimType = DimensionEnum.NONE;
			
			BBCategoryRiskClassFilter bbCategoryRiskClassFilter =
				(BBCategoryRiskClassFilter) FacesUtils.getManagedBean("BBCategoryRiskClassFilter");
			
			// Calls that bean's getTreeData, which builds its tree if it was not yet built.
			for(Object levelOneNode: bbCategoryRiskClassFilter.getTreeData().getChildren()) {
				
					if(levelOneNode instanceof TreeNodeWithDM) {
						TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = 
							(TreeNodeWithDM<ReportTreeNode>)levelOneNode;
						parentId = getParentNodeId(levelOneTreeNode);
						
						if(DimensionEnum.getDimension(parentId) == DimensionEnum.CATEGORY && categoryDimensionId == 0) {
							categoryDimensionId = parentId;
						} else if (DimensionEnum.getDimension(parentId) == DimensionEnum.RISK_CLASS && riskClassDimensionId == 0) {
							riskClassDimensionId = parentId;
						}
						
						for(Object levelTwoNode: levelOneTreeNode.getChildren()) {
							if(levelTwoNode instanceof TreeNodeWithDM) {
								TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = 
									(TreeNodeWithDM<ReportTreeNode>)levelTwoNode;
								 childId = getChildNodeId(levelTwoTreeNode);
								
		
								 
								 if(parentId == categoryDimensionId) {
									 isChecked = isCategoryNodeChecked(childId);
								 } else if(parentId == riskClassDimensionId) {
									 isChecked = isRiskClassNodeChecked(childId);
								 }
								 

								 // The stored state is overwritten, so any check made in the other
								 // tree but missing from these id lists is cleared.
								 levelTwoTreeNode.getDm().setIsSelected(isChecked);
								 
								 
								 for(Object levelThreeNode: levelTwoTreeNode.getChildren()) {
										if(levelThreeNode instanceof TreeNodeWithDM) {
											TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = 
												(TreeNodeWithDM<ReportTreeNode>)levelThreeNode;
											 childId = getChildNodeId(levelThreeTreeNode);
											 
											 
											 
											 if(parentId == categoryDimensionId) {
												 isChecked = isCategoryNodeChecked(childId);
											 } else if(parentId == riskClassDimensionId) {
												 isChecked = isRiskClassNodeChecked(childId);
											 }
											 
											 levelThreeTreeNode.getDm().setIsSelected(isChecked);
											 
										}
								 }
								 
							}
						}
					}
				}
			
		}

	
	
	// Navigation action that returns the fixed outcome "success" and leaves the target page to the
	// navigation rules.
	public String previousOtherFilter() {
		return "success";
	}
	
	// The selection state must be read before the lists are handed over, because setSelectionState
	// replaces protocolFilterIds and actionFilterIds with new lists.
	public String nextOtherFilter() {
		
		HashMap<DimensionEnum, Collection<SelectableItem>> filters = new HashMap<DimensionEnum, Collection<SelectableItem>>();
		
		setSelectionState();
		
		bbCurrentReport.setDimensionSelections(DimensionEnum.PROTOCOL, protocolFilterIds);
		bbCurrentReport.setDimensionSelections(DimensionEnum.ACTION, actionFilterIds);
		
		return "success";
	}
	
	// Checks every level-two and level-three node. Level-one dimension nodes and anything deeper
	// are left as they are.
	public void checkAll() {
		boolean isChecked = true;
		int parentId = 0;
		int childId = 0;
		
		DimensionEnum theDimType = DimensionEnum.NONE;
		
		for(Object levelOneNode: treeData.getChildren()) {
			
				if(levelOneNode instanceof TreeNodeWithDM) {
					TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = 
						(TreeNodeWithDM<ReportTreeNode>)levelOneNode;

					for(Object levelTwoNode: levelOneTreeNode.getChildren()) {
						if(levelTwoNode instanceof TreeNodeWithDM) {
							TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = 
								(TreeNodeWithDM<ReportTreeNode>)levelTwoNode;
							 childId = getChildNodeId(levelTwoTreeNode);
							
		
								levelTwoTreeNode.getDm().setIsSelected(isChecked);
							 
							 for(Object levelThreeNode: levelTwoTreeNode.getChildren()) {
									if(levelThreeNode instanceof TreeNodeWithDM) {
										TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = 
											(TreeNodeWithDM<ReportTreeNode>)levelThreeNode;
										 childId = getChildNodeId(levelThreeTreeNode);
										 
										 levelThreeTreeNode.getDm().setIsSelected(isChecked);
										 
									}
							 }
							 
						}
					}
				}
			}
		}

	
	// Mirror of checkAll with false: it unchecks the same two levels and leaves the dimension
	// nodes unchanged.
	public void clearAll() {
		boolean isChecked = false;
		int parentId = 0;
		int childId = 0;
		
		DimensionEnum theDimType = DimensionEnum.NONE;
		
		for(Object levelOneNode: treeData.getChildren()) {
			
				if(levelOneNode instanceof TreeNodeWithDM) {
					TreeNodeWithDM<ReportTreeNode> levelOneTreeNode = 
						(TreeNodeWithDM<ReportTreeNode>)levelOneNode;

					for(Object levelTwoNode: levelOneTreeNode.getChildren()) {
						if(levelTwoNode instanceof TreeNodeWithDM) {
							TreeNodeWithDM<ReportTreeNode> levelTwoTreeNode = 
								(TreeNodeWithDM<ReportTreeNode>)levelTwoNode;
							 childId = getChildNodeId(levelTwoTreeNode);
							
		
								levelTwoTreeNode.getDm().setIsSelected(isChecked);
							 
							 for(Object levelThreeNode: levelTwoTreeNode.getChildren()) {
									if(levelThreeNode instanceof TreeNodeWithDM) {
										TreeNodeWithDM<ReportTreeNode> levelThreeTreeNode = 
											(TreeNodeWithDM<ReportTreeNode>)levelThreeNode;
										 childId = getChildNodeId(levelThreeTreeNode);
										 
										 levelThreeTreeNode.getDm().setIsSelected(isChecked);
										 
									}
							 }
							 
						}
					}
				}
			}
	}

	// Like the other wizard-tab actions below, it only returns "success" and changes no state.
	public String returnToPRMain() {
		return "success";
	}
	
	public String usersGroupsFilter() {
		return "success";
	}
	
	public String categoryRiskClassesFilter() {
		return "success";
	}
	
	public String otherFilter() {
		return "success";
	}
	
	public String detailsFilter() {
		return "success";
	}
	
	public String confirmFilter() {
		return "success";
	}


}
