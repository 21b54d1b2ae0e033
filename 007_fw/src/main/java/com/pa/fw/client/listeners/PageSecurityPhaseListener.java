package com.pa.fw.client.listeners;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.MenusManager;
import com.pa.fw.web.utils.page.Page;

import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

/**
 * This is the PageSecurityPhaseListener class.
 * It is in charge of checking if the user has permission to view the page on each request.
 */
public class PageSecurityPhaseListener implements PhaseListener {

	/**
	 * Checks on every render that the current user may view the requested page, then picks the
	 * HTML or PDF render kit for it.
	 */
	private static final long serialVersionUID = -4659170888250488964L;
	
	//the init state (default is false)
	private volatile boolean initialized = false;

	//will contain the pages which do not have a security check.
	private Map<String,Page> pagesWithoutSecurityCheck;

	/**
	 * noop method.
	 */
	public void afterPhase(PhaseEvent event) {

	}//afterPhase

	/**
	 * will be invoked before the 'render' phase and will be used to check if the user has permission to view the page.
	 * will do nothing if this one of the 'special' pages ( error, auth,...)
	 */
	@Override
	public void beforePhase(PhaseEvent event) {

		//init the class if needed
		if(!initialized) {
			// The first render loads the bypass map, because it is read through a managed bean
			// lookup; init() checks the flag again, and two threads racing here would only load
			// the same bean twice.
			init();
		}

		//get the faces context and the page id
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// The view id drives the bypass check and the check against the page URI; the page id
		// drives the permission check.
		String viewId = facesContext.getViewRoot().getViewId();
		String pageId = getPageId(facesContext);

		// Keeps the id as received, with any application prefix, for the "paPageId" view
		// attribute, because pageId is stripped below.
		String paPageId = pageId;

		//check if the viewId is in the 'no security check' list
		if(canViewBypassSecurityCheck(viewId)) {
			// Bypassed views return before the page id is looked at, so they render even with no
			// page id and keep whatever render kit they already have.
			return;
		}
		
		// "*2*" skips the check only when it came from the navigation handler or the view
		// attribute. Sent as the "pageId" request parameter, it goes through the normal permission
		// check.
		if("*2*".equals(pageId) && !isPageIdFromRequestParameter(facesContext, pageId)){
			//the "*2*" page id set by the navigation handler skips the permission check.
			return;
		}

		//if no page id then redirect to error page
		if(pageId == null) {
			// With no page id, the render kit steps below are skipped as well.
			facesContext.getViewRoot().setViewId("/pages/securityError.jsp");
		}
		else {
			//check if the page id contain an application id
			int location = pageId.indexOf("____");
			// The prefix ends at the first "____", e.g. "app1____page7" becomes "page7". Ids
			// without the separator are used as they are.
			if(location != -1) {
				pageId = pageId.substring(location + "____".length());
			}

			//get the context user menus config
			BBSessionContext<Admin> sessionContext = BBSessionContext.getBBSessionContextInstance();
			MenusConfig menusConfig = sessionContext.getUserMenusConfig();

			// Permission is judged against this user's own menus config, not the global one.
			if(PermissionService.isUserPermissionOK(menusConfig, pageId)) {

				// The unstripped id is stored, e.g. "app1____page7", not "page7".
				facesContext.getViewRoot().getAttributes().put("paPageId", paPageId);
				
				//check if the page uri value is the same as the current page uri!
				//sometimes two pages have the same page id so this is a protection for this case!!! 
				Page page = (Page)menusConfig.getElementById(pageId);
				// The check compares the URI path without its query, so a URI "/pages/a.jsp?x=1"
				// accepts the view "/pages/a.jsp".
				String pageUri = page.getURI();
				int queryStart = pageUri.indexOf('?');
				String pagePath = (queryStart == -1) ? pageUri : pageUri.substring(0, queryStart);
				if(pagePath.equals(viewId)) {
					//keep the help index on the request/ this is needed for context help from forms which navigate to their own page.
					facesContext.getViewRoot().getAttributes().put("pHelpIndex", page.getHelpIndex());
				}
				else {
					//send to error page.
					this.handleNoPermission(facesContext, sessionContext, pageId);
				}
			}
			else {
				// handleNoPermission swaps the view, but execution still goes on to the render kit
				// choice below.
				this.handleNoPermission(facesContext, sessionContext, pageId);
			}
			
			//support the pdf rendering type
			Set<String> pdfPages = (Set<String>)FacesUtils.getManagedBean("pdfPages");
			//check if the pageId is one of those which should be rendered within a pdf request 
			if(pdfPages.contains(pageId)
					&& !"/pages/noPermissionError.jsp".equals(facesContext.getViewRoot().getViewId())) {
				// PDF pages are flagged on the view and rendered through the "PDF_BASIC" kit. All
				// other pages are set back to "HTML_BASIC" on every request.
				facesContext.getViewRoot().getAttributes().put("paIsPDFPage", "yes");
				facesContext.getViewRoot().setRenderKitId("PDF_BASIC");
			}
			else {
				//reset the renderer to 'HTML_BASIC'
				facesContext.getViewRoot().setRenderKitId("HTML_BASIC");
			}
		}
	}//beforePhase
	
