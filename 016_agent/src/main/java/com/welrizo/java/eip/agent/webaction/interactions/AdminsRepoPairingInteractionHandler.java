package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.welrizo.java.eip.common.admins.EipAdmin;

/**
 * This class handles all the admin repo interactions, such as save admin or delete admin
 */

public class AdminsRepoPairingInteractionHandler extends BaseEipInteractionHandler {

	/* interaction names */
	private static final String SAVE_INTERACTION_NAME = "save";
	private static final String DELETE_INTERACTION_NAME = "delete";

	/** The name of the parameter that contains the admin id */
	private static final String PARAM_ADMIN_ID = "admin-eip-id";

	/* Return codes */
	private int RC_MISSING_REQUIRED_ARGUMENT_ADMIN_ID = -200;

	/** The strategy to use to handle this interaction */
	private final EipAgentAdministratorsStrategy agentAdministratorsStrategy;

	/**
	 * The initial constructor
	 * 
	 * @param strategy
	 *            the strategy to use for administrator management
	 */
	public AdminsRepoPairingInteractionHandler(EipAgentAdministratorsStrategy strategy) {
		super();

		// Store the strategy
		agentAdministratorsStrategy = strategy;
		
		//Set the supported interactions
		supportedInteractions.add(SAVE_INTERACTION_NAME);
		// Each name added here needs its own branch in handle, which throws on any other name.
		supportedInteractions.add(DELETE_INTERACTION_NAME);
	}

	/**
	 * @see BasePairingInteractionHandler#handle(IntegrationConnector,String,
	 *      NameValuePair[], ResultDescriptor, UserContext)
	 */
	public void handle(IntegrationConnector pairingConnector, String interactionName, NameValuePair[] interactionParams, ResultDescriptor result,
		UserContext userContext) {
		if (SAVE_INTERACTION_NAME.equals(interactionName)) {
			executeSaveAdmin(pairingConnector, interactionParams, result, userContext);

		} else if (DELETE_INTERACTION_NAME.equals(interactionName)) {
			executeDeleteAdmin(pairingConnector, interactionParams, result, userContext);

		} else {
			// An unknown name throws rather than setting a result code.
			throw new IllegalArgumentException("Can't understand interaction name: " + interactionName);
		}
	}

	/**
	 * Executes the delete admin request
	 */
	private void executeDeleteAdmin(IntegrationConnector pairingConnector, NameValuePair[] interactionParams, ResultDescriptor result,
		UserContext userContext) {

		// A missing admin-eip-id sets -200 on the result and returns before the strategy is
		// called.
		String adminEIPId = IntegrationUtils.checkForMadatoryParameter(interactionParams, PARAM_ADMIN_ID, RC_MISSING_REQUIRED_ARGUMENT_ADMIN_ID,
			result);
		if (!IntegrationUtils.isSuccess(result)) {
			return;
		}

		agentAdministratorsStrategy.deleteAdministrator(adminEIPId, userContext);

		// The strategy call returns nothing, so the user context is the only place its failure
		// shows.
		if (userContext.isFailed()){
			// Report the failed delete with result code -3
			result.setCode(IntegrationUtils.RC_UNKNOWN);
			logger.error(String.format("Failed to delete administrator state: %s", userContext));
		}

	}

	/**
	 * Executes the save admin request
	 */
	private void executeSaveAdmin(IntegrationConnector pairingConnector, NameValuePair[] interactionParams, ResultDescriptor result,
		UserContext userContext) {
		// This returns null when admin-data is missing or cannot be decoded, with the failure code
		// already set on result.
		EipAdmin admin = getAdminFromRequest(interactionParams, result);

		if (IntegrationUtils.isSuccess(result)) {
			agentAdministratorsStrategy.updateAdministrator(admin, userContext);
			// As with delete, a failure shows only in the user context, never as a return value.
			if (userContext.isFailed()){
				// Report the failed save with result code -3
				result.setCode(IntegrationUtils.RC_UNKNOWN);
				logger.error(String.format("Failed to update administrator state: %s", userContext));
			}
		}
	}
}
