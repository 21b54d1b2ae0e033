package com.pa.fw.server.audit.dao;

import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.DAO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base interface for DAO classes representing SimpleAuditInfo records.
 */
public interface AuditDao extends DAO<SimpleAuditInfo> {

	/**
	 * Returns a subset of all the existing audit records.
	 * @param firstRow		The zero-based index of the first audit record to retrieve.
	 * @param maxRows		The maximum amount of audit records to fetch.
	 * @param locale		The user's current locale.
	 * @return				A list of audit records.
	 */
	public List<Map<String, Object>> findAllAuditRecords(long firstRow, int maxRows, String locale);

    /**
	 * Returns a subset of audit records which match a certain example criteria.
	 * @param example		A SimpleAuditInfo, which represents the query example.
	 * @param orderBy		A list of properties to order the data by.
	 * @param firstRow		The zero-based index of the first audit record to retrieve.
	 * @param maxRows		The maximum amount of audit records to fetch.
     * @param locale		The user's current locale.
	 * @return				A list of audit records.
	 */
	public List<Map<String, Object>> findAllAuditRecordsByExample(SimpleAuditInfo example, OrderByClause orderBy, long firstRow, int maxRows, String locale);

    /**
     *
     * @param cutoff date of oldest record to keep.
     * @param userContext - User Context
     * @return number of records deleted
     */
    int deleteOldAuditRecords(final Date cutoff, final UserContext userContext);

}
