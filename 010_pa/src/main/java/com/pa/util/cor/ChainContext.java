package com.pa.util.cor;

import java.util.HashMap;

/**
 * 
 * Context defined when running a "Chain of Responsibility"
 * 
 * 
 */
public class ChainContext extends HashMap<String, Object> {
	

	/**
	 * Links of one handle call share this instance and must agree on key names, such as
	 * DispatchTaskChainLink.CALLABLE_ATTR_NAME.
	 */
	private static final long serialVersionUID = -6602122681570043231L;

}
