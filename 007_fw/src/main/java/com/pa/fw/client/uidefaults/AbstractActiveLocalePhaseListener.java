/*
 * Resolves the locale for the current JSF request, for subclasses that run as phase listeners. A
 * non-empty forceLocale request parameter wins and is also stored in the session, which is created
 * if needed. Otherwise the locale stored in the session is used, and failing that the Localizer
 * default.
 */
package com.pa.fw.client.uidefaults;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.i18n.SessionLanguageUtils;

import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpSession;

public abstract class AbstractActiveLocalePhaseListener implements PhaseListener {

	private static final long serialVersionUID = 1186288861044219769L;

	protected Locale getActiveLocale() {
		String candidateLocaleName = FacesUtils.getParameter("forceLocale");
		if(candidateLocaleName != null && candidateLocaleName.length() > 0) {
			// A value like en_US_WIN splits into language, country and variant, and en_US into two
			// parts; any other count, including more than three parts, keeps only the first part
			// as the language.
			String[] parsedLocale = candidateLocaleName.split("_");
			Locale localeToSwitchTo;
			if (parsedLocale.length == 3) {
				localeToSwitchTo = new Locale(parsedLocale[0], parsedLocale[1], parsedLocale[2]);
			} else if (parsedLocale.length == 2) {
				localeToSwitchTo = new Locale(parsedLocale[0], parsedLocale[1]);
			} else {
				localeToSwitchTo = new Locale(parsedLocale[0]);
			}
			HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
			SessionLanguageUtils.setSessionLocale(session, localeToSwitchTo);
			return localeToSwitchTo;
		}
		HttpSession session = FacesUtils.getSession();
		if (session != null) {
			Locale sessionLocale = SessionLanguageUtils.getSessionLocale(session);
			if (sessionLocale != null) {
				return sessionLocale;
			}
		}
		return Localizer.getDefaultLocale();
	}

}
