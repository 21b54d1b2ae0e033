/*
 * Before an intercepted call, puts the Spring bean factory that owns this advice into the messages
 * of the given user context as their repository. Spring hands the factory over through the
 * BeanFactoryAware callback, which stores it for doBefore to use.
 */
package com.pa.fw.server.facade.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * 
 * Sets the owning bean factory as the messages repository of the user context.
 * 
 */
public class SetMessagesRepositoryBeforeAdvice extends
		AbstractUserContextAdvice implements BeanFactoryAware {

	/**
	 * Owning bean factory, set by setBeanFactory; it stays null until Spring makes that callback.
	 */
	private BeanFactory messagesRepository;

	/**
	 * 
	 * @see com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice#doBefore(org.aopalliance.intercept.MethodInvocation,
	 *      com.pa.fw.common.context.UserContext)
	 */
	@Override
	protected void doBefore(MethodInvocation invocation, UserContext userContext)
			throws Throwable {

		// The guard skips building the log string when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("Seting message repository as " + messagesRepository);
		}

		userContext.getMessages().setMessagesRepository(messagesRepository);
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		messagesRepository = beanFactory;
	}
}
