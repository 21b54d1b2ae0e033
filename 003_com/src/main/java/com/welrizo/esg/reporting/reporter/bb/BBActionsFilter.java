/*
 * Backing bean for the actions step of a report filter wizard. It builds a selectable tree from
 * the ACTION dimension of the current report's filter, which it takes from the BBCurrentReport
 * managed bean. Checked tree nodes are gathered as source selections and copied into a target
 * list, and entries can be removed from that list. Leaving the step writes the numeric target ids
 * back to BBCurrentReport as the ACTION selections. The filter is loaded once, on the first call
 * to getTargetList or getTreeData, and kept until clean(); the check and uncheck flags set by
 * checkAll and clearAll decide the checked state on each tree rebuild.
 */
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIData;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;

/**
 * This is the backingbean class for action filters.
 *
 */
@ViewMappings( value = {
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

public class BBActionsFilter extends BaseTreeBB<ReportTreeNode> implements Cleanable {
    //	Navigation variables
    private String navRule = null;
    private String reportTitle = null;
    private TreeNode treeData = null;
    private UIData uiDataBinding = null;
    private boolean check = false;
    private boolean uncheck = false;
    // A non-null value means the target list has already been seeded, so loadInitialTargetList
    // does nothing until clean() sets this back to null.
    private ReportFilterDTO theFilter = null;
    private List<SelectItem> sourceSelections = null;
    private List<SelectItem> targetList = null;
    private List<String> selectedTargetList = null;
    private DimensionEnum targetDimension = DimensionEnum.NONE;
    // Placeholder value for the "all items" entry; it is negative, so nextActionsFilter, which
    // keeps only ids above zero, never saves it as a selection.
    private static final Integer REPORT_ON_ALL_ID = -2000;

    // A move to a wizard tab adds this bean to the queue instead of resetting it now. The names
    // CLEANABLE_VIEW_SELF and CLEANABLE_VIEW_SAME_MODULE keep the state as it is, and any other
    // name resets it at once.
    @Override
    public void clean(Set<Cleanable> queue, String name) {
        if(name.equals("CLEANABLE_REPORT_FILTER_WIZARD")) {
            queue.add(this);
        } else if(!name.equals("CLEANABLE_VIEW_SELF") && !name.equals("CLEANABLE_VIEW_SAME_MODULE")) {
            this.clean();
        }
    }

    @Override
    public void clean() {
    	// Returns every field to its constructor default, so the next getTargetList or getTreeData
    	// reloads the filter from the current report.
    	super.clean();
        this.reportTitle = null;
        this.navRule = null;
        this.treeData = null;
        this.uiDataBinding = null;
        this.check = false;
        this.uncheck = false;
        this.theFilter = null;
        this.sourceSelections = null;
        this.targetList = null;
        this.selectedTargetList = null;
        this.targetDimension = DimensionEnum.NONE;
    }

    private void clearTargetSelections() {
        // Empties the existing list in place rather than replacing it, then drops the user's
        // highlighted targets and the dimension.
        if (targetList != null) {
            targetList.clear();
        } else {
            targetList = new ArrayList<SelectItem>();
        }
        this.selectedTargetList = null;
        this.targetDimension = DimensionEnum.NONE;
    }

    /**
     * Load the initial set of items in the Target List from the action selections of the
     * current report filter - if there are any, the Target Dimension is set to the action
     * dimension
     */
    private void loadInitialTargetList() {
    	// Seeding runs only while no filter is held, so the target list built up by the user is
    	// not overwritten on later renders.
    	if(this.theFilter == null) {
    		if (this.targetList == null) {
    			this.targetList = new ArrayList<SelectItem>();
    		}
    		this.clearTargetSelections();
    		BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
    		theFilter = bbCurrentReport.getReportFilter();
    		DimensionEnum d = DimensionEnum.ACTION;
			NestedSelectableItem theDimension = theFilter.getFilter(d);
    		if (theDimension != null) {
    			Collection<SelectableItem> selectedItemList = theDimension.getSelectionList();
    			if (selectedItemList != null && !selectedItemList.isEmpty()) {
    				targetDimension = d;
    				for (SelectableItem item : selectedItemList) {
    					String iName = item.getName();
    					// Items without a name are left out of the target list.
    					if (iName != null) {
    						Integer iId = item.getId();
    						// The value is the id as a decimal string because nextActionsFilter
    						// parses it back with Integer.parseInt.
    						SelectItem sItem = new SelectItem(iId.toString(), item.getName());
    						this.targetList.add(sItem);
    					}
    				}
    			}
    		}
    	}
    }

    public BBActionsFilter() {

    }

    public String previousActionsFilter() {
        return "success";
    }

    public String nextActionsFilter() {
    	BBCurrentReport bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
    	// Clears the ACTION selections first, so a target list holding only the placeholder leaves
    	// no action selections. For example, values "-2000" give nothing, while "5" and "12" are
    	// saved as [5, 12].
    	bbCurrentReport.setDimensionSelections(DimensionEnum.ACTION, null);
    	if (targetList != null) {
    		Collection<Integer> selectedIdList = new ArrayList<Integer>();
    		for (SelectItem t : targetList) {
    			String tValue = (String) t.getValue();
    			// Assumes every target value is numeric, since values come from Integer.toString
    			// of item ids in this class; any other string would throw NumberFormatException.
    			Integer tId = Integer.parseInt(tValue);
    			if (tId > 0) {
    				selectedIdList.add(tId);
    			}
    		}
    		if (!selectedIdList.isEmpty()) {
    			bbCurrentReport.setDimensionSelections(DimensionEnum.ACTION, selectedIdList);
    		}
    	}
        return "success";
    }

    public String returnToPRMain() {
        return "success";
    }

    // Each tab link saves the current targets through nextActionsFilter before moving on, so
    // switching tabs never loses the action selections.
    public String usersGroupsFilter() {
        return nextActionsFilter();
    }

    public String categoryRiskClassesFilter() {
        return nextActionsFilter();
    }

    public String protocolsFilter() {
        return nextActionsFilter();
    }

    public String actionsFilter() {
        return nextActionsFilter();
    }

    public String detailsFilter() {
        return nextActionsFilter();
    }

    public String confirmFilter() {
        return nextActionsFilter();
    }

    public DimensionEnum getTargetDimension() {
        return targetDimension;
    }

    public void setTargetDimension(DimensionEnum targetDimension) {
        this.targetDimension = targetDimension;
    }

    /**
     * @return the selectedTargetList
     */
    public List<String> getSelectedTargetList() {
        return selectedTargetList;
    }

    /**
     * @param selectedTargetList
     *            the selectedTargetList to set
     */
    public void setSelectedTargetList(List<String> selectedTargetList) {
        this.selectedTargetList = selectedTargetList;
    }

    /**
     * @return the targetList
     */
    public List<SelectItem> getTargetList() {
        // The page calls this on each render. It seeds the list once, and whenever the list is
        // empty it adds the localized placeholder, so an empty filter shows a single entry with
        // value "-2000".
        if (targetList == null) {
            targetList = new ArrayList<SelectItem>();
        }
        loadInitialTargetList();
        if (targetList.size() == 0) {
            final String ALL_SELECTED_STR = Localizer.getMessage("action_filter_all_items_selected");
            final SelectItem allSelectedItem = new SelectItem(REPORT_ON_ALL_ID.toString(), ALL_SELECTED_STR);
            targetList.add(allSelectedItem);
        }
        return targetList;
    }

    /**
     * @param targetList
     *            the targetList to set
     */
    public void setTargetList(List<SelectItem> targetList) {
        this.targetList = targetList;
    }

    private SelectItem getSelectedTreeItem(TreeNode theNode) {
        // Returns null for nodes without a data model and for unchecked nodes, so callers add only
        // checked items.
        SelectItem theItem = null;

        // Only nodes carrying a data model can be selected
        if (theNode instanceof TreeNodeWithDM) {
            @SuppressWarnings("unchecked")
            TreeNodeWithDM<ReportTreeNode> childNode = (TreeNodeWithDM<ReportTreeNode>) theNode;
            boolean isChecked = childNode.getDm().getIsSelected();

            // If the current node is selected, then return it as a select item
            if (isChecked) {
                String strId = childNode.getDm().getId();
                theItem = new SelectItem(strId, childNode.getDm().getDescription());
            }
        }
        return theItem;
    }

    public void walkTheTree(List<SelectItem> theList, TreeNode theNode) {
        // Recursively walk through the required tree(s)
        if (theNode.getChildCount() > 0) {
            for (Iterator<?> iter = theNode.getChildren().iterator(); iter.hasNext();) {
                TreeNode childNode = (TreeNode) iter.next();
                SelectItem sItem = getSelectedTreeItem(childNode);
                if (sItem != null) {
                    theList.add(sItem);
                }
                walkTheTree(theList, childNode);
            }
        }
    }

    /**
     * @return the sourceSelections
     */
    public List<SelectItem> getSourceSelections() {
        // Rebuilt on every call from treeData, so getTreeData must have run first to give it a
        // tree to walk.
        if (sourceSelections != null) {
            sourceSelections.clear();
        } else {
            sourceSelections = new ArrayList<SelectItem>();
        }
        walkTheTree(sourceSelections, treeData);
        return sourceSelections;
    }

    /**
     * @param sourceSelections
     *            the sourceSelections to set
     */
    public void setSourceSelections(List<SelectItem> sourceSelections) {
        this.sourceSelections = sourceSelections;
    }

    public void copySourceToTarget(ActionEvent actionEvent) {
        // Copy the selected source items that aren't already in the target list
        for (SelectItem theItem : getSourceSelections()) {
            String strId = (String) theItem.getValue();
            boolean bAlreadyExists = false;
            for (SelectItem t : targetList) {
                String tValue = (String) t.getValue();
                if (strId.equalsIgnoreCase(tValue)) {
                    bAlreadyExists = true;
                    break;
                }
            }
            if (!bAlreadyExists) {
                this.targetList.add(theItem);
            }
        }

        // Once a real item sits beside the placeholder, the placeholder is dropped. For example,
        // ["-2000"] plus source "7" gives ["-2000", "7"], whose size is 2, and that leaves ["7"].
        // The break right after remove stops the for-each before it can raise
        // ConcurrentModificationException.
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

    public void removeTargets(ActionEvent actionEvent) {
        // Remove the selected targets, except the "all items" placeholder
        if (selectedTargetList != null) {
            for (String strId : selectedTargetList) {
                if (strId.equalsIgnoreCase(REPORT_ON_ALL_ID.toString())) {
                    continue;
                }
                int i = 0;
                for (SelectItem s : targetList) {
                    String sValue = (String) s.getValue();
                    if (sValue.equalsIgnoreCase(strId)) {
                        // Removes by index and leaves the loop at once, so the iterator is never
                        // advanced over the changed list.
                        this.targetList.remove(i);
                        break;
                    }
                    i++;
                }
            }
        }
    }

    @Override
	public TreeModel getTreeDataModel() {
		// Each render expands the nodes on the path to node "0:0", so the first level under the
		// root stays open.
		TreeModel tm = super.getTreeDataModel();
		TreeState ts = tm.getTreeState();
        String[] tmp = tm.getPathInformation("0:0");
        ts.expandPath(tmp);
        return tm;        
	}

	public TreeNode getTreeData() {
        // Builds a fresh root on every call, so the tree always reflects the filter's current
        // action items together with the check and uncheck flags.
        ReportTreeNode rootNode = new ReportTreeNode("rootNode", "ReportFilter", "None", Boolean.valueOf(false), Boolean.valueOf(false),
                "None");
        treeData = new TreeNodeWithDM("rootNode", "ReportFilter", "None", false, rootNode);

        // First, load the targetList with the current selections - if any...
        loadInitialTargetList();

        // Then, load the tree data with the action items...
        NestedSelectableItem actionFilter = theFilter.getFilter(DimensionEnum.ACTION);

        if (actionFilter != null) {
            // The path begins with "0" followed by the action filter's id, so an id of 3 and a
            // child id of 8 give "03" and then "03:8".
            String treePath = "0" + Integer.toString(actionFilter.getId());
            Collection<SelectableItem> children = actionFilter.getChildren();
            if (children != null) {
                for (SelectableItem item : children) {

                    String myPath = treePath + ":" + Integer.toString(item.getId());

                    // Check the session state to see what the user has done

                    if (check == true) {
                        item.setSelected(true);
                    } else if (uncheck == true) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(false);
                    }
                    this.buildTree(treeData, myPath, item);
                }
            }
        }
        return treeData;
    }

    // Get the name of the facet used for the item's tree node
    public String getFacet(SelectableItem theItem) {
        // The selected-state branch is overwritten, so the result depends only on the read-only
        // flag: "unSelected" for read-only items and "document" for all others.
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

    // Creates a single tree node for the item
    private TreeNode createTreeNode(String treePath, SelectableItem theItem) {
        String filterId = Integer.toString(theItem.getId());
        String filterName = theItem.getName();
        String filterDesc = theItem.getDescription();
        filterName = theItem.getName();

        String filterFacetName = getFacet(theItem);

        boolean isLeaf = true;

        // A nested item counts as a branch whenever its children collection is non-null, even when
        // that collection is empty.
        if (theItem instanceof NestedSelectableItem) {
            NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
            Collection<SelectableItem> children = parentItem.getChildren();
            if (children != null) {
                isLeaf = false;
            }
        }
        ReportTreeNode reportTreeNode = new ReportTreeNode(filterFacetName, filterName, filterId, Boolean.valueOf(isLeaf),
                Boolean.valueOf(theItem.isSelected()), filterDesc);
        TreeNode treeFilterData = new TreeNodeWithDM(filterFacetName, filterName, filterId, isLeaf, reportTreeNode);

        return treeFilterData;
    }

    // The recursive procedure that builds the tree
    private TreeNode buildTree(TreeNode parentNode, String treePath, SelectableItem theItem) {
        // The node is attached to its parent before its children are built, so every level is
        // linked as soon as it is created.
        TreeNode theNode = createTreeNode(treePath, theItem);
        parentNode.getChildren().add(theNode);

        if (theItem instanceof NestedSelectableItem) {
            NestedSelectableItem parentItem = (NestedSelectableItem) theItem;
            Collection<SelectableItem> children = parentItem.getChildren();
            if (children != null) {
                for (SelectableItem item : children) {
                    String myPath = treePath + ":" + Integer.toString(theItem.getId());
                    // Children get the same flag-driven checked state as the top-level items in
                    // getTreeData.
                    if (check == true) {
                        item.setSelected(true);
                    } else if (uncheck == true) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(false);
                    }
                    this.buildTree(theNode, myPath, item);
                }
            }
        }
        return theNode;
    }

    public UIData getUiDataBinding() {
        return uiDataBinding;
    }

    public void setUiDataBinding(UIData uiDataBinding) {
        this.uiDataBinding = uiDataBinding;
    }

    public String getNavRule() {
        return navRule;
    }

    public void setNavRule(String navRule) {
        this.navRule = navRule;
    }

    public void checkAll() {
        // Sets the flag read by later getTreeData calls. It also marks every top-level action item
        // as selected and appends new nodes for them to the current treeData, so getTreeData must
        // have run first for both theFilter and treeData to exist.
        check = true;
        uncheck = false;

        NestedSelectableItem actionFilter = theFilter.getFilter(DimensionEnum.ACTION);

        if (actionFilter != null) {
            String treePath = "0" + Integer.toString(actionFilter.getId());
            Collection<SelectableItem> children = actionFilter.getChildren();
            if (children != null) {
                for (SelectableItem item : children) {

                    String myPath = treePath + ":" + Integer.toString(item.getId());
                    item.setSelected(true);
                    this.buildTree(treeData, myPath, item);
                }
            }
        }
    }

    public void clearAll() {
        // The mirror of checkAll: every item is unselected now and on later rebuilds until
        // checkAll is called.
        uncheck = true;
        check = false;

        NestedSelectableItem actionFilter = theFilter.getFilter(DimensionEnum.ACTION);

        if (actionFilter != null) {
            String treePath = "0" + Integer.toString(actionFilter.getId());
            Collection<SelectableItem> children = actionFilter.getChildren();
            if (children != null) {
                for (SelectableItem item : children) {
                    String myPath = treePath + ":" + Integer.toString(item.getId());
                    item.setSelected(false);
                    this.buildTree(treeData, myPath, item);
                }
            }
        }
    }

    public String getReportTitle() {
        // Fetched from BBCurrentReport only once, then cached until clean() or the setter replaces
        // it.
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
