package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This class handles agent lifecycle interaction commands
 */

public class AgentsLifecycleInteractionHandler extends BaseEipInteractionHandler implements ApplicationContextAware {

	/** A way to store the reference to the application context so that we can load the listeners */
	protected ApplicationContext applicationContext;

	/* interaction names */
	static final String STARTING_INTERACTION_NAME = "starting";

	/** The name of the parameter that contains the application name */
	static final String PARAM_APPLICATION_NAME = "app-name";

	/* Return codes */
	private int RC_MISSING_REQUIRED_ARGUMENT_APP_NAME = -200;

	/** The user context factory */
	private UserContextFactory userContextFactory;

	/**
	 * The constructor
	 */
	public AgentsLifecycleInteractionHandler() {
		super();

		// Only "starting" is registered, and handle throws on any other name.
		supportedInteractions.add(STARTING_INTERACTION_NAME);
	}

	/**
	 * @see BasePairingInteractionHandler#handle(IntegrationConnector,String,
	 *      NameValuePair[], ResultDescriptor, UserContext)
	 */
	public void handle(IntegrationConnector pairingConnector, String interactionName, NameValuePair[] interactionParams, ResultDescriptor result,
		UserContext userContext) {
		// The interaction needs app-name. If it is missing, -200 is set and no listener is called.
		if (STARTING_INTERACTION_NAME.equals(interactionName)) {
			// Get the name of the application
			String appName = IntegrationUtils.checkForMadatoryParameter(interactionParams, PARAM_APPLICATION_NAME,
				RC_MISSING_REQUIRED_ARGUMENT_APP_NAME, result);
			// The listener loop below depends on userContextFactory and applicationContext, both
			// set before the first interaction arrives.
			if (!IntegrationUtils.isSuccess(result)) {
				return;
			}

			// Log it
			if (logger.isDebugEnabled()) {
				logger.debug("Received lifecycle notification from: " + appName);
			}

			// One user context, cleared before each listener
			UserContext contextForListener = userContextFactory.getUserContext();

			// Get the listeners
			Collection<AgentLifecycleListener> listeners = getListeners();

			// Loop through all the listeners
			for (AgentLifecycleListener listener : listeners) {
				// Clear any existing messages
				contextForListener.clearMessages();

				// Debug output
				if (logger.isDebugEnabled()) {
					logger.debug("About to send notification to a listener of type: " + listener.getClass().getName());
				}

				// Each listener runs in isolation. An exception or a failed context is logged and
				// the loop continues, so one failing listener does not stop the rest. The outer
				// result stays untouched.
				try {
					// Get the listener to handle the notification
					listener.onAgentStarting(appName, contextForListener);
				} catch (Exception e) {
					// Log it and go on with the next listener
					logger.error("Error during execution of AgentLifecycleListener", e);
				} finally {
					// If this failed, log a warn message
					if (contextForListener.isFailed()) {
						// Because this runs in finally, a context marked failed before an
						// exception was thrown is still reported.
						logger.warn(String.format("Execution of AgentLifecycleListener returned a failed UserContext: %s", contextForListener));
					}
				}
			}
		} else {
			throw new IllegalArgumentException("Can't understand interaction name: " + interactionName);
		}
	}

	/**
	 * @return all AgentLifecycleListener from the application context
	 */
	@SuppressWarnings("unchecked")
	Collection<AgentLifecycleListener> getListeners() {
		// Get all the beans of type AgentLifecycleListener
		Map<String, AgentLifecycleListener> listeners = applicationContext.getBeansOfType(AgentLifecycleListener.class);

		// Debug it
		if (logger.isDebugEnabled()) {
			logger.debug("Found " + listeners.size() + ' ' + AgentLifecycleListener.class.getSimpleName() + " beans");
		}

		// Beans are looked up on every interaction, so the set of listeners reflects the context
		// at that moment. Subclasses of BaseAgentLifecycleListener registered as beans are
		// included.
		return listeners.values();
	}

	/**
	 * Sets the application context
	 * 
	 * @see ApplicationContextAware#setApplicationContext(ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Spring sets this when the bean is created, and getListeners needs it.
		this.applicationContext = applicationContext;
	}

	/**
	 * @param userContextFactory
	 *            the userContextFactory to set
	 */
	public void setUserContextFactory(UserContextFactory userContextFactory) {
		// This must be set before a starting interaction arrives, because handle dereferences it.
		this.userContextFactory = userContextFactory;
	}
}
