package com.pa.fw.client.faces;

import com.pa.fw.common.context.MessagesBroadcaster;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageTargetAdapter;

import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * Static helpers that turn framework messages and keys into JSF messages on the current thread's
 * FacesContext.
 */
@SuppressWarnings("deprecation")
public class FacesMessageUtil {
	
	/**
	 * UI message target adapter delegating to the JSF message utilities
	 */
	public static class JSFUIMessageTargetAdapterImpl implements UIMessageTargetAdapter {
		
		/**
		 * Delegates to the static helpers so callers can use the UIMessageTargetAdapter interface.
		 */
		public void addMessage(Message message, Locale locale) {
			FacesMessageUtil.addMessage(message, locale);
		}
		
		public void readMessagesFromUserContext(UserContext userContext, Locale locale) {
			FacesMessageUtil.readMessagesFromUserContext(userContext, locale);
		}
		
		public void addMessage(String message, SeverityType messageSeverity) {
			FacesMessageUtil.addMessage(message, messageSeverity);
		}
	}
	
	private static Logger logger = Logger.getLogger(FacesMessageUtil.class);
	
	
	// API ///////////////////////////////////////////////////////////////////

	public static void addMessageToContext(Severity severity, String messageKey, Object[] params, String clientId) {
		addMessageToContext(severity, messageKey, params, null, clientId);
	}
	
	/**
	 * A null locale falls back to the view root locale and null params to an empty array. Any
	 * failure, including no current FacesContext, is only logged, so the message is dropped.
	 */
	public static void addMessageToContext(Severity severity, String messageKey, Object[] params, Locale locale, String clientId) {
		try {
			FacesContext context = FacesContext.getCurrentInstance();
			if(locale == null){
				locale = context.getViewRoot().getLocale();
			}
			if(params == null){
				params = new Object[0];
			}
			String msg = Localizer.getMessageWithUnnamedParams(messageKey, locale, params);
			// Summary and detail get the same text.
			FacesMessage facesMsg = new FacesMessage(severity, msg, msg);
			context.addMessage(clientId, facesMsg);
		} catch (Exception e) {
			logger.error("Failed to add messages to context", e);
		}
	}
	
	/**
	 * @deprecated use {@link FacesUtils#readMessagesAndErrorsFromContext(UserContext)}
	 */
	@Deprecated
	public static void readMessagesFromUserContext(UserContext userContext) {
		readMessagesFromUserContext(userContext, null);
	}

	/**
	 * @deprecated use {@link FacesUtils#readMessagesAndErrorsFromContext(UserContext)}
	 */
	@Deprecated
	public static void readMessagesFromUserContext(UserContext userContext, Locale locale) {
		// A null context or one with no messages adds nothing; getMessages must not return null.
		if (userContext == null) {
			return;
		}
		
		if (userContext.getMessages().isEmpty()) {
			return;
		}
		
		// A broadcaster registers its own messages, so the locale argument is not used in this
		// branch.
		if (userContext instanceof MessagesBroadcaster) {
			// context is broadcaster, then use it to register the messages
			FacesContext context = FacesContext.getCurrentInstance();
			MessagesBroadcaster mb = (MessagesBroadcaster) userContext;
			mb.broadcast(context);
		} else {
			// simple subroutine:
			// cycle through messages and translate them to faces messages
			for (Message message : userContext.getMessages()) {
				addMessage(message, locale);
			}
		}
		
		// TODO - use utils method to extract template fields from
		//        service call error message

	}


