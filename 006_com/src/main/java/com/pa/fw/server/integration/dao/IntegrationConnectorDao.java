package com.pa.fw.server.integration.dao;

import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.server.dao.DAO;

/**
 * Data Access Object requests for Integration Connector 
 *  
 */
public interface IntegrationConnectorDao extends DAO<IntegrationConnector>
{
	 /**
     * Checks whether connector is already exists
     * 
     * @param connectorId - unique name
     * @return true if exists false otherwise
     */
    boolean isConnectorExists(String connectorId);
    
    /**
     * Retrieve integration connector by specify its connector ID  
     * @param connectorId
     * @return
     */
    IntegrationConnector findIntegrationConnectorByConnectorId(String connectorId);
}
