/*
 * Declares the audit write operations, each in a read-write transaction that rolls back on any
 * Throwable. The autonomous variants take an Admin instead of a UserContext and run with
 * REQUIRES_NEW, so their work commits or rolls back apart from the caller's transaction. The short
 * overloads leave out group and action, and the implementations shown pass null for them.
 */
package com.pa.fw.server.audit.appsrv;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.validation.annotations.DoNotValidate;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The type-level read-only default never applies to any declared method, since each method
 * overrides it with readOnly=false.
 */
@Transactional(readOnly=true)
public interface AuditWriterApplicationService {

	public @Transactional(readOnly=false, rollbackFor={Throwable.class}) void writeAuditRecord(String group, CloudIntegrationAuditInfo.CloudAuditActionType action, String auditInfoTopic, String message, UserContext uc);
	
	public @Transactional(readOnly=false, rollbackFor={Throwable.class}) void writeAuditRecord(String message, UserContext uc);	

	public @Transactional(readOnly=false, rollbackFor={Throwable.class}) void writeAuditRecord(String message, String auditInfoTopic, UserContext uc);
	
    public @Transactional(readOnly=false, rollbackFor={Throwable.class}, propagation=Propagation.REQUIRES_NEW) void writeAuditRecordAutonomous(String group, CloudIntegrationAuditInfo.CloudAuditActionType action, String auditInfoTopic, String message, @DoNotValidate Admin userName);

    public @Transactional(readOnly=false, rollbackFor={Throwable.class}, propagation=Propagation.REQUIRES_NEW) void writeAuditRecordAutonomous(String message, @DoNotValidate Admin userName);
	
    public @Transactional(readOnly=false, rollbackFor={Throwable.class}, propagation=Propagation.REQUIRES_NEW) void writeAuditRecordAutonomous(String message, @DoNotValidate Admin userName, String auditInfoTopic);
	
	public @Transactional(readOnly=false, rollbackFor={Throwable.class}) SimpleAuditInfo createAuditInfo(@DoNotValidate SimpleAuditInfo simpleAuditInfo, UserContext uc);

	public @Transactional(readOnly=false, rollbackFor={Throwable.class}, propagation=Propagation.REQUIRES_NEW) SimpleAuditInfo createAuditInfoAutonomous(@DoNotValidate SimpleAuditInfo simpleAuditInfo);
}
