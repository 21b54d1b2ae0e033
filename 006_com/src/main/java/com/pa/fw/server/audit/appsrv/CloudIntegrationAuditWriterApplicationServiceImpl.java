package com.pa.fw.server.audit.appsrv;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.validation.annotations.DoNotValidate;
import com.pa.fw.server.audit.spring.aop.CloudAuditIntegrationAfterAdvice;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;
import com.pa.util.values.StringUtils;

import org.springframework.stereotype.Component;

/**
 * Registered as "auditWriterApplicationService"; any other AuditWriterApplicationService bean
 * under that name would clash.
 */
@Component("auditWriterApplicationService")
public class CloudIntegrationAuditWriterApplicationServiceImpl extends BaseApplicationService implements AuditWriterApplicationService {
	
	/**
	 * Implementation of {@link AuditWriterApplicationService} for the cloud integration infrastructure.
	 * 
	 * The audit records are not written directly; they are added to the pending audit records of
	 * {@link CloudAuditIntegrationAfterAdvice}. Every record requires a group and a mapped action.
	 */
    
    @Override
    public void writeAuditRecord(String group, CloudIntegrationAuditInfo.CloudAuditActionType action, String auditInfoTopic, String message, UserContext uc) {
    	
    	// Unlike the simple implementation, a missing group, or a null or NOT_MAPPED action,
    	// throws instead of warning. The short overloads below pass nulls, so they always throw.
    	if ((StringUtils.isEmpty(group)) || (null == action) || (action == CloudIntegrationAuditInfo.CloudAuditActionType.NOT_MAPPED)) {
            throw new UnsupportedOperationException("Cloud audit infrastructure requires action and group.");    		
    	}
    	
        CloudIntegrationAuditInfo auditInfo = new CloudIntegrationAuditInfo(message, TransactionInterceptor.getCurrTransactionId(), uc.getAdmin(), group, action);
        
        // Nothing is persisted here; the record is only queued for
        // CloudAuditIntegrationAfterAdvice. auditInfoTopic is ignored.
        CloudAuditIntegrationAfterAdvice.getPendingAuditRecords().add(auditInfo);
    }

    @Override
    public void writeAuditRecordAutonomous(String group, CloudIntegrationAuditInfo.CloudAuditActionType action, String auditInfoTopic, String message, Admin admin) {

    	if ((StringUtils.isEmpty(group)) || (null == action) || (action == CloudIntegrationAuditInfo.CloudAuditActionType.NOT_MAPPED)) {
            throw new UnsupportedOperationException("Cloud audit infrastructure requires action and group.");    		
    	}
    	
        CloudIntegrationAuditInfo auditInfo = null;
        
        // A null admin is recorded under the localized "audit_unknown_user" name rather than
        // rejected.
        if (admin == null) {
            String adminName = Localizer.getMessage("audit_unknown_user");
            auditInfo = new CloudIntegrationAuditInfo( message, TransactionInterceptor.getCurrTransactionId(), adminName, group, action);
        } else {
            auditInfo = new CloudIntegrationAuditInfo(message, TransactionInterceptor.getCurrTransactionId(), admin, group, action);
        }

        // This is the only difference from the non-autonomous path; the record is queued the same
        // way, flagged as autonomous.
        auditInfo.setAutonomous(true);
    	
        CloudAuditIntegrationAfterAdvice.getPendingAuditRecords().add(auditInfo);
    }    

    @Override
    public CloudIntegrationAuditInfo createAuditInfo(SimpleAuditInfo simpleAuditInfo, UserContext userContext) {
        // A plain SimpleAuditInfo fails here with ClassCastException. Group and action are not
        // checked on this path.
        CloudIntegrationAuditInfo cloudIntegrationAuditInfo = (CloudIntegrationAuditInfo)simpleAuditInfo;
        
        //This audit info was created manually, so it is added explicitly to the pending audit records
        CloudAuditIntegrationAfterAdvice.getPendingAuditRecords().add(cloudIntegrationAuditInfo);
        
        return cloudIntegrationAuditInfo;
    }        
    
    public SimpleAuditInfo createAuditInfoAutonomous(@DoNotValidate SimpleAuditInfo simpleAuditInfo) {
        CloudIntegrationAuditInfo cloudIntegrationAuditInfo = (CloudIntegrationAuditInfo)simpleAuditInfo;
        cloudIntegrationAuditInfo.setAutonomous(true);
        
        //This audit info was created manually, so it is added explicitly to the pending audit records
        //by putting in the pending audit records this audit record will be handled by the cloud audit handling.
        CloudAuditIntegrationAfterAdvice.getPendingAuditRecords().add(cloudIntegrationAuditInfo);
        
        return cloudIntegrationAuditInfo;
    }
    
    /**
     * Always throws UnsupportedOperationException, because group and action are null.
     */
    @Override
    public void writeAuditRecord(String message, UserContext uc) {
        writeAuditRecord(null, null, null, message, uc);
    }    
    
    public void writeAuditRecordAutonomous(String message, Admin userName) {
        writeAuditRecordAutonomous(null, null, null, message, userName);
    }

    @Override
    public void writeAuditRecord(String message, String auditInfoTopic, UserContext uc) {
        writeAuditRecord(null, null, auditInfoTopic, message, uc);
        
    }

    @Override
    public void writeAuditRecordAutonomous(String message, Admin userName, String auditInfoTopic) {
        writeAuditRecordAutonomous(null, null, auditInfoTopic, message, userName);
    }                        
}
