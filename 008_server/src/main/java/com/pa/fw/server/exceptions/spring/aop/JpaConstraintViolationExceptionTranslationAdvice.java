package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.i18n.Localizer;

import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;
import org.hibernate.exception.ConstraintViolationException;

/**
 * 
 * A database-specific exception translator.
 * 
 */
public class JpaConstraintViolationExceptionTranslationAdvice extends AbstractUserContextAdvice {

	private DBDialectConstraintViolationExceptionHandler cveHandler;
	
	public DBDialectConstraintViolationExceptionHandler getCveHandler() {
		return cveHandler;
	}

	public void setCveHandler(DBDialectConstraintViolationExceptionHandler cveHandler) {
		this.cveHandler = cveHandler;
	}

	/**
	 * Processes a database-specific nested <tt>ConstraintViolationException</tt> into the
	 * message context, and does not let the current crash.
	 * 
	 * @param invocation the MethodInvocation to be extracted for Entity class info
	 * @param t the Throwable that was thrown and must not bubble up.
	 * @return null, since this method does not need to return anything.
	 */
	protected Object doThrown(MethodInvocation invocation, Throwable t, UserContext userContext)	throws Throwable {
		// Only the causes of t are searched, not t itself. Without a cve, t is rethrown and
		// nothing below runs.
		ConstraintViolationException cve = extractTheConstraintViolationException(t);
		
		String constraintName = getConstraintName(cve);
		
		String entityName = resolveEntityName(invocation);
		
		Map<String, Object> messageParams = new HashMap<>();
		messageParams.put("entityName", entityName);
		messageParams.put("dbMessage", cve.getSQLException().getMessage());

		// The handler appends the rest of the message key to this prefix.
		StringBuilder sb = new StringBuilder("CONSTRAINT_VIOLATION_");

		logger.warn("An exception was thrown from the database - constraint violation; constraint name=" + constraintName);
		
		// The handler rethrows t for error codes it does not treat, and that propagates past this
		// advice.
		cveHandler.handle(cve, constraintName, userContext, messageParams, sb, t);
		
		//now, fail only slightly
		double rnd = Math.random();
		// The digits after "0." tag the log entry, e.g. 0.4821 gives ERROR-4821. Very small values
		// print as 1.0E-5 and give "0E-5".
		String rndStr = (rnd + "");
		rndStr = rndStr.substring(2);
		logger.error("[ERROR-" + rndStr + "] A constraint violation exception has occurred. ", t);
		//eat t
		return null;
	}
	
	/**
	 * Extracts the first cve found in the cause chain of the given throwable.
	 * @param t the throwable thrown from dao
	 * @return the first cve found among the causes of t.
	 * @throws Throwable t itself, if none of its causes is a cve. 
	 */
	private ConstraintViolationException extractTheConstraintViolationException(Throwable t) throws Throwable {
		for (Throwable e = t.getCause(); e != null; e = e.getCause()) {
			if (e instanceof ConstraintViolationException) {
				return (ConstraintViolationException)e;
			}
		}
		throw t; //no cve in the cause chain - rethrow
	}
	
	/**
	 * Resolves the name of the main (?) Entity class acted upon by the <tt>MethodInvocation</tt> passed in.
	 * @param invocation the MethodInvocation to be extracted for Entity class info.
	 * @return the name of the main (?) Entity class acted upon by the <tt>MethodInvocation</tt> passed in.
	 */
	private String resolveEntityName(MethodInvocation invocation) {
		Class<?> entityClass = resolveEntityClass(invocation);
		// With no entity class found, the "entityName" parameter is an empty string.
		String entityName = entityClass == null ? "" : Localizer.getEntityType(entityClass);
		return entityName;
	}
	
	/**
	 * Delegates the extraction of the constraint name to the db dialect-specific handler.
	 * @param cve
	 * @return the constraint name
	 */
	private String getConstraintName(ConstraintViolationException cve) {
		String constraintName = cveHandler.getConstraintName(cve);
		// A placeholder keeps the key lookups from working on null.
		if (constraintName == null) {
			return "DUMMY_VALUE_FOR_A_NULL_CONSTRAINT_NAME_ON_THE_CVE";
		}
		
		//always strip out what's before and up to the first period
		int idx = constraintName.indexOf('.'); 
		// Only the first period counts: "OWNER.UK_FOO" becomes "UK_FOO", and "A.B.C" becomes
		// "B.C".
		if (idx != -1) {
			constraintName = constraintName.substring(idx + 1);
		}
		return constraintName;
	}
		
	private Class<?> resolveEntityClass(MethodInvocation invocation) {
		Object[] invocationArgs = invocation.getArguments();
		Class<?> entityClass = null;
		// A lone argument is taken as the entity whatever its type. Otherwise the first BaseDM
		// argument wins, and none gives null.
		if (invocationArgs.length == 1) {
			entityClass = invocationArgs[0].getClass();
		} else {
			for (Object o : invocationArgs) {
				if (o instanceof BaseDM) {
					entityClass = o.getClass();
					break;
				}
			}
		}
		return entityClass;
	}
}
