package com.pa.fw.common.cache;

import java.util.Enumeration;

/**
 * Interface for classes that can act as caches
 *
 */
public interface Cache<K, V> {
    /**
     * Returns the object for the specified key.
     *
     * @param key the key for the value.
     * @return the object. Returns <b>null</b> if not found.
     */
    V get(K key);

    /**
     * Puts the value into the cache.
     *
     * @param key   the key of the cache
     * @param value the value to be cached.
     */
    void put(K key, V value);

    /**
     * Indicates if the specified key is in the cache already.
     *
     * @param key the key to check
     * @return <b>true</b> if in the cache already, <b>false</b> if not.
     */
    boolean contains(K key);

    /**
     * Returns the count of elements in this cache currently.
     *
     * @return the element count
     */
    int size();

    /**
     * Flushes the cache.
     *
     */
    void flush();

    /**
     * Returns an enumeration of the keys.
     *
     * @return the keys.
     */
    Enumeration<K> getKeys();

    /**
     * Returns an enumeration of the values.
     *
     * @return the values.
     */
    Enumeration<V> getValues();

    /**
     * Removes the value for the specified key.
     *
     * @param key the key for the value
     * @return the removed value
     */
    V remove(K key);

}
