/*
 * Spring factory bean that builds a JDK dynamic proxy of one facade interface, with its calls
 * handled by a SimpleFacadeAdapterInvocationHandler built around a single target object. Both the
 * target and the interface must be set before createInstance runs.
 */
package com.pa.fw.common.facade.spring.aop;

import com.pa.fw.common.facade.annotations.Facade;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * BeanFactory bean that provides a proxy of a specified<BR>
 * remote facade that routes its calls to an Application Service<BR>
 * that implements it.
 * 
 */
public class SimpleFacadeToApplServiceAdapterFactoryBean extends AbstractFactoryBean{
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Application service that implements the facade
	 */
	private Object target;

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


	public Object getTarget() {
		return target;
	}

	
	public void setTarget(Object target) {
		this.target = target;
	}

	
	/**
	 * @see org.springframework.beans.factory.config.AbstractFactoryBean#createInstance()
	 */
	@Override
	protected Object createInstance() throws Exception {
		// These checks run only with assertions enabled, and isAnnotationPresent does not see a
		// Facade annotation on a superinterface, because Inherited applies to classes only.
		assert target != null : "target cannot be null";
		assert facadeInterface != null : "facade itnerface cannot be null";
		assert facadeInterface.isAnnotationPresent(Facade.class) : "The interface " + facadeInterface.getName() + " is not annotated with " + Facade.class.getName();
		
		InvocationHandler invocationHandler = new SimpleFacadeAdapterInvocationHandler(target);
		// The proxy implements only the facade interface, so callers see none of the target's
		// other methods.
		Object theProxy = Proxy.newProxyInstance(facadeInterface.getClassLoader(),new Class[]{facadeInterface},invocationHandler);
		
		if(logger.isDebugEnabled()){
			logger.debug("Create proxy "+theProxy.getClass().getName()+" implements "+facadeInterface.getName());
		}
		
		return theProxy;
	}
	/**
	 * @see org.springframework.beans.factory.config.AbstractFactoryBean#getObjectType()
	 */
	@Override
	public Class<?> getObjectType() {
		// This is null until setFacadeInterface is called.
		return facadeInterface;
	}
}
