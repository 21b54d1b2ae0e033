package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseTreeBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.util.tree.TreeNodeWithDM;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIData;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * This class implements the back bean that controls the Reporter protocols
 * report filter pages.
 */
/**
 * 
 * Manages views: <br/> pages/menus/verticalMenuRight_iframeSaveAll.jsp <br/>
 * pages/menus/verticalMenuRight.jsp <br/>
 * pages/menus/toolboxPopup.jsp <br/> pages/reporter/usersGroupsTab.jsp <br/>
 * pages/reporter/categoriesRiskClassesTab.jsp <br/> pages/reporter/protocolsTab.jsp
 * <br/> pages/reporter/actionsTab.jsp <br/> pages/reporter/detailsFilterTab.jsp
 * <br/> pages/reporter/confirmFilterTab.jsp
 * 
 */
@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"), @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"), @ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"), @ViewMapping(view = "/pages/reporter/protocolsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"), @ViewMapping(view = "/pages/reporter/actionsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"), @ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"), @ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD") })
public class BBProtocolsFilter extends BaseTreeBB<ReportTreeNode> implements Cleanable {
	private String navRule = null;

	private TreeNode treeData = null;

	private boolean check = false;

	private boolean uncheck = false;

	private ReportFilterDTO theFilter = null;

	private List<SelectItem> sourceSelections = null;

	private List<SelectItem> targetList = null;

	private List<String> selectedTargetList = null;

	private String reportTitle = null;

	private DimensionEnum targetDimension = DimensionEnum.NONE;

	/*
	 * This is an invalid protocol id set by OM.
	 */
	private static final Integer MIN_OM_PROTOCOL_ID = -32767;

