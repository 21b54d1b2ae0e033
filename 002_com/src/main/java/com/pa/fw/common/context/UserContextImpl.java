/*
 * Keeps all user-context state in memory: a map of custom entries, an Admin, a message collection
 * that carries the success and failure state, and an optional session map. Session operations do
 * nothing until attacheToSession binds a map, which may happen once; before then the session is an
 * immutable empty map. Varargs message parameters are turned into a map keyed by position before
 * they reach the message collection. It also implements Formattable, so a context can be printed
 * with %s.
 */
package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.message.spring.MessagesSpringAwareImpl;

import java.io.Serializable;
import java.util.Collections;
import java.util.Formattable;
import java.util.FormattableFlags;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Local implementation of UserContext. It works in only local configuration and cannot be shared between
 * other parties (no shared session, context location).</p> 
 * 
 * <p>Thread-unsafe</p>
 * 
 *
 */
public class UserContextImpl implements UserContext, Serializable, Formattable {

	private static final long serialVersionUID = 6885235947355868163L;
	
	/**
	 * Backing store for entries; getAllEntries hands out a copy, while the other entry methods act
	 * on this map directly.
	 */
	private Map<Object, Object> context = new HashMap<Object, Object>();
	private boolean successOnWarnings = false;
	private Admin admin;

	/**
	 * Starts as an immutable empty map, so nothing may write to it before attacheToSession
	 * replaces it; the session methods check supportsSessionOperations first for that reason.
	 */
	private Map<String, Serializable> session = Collections.emptyMap();
	private boolean supportsSessionOperations = false;
	private Messages messages = new MessagesSpringAwareImpl();

	public void putEntry(Object key, Object value) {
		context.put(key, value);
	}

	public Object getEntryValue(Object key) {
		return context.get(key);
	}

	public Object removeEntry(Object key) {
		return context.remove(key);
	}

	public Map<Object, Object> getAllEntries() {
		return new HashMap<Object, Object>(context);
	}

	public boolean containsEntry(Object key) {
		return context.containsKey(key);
	}

	public Messages getMessages() {
		return messages;
	}

	/**
	 * No locale is held here; callers receive null.
	 */
	public Locale getLocale() {
		return null;
	}

	public Message addMessage(String code) {
		return messages.addMessage(code);
	}

	public Message addMessage(String code, String... params) {
		Map<String, Object> map = stringArrayToParamsMap(params);
		return addMessage(code, map);
	}

	public Message addMessage(String code, Map<String, Object> params) {
		return messages.addMessage(code, params);
	}

	public boolean isFailed() {
		return messages.isFailed();
	}

	public boolean isSuccess() {
		return messages.isSuccess();
	}

	public Admin getAdmin() {
		return admin;
	}

	public void clearAdmin() {
		admin = null;
	}

	public void setAdmin(Admin admin) {
		this.admin = admin;
	}

	public void clearMessages() {
		messages.reset();
	}

	public boolean getSuccessOnWarnings() {
		return successOnWarnings;
	}
	
	/**
	 * Keeps the flag and the message collection in step: true allows warnings there, false
	 * disallows them.
	 */
	public void setSuccessOnWarnings(boolean success) {
		successOnWarnings = success;
		if (successOnWarnings){
			messages.allowWarnings();
		}else {
			messages.disallowWarnings();
		}
	}

	/**
	 * Clears messages and entries but leaves the Admin, the session and the warnings flag as they
	 * are.
	 */
	public void reset() {
		clearMessages();
		context.clear();
	}

	public Message addMessage(String code, SeverityType severity) {
		return messages.addMessage(code, severity);
	}

	public Message addMessage(String code, SeverityType severity,
			Map<String, Object> params) {
		return messages.addMessage(code, severity, params);
	}

	public Message addMessage(String code, SeverityType severity,
			String... params) {
		Map<String, Object> paramsMap = stringArrayToParamsMap(params);
		return addMessage(code, severity, paramsMap);
	}

	/**
	 * Maps each parameter to its index as a string key, so ("a", "b") becomes {"0"="a", "1"="b"};
	 * a null or empty array yields null, not an empty map.
	 */
	private Map<String, Object> stringArrayToParamsMap(String... params) {
		Map<String, Object> map = null;
		if (params != null && params.length > 0) {
			final int length = params.length;
			map = new HashMap<String, Object>(length);
			for (int i = 0; i < length; i++) {
				map.put(String.valueOf(i), params[i]);
			}
		}
		return map;
	}

	/**
	 * The flag doubles as the once-only guard: a second call throws IllegalStateException and
	 * leaves the first session in place.
	 */
	public void attacheToSession(Map<String, Serializable> session) {
		if (supportsSessionOperations)
			throw new IllegalStateException(
					"The operation 'attacheToSession' can be invoked "
							+ "only once per user context instance.");
		
		supportsSessionOperations = true;
		this.session = session;
	}

	public Map<String, Serializable> getSession() {
		return session;
	}

	public Serializable removeSessionAttribute(String key) {
		if (supportsSessionOperations)
			return session.remove(key);
		else
			return null;
	}

	public void clearSessionAttributes() {
		if (supportsSessionOperations) {
			session.clear();
		}
	}

	public boolean isSupportSessionOperations() {
		return supportsSessionOperations;
	}

	public Serializable setSessionAttribute(String key, Serializable value) {
		if (supportsSessionOperations)
			return session.put(key, value);
		else
			return null;
	}

	/**
	 * Write user context state (success?, messages to formatter).
	 * @param formatter
	 * @param flags
	 * @param width
	 * @param precision
	 */
	public void formatTo(Formatter formatter, int flags, int width,
			int precision) {
		final StringBuilder sb = new StringBuilder();
		sb.append("[isSuccess? ").append(isSuccess());
		// With the alternate flag (%#s) only the success state is written, as in "[isSuccess?
		// true]"; otherwise the code and the US-English text of each message follow.
		final boolean alternate = (flags & FormattableFlags.ALTERNATE) == FormattableFlags.ALTERNATE;
		if (!alternate)
			sb.append("; ");
		if (!alternate) {
			if (getMessages().isEmpty()) {
				sb.append("No messages");
			} else {
				sb.append("messages: ");
				for (Message message : getMessages()) {
					sb.append('(').append(message.getCode()).append(')');
					sb.append(message.format(Locale.US));
					sb.append(" ;");
				}
			}
		}
		sb.append(']');
		formatter.format("%s", sb.toString());
	}

	@Override
	public Map<String, Object> resolveExecutionEnvironment() {
		return new HashMap<String, Object>();
	}
	
}
