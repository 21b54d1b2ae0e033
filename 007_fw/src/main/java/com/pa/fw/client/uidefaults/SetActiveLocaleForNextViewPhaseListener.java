/*
 * At render response, sets the view root's locale to the resolved active locale, so the page is
 * rendered in it, and after rendering clears the thread-bound locale from Localizer.
 */
package com.pa.fw.client.uidefaults;

import com.pa.fw.common.i18n.Localizer;

import java.util.Locale;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;

public class SetActiveLocaleForNextViewPhaseListener extends AbstractActiveLocalePhaseListener {

	private static final long serialVersionUID = 2219102888848599994L;

	public void afterPhase(PhaseEvent phaseEvent) {
		// Clearing here ends the thread binding made at restore view, so the thread keeps no
		// locale once the response is rendered.
		Localizer.clearCurrThreadActiveLocale();
	}

	public void beforePhase(PhaseEvent phaseEvent) {
		UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
		Locale activeLocale = getActiveLocale();
		viewRoot.setLocale(activeLocale);
	}

	public PhaseId getPhaseId() {
		return PhaseId.RENDER_RESPONSE;
	}

}
