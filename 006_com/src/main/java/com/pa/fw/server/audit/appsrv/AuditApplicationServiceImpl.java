/*
 * Stores and reads simple audit records, handing all storage to the AuditDao given through
 * setAuditDao, which must be set before any other call. Write methods build a SimpleAuditInfo from
 * the message, the current transaction id from TransactionInterceptor, the acting admin and a
 * topic. The short overloads pass null group, action and topic on to the five-argument forms.
 * Groups and actions are only logged as unsupported and never reach the record.
 * deleteOldAuditRecords rejects a cutoff that is not in the past before the DAO is reached.
 */
package com.pa.fw.server.audit.appsrv;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.validation.annotations.DoNotValidate;
import com.pa.fw.server.audit.dao.AuditDao;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;
import com.pa.util.values.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AuditApplicationServiceImpl extends BaseApplicationService implements AuditApplicationService, AuditWriterApplicationService {
    private AuditDao auditDao;

    public void setAuditDao(AuditDao auditDao) {
        this.auditDao = auditDao;
    }
    
    public SimpleAuditInfo getAuditRecord(Serializable id, UserContext uc) {
        return auditDao.findByPK(id);
    }

    public void writeAuditRecord(String group, CloudIntegrationAuditInfo.CloudAuditActionType action, String auditInfoTopic, String message, UserContext uc) {

        // currently simple audit doesn't support group or action
        if ((StringUtils.hasValue(group)) || (null != action && CloudIntegrationAuditInfo.CloudAuditActionType.NOT_MAPPED != action)) {
            logger.warn("This Audit application service implementation doesn't support 'groups' or 'actions'");            
        }

        SimpleAuditInfo auditInfo = null;

        // uc must not be null, since its admin is read here. The transaction id links the record
        // to whatever transaction the interceptor reports as current.
        auditInfo = new SimpleAuditInfo(message, TransactionInterceptor.getCurrTransactionId(), uc.getAdmin(), auditInfoTopic);
        
        auditDao.create(auditInfo);
    }

    public void writeAuditRecordAutonomous(String group, CloudIntegrationAuditInfo.CloudAuditActionType action, String auditInfoTopic, String message, Admin admin) {

        // currently simple audit doesn't support group or action
        if ((StringUtils.hasValue(group)) || (null != action && CloudIntegrationAuditInfo.CloudAuditActionType.NOT_MAPPED != action)) {
            logger.warn("This Audit application service implementation doesn't support 'groups' or 'actions'");            
        }

        SimpleAuditInfo auditInfo = null;

        // With no admin, the localized audit_unknown_user message is stored as the user name
        // through the String-taking constructor.
        if (admin == null) {
            String adminName = Localizer.getMessage("audit_unknown_user");
            auditInfo = new SimpleAuditInfo(message, TransactionInterceptor.getCurrTransactionId(), adminName, auditInfoTopic);
        } else {
            auditInfo = new SimpleAuditInfo(message, TransactionInterceptor.getCurrTransactionId(), admin, auditInfoTopic);
        }    
        
        auditDao.create(auditInfo);

    }    

    public List<SimpleAuditInfo> findAllRecords(OrderByClause orderByClause, long firstResult, int maxResults, UserContext uc) {
        return auditDao.findAll(orderByClause, firstResult, maxResults);
    }

    public long countRecords(UserContext uc) {
        long l = auditDao.getCount();
        return l;
    }

    /**
     * Returns the same DAO count as the UserContext overload, for callers that have no context.
     */
    public long countRecords() {
        long l = auditDao.getCount();
        return l;
    }
    
    /**
     * Persists through the DAO's update method and returns its result, rather than using create as
     * the write methods do.
     */
    public SimpleAuditInfo createAuditInfo(@DoNotValidate SimpleAuditInfo simpleAuditInfo, UserContext userContext) {
        return auditDao.update(simpleAuditInfo);
    }    
        
    public SimpleAuditInfo createAuditInfoAutonomous(@DoNotValidate SimpleAuditInfo simpleAuditInfo) {
        return auditDao.update(simpleAuditInfo);
    }

    public List<Map<String, Object>> findAllAuditRecords(long first, int count, String perspectiveName, UserContext uc) {
        return auditDao.findAllAuditRecords(first, count, perspectiveName);
    }

    public List<Map<String, Object>> findMatches(SimpleAuditInfo example, OrderByClause orderByClause, long first, int count, String perspectiveName, UserContext uc){
        return auditDao.findAllAuditRecordsByExample(example, orderByClause, first, count, perspectiveName);
    }

    public Long countMatches(SimpleAuditInfo example, UserContext uc){
        return auditDao.getCountByExample(example);
    }
    
    public int deleteOldAuditRecords(Date olderThan, UserContext userContext) {
        Date now = new Date();
        
        //Safeguard.
        //Make sure we only delete audit records older than now.
        if(now.compareTo(olderThan) <= 0){
            userContext.addMessage("error_audit_cleanup_date_must_be_in_the_past", SeverityType.ERROR);
            return 0;
        }
        
        int numOfDeletedRecords = auditDao.deleteOldAuditRecords(olderThan, userContext);
        
        return numOfDeletedRecords;
    }    
   
    /**
     * Because these overloads pass null group and action, the unsupported-feature warning never
     * fires through them.
     */
    public void writeAuditRecord(String message, UserContext uc) {
        writeAuditRecord(null, null, null, message, uc);
    }    
    
    public void writeAuditRecord(String message, String auditInfoTopic, UserContext uc) {
        writeAuditRecord(null, null, auditInfoTopic, message, uc);
    }
    
    /**
     * The autonomous overloads pass a possibly null admin straight through, where null becomes the
     * unknown-user name.
     */
    public void writeAuditRecordAutonomous(String message, Admin userName) {
        writeAuditRecordAutonomous(null, null, null, message, userName);
    }

    public void writeAuditRecordAutonomous(String message, Admin userName, String auditInfoTopic) {
        writeAuditRecordAutonomous(null, null, auditInfoTopic, message, userName);
    }                  
}
