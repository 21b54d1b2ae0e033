/*
 * Wraps another UserContextFactory so each thread's WebUserActionContext holds one UserContext,
 * asking the wrapped factory only when none is held; release clears it before delegating.
 */
package com.pa.fw.web.utils.webuseraction;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;

/**
 * WebUserActionContext aware UserContextFactory
 *
 */
public class WebUserActionUserContextFactoryImpl implements UserContextFactory {

	private final UserContextFactory underlyingFactory;
	public WebUserActionUserContextFactoryImpl(UserContextFactory underlyingFactory) {
		this.underlyingFactory = underlyingFactory;
	}

	@Override
	public UserContext getUserContext() {
		// A WebUserActionContext must already be bound to this thread, or the next line fails.
		WebUserActionContext webUserActionContext = WebUserActionContext.getWebUserActionContext();
		UserContext userContext = webUserActionContext.getUserContext();
		if (null == userContext) {
			userContext = this.underlyingFactory.getUserContext();
			// This also stores the context in the current scope adapter under a fixed key, so
			// adapters added later can pick it up.
			webUserActionContext.setUserContext(userContext);
		}
		return userContext;
	}

	@Override
	public UserContext getUserContext(Object o) {
		WebUserActionContext webUserActionContext = WebUserActionContext.getWebUserActionContext();
		UserContext userContext = webUserActionContext.getUserContext();
		if (null == userContext) {
			userContext = this.underlyingFactory.getUserContext(o);
			webUserActionContext.setUserContext(userContext);
		}
		return userContext;
	}

	@Override
	public void release(UserContext uc) {
		WebUserActionContext webUserActionContext = WebUserActionContext.getWebUserActionContext();
		// Cleared first so the next getUserContext call asks the wrapped factory again.
		webUserActionContext.releaseUserContext();
		this.underlyingFactory.release(uc);
		
	}

}
