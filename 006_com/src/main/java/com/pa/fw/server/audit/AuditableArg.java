package com.pa.fw.server.audit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an argument of an audited method that is used in the audit message.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface AuditableArg {
	
	/**
	 * Returns the index of the argument that is audited.
	 * 
	 * @return the index of the argument that is audited
	 */
	int argIndex();
	
	/**
	 * Returns the prefix used in the audit message.
	 * 
	 * @return the prefix used in the audit message
	 */
	String prefix();
	
	/**
	 * Returns the name of the properties to use from the indexed (0 based) argument.
	 * 
	 * @return the name of the properties to use from the indexed (0 based) argument
	 */
	String[] properties();
	
	/**
	 * Returns the name of the formatter to use if any.
	 * 
	 * @return the name of the formatter to use if any
	 */
	String formatName() default "auditLabel";
	
}
