/*
 * Spring factory bean that builds a JDK dynamic proxy of one facade interface and routes each call
 * to the first of several service objects having a public method with the same name and parameter
 * types. Both properties must be set before Spring calls createInstance, which hands the services
 * to the invocation handler.
 */
package com.pa.fw.common.facade.spring.aop;

import com.pa.fw.common.facade.annotations.Facade;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * BeanFactory bean can provide proxies that routes calls to <BR>
 * one of multiple application services that are known to implement<BR>
 * the facade interface
 * 
 */
@SuppressWarnings("unchecked")
public class FacadeToMultipleApplServiceAdapterFactoryBean extends AbstractFactoryBean {
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Application services that may implement the facade
	 */
	private Object[] targetApplicationServices;

	/**
	 * Interface to wrap
	 */
	private Class<?> facadeInterface;

	public Class<?> getFacadeInterface() {
		return facadeInterface;
	}

	public void setFacadeInterface(Class<?> facadeInterface) {
		this.facadeInterface = facadeInterface;
	}

	/**
	 * @return the targetApplicationServices
	 */
	public Object[] getTargetApplicationServices() {
		return targetApplicationServices;
	}

	/**
	 * @param targetApplicationServices the targetApplicationServices to set
	 */
	public void setTargetApplicationServices(Object[] targetApplicationServices) {
		this.targetApplicationServices = targetApplicationServices;
	}

	@Override
	protected Object createInstance() throws Exception {
		// These checks run only when the JVM has assertions enabled; without them a null array
		// fails on the proxy's first call, and an empty one makes every call end in a
		// RuntimeException.
		assert this.targetApplicationServices != null : "'targetApplicationServices' cannot be null";
		assert this.targetApplicationServices.length > 0 : "'targetApplicationServices' cannot be empty";
		assert this.facadeInterface != null : "'facadeInterfaces' cannot be null";
		assert facadeInterface.isAnnotationPresent(Facade.class) : "The interface " + facadeInterface.getName() + " is not annotated with "
				+ Facade.class.getName();

		InvocationHandler invocationHandler = new FacadeToMultipleApplServiceAdapterInvocationHandler(targetApplicationServices);
		// The proxy implements only the facade interface, so callers reach no other methods of the
		// services.
		Object theProxy = Proxy.newProxyInstance(facadeInterface.getClassLoader(), new Class[] { facadeInterface }, invocationHandler);
		if(logger.isDebugEnabled()){
			logger.debug("Create proxy for multiple" + theProxy.getClass().getName() + " implements " + facadeInterface.getName());
		}
		return theProxy;
	}

	@Override
	public Class<?> getObjectType() {
		// This is null until setFacadeInterface is called, so Spring cannot know the produced type
		// before then.
		return facadeInterface;
	}
}
