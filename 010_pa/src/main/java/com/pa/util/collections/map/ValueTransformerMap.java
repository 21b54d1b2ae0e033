/*
 * Wraps a map so that single-value reads and entry iteration return the transformer's output
 * instead of the stored value. Keys, size and containsKey come straight from the wrapped map. The
 * view keeps no state besides the two references, so each read runs the transformer again and
 * changes to the wrapped map appear on the next read.
 */
package com.pa.util.collections.map;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Read-only map view of another map whose values are passed through a ValueTransformer when read.
 * Later changes to the underlying map show through.
 */
public class ValueTransformerMap<V> extends AbstractMap<String, V> {

	private final Map<String, V> map;
	private final ValueTransformer<V> transformer;

	public ValueTransformerMap(Map<String, V> map, ValueTransformer<V> transformer) {
		this.map = map;
		this.transformer = transformer;
	}

	@Override
	public V get(Object key) {
		V value = map.get(key);
		// A stored null and a missing key both return null without calling the transformer; use
		// containsKey to tell them apart.
		return value == null ? null : transformer.transform(value);
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Set<Map.Entry<String, V>> entrySet() {
		// Each call returns a new set backed by a fresh iterator over the wrapped map.
		return new AbstractSet<Map.Entry<String, V>>() {
			@Override
			public Iterator<Map.Entry<String, V>> iterator() {
				final Iterator<Map.Entry<String, V>> entries = map.entrySet().iterator();
				return new Iterator<Map.Entry<String, V>>() {
					@Override
					public boolean hasNext() {
						return entries.hasNext();
					}

					@Override
					public Map.Entry<String, V> next() {
						Map.Entry<String, V> entry = entries.next();
						V value = entry.getValue();
						// The immutable entry rejects setValue, and the iterator does not override
						// remove, so neither can change the wrapped map.
						return new SimpleImmutableEntry<String, V>(entry.getKey(),
								value == null ? null : transformer.transform(value));
					}
				};
			}

			@Override
			public int size() {
				return map.size();
			}
		};
	}
}
