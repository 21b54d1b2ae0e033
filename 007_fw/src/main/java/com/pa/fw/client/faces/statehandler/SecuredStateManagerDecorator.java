package com.pa.fw.client.faces.statehandler;

import com.pa.fw.web.security.defenders.Defender;
import com.pa.fw.web.security.defenders.DefendersRepository;
import com.pa.fw.web.utils.WebUtils;

import javax.faces.application.StateManager;
import javax.faces.application.StateManagerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Wraps a StateManager so that a view whose id still carries a URL token can be restored under its
 * plain id.
 */
public class SecuredStateManagerDecorator extends StateManagerWrapper {

	private final StateManager stateManager;
	private Defender tokenDefender = DefendersRepository.instance
			.getDefender(DefendersRepository.DefenderIDType.URL_TOKEN);

	/**
	 * Constructor that takes in as an argument the StateManager being wrapped.
	 * 
	 * @param stateManager
	 *            Instance of StateManager being wrapped.
	 */
	public SecuredStateManagerDecorator(StateManager stateManager) {
		super();
		this.stateManager = stateManager;
	}

	/**
	 * Returns the StateManager being wrapped.
	 * 
	 * @return StateManager being wrapped.
	 */
	@Override
	protected StateManager getWrapped() {
		return stateManager;
	}

	/**
	 * Apart from the default behaviour, tries to disarm (unsecure) view ID
	 * before restoring view. If current user has access to that view, this will
	 * result in a successful restoring attempt.
	 */
	@Override
	public UIViewRoot restoreView(FacesContext context, String viewId,
			String renderKitId) {
		// The id is tried as given first; the token is stripped only when that finds no view.
		UIViewRoot result = super.restoreView(context, viewId, renderKitId);
		if (null != result) {
			return result;
		}
		String contextPath = WebUtils.getCurrentRequest().getServletContext()
				.getContextPath();
		// asure context path is added
		viewId = contextPath + viewId;
		String unarmedViewId = tokenDefender.disarmUrl(viewId);
		// remove added context path (it will be added lately by faces
		// framework)
		unarmedViewId = unarmedViewId.substring(contextPath.length());
		// A second restore is tried only when the two ids differ; otherwise the null from the
		// first attempt is returned.
		if (!viewId.equals(unarmedViewId)) {
			// viewId changes, results should be different
			result = super.restoreView(context, unarmedViewId, renderKitId);
		}
		return result;
	}
}
