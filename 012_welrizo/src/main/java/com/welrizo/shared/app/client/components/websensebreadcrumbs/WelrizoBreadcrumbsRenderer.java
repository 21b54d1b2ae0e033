/*
 * Rebuilds the breadcrumb trail's child components on every render from the session's breadcrumb
 * trace bean. encodeBegin hands off to encodeBreadcrumbs. That method first may rewrite the trace:
 * it puts a hosted status page in front of certain report pages, or collapses the trail to parent
 * plus child for certain newest pages. It then turns each page of the trace list into a link or
 * plain text, with delimiters between them. The two lookup helpers read pages from the user's menu
 * configuration held in the session context.
 */
package com.welrizo.shared.app.client.components.websensebreadcrumbs;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.components.ComponentsUtil;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.renderers.InjectableRenderer;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.Menu;
import com.pa.fw.web.utils.page.MenuItem;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

import org.apache.myfaces.component.html.ext.HtmlCommandLink;

/**
 * Supports rendering of the WelrizoBreadcrumbs component.
 */
public class WelrizoBreadcrumbsRenderer extends InjectableRenderer {

	/**
	 * Returning true tells JSF that this renderer encodes the component's children itself, not the
	 * framework walking them separately.
	 */
	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * Fires before page traversal down to the specified component starting at
	 * the view root. This method rebuilds the breadcrumb children of the component.
	 * 
	 * @param context
	 *            the Faces context.
	 * @param component
	 *            the component to be rendered.
	 */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		// Runs after the superclass begin step so the children exist before they are encoded.
		encodeBreadcrumbs(context, component);
	}
	
	public void encodeBreadcrumbs(FacesContext context, UIComponent component) throws IOException {
		WelrizoBreadcrumbs breadCrumbsComponent = (WelrizoBreadcrumbs) component;
		// The component and its children survive between requests, so without this clear each
		// render would append a second copy of the trail.
		breadCrumbsComponent.getChildren().clear();
		String breadCrumbsAttr = breadCrumbsComponent.getList();
		
		// With no list attribute the trail stays empty.
		if (breadCrumbsAttr == null) {
			return;
		}
		
		// Only the form of the attribute matters: a binding expression turns the trail on, but its
		// value is never evaluated. A literal value renders nothing.
		if (ComponentsUtil.isBindingExpression(breadCrumbsAttr)) {
			
			final String HOSTED_STATUS_PAGE_ELMENT_ID = "hostedStatusPage";
			final String DEPLOYMENT_PAGE_REFERENCES_HOSTED_STATUS = "deploymentReportsPage";
			final String CUSTOM_AUTH_REFERENCES_HOSTED_STATUS = "customAuthReportPage";
			
			
			// The trace is fetched by bean name, independent of what the list attribute points to.
			BBBreadCrumbsTrace trace = (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
			List<BreadCrumbsPage> pageList = trace.getBuildStackTrace();
			
			Page parentPage = null;
			BreadCrumbsPage childPage = null;

			ListIterator<BreadCrumbsPage> itr = pageList.listIterator(pageList.size());
			List<BreadCrumbsPage> pageListCopy = new LinkedList<BreadCrumbsPage>();
			boolean reBuildTrace = false;
			try {
				while (itr.hasPrevious()) {
	
					BreadCrumbsPage pg = itr.previous();
					pageListCopy.add(pg);
					String currPageId = pg.getPage().getId();
					// Walking from the newest page backward, !itr.hasPrevious() is true only at
					// index 0, the oldest page. So the check fires only when the trail starts at
					// one of the two report pages.
					if ((currPageId.equals(DEPLOYMENT_PAGE_REFERENCES_HOSTED_STATUS) || currPageId.equals(CUSTOM_AUTH_REFERENCES_HOSTED_STATUS)) && (!itr.hasPrevious())) {
	
						Page hostedStatusPage = getPageFromMenuConfig(trace.getSessionContext(), HOSTED_STATUS_PAGE_ELMENT_ID);
						BreadCrumbsPage hostedStatus = new BreadCrumbsPage(hostedStatusPage);
						// The stack is emptied and the hosted status page pushed first, so the
						// copied pages can be re-added after it.
						trace.clearStack();
						trace.addBreadCrumbsPage(hostedStatus);
						reBuildTrace = true;
						
					} 
				}
			} catch (Exception e) {
				// Any failure here is only printed. The rebuild then runs only if reBuildTrace was
				// already set.
				e.printStackTrace();
			}
			// The pages are re-added in reverse of the order collected, oldest first.
			if (pageListCopy != null && reBuildTrace) {
				ListIterator<BreadCrumbsPage> iter = pageListCopy.listIterator(pageListCopy.size());
				while (iter.hasPrevious()) {
					BreadCrumbsPage pg = iter.previous();
					trace.addBreadCrumbsPage(pg);
				}
			}
			
			// counter starts at the list size and drops by one per step, so pageList.size() ==
			// counter holds only for the first page visited, the newest. For [A, B,
			// unfilteredUrlsPage] the match happens at once. Any other page is just skipped.
			int counter = pageList.size();
			itr = pageList.listIterator(pageList.size());
			while (itr.hasPrevious()) {

				BreadCrumbsPage pg = itr.previous();
				String currPageId = pg.getPage().getId();
				
				if ((currPageId.equals("unfilteredUrlsPage") ||
					 currPageId.equals("fcEditCategoriesPage") ||
					 currPageId.equals("openNewPolicyPage")) && (pageList.size() == counter)) {

					// The parent is looked up by the page's parent id in the root menu tree. If it
					// is not found, parentPage stays null and the trace is left as it was.
					parentPage = this.getPageFromConfig(trace.getSessionContext(), pg.getPage().getParent());
					childPage = pg;
					break;
				}
				counter--;
			}
			if (parentPage != null) {
				// The trail is reduced to two entries, parent then the matched page, dropping
				// everything older.
				trace.clearStack();
				trace.addBreadCrumbsPage(new BreadCrumbsPage(parentPage));
				trace.addBreadCrumbsPage(childPage);
			}
			
			
			// construct crumbs html structure			
			Iterator iter = pageList.iterator();
			while (iter.hasNext()) { 
				Object obj = iter.next();
				BreadCrumbsPage page = (BreadCrumbsPage) obj;
				
				UIComponent breadCrumbsPartComponent;
				// these pages end the trail as plain text
				if (page.getPage().getDisplayKey().equals("schedule_a_report") ||
					page.getPage().getDisplayKey().equals("presentation_reports_edit_wizard_title")) {
					breadCrumbsPartComponent = createTextComponent(context, page.getPage());
					
					breadCrumbsComponent.getChildren().add(breadCrumbsPartComponent);
					// These pages end the trail: nothing after them is rendered, and no delimiter
					// follows them.
					break;
				}
				
				// Every page but the last becomes a clickable link, except the four listed ids,
				// which always show as text. For [A, B, C] this yields link A, >, link B, >, text
				// C.
				if (iter.hasNext() && !page.getPage().getId().equals("openNewPolicyPage") && !page.getPage().getId().equals("newCategoryFilterpage") && !page.getPage().getId().equals("newProtocolFilterpage") && !page.getPage().getId().equals("newYesListFilterpage")) {
					breadCrumbsPartComponent = createLinkComponent(context, page.getPage());
				} else {
					breadCrumbsPartComponent = createTextComponent(context, page.getPage());
				}
				breadCrumbsComponent.getChildren().add(breadCrumbsPartComponent);

				if (iter.hasNext()) { // do not add for last item
					breadCrumbsComponent.getChildren().add(createDelimiterComponent(context));
				}
			}
		}		
	}
	
	// Helper to create link component for bread crumbs partial trace
	private UIComponent createLinkComponent(FacesContext context, Page page) {
		// The link posts back to gotoPage on the trace bean, which reads the pageId parameter
		// added below.
		HtmlCommandLink commandLink = (HtmlCommandLink) context.getApplication()
				.createComponent("org.apache.myfaces.HtmlCommandLink");
		MethodBinding methodBinding = context.getApplication()
				.createMethodBinding("#{BBBreadCrumbsTrace.gotoPage}", null);
		commandLink.setAction(methodBinding);
		UIParameter parameter = (UIParameter) context.getApplication()
				.createComponent("javax.faces.Parameter");

		parameter.setName("pageId");
		parameter.setValue(page.getId());
		commandLink.getChildren().add(parameter);

		String onclickstr = commandLink.getOnclick();  
        // The null check keeps the literal text "null" out of the generated script.
        if(onclickstr==null){  
            onclickstr = "";  
        } 
        // show the processing image before the existing onclick handler
        commandLink.setOnclick("startProcessingImage();"+onclickstr);
		
		commandLink.setValue(page.getDisplayLabel());
		
		return commandLink;
	}

	//helper to create text component for bread crumbs complete trace
	private UIComponent createTextComponent( FacesContext context, Page page) {
		HtmlOutputText outputText = (HtmlOutputText) context.getApplication()
				.createComponent("javax.faces.HtmlOutputText");
		outputText.setValue(page.getDisplayLabel());
		if(page.getId().equals("openNewPolicyPage") || page.getId().equals("newCategoryFilterpage") 
				|| page.getId().equals("newProtocolFilterpage") || page.getId().equals("newYesListFilterpage")) {
			// The four pages get an id suffixed with their page id; all others share the fixed id
			// pageTitleText.
			outputText.setId("pageTitleText_"+page.getId());
		} else {
			outputText.setId("pageTitleText");
		}
		
		return outputText;
	}
	
	//helper to create delimiter text component of bread crumbs
	private HtmlOutputText createDelimiterComponent(FacesContext context) {
		HtmlOutputText outputText = (HtmlOutputText) context.getApplication()
				.createComponent("javax.faces.HtmlOutputText");
		outputText.setValue("&nbsp;&nbsp;&gt;&nbsp;");
		// Escaping is off so the entities render as non-breaking spaces and a ">" sign rather than
		// as literal text.
		outputText.setEscape(false);
		return outputText;		
	}

	
	private Page getPageFromConfig(BBSessionContext sessionContext, String pageId) {
		MenusConfig menusConfig = sessionContext.getUserMenusConfig();
		Menu menu = menusConfig.getMenues().get("rootMenu");

		// Only two levels are searched: the items of rootMenu and their direct children. The first
		// child whose id matches wins; deeper items are never found.
		Iterator iter = menu.getMenuItems().iterator();
		while (iter.hasNext()) {
			MenuItem item = (MenuItem)iter.next();
			
			List items =  item.getMenuItems();
			Iterator menuItems = items.iterator();
			
			while(menuItems.hasNext()){				
				MenuItem childMenu = (MenuItem)menuItems.next();
				
				if(childMenu.getId().equals(pageId)){ 
					return childMenu.getPage();
				}
				
			}			
		}
		// A null here leaves the caller's trace unchanged.
		return null;
	}
	
	/**
	 * Looks up a page by its element id; if not found, retries with the part of
	 * the id that follows the "____" marker.
	 * @param sessionContext
	 * @param pageId
	 * @return the page, or null if none is found
	 */
	private Page getPageFromMenuConfig(BBSessionContext sessionContext, String pageId) {
		MenusConfig menusConfig = sessionContext.getUserMenusConfig();
		
		Map<String,DisplayableElement> elementReference = menusConfig.getElementReference();
		Page page = (Page)elementReference.get(pageId);
        if (page == null) {
            int location = pageId.indexOf("____");
            if (location != -1) {
            	// Only the first marker counts, and everything after its four underscores is kept,
            	// so "abc____def" becomes "def".
            	pageId = pageId.substring(location + "____".length());
            	page = (Page)elementReference.get(pageId);
            }
        }		
		
		return page;
	}

}
