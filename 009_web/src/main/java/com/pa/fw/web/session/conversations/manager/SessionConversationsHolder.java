/*
 * Holds one session's conversation states by name in a HashMap with no locking of its own; the
 * manager locks on the map object returned by getConversations while it reads and changes it.
 */
package com.pa.fw.web.session.conversations.manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds all conversations of a session, keyed by conversation name
 */
class SessionConversationsHolder implements Serializable {

	private static final long serialVersionUID = -366850435689462184L;

	private Map<String, ConversationState> conversations = new HashMap<String, ConversationState>();

	Map<String, ConversationState> getConversations() {
		return conversations;
	}

	void setConversations(Map<String, ConversationState> conversations) {
		this.conversations = conversations;
	}

	@Override
	public String toString() {
		return "SessionConversationsHolder [conversations="
				+ conversations.keySet() + "]";
	}

}
