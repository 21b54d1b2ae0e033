/*
 * JPA data access for IntegrationConnector entities, looking connectors up by name or by connector
 * id through the base DAO's query helpers.
 */
package com.pa.fw.server.integration.dao;

import com.pa.fw.common.dm.exceptions.TooMuchDataFetched;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrationConnectorDaoImpl extends  BaseJpaDAO<IntegrationConnector> implements IntegrationConnectorDao {

    @Override protected Class<? extends IntegrationConnector> getManagedClass() {
        return IntegrationConnector.class;
    }

    /**
     * Selects only the id, so no entity is loaded; returns true only when the lookup yields a
     * non-null value.
     */
    public boolean isConnectorExists(String connectorName) {
        Map<String,Object> params = new HashMap<String, Object>(1);
        params.put("name", connectorName);
        Object result = getSingleResult("select i.id from IntegrationConnector i where i.name = :name", params);
        return null != result;
    }

    /**
     * Connector id is treated as unique: no row gives null, and more than one row throws
     * TooMuchDataFetched instead of picking one.
     */
    public IntegrationConnector findIntegrationConnectorByConnectorId(String connectorId) {
        Map<String,Object> params = new HashMap<String, Object>(1);
        params.put("ci", connectorId);
        List<IntegrationConnector> connectors =
                getJpaTemplate().findByNamedParams("select i from IntegrationConnector i where i.connectorId = :ci", params);
        if(connectors.size()==0) {
            return null;
        } else if (connectors.size()>1) {
            throw new TooMuchDataFetched();
        } else {
            return connectors.get(0);
        }
    }
}
