/*
 * Guards connector operations with a cluster check before passing them to the inherited
 * executeOperation. The caller's eip-cluster-id parameter is decrypted with the cluster token from
 * the injected attach strategy, and the result must equal that strategy's cluster id. Any of these
 * cases sets RC_AUTHENTICATION_FAILED, adds an error message to the user context and returns
 * without running the operation: a missing parameter, a missing token, a mismatch or a decryption
 * error. The strategy must be set through the setter before any call.
 */
package com.welrizo.java.eip.agent.webaction;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.integration.applicationservice.IntegrationConnectorApplicationServiceImpl;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;

/**
 * Extension of the IntegrationConnectorApplicationServiceImpl that validates the
 * cluster id.
 */

public class EipIntegrationConnectorApplicationServiceImpl extends IntegrationConnectorApplicationServiceImpl {

	/* Return Code if the cluster token authentication failed */
	public static final int RC_AUTHENTICATION_FAILED = -100;

	/**
	 * Null until setAgentAttachStrategy runs. executeOperation reads it without a check once the
	 * parameter is present, so injection must happen first.
	 */
	protected EipAgentAttachStrategy agentAttachStrategy = null;

	/**
	 * Executes configured operation.
	 */
	public ResultDescriptor executeOperation(String operationId, AdminDetails forAdmin, String connectorId,
			NameValuePair[] primProps, ResultDescriptor prevResult, UserContext userContext) {
		// A given previous result is reused, so a failure code set here lands on the caller's own
		// descriptor. A fresh descriptor is made only when null is passed.
		ResultDescriptor resultDescriptor = prevResult;
		if (null == resultDescriptor) {
			resultDescriptor = new ResultDescriptor();
		}
		String attachClusterIdStr = IntegrationUtils.findPairByName(primProps, "eip-cluster-id");
		if (null == attachClusterIdStr) {
			resultDescriptor.setCode(RC_AUTHENTICATION_FAILED);
			userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);
			logger.error("Argument eip-cluster-id is missing");
			return resultDescriptor;
		}

		String clusterToken = agentAttachStrategy.getClusterToken();
		if (null == clusterToken) {
			resultDescriptor.setCode(RC_AUTHENTICATION_FAILED);
			userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);
			logger.error("Cluster token from agent attach strategy is missing");
			return resultDescriptor;
		}

		try {
			// The parameter arrives encrypted and is decrypted with the cluster token as UTF-8
			// text. The plain text must then equal the strategy's cluster id exactly, case
			// included.
			attachClusterIdStr = CryptorUtils.paisDecrypt(clusterToken, attachClusterIdStr, "UTF-8");
			if (!attachClusterIdStr.equals(agentAttachStrategy.getClusterId())) {
				resultDescriptor.setCode(RC_AUTHENTICATION_FAILED);
				userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);
				logger.error("Cluster id not match");
				return resultDescriptor;
			}
		} catch (Exception e) {
			// Any exception thrown inside the try block is reported as an authentication failure
			// rather than passed on to the caller.
			logger.error("Failed to decrypt string", e);
			resultDescriptor.setCode(RC_AUTHENTICATION_FAILED);
			userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);
			return resultDescriptor;
		}

		// Reached only when all three checks pass. The same descriptor is handed on for the
		// inherited implementation to fill.
		return super.executeOperation(operationId, forAdmin, connectorId, primProps, resultDescriptor, userContext);
	}

	/**
	 * @param agentAttachStrategy
	 *            the agentAttachStrategy to set
	 */
	public void setAgentAttachStrategy(EipAgentAttachStrategy agentAttachStrategy) {
		this.agentAttachStrategy = agentAttachStrategy;
	}
}
