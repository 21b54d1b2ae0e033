/*
 * Presents two maps as one, where keys in the overriding map shadow those in a read-only defaults
 * map. Reads such as get, containsKey, size and values consult both maps, while put, putAll,
 * remove and clear act on the overriding map alone. setOverridingValuesMap must be called before
 * any other map method, since every method but entrySet dereferences that field.
 */
package com.pa.util.collections.map;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Map View of two maps - one called defaultsMap, and one called "overridingValuesMap" - that allows setting values only on the latter,
 * 
 * BUT shadows all the method calls to map one over the second
 * 
 *
 *
 */
public class ValuesOverridingMap<K,V> implements Map<K,V> {
	
	private final Map<K,V> defualtsMap;
	
	private Map<K,V> overridingValuesMap;
	

	public ValuesOverridingMap(Map<K,V> pDefaultsMap) {
		// The wrapper blocks writes through this class, yet later changes made to the passed map
		// still show through it.
		defualtsMap = Collections.unmodifiableMap(pDefaultsMap);
	}
	
	
	public void setOverridingValuesMap(Map<K, V> overridingValuesMap) {
		this.overridingValuesMap = overridingValuesMap;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public boolean isEmpty() {
		return defualtsMap.isEmpty() && overridingValuesMap.isEmpty();
	}

	
	/**
	 * {@inheritDoc}
	 */

	@Override
	public boolean containsKey(Object key) {
		return defualtsMap.containsKey(key) || overridingValuesMap.containsKey(key);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public boolean containsValue(Object value) {
		return values().contains(value);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public V get(Object key) {
		// containsKey decides, not a null check on the result, so an override mapped to null still
		// hides the default.
		if (overridingValuesMap.containsKey(key)){
			return overridingValuesMap.get(key);
		}
		return defualtsMap.get(key);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public V put(K key, V value) {
		return overridingValuesMap.put(key, value);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public V remove(Object key) {
		// Only overrides are removed, so a shadowed default reappears: with default a=1 and
		// override a=2, remove(a) returns 2 and get(a) then returns 1.
		return overridingValuesMap.remove(key);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void putAll(Map<? extends K, ? extends V> t) {
		overridingValuesMap.putAll(t);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		// Counts the union of keys, so defaults {a,b} and overrides {b,c} give 3.
		return keySet().size();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		overridingValuesMap.clear();
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<K> keySet() {
		Set<K> defaultKeySet = defualtsMap.keySet();
		Set<K> overridingSet = overridingValuesMap.keySet();
		Set<K> result = new HashSet<>(defaultKeySet);
		result.addAll(overridingSet);
		return result;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<V> values() {
		Collection<V> localValues = overridingValuesMap.values();
		// Values land in a set, so equal values count once; a default value is added only when its
		// key has no override.
		Collection<V> result = new HashSet<V>(localValues);
		for (Map.Entry<K, V> entry : defualtsMap.entrySet()) {
			if (!overridingValuesMap.containsKey(entry.getKey())) {
				result.add(entry.getValue());
			}
		}
		return result;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		throw new UnsupportedOperationException();
	}

	
	
	
	
	
	
	
	

}
