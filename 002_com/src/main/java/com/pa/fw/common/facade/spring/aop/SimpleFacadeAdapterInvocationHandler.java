package com.pa.fw.common.facade.spring.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * InvocationHandler that forwards each call of a facade interface to the public method with the
 * same name and parameter types on one application service. The service need not implement the
 * facade interface.
 */
public class SimpleFacadeAdapterInvocationHandler extends BaseFacadeAdapterInvocationHandler implements InvocationHandler {

	/**
	 * Application service that implements the facade's methods
	 */
	private final Object target;

	public SimpleFacadeAdapterInvocationHandler(Object target) {
		this.target = target;
	}

	/**
	 * An exception thrown by the service method reaches the caller as it was thrown. A facade
	 * method the service lacks fails with UnsupportedOperationException.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		MethodInfo methodInfo;
		try {
			methodInfo = getMethodFromCache(method, target);
		} catch (NoSuchMethodException e) {
			throw new UnsupportedOperationException("Application service of type /" + target.getClass().getName()
					+ "/ has no method /" + method + "/");
		}
		try {
			return methodInfo.invoke(args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
