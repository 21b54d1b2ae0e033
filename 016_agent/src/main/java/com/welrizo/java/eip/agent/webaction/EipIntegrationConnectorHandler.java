/*
 * Routes connector operations to pairing interaction handlers by name. executeOperation splits the
 * operation name at dots. The first part is the key into the injected handler map and the second
 * is the interaction name. Failures are reported only by setting a code on the passed-in result,
 * which must therefore be non-null. Creating, deleting and querying connectors are not routed;
 * those calls throw UnsupportedOperationException.
 */
package com.welrizo.java.eip.agent.webaction;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.server.integration.applicationservice.IntegrationConnectorHandler;
import com.pa.fw.server.pairing.PairingInteractionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Connector handler that dispatches operations of the form "handler.interaction"
 * to the matching pairing interaction handler.
 */

public class EipIntegrationConnectorHandler implements IntegrationConnectorHandler {

	/* Return Codes */
	private static final int RC_MISSING_ARGUMENT_UNKNOWN_HANDLER = -1050;
	private static final int RC_MISSING_ARGUMENT_UNKNOWN_OPERATION = -1051;

	/** The interaction handlers per URI path */
	private Map<String, PairingInteractionHandler> interactionHandlers = new HashMap<String, PairingInteractionHandler>();

	/**
	 * @see IntegrationConnectorHandler#executeOperation(IntegrationConnector,
	 *      String, NameValuePair[], ResultDescriptor, UserContext)
	 */
	public void executeOperation(IntegrationConnector integrationConnector, String operationName,
			NameValuePair[] primProps, ResultDescriptor prevResult, UserContext userContext) {
		// "admins.save" gives ["admins", "save"]. "a.b.c" gives three parts, and the third is
		// ignored. A name with no dot gives one part, so at best it finds a handler and then fails
		// the length check below.
		String[] operationParsed = operationName.split("\\.");
		PairingInteractionHandler pairingInteractionHandler = interactionHandlers.get(operationParsed[0]);
		// An unmapped key leaves RC_MISSING_ARGUMENT_UNKNOWN_HANDLER on the result, and no handler
		// is called.
		if (null == pairingInteractionHandler) {
			prevResult.setCode(RC_MISSING_ARGUMENT_UNKNOWN_HANDLER);
			return;
		}

		// The length check comes first so that operationParsed[1] is never read when the name has
		// no dot. A handler that declines the second part gets the same code.
		if (operationParsed.length < 2 || !pairingInteractionHandler.canHandle(operationParsed[1])) {
			prevResult.setCode(RC_MISSING_ARGUMENT_UNKNOWN_OPERATION);
			return;
		}

		// The handler writes its outcome into prevResult and userContext; nothing is returned
		// here.
		pairingInteractionHandler.handle(integrationConnector, operationParsed[1], primProps, prevResult, userContext);
	}

	/**
	 * @see IntegrationConnectorHandler#createConnector(Admin, String,
	 *      String, String, NameValuePair[], ResultDescriptor, UserContext)
	 */
	public void createConnector(Admin admDet, String connType, String connName, String connId, NameValuePair[] primProps,
			ResultDescriptor prevResult, UserContext userContext) {
		// This throws instead of setting a result code, so the caller gets an exception rather
		// than a failed descriptor.
		throw new UnsupportedOperationException("Not supported by the EIP connector");
	}

	/**
	 * @see IntegrationConnectorHandler#deleteConnector(IntegrationConnector,
	 *      NameValuePair[], ResultDescriptor, UserContext)
	 */
	public void deleteConnector(IntegrationConnector iconn, NameValuePair[] primprops, ResultDescriptor prevResult, UserContext userContext) {
		throw new UnsupportedOperationException("Not supported by the EIP connector");
	}

	/**
	 * @see IntegrationConnectorHandler#queryConnector(IntegrationConnector,
	 *      NameValuePair[], ResultDescriptor, UserContext)
	 */
	public void queryConnector(IntegrationConnector iconn, NameValuePair[] primProps, ResultDescriptor prevResult, UserContext userContext) {
		throw new UnsupportedOperationException("Not supported by the EIP connector");
	}

	/**
	 * Allows the consumer of the class to set its interaction handlers
	 * 
	 * @param interactionHandlers
	 */
	public void setInteractionHandlers(Map<String, PairingInteractionHandler> interactionHandlers) {
		// The given map itself replaces the empty default. Later changes the caller makes to that
		// map are therefore seen by executeOperation.
		this.interactionHandlers = interactionHandlers;
	}
}
