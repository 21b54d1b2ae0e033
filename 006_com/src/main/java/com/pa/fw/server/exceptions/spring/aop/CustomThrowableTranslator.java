package com.pa.fw.server.exceptions.spring.aop;

import com.pa.fw.common.context.UserContext;

import org.aopalliance.intercept.MethodInvocation;

/**
 *<b>Functionality:</b> <br/>
 *
 * Responsible for translating Throwables to some higher level.<br/>
 * If the translation was done, and no further action should be applied
 * then it should return true.<br/>
 * If you want to rethrow the translated throwable - throw it.<br/>
 */
public interface CustomThrowableTranslator {
	/**
	 * @param invocation The origin invocation that threw the throwable
	 * @param userContext The userContext caused the exception
	 * @param t The throwable that was thrown.
	 * @return true the translation was handled by the translator, and no further action should be taken.<br/>
	 * 			false the translator didn't translate the throwable.<br/>
	 * @throws Throwable If you want the final throwable to be the output of the translator.
	 */
	boolean translate(MethodInvocation invocation, Throwable t, UserContext userContext) throws Throwable;
}
