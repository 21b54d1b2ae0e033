package com.pa.util.cor;

/**
 * 
 * Abstracts a "Chain Of Responsibility" Link
 * 
 * 
 */
public interface ChainLink {
	
	/**
	 * 
	 * Handles a "Chain Context", Changes it according to link responsibility.
	 * If link can't handle a context, will throw a runtime exception
	 * 
	 * @param context context
	 * 
	 * @throws BreakChainException thrown when you deem it necessary to stop "executing"
	 * the chain, but you do not want to signal an error
	 * 
	 */
	void handle(ChainContext context) throws Exception;

}
