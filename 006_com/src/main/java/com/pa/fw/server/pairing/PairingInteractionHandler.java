package com.pa.fw.server.pairing;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;

/**
 * Generic interface for pairing interaction handlers.
 *
 */
public interface PairingInteractionHandler {

    /**
     * Handle the operation.
     * 
     * @param pairing The pairing connector to use.
     * @param operation The actual operation to be executed.
     * @param operationParams The operation params, if any.
     * @param result A result descriptor provided for storing execution results.
     * @param userContext The current user context (which allows to query the current user/actor).
     */
    public void handle(IntegrationConnector pairing, String operation, NameValuePair[] operationParams,
        ResultDescriptor result, UserContext userContext);

    /**
     * @param operation The requested operation
     * @return True if the operation is supported by the handler; False otherwise.
     */
    public boolean canHandle(String operation);
    
}
