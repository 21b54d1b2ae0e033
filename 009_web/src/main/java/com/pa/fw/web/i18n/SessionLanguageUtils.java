/*
 * Keeps a Locale in the HTTP session under one fixed attribute name. setSessionLocale stores the
 * new value and returns what was stored before, which is null if no locale had been set.
 */
package com.pa.fw.web.i18n;

import java.util.Locale;

import javax.servlet.http.HttpSession;

public final class SessionLanguageUtils {
    private static final String SESSION_LOCALE_ATTR_NAME = "sessionLocale";

    private SessionLanguageUtils() {
        // Default constructor
    }

    public static Locale getSessionLocale(HttpSession session) {
        return (Locale)session.getAttribute(SESSION_LOCALE_ATTR_NAME);
    }

    public static Locale setSessionLocale(HttpSession session, Locale newLocale) {
        Locale oldLocale = getSessionLocale(session);
        session.setAttribute(SESSION_LOCALE_ATTR_NAME, newLocale);
        return oldLocale;
    }
}