	/**
	 * @deprecated use {@link FacesUtils#readMessagesAndErrorsFromContext(UserContext)}
	 */
	@Deprecated
	public static void addMessage(Message message, Locale locale) {
		// Unlike addMessageToContext nothing is caught: a missing FacesContext or an unmapped
		// severity throws to the caller.
		FacesContext context = FacesContext.getCurrentInstance();
		if(locale == null){
			locale = context.getViewRoot().getLocale();
		}
		String messageText = message.format(locale);
		
		FacesMessage.Severity severity = null;
		switch (message.getSeverity()) {
			case INFO:
				severity = FacesMessage.SEVERITY_INFO;
				break;
			case WARNING:
				severity = FacesMessage.SEVERITY_WARN;
				break;
			case ERROR:
				severity = FacesMessage.SEVERITY_ERROR;
				break;
			case FATAL:
				severity = FacesMessage.SEVERITY_FATAL;
				break;
			// Any severity beyond the four mapped ones is a SystemException.
			default:
				throw new SystemException();
		}
		
		FacesMessage facesMsg = new FacesMessage(severity, messageText, messageText);
		// A null client id makes this a global message, not bound to a component.
		context.addMessage(null, facesMsg);
	}

	
	/**
	 * @deprecated use {@link FacesUtils#collectMessagesAndErrorsFromCtxAsString(UserContext)}
	 */
	@Deprecated
	public static String getMessagesFromUserContext(UserContext userContext) {
		// succeeded, return empty string
		if (userContext.isSuccess()) {
			// A successful context yields "" even if it holds messages. Otherwise messages "A" and
			// "B" give "A, B".
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for (Message message : userContext.getMessages()) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(", ");
			}
			sb.append(message.format());
		}
		return sb.toString();
	}
	
	
	/**
	 * @deprecated use {@link FacesUtils#addMessage(String, SeverityType)}
	 */
	@Deprecated
	public static void addMessage(String message, SeverityType messageSeverity) {
		Severity severity = null;
		switch (messageSeverity) {
			case INFO:
				severity = FacesMessage.SEVERITY_INFO;
				break;
			case WARNING:
				severity = FacesMessage.SEVERITY_WARN;
				break;
			case ERROR:
				severity = FacesMessage.SEVERITY_ERROR;
				break;
			case FATAL:
				severity = FacesMessage.SEVERITY_FATAL;
				break;
			default:
				throw new SystemException();
		}
		FacesMessage facesMsg = new FacesMessage(severity, message, message);
		FacesContext.getCurrentInstance().addMessage(null, facesMsg);
	}
	

	/**
	 * @deprecated use {@link FacesUtils#addMessage(String, Object[], Severity)}
	 */
	@Deprecated
	public static void addMessage(Message message) {
		addMessage(message, null);
	}

	// internals //////////////////////////////////////////////////////////////
	
	/**
	 * Get the localized message for the given key <br/>
	 * 
	 * TODO this retrieve should be done not here!
	 * 
	 * @param messageKey
	 * @param params
	 * @param locale
	 * 
	 */
	@Deprecated
	private static String getResourceBundleString(String messageKey, Object[] params, Locale locale) {
		// On any failure the key itself is returned as the text.
		try {
			FacesContext context = FacesContext.getCurrentInstance();
			if(locale == null){
				locale = context.getViewRoot().getLocale();
			}
			if(params == null){
				params = new Object[0];
			}
			return Localizer.getMessageWithUnnamedParams(messageKey, locale, params);
		} catch (Exception e) {
			// NOTE - on failure we resort to returning the default message - the key itself
			return messageKey;
		}
	}


	/**
	 * @deprecated use {@link FacesUtils#readMessagesAndErrorsFromContext(UserContext)}
	 */
	@Deprecated
	public static void readMessagesFromUserContext (UserContext userContext ,String messageBundleName ,Locale locale){
		// The bundle name is ignored.
		readMessagesFromUserContext(userContext, locale);
	}


	/**
	 * @deprecated use {@link FacesUtils#getResourceBundleString(String messageKey, Object[] params, ResourceBundle messageBundle)}
	 */
	@Deprecated
	public static String getResourceBundleString(String messageKey, Object[] params, String resourceBundle, Locale locale){
		// The resource bundle argument is ignored.
		return getResourceBundleString(messageKey, params, locale);
	}


	/**
	 * @deprecated use {@link FacesUtils#addMessageToContext(Severity, String, Object[], String)}
	 */
	@Deprecated
	public static void addMessageToContext(Severity severity, String messageKey, Object[] params, String messageBundle, Locale locale, String clientId) {
		// The bundle name and the locale are both ignored; the view root locale is used.
		addMessageToContext(severity, messageKey, params, clientId);
	}

}
