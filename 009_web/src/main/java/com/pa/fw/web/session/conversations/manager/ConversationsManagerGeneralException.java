/*
 * Unchecked base for the manager's configuration and state errors; ConversationNotActiveException
 * extends it, so callers can catch either the specific case or this general type.
 */
package com.pa.fw.web.session.conversations.manager;

/**
 * a super-class for any GENERAL manager configuration exception
 */
public class ConversationsManagerGeneralException extends RuntimeException {

	private static final long serialVersionUID = -3643735679966090855L;

	public ConversationsManagerGeneralException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConversationsManagerGeneralException(String message) {
		super(message);
	}

	public ConversationsManagerGeneralException(Throwable cause) {
		super(cause);
	}

}
