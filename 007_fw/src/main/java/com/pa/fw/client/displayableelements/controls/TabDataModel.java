/*
 * Keeps the tab items of one tab view, keyed by item id, together with a single default
 * ButtonConfig and the id of the current step. Items sit in a LinkedHashMap, so the iterator and
 * map view return them in first-insertion order, and adding an item whose id is already present
 * replaces it in its original position. cleanDataModel empties all three.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds the tab items of a tab view and its default button configuration
 *
 */
public class TabDataModel extends DisplayableElement implements ButtonContainer {
	private static final long serialVersionUID = 6763467145224238834L;
	private Map<String, TabItem> tabItems = new LinkedHashMap<String, TabItem>();
	private String currentTabItemStep;
	private ButtonConfig tabDefaultButton ;
	
	public TabDataModel(String id) {
		super();
		setId(id);
	}
	public TabDataModel(String id, String displayKey) {
		super();
		setId(id);
		setDisplayKey(displayKey);
	}
	/**
	 * The step id is not used: every call replaces the one default button and returns true.
	 */
	public boolean addButtonConfiguration(String stepId, ButtonConfig buttonConfig) {
		tabDefaultButton = buttonConfig;
		return true;
	}
	
	/**
	 * @return the tabDefaultButton
	 */
	public ButtonConfig getTabDefaultButton() {
		return tabDefaultButton;
	}
	public void cleanDataModel() {
		tabDefaultButton = null;
		tabItems.clear();
		currentTabItemStep = null;
	}
	public boolean addTabItem (TabItem tabItem) {
		if (tabItem == null) {
			return false;
		}
		tabItems.put(tabItem.getId(), tabItem);
		return true;
	}
	public boolean removeTabItem (TabItem tabItem) {
		if (tabItem == null) {
			return false;
		}
		// Returns true even when no item with that id was stored.
		tabItems.remove(tabItem.getId());
		return true;
	}
	public TabItem findTabItem (String tabItemId) {
		return tabItems.get(tabItemId);
	}
	
	/**
	 * Read-only: calling remove on the returned iterator throws UnsupportedOperationException.
	 */
	public Iterator<Map.Entry<String,TabItem>> getTabItems () {
		Set<Entry<String,TabItem>> unmodifiable = 
			Collections.unmodifiableSet(tabItems.entrySet());
		return unmodifiable.iterator();
	}

	public String getCurrentTabItemStep() {
		return currentTabItemStep;
	}

	public void setCurrentTabItemStep(String currentTabItemStep) {
		this.currentTabItemStep = currentTabItemStep;
	}
	
	public Map<String, TabItem> getTabItemsMap () {
		return Collections.unmodifiableMap(tabItems);
	}
}
