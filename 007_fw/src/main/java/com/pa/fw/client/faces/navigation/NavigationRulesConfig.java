/*
 * Holds two lookup maps from rule strings to Pages, an application map and a global map, plus a
 * list of CRUD rules. init expands each CRUD rule into extra entries in the application map. Both
 * the CRUD list and the application map must be set before init is called, because it iterates the
 * list and writes into the map.
 */
package com.pa.fw.client.faces.navigation;

import com.pa.fw.web.utils.page.Page;

import java.util.List;
import java.util.Map;

/**
 * This class holds all the navigation rules
 * An instance of this class is precreated at server startup
 * and is accessed by PaNavigationHandler and NavigationRulesManager
 */
 public class NavigationRulesConfig {

	private List<CRUDNavigationRule> automaticCRUDConfigured;
	
	private Map<String, Page> applicationNavigationRules;
	private Map<String, Page> globalNavigationRules;
	
	
	public Map<String, Page> getApplicationNavigationRules() {
		return applicationNavigationRules;
	}
	public void setApplicationNavigationRules(
			Map<String, Page> applicationNavigationRules) {
		this.applicationNavigationRules = applicationNavigationRules;
	}
	public List<CRUDNavigationRule> getAutomaticCRUDConfigured() {
		return automaticCRUDConfigured;
	}
	public void setAutomaticCRUDConfigured(
			List<CRUDNavigationRule> automaticCRUDConfigured) {
		this.automaticCRUDConfigured = automaticCRUDConfigured;
	}
	public Map<String, Page> getGlobalNavigationRules() {
		return globalNavigationRules;
	}
	public void setGlobalNavigationRules(Map<String, Page> globalNavigationRules) {
		this.globalNavigationRules = globalNavigationRules;
	}

	public void init(){
		for (CRUDNavigationRule navigationRule : automaticCRUDConfigured) {
			// For bean name "bbItems" this yields keys such as "{bbItems.save}@save", i.e. "{" +
			// name + ".save}@save"; if two rules share a bean name, the later one overwrites the
			// earlier one's entries.
			String backingBean = "{" + navigationRule.getBackingBeanName();
			applicationNavigationRules.put(backingBean + ".save}@save", navigationRule.getListPage());
			applicationNavigationRules.put(backingBean + ".cancel}@cancel", navigationRule.getListPage());
			applicationNavigationRules.put(backingBean + ".delete}@delete", navigationRule.getListPage());
			applicationNavigationRules.put(backingBean + ".addNew}@addNew", navigationRule.getDetailsPage());
			applicationNavigationRules.put(backingBean + ".getItemDetails}@getItemDetails", navigationRule.getDetailsPage());
			
			// bread crumbs navigation rules for the list and details pages
			backingBean = "{BBBreadCrumbsTrace.gotoPage}@";
			// Each rule also registers "{BBBreadCrumbsTrace.gotoPage}@" plus the page id for both
			// of its pages, so both pages must be set, since getId is called on each.
			applicationNavigationRules.put(backingBean + navigationRule.getListPage().getId(), navigationRule.getListPage());
			applicationNavigationRules.put(backingBean +navigationRule.getDetailsPage().getId(), navigationRule.getDetailsPage());
		}
		
	}

}
