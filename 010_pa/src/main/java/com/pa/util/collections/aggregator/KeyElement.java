/*
 * Exposes the key a value carries.
 */
package com.pa.util.collections.aggregator;

public interface KeyElement<K> {
	K getKey();
}
