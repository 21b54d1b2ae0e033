/*
 * Serves one connector held in memory in place of stored connectors. Lookup by connector id, the
 * name-exists check, findAll without paging or offsets, findByPK and getCount all answer from that
 * single injected connector. Every other query and each write throws
 * UnsupportedOperationException. setTheConnector must run before lookups, because the field starts
 * null and nothing else fills it.
 */
package com.welrizo.java.eip.agent.webaction;

import com.pa.fw.common.dm.Paging;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.integration.dm.IntegrationConnector;
import com.pa.fw.server.integration.dao.IntegrationConnectorDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An in-memory, non-persisted implementation of this DAO that serves a single injected connector.
 */

public class InMemoryEipIngergationConnectorDaoImpl implements IntegrationConnectorDao {

	/**
	 * Every supported lookup answers from this single value. It is package-private and null until
	 * setTheConnector.
	 */
	IntegrationConnector theConnector;

	/**
	 * @see com.pa.fw.server.integration.dao.IntegrationConnectorDao#findIntegrationConnectorByConnectorId(java.lang.String)
	 */
	public IntegrationConnector findIntegrationConnectorByConnectorId(String connectorId) {
		//Return our injected connector
		return theConnector;
	}

	/**
	 * @see com.pa.fw.server.integration.dao.IntegrationConnectorDao#isConnectorExists(java.lang.String)
	 */
	public boolean isConnectorExists(String connectorName) {
		// Answers true for any name, including null, without looking at theConnector.
		return true;
	}

	@Override
	public IntegrationConnector create(IntegrationConnector dm) {
		// Writes are refused because nothing is persisted. A caller that creates a connector gets
		// this exception, not a stored copy.
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	@Override
	public void delete(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * Named updates are refused in both overloads, with or without parameters.
	 */
	public int executeUpdate(String namedQuery) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	public int executeUpdate(String namedQuery, Map<String, Object> params) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * @return a list holding only the injected connector
	 */
	public List<IntegrationConnector> findAll() {
		// A new list is built on each call, so a caller that changes it does not affect later
		// results. Capacity 1 fits the one element.
		List<IntegrationConnector> result = new ArrayList<IntegrationConnector>(1);
		result.add(theConnector);

		return result;
	}

	/**
	 * @return a list holding only the injected connector; the ordering is ignored
	 */
	public List<IntegrationConnector> findAll(OrderByClause desc) {
		// The order clause is ignored, since a one-element list has only one order.
		List<IntegrationConnector> result = new ArrayList<IntegrationConnector>(1);
		result.add(theConnector);

		return result;
	}

	/**
	 * The paged and offset forms throw instead of slicing the one-element list, so a caller using
	 * them must handle the exception.
	 */
	public List<IntegrationConnector> findAll(OrderByClause desc, Paging paging) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	public List<IntegrationConnector> findAll(long firstResult, int maxResults) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	public List<IntegrationConnector> findAll(OrderByClause desc, long firstResult, int maxResults) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * Searches by business key, example or property values all throw, because no matching on
	 * connector properties is done here.
	 */
	@Override
	public IntegrationConnector findByBusinessKeyProperties(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	@Override
	public List<IntegrationConnector> findByExample(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	@Override
	public List<IntegrationConnector> findByExample(IntegrationConnector dm, OrderByClause desc) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	@Override
	public List<IntegrationConnector> findByExample(IntegrationConnector dm, OrderByClause orderByClause, long firstResult, int maxResults) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * @return the injected connector if its id matches, null otherwise
	 */
	@Override
	public IntegrationConnector findByPK(Serializable pk) {
		// Matching uses pk.equals on the connector id, so pk must be non-null and of the id's own
		// type. A Long 7 does not equal an Integer 7.
		if (pk.equals(theConnector.getId())) {
			return theConnector;
		} else {
			// Any other key gives null rather than an exception.
			return null;
		}
	}

	@Override
	public Collection<IntegrationConnector> findByPropertiesValues(IntegrationConnector dm, String... includedProperties) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	@Override
	public IntegrationConnector findByUniqueProperties(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * @return always 1, the single injected connector
	 */
	public Long getCount() {
		// Constant 1, matching the one-element list findAll returns, even before a connector has
		// been set.
		return 1l;
	}

	/**
	 * Counting by example throws like the other example searches.
	 */
	@Override
	public Long getCountByExample(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	@Override
	public boolean isDMAlreadyExists(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * Updates are refused like create and delete, so the held connector changes only through
	 * setTheConnector.
	 */
	@Override
	public IntegrationConnector update(IntegrationConnector dm) {
		throw new UnsupportedOperationException("This in-memory implementation of IntegrationConnectorDao doesn't persist data or performs advanced queries.");
	}

	/**
	 * @param theConnector the theConnector to set
	 */
	public void setTheConnector(IntegrationConnector theConnector) {
		// Replaces the connector for all later lookups. The reference itself is kept, so changes
		// made to the passed object are seen here.
		this.theConnector = theConnector;
	}

}
