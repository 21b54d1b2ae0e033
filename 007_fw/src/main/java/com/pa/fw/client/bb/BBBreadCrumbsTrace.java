/*
 * Keeps the user's breadcrumb trail on top of a TraceManager and turns navigation requests into
 * page ids or redirects. On each render, manageStacktrace reads request flags from FacesUtils and
 * then pushes the current page, steps back, or clears the stack and restarts it, looking pages up
 * in the session's menu configuration. Callers shape the next push by setting
 * addPageToBreadCrumbsStack, cachedPageState, postResourceBundleKeyData and displayTitleType
 * beforehand; each full run of manageStacktrace resets all four. gotoPage resolves a breadcrumb
 * click to a page id, and getNavigateToPageFromSPA pushes a page described by request parameters
 * and redirects to a target page.
 */
package com.pa.fw.client.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.trace.TraceManager;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;

public class BBBreadCrumbsTrace {

	public static final String NAVIGATE_PARAM = "navigate";

	public static final String NAVIGATE_BACK = "back";

	public static final String NAVIGATE_FORWARD = "forward";

	/** Simulates click to home button in navigation */
	public static final String NAVIGATE_HOME = "home";

	public static final String PAGE_ID = "pageId";
	
	public static final String SPA_PAGE_ID = "spapageid";
	
	public static final String SPA_PAGE_STATE = "spapagestate";

	public static final String BEAN_NAME = "BBBreadCrumbsTrace";

	private BBSessionContext<?> sessionContext;
	
	private TraceManager traceManager;
	
	/** This field is set to true by code when code want that current state of
	 * cumbCumbsTrace (current page and subpages) will be added to the bread
	 * crumbs stack. It is reset to false after the stack has been managed.
	 **/
	boolean addPageToBreadCrumbsStack = false;
	
	/** Stores components state which should be available when navigating through bread crumbs */
	private Map<String, Object> cachedPageState = new HashMap<String, Object>();
	
	/** Stores data set by postprocessor and attached to bread crumbs pages */
	private String postResourceBundleKeyData = null;
	
	private BreadCrumbsPage.DisplayTitleType displayTitleType = BreadCrumbsPage.DisplayTitleType.USE_META_DATA_ONLY;

	/** Specifies if stack from "trace manager" has been 
	 * already calculated and if it is so, then don't run 
	 * "manageStacktrace" again 
	 */
	private boolean isStackAlreadyCalculated = false;
	
	/** Returns breadcrumbs trace manager implementation
	 * 
	 * @return breadcrumbs trace manager
	 */
	public TraceManager getTraceManager() {
		return traceManager;
	}

	/** Sets breadcrumbs trace manager implementation
	 * 
	 * @param traceManager
	 */
	public void setTraceManager(TraceManager traceManager) {
		this.traceManager = traceManager;
	}	
	
	public void setSessionContext(BBSessionContext<?> sessionContext){
		this.sessionContext = sessionContext;
	}
	
	public BBSessionContext<?> getSessionContext(){
		return sessionContext;
	}
	
	/**
	 * Runs manageStacktrace, which is skipped once if getCalculateBreadCrumbsStack already ran it,
	 * and wraps the stack for a JSF table; the flag is then cleared so the next call recalculates.
	 */
	public DataModel getBuildStackTraceDataModel(){
		manageStacktrace();
		isStackAlreadyCalculated = false;
		DataModel dataModel = new ListDataModel();
		dataModel.setWrappedData(traceManager.getStackTrace());
		return dataModel;
	}
	
	public List<BreadCrumbsPage> getBuildStackTrace(){
		manageStacktrace();
		isStackAlreadyCalculated = false;
		return traceManager.getStackTrace();
	}

	public void addBreadCrumbsPage(BreadCrumbsPage page) {
		traceManager.addToStack(page);
	}
	
	public void removeBreadCumbsPages(int first, int last){
		traceManager.removeBreadCumbsPages(first, last);
	}
	
