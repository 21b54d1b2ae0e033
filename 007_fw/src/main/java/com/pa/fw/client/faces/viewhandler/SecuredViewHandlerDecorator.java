package com.pa.fw.client.faces.viewhandler;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.security.defenders.Defender;
import com.pa.fw.web.security.defenders.DefendersRepository;

import java.util.Collections;
import java.util.Set;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Arms every JSF action URL with the URL token defender unless it is listed in the jsfUnarmedUris
 * bean, and marks restored requests so the phase listener checks them.
 */
public class SecuredViewHandlerDecorator extends ViewHandlerWrapper {

	/**
	 * Static, yet written by every constructor and read by the static isCSRFDisabled, so the last
	 * constructed instance decides for all of them.
	 */
	private static boolean csrfStatusIsDisabled = false;
	private static final String JSF_UNARMED_URIS_NAME = "jsfUnarmedUris";
	private volatile boolean initilized = false;
	private volatile Set<String> unarmedURLs = Collections.<String> emptySet();
	private static final String S_MODE_PROPERTY = "wbsn.dev.env.disable.secured.view.handler";
	private ViewHandler oldViewHandler;

	static final String IS_POSTBACK_MARKER = SecuredViewHandlerDecorator.class
			.getName() + ".isPostback";

	public SecuredViewHandlerDecorator(final ViewHandler origViewHandler) {
		super();
		final String propertyValue = System.getProperty(S_MODE_PROPERTY,
				"FALSE");
		// Boolean.valueOf ignores case: only "true" disables protection; an absent or other value
		// keeps it on.
		csrfStatusIsDisabled = Boolean.valueOf(propertyValue);

		oldViewHandler = origViewHandler;
	}

	@Override
	protected ViewHandler getWrapped() {
		return this.oldViewHandler;
	}

	@Override
	public String getActionURL(final FacesContext context, String viewId) {
		// start with ordinary action URL
		String actionURL = super.getActionURL(context, viewId);
		if (csrfStatusIsDisabled) {
			return actionURL;
		}
		// The volatile flag avoids taking the lock once loaded; loadUnarmedUris checks it again
		// under the lock.
		if (!initilized) {
			loadUnarmedUris();
		}
		// Exact string equality against the URL the wrapped handler produced, so entries must be
		// spelled exactly as that URL.
		if (unarmedURLs.contains(actionURL)) {
			// unsafe URLs are not armed
			return actionURL;
		}
		// get our Defender and armOutgoing with it
		Defender tokenDefender = DefendersRepository.instance
				.getDefender(DefendersRepository.DefenderIDType.URL_TOKEN);
		// The cast requires a servlet response.
		actionURL = tokenDefender
				.armOutgoing(actionURL, (HttpServletResponse) context
						.getExternalContext().getResponse());
		return actionURL;
	}

	@Override
	public UIViewRoot restoreView(final FacesContext context,
			final String viewId) {

		if (!csrfStatusIsDisabled) {
			final HttpServletRequest request = FacesUtils.getRequest();
			// Request scope, so the marker covers only this request; isPostBack reads it after the
			// restore view phase.
			request.setAttribute(IS_POSTBACK_MARKER, Boolean.TRUE);
		}

		return super.restoreView(context, viewId);
	}

	/**
	 * Informs if the Cross-site request forgery prevention is disabled or not.
	 * 
	 * @return <code>true</code> if Cross-site request will be not validated
	 *         during restoring view, <code>false</code> otherwise.
	 */
	static boolean isCSRFDisabled() {
		return csrfStatusIsDisabled;
	}

	/**
	 * Indicates if the current executing process is a post-back or not.
	 * 
	 * @return <code>true</code> if after restore view phase of JSF lifecycle is
	 *         going to start and <code>false</code> otherwise.
	 */
	static boolean isPostBack() {
		Object val = FacesUtils.getAttribute(IS_POSTBACK_MARKER);
		return Boolean.TRUE.equals(val);
	}

	/**
	 * Loads a list of pre-defined URLs that should not be armed.<br />
	 * Injected list of URL's should be available in the Spring context as
	 * <code>jsfUnarmedUris</code>.<br />
	 */
	@SuppressWarnings("unchecked")
	private synchronized void loadUnarmedUris() {
		if (!initilized) {
			try {
				Set<String> unsecuredUris = (Set<String>) BeanFactoryExporter
						.getBeanIfExists(JSF_UNARMED_URIS_NAME, Set.class);
				if (null != unsecuredUris && !unsecuredUris.isEmpty()) {
					unarmedURLs = unsecuredUris;
				}
			} finally {
				// Set in finally: if the bean lookup throws, the empty set stays and loading is
				// never retried, so all action URLs get armed.
				initilized = true;
			}
		}
	}
}
