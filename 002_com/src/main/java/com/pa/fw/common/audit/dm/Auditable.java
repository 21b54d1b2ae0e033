package com.pa.fw.common.audit.dm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a marker annotation which tell the audit system to write audit info
 * upon detecting this class during update\delete (Admin, Role etc..)
 * 
 */
@Inherited
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Auditable {

    /**
     * If set to true will not audit.
     */
    public boolean exclude() default false;

    /**
     * This is the resource bundle key that messageRenderer will use to render
     * audit messages.
     */
    public String messageRresourceBundleKey() default "audit_log_action_type_audit_message";

}
