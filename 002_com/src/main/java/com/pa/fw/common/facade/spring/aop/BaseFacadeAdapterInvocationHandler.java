package com.pa.fw.common.facade.spring.aop;

import com.pa.fw.common.cache.Cache;
import com.pa.fw.common.cache.LRUCache;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Resolves a called interface method to the public method with the same signature on a target
 * object, and caches the pairing.
 */
public abstract class BaseFacadeAdapterInvocationHandler {

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * LRU cache of methods 
	 */
	private Cache<Method, MethodInfo> methodsCache = new LRUCache<Method, MethodInfo>(20); 
	
	/**
	 * Lookups for locate the method that corresponds to the specified one on the target instance
	 * 
	 * @param method - The orginal method to lookup
	 * @param forTarget - Lookup on that instance
	 * @return The located method together with its target
	 * @throws NoSuchMethodException
	 */
	protected MethodInfo getMethodFromCache(Method method, Object forTarget) throws NoSuchMethodException{
		// The key is the requested method alone. A hit ignores forTarget and returns whatever
		// target was stored with the entry.
		MethodInfo methodInfo = methodsCache.get(method);
		if (methodInfo != null) {
			if(logger.isDebugEnabled()){
				logger.debug("Found method in cache "+method);		
			}
			return methodInfo;
		}

		String methodName = method.getName();
		Class<?>[] paramTypes = method.getParameterTypes();
		// Finds only public methods, inherited ones included, with exactly these parameter types.
		// On NoSuchMethodException nothing is cached.
		Method targetMethod = forTarget.getClass().getMethod(methodName, paramTypes);
		methodInfo = new MethodInfo();
		methodInfo.method = targetMethod;
		methodInfo.target = forTarget;
		
		if(logger.isDebugEnabled()){
			logger.debug("Adding method to cache"+targetMethod);		
		}
		
		//Keyed by the requested method rather than targetMethod, so later lookups hit
		methodsCache.put(method,methodInfo);
		
		return methodInfo;
	}
	
	protected static class MethodInfo{
		Method method;
		Object target;
		
		Object invoke(Object... args) throws Throwable{
			// Exceptions thrown by the target come back wrapped in InvocationTargetException, as
			// Method.invoke does.
			return method.invoke(target, args);
		}
	}
}
