/*
 * Empty hook methods that PairingIntegrationConnectorHandler calls around persisting and deleting
 * a pairing connector. Each default body does nothing, so a subclass overrides only the hooks it
 * needs and is installed with the handler's setLifeCycleCallbacks.
 */
package com.pa.fw.server.pairing;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

public class PairingIntegrationConnectorEventsCallbacks {

    protected void processConnectorAfterPersist(Admin admin, String connectorType,
        NameValuePair[] additionalParams, IntegrationConnector ic, ResultDescriptor result, UserContext userContext) {
        // by default nothing to do.
    }

    /**
     * The handler calls this only after its required-argument checks pass, or on a simulate
     * request. A missing pairing argument returns before this hook runs.
     */
    protected void processConnectorBeforePersist(Admin admin, String connectorType,
        NameValuePair[] additionalParams, IntegrationConnector ic, ResultDescriptor result, UserContext userContext) {
        // by default nothing to do.
    }

    protected void processConnectorBeforeDelete(String connectorType, NameValuePair[] additionalParams, 
                                                IntegrationConnector ic, ResultDescriptor result, 
                                                UserContext userContext) {
        // by default nothing to do.
    }
    
    protected void processConnectorAfterDelete(String connectorType, NameValuePair[] additionalParams, IntegrationConnector ic,
        ResultDescriptor result, UserContext userContext) {
        // by default nothing to do.
    }

}
