package com.pa.util.cor;

/**
 * 
 * Co of R - Post Processor
 * a "Chain Link" This method is explicitly invoked after Chain is done processing
 * 
 * 
 */
public interface PostProcessor {
	/**
	 * Post processing
	 * 
	 * @param context context
	 * @param e exception if any.
	 * 
	 */
	public void postProcesses(ChainContext context, Exception e);
		


}
