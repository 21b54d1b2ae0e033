/*
 * Attribute store of one active conversation, keyed by string, together with the descriptor that
 * defines it; getName gives the name that keys it in the session.
 */
package com.pa.fw.web.session.conversations.manager;

import java.util.Collection;
import java.util.Map;

public interface ConversationState {

	/**
	 * returns null or else previous value
	 */
	Object addAttribute(String key, Object value);

	void addAttributes(Map<String, Object> from);

	<T> T getAttribute(String key);

	boolean contains(String key);

	<T> T removeAttribute(String key);

	Collection<String> getAllAttributeNames();

	ConversationDescriptor getConversationDescriptor();

	String getName();
}
