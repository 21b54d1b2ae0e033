/*
 * Checked exception that carries the redirect target, computed at construction by joining the
 * context path, the servlet path and the descriptor's default path, e.g. "/app" + "/web" +
 * "/orders" gives "/app/web/orders". The manager throws it when a new conversation is requested on
 * a path that is not an entry path.
 */
package com.pa.fw.web.session.conversations.manager;

import javax.servlet.http.HttpServletRequest;

public class ConversationsManagerRedirectException extends Exception {

	private static final long serialVersionUID = -4807573672717578721L;

	private final String redirectTo;

	public ConversationsManagerRedirectException(ConversationDescriptor conversationDescriptor, HttpServletRequest request) {
		super("Redirection required: "+request.getRequestURI());
		redirectTo = calculateRedirectURI(conversationDescriptor, request);
	}

	public String getRedirectTo() {
		return redirectTo;
	}

	private String calculateRedirectURI(ConversationDescriptor conversationDescriptor, HttpServletRequest request) {
		StringBuilder result = new StringBuilder(request.getServletContext().getContextPath())
		.append(request.getServletPath()).append(conversationDescriptor.getDefaultPath());
		return result.toString();
	}
}
