/*
 * Declares the connector facade's operations, each taking extra NameValuePair parameters and a
 * user context and returning a ResultDescriptor. A connector can be created in two ways: from
 * string fields that include the type and propagation policy, or from a proxy Admin. The interface
 * also has calls to delete or query a connector by id and to run a named method for given admin
 * details. That last call also receives a ResultDescriptor.
 */
package com.pa.fw.common.integration.facade;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

@Facade
public interface IntegrationConnectorFacade {

	public ResultDescriptor createConnector(String connectorId, String name, String description, String connectorType,
			String propagationPolicy, NameValuePair[] params, UserContext userContext);

	public ResultDescriptor createConnector(Admin proxyUser, String connectorId, String name,
			String description, NameValuePair[] params, UserContext userContext);

	public ResultDescriptor deleteConnector(String connectorId, NameValuePair[] params, UserContext userContext);

	public ResultDescriptor queryConnector(String connectorId, NameValuePair[] params, UserContext userContext);

	public ResultDescriptor executeOperation(String connectorId, AdminDetails adminDetails, String methodName,
			NameValuePair[] params, ResultDescriptor result, UserContext callerContext);

}
