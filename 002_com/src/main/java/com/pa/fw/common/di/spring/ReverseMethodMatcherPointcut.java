/*
 * Pointcut that matches exactly the methods the wrapped matcher rejects, for example to advise
 * everything except a given set. It uses the inherited class filter.
 */
package com.pa.fw.common.di.spring;

import java.lang.reflect.Method;

import org.springframework.aop.MethodMatcher;
import org.springframework.aop.support.StaticMethodMatcherPointcut;

public class ReverseMethodMatcherPointcut extends
		StaticMethodMatcherPointcut {

	private final MethodMatcher original;

	@Override
	public boolean matches(Method method, Class targetClass) {
		return !original.matches(method, targetClass);
	}

	public ReverseMethodMatcherPointcut(MethodMatcher original) {
		this.original = original;
	}

}
