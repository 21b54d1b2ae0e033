package com.pa.fw.web.utils.webuseraction;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.Messages;

import java.util.ArrayList;
import java.util.Map;

public class WebUserActionContext {


	/**
	 * One instance per thread; getWebUserActionContext returns null until one is set on the
	 * calling thread.
	 */
	static ThreadLocal<WebUserActionContext> currentThread = new ThreadLocal<WebUserActionContext>();

	/**
	 * most current external context, where items will be stored
	 */
	private ExternalScopeAdapter currentContext;

	/**
	 * UserContext for current thread
	 */
	private UserContext userContext;

	private static final String USER_CONTEXT_KEY = "wbsn.WUAC.user.context";

	private ArrayList<ExternalScopeAdapter> prevContexts = new ArrayList<ExternalScopeAdapter>();


	/**
	 * add external context to the list. If same context used more then once, items stored in previous context will not be removed,
	 * they will be accessible
	 * @param uarc
	 */
	public void addContext(ExternalScopeAdapter uarc) {
		if (currentContext != null) {
			prevContexts.add(currentContext);
		}
		currentContext = uarc;
		// Adopt any UserContext the new scope already holds, then write the merged one back so the
		// newest scope always holds the active UserContext.
		UserContext reconstructedUserContext = (UserContext)uarc.fetch(USER_CONTEXT_KEY);
		if (null != reconstructedUserContext && reconstructedUserContext != this.userContext) {
			mergeUserContext(reconstructedUserContext);
		}
		if (null != this.userContext) {
			uarc.store(USER_CONTEXT_KEY, this.userContext);	
		}
	}

	public Object store(String key, Object value) {
		return currentContext.store(key, value);
	}

	public boolean contains(String key) {
		boolean result = currentContext.contains(key);
		if (result) {
			return true;
		}
		// Walk from the most recently replaced context back to the oldest, so newer scopes shadow
		// older ones.
		int startContextIdex = prevContexts.size() - 1;
		for (int i = startContextIdex; i >= 0; --i) {
			result = prevContexts.get(i).contains(key);
			if (result) {
				return true;
			}
		}
		return false;
	}

	/**
	 * fetch object using it`s key, starting from last context added. If not found, method will search back in previous contexts
	 * @param key
	 * @return
	 */
	public Object fetch(String key) {
		Object value = currentContext.fetch(key);
		// A stored null counts as absent, so lookup falls through to older contexts.
		if (value != null) {
			return value;
		}
		int startContextIdex = prevContexts.size() - 1;
		for (int i = startContextIdex; i >= 0; --i) {
			value = prevContexts.get(i).fetch(key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}


	public static WebUserActionContext getWebUserActionContext() {
		return currentThread.get();
	}

	
	/**
	 * return UserContext for current thread
	 * @return UserContext for current thread
	 */
	UserContext getUserContext() {
		return userContext;
	}


	void setUserContext(UserContext userContext) {
		assert this.userContext == null : "Cannot set UserContext twice on the same request";

		this.userContext = userContext;
		if (null != this.currentContext) {
			this.currentContext.store(USER_CONTEXT_KEY, userContext);	
		}
		
	}
	
	void releaseUserContext() {
		// Copies already stored in scopes remain; a later addContext with such a scope brings the
		// UserContext back.
		this.userContext = null;
	}

	private void mergeUserContext(UserContext userContext) {
		// The active context wins: its entries stay, incoming entries fill only missing keys, all
		// messages are appended, and successOnWarnings ends true if either side was true.
		if (this.userContext == null) {
			this.userContext = userContext;
		} else {

			UserContext activeUC = this.userContext;

			Messages messages = activeUC.getMessages();
			for (Message msg : userContext.getMessages())
				messages.addMessageObject(msg);

			if (!activeUC.getSuccessOnWarnings()) {
				activeUC.setSuccessOnWarnings(userContext.getSuccessOnWarnings() );
			}

			for (Map.Entry<Object, Object> entry : userContext.getAllEntries().entrySet()) {
				Object key = entry.getKey();
				if (!activeUC.containsEntry(key))
					activeUC.putEntry(key, entry.getValue());
			}
		}
	}
}
