package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;

import org.apache.log4j.Logger;

/**
 * The base bean used for all listeners of AgentLifecycleListener objects.
 */

public class BaseAgentLifecycleListener implements AgentLifecycleListener {

	/** A logger instance */
	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * Do nothing by default
	 * 
	 * @see AgentLifecycleListener#onAgentStarting(String, UserContext)
	 */
	public void onAgentStarting(String agentName, UserContext userContext) throws Exception {
		//Do nothing by default
	}
}
