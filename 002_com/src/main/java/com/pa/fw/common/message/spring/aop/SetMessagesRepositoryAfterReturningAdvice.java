package com.pa.fw.common.message.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Advice which, after the invocation returns, sets the owning {@link BeanFactory}
 * as the messages repository of the user context's messages.
 */
public class SetMessagesRepositoryAfterReturningAdvice extends AbstractUserContextAdvice implements BeanFactoryAware{

    /**
     * Holds the factory that created this bean. It stays null until Spring calls setBeanFactory.
     */
    private BeanFactory messagesRepository;
    
    /**
     * Runs only after the invocation returns normally. The return value is passed through
     * unchanged.
     */
    @Override
    protected Object doAfter(MethodInvocation invocation, UserContext userContext, Object returnValue) throws Throwable{
        // The bean factory is used as the messages repository
        userContext.getMessages().setMessagesRepository(messagesRepository);
        return returnValue;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException{
        messagesRepository = beanFactory;
    }

}
