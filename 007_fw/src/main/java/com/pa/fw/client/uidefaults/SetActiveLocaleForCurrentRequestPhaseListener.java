/*
 * Before JSF restores the view, resolves the request's locale through the inherited lookup and
 * binds it to the current thread through Localizer, so code in the later phases sees it.
 */
package com.pa.fw.client.uidefaults;

import com.pa.fw.common.i18n.Localizer;

import java.util.Locale;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;

public class SetActiveLocaleForCurrentRequestPhaseListener extends AbstractActiveLocalePhaseListener {

	private static final long serialVersionUID = 2219102888848599994L;

	public void afterPhase(PhaseEvent phaseEvent) {
	}

	public void beforePhase(PhaseEvent phaseEvent) {
		Locale activeLocale = getActiveLocale();
		Localizer.setCurrThreadActiveLocale(activeLocale);
	}

	public PhaseId getPhaseId() {
		return PhaseId.RESTORE_VIEW;
	}

}
