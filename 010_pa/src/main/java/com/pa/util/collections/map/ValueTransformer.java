package com.pa.util.collections.map;

/**
 * Abstracts a mechanism for transforming map values (for example, taking data from a repository and expanding placeholders while populating a map...)
 * 
 * 
 * 
 */
public interface ValueTransformer<V> {
	/**
	 * @param value input value
	 * @return transformed value.
	 */
	V transform(V value);

}
