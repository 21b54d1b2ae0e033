/*
 * Keeps key-value pairs in an access-ordered LinkedHashMap that drops its least recently used
 * entry once a put takes it past maxSize, guarding every map access with a FastRWLockOnlyCPU
 * read-write lock. Lookups that reorder the map take the write lock, while contains and size take
 * the read lock; getKeys and getValues walk a copy taken under the read lock, so later changes do
 * not show in an enumeration already returned.
 */
package com.pa.fw.common.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least recently used cache
 *
 */
public class FastLRUCache<K, V> implements Cache<K, V> {

    /**
     * Sentinel for maxSize that turns eviction off and gives the map a starting capacity of 50.
     */
    public static final int UNLIMITED = -1;

    private final int maxSize;

    private Map<K, V> theCache;
    
    private final FastRWLockOnlyCPU lock = new FastRWLockOnlyCPU();

    /**
     * Constructs with a maximum size before expiration occurs.
     *
     * @param maxSize the maximum size before expiration occurs
     */
    public FastLRUCache(int maxSize) {
        // A maxSize of 0 leaves the map empty after each put, since the new entry is also the
        // eldest; a negative value other than UNLIMITED makes the LinkedHashMap constructor throw.
        this.maxSize = maxSize;
        this.createCache();
    }

    public FastLRUCache() {
        this.maxSize = FastLRUCache.UNLIMITED;
        this.createCache();
    }

    @Override
    public V get(K key) {
        try {
        	// The write lock is needed even for a lookup, because in access order get moves the
        	// entry to the most recently used end and so changes the map's links.
        	lock.writeLock().lock();
        	Object result = this.theCache.get(key);
        	return (V) result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void put(K key, V value) {
        try {
        	lock.writeLock().lock();
        	this.theCache.put(key, value);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public boolean contains(K key) {
        try {
        	lock.readLock().lock();
        	boolean result = this.theCache.containsKey(key);
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public int size() {
        try {
        	lock.readLock().lock();
        	int result = this.theCache.size();
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void flush() {
        try {
        	lock.writeLock().lock();
			this.theCache.clear();
		} finally {
			lock.writeLock().unlock();
		}
    }

    private void createCache() {
        int creationSize = this.maxSize;

        // if unlimited, give a default size
        if (creationSize == FastLRUCache.UNLIMITED) {
            creationSize = 50;
        }

        // The true third argument orders entries by access rather than insertion; with maxSize 2,
        // putting a and b, reading a, then putting c leaves a and c, and b is evicted.
        this.theCache = new LinkedHashMap<K, V>(creationSize, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                if (FastLRUCache.this.maxSize == FastLRUCache.UNLIMITED) {
                    return false;
                } else {
                    // LinkedHashMap calls this after each insertion, and returning true drops
                    // exactly one eldest entry.
                    return super.size() > FastLRUCache.this.maxSize; 
                }
            }
        };
    }

    private <T> List<T> snapshot(Collection<T> items) {
        lock.readLock().lock();
        try {
            return new ArrayList<T>(items);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Enumeration<K> getKeys() {

        return new Enumeration<K>() {

            // The copy is taken once when getKeys is called, not on each nextElement.
            final Iterator<K> iterator = FastLRUCache.this.snapshot(FastLRUCache.this.theCache.keySet()).iterator();

            @Override
            public boolean hasMoreElements() {
                return this.iterator.hasNext();
            }

            @Override
            public K nextElement() {
                return this.iterator.next();
            }
        };
    }

    @Override
    public V remove(K key) {
        try {
        	lock.writeLock().lock();
        	V result = this.theCache.remove(key);
            return result;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public Enumeration<V> getValues() {
        return new Enumeration<V>() {

            final Iterator<V> iterator = FastLRUCache.this.snapshot(FastLRUCache.this.theCache.values()).iterator();

            @Override
            public boolean hasMoreElements() {
                return this.iterator.hasNext();
            }

            @Override
            public V nextElement() {
                return this.iterator.next();
            }
        };
    }
}
