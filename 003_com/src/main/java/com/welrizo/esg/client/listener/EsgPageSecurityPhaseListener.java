package com.welrizo.esg.client.listener;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.listeners.PageSecurityPhaseListener;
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

public class EsgPageSecurityPhaseListener extends PageSecurityPhaseListener {

	private static final long serialVersionUID = -4659170888250488964L;

	private Map<String,Page> pagesWithoutSecurityCheck;
	
	private volatile boolean initialized = false;

	/**
	 * This method is called after each <CODE>PhaseId</CODE> is processed.
	 * 
	 * @param event
	 *            Phase event
	 */
	public void afterPhase(PhaseEvent event) {
	}

	/**
	 * This method is called before each <CODE>PhaseId</CODE> is processed.
	 * 
	 * @param event
	 *            Entrance point for security check
	 */
	public void beforePhase(PhaseEvent event) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		String viewId = facesContext.getViewRoot().getViewId();
		if (viewId.equals("/pages/login/pages/login.jsp"))
			return;

		securityCheck(facesContext, viewId);
	}

	private void securityCheck(FacesContext facesContext, String viewId) {
		if (!initialized) {
			init();
		}
		
		String pageId = getPageId(facesContext);

		String paPageId = pageId;
		if ((canViewBypassSecurityCheck(viewId) == false)
				&& ("*2*".equals(pageId) == false)) {
			if (pageId == null) {
				facesContext.getViewRoot().setViewId("/pages/securityError.jsp");
			} else {
				// strip the prefix up to and including the separator
				int location = pageId.indexOf("____");
				if (location != -1)
					pageId = pageId.substring(location
							+ "____".length());

				BBSessionContext<Admin> sessionContext = BBSessionContext
						.getBBSessionContextInstance();
				MenusConfig menusConfig = sessionContext.getUserMenusConfig();
				if (PermissionService.isUserPermissionOK(menusConfig, pageId)
						&& ((Page) (Object) menusConfig.getElementById(pageId))
								.getURI().split("\\?")[0].equals(viewId)) {
					facesContext.getViewRoot().getAttributes().put("paPageId",
							paPageId);
					Page page = (Page) (Object) menusConfig.getElementById(pageId);
					facesContext.getViewRoot().getAttributes().put(
							"pHelpIndex", page.getHelpIndex());
				} else {
					handleNoPermission(facesContext, sessionContext, pageId);
				}

				Set<String> pdfPages = (Set<String>) FacesUtils
						.getManagedBean("pdfPages");
				if (pdfPages.contains(pageId)
						&& !"/pages/noPermissionError.jsp".equals(facesContext.getViewRoot().getViewId())) {
					facesContext.getViewRoot().getAttributes().put(
							"paIsPDFPage", "yes");
					facesContext.getViewRoot().setRenderKitId("PDF_BASIC");
				} else {
					facesContext.getViewRoot().setRenderKitId("HTML_BASIC");
				}
			}

		}
	}

	/**
	 * User does not have permission to access the requested page. If the page
	 * belongs to a module, a no-permission alert for that module is put on the
	 * request before showing the "No permission" page.
	 */
	private void handleNoPermission(FacesContext facesContext,
			BBSessionContext<Admin> sessionContext, String pageId) {
		MenusManager menuManager = BeanFactoryExporter.getBean(
				MenusManager.getBeanName(), MenusManager.class);
		Page page = (Page) (Object) menuManager.getGlobalMenuConfig().getElementById(pageId);
		if (null != page && null != page.getModuleId()) {
			String module = page.getModuleId().getKey();
			PermissionService.putNoPermissionAlertOnRequest(sessionContext
					.getLoginUser(), module);
		}
		facesContext.getViewRoot().setViewId("/pages/noPermissionError.jsp");
	}

	/**
	 * Return the pageId of the requested page. The pageId request parameter
	 * (e.g. from a bookmarked page) is used first, then the pageId set by the
	 * navigation rule, then the pageId stored on the view root.
	 */
	@SuppressWarnings("unchecked")
	private String getPageId(FacesContext facesContext) {
		// Get pageId from bookmark link
		String pageId = facesContext.getExternalContext()
				.getRequestParameterMap().get("pageId");

		if (pageId == null || pageId.trim().length() == 0) {
			pageId = (String) facesContext.getExternalContext().getRequestMap()
					.get("navigateToPageId");
			if (pageId == null || pageId.trim().length() == 0) {
				pageId = (String) facesContext.getViewRoot().getAttributes()
						.get("pageId");
			}
		}
		return pageId;
	}

	/**
	 * Returns TRUE if the view is not a JSP page, or is a JSP page listed
	 * among the pages without security check.
	 */
	private boolean canViewBypassSecurityCheck(String viewId) {
		boolean result = false;
		if (null == viewId) {
			result = false;
		} else if (viewId.endsWith(".jsp")) {
			if (pagesWithoutSecurityCheck.containsKey(viewId)) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}


	/**
	 * Return <CODE>PhaseId</CODE> on which this listener listens for.
	 * 
	 * @return PhaseId.RENDER_RESPONSE.
	 */
	public PhaseId getPhaseId() {
		return PhaseId.RENDER_RESPONSE;
	}
	
	private void init() {
		if (initialized == false) {
			pagesWithoutSecurityCheck = (Map<String,Page>)FacesUtils.getManagedBean("pagesWithoutSecurityCheck");
			initialized = true;
		}
	}

}
