package com.pa.fw.server.audit;

import com.pa.fw.common.audit.AuditInfoTopicType;
import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allows for annotation of methods that should be audited.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface AuditableAction {

	/**
	 * Returns the index of the collection argument, -1 by default.
	 * 
	 * @return the index of the collection argument
	 */
	int collectionArg() default -1;
	
	/**
	 * Returns the resource bundle key of the audit message.
	 * 
	 * @return the resource bundle key of the audit message
	 */
	String resourceBundleKey() default "";
	
	/**
	 * Returns the audit "format arguments" indicating argument offsets and
	 * prefixes for use formatting audit messages.
	 * 
	 * @return the audit "format arguments"
	 */
	AuditableArg[] args() default {};
	
	/**
	 * Returns the audit record "group", empty by default.
	 * 
	 * @return the audit record group
	 */
	String group() default "";
	
	/**
	 * Returns the action type regarding the audit action.
	 * 
	 * By default, it returns NOT_MAPPED.
	 * 
	 * @return the action type regarding the audit action
	 */
	CloudIntegrationAuditInfo.CloudAuditActionType action() default CloudIntegrationAuditInfo.CloudAuditActionType.NOT_MAPPED;
	
	/**
	 * Returns the audit information topic used to record the audit entry.
	 * 
	 * @return the audit information topic used to record the audit entry
	 */
	AuditInfoTopicType topic() default AuditInfoTopicType.ADMIN; 
	
}
