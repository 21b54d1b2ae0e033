package com.pa.fw.server.audit;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;

import org.apache.log4j.Logger;

/**
 * Utility methods for writing audit records.
 * 
 */
public final class AuditMessageUtil {

	private static final Logger logger = Logger.getLogger(AuditMessageUtil.class);
	
	/**
	 * The {@code AuditWriterApplicationService} used for audit writes.
	 */
	private static AuditWriterApplicationService auditService;
	
	
	/**
	 * Writes the audit record. 
	 * 
	 * @param group the audit record group
	 * @param action the action
	 * @param auditInfoTopic the audit information topic
	 * @param message the audit message
	 * @param userContext the {@link UserContext}
	 */
	public static void writeAuditRecord(
			final String group,
			final CloudIntegrationAuditInfo.CloudAuditActionType action, 
			final String auditInfoTopic,
			final String message,
			final UserContext userContext) {
		
		final AuditWriterApplicationService auditWriterApplicationService = getAuditService();
		
		// A missing audit bean is logged, not thrown. The caller's action goes on without an audit
		// record.
		if (null == auditWriterApplicationService) {
			logger.error("Failed to write audit record, instance named 'auditWriterApplicationService' couldn't be obtaind");
			return;
		}
		auditWriterApplicationService.writeAuditRecord(group, action, auditInfoTopic, message, userContext);
		
	}
	
	/**
	 * Write an audit record in <span style="color: Red;">AUTONOMOUS</span> transaction.
	 * <p>
	 * 
	 * @param group the audit record group
	 * @param action the action
	 * @param auditInfoTopic the audit information topic
	 * @param message the audit message
	 * @param admin admin
	 */
	public static void writeAuditRecordAutonomous(
			final String group,
			final CloudIntegrationAuditInfo.CloudAuditActionType action, 
			final String auditInfoTopic,
			final String message,
			final Admin admin) {
		
		// Same lookup and fallback as the non-autonomous variant. Only the write call and its
		// Admin argument differ.
		final AuditWriterApplicationService auditWriterApplicationService = getAuditService();
		
		if (null == auditWriterApplicationService) {
			logger.error("Failed to write audit record, instance named 'auditWriterApplicationService' couldn't be obtaind");
			return;
		}
		
		auditWriterApplicationService.writeAuditRecordAutonomous(group, action, auditInfoTopic, message, admin);
		
	}
	
	/**
	 * Lazily looks up the audit writer bean.
	 * 
	 * @return the {@code AuditWriterApplicationService}
	 */
	private static AuditWriterApplicationService getAuditService() {
		// Only a found bean is kept in the static field. A null result is not cached, so a later
		// call tries the lookup again.
		if (null == auditService) {
			// The bean is looked up by name and type from the exported bean factory. The first
			// non-null result serves every later call.
			auditService = BeanFactoryExporter.getBean("auditWriterApplicationService",
					AuditWriterApplicationService.class);
		}
		return auditService;
	}
	
}
