/*
 * Holds the top-level nodes of a tree table in a list sorted by display name, along with the
 * server IDs of the nodes the client marked as selected. addNode appends a node and resorts the
 * list, which lets findTreeNode(node) use a binary search over the same order.
 * findTreeNode(serverID, node) instead walks one subtree depth first. syncSelectedElements
 * rebuilds the selection from an array of client node IDs across every level, and cleanDataModel
 * drops both the nodes and the selection.
 */
package com.pa.fw.client.components.treetable;

import com.pa.fw.client.util.selectmanyentities.AvailableSelectedTreeEntityPDM;
import com.pa.util.values.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TreeTableDataModel<T> {

    /**
     * Top-level nodes only; children are reached through each node's child list. Null until a list
     * is set or a node is added.
     */
    private List<AvailableSelectedTreeEntityPDM<T>> dataModel;

    /**
     * Filled by syncSelectedElements in depth-first tree order; the getter reports null as an
     * empty list.
     */
    private List<String> selectedServerIds = null;

    public TreeTableDataModel() {
    }

    public TreeTableDataModel(final List<AvailableSelectedTreeEntityPDM<T>> treeData) {
        this.dataModel = treeData;
    }

    /**
     * Case-insensitive order on display names; for example "alpha" sorts before "Beta". addNode
     * sorts with it, and the binary search depends on the same order.
     */
    public static Comparator<? super AvailableSelectedTreeEntityPDM<?>> displayNameComparator = new Comparator<AvailableSelectedTreeEntityPDM<?>>() {
        public int compare(final AvailableSelectedTreeEntityPDM<?> o1, final AvailableSelectedTreeEntityPDM<?> o2) {
            final String o1Name = o1.getDisplayName();
            final String o2Name = o2.getDisplayName();
            return o1Name.compareToIgnoreCase(o2Name);
        }
    };

    /**
     * Same case-insensitive comparison on ID values, so "a1" and "A1" compare as equal.
     */
    public static Comparator<? super AvailableSelectedTreeEntityPDM<?>> idValueComparator = new Comparator<AvailableSelectedTreeEntityPDM<?>>() {
        public int compare(final AvailableSelectedTreeEntityPDM<?> o1, final AvailableSelectedTreeEntityPDM<?> o2) {
            final String o1Name = o1.getIDValue();
            final String o2Name = o2.getIDValue();
            return o1Name.compareToIgnoreCase(o2Name);
        }
    };

    public void cleanDataModel() {
        dataModel = null;
        selectedServerIds = null;
    }

    /**
     * Creates the list on the first add, then resorts the whole list after each insertion to keep
     * it ordered for the binary search.
     */
    public void addNode(final AvailableSelectedTreeEntityPDM<T> node) {
        if (dataModel == null) {
            dataModel = new ArrayList<AvailableSelectedTreeEntityPDM<T>>(10);
        }
        dataModel.add(node);
        Collections.sort(dataModel, displayNameComparator);
    }

    /**
     * Checks the node itself, then each child subtree in list order. Returns the first node whose
     * ID value equals serverID exactly (case-sensitive), or null.
     */
    public AvailableSelectedTreeEntityPDM<T> findTreeNode(final String serverID, final AvailableSelectedTreeEntityPDM<T> availableSelectedEntityPDM) {
        if (availableSelectedEntityPDM.getIDValue().equals(serverID)) {
            return availableSelectedEntityPDM;
        }
        List<AvailableSelectedTreeEntityPDM<T>> childElements = availableSelectedEntityPDM.getChildElements();
        for (AvailableSelectedTreeEntityPDM<T> child : childElements) {
            final AvailableSelectedTreeEntityPDM<T> found = findTreeNode(serverID, child);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public AvailableSelectedTreeEntityPDM<T> findTreeNode(final AvailableSelectedTreeEntityPDM<T> node) {
        // Matches by display name ignoring case, not by identity. The result holds only while the
        // list is sorted by displayNameComparator; a negative index means no match.
        final int location = Collections.binarySearch(dataModel, node, displayNameComparator);
        if (location < 0) {
            return null;
        }

        return dataModel.get(location);
    }

    public List<AvailableSelectedTreeEntityPDM<T>> getDataModel() {
        return dataModel;
    }

    public void setDataModel(final List<AvailableSelectedTreeEntityPDM<T>> dataModel) {
        this.dataModel = dataModel;
    }

    public List<String> getSelectedServerIds() {
        if (selectedServerIds == null) {
            return Collections.emptyList();
        }
        return selectedServerIds;
    }

    public void setSelectedServerIds(final List<String> selectedServerIds) {
        this.selectedServerIds = selectedServerIds;
    }

    /**
     * Starts a fresh selection list on each call. A null array leaves the selection empty and
     * clears every node's flag.
     */
    public void syncSelectedElements(final String[] elementsFromRequest) {
        if (elementsFromRequest == null) {
            selectedServerIds = new ArrayList<String>();
        } else {
            selectedServerIds = new ArrayList<String>(elementsFromRequest.length);
        }
        final List<AvailableSelectedTreeEntityPDM<T>> dataModel = getDataModel();
        for (AvailableSelectedTreeEntityPDM<T> treeEntityPDM : dataModel) {
            syncTreeEntitySelection(treeEntityPDM, elementsFromRequest);
        }
    }

    /**
     * Clears the flag first so nodes missing from the request end up unselected. The break stops
     * at the first match, so a duplicate in the request records the ID once. Nodes whose client ID
     * fails StringUtils.hasValue are never selected, and every child is visited whatever the
     * parent's result.
     */
    private void syncTreeEntitySelection(final AvailableSelectedTreeEntityPDM<T> treeEntityPDM, final String[] elementsFromRequest) {
        treeEntityPDM.setIsSelected(Boolean.FALSE);
        if (elementsFromRequest != null) {
            final String clientNodeId = treeEntityPDM.getClientNodeId();
            if (StringUtils.hasValue(clientNodeId)) {
                for (int i = 0; i < elementsFromRequest.length; i++) {
                    if (clientNodeId.equals(elementsFromRequest[i])) {
                        treeEntityPDM.setIsSelected(Boolean.TRUE);
                        selectedServerIds.add(treeEntityPDM.getIDValue());
                        break;
                    }
                }
            }
        }
        List<AvailableSelectedTreeEntityPDM<T>> childElements = treeEntityPDM.getChildElements();
        for (AvailableSelectedTreeEntityPDM<T> child : childElements) {
            syncTreeEntitySelection(child, elementsFromRequest);
        }
    }
}
