/*
 * An ArrayList of Tab with lookups by name and by id, plus a separately held selected tab that
 * setSelectedItem does not require to be in the list.
 */
package com.pa.fw.client.displayableelements.controls;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * a list of Tabs with a selected item
 * 
 */
public class TabList extends ArrayList <Tab> {
	private static final long serialVersionUID = 7929846722323695142L;
	private Tab selectedItem;
	
	public TabList() {
		super();
	}

	public boolean containsName (String name) {
		Iterator<Tab> it = iterator();
		while (it.hasNext()) {
			Tab element = it.next();
			// Linear scan returning on the first match; every tab visited needs a non-null name,
			// as getName() is the receiver of equals.
			if (element.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean containsId (String id) {
		Tab element = getTabById(id);
		return element != null;
	}	

	public Tab getTabById (String id) {
		Iterator<Tab> it = iterator();
		while (it.hasNext()) {
			Tab element = it.next();
			if (element.getId().equals(id)) {
				return element;
			}
		}
		return null;
	}	

	public Tab getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Tab selectedItem) {
		this.selectedItem = selectedItem;
	}
	
}
