package com.pa.fw.common.context.spring.aop;

import com.pa.fw.common.context.UserContext;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Template interceptor for methods whose last argument is a UserContext; subclasses override the
 * do* hooks and get that context in each of them.
 */
public class AbstractUserContextAdvice implements MethodInterceptor {

	protected Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Override this method to customize (e.g. execute something before invoking
	 * the method). By default does nothing.
	 * 
	 * @param mi
	 * @param userContext
	 * @throws Throwable
	 */
	protected void doBefore(MethodInvocation mi, UserContext userContext)
			throws Throwable {

	}

	/**
	 * Override this method to customize (e.g. execute something after invoking
	 * the method). By default does nothing.
	 * 
	 * @param mi
	 * @param userContext
	 * @throws Throwable
	 */
	protected Object doAfter(MethodInvocation mi, UserContext userContext,
			Object returnValue) throws Throwable {
		return returnValue;
	}

	/**
	 * Override this method to customize (e.g. customize exception passed to
	 * caller or return a different value). By default rethrows the exception.
	 * 
	 * @param mi
	 * @param userContext
	 * @throws Throwable
	 */
	protected Object doThrown(MethodInvocation mi, Throwable throwable,
			UserContext userContext) throws Throwable {
		throw throwable;
	}

	/**
	 * Override this method to customize (e.g. customize exception logging). By
	 * default does NOT swallow the throwable, rather that rethrows it. If
	 * overriding swallowing must be performed explicitly!
	 * 
	 * @param mi
	 * @param userContext
	 * @throws Throwable
	 */
	protected Object doFinally(MethodInvocation mi, UserContext userContext,
			Object returnValue, Throwable throwable) throws Throwable {
		if (throwable == null) {
			return returnValue;
		} else {
			throw throwable;
		}

	}

	public Object invoke(MethodInvocation mi) throws Throwable {
		// With no arguments this throws ArrayIndexOutOfBoundsException, and with another last
		// argument type ClassCastException, both before any hook runs.
		// MethodsWithUserContextArgumentPointcut only selects methods that fit.
		Object[] methodArguments = mi.getArguments();
		// assumes that the last argument is the user context
		UserContext userContext = (UserContext) methodArguments[methodArguments.length - 1];
		Object returnValue = null;
		Throwable throwable = null;
		try {
			doBefore(mi, userContext);
			returnValue = mi.proceed();
			returnValue = doAfter(mi, userContext, returnValue);
		} catch (Throwable t) {
			// A failure in doBefore, proceed or doAfter goes to doThrown. A value it returns
			// replaces the result, and what it throws is kept for doFinally.
			try {
				returnValue = doThrown(mi, t, userContext);
			} catch (Throwable t2) {
				throwable = t2;
			} 

		} finally {
			// Runs on every path and decides the outcome. By default it returns returnValue or
			// rethrows the throwable kept from doThrown.
			returnValue = doFinally(mi, userContext, returnValue, throwable);

		}
		return returnValue;
	}
}
