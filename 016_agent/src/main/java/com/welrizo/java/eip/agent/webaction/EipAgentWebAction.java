package com.welrizo.java.eip.agent.webaction;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.web.integration.webactions.IntegrationConnectorWebAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Integration connector web action for the EIP agent. Connectors can't be
 * created, deleted or queried through it; each of these requests is answered
 * with result code -5.
 */

public class EipAgentWebAction extends IntegrationConnectorWebAction {

	/**
	 * Always answers with result code -5.
	 */
	protected ResultDescriptor deleteConnector(HttpServletRequest request, HttpServletResponse response, String token, UserContext userContext) {
		// A new descriptor is built on every call, so no state is shared between requests.
		ResultDescriptor rd = new ResultDescriptor();
		rd.setCode(IntegrationUtils.RC_OPERATION_UNSUPPORTED);
		return rd;
	}

	/**
	 * Answered the same way as a delete request.
	 */
	protected ResultDescriptor createConnector(HttpServletRequest request, HttpServletResponse response, String token, UserContext userContext) {
		// Create and query share the delete answer, so changing deleteConnector changes all three.
		return deleteConnector(request, response, token, userContext);
	}

	/**
	 * Answered the same way as a delete request.
	 */
	protected ResultDescriptor queryConnector(HttpServletRequest request, HttpServletResponse response, String token, UserContext userContext) {
		return deleteConnector(request, response, token, userContext);
	}
}
