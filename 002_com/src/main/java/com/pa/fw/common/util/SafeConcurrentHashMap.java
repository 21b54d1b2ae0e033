/*
 * Concurrent map whose getCreate returns the stored value, or creates and stores one from the
 * subclass's initialValue when the key has none.
 */
package com.pa.fw.common.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SafeConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    private static final long serialVersionUID = 2071921986987570400L;

    public SafeConcurrentHashMap(int size) {
        super(size);
    }

    public SafeConcurrentHashMap() {
        super();
    }

    public V getCreate(K key) {
        V value = super.get(key);
        // Hits are read without locking, and only misses take the lock.
        if (null != value)
            return value;
        else
            return create(key);
    }

    protected abstract V initialValue();

    private synchronized V create(K key) {
        // Reading again under the lock means two threads missing the same key store only one
        // value. The lock only orders getCreate callers, because plain put calls do not take it.
        V value = super.get(key);
        if (null == value) {
            value = this.initialValue();
            super.put(key, value);
        }
        return value;
    }
}
