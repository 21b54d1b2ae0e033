package com.pa.fw.common.context;

/**
 * Provide the resources ({@link UserContext} instances) that can be thrown away.
 *
 */
public interface UserContextProvider {

	/**
	 * Inform about terminating end execution of user context.
	 * @param userContext
	 */
	void release(UserContext userContext);
	
	/**
	 * Return new, reset instance of user context.
	 * @return
	 */
	UserContext createNew();
	
}
