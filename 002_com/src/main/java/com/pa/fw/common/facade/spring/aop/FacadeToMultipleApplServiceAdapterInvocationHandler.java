package com.pa.fw.common.facade.spring.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * InvocationHandler that contain a list of application service and<br> 
 * return a dynamic proxy that communicate with one of the instances. <br>
 * The first successful invocation return the result
 * 
 *
 */
public class FacadeToMultipleApplServiceAdapterInvocationHandler extends BaseFacadeAdapterInvocationHandler implements InvocationHandler {
	/**
	 * Application services that may implement that facade
	 */
	private final Object[] targetApplicationServices;
	
	public FacadeToMultipleApplServiceAdapterInvocationHandler(Object[] targetApplicationServices){
		this.targetApplicationServices = targetApplicationServices;
	}

	/**
	 * Services are tried in array order, and the first one with a matching public method handles
	 * the call. Only NoSuchMethodException moves on to the next service; any other failure
	 * propagates, an exception of the service method as it was thrown.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		
		Object[] targetApplicationServices = this.targetApplicationServices;
		int len = targetApplicationServices.length;
		
		//Check on all instances that may implement that facade
		for(int t=0; t<len; t++){
			Object currAppService = targetApplicationServices[t];
		try {	
				MethodInfo methodInfo = getMethodFromCache(method, currAppService);
				return methodInfo.invoke(args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} catch (NoSuchMethodException e) {
			if(logger.isDebugEnabled()){
				logger.debug("Look up for method /"+method+"/ on application service of type /"+currAppService+"/ failed");
			}
		}
	}
		// Reached when no service has the method or the array is empty.
		throw new RuntimeException("Failed to invoke method /" + method + "/"); 
}
}
