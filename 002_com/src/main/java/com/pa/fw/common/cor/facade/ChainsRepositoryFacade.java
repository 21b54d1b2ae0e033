/*
 * Facade contract that runs the chain with the given name over a chain context on behalf of a user
 * context.
 */
package com.pa.fw.common.cor.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.util.cor.ChainContext;

@Facade
public interface ChainsRepositoryFacade {
	void processChain(String chainName, ChainContext context, UserContext userContext);
}
