package com.pa.fw.client.components.selection.selectmanyentities;

import com.pa.fw.client.util.selectmanyentities.AvailableSelectedEntityPDM;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedTreeEntityPDM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This extends the BasePickListDataModel and holds information about a tree of available items
 * and about selected items
 *
 */
public class TreePickListDataModel<T> extends BasePickListDataModel<T> {

    /**
     * Available items tree data model
     */
    private List<AvailableSelectedTreeEntityPDM<T>> treeDataModel;


    /**
     * Default constructor
     */
    public TreePickListDataModel() {
        
    }
    
    /**
     * Constructor
     * @param availableElements available items list
     * @param availableElementsEntityType entity type of the available items
     */
    public TreePickListDataModel(List<AvailableSelectedTreeEntityPDM<T>> availableElements, String availableElementsEntityType) {
        // The given list is stored as is, so later changes to the caller's list show up here.
        super();
        this.treeDataModel = availableElements;
        this.setAvailableElementsEntityType(availableElementsEntityType);
    }

    
    @Override
    public void cleanDataModel() {
        super.cleanDataModel();
        treeDataModel = null;
    }

    @Override
    public void cleanAvailableItemsDataModel() {
        // Drops only the tree; the selected lists are kept.
        treeDataModel = null;
    }

    @Override
    public void syncSelectedElements(String[] elementsFromRequest, boolean isInclude) {
        // A null array leaves the selection untouched. An empty array instead removes every
        // selected item, because nothing is kept.
        if (elementsFromRequest == null)
            return;
        List<SelectManyItem> elementsThatNeedCheckingForDelete = new ArrayList<SelectManyItem>(elementsFromRequest.length);
        List<SelectManyItem> existingSelectedElements;
        // The chosen list is modified in place.
        if (isInclude) {
            existingSelectedElements = this.getSelectedElements();
        } else {
            existingSelectedElements = this.getSelectedElementsToExclude();
        }
        // go over all the elements that were sent back from the client
        // and add each one of them to the appropriate list (include, or exclude)
        for (String elementFromRequest : elementsFromRequest) {
            // Each entry is "entityName|id|isFreeText", e.g. "Color|42|false". split drops
            // trailing empty parts, so "Color|42|" gives two parts and is skipped. An id
            // containing "|" is also skipped.
            String[] values = elementFromRequest.split("\\|");
            if (values.length != 3)
                continue;
            String entityName = values[0];
            String serverID = values[1];
            String freeTextData = values[2];
            // Anything other than "true" (case-insensitive) is treated as an entity.
            boolean isFreeText = Boolean.parseBoolean(freeTextData);
            SelectManyItem itemFromRequest = new SelectManyItem(entityName, serverID, isFreeText);
            // The match ignores the free-text flag, because equals compares only the name and the
            // id text.
            if (existingSelectedElements.contains(itemFromRequest)) { // no real need to do any updates to existing items
                elementsThatNeedCheckingForDelete.add(itemFromRequest);
                continue;
            }
            if (!isFreeText) {
                AvailableSelectedEntityPDM<T> foundNode = null;
                // The tree must be set before a new entity id arrives; a null tree throws here.
                List<AvailableSelectedTreeEntityPDM<T>> dataModel = this.getTreeDataModel();
                for (AvailableSelectedTreeEntityPDM<T> availableSelectedEntityPDM : dataModel) {
                    foundNode = findTreeNode(serverID, availableSelectedEntityPDM);
                    if (foundNode != null) {
                        break;
                    }
                }
                // An id not found anywhere in the tree is dropped and so ends up unselected.
                if (foundNode != null) {
                    SelectManyItem newItem = new SelectManyItem(foundNode.getDisplayName(), foundNode.getIDValue(), foundNode.getEntityType());
                    newItem.setDm(foundNode.getDm());
                    existingSelectedElements.add(newItem);
                    elementsThatNeedCheckingForDelete.add(newItem);
                }
            } else {
                // add the free text value so that it won't get deleted from the list of selected elements
                SelectManyItem newItem = new SelectManyItem(isFreeText, serverID, serverID, this.getAvailableElementsEntityType());
                existingSelectedElements.add(newItem);
                elementsThatNeedCheckingForDelete.add(newItem);
            }
        }
        // iterate through all previously selected elements and see that all of them are also represented in the selected list
        // from the client side. if they aren't any longer present, then they need to be deleted.
        Iterator<SelectManyItem> iterator = existingSelectedElements.iterator();
        while (iterator.hasNext()) {
            SelectManyItem existingItem = iterator.next();
            if (!elementsThatNeedCheckingForDelete.contains(existingItem))
                iterator.remove();
        }
    }
    
    /**
     * Depth-first search that checks a node before its children, and the first match wins. Only
     * the id is compared, not the entity type. getChildElements must return a list (possibly
     * empty), never null.
     */
    private AvailableSelectedTreeEntityPDM<T> findTreeNode(String serverID, AvailableSelectedTreeEntityPDM<T> availableSelectedEntityPDM) {
        if (availableSelectedEntityPDM.getIDValue().equals(serverID))
            return availableSelectedEntityPDM;
        List<AvailableSelectedTreeEntityPDM<T>> childElements = availableSelectedEntityPDM.getChildElements();
        for (AvailableSelectedTreeEntityPDM<T> avs : childElements) {
            AvailableSelectedTreeEntityPDM<T> found = findTreeNode(serverID, avs);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    public List<AvailableSelectedTreeEntityPDM<T>> getTreeDataModel() {
        return treeDataModel;
    }

    public void setTreeDataModel(List<AvailableSelectedTreeEntityPDM<T>> treeDataModel) {
        this.treeDataModel = treeDataModel;
    }


}
