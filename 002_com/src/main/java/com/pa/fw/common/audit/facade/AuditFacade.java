package com.pa.fw.common.audit.facade;

import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.facade.annotations.Facade;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Audit utility facade
 *
 */
@Facade
@SuppressWarnings("WeakerAccess")
public interface AuditFacade {
    /**
     * Create an audit record with the specified message.
     * <p>
     * The detail information will be null.
     *
     * @param message     the audit message
     * @param userContext the user context
     */
    void writeAuditRecord(String message, UserContext userContext);

    /**
     * Create an audit record with the specified message and detail information.
     *
     * @param message     the audit message
     * @param detailInfo  extended detail information about the audit record
     * @param userContext the user context
     */
    void writeAuditRecord(String message, String detailInfo,
                          UserContext userContext);

    /**
     * Create an audit record with the specified message, detail information and
     * extended information.
     *
     * @param message      the audit message
     * @param detailInfo   extended detail information about the audit record
     * @param extendedInfo extended additional information about the audit
     *                     record
     * @param userContext  the user context
     */
    void writeAuditRecord(String message, String detailInfo,
                          String extendedInfo, UserContext userContext);

    /**
     * Create an Audit record
     *
     * @param simpleAuditInfo an audit record
     * @param userContext     the user context
     * @return the new audit record that holds the PK for the simpleAuditInfo
     */
    SimpleAuditInfo createAuditInfo(SimpleAuditInfo simpleAuditInfo,
                                    UserContext userContext);

    /**
     * Return the Audit record for the PK if found otherwise null
     *
     * @param pk          the PK for the audit record you are looking
     *                    for
     * @param userContext the user context
     * @return the found entity otherwise null
     */
    SimpleAuditInfo getAuditRecord(Serializable pk, UserContext userContext);

    /**
     * Return all Audit records
     *
     * @param orderBy               the order by of any sorting.
     * @param firstResult           The index and the first row you would
     *                              like returned. firstResult \= any valid row
     *                              numbers from 0
     * @param maxResults            The upper limit of the number of results
     *                              you want in the list.
     * @param userContext           the user context
     * @return all audit records
     */
    List<SimpleAuditInfo> findAllRecords(OrderByClause orderBy,
                                         long firstResult, int maxResults, UserContext userContext);

    /**
     * Return the number of Audit records
     *
     * @param userContext           the user context
     * @return the count of all records in the database
     */
    long countRecords(UserContext userContext);

    /**
     * Return all Audit records
     *
     * @param firstResult           The index and the first row you would
     *                              like returned. firstResult \= any valid row
     *                              numbers from 0
     * @param maxResults            The upper limit of the number of results
     *                              you want in the list.
     * @param orderBy               the property to order by
     * @param userContext           the user context
     * @return List of Audit records
     */
    List<Map<String, Object>> findAllAuditRecords(long firstResult,
                                                  int maxResults, String orderBy, UserContext userContext);

    /**
     * Return all Audit records
     *
     * @param exampleAuditRecord    The record to filter against. Only simple data
     *                              types are supported.
     * @param orderBy    the order by of any sorting.
     * @param firstResult           The index and the first row you would
     *                              like returned. firstResult \= any valid row
     *                              numbers from 0
     * @param maxResults            The upper limit of the number of results
     *                              you want in the list.
     * @param property     the property we want results back for. Can be a simple
     *                     or composite property
     * @param userContext           the user context
     * @return List of Audit records matching the filter audit record
     */
    List<Map<String, Object>> findMatches(SimpleAuditInfo exampleAuditRecord,
                                          OrderByClause orderBy, long firstResult, int maxResults, String property,
                                          UserContext userContext);

    /**
     * @param exampleAuditRecord The record to filter against. Only simple data types are supported.
     * @param userContext               The user context for the requesting user
     * @return The number of records found for the criteria
     */
    Long countMatches(SimpleAuditInfo exampleAuditRecord, UserContext userContext);

}