	/**
	 * Skips exactly once after getCalculateBreadCrumbsStack: that getter leaves the flag true, so
	 * the next build call clears it and returns without touching the stack or resetting pending
	 * state. Example: a page reads getCalculateBreadCrumbsStack (stack updated, flag true) and
	 * then getBuildStackTrace (skipped, flag false), so the page is pushed once, not twice.
	 */
	private void manageStacktrace()
	{
		if (isStackAlreadyCalculated == true) {
			isStackAlreadyCalculated = false;
			return;
		}
		
		String pageId = FacesUtils.getPageId();
		if (pageId != null)
		{
			Page userPage = getPageFromConfig(pageId);
			if (userPage != null) {
				if (addPageToBreadCrumbsStack)
				{
					addPageAndPageParametersToStack(userPage);
				}
				else 
				{
					// Back link: the trace steps back and this request's pending state is merged
					// into the entry that is now current.
					if(FacesUtils.getIsLinkFromNavigateToPreviousPage())
					{						
						traceManager.goBack();
						BreadCrumbsPage breadCrumbsPage = traceManager.getCurrentBreadCrumbsPage();
						synchronizeCachedState(breadCrumbsPage);
					}
					else if(FacesUtils.getIsLinkFromFavorites() || FacesUtils.getIsLinkFromMenu())
					{
						// A menu or favorites link starts a new trail whose only entry is this
						// page.
						traceManager.clearStack();
						addPageAndPageParametersToStack(userPage);
					}
					else if (traceManager.gotoPage(userPage) == null && !FacesUtils.getIsLinkFromBreadCrumbs()) {
							addPageAndPageParametersToStack(userPage);
					}
				}
			}
		}
		// Also reached when there is no page id or no configured page, so pending settings never
		// carry over to a later recalculation.
		cleanPageStateElements();
		isStackAlreadyCalculated = false;
	}

	/**
	 * Keys present in both maps take this bean's value, and keys only on the page stay.
	 */
	private void synchronizeCachedState(BreadCrumbsPage breadCrumbsPage)
	{
		if(getCachedPageState() != null)
		{
			Map<String, Object> pageState = breadCrumbsPage.getCachedPageState();
			for(Map.Entry<String, Object> state : getCachedPageState().entrySet())
			{
				pageState.put(state.getKey(), state.getValue());
			}
		}
	}
	
	/** add page and it's parameters to stack */
	private void addPageAndPageParametersToStack(Page userPage) {
		// The new Page object takes the request parameters below, so the configured entry returned
		// by getPageFromConfig gets no setParameters call.
		Page page = new Page(userPage);
		page.setURI(userPage.getURI());
		addRequestParametersToPage(page);
		
		BreadCrumbsPage breadCrumbsPage = new BreadCrumbsPage(page);
		addPageStateToBreadCrumbsPage(breadCrumbsPage);
		traceManager.addToStack(breadCrumbsPage, addPageToBreadCrumbsStack);
	}

	private void addPageStateToBreadCrumbsPage(BreadCrumbsPage breadCrumbsPage)
	{
		if (getCachedPageState() != null)
		{
			// The page receives this bean's current map object; cleanPageStateElements later
			// assigns a fresh map instead of clearing this one, so the entry's state is left
			// untouched.
			breadCrumbsPage.setCachedPageState(getCachedPageState());
		}
		breadCrumbsPage.setDisplayTitleType(getDisplayTitleType());
		breadCrumbsPage.setPostResourceBundleKeyData(getPostResourceBundleKeyData());
		breadCrumbsPage.setForceAddToBreadCrumbsStack(isAddPageToBreadCrumbsStack());
	}

