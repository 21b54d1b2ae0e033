/*
 * Carries out the steps shared by integration connector handlers. Creating a connector gives it a
 * fresh id and a propagation policy, plus a proxy admin or a default role. The handler also
 * deletes and queries connectors. Each operation checks the ResultDescriptor code and the user
 * context after its steps, adds an error message on failure, and calls protected hooks that
 * subclasses override for type-specific work. The base hooks do nothing, and the before-persist
 * hook returns true. Spring supplies the bean name as the integration type, and init adds this
 * handler to the injected map under that name.
 */
package com.pa.fw.server.integration.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.PropagationPolicy;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.server.admin.dao.AdminDao;
import com.pa.fw.server.integration.dao.IntegrationConnectorDao;
import com.pa.fw.server.role.dao.RoleDao;

import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;

/**
 * 
 * Base implemeatation that handles logic common to all the integration
 * connectors
 * 
 * When a bean is created with this (of derived) class, add its name into
 * integrationConnectorHandlers.
 * 
 */
public class BaseIntegrationConnectorHandler implements
		IntegrationConnectorHandler, BeanNameAware {

	/**
	 * Default propagation mode
	 */
	protected String defaultPropagationModeName = "PROXY";

	protected Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Reported to callers as the accessURI pair when returnAccessURI is true; nothing else reads
	 * it.
	 */
	private String accessURI;

	/**
	 * Checks connector name uniqueness, saves new connectors through update, and removes them on
	 * delete.
	 */
	private IntegrationConnectorDao integrationConnectorDao;

	/**
	 * Used by createConnector to look up the admin named by the proxyAdmin parameter.
	 */
	private AdminDao<Admin> adminDao;

	/**
	 * Used by createConnector to load the default role of a flexible connector by primary key.
	 */
	private RoleDao roleDao;

	/**
	 * Registry of handlers keyed by integration type
	 */
	private Map<String, IntegrationConnectorHandler> integrationConnectorHandlers = null;

	/**
	 * integration connector type -- taken from the bean name
	 */
	private String integrationType;

	/**
	 * If true, the <code>accessURI</code> properetry is returned on
	 * <code>createConnector</code> and <code>queryConnector</code>
	 */
	private boolean returnAccessURI = true;

	public boolean isReturnAccessURI() {
		return returnAccessURI;
	}

	public void setReturnAccessURI(boolean returnAccessURI) {
		this.returnAccessURI = returnAccessURI;
	}

	/**
	 * 
	 * @see com.pa.fw.server.integration.applicationservice.IntegrationConnectorHandler#createConnector(com.pa.fw.common.admin.dm.Admin,
	 *      java.lang.String, java.lang.String, java.lang.String,
	 *      com.pa.fw.common.integration.dm.NameValuePair[],
	 *      com.pa.fw.common.integration.dm.ResultDescriptor,
	 *      com.pa.fw.common.context.UserContext)
	 */
	@Override
	public void createConnector(Admin admin, String connectorType,
			String connectorName, String description,
			NameValuePair[] additionalParams, ResultDescriptor result,
			UserContext userContext) {
		// A null array becomes empty, so the parameter lookups and hooks below get an array rather
		// than null.
		if (null == additionalParams) {
			additionalParams = new NameValuePair[0];
		}

		// Connector names must be unique; an existing name sets the exists code and returns
		// without adding a user context message.
		boolean exists = integrationConnectorDao
				.isConnectorExists(connectorName);
		if (exists) {
			result.setCode(IntegrationUtils.RC_CONNECTOR_EXISTS);
			return;
		}

		// A random UUID with its four dashes removed leaves 32 hex digits, used as the connector
		// id and returned to the caller at the end.
		String connectorId = UUID.randomUUID().toString().replaceAll("-", "");
		IntegrationConnector ic = getNewConnectorInstance();
		ic.setConnectorId(connectorId);
		ic.setConnectorType(connectorType);
		ic.setDescription(description);
		ic.setName(connectorName);

		// An unknown access mode leaves the policy null and sets an error code, which the check
		// below catches before the policy is stored.
		PropagationPolicy propagationPolicy = extractAccessModeFromRequest(
				additionalParams, result);

		// if accessMode is not supported the result carries an error code
		// that is different than the success code
		if (userContext.isFailed() || !IntegrationUtils.isSuccess(result)) {
			userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR",
					SeverityType.ERROR);
			return;
		}

		ic.setPropagationPolicy(propagationPolicy);

		// A proxy connector needs an admin: the one named by the proxyAdmin parameter, or the
		// configuring admin when that parameter is absent.
		if (PropagationPolicy.PROXY.equals(propagationPolicy)) {

			Admin defaultAdmin = null;

			String proxyAdminName = IntegrationUtils.findPairByName(
					additionalParams, "proxyAdmin");

			if (null != proxyAdminName) {
				defaultAdmin = adminDao.findAdminByName(proxyAdminName);
			} else {
				// just the configured admin
				defaultAdmin = admin;
			}

			// A null admin here, whether from the lookup or from the admin argument, fails
			// creation with the no-such-admin code.
			if (null == defaultAdmin) {
				// proxy admin not found
				result.setCode(IntegrationUtils.RC_NO_SUCH_ADMIN);
				userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR",
						SeverityType.ERROR);
				return;
			}

			ic.setProxyAdmin(defaultAdmin);

		} else if (PropagationPolicy.FLEXIBLE
				.equals(propagationPolicy)) {
			// load the default role from DB

			Role defaultRole = null;

			// A flexible connector needs a default role for registered users, taken from the
			// flexibleUserDefaultRoleId parameter or from the configuring admin's role.
			String defaultRoleIdStr = IntegrationUtils.findPairByName(
					additionalParams, "flexibleUserDefaultRoleId");

			if (null != defaultRoleIdStr) {
				try {
					// Text such as 12 parses to 12L. Text such as abc throws NumberFormatException
					// and fails creation with the not-a-number code.
					Long defaultRoleId = Long.valueOf(defaultRoleIdStr);
					defaultRole = roleDao.findByPK(defaultRoleId);
				} catch (NumberFormatException e) {
					logger.error(e.getMessage());

					// failed to parse the default role id
					result.setCode(IntegrationUtils.RC_NOT_A_VALID_NUMBER);
					userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR",
							SeverityType.ERROR);
					return;
				}

			} else {
				// the role of the configured admin
				defaultRole = admin.getRole();
			}

			if (null == defaultRole) {
				// default role not found
				result.setCode(IntegrationUtils.RC_NO_ROLE);
				userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR",
						SeverityType.ERROR);
				return;
			}

			ic.setRoleForRegisteredUsers(defaultRole);
		}

		// The subclass hook sees the fully built but unsaved connector. It can report failure
		// through result or the user context, or return false to skip saving.
		boolean persist = processConnectorBeforePersist(admin, connectorType,
				additionalParams, ic, result, userContext);

		if (userContext.isFailed() || !IntegrationUtils.isSuccess(result)) {
			userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR",
					SeverityType.ERROR);
			return;
		}

		// When the hook declines, the method returns without saving and without adding the
		// connector id or access URI.
		if (!persist) {
			if (logger.isInfoEnabled()) {
				logger
						.info("Stop connector creation since the user asked not to persist");
			}

			return;
		}

		// Saving happens only here, after all validation and the before-persist hook have passed.
		integrationConnectorDao.update(ic);

		processConnectorAfterPersist(admin, connectorType, additionalParams, ic,
				result, userContext);

		// A failure in the after-persist hook adds an error message but does not return, so the id
		// and access URI are still added to the result.
		if (!IntegrationUtils.isSuccess(result)) {
			userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR",
					SeverityType.ERROR);
		}

		// at last add the connector ID
		NameValuePair pair = new NameValuePair("connectorId", connectorId);
		result.add(pair);

		if (returnAccessURI) {
			pair = new NameValuePair("accessURI", accessURI);
			result.add(pair);
		}

	}

	/**
	 * Reads the accessMode parameter and uppercases it, so proxy matches PROXY. Without that
	 * parameter it falls back to defaultPropagationModeName, which is used as is. Any exception
	 * from valueOf, such as for an unknown name, is logged, sets the no-such-access-mode code and
	 * yields null.
	 */
	private PropagationPolicy extractAccessModeFromRequest(
			NameValuePair[] additionalParams, ResultDescriptor result) {
		String accessModeName = IntegrationUtils.findPairByName(
				additionalParams, "accessMode");

		if (null == accessModeName) {
			accessModeName = defaultPropagationModeName;
		} else {
			accessModeName = accessModeName.toUpperCase();
		}

		PropagationPolicy propagationPolicy = null;

		try {
			propagationPolicy = PropagationPolicy.valueOf(accessModeName);

		} catch (Exception e) {
			logger.error("Invalid access mode value /" + accessModeName + "/");
			// failed to parse the propagation policy
			result.setCode(IntegrationUtils.RC_NO_SUCH_ACCESS_MODE);
		}
		return propagationPolicy;
	}

	/**
	 * 
	 * @see com.pa.fw.server.integration.applicationservice.IntegrationConnectorHandler#deleteConnector(com.pa.fw.common.integration.dm.IntegrationConnector,
	 *      com.pa.fw.common.integration.dm.NameValuePair[],
	 *      com.pa.fw.common.integration.dm.ResultDescriptor,
	 *      com.pa.fw.common.context.UserContext)
	 */
	@Override
	public void deleteConnector(IntegrationConnector ic,
			NameValuePair[] additionalParams, ResultDescriptor result,
			UserContext userContext) {

		if (null == additionalParams) {
			additionalParams = new NameValuePair[0];
		}

		// The before-delete hook can stop deletion by setting a failure code or failing the user
		// context, in which case the connector is kept.
		processConnectorBeforeDelete(ic.getConnectorType(), additionalParams,
				ic, result, userContext);

		if (userContext.isFailed() || !IntegrationUtils.isSuccess(result)) {
			userContext.addMessage("FAILED_TO_DELETE_INTEGRATION_CONNECTOR",
					SeverityType.ERROR);
			return;
		}

		integrationConnectorDao.delete(ic);

		// Failures reported after the delete call only add a message; the delete has already been
		// issued.
		processConnectorAfterDelete(ic.getConnectorType(), additionalParams,
				ic, result, userContext);

		if (userContext.isFailed() || !IntegrationUtils.isSuccess(result)) {
			userContext.addMessage("FAILED_TO_DELETE_INTEGRATION_CONNECTOR",
					SeverityType.ERROR);
		}

	}

	/**
	 * 
	 * @see com.pa.fw.server.integration.applicationservice.IntegrationConnectorHandler#queryConnector(com.pa.fw.common.integration.dm.IntegrationConnector,
	 *      com.pa.fw.common.integration.dm.NameValuePair[],
	 *      com.pa.fw.common.integration.dm.ResultDescriptor,
	 *      com.pa.fw.common.context.UserContext)
	 */
	@Override
	public void queryConnector(IntegrationConnector ic,
			NameValuePair[] additionalParams, ResultDescriptor result,
			UserContext userContext) {
		if (null == additionalParams) {
			additionalParams = new NameValuePair[0];
		}

		// Only the query hook fills in connector details; the base class itself adds nothing but
		// the access URI.
		processQueryConnector(ic.getConnectorType(), additionalParams, ic,
				result, userContext);

		if (!IntegrationUtils.isSuccess(result)) {
			userContext.addMessage("FAILED_TO_QUERY_INTEGRATION_CONNECTOR",
					SeverityType.ERROR);
		}

		// The access URI is appended even when the query reported a failure.
		if (returnAccessURI) {
			NameValuePair pair = new NameValuePair("accessURI", accessURI);
			result.add(pair);
		}

	}

	/**
	 * 
	 * @see com.pa.fw.server.integration.applicationservice.IntegrationConnectorHandler#executeOperation(com.pa.fw.common.integration.dm.IntegrationConnector,
	 *      java.lang.String,
	 *      com.pa.fw.common.integration.dm.NameValuePair[],
	 *      com.pa.fw.common.integration.dm.ResultDescriptor,
	 *      com.pa.fw.common.context.UserContext)
	 */
	@Override
	public void executeOperation(IntegrationConnector ic, String operation,
			NameValuePair[] operationParams, ResultDescriptor result,
			UserContext userContext) {
	}

	/**
	 * Hook called only after a successful save; the base version does nothing.
	 */
	protected void processConnectorAfterPersist(Admin admin,
			String connectorType, NameValuePair[] additionalParams,
			IntegrationConnector ic, ResultDescriptor result,
			UserContext userContext) {

	}

	/**
	 * Hook whose false return stops creation before saving; the base version allows saving.
	 */
	protected boolean processConnectorBeforePersist(Admin admin,
			String connectorType, NameValuePair[] additionalParams,
			IntegrationConnector ic, ResultDescriptor result,
			UserContext userContext) {
		return true;
	}

	/**
	 * Hook that can stop a delete by setting a failure code on result or failing the user context.
	 */
	protected void processConnectorBeforeDelete(String connectorType,
			NameValuePair[] additionalParams, IntegrationConnector ic,
			ResultDescriptor result, UserContext userContext) {

	}

	/**
	 * Hook called after the delete call, with the connector object still available.
	 */
	protected void processConnectorAfterDelete(String connectorType,
			NameValuePair[] additionalParams, IntegrationConnector ic,
			ResultDescriptor result, UserContext userContext) {

	}

	/**
	 * Hook for type-specific query output; the base version adds nothing.
	 */
	protected void processQueryConnector(String connectorType,
			NameValuePair[] additionalParams, IntegrationConnector ic,
			ResultDescriptor result, UserContext userContext) {
	}

	/**
	 * Factory for the connector object that createConnector fills in; a subclass can return its
	 * own subtype.
	 */
	protected IntegrationConnector getNewConnectorInstance() {
		return new IntegrationConnector();
	}

	/**
	 * An admin whose role uses CUSTOMIZED permissions is authorized only if the role has an entry
	 * for the required module. With any other permissions type the admin is authorized and result
	 * is left unchanged. On denial it sets the unauthorized code and returns false.
	 */
	protected static boolean isAdminAuthorize(Admin admin,
			CodeDecode requiredModulePermission, ResultDescriptor result) {

		boolean authorized = true;

		RoleModulePermission rmp = null;

		// get the role associated with the admin
		Role adminRole = admin.getRole();

		if (RolePermissionType.CUSTOMIZED.equals(adminRole
				.getPermissionsType())) {
			rmp = adminRole
					.getPermissionForModule(requiredModulePermission);
			if (null == rmp) {
				authorized = false;
				// permission denied
				result.setCode(IntegrationUtils.RC_UNAUTHORIZED);
			}
		}

		return authorized;
	}

	/**
	 * Puts this handler into the shared handler map under its bean name, so the map setter and
	 * setBeanName must have run first. A second handler with the same name replaces the first.
	 */
	public void init() {
		integrationConnectorHandlers.put(integrationType, this);
	}

	/**
	 * BeanNameAware
	 * 
	 * @see org.springframework.beans.factory.BeanNameAware#setBeanName(java.lang.String)
	 */
	public void setBeanName(String name) {
		// The Spring bean name doubles as the integration type key used by init.
		integrationType = name;
	}

	public void setAccessURI(String accessURI) {
		this.accessURI = accessURI;
	}

	public void setIntegrationConnectorHandlers(
			Map<String, IntegrationConnectorHandler> integrationConnectorHandlers) {
		this.integrationConnectorHandlers = integrationConnectorHandlers;
	}

	public void setAdminDao(AdminDao<Admin> adminDao) {
		this.adminDao = adminDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	public void setIntegrationConnectorDao(
			IntegrationConnectorDao integrationConnectorDao) {
		this.integrationConnectorDao = integrationConnectorDao;
	}

}
