package com.pa.fw.client.uidefaults;

import com.pa.util.collections.map.ValueTransformer;

/**
 * Transformer of the Application-Dependent Resource Path that leaves it unchanged.
 */
public class NoopResourceToURLTransformer implements ValueTransformer<String>{
	
	/**
	 * Returns the given resource path unchanged.
	 * 
	 * @param resourcePath is the input of the method.
	 * @return the same resource path.
	 */
	@Override
	public String transform(String resourcePath){
		// This is the identity transform: the resource path is used as the URL with no prefix
		// added.
		return resourcePath;
	}	

}
