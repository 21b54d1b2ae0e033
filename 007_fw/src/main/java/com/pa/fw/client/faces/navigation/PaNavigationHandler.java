package com.pa.fw.client.faces.navigation;

import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Pa navigation handler class <br/>
 * 
 * Navigation logic
 * <ul>
 * <li> First try to find in current application nagivation rules
 * <ul>
 *		 <li>
 *				Build the rule string <br/>
 *				The rule is build with: commandname@outcome@pageId <br/>
 *		 </li>
 *		 <li>
 *				If found navigate <br/>
 *		 </li>
 * </ul>
 * </li>
 * <li> Try to match the rule in global navigation rules</li>
 * <li> Default implementation</li>
 * </ul>
 * 
 * 
 */
 public class PaNavigationHandler extends NavigationHandler {

	 
	/**
	 * The wrapped handler, used whenever no rule applies.
	 */
	private final NavigationHandler handler;
	
	public PaNavigationHandler(NavigationHandler handler){
	    this.handler = handler;
	}
	
	
	protected  Logger logger = Logger.getLogger(getClass());
	
	@Override
	public void handleNavigation(FacesContext facesContext, String fromAction, String outcome) {
		String uriToGo;

		// A null outcome or action goes straight to the wrapped handler.
		if ((outcome == null) || (fromAction == null)) {
			handler.handleNavigation(facesContext, fromAction, outcome);
			return;
		}

		Map<String, Object> pageAttributes = facesContext.getExternalContext().getRequestMap();

		// find the page navigate to by : navigationRules / by the reminded pageId / by the page that navigated to our current page (middle mouse click navigation trick)
		// find the name of current page
		String currentPageId = (String) facesContext.getViewRoot().getAttributes().get("pageId");
		if(currentPageId ==null){
			// put the same_page qualifier which means if no rule marched, then stay on current page (quick rendered)
			pageAttributes.put("navigateToPageId", NavigationRulesManager.NAVIGATE_TO_SAME_PAGE);
			// Empty so the rule key can still be built; it then ends with "@".
			currentPageId="";//this cannot be null
		}else{
			pageAttributes.put("navigateToPageId", currentPageId);
		}

		// to adjust support  redisplay a middle mouse clicked page we have to add the uri used to pass the parameter stored in trace manager (middle mouse click is used to open a new page)
		// a jsp markeup entry contains the trace manager parameter
		
		Page page = null;
		// qualifier used to found if we navigate to previous page
		if(NavigationRulesManager.NAVIGATE_TO_PREVIOUS_PAGE.equals(outcome)){
			page = NavigationRulesManager.findPreviousPageInStackTrace();
			pageAttributes.put("navigateToPrevoiusPage", "y");
		}
		
		// If no previous page is found, the rule lookup runs with "*1*" as the outcome.
		if(page == null){
			String formActionToUse = null;
			// CASE - the from action is in expression format #{...} -> strip the leading '#'
			if (fromAction.startsWith("#")) {
				formActionToUse = fromAction.substring(1);
			}else{
				formActionToUse = fromAction;
			}
			// One builder yields both keys: the first toString is taken before the page id is
			// appended. E.g. "#{bb.save}", "save", "p1" give "{bb.save}@save" and
			// "{bb.save}@save@p1".
			StringBuilder builder = new StringBuilder(formActionToUse.length() + outcome.length()+ 2 + currentPageId.length());
			String CRUDRuleToFind = builder.append(formActionToUse)
												.append('@')
												.append(outcome).toString();
												
			String ruleWithPageIdToFind = builder	.append('@')
													.append(currentPageId).toString();
			
			// find the page to use
			page = NavigationRulesManager.findPage(ruleWithPageIdToFind);
			if(page == null){
				page = NavigationRulesManager.findPage(CRUDRuleToFind);
			}
		}
		
		if(page == null){
			// CASE - no rule exists 
			handler.handleNavigation(facesContext, fromAction, outcome);
			return;
		}
		
		
		// Overwrites the value set above with the resolved target.
		pageAttributes.put("navigateToPageId", page.getId());
		
		// we found a page to navigate to
		if(page.isSPAPage()){
			// SPA APPLICATION page -> using URL navigation
			String spaUriToGo = NavigationRulesManager.gotoURIForSPAPreviousPageInStackTrace(page);
			if(! StringUtils.hasValue(spaUriToGo)){
				// CASE - the spaUriToGo is empty -> no navigation rule to use
				handler.handleNavigation(facesContext, fromAction, outcome);
				return;
			}
			redirectResponse(facesContext, spaUriToGo);
		}else{	
			// TRADITIONAL PAGE -> using JSP navigation
			uriToGo = page.getURI();
			// Translation :
			// No redirection
			// No URI changing
			// No hbdata propagation (use other methods such as:  hidden objects / spring configuration objects ...)
			if(! page.isDoAsRedirect()){
				// Server-side forward: the new view replaces the current one and rendering starts
				// at once, so the browser URL stays the same.
				ViewHandler viewHandler = facesContext.getApplication().getViewHandler();
				UIViewRoot viewRoot = viewHandler.createView(facesContext , uriToGo);
				viewRoot.setViewId(uriToGo);
				
				facesContext.setViewRoot(viewRoot);
				facesContext.renderResponse();
			}else{
				redirectResponse(facesContext, uriToGo);
			}
		}
	}

	/**
	 * Need to do IO operation to redirect
	 * @param facesContext
	 * @param uriToGo
	 */
	private void redirectResponse(FacesContext facesContext, String uriToGo) {
		// The URL is encoded before redirecting; an IOException is rethrown as FacesException.
		try{
			ExternalContext extCtx = facesContext.getExternalContext();
			String encodeActionURL = extCtx.encodeActionURL(uriToGo);
			if(logger.isDebugEnabled()){
				logger.debug("Redirecting to " + encodeActionURL);
			}
			extCtx.redirect(encodeActionURL);
		}catch (IOException e) {
			throw new FacesException(e.getMessage(), e);    				
		}
		
	}

	
	

}
