package com.welrizo.esg.server.util;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Request and faces message helpers for the pages and the code they call.
 */
public class RequestUtils {

	private static Logger logger = Logger.getLogger(RequestUtils.class);

	/**
	 * All values posted under the name, in request order; an empty array when there is none.
	 */
	public static String[] getStringParameters(HttpServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		return values != null ? values : new String[0];
	}

	/**
	 * Adds the message of messageKey from messageBundle to the current faces context, unless a
	 * message with the same severity and text is already queued for clientId. A null locale
	 * means the view's locale; params fill {0}, {1}, ... of the text. A key missing from the
	 * bundle is shown as the key itself. Without a faces context nothing is added.
	 */
	public static void addUniqueMessageToContext(Severity severity, String messageKey, Object[] params,
			String messageBundle, Locale locale, String clientId) {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null) {
			logger.warn("No faces context, message dropped: " + messageKey);
			return;
		}
		if (locale == null) {
			locale = context.getViewRoot() != null ? context.getViewRoot().getLocale() : Locale.getDefault();
		}
		String text = messageKey;
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			text = ResourceBundle.getBundle(messageBundle, locale, loader).getString(messageKey);
		} catch (MissingResourceException e) {
			logger.warn("No message " + messageKey + " in " + messageBundle);
		}
		if (params != null && params.length > 0) {
			text = MessageFormat.format(text, params);
		}
		Iterator<FacesMessage> queued = context.getMessages(clientId);
		while (queued.hasNext()) {
			FacesMessage message = queued.next();
			if (severity.equals(message.getSeverity()) && text.equals(message.getSummary())) {
				return;
			}
		}
		context.addMessage(clientId, new FacesMessage(severity, text, text));
	}
}
