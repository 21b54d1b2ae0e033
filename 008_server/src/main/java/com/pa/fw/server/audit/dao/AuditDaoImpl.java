/*
 * Stores and reads SimpleAuditInfo records. Listings go through the inherited perspective queries,
 * create and update stamp the current transaction id when none is set, and old records are purged
 * by time.
 */
package com.pa.fw.server.audit.dao;

import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.jpa.spring.AbstractPerspectiveSupportDAO;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditDaoImpl extends AbstractPerspectiveSupportDAO<SimpleAuditInfo> implements AuditDao {
    
    
    @Override
    protected Class<? extends SimpleAuditInfo> getManagedClass() {
        return SimpleAuditInfo.class;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> findAllAuditRecords(long first, int count, String perspectiveName) {
        return (List) super.findAllByPerspective(perspectiveName, null, first, count);
    }

    public List<Map<String, Object>> findAllAuditRecordsByExample(SimpleAuditInfo example, OrderByClause obc,
                                                                  long first, int count, String perspectiveName) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> l = (List)findByPerspectiveWithExample(perspectiveName, example, obc, first, count);
        return l;
    }

    @Override
    public SimpleAuditInfo create(SimpleAuditInfo dm) {
        // Only a null txId is filled from TransactionInterceptor, so an id already set by the
        // caller is kept.
        if(null == dm.getTxId()){
            dm.setTxId(TransactionInterceptor.getCurrTransactionId());
        }
        return super.create(dm);
    }

    @Override
    public SimpleAuditInfo update(SimpleAuditInfo dm) {
        if(null == dm.getTxId()){
            dm.setTxId(TransactionInterceptor.getCurrTransactionId());
        }
        return super.update(dm);
    }

    public int deleteOldAuditRecords(Date olderThan, UserContext userContext) {
        // Property-change rows are deleted first, selected through their parent's time, because
        // deleting the parents first would leave the subquery nothing to match. Both statements
        // share the :before parameter and compare strictly, so a record stamped exactly at
        // olderThan stays. The returned count covers only the audit records, not their property
        // rows.
        String deletePropInfos = "delete from PropertyChangedInfo p where p.parent.id in " +
                "( select a.id from "+getEntityName()+" a where a.time < :before)";
        Map<String, Object> params = new HashMap<String, Object>( 1 );
        params.put("before", olderThan);
        executeUpdate(deletePropInfos, params);
        String deleteSql = "delete from " + getEntityName() + " a where a.time < :before";
        return executeUpdate(deleteSql,  params);
    }
}
