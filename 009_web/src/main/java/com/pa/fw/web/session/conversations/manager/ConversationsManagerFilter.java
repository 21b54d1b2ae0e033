package com.pa.fw.web.session.conversations.manager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * In and out filter - manages the conversation state of each request.
 * <p>
 * The filter activates conversations, terminates them on exit paths and may issue
 * redirects to the conversation's default path
 */
public class ConversationsManagerFilter implements Filter {

	/** the currently active conversation state on current thread, no need to synchronize */
	private static ThreadLocal<ConversationState> cachedConversationState = new ThreadLocal<ConversationState>();

	public void destroy() {
	}

	/**
	 * Requires the manager to be initialized, since getManager returns null before the first
	 * context refresh.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {
			ConversationsManager manager = ConversationsManager.getManager();
			HttpServletRequest httpServletRequest = (HttpServletRequest)request;

			// make sure an HTTP session exists before conversation state is accessed
			httpServletRequest.getSession(true);

			// A redirect thrown here skips the chain entirely. The client is sent to the
			// conversation's default path.
			ConversationState activeConversation = manager.activateConversation(httpServletRequest);
			if (null != activeConversation)
				cachedConversationState.set(activeConversation);

			chain.doFilter(request, response);

			// Reached only when the chain completes without throwing. An exception from an
			// exit-path request leaves the conversation in place.
			if (null != activeConversation) {
				manager.deactivateConversation( httpServletRequest);
			}
		} catch (ConversationsManagerRedirectException e) {
			HttpServletResponse httpServletResponse = (HttpServletResponse)response;
			httpServletResponse.sendRedirect(e.getRedirectTo());
		} finally {
			// Cleared on every path out, so pooled threads never carry a conversation into a later
			// request.
			cachedConversationState.remove();
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {}

	static ConversationState getCachedConversationState() {
		return cachedConversationState.get();
	}
}
