package com.pa.fw.client.components.selection.selectmanyentities;

import com.pa.fw.client.util.selectmanyentities.AvailableSelectedEntityPDM;
import com.pa.fw.client.util.table.JSFDataTablePagingSupport;
import com.pa.fw.client.util.table.PagedListDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data model class that hold lists of selected elements from a picklist and the list of available elements to choose from
 */
public class SelectManyDataModel<T> extends BasePickListDataModel<T>
{
    /**
     * Empty constructor - means you are responsible for call setAvailableElements on your own
     */
    public SelectManyDataModel()
    {
        
    }
    
    /**
     * Here you can set the available items to chose from
     * @param availableElements
     */
    public SelectManyDataModel(
            JSFDataTablePagingSupport<? extends AvailableSelectedEntityPDM<T>> availableElements,
            String availableElementsEntityType)
    {
        // The entity type given here is the one free text items created by syncSelectedElements
        // are tagged with.
        this.availableElements = availableElements;
        setAvailableElementsEntityType(availableElementsEntityType);
    }
    
    
    @Override
    public void cleanDataModel()
    {
        super.cleanDataModel();
        // availableElements must have been set, either by the constructor or by
        // setAvailableElements. Otherwise this call dereferences null.
        this.availableElements.cleanDataModel();
    }
    
    
    @Override
    public void cleanAvailableItemsDataModel()
    {
        // Scroller and table positions are reset before the model is cleared, so the next render
        // starts again from the first page.
        this.availableElements.resetDataScroller();
        this.availableElements.resetDataTable();
        this.availableElements.cleanDataModel();
    }
    
    /**
     * Updates the model according to the given elementsIds list. 
     * 
     * <b>* Important *</b> 
     * elementsFromRequest is assume to hold only selected item on the current page.
     * so we assume if an item is selected on a page and not in this list means it has to be un selected
     *  
     * @param elementsFromRequest - all selected element id sent from the client
     * @param isInclude indicate whether the data belong to include or exclude list.
     */
    @Override
    public void syncSelectedElements(String[] elementsFromRequest, boolean isInclude)
    {
        // A null array leaves the selection untouched. An empty array instead removes every item
        // from the processed list in the loop at the end.
        if (elementsFromRequest == null)
        {
            return;
        }
        //the list of selected items in the model that exist on the client
        List<SelectManyItem> elementsThatNeedCheckingForDelete = new ArrayList<SelectManyItem>(elementsFromRequest.length);
        
        //the  list that represent the selected list that is being processed - either include or exclude
        List<SelectManyItem> existingSelectedElements;       
        if (isInclude)
        {
            existingSelectedElements = getSelectedElements();
        }
        else
        {
            existingSelectedElements = getSelectedElementsToExclude();
        }
        //foreach item that came from the client
        //find the item in the available items list and move it to selected elements list
        //todo - remove all selected item from current page (by id) before running this code so we assume we can append...
        for (String elementFromRequest : elementsFromRequest)
        {
            // Each entry is "entityName|id|isFreeText", for example "Customer|17|false". The pipe
            // is escaped because split takes a regex. An entry whose id contains a pipe, or that
            // has an empty last field, does not split into 3 parts. It is ignored, so its item is
            // removed below.
            String[] values = elementFromRequest.split("\\|");
            if (values.length == 3)
            {
                String entityName = values[0];
                String serverID = values[1];
                String freeTextData = values[2];
                // Any text other than "true" (in any case) is read as false.
                boolean isFreeText = Boolean.parseBoolean(freeTextData);
                //check if this item exist in our lists
                SelectManyItem itemFromRequest = new SelectManyItem(entityName, serverID, isFreeText);
                // Depends on SelectManyItem equality. The existing model item stays in the list,
                // and the request copy only marks it as kept.
                if (existingSelectedElements.contains(itemFromRequest) == true)
                {
                    //an item existed in the request being submitted that alredy exist so we keep it *only*
                    elementsThatNeedCheckingForDelete.add(itemFromRequest);
                }
                else
                {
                    if (isFreeText)
                    {
                        // The id from the request is passed for two of the arguments. The entity
                        // type comes from this model, not from the request, so
                        // calculateFreeTextString picks this item up.
                        SelectManyItem newItem = new SelectManyItem(isFreeText, serverID, serverID, getAvailableElementsEntityType());
                        existingSelectedElements.add(newItem);
                        elementsThatNeedCheckingForDelete.add(newItem);
                    }
                    else //a new item that was selected
                    {
                        //add the item to the selected list - usually only one will be added at a time
                        //TODO - exception if exist more the one with the same id
                        //find the item in the available elements
                        //TODO - do this with a query instead
                        PagedListDataModel<? extends AvailableSelectedEntityPDM<T>> dataModel = this.availableElements.getDataModel();
                        // Only the rows currently loaded in the available elements model are
                        // searched. An id not found there is dropped, and nothing is added for it.
                        List<AvailableSelectedEntityPDM<T>> wrappedData = (List<AvailableSelectedEntityPDM<T>>)dataModel.getWrappedData();
                        // There is no break, so every loaded row with this id is added.
                        for (AvailableSelectedEntityPDM<T> available : wrappedData)
                        {
                            if (available.getIDValue().equals(serverID))
                            {
                                SelectManyItem newItem = new SelectManyItem(available.getDisplayName(), available.getIDValue(), available.getEntityType());
                                //the item the model keeps does not contain the DM
                                newItem.setDm(available.getDm());                           
                                existingSelectedElements.add(newItem);
                                elementsThatNeedCheckingForDelete.add(newItem);
                            }
                        }
                    }
                }
            }
        }
        //find all the items in the selected elements that wasn't part of the elementsThatNeedCheckingForDelete 
        //and remove them from the selected elements as they where unselected but may be locked.
        Iterator<SelectManyItem> iterator = existingSelectedElements.iterator();
        // The other list is untouched. Removal goes through the getter's list, so it changes this
        // model's stored list directly.
        while(iterator.hasNext()) {
            SelectManyItem existingItem = iterator.next();
            
            if (elementsThatNeedCheckingForDelete.contains(existingItem) == false)
            {
                iterator.remove();
            }
        }
    }
   
    
    
    
    /**
     * Returns a list of entities that needs to shown to the use so he/she can choose one or more.
     * @return
     */
    public JSFDataTablePagingSupport<? extends AvailableSelectedEntityPDM<T>> getAvailableElements()
    {
        return this.availableElements;
    }

    /**
     * set the list of entites to be displayed.
     * @param availableElements
     */
    public void setAvailableElements(
            JSFDataTablePagingSupport<? extends AvailableSelectedEntityPDM<T>> availableElements)
    {
        this.availableElements = availableElements;
    }
    
   
    /************* private  ********************************************************************/
    /**
     * Holds the list of available items that can be chosen from in the pick list UI
     */
    private JSFDataTablePagingSupport<? extends AvailableSelectedEntityPDM<T>> availableElements;
}
