/*
 * Creates user contexts by reflectively instantiating a configurable class. It hands each new
 * context's messages the bean factory that the container passes in through setBeanFactory. Release
 * does nothing, so created contexts are not pooled or tracked here.
 */
package com.pa.fw.common.context.spring;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.context.UserContextProvider;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class SimpleUserContextProvider implements UserContextProvider,
		BeanFactoryAware {

	/**
	 * Defaults to UserContextImpl. Any class set here needs an accessible no-argument constructor,
	 * or createNew fails.
	 */
	private Class<? extends UserContext> userContextImplClass = UserContextImpl.class;

	private BeanFactory beanFactory;

	public void release(UserContext userContext) {
		// do nothing
	}

	public UserContext createNew() {
		try {
			UserContext userContext = userContextImplClass.newInstance();
			// beanFactory is still null if the container has not yet called setBeanFactory.
			userContext.getMessages().setMessagesRepository(beanFactory);
			return userContext;
		} catch (Exception e) {
			// Any exception from instantiating the class or from wiring its messages is reported
			// as an IllegalArgumentException naming the class.
			throw new IllegalArgumentException("Can't instantiate from "
					+ userContextImplClass);
		}
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

	public Class<? extends UserContext> getUserContextImplClass() {
		return userContextImplClass;
	}

	public void setUserContextImplClass(
			Class<? extends UserContext> userContextImplClass) {
		this.userContextImplClass = userContextImplClass;
	}

}
