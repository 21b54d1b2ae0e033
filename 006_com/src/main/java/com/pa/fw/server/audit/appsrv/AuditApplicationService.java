/*
 * Declares the read, search and purge operations on stored audit records; the interface-level
 * read-only transaction covers every method except the purge. The finders take a first-result
 * offset and a page size, and findAllAuditRecords and findMatches return each record as a map,
 * given a perspective name.
 */
package com.pa.fw.server.audit.appsrv;

import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=true)
public interface AuditApplicationService {
    
    public SimpleAuditInfo getAuditRecord(Serializable id, UserContext uc);
    
    public @Transactional(readOnly=true) List<SimpleAuditInfo> findAllRecords(OrderByClause orderByClause, long firstResult, int maxResults, UserContext uc);
    
    public @Transactional(readOnly=true) long countRecords(UserContext uc);

    public @Transactional(readOnly=true) long countRecords();

    public List<Map<String, Object>> findAllAuditRecords(long first, int count, String perspectiveName, UserContext uc);

    public List<Map<String, Object>> findMatches(SimpleAuditInfo example, OrderByClause orderByClause, long first, int count, String perspectiveName, UserContext uc);
    
    public Long countMatches(SimpleAuditInfo example, UserContext uc);
    
    /**
     * This is the only writing method here: it runs read-write and rolls back on any Throwable,
     * checked exceptions included.
     */
    public @Transactional(readOnly=false, rollbackFor={Throwable.class}) int deleteOldAuditRecords(Date olderThan, UserContext userContext);
}
