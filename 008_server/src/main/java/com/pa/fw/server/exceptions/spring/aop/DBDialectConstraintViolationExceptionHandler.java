package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;

import java.util.Map;

import org.hibernate.exception.ConstraintViolationException;

/**
 * A db dialect-specific cve handler.
 * 
 * The implementation must decide what to do depending on the constraint violation type and if it succeeded or not,
 * as in adding an INFO (or lower) level message to the user context.
 *  
 * The passed-in StringBuilder is used to build message bundle key in a piecemeal manner,
 * and will contain the piecemeal-generated key upon a single call to handle;
 * that means that a call to handle an error is stateful.
 */
public interface DBDialectConstraintViolationExceptionHandler {
	
	/** 
	 * Handle a constraint violation.
	 * @param cve the constraint violation
	 * @param constraintName name of constraint
	 * @param userContext user context peeled from or created for the current session and request
	 * @param messageParams map of message parameters to be used in the resource bundle message text construction, if needed
	 * @param sb error message key construction string builder to be used by calling class, for reference and its costly creation,
	 *  to stash in bits and pieces of the message key to be constructed; <b>MUST</b> be populated at return
	 * @param t the original throwable
	 * @throws Throwable can not handle; probaby a different exception - upon which the aop layer must bubble up this throwable
	 */
	public void handle(ConstraintViolationException cve, String constraintName, 
			UserContext userContext, Map<String, Object> messageParams, StringBuilder sb, Throwable t) throws Throwable;
	
	/**
	 * Obtain the constraint name from the given cve.
	 * @param cve the constraint violation exception
	 * @return the constraint name, in no particular format
	 */
	public String getConstraintName(ConstraintViolationException cve); 

}
