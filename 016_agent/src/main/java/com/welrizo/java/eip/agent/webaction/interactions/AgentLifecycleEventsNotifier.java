package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * This class is responsible for sending lifecycle events to the other installed applications
 */

public class AgentLifecycleEventsNotifier implements ApplicationListener {

	/** reference to the agent attach strategy */
	private final EipAgentAttachStrategy agentAttachStrategy;

	/** reference to the user context factory */
	private final UserContextFactory userContextFactory;

	/** A logger instance */
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * The constructor. Providing the needed entities
	 * 
	 * @param agentAttachStrategy
	 *            the agent attach strategy
	 * @param userContextFactory
	 *            the user context factory
	 */
	public AgentLifecycleEventsNotifier(EipAgentAttachStrategy agentAttachStrategy, UserContextFactory userContextFactory) {
		// Both collaborators are fixed at construction and used later from the notification
		// thread.
		this.agentAttachStrategy = agentAttachStrategy;
		this.userContextFactory = userContextFactory;
	}

	/**
	 * A Callback method from the container to make the lifecycle notifications
	 * 
	 * @see ApplicationListener#onApplicationEvent(ApplicationEvent)
	 */
	public void onApplicationEvent(ApplicationEvent event) {
		// Check the type of event
		if (event instanceof ContextRefreshedEvent) {
			// Send the starting event
			sendNotification(AgentsLifecycleInteractionHandler.STARTING_INTERACTION_NAME);
		}
	}

	/**
	 * Sends a notification to all the other installed applications that this application is now starting
	 */
	private void sendNotification(final String eventName) {
		// Create a thread to do this non blocking
		Thread t = new Thread() {
			// This runs on its own thread so that refreshing the context is not held up by calls
			// to paired systems. Failures are only logged and never reported back. An exception
			// from the invoker ends the loop for the remaining applications.
			public void run() {
				// Get the paired systems
				Set<String> installedApplications = agentAttachStrategy.getInstalledApplications();

				// Get the current application name
				String hostingApplicationName = EipApiInvoker.getHostingApplicationName();

				// Create a user context
				UserContext tmpUserContext = userContextFactory.getUserContext();

				// Create the parameters to send
				NameValuePair[] additionalParameters = new NameValuePair[1];
				// The same one-element array goes to every application and names this application
				// as the sender.
				additionalParameters[0] = new NameValuePair(AgentsLifecycleInteractionHandler.PARAM_APPLICATION_NAME, hostingApplicationName);

				// Loop through all of the applications
				for (String currApp : installedApplications) {
					// Check that the current app isn't our current application
					if (currApp.equalsIgnoreCase(hostingApplicationName)) {
						// Names match case-insensitively, so this application never notifies
						// itself.
						continue;
					}

					// log it
					if (logger.isDebugEnabled()) {
						logger.debug("Sending lifecycle message " + eventName + " to " + currApp);
					}

					// Clear the user context
					tmpUserContext.clearMessages();

					// Invoke the lifecycle event on the paired application
					EipApiInvoker.invokeOnPairedSystem("lifecycle01", eventName, additionalParameters,
						currApp, tmpUserContext);

					// Did this fail?
					if (tmpUserContext.isFailed()) {
						// One context is reused for every application. It is cleared before each
						// call, so a failure seen here belongs to this application alone.
						logger.error(String.format("Failed to send lifecycle event /%s/ to /%s/, User Context: %s", eventName, currApp, tmpUserContext));
					}
				}
			}
		};

		// Start this new non-blocking thread
		t.start();
	}
}
