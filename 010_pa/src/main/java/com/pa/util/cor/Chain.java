package com.pa.util.cor;

/**
 * 
 * A "Chain of Responsibility" Link that is made of other links....
 * so actually is a "macro" link. That can set its internal link with responsibility chain
 * 
 * 
 */
public interface Chain extends ChainLink {
	
	/**
	 * 
	 * Adds a "Chain Link" to this chain - the link will be absorbed into this chain's
	 * responsibility chain
	 * 
	 * @param link link to absorb
	 */
	public void addLink(ChainLink link);
	
	/**
	 * 
	 * Add "Post Processor" to chain
	 * 
	 * Post processors are called after the chain is done handling,
	 * with the exception thrown while handling, if any.
	 * 
	 * @param proc post processor
	 */
	public void addPostProcessor(PostProcessor proc);

}
