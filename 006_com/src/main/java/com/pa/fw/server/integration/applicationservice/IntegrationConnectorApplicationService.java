/*
 * Declares the transactional entry points for integration connectors, mostly addressed by
 * connector name. Connectors can be created either for an admin given by name with an explicit
 * access mode, or for an admin object. The other entry points delete, query, run an operation,
 * list all connectors or find one. Spring's @Transactional makes every method read-only by
 * default. The create, delete and operation methods override this with writable transactions that
 * roll back on any Throwable.
 */
package com.pa.fw.server.integration.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface IntegrationConnectorApplicationService {

	/**
	 * This overload takes the admin by name and the access mode as its own argument.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	ResultDescriptor createConnector(String adminName, String connectorType,
			String connectorName, String description, String accessMode,
			NameValuePair[] additionalParams, UserContext userContext);

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	ResultDescriptor createConnector(Admin configuredBy,
			String connectorType, String connectorName, String description,
			NameValuePair[] additionalParams, UserContext userContext);

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	ResultDescriptor deleteConnector(String connectorName,
			NameValuePair[] additionalParams, UserContext userContext);

	ResultDescriptor queryConnector(String connectorName,
			NameValuePair[] additionalParams, UserContext userContext);

	/**
	 * Receives a ResultDescriptor to fill and also returns one.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	ResultDescriptor executeOperation(String connectorName,
			AdminDetails adminDetails, String operation,
			NameValuePair[] operationParams, ResultDescriptor result,
			UserContext userContext);

	Collection<IntegrationConnector> findAll(UserContext userContext);

	IntegrationConnector findConnector(String connectorName,
			UserContext userContext);

}
