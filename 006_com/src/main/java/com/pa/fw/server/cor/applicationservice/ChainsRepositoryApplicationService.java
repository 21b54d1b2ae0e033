package com.pa.fw.server.cor.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.util.cor.ChainContext;

import org.springframework.transaction.annotation.Transactional;

/**
 * processChain runs in a writable transaction that rolls back on any Throwable escaping it.
 */
public interface ChainsRepositoryApplicationService {

	/**
	 * Processes the named chain.
	 * Loads it by bean id, passes the provided chain context to it.
	 * 
	 * @param chainBeanId The name of the chain to process.
	 * 
	 * @param context The context to be passed to the chain.
	 * 
	 * @param userContext The user context, put into the chain context before the chain runs
	 */
	@Transactional(readOnly=false, rollbackFor = Throwable.class)
	public void processChain(String chainBeanId, ChainContext context, UserContext userContext);
	
}
