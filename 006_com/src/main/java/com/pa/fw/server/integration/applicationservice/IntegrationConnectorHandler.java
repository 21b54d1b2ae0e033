package com.pa.fw.server.integration.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

/**
 * The interface that all integration connector handlers must implement.
 */
public interface IntegrationConnectorHandler
{
    /**
     * Is responsible to create the {@link IntegrationConnector} according to the provided information.
     * 
     * @param admin the admin user, who exists in a database, which is making this request.
     * @param connectorType identifies the type of the connector.
     * @param connectorName specifies the name of the connector to create.
     * @param description specifies the description for the connector to create.
     * @param additionalParams specifies the additional parameters to be provided for creating the {@link IntegrationConnector}
     * @param result {@link ResultDescriptor} that will contain the results of the operation, or details about the error.
     * @param userContext contains the context for the current request.
     */
    public void createConnector(Admin admin, 
                                String connectorType, 
                                String connectorName, 
                                String description,
                                NameValuePair[] additionalParams,
                                ResultDescriptor result,
                                UserContext userContext);
    
    /**
     * Is responsible for performing any required cleanup operations to ensure that the no data related to the {@link IntegrationConnector}
     * will remain in the database.
     * 
     * @param ic {@link IntegrationConnector} to be deleted
     * 
     * @param additionalParams specifies the additional parameters to be provided for deleting the {@link IntegrationConnector}
     * @param result {@link ResultDescriptor} that will contain the results of the operation, or details about the error.
     * @param userContext contains the context for the current request.
     */
    public void deleteConnector(IntegrationConnector ic, 
                                NameValuePair[] additionalParams,
                                ResultDescriptor result,
                                UserContext userContext);
    
    /**
     * 
     * Is responsible for querying the IntegrationConnector for any needed data.
     * @param ic {@link IntegrationConnector} that is being queried.
     * 
     * @param additionalParams specifies the additional parameters to be provided for querying the {@link IntegrationConnector}
     * @param result {@link ResultDescriptor} that will contain the results of the operation, or details about the error.
     * @param userContext contains the context for the current request.
     */
    public void queryConnector(IntegrationConnector ic, 
                               NameValuePair[] additionalParams, 
                               ResultDescriptor result,
                               UserContext userContext);
    
    /**
     * 
     * Executes the operation on the {@link IntegrationConnector}
     * 
     * <p> The userContext contains the active user, who will update the data in the requested integration connector.
     * 
     * <p> The operationParams parameter contains any parameters that will be required for the operation.
     * 
     * @param operation is the name of the operation to be executed
     * @param ic is the connector, which is representing the connection to an external system.
     * @param operationParams is an array of name-value pairs that will be used as parameters for the executed operation.
     * @param result {@link ResultDescriptor} that will contain the results of the operation, or details about the error.
     * @param userContext contains the context for the current request.
     */
    public void executeOperation (IntegrationConnector ic, 
                                  String operation,
                                  NameValuePair[] operationParams,
                                  ResultDescriptor result,
                                  UserContext userContext);

}
