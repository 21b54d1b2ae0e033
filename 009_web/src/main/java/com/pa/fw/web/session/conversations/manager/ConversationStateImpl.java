/*
 * Holds one conversation's attributes in a HashMap and ties them to their descriptor; two states
 * are equal when their descriptors are, which means when the conversation names match. The map has
 * no locking of its own, and serializing a state serializes every stored value, so those values
 * must be Serializable.
 */
package com.pa.fw.web.session.conversations.manager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConversationStateImpl implements ConversationState, Serializable {

	private static final long serialVersionUID = 4711290398956932328L;
	private Map<String, Object> state;

	private final ConversationDescriptor conversationDescriptor;

	public ConversationStateImpl(
			ConversationDescriptor conversationDescriptor
	) {
		super();
		assert(null != conversationDescriptor);

		this.conversationDescriptor = conversationDescriptor;
		state = new HashMap<String, Object>();
	}

	/**
	 * size is the initial capacity of the attribute map, not a limit.
	 */
	public ConversationStateImpl(
			ConversationDescriptor conversationDescriptor
			, int size) {
		super();
		assert(null != conversationDescriptor);

		this.conversationDescriptor = conversationDescriptor;
		state = new HashMap<String, Object>(size);
	}

	@Override
	public ConversationDescriptor getConversationDescriptor() {
		return conversationDescriptor;
	}

	@Override
	public Object addAttribute(String key, Object value) {
		return state.put(key, value);
	}

	@Override
	public void addAttributes(Map<String, Object> from) {
		state.putAll(from);
	}

	/**
	 * The returned set is a read-only view of the live keys, so it reflects later additions and
	 * removals.
	 */
	@Override
	public Collection<String> getAllAttributeNames() {
		return Collections.unmodifiableSet(state.keySet());
	}

	@Override
	public boolean contains(String key) {
		return state.containsKey(key);
	}


	/**
	 * The cast to T is unchecked; a wrong type argument shows up as a ClassCastException where the
	 * caller uses the result, not here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAttribute(String key) {
		return (T)state.get(key);
	}

	@Override
	public String getName() {
		return conversationDescriptor.getName();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T removeAttribute(String key) {
		return (T)state.remove(key);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((conversationDescriptor == null) ? 0
						: conversationDescriptor.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ConversationStateImpl))
			return false;
		ConversationStateImpl other = (ConversationStateImpl) obj;
		if (conversationDescriptor == null) {
			if (other.conversationDescriptor != null)
				return false;
		} else if (!conversationDescriptor
				.equals(other.conversationDescriptor))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ConversationStateImpl [name="
				+ conversationDescriptor.getName() + ", state size="
				+ state.size() + "]";
	}

}
