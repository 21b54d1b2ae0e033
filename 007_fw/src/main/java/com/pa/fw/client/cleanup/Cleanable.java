package com.pa.fw.client.cleanup;

import java.util.Set;

/**
 * Interface representing a class which can be called to clean itself (only partly) after
 * each UI request.
 * This can take place either from the main CleanupsManager class at the end of after each UI request,
 * or from any other location the class would want to.
 * Ideally, implementation should aim it's data to be cleaned by registered annotations - and decide
 * also WHERE to hold the data going to be cleaned - which also may be sure to be cleanable from the 
 * desired location (request-scope for UI request data, or elsewhere to be cleaned manually).
 */
public interface Cleanable {
	
	/**
	 * 
	 * @param cleanableBBs
	 * 		Set of objects which will also be cleaned after this cleanup request is finished.
	 * 		(just a helper in case the implementor want to clean more then itself)
	 * @param canonicalPathsetValue
	 * 		The path which was set inside the runtime using the {@link ViewMapping} annotation.
	 */
	void clean(Set<Cleanable> cleanableBBs, String canonicalPathsetValue);
	
}
