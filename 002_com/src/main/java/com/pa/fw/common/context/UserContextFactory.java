package com.pa.fw.common.context;

/**
 * Hands out user contexts. Contexts obtained here go back through release, whose effect depends on
 * the implementation and may be nothing.
 */
public interface UserContextFactory {

	void release(UserContext userContext);

	/**
	 * @see #getUserContext(Object)
	 * @return new user context.
	 */
	UserContext getUserContext();

	/**
	 * Return new user context instance. 
	 *  
	 * Hint can used to any operation if required.
	 * 
	 * @param hint
	 * @return
	 */
	UserContext getUserContext(Object hint);

}