	/**
	 * this method will handle the 'no permission' action. the view id will 
	 * be sent to a specific 'no permission' page after putting an alert
	 * message on the request.
	 * @param facesContext		the jsf context
	 * @param sessionContext	the user session context
	 * @param pageId			the requested page id
	 */
	private void handleNoPermission(FacesContext facesContext, 
										BBSessionContext<Admin> sessionContext, 
										String pageId) {
				
		// Uses the global menu config, so the alert does not depend on the user's own menus.
		MenusManager manager = BeanFactoryExporter.getBean(MenusManager.getBeanName(), MenusManager.class);
		
		Page page = (Page)manager.getGlobalMenuConfig().getElementById(pageId);
		// An unknown page or one without a module gives no alert, but the view is still swapped
		// below.
		if(page != null) {
			if(page.getModuleId() != null) {
				String module = page.getModuleId().getKey();
				PermissionService.putNoPermissionAlertOnRequest(sessionContext.getLoginUser(), module);
			}
		}
		
		// The redirect happens in every case, alert or not.
		facesContext.getViewRoot().setViewId("/pages/noPermissionError.jsp");
	}
	

	/**
	 * get the page id from the request.
	 * the id can be received by the "navigation handler". 
	 * or from the request parameter.
	 * @param context - the jsf faces context
	 * @return String - page id
	 */
	private String getPageId(FacesContext context) {

		//try to get it from the request parameter
		String pageId = context.getExternalContext().getRequestParameterMap().get("pageId");

		//if not found then try to find it in the request 
		//(a sign for "navigation" from one page to another without a page id on the request)
		if(pageId == null || pageId.trim().length() == 0) {
			//if no page id then try to get it from the request (can be received by the "navigation handler")	
			pageId = (String)context.getExternalContext().getRequestMap().get("navigateToPageId");

			// Sources are tried in order: the request parameter, the "navigateToPageId" request
			// attribute, then the view root attribute. A blank value counts as missing.
			if(pageId == null || pageId.trim().length() == 0) {
				pageId = (String)context.getViewRoot().getAttributes().get("pageId");
			}
		}

		// The view attribute is returned as found, so the result can be null or blank.
		return pageId;
	}//getPageId

	/**
	 * checks if the given page id was received as the request parameter.
	 * @param context - the jsf faces context
	 * @param pageId - the page id
	 * @return boolean - true if the page id is the request parameter value
	 */
	private boolean isPageIdFromRequestParameter(FacesContext context, String pageId) {
		String requestPageId = context.getExternalContext().getRequestParameterMap().get("pageId");
		// Returns false when the parameter is absent, even if pageId is null too.
		return requestPageId != null && requestPageId.equals(pageId);
	}//isPageIdFromRequestParameter

	/**
	 * will check if the requested page is in the list of the no
	 * security checking pages (for instance: error,login,...).
	 * returns true if the page can bypass the security check.
	 * @param viewId  - the jsp page id
	 * @return boolean - true if the page doesn't need a permission check
	 */
	private boolean canViewBypassSecurityCheck(String viewId) {
		
		boolean result = false;

		// A null view id never bypasses the check.
		if(null == viewId) {
			result = false;
		}
		else //all none jsp pages will work without the 'page id' parameter
			if(viewId.endsWith(".jsp")) {
				// Only .jsp views listed in the map bypass the check. Every view not ending in
				// ".jsp" bypasses it at line 207.
				if(pagesWithoutSecurityCheck.containsKey(viewId)) {
					result = true;
				}
				else {
					result = false;
				}
			}
			else {
				result = true;
			}
			
		return result;
	}//canViewBypassSecurityCheck

	/**
	 * get the phase to listen to - RENDER_RESPONSE
	 * @return PhaseId - the phase the lister is listening to - RENDER_RESPONSE
	 */
	public PhaseId getPhaseId() {
		// Runs just before rendering, after navigation has settled the view id, so a view id set
		// here decides what is rendered.
		return PhaseId.RENDER_RESPONSE;
	}

	/**
	 * will do the following:
	 * <li> load the 'no security' pages.
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		
		// Checked again because beforePhase reads the flag without a lock.
		if(!initialized) {
			pagesWithoutSecurityCheck = (Map<String,Page>)FacesUtils.getManagedBean("pagesWithoutSecurityCheck");
			initialized = true;
		}		
	}

}
