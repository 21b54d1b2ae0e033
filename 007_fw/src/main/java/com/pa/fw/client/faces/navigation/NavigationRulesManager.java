package com.pa.fw.client.faces.navigation;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.trace.TraceManager;
import com.pa.fw.client.uidefaults.UIResourceManager;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * This class finds relevant navigation rules
 */
 public class NavigationRulesManager {

	 
	 /**
	  * Outcome that PaNavigationHandler treats as "go to the previous bread crumbs page".
	  */
	 public static final String NAVIGATE_TO_PREVIOUS_PAGE = "*1*";
	
	 /**
	  * Stored as navigateToPageId when the view has no pageId.
	  */
	 public static final String NAVIGATE_TO_SAME_PAGE = "*2*";
	
	
	/**
	 * Static but set through an instance setter, so the last configured instance applies to all
	 * static lookups; findPage throws until it is set.
	 */
	private static NavigationRulesConfig navigationRulesConfig;
	
	public NavigationRulesConfig getNavigationRulesConfig() {
		return navigationRulesConfig;
	}
	public void setNavigationRulesConfig(NavigationRulesConfig navigationRulesConfig) {
		NavigationRulesManager.navigationRulesConfig = navigationRulesConfig;
	}
	
	
	/**
	 * Finds a navigation rule in the available navigation rules
	 * @param ruleToFind that contains the backing bean and command name and page Id e.g. {mib001Page1CB.addNew}@getItemDetails@mib1_item_detailsA
	 * @return relevant navigation rules for the given backing bean
	 */
	public static Page findPage(String ruleToFind) {

		Page page = null;

		// Application rules win over global ones; the global map is read only on a miss and must
		// then be non-null. Returns null when neither has the key.
		Map<String, Page> applicationNavigationRules = navigationRulesConfig.getApplicationNavigationRules();
		
		page = applicationNavigationRules.get(ruleToFind);
		if(page == null){
			// CASE - rule is not available in the application configured navigation rules, then check global navigation rules
			 Map<String, Page> globalNavigationRules = navigationRulesConfig.getGlobalNavigationRules();

			 page = globalNavigationRules.get(ruleToFind);
		}

		return page;
	}
	/**
	 * find the page navigated from
	 * @return the previous page in the bread crumbs stack, or null
	 */
	public static Page findPreviousPageInStackTrace(){
		Page page = null;
		TraceManager traceManager = (TraceManager)FacesUtils.getManagedBean("traceManager");
		
		if(traceManager != null ){
			List<BreadCrumbsPage> stackTrace = traceManager.getStackTrace();
			if(!stackTrace.isEmpty()){
				
				int stackTraceSize = stackTrace.size();
				// With one entry there is no previous page, so the current one is used; otherwise
				// the entry at size-2.
				if(stackTraceSize == 1){
					// CASE - single page in bread crumbs stack -> use current page
					page = traceManager.getCurrentBreadCrumbsPage().getPage();
				}else{
					// NORMAL CASE - previous page in bread crumbs stack 
					page = stackTrace.get(stackTrace.size()-2).getPage();
				}
			}
		}
		return page;
	}

	/**
	 * Pushes the page only to build its link from the resulting bread crumbs entry, then pops it.
	 * Returns "" when there is no trace manager, which the handler treats as no rule.
	 */
	public static String gotoURIForSPAPreviousPageInStackTrace(Page page){
		StringBuilder uri = new StringBuilder();
		
		TraceManager traceManager = (TraceManager)FacesUtils.getManagedBean("traceManager");
		if(traceManager != null ){
			traceManager.gotoPage(page);
			
			BreadCrumbsPage currentBreadCrumbsPage = traceManager.getCurrentBreadCrumbsPage();
			uri.append(NavigationRulesManager.buildPageLinkFromBreadCrumbsPage(currentBreadCrumbsPage, null));
			
			traceManager.goBack(); // reduce the last page from bread crumbs stack as it was added by the "gotoPage()" 
			if(traceManager.getStackTrace().size() == 1 && page.getId().equals(traceManager.getCurrentBreadCrumbsPage().getPage().getId())){
				// CASE - after reducing the last page from bread crumbs stack has only one element, 
				//        which is the same as the page we want to navigate to
				//    -> clear the bread crumbs stack 
				// REASON - the current page is the only page in the bread crumb stack 
				//            and when we perform the navigation the bread crumb will be display the same page -> the stack should be cleared
				traceManager.clearStack();
			}
		}
		return uri.toString();
	}
	public static String getBaseApplication(){
		UIResourceManager uiResourceManager = BeanFactoryExporter.getBean("UIResources" , UIResourceManager.class );
		// The attribute must be set or this throws. Every "/pages/" is removed, e.g. "/app/pages/"
		// gives "/app".
		String baseWbappLocation = (String)uiResourceManager.getUIAttributes().get("BASE_WEB_APP_BASE_LOCATION");
		
		// remove the pages location 
		return baseWbappLocation.replace("/pages/", "");
		
	}
	/**
	 * Create a page uri using bread crumbs page</br>
	 * This string will be used for middle click or SPA based navigation 
	 * 
	 * @param breadCrumbsPage
	 * @param additionalParameters
	 * @return string the page uri
	 */
	public static String buildPageLinkFromBreadCrumbsPage(BreadCrumbsPage breadCrumbsPage, Map<String,Object>additionalParameters){
		// Order: base, page URI, pageId, cached state, page parameters not already in the cached
		// state, additional parameters, hash. Values are not URL-encoded. E.g. state {q=1} and
		// parameters {q=2, r=3} give "?pageId=p&q=1&r=3".
		StringBuilder uri = new StringBuilder(getBaseApplication());
		
		Page page = breadCrumbsPage.getPage();
		if(page.isSPAPage()){
			uri.append(page.getURI());
		}else{
			// keep the link in jsf format
			uri.append(page.getURI().replace(".jsp", ".jsf"));
		}
		
		// add pageId as a parameter
		uri.append("?pageId=").append(page.getId());
		
		// adding the parameters of the cached page state
		Map<String, Object> cachedPageState = breadCrumbsPage.getCachedPageState();
		if(cachedPageState != null){
			Set<Entry<String,Object>> cachedPageStateEntrySet = cachedPageState.entrySet();
			for (Entry<String, Object> entry : cachedPageStateEntrySet) {
				uri.append("&").append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		
		// adding the parameters defined in the page
		Map<String, Object> pageParameters = page.getParameters();
		if(pageParameters != null){
			Set<Entry<String,Object>> cachedPageStateEntrySet = pageParameters.entrySet();
			for (Entry<String, Object> entry : cachedPageStateEntrySet) {
				String key = entry.getKey();
				if(cachedPageState == null || !cachedPageState.containsKey(key)){
					uri.append("&").append(key).append("=").append(entry.getValue());
				}
			}
		}
		
		// adding the parameters received by the predeclared parameters
		// NOTE - the parameters are added as final - we cant do anything with them
		if(additionalParameters != null){
			Set<Entry<String,Object>> additionalParametersEntrySet = additionalParameters.entrySet();
			for (Entry<String, Object> param : additionalParametersEntrySet) {
				// Appended even when the key already occurs, so a key can repeat.
				uri.append("&").append(param.getKey()).append("=").append(param.getValue());		
			}
		}
		
		if(StringUtils.hasValue(page.getURIHash())){
			// adding hash part of uri when it is defined
			uri.append("#").append(page.getURIHash());
		}
		
		return uri.toString();
	}
	

}
