package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.SeverityType;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Represents user context for web request.
 * 
 *      Message management. Uc's must support user messages and pass
 *      them to spring bind mechanism (to present errors in form view).
 *      
 *      
 */
public interface UserContext {


	/**
	 * Keys of the map returned by resolveExecutionEnvironment. Those values are resolved per
	 * execution, not stored in entries. The two implementations here return an empty map, so
	 * callers must expect any of these keys to be absent and treat a missing key as unknown, not
	 * as an error.
	 */
	public static final String EXECUTION_ENV_CLIENT_HOSTNAME = "client.hostname";
	
	/**
	 * Key for the client IP address in the execution environment map.
	 */
	public static final String EXECUTION_ENV_CLIENT_IP = "client.ip"; 
	
	/**
	 * Key for the client certificates in the execution environment map.
	 */
	public static final String EXECUTION_ENV_CLIENT_CERTIFICATES = "client.certificates";
	
	/**
	 * Key for the client user agent in the execution environment map.
	 */
	public static final String EXECUTION_ENV_USER_AGENT = "client.user.agent";

	/**
	 * Put/update additional (custom) parameter to user context.
	 * 
	 * @param key
	 * @param value
	 */
	void putEntry(Object key, Object value);

	/**
	 * Return value associated with specified key.
	 * 
	 * @param key
	 * @return
	 */
	Object getEntryValue(Object key);

	/**
	 * Remove specified parameter.
	 * 
	 * @param key
	 * @return
	 */
	Object removeEntry(Object key);

	/**
	 * Return <b>copy</b> of all stored parameters.
	 * 
	 * @return
	 */
	Map<Object, Object> getAllEntries();

	/**
	 * Return true if specified key present in context.
	 * 
	 * @param key
	 * @return
	 */
	boolean containsEntry(Object key);

	/**
	 * Return editable collection of all messages from this user context.
	 * Content of this collection can be modified and it is reflected on this
	 * user context.
	 * 
	 * @return
	 */
	Messages getMessages();

	/**
	 * A shortcut for {@link #getMessages()#add(String)}
	 * 
	 * @param message
	 * @return
	 */
	@Deprecated
	Message addMessage(String message);

	/**
	 * A shortcut for {@link #getMessages()#add(String, Map)}
	 * 
	 * @param message
	 * @param params
	 * @return
	 */
	@Deprecated
	Message addMessage(String message, Map<String, Object> params);

	/**
	 * A shortcut for {@link #getMessages()#add(String,String...)}
	 * 
	 * @param message
	 * @param params
	 * @return
	 */
	@Deprecated
	Message addMessage(String message, String... params);

	/**
	 * A shortcut for {@link #getMessages()#add(String, SeverityType)}
	 * 
	 * @param message
	 * @param severity
	 * @return
	 */
	Message addMessage(String message, SeverityType severity);

	/**
	 * A shortcut for
	 * {@link #getMessages()#add(String, SeverityType, Map)}
	 * 
	 * @param message
	 * @param severity
	 * @param params
	 * @return
	 */
	Message addMessage(String message, SeverityType severity,
			Map<String, Object> params);

	/**
	 * A shortcut for
	 * {@link #getMessages()#add(String, SeverityType, String...)}
	 * 
	 * @param message
	 * @param severity
	 * @param params
	 * @return
	 */
	Message addMessage(String message, SeverityType severity, String... params);

	/**
	 * A shortcut for delegate method. Clear all session attribute from session,
	 * if supports.
	 */
	void clearSessionAttributes();

	/**
	 * Set specified attribute to remote session (if supports)
	 * 
	 * @param key
	 * @param value
	 * @return previous value if present for same key
	 */
	Serializable setSessionAttribute(String key, Serializable value);

	/**
	 * Remove specified attribute from remote session.
	 * 
	 * @param key
	 * @return attribute value
	 */
	Serializable removeSessionAttribute(String key);

	/**
	 * Create bound between this user context and specified session map.
	 * Bound can be established only once.
	 * 
	 * @param session
	 */
	void attacheToSession(Map<String, Serializable> session);

	/**
	 * Return attached session or null if not present. Attached session can be
	 * modified. These changes by session implementation can be reflected to all
	 * parties that shares same session.
	 * 
	 * @return
	 */
	Map<String, Serializable> getSession();

	/**
	 * Return true if support session operations (usually during web request)
	 * 
	 * @return
	 */
	boolean isSupportSessionOperations();

	/**
	 * Report implementation-dependent locale of this user context.
	 * 
	 * @return locale
	 */
	Locale getLocale();

	/**
	 * Check if user context has any failed messages.
	 * 
	 * @return
	 */
	boolean isFailed();

	/**
	 * Check if user context has successfully finished using utility method {@link UserContext#isFailed()}
	 * and {@link Messages#isEmpty()}
	 * @return
	 */
	boolean isSuccess();

	/**
	 * Return admin assigned to this user context or null.
	 * 
	 * @return
	 */
	Admin getAdmin();

	/**
	 * A shortcut for {@link #setAdmin(null)}
	 */
	void clearAdmin();

	/**
	 * Assign admin to context. Could be useful, when that was earlier set to null or
	 * through {@link #clearAdmin()}
	 * 
	 * @param admin
	 *            to set
	 */
	void setAdmin(Admin admin);

	/**
	 * A shortcut for {@link #getMessages().clear()}
	 */
	void clearMessages();

	/**
	 * Report success on warnings status. If if connect with client is have not
	 * remote/persistence representation, then returned value will be default.
	 * 
	 * @return
	 */
	boolean getSuccessOnWarnings();

	/**
	 * Update success on warnings status. If this user context have remote
	 * persistence, then method must update value of {@link UserContext}.
	 * 
	 * @param true if success on warnings
	 */
	void setSuccessOnWarnings(boolean success);

	/**
	 * Restore user context to default state. Usually it means:
	 * <li>- Clear all messages</li>
	 * <li>- Remove all contextual data (entries)</li>
	 */
	void reset();
	
	/**
	 * Some properties are resolved in moment of execution (eg. ip address, user agent etc.).
	 * This method provides information about execution environment in temporary map.
	 * Name of variables are provided in UserContext constants:
	 * <li> {@link UserContext#EXECUTION_ENV_CLIENT_IP}
	 * <li> {@link UserContext#EXECUTION_ENV_CLIENT_HOSTNAME}
	 * <li> {@link UserContext#EXECUTION_ENV_CLIENT_CERTIFICATES}
	 * <li> {@link UserContext#EXECUTION_ENV_USER_AGENT}
	 * 
	 * @return
	 */
	Map<String, Object> resolveExecutionEnvironment();
}
