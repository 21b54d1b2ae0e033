/*
 * Models one dimension's filter as a tree of selectable items and records which of them are
 * chosen. The setSelection and setNewSelection methods write a selection, most of them first
 * clearing every flag with selectAll(false) and then marking or appending children; the
 * getSelection methods and getSelectableCount read it back by walking the tree. Whether a read
 * reports every child or only selected, editable ones depends on the searchable flag of each
 * node's own dimensionType. The child collection is created lazily, and the methods that walk it
 * check for null first.
 */
package com.welrizo.reporting.reporter.common.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.IllegalClassException;
import org.apache.log4j.Logger;

public class DimensionFilterDTO extends DisplayItemDTO implements NestedSelectableItem{
	static final Logger logger = Logger.getLogger(DimensionFilterDTO.class);
	/**
	 * Its isSearchable flag switches the read methods between reporting every direct child and
	 * only selected, non-read-only ones; the default NONE is not searchable.
	 */
	private DimensionEnum dimensionType = DimensionEnum.NONE;
	/**
	 * Null until addChild or setChildren; setChildren keeps the given collection itself, so later
	 * adds and clears act on the caller's collection.
	 */
	private Collection<SelectableItem> children = null;
	private FilterDisplayEnum filterDisplay = FilterDisplayEnum.NONE;
	
	
	
	public FilterDisplayEnum getFilterDisplay() {
		return filterDisplay;
	}

	public void setFilterDisplay(FilterDisplayEnum filterDisplay) {
		this.filterDisplay = filterDisplay;
	}

	public DimensionFilterDTO (DimensionEnum theDimensionType, int id, String name, String description) {
		super(id,name,description);
		this.dimensionType  = theDimensionType;
	}
	
	public DimensionFilterDTO (DimensionEnum theDimensionType, String value, String name, String description) {
		super(value,name,description);
		this.dimensionType  = theDimensionType;
	}	
	
	public DimensionFilterDTO () {
	}
    
	/**
	 * Appends without checking for an existing child with the same id or value.
	 */
	public void addChild(SelectableItem theChild) {
		if (children == null) {
			children = new ArrayList<SelectableItem> ();
		}
		children.add (theChild);
	}

	public Collection<SelectableItem> getChildren() {
		return children;
	}
    
	public void setChildren (Collection<SelectableItem> children) {
		this.children = children;
	}
    
	public void clearChildren() {
		if (children != null) {
			children.clear();
		}
	}
	
	public DimensionEnum getDimensionType() {
		return dimensionType;
	}

	public void setDimensionType(DimensionEnum dimensionType) {
		this.dimensionType = dimensionType;
	}	
	
	/**
	 * Sets this node and every descendant: nested children recurse through their own selectAll,
	 * and plain children are set directly.
	 */
	public void selectAll(boolean isSelected) {
		setSelected(isSelected);
		if (children != null) {
            for (SelectableItem child:children)
            {
                    if (child instanceof NestedSelectableItem) {
                            NestedSelectableItem parent = (NestedSelectableItem) child;
                            parent.selectAll(isSelected);				
                    } else {
                            child.setSelected(isSelected);
                    }
            }
		} 
	}
	
	public SelectableItem find(int searchId) {
		return findItem(searchId, null);
	}
	
	/**
	 * Depth-first search that returns the first editable child whose id matches and, when a name
	 * is given, whose name is equal. A child whose id matches but is read-only or has another name
	 * is skipped without searching inside it, while a nested child with a different id is searched
	 * recursively. With children A (id 5, read-only) and B (id 5), a search for 5 returns B; with
	 * no editable match the result is null.
	 */
	public SelectableItem findItem(int searchId, String searchName) {
		SelectableItem theItem = null;
		if (children != null) {
            for (SelectableItem child:children){
                if (child.getId() == searchId) {
                        if (searchName == null) {
                                theItem=child;
                        } else {
                                if (searchName.equals(child.getName())) {
                                        theItem = child;
                                }
                        }
                        if (theItem != null) {
                                if (!theItem.isReadOnly()) {
                                		return theItem;
                                }  else {
                                        theItem = null;
                                }
                        }
                } else {
                        if (child instanceof NestedSelectableItem) {
                                NestedSelectableItem parent = (NestedSelectableItem) child;
                                theItem = parent.findItem(searchId, searchName);
                                if (theItem != null) {
                                		return theItem;
                                }
                        } 
                }
          }
          
        }
        return theItem;
	}
	
