/*
 * Describes one entry of a bread-crumbs trail. Each entry holds a Page, an optional key-data
 * string, a map of cached page state, a title display mode and a force-add flag. The class only
 * stores these values through its constructors and getters and setters, and toString flattens them
 * into a single line. Any constructor that sets a page makes the object ready for toString; after
 * the no-argument constructor, setPage must be called first, because toString dereferences the
 * page right away.
 */
package com.pa.fw.client.displayableelements.menus;

import com.pa.fw.web.utils.page.Page;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BreadCrumbsPage {

	public BreadCrumbsPage() {
	}

	public BreadCrumbsPage(Page page) {
		this.page = page;
	}

	public BreadCrumbsPage(Page page, String postResourceBundleKeyData) {
		this.page = page;
		this.postResourceBundleKeyData = postResourceBundleKeyData;
	}
	
	public BreadCrumbsPage(Page page, String postResourceBundleKeyData, boolean forceAddToBreadCrumbsStack) {
		this.page = page;
		this.postResourceBundleKeyData = postResourceBundleKeyData;
		this.forceAddToBreadCrumbsStack = forceAddToBreadCrumbsStack;
	}
	
	/**
	 * the page 
	 */
	private Page page;
	
	/**
	 * cached page state <br/>
	 * E.g. cached reseach criteria 
	 */
	private Map<String, Object> cachedPageState = new HashMap<String, Object>();
	
	/**
	 * post resource bundle key data 
	 */
	private String postResourceBundleKeyData = null;
	

	/**
	 * Post resource bundle key data overwrites the page name default behavior<br/>
	 */
	public enum DisplayTitleType {USE_META_DATA_ONLY, USE_POST_DATA_ONLY, USE_META_DATA_AND_POST_DATA};
	/**
	 * No constructor sets this field, so it stays USE_META_DATA_ONLY unless setDisplayTitleType is
	 * called.
	 */
	private DisplayTitleType displayTitleType = DisplayTitleType.USE_META_DATA_ONLY;
	
	/**
	 * by default the bread crumbs stack is post when the post qualifier is different from the current on<br/>
	 * This fuzzes this behavior and forces adding this breadCrumbs to bread crumbs stack<br/>
	 */
	private boolean forceAddToBreadCrumbsStack = false;
	
	// getters setters //
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
	
	public Map<String, Object> getCachedPageState() {
		return cachedPageState;
	}
	
	/**
	 * The setter replaces the map itself and accepts null; toString skips the state section when
	 * the map is null or empty.
	 */
	public void setCachedPageState(Map<String, Object> cachedPageState) {
		this.cachedPageState = cachedPageState;
	}
	
	public String getPostResourceBundleKeyData() {
		return postResourceBundleKeyData;
	}

	public void setPostResourceBundleKeyData(String postResourceBundleKeyData) {
		this.postResourceBundleKeyData = postResourceBundleKeyData;
	}
	
	
	public DisplayTitleType getDisplayTitleType() {
		return displayTitleType;
	}

	public void setDisplayTitleType(DisplayTitleType displayTitleType) {
		this.displayTitleType = displayTitleType;
	}
	
	public boolean isForceAddToBreadCrumbsStack() {
		return forceAddToBreadCrumbsStack;
	}

	public void setForceAddToBreadCrumbsStack(boolean forceAddToBreadCrumbsStack) {
		this.forceAddToBreadCrumbsStack = forceAddToBreadCrumbsStack;
	}

	@Override
	public String toString(){
		// Builds id, key data, state, page and flag in that order, for example id "p1", key data
		// "X", state {a=1}, flag false gives "p1X | a 1  | " plus the page's own string and " |
		// false"; a null state value writes only its key.
		StringBuilder str = new StringBuilder(getPage().getId());
		
		if(postResourceBundleKeyData != null){
			str.append(postResourceBundleKeyData);
		}
		
		if(cachedPageState != null && !cachedPageState.isEmpty()){
			str.append(" | ");
			
			Set<Entry<String,Object>> cachedPageStateEntrySet = cachedPageState.entrySet();
			for (Entry<String, Object> entry : cachedPageStateEntrySet) {
				str.append(entry.getKey()).append(' ');
				if(entry.getValue() != null ){
					str.append(entry.getValue().toString()).append(' ');
				}
			}
		}
		str.append(" | ").append(getPage().toString());
		str.append(" | ").append(forceAddToBreadCrumbsStack);
		return str.toString();
	}
}
