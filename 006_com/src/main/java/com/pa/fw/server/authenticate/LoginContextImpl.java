/*
 * Login context that adds message collection and named variables to the inherited admin and veto
 * state. Messages are kept in the collection supplied at construction.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.message.spring.MessagesSpringAwareImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LoginContextImpl<T extends Admin> extends BaseLoginContextWithAdminSetter<T> {

	private static final long serialVersionUID = 3183746672035673777L;
	private final Messages messages;
	private Map<String, Object> variables = new HashMap<String, Object>();

	LoginContextImpl(Messages messages) {
		this.messages = messages;
	}

	public Message addMessage(String code, SeverityType severity) {
		return messages.addMessage(code, severity);
	}
	
    public Message addMessage(String code, SeverityType severity, Map<String, Object> params) {
        return messages.addMessage(code, severity, params);
    }

	/**
	 * Deduplicates by formatted text: among messages that format identically, the last one
	 * iterated wins. The copy uses the same repository but follows hash map order, not the
	 * original order.
	 */
	public Messages getMessages(boolean removeDuplicates) {
		if (!removeDuplicates) {
			return messages;
		}
		Map<String, Message> map = new HashMap<String, Message>();
		for (Message message : messages) {
			String msgAsText = message.format();
			map.put(msgAsText, message);
		}

		MessagesSpringAwareImpl sorter = new MessagesSpringAwareImpl();
		sorter.setMessagesRepository(messages.getMessagesRepository());
		for (Message message : map.values()) {
			sorter.addMessageObject(message);
		}
		return sorter;
	}

	public boolean containsVariable(String name) {
		return variables.containsKey(name);
	}

	public Object getVariable(String name) {
		return variables.get(name);
	}

	public Set<String> getVariableNames() {
		// Returns the map's live key view, so it reflects later setVariable calls.
		return variables.keySet();
	}

	@Override
	public Object setVariable(String name, Object value) {
		// Returns the value previously stored under the name, or null if there was none.
		return variables.put(name, value);
	}

}
