package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;

import java.util.EventListener;

/**
 * This interface is used for listeners that want to hook into the lifecycle events of other agents that are installed on the same web
 * server.
 * 
 * <p>
 * Each Spring Bean that implements this interface will get all notifications related to that event. If a listener throws an exception, it
 * is logged and the remaining listeners are still notified.
 */

public interface AgentLifecycleListener extends EventListener {

	/**
	 * Called when the givenAgent has started up and is ready to receive interactions
	 * 
	 * @param agentName
	 *            the name of the agent (service) that is starting
	 * @param userContext
	 *            the user context to set successes / failures on
	 * @throws Exception
	 *             if anything goes wrong processing this event
	 */
	void onAgentStarting(String agentName, UserContext userContext) throws Exception;
}
