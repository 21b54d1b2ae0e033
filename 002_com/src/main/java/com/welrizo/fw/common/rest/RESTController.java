/*
 * Base class for REST controllers that gives each subclass a logger named after its runtime class
 * and the current user context, which is fetched from the injected UserContextFactory on every
 * call.
 */
package com.welrizo.fw.common.rest;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

public abstract class RESTController {
	
	public Logger logger = Logger.getLogger(getClass());
	
	@Resource
	protected UserContextFactory userContextFactory;	
	
	public UserContext getUserContext(){
		return userContextFactory.getUserContext();
	}
	
	public void setUserContextFactory(UserContextFactory userContextFactory){
		this.userContextFactory = userContextFactory;
	}
}
