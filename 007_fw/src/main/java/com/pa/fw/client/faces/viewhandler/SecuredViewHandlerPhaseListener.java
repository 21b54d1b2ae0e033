package com.pa.fw.client.faces.viewhandler;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.security.defenders.Defender;
import com.pa.fw.web.security.defenders.DefendersRepository;
import com.pa.fw.web.utils.WebUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Checks every incoming URL by TokenDefender and logs warning if CSRF
 * violation.
 */
public class SecuredViewHandlerPhaseListener implements PhaseListener {

	private static final String JSF_UNSECURED_URIS_NAME = "jsfUnsecuredUris";
	private static final String FILTER_MODE_PROPERTY = "wbsn.dev.env.disable.secured.view.handler.log";
	private static final long serialVersionUID = -4231856070815548099L;
	private volatile Set<String> predefinedURLs = Collections
			.<String> emptySet();
	private volatile boolean initilized = false;
	private Logger logger = Logger.getLogger(getClass());
	private volatile boolean logOnlyMode = false;


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beforePhase(final PhaseEvent event) {
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Checks on post-back if the current request passes the token check and,
	 * if not and its URI is not in the predefined list, rejects it.
	 */
	@Override
	public void afterPhase(final PhaseEvent event) {
		// The marker is set only when the decorator's restoreView ran for this request; requests
		// whose view is created anew are not checked.
		if (SecuredViewHandlerDecorator.isCSRFDisabled() || !SecuredViewHandlerDecorator.isPostBack()) {
			return;
		}
		HttpServletRequest request = WebUtils.getCurrentRequest();
		// get our Defender and checkIncoming
		Defender tokenDefender = DefendersRepository.instance
				.getDefender(DefendersRepository.DefenderIDType.URL_TOKEN);
		boolean validated = tokenDefender.checkIncoming(request);
		if (!validated) {
			// ensure access to predefined list of URL's
			if (!initilized) {
				// Log-only mode is read here too, so it stays false until the first failed token
				// check.
				loadUndefendedUris();
			}

			String requestURI = request.getRequestURI();
			// getRequestURI includes the context path and excludes the query string, so
			// jsfUnsecuredUris entries must have the same form.
			if (!predefinedURLs.contains(requestURI)) {
				logger.warn("Unauthorized access to URI: " + requestURI);
				if(!logOnlyMode) {
					// disable further processing and request go through
					// forward
					// to error page
					FacesContext ctx = event.getFacesContext();
					// Ends the JSF lifecycle after this phase so no view is rendered; sendError
					// then sends 403 with the URI as message.
					ctx.responseComplete();
					
					final HttpServletResponse response = FacesUtils.getHttpServletResponse();
					try {
						// An IOException here becomes unchecked so it escapes the listener instead
						// of being silently lost.
						response.sendError(HttpServletResponse.SC_FORBIDDEN, requestURI);
					} catch (IOException e) {
						// we can't set the status. Something is wrong with
						// connection
						throw new IllegalStateException("Failed to set response error status", e);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PhaseId getPhaseId() {
		// Runs after RESTORE_VIEW, i.e. after the decorator has set the postback marker.
		return PhaseId.RESTORE_VIEW;
	}

	/**
	 * Loads a list of pre-defined URLs that should be excluded from validation
	 * and reads whether only logging is enabled.<br />
	 * Injected list of URL's should be available in the Spring context as
	 * <code>jsfUnsecuredUris</code>.<br />
	 */
	@SuppressWarnings("unchecked")
	private synchronized void loadUndefendedUris() {
		if (!initilized) {
			try {
				Set<String> unsecuredUris = (Set<String>) BeanFactoryExporter
						.getBeanIfExists(JSF_UNSECURED_URIS_NAME, Set.class);
				if (null != unsecuredUris && !unsecuredUris.isEmpty()) {
					predefinedURLs = unsecuredUris;
				}
				
				String propertyValue = System.getProperty(FILTER_MODE_PROPERTY,
						"FALSE");
				// Same case-insensitive parsing as the decorator's switch: only "true" enables
				// log-only mode.
				logOnlyMode = Boolean.valueOf(propertyValue);
				if(logger.isDebugEnabled()) {
					logger.debug("Log Only mode is " + (logOnlyMode ? "enabled" : "disabled"));
				}

			} finally {
				// Set in finally: a failed lookup leaves the empty set and is not retried.
				initilized = true;
			}
		}
	}
}
