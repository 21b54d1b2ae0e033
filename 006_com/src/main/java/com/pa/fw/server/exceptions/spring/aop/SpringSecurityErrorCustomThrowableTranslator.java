/*
 * Rethrows Spring Security's AccessDeniedException unchanged, matched by exact class name so
 * subclasses do not match, and reports every other throwable as not translated by returning false.
 */
package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;

import org.aopalliance.intercept.MethodInvocation;

public class SpringSecurityErrorCustomThrowableTranslator implements CustomThrowableTranslator {
	@Override
	public boolean translate(MethodInvocation invocation, Throwable t, UserContext userContext) throws Throwable {
		if (t.getClass().getName().equals("org.springframework.security.access.AccessDeniedException")){
			throw t;
		}
		return false;
	}

}