	// Twice the lowest OM protocol id, so -32767 * 2 = -65534. This stays below
	// MIN_OM_PROTOCOL_ID, which lets nextProtocolsFilter tell the 'All Protocols' placeholder
	// apart from every real id.
	private static final Integer REPORT_ON_ALL_ID = MIN_OM_PROTOCOL_ID * 2;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pa.fw.client.cleanup.Cleanable#clean(java.util.Set<Cleanable>,
	 * java.lang.String)
	 */

	public void clean(Set<Cleanable> queue, String vid) {

		//
		// Advertise for cleaning when returning to
		// one of the 'outer' report filter wizard views
		// from a non-wizard view,
		// but let normal cleaning remain intact otherwise.
		//
		if (vid.equals("CLEANABLE_REPORT_FILTER_WIZARD")) {
			queue.add(this);
		}
		//
		// Clean non-destructively during navigation
		// within the 'inner' report filter wizard views, or
		// while transient popups of type 'self' are visible,
		// to preserve the buffered report selections.
		//
		else if (vid.equals("CLEANABLE_VIEW_SELF") || vid.equals("CLEANABLE_VIEW_SAME_MODULE")) {
			// Do nothing
		} else {
			// Normal cleaning..
			clean();
		}
	}// clean()

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pa.fw.client.cleanup.Cleanable#clean()
	 */
	public void clean() {
		// Restore to initial state...
		super.clean();
		navRule = null;
		reportTitle = null;
		treeData = null;
		uiDataBinding = null;
		check = false;
		uncheck = false;
		theFilter = null;
		sourceSelections = null;
		targetList = null;
		selectedTargetList = null;
		targetDimension = DimensionEnum.NONE;
	}

	// The existing list instance is cleared rather than replaced, so any reference already held to
	// targetList stays valid.
	private void clearTargetSelections() {
		if (targetList != null) {
			targetList.clear();
		} else {
			targetList = new ArrayList<SelectItem>();
		}
		selectedTargetList = null;
		targetDimension = DimensionEnum.NONE;
	}

	// A non-null theFilter marks the list as already loaded, so later calls keep the user's edits.
	// Only clean() resets theFilter and forces a reload from BBCurrentReport.
	private void loadInitialTargetList() {
		//
		// Load the target list from the current report filter
		// only once; afterwards the filter is already retrieved.
		//
		if (theFilter == null) {
			if (targetList == null) {
				targetList = new ArrayList<SelectItem>();
			}
			clearTargetSelections();
			BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
			theFilter = bbCurrentReport.getReportFilter();
			DimensionEnum d = DimensionEnum.PROTOCOL;
			NestedSelectableItem theDimension = theFilter.getFilter(d);
			if (theDimension != null) {
				Collection<SelectableItem> selectedItemList = theDimension.getSelectionList();
				if (selectedItemList != null && !selectedItemList.isEmpty()) {
					// targetDimension is set to PROTOCOL only when the stored filter has at least
					// one selection; otherwise it stays NONE.
					targetDimension = d;
					for (SelectableItem item : selectedItemList) {
						String iName = item.getName();
						// Items without a name are not shown. A named item must have a non-null
						// id, or toString throws.
						if (iName != null) {
							Integer iId = item.getId();
							SelectItem sItem = new SelectItem(iId.toString(), item.getName());
							targetList.add(sItem);
						}
					}
				}
			}
		}
	}

	public String previousProtocolsFilter() {
		return "success";
	}

	public String nextProtocolsFilter() {
		BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
		//
		// Use the target list instead of the tree selections.
		//
		{
			// First clean out all existing selections.
			// Then load new from the target list:
			bbCurrentReport.setDimensionSelections(DimensionEnum.PROTOCOL, null);
			if (targetList != null) {
				Collection<Integer> selectedIdList = new ArrayList<Integer>();
				for (SelectItem t : targetList) {
					String tValue = (String) t.getValue();
					// Every target value must be a decimal integer string; otherwise parseInt
					// throws NumberFormatException before the selections are committed.
					int iValue = Integer.parseInt(tValue);
					Integer tId = iValue;
					// Drops the 'All Protocols' placeholder (-65534) and any other id below
					// -32767. If the list held only the placeholder, the PROTOCOL selections are
					// left null, which means report on all protocols.
					if (tId < MIN_OM_PROTOCOL_ID) {
						// skip..
					} else {
						selectedIdList.add(tId);
					}
				}
				if (!selectedIdList.isEmpty()) {
					bbCurrentReport.setDimensionSelections(DimensionEnum.PROTOCOL, selectedIdList);
				}
			}
		}
		return "success";
	}

	public String returnToPRMain() {
		return "success";
	}

	// Each wizard tab action runs through nextProtocolsFilter, so the target list is committed
	// whichever tab the user moves to.
	public String usersGroupsFilter() {
		return nextProtocolsFilter();
	}

	public String categoryRiskClassesFilter() {
		return nextProtocolsFilter();
	}

	public String actionsFilter() {
		return nextProtocolsFilter();
	}

	public String protocolsFilter() {
		return nextProtocolsFilter();
	}

	public String detailsFilter() {
		return nextProtocolsFilter();
	}

	public String confirmFilter() {
		return nextProtocolsFilter();
	}

	/*
	 * This is set when rendering the list of selections. It contains an enum of
	 * which filter this is - user groups, categories & risk classes, etc.
	 */
	public DimensionEnum getTargetDimension() {
		return targetDimension;
	}

	public void setTargetDimension(DimensionEnum targetDimension) {
		this.targetDimension = targetDimension;
	}

	/* This is set when selections are checked in the list of selections */
	public List<String> getSelectedTargetList() {
		return selectedTargetList;
	}

	public void setSelectedTargetList(List<String> selectedTargetList) {
		this.selectedTargetList = selectedTargetList;
	}

	/* This returns the items in the list of selections */
	public List<SelectItem> getTargetList() {
		if (targetList == null) {
			targetList = new ArrayList<SelectItem>();
		}
		loadInitialTargetList();
		/*
		 * If there are no selections, then display 'All Protocols' as the
		 * default selection.
		 */
		if (targetList.size() == 0) {
			String allSelectedStr = Localizer.getMessage("protocol_filter_all_items_selected");
			SelectItem allSelectedItem = new SelectItem(REPORT_ON_ALL_ID.toString(), allSelectedStr);
			targetList.add(allSelectedItem);
		}
		return targetList;
	}

	public void setTargetList(List<SelectItem> targetList) {
		this.targetList = targetList;
	}

	// Returns null when the node carries no ReportTreeNode data or when that node is not checked.
	private SelectItem getSelectedTreeItem(TreeNode theNode) {
		SelectItem theItem = null;
		if (theNode instanceof TreeNodeWithDM) {
			@SuppressWarnings("unchecked")
			TreeNodeWithDM<ReportTreeNode> childNode = (TreeNodeWithDM<ReportTreeNode>) theNode;

			boolean isChecked = childNode.getDm().getIsSelected();

			if (isChecked) {
				String strId = childNode.getDm().getId();
				theItem = new SelectItem(strId, childNode.getDm().getDescription());
			}
		}
		return theItem;
	}

	@SuppressWarnings("unchecked")
	public void walkTheTree(List<SelectItem> theList, TreeNode theNode) {
		// The walk is depth-first in pre-order. The node passed in is never added itself; only its
		// descendants are.
		if (theNode.getChildCount() > 0) {
			for (Object o : theNode.getChildren()) {
				TreeNode childNode = (TreeNode) o;
				/*
				 * If selected, then add the item
				 */
				SelectItem sItem = getSelectedTreeItem(childNode);
				if (sItem != null) {
					theList.add(sItem);
				}
				walkTheTree(theList, childNode);
			}
		}
	}

	// The same list instance is cleared and refilled on every call. treeData must be non-null, so
	// getTreeData has to run first.
	public List<SelectItem> getSourceSelections() {
		if (sourceSelections != null) {
			sourceSelections.clear();
		} else {
			sourceSelections = new ArrayList<SelectItem>();
		}
		walkTheTree(sourceSelections, treeData);
		return sourceSelections;
	}

	public void setSourceSelections(List<SelectItem> sourceSelections) {
		this.sourceSelections = sourceSelections;
	}

	public void copySourceToTarget(ActionEvent protocolEvent) {
		for (SelectItem theItem : getSourceSelections()) {
			String strId = (String) theItem.getValue();
			/*
			 * If it already exists in the target list, it is not added again.
			 */
			boolean bAlreadyExists = false;
			// targetList must already exist, for example from getTargetList, because it is
			// iterated without a null check. Ids are compared case-insensitively.
			for (SelectItem t : targetList) {
				String tValue = (String) t.getValue();
				if (strId.equalsIgnoreCase(tValue)) {
					bAlreadyExists = true;
					break;
				}
			}
			if (!bAlreadyExists) {
				targetList.add(theItem);
			}
		}
		/*
		 * Finally, if the target list contains multiple items and among them is
		 * the 'All Protocols' dummy item, then go thru the list and remove the
		 * 'All Protocols' dummy item from the list.
		 */
		if (targetList.size() > 1) {
			for (SelectItem s : targetList) {
				String itemId = (String) s.getValue();
				if (itemId.equalsIgnoreCase(REPORT_ON_ALL_ID.toString())) {
					targetList.remove(s);
					break;
				}
			}

		}
	}

	public void removeTargets(ActionEvent protocolEvent) {
		if (selectedTargetList != null) {
			for (String strId : selectedTargetList) {
				// The 'All Protocols' placeholder can never be removed by the user.
				if (strId.equalsIgnoreCase(REPORT_ON_ALL_ID.toString())) {
					continue;
				}
				int i = 0;
				for (SelectItem s : targetList) {
					String sValue = (String) s.getValue();
					if (sValue.equalsIgnoreCase(strId)) {
						// Removal is by index and is followed by break, so at most one matching
						// entry is removed for each selected id.
						targetList.remove(i);
						break;
					}
					i++;
				}
			}
		}
	}

	/*
	 * Overriding base bean method to expand the tree to the root level on
	 * load.
	 * 
	 * @see com.pa.fw.client.bb.BaseTreeBB#getTreeDataModel()
	 */
	public TreeModel getTreeDataModel() {
		TreeModel tm = super.getTreeDataModel();
		TreeState ts = tm.getTreeState();
		// "0:0" is the path of the first child under the root, so only that first level starts out
		// expanded.
		String[] tmp = tm.getPathInformation("0:0");
		ts.expandPath(tmp);
		return tm;
	}

	public TreeNode getTreeData() {
		// A fresh root is created on every call, so the tree always mirrors the current filter.
		// Nodes added earlier by checkAll or clearAll are discarded.
		ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportFilter", "None", false, false, "None");
		treeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None", false, rootNode);
		/*
		 * Before loading the tree, be sure to load the target list and the
		 * current filter.
		 */
		loadInitialTargetList();

		NestedSelectableItem protocolFilter = theFilter.getFilter(DimensionEnum.PROTOCOL);
		/*
		 * Iterate over the returned protocol filter tree
		 */
		if (protocolFilter != null) {
			// Dynamically base the tree path on the ID of the returned
			// rootNode
			String treePath = "0" + Integer.toString(protocolFilter.getId());

			Collection<SelectableItem> children = protocolFilter.getChildren();
			if (children != null) {
				for (SelectableItem item : children) {
					String myPath = treePath + ":" + Integer.toString(item.getId());
					/*
					 * Set the initial default checkbox selection
					 */
					if (check) {
						item.setSelected(true);
					} else if (uncheck) {
						item.setSelected(false);
					} else {
						item.setSelected(false);
					}

					/*
					 * Now, build the tree for this child node:
					 */
					buildTree(treeData, myPath, item);
				}
			}
		}
		return treeData;

	}

	public String getFacet(SelectableItem theItem) {

		String filterFacetName = "isSelected";

		if (theItem.isSelected()) {
			filterFacetName = "isSelected";
		} else {
			filterFacetName = "unSelected";
		}

		if (theItem.isReadOnly()) {
			filterFacetName = "unSelected";
		} else {
			filterFacetName = "document";
		}

		return filterFacetName;
	}

	private TreeNode createTreeNode(String treePath, SelectableItem theItem) {
		String filterId = Integer.toString(theItem.getId());
		String filterName = theItem.getName();
		String filterDesc = theItem.getDescription();
		boolean isLeaf = true;

		filterName = theItem.getName();
		String filterFacetName = getFacet(theItem);

		// A NestedSelectableItem with a null child collection is treated as a leaf. An empty
		// collection is not.
		if (theItem instanceof NestedSelectableItem) {

			NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
			Collection<SelectableItem> children = parentItem.getChildren();
			if (children != null) {
				isLeaf = false;
			}

		}
		ReportTreeNode reportTreeNode = new ReportTreeNode(filterFacetName, filterName, filterId, isLeaf, theItem
				.isSelected(), filterDesc);
		TreeNode treeFilterData = new TreeNodeWithDM(filterFacetName, filterName, filterId, isLeaf, reportTreeNode);
		return treeFilterData;
	}

	private TreeNode buildTree(TreeNode parentNode, String treePath, SelectableItem theItem) {
		TreeNode theNode = createTreeNode(treePath, theItem);
		parentNode.getChildren().add(theNode);

		if (theItem instanceof NestedSelectableItem) {

			NestedSelectableItem parentItem = (NestedSelectableItem) theItem;

			Collection<SelectableItem> children = parentItem.getChildren();
			if (children != null) {

				for (SelectableItem item : children) {
					String myPath = treePath + ":" + Integer.toString(theItem.getId());
					/*
					 * Set the initial default checkbox selection
					 */
					if (check) {
						item.setSelected(true);
					} else if (uncheck) {
						item.setSelected(false);
					} else {
						item.setSelected(false);
					}

					buildTree(theNode, myPath, item);
				}
			}
		}
		return theNode;
	}

	private UIData uiDataBinding = null;

	public UIData getUiDataBinding() {
		return uiDataBinding;
	}

	public void setUiDataBinding(UIData uiDataBinding) {
		this.uiDataBinding = uiDataBinding;
	}

	/**
	 * @return the navRule
	 */
	public String getNavRule() {
		return navRule;
	}

	/**
	 * @param navRule
	 *            the navRule to set
	 */
	public void setNavRule(String navRule) {
		this.navRule = navRule;
	}

	public void checkAll() {
		check = true;
		uncheck = false;

		// theFilter is set only after getTreeData or getTargetList has run; before that, this call
		// throws NullPointerException.
		NestedSelectableItem protocolFilter = theFilter.getFilter(DimensionEnum.PROTOCOL);

		/*
		 * Iterate over the returned protocol filter tree
		 */
		if (protocolFilter != null) {
			// Dynamically base the tree path on the ID of the returned
			// rootNode
			String treePath = "0" + Integer.toString(protocolFilter.getId());

			Collection<SelectableItem> children = protocolFilter.getChildren();
			if (children != null) {
				for (SelectableItem item : children) {
					String myPath = treePath + ":" + Integer.toString(item.getId());
					/*
					 * Set the checkbox selection
					 */

					item.setSelected(true);

					/*
					 * Now, build the tree for this child node:
					 */
					buildTree(treeData, myPath, item);
				}
			}
		}

	}

	public void clearAll() {

		uncheck = true;
		check = false;

		// Same precondition as checkAll: theFilter and treeData must already be loaded.
		NestedSelectableItem protocolFilter = theFilter.getFilter(DimensionEnum.PROTOCOL);

		/*
		 * Iterate over the returned protocol filter tree
		 */
		if (protocolFilter != null) {
			// Dynamically base the tree path on the ID of the returned
			// rootNode
			String treePath = "0" + Integer.toString(protocolFilter.getId());

			Collection<SelectableItem> children = protocolFilter.getChildren();
			if (children != null) {
				for (SelectableItem item : children) {
					String myPath = treePath + ":" + Integer.toString(item.getId());
					/*
					 * Clear the checkbox selection
					 */

					item.setSelected(false);

					/*
					 * Now, build the tree for this child node:
					 */
					buildTree(treeData, myPath, item);
				}
			}
		}

	}

	/**
	 * @return the reportTitle
	 */
	public String getReportTitle() {
		// The title is read once and cached until clean() clears it.
		if (reportTitle == null) {
			BBCurrentReport bbCurrentReport = (BBCurrentReport) FacesUtils.getManagedBean("BBCurrentReport");
			reportTitle = bbCurrentReport.getReportName();
		}
		return reportTitle;
	}

	/*** reportTitle Setter ***/
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

}
