/*
 * Unchecked error raised by the manager's static attribute accessors when the current thread has
 * no conversation state cached by the filter.
 */
package com.pa.fw.web.session.conversations.manager;

public class ConversationNotActiveException extends
		ConversationsManagerGeneralException {

	private static final long serialVersionUID = 2914965632986328665L;

	public ConversationNotActiveException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConversationNotActiveException(String message) {
		super(message);
	}

	public ConversationNotActiveException(Throwable cause) {
		super(cause);
	}

}
