/*
 * Runs a chain bean looked up by id after putting the caller's user context into the chain
 * context, and reports failures as error messages on that user context. Load failures and chain
 * breaks end the call normally. Any other failure is rethrown unchecked, so it reaches the
 * transactional boundary declared on the interface.
 */
package com.pa.fw.server.cor.applicationservice.spring;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.cor.applicationservice.ChainsRepositoryApplicationService;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.util.cor.BreakChainException;
import com.pa.util.cor.Chain;
import com.pa.util.cor.ChainContext;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class ChainsRepositoryApplicationServiceImpl extends BaseApplicationService implements ChainsRepositoryApplicationService, BeanFactoryAware {

	private BeanFactory beanFactory;
	/**
	 * Key under which the chain context receives the user context.
	 */
	private String userContextAttributeName = "USER_CONTEXT";
	public String getUserContextAttributeName() {
		return userContextAttributeName;
	}
	public void setUserContextAttributeName(String userContextAttributeName) {
		this.userContextAttributeName = userContextAttributeName;
	}

	@Override
	public void processChain(String chainBeanId, ChainContext context, UserContext userContext) {
		Chain c = null;
		try
		{
			// Done before the lookup, so the user context is already in place even when loading
			// fails.
			context.put(userContextAttributeName, userContext);
			
			c = beanFactory.getBean(chainBeanId, Chain.class);
			c.handle(context);
		}catch(Exception e)
		{
			// A BeansException before the chain is loaded is a load failure; once the chain is
			// loaded, any exception is an execution failure.
			if(c == null && e instanceof BeansException)
			{
				userContext.addMessage("CANT_LOAD_CHAIN", SeverityType.ERROR, new String[] {chainBeanId});
				String msg = String.format("Failed to load chain /%s/, reason: /%s/.", chainBeanId, e.getMessage());
				logger.warn(msg, e);
				return;
			}
			userContext.addMessage("CHAIN_EXECUTION_FAILED", SeverityType.ERROR, new String[] {chainBeanId});
			String msg = String.format("Failed to execute chain /%s/, reason: /%s/.", chainBeanId, e.getMessage());
			logger.warn(msg, e);
			// A break is recorded and logged but not rethrown, so no exception reaches the
			// transaction boundary.
			if(e instanceof BreakChainException)
			{
				return;
			}
			if(e instanceof RuntimeException)
			{
				// Runtime exceptions are rethrown as they are; checked ones are wrapped below with
				// the formatted message.
				throw (RuntimeException) e;
			}
			throw new RuntimeException(msg, e);
		}
	}
	
	
	/**
	 * Spring calls this as the BeanFactoryAware callback; processChain cannot look up chains until
	 * it has run.
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

}
