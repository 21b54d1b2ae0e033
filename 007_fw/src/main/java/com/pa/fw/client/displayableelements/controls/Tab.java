/*
 * Models one tab with its name, TabType, link, action and currently displayed screen (initially
 * DEFAULT_SCREEN), on top of the identity fields of DisplayableElement. A drill-down stack is kept
 * alongside: drillDownLevel counts the levels entered and drillDownDisplayKeys holds one display
 * key per level, with the tab's own key at index 0. setDisplayKey keeps that entry in step, and
 * resetTabLevels restores it.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.MenusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * a displayable tab with its drill down levels
 * 
 */
public class Tab extends DisplayableElement {
	
	private static final long serialVersionUID = -138536566647520707L;
	public static final String DEFAULT_SCREEN = "DEFAULT_SCREEN";
 	
	private String name;
	private TabType tabType;
	private String link;
	private String action;
	private int drillDownLevel = 0;
	/**
	 * Created by the field initialiser, before any constructor body runs, so the setDisplayKey
	 * calls in the constructors below write into an existing list.
	 */
	private List<String> drillDownDisplayKeys = new ArrayList<String>();
	private String currentDisplayed = DEFAULT_SCREEN;	
	
	/**
	 * default constructor without parameters
	 */
	public Tab() {
	}

	/**
	 * copies the base fields of a displayable element
	 */
	public Tab(DisplayableElement displayableElement) {
		setId(displayableElement.getId());
		setParent(displayableElement.getParent());
		setDisplayKey(displayableElement.getDisplayKey());
		setModuleId(displayableElement.getModuleId());
	}

	/**
	 * constructor using the name as id, with an empty display key and the undefined module
	 */
	public Tab(String name, TabType tabType, String link, String action) {
		setId(name);
		setParent("");
		setDisplayKey("");
		setModuleId(MenusManager.getUndefinedModule());
		setName(name);
		setTabType(tabType);
		setLink(link);
		setAction(action);
	}

	/**
	 * constructor using all members
	 */
	public Tab(String id, String parent, String displayKey, CodeDecode moduleId, 
			String name, TabType tabType, String link, String action) {
		setId(id);
		setParent(parent);
		setDisplayKey(displayKey);
		setModuleId(moduleId);
		setName(name);
		setTabType(tabType);
		setLink(link);
		setAction(action);
	}

	/**
	 * constructor using displayKey and menu member
	 */
	public Tab(String displayKey, String name, TabType tabType, String link, String action) {
		setId(name);
		setParent("");
		setDisplayKey(displayKey);
		setModuleId(MenusManager.getUndefinedModule());
		setName(name);
		setTabType(tabType);
		setLink(link);
		setAction(action);
	}
	
	/**
	 * Index 0 is overwritten rather than inserted, so changing the key mid-drill-down keeps deeper
	 * keys: [k, a] becomes [x, a] after setDisplayKey("x"). Call it before addDrillDowmLevel, or
	 * it overwrites the first pushed key.
	 */
	public void setDisplayKey (String displayKey) {
		super.setDisplayKey(displayKey);
		if (drillDownDisplayKeys.size() == 0) {
			drillDownDisplayKeys.add(displayKey);
		} else {
			drillDownDisplayKeys.set(0, displayKey);
		}
	}

	public String getType() {
		return "Tab";
	}

	public TabType getTabType() {
		return tabType;
	}

	public void setTabType(TabType tabType) {
		this.tabType = tabType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	public String getCurrentDisplayed() {
		return currentDisplayed;
	}

	public void setCurrentDisplayed(String currentDisplayed) {
		this.currentDisplayed = currentDisplayed;
	}

	public int getDrillDownLevel() {
		return drillDownLevel;
	}

	public void setDrillDownLevel(int drillDownLevel) {
		this.drillDownLevel = drillDownLevel;
	}
	
	/**
	 * Level and list grow together: from key "k" at level 0, adding "a" then "b" gives level 2 and
	 * keys [k, a, b].
	 */
	public void addDrillDowmLevel(String newLevelDrillDownKey) {
		drillDownLevel ++;
		drillDownDisplayKeys.add(newLevelDrillDownKey);	
	}

	public void removeDrillDowmLevel() {
		// Each is guarded on its own, so the level never drops below 0 and the tab's own key at
		// index 0 is never removed.
		if (drillDownLevel > 0) {
			drillDownLevel--;
		}
		if (drillDownDisplayKeys.size() > 1) {
			drillDownDisplayKeys.remove(drillDownDisplayKeys.size()-1);
		}
	}

	/**
	 * @return the drillDownDisplayKeys
	 */
	public List<String> getDrillDownDisplayKeys() {
		// Returns the live list, not a copy, so caller changes affect the tab; after
		// resetTabLevels a previously returned list is detached.
		return drillDownDisplayKeys;
	}

	public void resetTabLevels () {
		drillDownLevel = 0;
		// A new list is built rather than cleared, then seeded from the inherited display key so
		// index 0 matches it again.
		drillDownDisplayKeys = new ArrayList<String>();
		drillDownDisplayKeys.add(getDisplayKey());
	}
}
