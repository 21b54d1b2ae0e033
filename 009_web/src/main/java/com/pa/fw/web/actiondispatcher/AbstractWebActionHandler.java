/*
 * Shared base for action handlers: gives each one a logger named by its runtime subclass and an
 * injectable user context factory, leaving handle abstract.
 */
package com.pa.fw.web.actiondispatcher;

import com.pa.fw.common.context.UserContextFactory;

import org.apache.log4j.Logger;

public abstract class AbstractWebActionHandler implements WebActionHandler {

	protected Logger logger = Logger.getLogger(getClass());
    protected UserContextFactory userContextFactory;

	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

}