	private void addRequestParametersToPage(Page page) 
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Map<String, String> requestParameterMap = facesContext.getExternalContext().getRequestParameterMap();
		// Copies the request parameters into a new map, so later changes to this request's map do
		// not reach the stored entry.
		Map<String, Object> parameterMap = new HashMap<String, Object>(requestParameterMap.size());
		parameterMap.putAll(requestParameterMap);
		page.setParameters(parameterMap);
	}
	
	private void cleanPageStateElements()
	{
		addPageToBreadCrumbsStack = false;
		postResourceBundleKeyData = null;
		cachedPageState = new HashMap<String, Object>();
		// Reset to the initial USE_META_DATA_ONLY.
		displayTitleType = BreadCrumbsPage.DisplayTitleType.USE_META_DATA_ONLY;
	}
	
	/**
	 * Looks the id up in the session's menu configuration and, on a miss, retries with the text
	 * after the first "____". Example: "tab2____orders" misses, so "orders" is tried next; null is
	 * returned when both miss.
	 */
	private Page getPageFromConfig(String pageId){
		MenusConfig menusConfig = sessionContext.getUserMenusConfig();
		Map<String, DisplayableElement> elementReference = menusConfig.getElementReference();
		Page page = (Page)elementReference.get(pageId);
		// fall back to the page id after the "____" prefix
		if (page == null) {
			int location = pageId.indexOf("____");
			if (location != -1) {
				pageId = pageId.substring(location + "____".length());
				page = (Page) elementReference.get(pageId);
			}
		}
		return page;
	}
	
	/**
	 * Starts from the current stack page. Without a navigate parameter, a pageId parameter moves
	 * the trace by numeric positionInStack when that is non-empty, else by id. "back" steps back,
	 * "home" loads the landing page from the menu configuration, and any other value keeps the
	 * current page. A null page gives the empty string.
	 */
	public String gotoPage(){		
		String pageIdToGo = "";
		Page page = traceManager.getCurrentPage();
		
		String navigate = FacesUtils.getParameter(NAVIGATE_PARAM);
		if (navigate == null){
			String pageId = FacesUtils.getParameter(PAGE_ID);
			if (pageId != null){
				String positionInStack = FacesUtils.getParameter("positionInStack");
				if (positionInStack != null && positionInStack.length() != 0){
					int position = Integer.parseInt(positionInStack);
					page = traceManager.gotoPage(position);
				} else {
					page = traceManager.gotoPage(pageId);
				}
			}
		} else if (navigate.equals(NAVIGATE_BACK)){
			//user click back button
			page = traceManager.goBack();
		} else if (navigate.equals(NAVIGATE_HOME)) {
			String landingPageId = sessionContext.getLandingPageId();
			page = getPageFromConfig(landingPageId);
		}
		
		if (page != null) {
			pageIdToGo = page.getId();
		}
		// strip the "____" prefix from the page id
		int location = pageIdToGo.indexOf("____");
		if (location != -1){
			pageIdToGo = pageIdToGo.substring(location + "____".length());
		}

		return pageIdToGo;
	}
	
	public Page getCurrentPage() {
		return traceManager.getCurrentPage();
	}
	
	/**
	 * Gets current page from bread crumbs stack
	 * @return current page from bread crumbs stack
	 */
	public BreadCrumbsPage getCurrentBreadCrumbsPage() {
		return traceManager.getCurrentBreadCrumbsPage();
	}

	/**
	 * Example: with three entries the result is index 1; a single entry gives the current page and
	 * an empty stack gives null.
	 */
	public BreadCrumbsPage getPageForBackNavigation()
	{
		List<BreadCrumbsPage> stackTrace = traceManager.getStackTrace();
		if (stackTrace.isEmpty())
		{
			return null;
		}

		int stackTraceSize = stackTrace.size();
		if (stackTraceSize == 1)
		{
			return traceManager.getCurrentBreadCrumbsPage();
		}
		
		return stackTrace.get(stackTrace.size() - 2);
	}
	
	public boolean getIsLast() {
		return traceManager.isLast();
	}

	public boolean getIsFirst() {
		return traceManager.isFirst();
	}
		
	public String getBreadcrumbsSeparator() {
		return "#";
	}	
	
	public void clearStack(){
		traceManager.clearStack();
	}
	
	/**
	 * Returns "fail" when no target page is found and "success" otherwise, including when the
	 * redirect itself threw.
	 */
	public String getNavigateToPageFromSPA()
	{	
		String spaPageId = FacesUtils.getParameter(SPA_PAGE_ID);
		String spaPageState = FacesUtils.getParameter(SPA_PAGE_STATE);
		String navigate = FacesUtils.getParameter(NAVIGATE_PARAM);
		
		// These control parameters are kept out of the rebuilt query string; pageId is appended
		// once, explicitly.
		Set<String> ignoreParameters = new HashSet<String>(5);
		ignoreParameters.add(SPA_PAGE_ID);
		ignoreParameters.add(SPA_PAGE_STATE);
		ignoreParameters.add(PAGE_ID);
		ignoreParameters.add(NAVIGATE_PARAM);
		
		// add to bread crumbs stack
		if (StringUtils.hasValue(spaPageId)) 
		{
			Page prevPage = BeanFactoryExporter.getBean(spaPageId, Page.class);
			BreadCrumbsPage breadCrumbsPage = new BreadCrumbsPage(prevPage);
			if (StringUtils.hasValue(spaPageState))
			{
				// State arrives as pairs such as "tab:2|sort:name". Blank pairs and pairs that do
				// not split into exactly two parts on ":" are dropped, so "a:b:c" and "tab:" are
				// ignored.
				String[] stateParameters = spaPageState.split("\\|");		
				for (int i = 0; i < stateParameters.length; i ++)
				{
					if (StringUtils.hasValue(stateParameters[i])) 
					{
						String values[] = stateParameters[i].split("\\:");
						if (values.length == 2)
						{
							breadCrumbsPage.getCachedPageState().put(values[0], values[1]);
						}
						
					}					
				}
			}
						
			traceManager.addToStack(breadCrumbsPage);			
		}
		
		boolean navigateBack = NAVIGATE_BACK.equals(navigate);
		String pageId = FacesUtils.getParameter(PAGE_ID);
		Page page = null;
		if (navigateBack) 
		{
			if (pageId == null) 
			{
				page = traceManager.goBack();
			}
			else
			{
				page = traceManager.gotoPage(pageId);
			}
		}
		else
		{			
			pageId = FacesUtils.getParameter(PAGE_ID);
			// Not a back move: the next manageStacktrace pushes the requested page as a forced
			// entry.
			addPageToBreadCrumbsStack = true;
		}
		
		// Also reached when a back move found nothing in the trace; the page is then looked up as
		// a bean named by pageId.
		if (page == null)
		{
			page = BeanFactoryExporter.getBean(pageId, Page.class);
		}
		
		if(page == null)
		{
			return "fail";
		}
		
		// Example: URI /orders.jsp with id orders and parameter k=v gives
		// /orders.jsf?pageId=orders&k=v. Keys and values are URL-encoded; the page id and the hash
		// are not.
		StringBuilder pageURI = new StringBuilder(page.getURI().replace(".jsp", ".jsf"));
		pageURI.append("?").append(PAGE_ID).append("=").append(page.getId());
		Map<String, Object> pageParameters = page.getParameters();
		if (pageParameters != null)
		{
			for (Map.Entry<String, Object> entry : pageParameters.entrySet())
			{
				pageURI.append("&").append(encodeURLComponent(entry.getKey())).append("=")
						.append(encodeURLComponent(String.valueOf(entry.getValue())));
			}
		}
		
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Map<String, String> requestParameterMap = facesContext.getExternalContext().getRequestParameterMap();
		// Extra request parameters are appended unless the page's parameter map already has the
		// key.
		for (Map.Entry<String, String> params : requestParameterMap.entrySet()) 
		{
			String key = params.getKey();
			if (!ignoreParameters.contains(key))
			{
				if (pageParameters == null || ! pageParameters.containsKey(key)) 
				{
					pageURI.append("&").append(encodeURLComponent(key)).append("=")
							.append(encodeURLComponent(String.valueOf(params.getValue())));
				}
			}
		}
		
		if (StringUtils.hasValue(page.getURIHash()))
		{		
			pageURI.append("#").append(page.getURIHash());
		}
		redirectToPage(pageURI.toString());
		
		return "success";
	}
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is wrapped
	 * rather than declared.
	 */
	private static String encodeURLComponent(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The web application's context path is prefixed. An IOException is only printed, so the
	 * caller still returns "success".
	 */
	private void redirectToPage(String pageURI)
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();	
		ExternalContext context = facesContext.getExternalContext();
		
		try
		{
			context.redirect(context.getRequestContextPath() + pageURI);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the stack now and sets the flag, so the next getBuildStackTrace or
	 * getBuildStackTraceDataModel call skips recalculation; always returns true.
	 */
	public boolean getCalculateBreadCrumbsStack() {
		manageStacktrace();
		isStackAlreadyCalculated = true;
		return isStackAlreadyCalculated;
	}
	
	public void setStackAlreadyCalculated(boolean isStackAlreadyCalculated)
	{
		this.isStackAlreadyCalculated = isStackAlreadyCalculated;
	}


	public String getPostResourceBundleKeyData() {
		return postResourceBundleKeyData;
	}

	public void setPostResourceBundleKeyData(String postResourceBundleKeyData) {
		this.postResourceBundleKeyData = postResourceBundleKeyData;
	}

	public Map<String, Object> getCachedPageState() {
		return cachedPageState;
	}

	public void setCachedPageState(Map<String, Object> cachedPageState) {
		this.cachedPageState = cachedPageState;
	}

	public boolean isAddPageToBreadCrumbsStack() {
		return addPageToBreadCrumbsStack;
	}

	public void setAddPageToBreadCrumbsStack(boolean addPageToBreadCrumbsStack) {
		this.addPageToBreadCrumbsStack = addPageToBreadCrumbsStack;
	}

	public BreadCrumbsPage.DisplayTitleType getDisplayTitleType() {
		return displayTitleType;
	}

	public void setDisplayTitleType(BreadCrumbsPage.DisplayTitleType displayTitleType) {
		this.displayTitleType = displayTitleType;
	}
	
}