	/**
	 * Clears all selections, then selects each listed id that find locates; an id that is not
	 * found is appended as a new selected DisplayItemDTO. The count grows once per list entry
	 * either way, so it equals the list size, duplicates included; a null list returns 0 after
	 * clearing, and a null element fails when it is unboxed for find.
	 */
	public int setSelectionState(Collection<Integer> idList) {
		int nSelected=0;
		selectAll(false);
		if (idList == null) {
			return 0;
		}
        for (Integer theId:idList)
        {
                SelectableItem theItem = find(theId);
                if (theItem != null) {
                	theItem.setSelected(true);
                	nSelected++;
                } else {
                  // selection not found, add to list
                  SelectableItem theNewItem = new DisplayItemDTO();
                  theNewItem.setId(theId);
                  theNewItem.setSelected(true);
                  addChild(theNewItem);
                  nSelected++;
                }
        }
        return nSelected;
	}
	
    /**
     * Clears existing flags without removing children, then appends one selected child per
     * element, with String.valueOf of the element as its value (a null element becomes "null"); no
     * lookup is made, so calling it twice appends twice.
     */
    public void setNewSelectionState(Collection<?> idList) {
        selectAll(false);
        if (idList == null) {
                return;
        }
        for (Object theId:idList)
        {
            SelectableItem theNewItem = new DisplayItemDTO();
            theNewItem.setValue(String.valueOf(theId));
            theNewItem.setSelected(true);
            addChild(theNewItem);
        }
	} 


	/**
	 * Same steps as setSelectionState, except that an appended child also takes its name from the
	 * map; entries follow the map's key iteration order.
	 */
	public int setSelectionStateName(Map<Integer,String> idNameList) {
		int nSelected=0;
		selectAll(false);
		if (idNameList == null) {
			return 0;
		}
        for (Integer theId:idNameList.keySet())
        {
                SelectableItem theItem = find(theId);
                if (theItem != null) {
                 	theItem.setSelected(true);
                   	nSelected++;
                } else {
                	// selection not found, add to list
                	SelectableItem theNewItem = new DisplayItemDTO();
                	theNewItem.setId(theId);
                	theNewItem.setName(idNameList.get(theId));
                	theNewItem.setSelected(true);
                	addChild(theNewItem);
                	nSelected++;
                }
        }
        return nSelected;
	}
    
	/**
	 * Unlike the other setters, it leaves current selections in place and appends each entry as a
	 * selected child with the key as value and the map value as name.
	 */
	public  void setNewSelectionName(Map<String,String> valueNameList) {
		if (valueNameList == null) {
			return;
		}
		for (Map.Entry<String, String> entry : valueNameList.entrySet()){
		
			SelectableItem theItem = new DisplayItemDTO();
			theItem.setValue(entry.getKey());
			theItem.setName(entry.getValue());
			theItem.setSelected(true);
			addChild(theItem);
		}		
 
	}
	/**
	 * Reads only direct children, ignoring the searchable and read-only rules, and returns the
	 * values of the selected ones in order.
	 */
	public Collection<String> getNewSelectionState() {
		Collection<String> idList = new ArrayList <String>();
		
		if (children != null) {
            for (SelectableItem child:children)
            {
                if (child instanceof DisplayItemDTO) {
                		DisplayItemDTO tempChild=(DisplayItemDTO)child;
                        if (child.isSelected()) {
                        		String theId = tempChild.getValue();                             
                                idList.add(theId);                                
                        }
                } else {
                        logger.info("Required class type:com.welrizo.reporting.reporter.common.dto.DisplayItemDTO, illegal type for child:"+child.getClass());
                        // IllegalClassException is unchecked, so this failure reaches the caller
                        // without a declared throws; nested DimensionFilterDTO children pass the
                        // check because they extend DisplayItemDTO.
                        throw new IllegalClassException("Required class type:com.welrizo.reporting.reporter.common.dto.DisplayItemDTO, illegal type for child:"+child.getClass()); 
                }
          }
        }
        return idList;	 
	} 
	
