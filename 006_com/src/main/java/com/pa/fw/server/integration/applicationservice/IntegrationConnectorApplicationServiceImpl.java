package com.pa.fw.server.integration.applicationservice;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.PropagationPolicy;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.common.users.dm.UserPasswordChangingLimitationType;
import com.pa.fw.server.dao.codedecode.CodeDecodeDao;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.integration.dao.IntegrationConnectorDao;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Map;

public class IntegrationConnectorApplicationServiceImpl extends BaseApplicationService
						implements IntegrationConnectorApplicationService
{
	/**
	 * The class to be used to represent admin object in the DB, by default {@link Admin}.
	 */
	protected Class<? extends Admin> adminClass = Admin.class;

	private Map<String, IntegrationConnectorHandler> integrationConnectorHandlers = null;

    private IntegrationConnectorsAdminOperationsHelper<Admin> adminOperationsHelper;

    private CodeDecodeDao codeDecodeDao;

    private String trustedCertificateFilePath;

    IntegrationConnectorDao integrationConnectorDao;

    /**
     * The module to use when checking if current user has enough permissions to create connector.
     */
    private CodeDecode manageIntegrationsModule;

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultDescriptor createConnector(String adminName, 
                                            String password,
                                            String connectorType, 
                                            String connectorName, 
                                            String description,
                                            NameValuePair[] additionalParams,
					                        UserContext userContext) 
    {
        ResultDescriptor result = new ResultDescriptor();
        Admin admin = adminOperationsHelper.login(adminName, password, userContext);
        if (null == admin)
        {
            result.setCode(IntegrationUtils.RC_AUTHENTICATION_FAILED);
            userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }
        return createConnector(admin, connectorType, connectorName, description, additionalParams, userContext);
    }
    
    @Override
    public ResultDescriptor createConnector(Admin admin, 
                                            String connectorType, 
                                            String connectorName, 
                                            String description,
                                            NameValuePair[] additionalParams,
                                            UserContext userContext)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(String.format("An attempt to create a connector for the /%s/ configration type",
                            connectorType + ""));
        }
        
        ResultDescriptor result = new ResultDescriptor();
        if (null == admin)
        {
            result.setCode(IntegrationUtils.RC_AUTHENTICATION_FAILED);
            userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }
        
        RoleModulePermission rmp = null;
        Role adminRole = admin.getRole();
        
        if (RolePermissionType.CUSTOMIZED.equals(adminRole.getPermissionsType()))
        {
            rmp = adminRole.getPermissionForModule(manageIntegrationsModule);
            if (null == rmp)
            {
                result.setCode(IntegrationUtils.RC_UNAUTHORIZED);
                userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR", 
                                       SeverityType.ERROR);
                return result;
            }
        }
        
        IntegrationConnectorHandler handler = findConnectorHandler(connectorType);
        if (null == handler)
        {
            result.setCode(IntegrationUtils.RC_UNKNOWN_INTEGRATION_TYPE);
            userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }

        handler.createConnector(admin, connectorType, connectorName, description, additionalParams, result, userContext);
        
        if (!IntegrationUtils.isSuccess(result))
        {
            userContext.addMessage("FAILED_TO_CREATE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
        }
        
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultDescriptor deleteConnector(String connectorId, 
                                            NameValuePair[] additionalParams, 
                                            UserContext userContext)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(String.format("An attempt to delete connector with id /%s/.", connectorId));
        }
        
        ResultDescriptor result = new ResultDescriptor();
        IntegrationConnector ic = findConnector(connectorId, userContext, result);
        if (!IntegrationUtils.isSuccess(result))
        {
            // Failed to delete integration connector.
            userContext.addMessage("FAILED_TO_DELETE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }

        IntegrationConnectorHandler handler = findConnectorHandler(ic.getConnectorType());
        if (null == handler)
        {
            result.setCode(IntegrationUtils.RC_UNKNOWN_INTEGRATION_TYPE);
            // Failed to delete integration connector.
            userContext.addMessage("FAILED_TO_DELETE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }
        
        handler.deleteConnector(ic, additionalParams, result, userContext);
        
        if (!IntegrationUtils.isSuccess(result))
        {
            userContext.addMessage("FAILED_TO_DELETE_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
        }
        
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultDescriptor queryConnector(String connectorId, 
                                           NameValuePair[] additionalParams, 
                                           UserContext userContext)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(String.format("An attempt to query connector with id /%s/.", connectorId));
        }
        
        ResultDescriptor result = new ResultDescriptor();
        IntegrationConnector ic = findConnector(connectorId, userContext, result);
        if (!IntegrationUtils.isSuccess(result))
        {
            // Failed to query integration connector.
            userContext.addMessage("FAILED_TO_QUERY_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }

        IntegrationConnectorHandler handler = findConnectorHandler(ic.getConnectorType());
        if (null == handler)
        {
            result.setCode(IntegrationUtils.RC_UNKNOWN_INTEGRATION_TYPE);
            // Failed to query integration connector.
            userContext.addMessage("FAILED_TO_QUERY_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
            return result;
        }
        
        handler.queryConnector(ic, additionalParams, result, userContext);
        
        if (!IntegrationUtils.isSuccess(result))
        {
            userContext.addMessage("FAILED_TO_QUERY_INTEGRATION_CONNECTOR", 
                                   SeverityType.ERROR);
        }
        
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ResultDescriptor executeOperation(String operation, 
                                             AdminDetails adminDetails,
                                             String connectorId, 
                                             NameValuePair[] operationParams, 
                                             ResultDescriptor result, 
                                             UserContext userContext)
    {
        if (null == result)
        {
            result = new ResultDescriptor();
        }
        
        Admin origAdmin = userContext.getAdmin();
        
        try
        {
            IntegrationConnector ic = integrationConnectorDao.findIntegrationConnectorByConnectorId(connectorId);
            
            if (null == ic)
            {
                result.setCode(IntegrationUtils.RC_CONNECTOR_UNKNOWN);
                userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);
                return result;
            }
            
            IntegrationConnectorHandler handler = findConnectorHandler(ic.getConnectorType());        
            
            if (null == handler)
            {
                result.setCode(IntegrationUtils.RC_UNKNOWN_INTEGRATION_TYPE);
                userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);
                return result;
            }
            
            authenticateOperationRequest(operation, adminDetails, ic, result, userContext);
            
            if (! IntegrationUtils.isSuccess(result)) { return result; }

            String username = IntegrationUtils.findPairByName(result.getResults(), "username");
            
            if (!userContext.getAdmin().getName().equals(username)) {
	            Admin activeAdmin = adminOperationsHelper.loadAdmin(username, userContext);
            	userContext.setAdmin(activeAdmin);
            }

            handler.executeOperation(ic, operation, operationParams, result, userContext);
            
            if (IntegrationUtils.isSuccess(result)) { return result; }

            // Failed to execute operation!
            userContext.addMessage("FAILED_TO_EXECUTE_CONNECTOR_OPERATION", SeverityType.ERROR);

            return result;
        }
        finally
        {
            // Restore the original admin
            userContext.setAdmin(origAdmin);
        }
    }
    
    /**
     * Determines, according to the propagation policy of the {@link IntegrationConnector}, which admin the
     * current request is executed as. On success, a name-value pair named username is added to the result,
     * holding the name of that admin. A name-value pair named accessMode, holding the propagation policy,
     * is always added.
     * 
     * <p>If the request cannot be authenticated, the result code is set to an error value and an error
     * message is added to the user context.
     * 
     * <p>Handled propagation policies:
     * <ul>
     * <li>BY_X509_TRUSTED_CERTIFIACTE - the client certificates must be signed by the trusted certificate; the logged in admin is used</li>
     * <li>CURR_TX_ADMIN - Use logged in admin</li>
     * <li>PROXY - use the user registered with the IntegrationConnector as a proxy admin</li>
     * <li>STRICT - User must exist</li>
     * <li>STRICT_WITH_PASSWORD - user must exist and password must be valid</li>
     * <li>any other - try to find the user in the DB, if user is not found, create it</li>
     * </ul> 
     * 
     * @param adminDetails is the information about the user related to the current request.
     * @param ic represents the {@link IntegrationConnector}, which user is trying to access.
     * @param result contains the details about the operation result, will contain name-value pairs if the operation succeeded or failed.
     * @param userContext is the context that was created for the current user request.
     */
    protected void authenticateOperationRequest(String operation, 
                                                AdminDetails adminDetails,
                                                IntegrationConnector ic,
                                    		    ResultDescriptor result, 
                                    		    UserContext userContext)
    {
    	// Enrich the result descriptor with the details about the access mode.
    	NameValuePair pair = new NameValuePair("accessMode", ic.getPropagationPolicy().toString());
		result.add(pair);
		
		if (PropagationPolicy.BY_X509_TRUSTED_CERTIFIACTE.equals(ic.getPropagationPolicy())) {
			try {
				X509Certificate trustedCertificate = PKCSUtils.loadX509CertificateFromFile(this.trustedCertificateFilePath);
				X509Certificate[] clientCertificates = (X509Certificate[]) userContext.resolveExecutionEnvironment().get("client.certificates");
				boolean canCertificateBeTrusted = PKCSUtils.validateCertificateSignedByApprovedCA(clientCertificates, new X509Certificate[] {trustedCertificate});

				if (canCertificateBeTrusted) {
					
					pair = new NameValuePair("username", userContext.getAdmin().getName());
					result.add(pair);
					
		    		if (logger.isInfoEnabled()) {
		    			logger.info("Client was authorized using certificate");
		    		}
				}
				else {
					logger.warn("client certificate is not trusted");

					// failed to authenticate connector request!
					result.setCode(IntegrationUtils.RC_AUTHENTICATION_FAILED);
					userContext.addMessage("FAILED_TO_AUTHENTICATE_CONNECTOR_REQUEST", SeverityType.ERROR);
				}
			} 
			catch (Exception e) {
				logger.error("Failed validate client certificate", e);
				
				// failed to authenticate connector request!
				result.setCode(IntegrationUtils.RC_AUTHENTICATION_FAILED);
				userContext.addMessage("FAILED_TO_AUTHENTICATE_CONNECTOR_REQUEST", SeverityType.ERROR);
			}
			return;
		}
    	
    	if (ic.getPropagationPolicy() == PropagationPolicy.CURR_TX_ADMIN)
    	{
    		pair = new NameValuePair("username", userContext.getAdmin().getName());
			result.add(pair);
			return;
    	}
    	
    	if (ic.getPropagationPolicy() == PropagationPolicy.PROXY)
    	{
    		pair = new NameValuePair("username", ic.getProxyUser().getName());
			result.add(pair);
			return;
    	}
    	
        // We will see which user the caller is trying to represent. Depending on the
        // propagation policy, the user must exist, must log in, or is registered automatically.
        String username = adminDetails.getName();
        
        Admin adminFromDB = adminOperationsHelper.loadAdmin(username, userContext);    		
        boolean theAdminExist = (adminFromDB != null);
        
        if (ic.getPropagationPolicy() == PropagationPolicy.STRICT)
        {
        	if (! theAdminExist)
        	{
	        	// Add the error code to the result descriptor.
        		result.setCode(IntegrationUtils.RC_NO_SUCH_ADMIN);
	        	// failed to authenticate connector request!
	            userContext.addMessage("FAILED_TO_AUTHENTICATE_CONNECTOR_REQUEST", 
	                                   SeverityType.ERROR);
	            return;
        	}
        	
            pair = new NameValuePair("username", username);
			result.add(pair);
        	return;
        }
                
        if (ic.getPropagationPolicy() == PropagationPolicy.STRICT_WITH_PASSWORD)
        {
        	Admin authenticatedAdmin = adminOperationsHelper.login(username, adminDetails.getPassword(), userContext);
        	if (null == authenticatedAdmin)
        	{
	        	// Add the error code to the result descriptor.
	        	result.setCode(IntegrationUtils.RC_AUTHENTICATION_FAILED);
	        	// failed to authenticate connector request!
	            userContext.addMessage("FAILED_TO_AUTHENTICATE_CONNECTOR_REQUEST", 
	                                   SeverityType.ERROR);
	            return;
        	}
        	
            pair = new NameValuePair("username", authenticatedAdmin.getName());
			result.add(pair);
        	return;
        }
        
        if (!theAdminExist) 
        { 
        	createAdmin(adminDetails, ic, result, userContext);
        }
        
        if (IntegrationUtils.isSuccess(result)) {
            pair = new NameValuePair("username", username);
		    result.add(pair);
        }
    }
	
	private void createAdmin(AdminDetails userDetails, 
						     IntegrationConnector ic, 
						     ResultDescriptor result, 
						     UserContext userContext) {
		
		Admin admin = null;
		
		try {
			admin = adminClass.newInstance();
		} 
		catch (Exception e) {
			// failed to authenticate connector request!
			result.setCode(IntegrationUtils.RC_UNKNOWN);
			userContext.addMessage("FAILED_TO_AUTHENTICATE_CONNECTOR_REQUEST", 
	                               SeverityType.ERROR);
			return;
		}
		
		// Auto registered users cannot change their password and are not required to change it.
		admin.setName(userDetails.getName());
		admin.setEmail(userDetails.getEmail());
		admin.setAccountIsDisabled(false);
		admin.setChangePasswordType(UserPasswordChangingLimitationType.CANNOT_CHANGE_PASSWORD);
		admin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setUserType(0);
		admin.setProfile(new Profile());
		
		if(logger.isDebugEnabled()) {
			logger.debug("Auto-register admin: " + admin.getName());
		}
		
		// The role for auto registered users is taken from the connector.
    	Role role = ic.getRoleForRegisteredUsers();
    	if (role == null) {
	    	// Add the error code to the result descriptor.
	    	result.setCode(IntegrationUtils.RC_NO_SUCH_ROLE);
			// failed to authenticate connector request!
            userContext.addMessage("FAILED_TO_AUTHENTICATE_CONNECTOR_REQUEST", 
                                   SeverityType.ERROR);
			return;
    	}
    	
		admin.setRole(role);
        
		admin = adminOperationsHelper.create(admin, userContext);
	
		if(logger.isDebugEnabled()) {
			logger.debug("User " + userDetails.getName() + " was automatically registered to the system");
		}
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public IntegrationConnector findConnector(String connectorId, 
                                              UserContext userContext)
    {
        return integrationConnectorDao.findIntegrationConnectorByConnectorId(connectorId);
    }
    
    private IntegrationConnector findConnector(String connectorId, 
            UserContext userContext, 
            ResultDescriptor result)
    {
        IntegrationConnector ic = integrationConnectorDao.findIntegrationConnectorByConnectorId(connectorId);
        
        if (null == ic)
        {
            result.setCode(IntegrationUtils.RC_CONNECTOR_UNKNOWN);
        }
        
        return ic;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<IntegrationConnector> findAll(UserContext uc)
    {
        Collection<IntegrationConnector> ics = integrationConnectorDao.findAll();
        return ics;
    }
    
	
    /**
     * @param connectorType identifies the {@link IntegrationConnector} to search for.
     * 
     * @return {@link IntegrationConnectorHandler} identified by the connectorType parameter.
     */
    IntegrationConnectorHandler findConnectorHandler(String connectorType)
    {
    	IntegrationConnectorHandler handler = this.integrationConnectorHandlers.get(""+connectorType);
    	
    	if (null == handler) {
    		logger.warn("Failed to load IntegrationConnectorHandler for connector type /" + connectorType + "/");
    		return null;
    	}
    	
    	return handler;
    }

    /**
     * Initialize this bean.
     */
    public void init() {
    	this.manageIntegrationsModule = codeDecodeDao.findByPK("DSS_MODULE_DEPLOYMENT_SYSTEM_MODULES");  
    }

	public void setAdminClass(Class<? extends Admin> adminClass) {
		this.adminClass = adminClass;
	}
    
	public void setIntegrationConnectorHandlers(
			Map<String, IntegrationConnectorHandler> integrationConnectorHandlers) {
		this.integrationConnectorHandlers = integrationConnectorHandlers;
	}

	public void setCodeDecodeDao(CodeDecodeDao codeDecodeDao) {
		this.codeDecodeDao = codeDecodeDao;
	}

	public void setIntegrationConnectorDao(
			IntegrationConnectorDao integrationConnectorDao) {
		this.integrationConnectorDao = integrationConnectorDao;
	}

	public void setManageIntegrationsModule(CodeDecode manageIntegrationsModule) {
		this.manageIntegrationsModule = manageIntegrationsModule;
	}
	
	public void setAdminOperationsHelper(IntegrationConnectorsAdminOperationsHelper<Admin> adminOperationsHelper) {
		this.adminOperationsHelper = adminOperationsHelper;
	}

	public void setTrustedCertificateFilePath(
			String trustedCertificateFilePath) {
		this.trustedCertificateFilePath = trustedCertificateFilePath;
	}
}
