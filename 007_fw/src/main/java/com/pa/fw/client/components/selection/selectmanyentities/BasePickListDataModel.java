package com.pa.fw.client.components.selection.selectmanyentities;

import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Data model class that hold lists of selected elements from a picklist
 */
public abstract class BasePickListDataModel<T>
{
    /**
     * clean all DataModel
     */
    public void cleanDataModel()
    {
        // The lists, the free text and the tabs are reset. The entity type is kept. The list
        // getters recreate empty lists, so they never return null after this. Free text is
        // recomputed on its next read. The tab model stays null until it is set or created again.
        this.selectedElements = null;
        this.selectedElementsToExclude = null;
        this.freeText = null;
        this.tabDataModel = null;
    }
    
    /**
     * reset the available items data model .
     * used to reset a paged list data model if we un use a list we need to do nothing
     */
    public abstract void cleanAvailableItemsDataModel();
    
    /**
     * Updates the model according to the given elementsIds list. This method needs to be overrided to apply
     * implementation related logic - for instance PagedList should keeps track of all selected items.
     *  
     *  
     * @param elementsFromRequest - all selected element id sent from the client
     * @param isInclude indicate whether the data belong to include or exclude list.
     */
    public abstract void syncSelectedElements(String[] elementsFromRequest, boolean isInclude);
    
    /**
     * get all the selected items, creating the list on first access
     * @return
     */
    public List<SelectManyItem> getSelectedElements()
    {
        // Lazily created, so callers may add without a null check, even after
        // setSelectedElements(null).
        if (this.selectedElements == null)
        {
            this.selectedElements = new ArrayList<SelectManyItem>();
        }
        return this.selectedElements;
    }

   
    
    /**
     * Set all selected item from a given list
     * @param selectedElements
     */
    public void setSelectedElements(List<SelectManyItem> selectedElements)
    {
        // The given list is kept by reference, so later adds through this model also change the
        // caller's list.
        this.selectedElements = selectedElements;
    }

    /**
     * Add a selected item to the selected item list
     * @param item
     */
    public void addSelectedElement(SelectManyItem item)
    {
        getSelectedElements().add(item);
    }
    
    /**
     * get all the selected item that the user select to exclude
     * @return
     */
    public List<SelectManyItem> getSelectedElementsToExclude()
    {
        if (this.selectedElementsToExclude == null)
        {
            this.selectedElementsToExclude = new ArrayList<SelectManyItem>();
        }
        return this.selectedElementsToExclude;
    }

    
    /**
     * Set all  selected item that the user select to exclude from a given list
     * @param selectedElementsToExclude
     */
    public void setSelectedElementsToExclude(List<SelectManyItem> selectedElementsToExclude)
    {
        this.selectedElementsToExclude = selectedElementsToExclude;
    }
    
    /**
     * Add a selected item to the selected list that user select to exclude
     * @param item
     */
    public void addSelectedElementToExclude(SelectManyItem item)
    {
        getSelectedElementsToExclude().add(item);
    }
    
    /**
     * get the available entity type of this pick list 
     */
    public String getAvailableElementsEntityType()
    {
        return this.availableElementsEntityType;
    }

    
    /**
     * Set the entity type of the available elements for this component.
     * This method should be call after the data model created
     * @param availableElementsEntityType
     */
    public void setAvailableElementsEntityType(String availableElementsEntityType)
    {
        this.availableElementsEntityType = availableElementsEntityType;
    }
    
    /**
     * free text 
     * @return
     */
    public String getFreeText() {
    	// Cached after the first call. Later selection changes do not update it until it is set to
    	// null, either directly or by cleanDataModel.
    	if (this.freeText == null) {
    		this.freeText = calculateFreeTextString();
    	}
        return this.freeText;
    }

    /**
     * free text 
     */
    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    /**
     * 
     * @return a string represantion of the free text delimeted with ;
     */
    public String calculateFreeTextString() {
    	// Joins the ids of free text items of this model's entity type. For example, free text
    	// items "a" and "b" of this type, plus one of another type, give "a;b". With no matching
    	// items the result is "". The entity type must be set before any free text item is
    	// present.
    	StringBuilder sb = new StringBuilder("");
    	boolean first = true;
    	String entitName = getAvailableElementsEntityType(); 
    	
    	for (SelectManyItem item : getSelectedElements()) {
    		
    		// Items that are not free text, and free text of another entity type, are skipped.
    		if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(item.getRefrencesTo()) && entitName.equals(item.getEntityName())) {
    			if (first == true) {
    				first = false;
    			} else {
    				sb.append(";");
    			}
        		sb.append(item.getIdValue());	
    		}
    	}
    	
    	return sb.toString();
    }
    
    /**
     * here we hold the selected elements
     */
    private List<SelectManyItem> selectedElements;
    /**
     * here we hold the elements the user selected to exclude
     */
    private List<SelectManyItem> selectedElementsToExclude;
    
    /**
     * The entity type of all the available elements for the pick list this data model is bind to
     */
    private String availableElementsEntityType;
    
    /**
     * hold free text for selection - using ; as delimeter
     * can't use the SelectManyItem because we use html text box - not check box here.
     */
    private String freeText;
    
    
    
    
    /*********************************************************************************/
    /*****************  Include/Exclude tabs support ********************************/

    
    
    
    public TabDataModel getTabDataModel()
    {
        return tabDataModel;
    }


    
    public void setTabDataModel(TabDataModel tabDataModel)
    {
        this.tabDataModel = tabDataModel;
    }


    /**
     * Create a default TabDataModel that is composed of two tabs: include and exclude tab.
     */
    public TabDataModel createDefaultTabDataModel(String componentId)
    {
        // Ids are prefixed with componentId so several pick lists on one page get distinct tab
        // ids. For example, "pl1" gives "pl1picklistTabElements", "pl1include" and "pl1exclude".
        TabDataModel defaultTabDataModel = new TabDataModel(componentId + "picklistTabElements");
        TabItem includeTabItem = new TabItem(componentId + "include", "common_include");
        defaultTabDataModel.addTabItem(includeTabItem);
        TabItem excludeTabItem = new TabItem(componentId + "exclude", "common_exclude");
        defaultTabDataModel.addTabItem(excludeTabItem);
        // The include tab is the one shown first.
        defaultTabDataModel.setCurrentTabItemStep(includeTabItem.getName());
                
        //important: update the tabDataModel
        tabDataModel = defaultTabDataModel;
        return defaultTabDataModel;
    }
    
    
    private TabDataModel tabDataModel;
}