	/**
	 * Always appends; no existing child is looked up or reused, so the returned count is the map's
	 * size.
	 */
	public int setSelectionStateIdName(Map<String,String> idNameList) {
		int nSelected=0;
		selectAll(false);
		if (idNameList == null) {
			return 0;
		}
        for (String theId:idNameList.keySet())
        {
            
   			DisplayItemDTO theNewItem = new DisplayItemDTO();
   			theNewItem.setName(idNameList.get(theId));
   			theNewItem.setValue(theId);
   			theNewItem.setSelected(true);
   			addChild(theNewItem);
   			nSelected++;
                
        }
        return nSelected;
	}
   
	public Collection<Integer> getSelectionState() {
		Collection<Integer> idList = this.getSelectionState(1);
		
		// When the dimension is not searchable and every selectable item is selected, the list is
		// emptied, so an all-selected filter reads as no ids: three editable children, all
		// selected, give three ids and a selectable count of three, hence an empty result.
		if((this.dimensionType.isSearchable() == false) && (this.getSelectableCount() == idList.size()))
			idList.clear();
			
		return idList;
	}	

	/**
	 * Each direct child's id is taken under the searchable rule, then DimensionFilterDTO children
	 * are descended into and their ids follow their parent's, with each child applying its own
	 * dimensionType's rule. Other nested item types are not descended into here.
	 */
	public Collection<Integer> getSelectionState(int nLevel) {
		Collection<Integer> idList = new ArrayList <Integer> ();
		if (children != null) {
                for (SelectableItem child:children){
                    if (dimensionType.isSearchable()) {
                            Integer theId = child.getId();
                            idList.add(theId);                             
                    } else {
                            if (!child.isReadOnly()) {
                                    if (child.isSelected()) {
                                            Integer theId = child.getId();                             
                                            idList.add(theId);                                
                                    }
                            }   
                    }

                    if (child instanceof DimensionFilterDTO) {
                            DimensionFilterDTO parent = (DimensionFilterDTO) child;
                            Collection<Integer> childIdList = parent.getSelectionState(nLevel++);
                            if (childIdList != null) {
                                    if (!childIdList.isEmpty()) {
                                            idList.addAll(childIdList);
                                    }
                            }
                    }
              }
        } 
        return idList;
	}
	
	/**
	 * Follows the same rules as getSelectionState(int), but returns the items themselves and
	 * descends into any NestedSelectableItem, not only DimensionFilterDTO.
	 */
	public Collection<SelectableItem> getSelectionList() {
        Collection<SelectableItem> theList = new ArrayList<SelectableItem> ();
        if (children != null) {
                for (SelectableItem child:children){
                        if (dimensionType.isSearchable()) {
                                theList.add(child);                             
                        } else {
                                if (!child.isReadOnly()) {
                                        if (child.isSelected()) {
                                                theList.add(child);                                  
                                        }
                                }
                        }

                        if (child instanceof NestedSelectableItem) {
                                NestedSelectableItem parent = (NestedSelectableItem) child;
                                Collection<SelectableItem> childList = parent.getSelectionList();
                                if (childList != null) {
                                        if (!childList.isEmpty()) {
                                                theList.addAll(childList);
                                        }
                                }
                        }
                }
              
        }
        return theList;
	}
	/**
	 * Counts each child that is not read-only, plus the counts of nested children.
	 */
	public int getSelectableCount() {
		int nItems = 0;
		if (children != null) {
                for (SelectableItem child:children)
                {
                        if (!child.isReadOnly()) {
                                nItems++;
                        }
                        // A nested child adds itself if it is editable, plus its own count, so one
                        // editable nested child holding two editable items counts as three.
                        if (child instanceof NestedSelectableItem) {
                                NestedSelectableItem parent = (NestedSelectableItem) child;
                                nItems += parent.getSelectableCount();                    
                        }
                }
       }			
       return nItems;					
	}
	
}
