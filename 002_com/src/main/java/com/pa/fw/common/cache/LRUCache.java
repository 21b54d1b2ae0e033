/*
 * Holds entries in an access-ordered LinkedHashMap that evicts the least recently used entry after
 * a put exceeds maxSize, with a ReentrantReadWriteLock around each access. get, put, remove and
 * flush hold the write lock; contains and size share the read lock. getKeys and getValues iterate
 * over an ArrayList copied under the read lock, so they are unaffected by later changes and cannot
 * race with a writer during the copy.
 */
package com.pa.fw.common.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A least recently used cache
 *
 * @deprecated Use the FastLRUCache class instead.
 */
@Deprecated
public class LRUCache<K, V> implements Cache<K, V> {

    /**
     * The value -1 disables eviction in removeEldestEntry and gives the map an initial capacity of
     * 50.
     */
    public static final int UNLIMITED = -1;

    private final int maxSize;

    private Map<K, V> theCache;

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Constructs with a maximum size before expiration occurs.
     *
     * @param maxSize the maximum size before expiration occurs
     */
    public LRUCache(int maxSize) {
        this.maxSize = maxSize;
        this.createCache();
    }

    public LRUCache() {
        this.maxSize = LRUCache.UNLIMITED;
        this.createCache();
    }

    @Override
    public V get(K key) {
        try {
            // A lookup counts as an access and relinks the entry to the newest end, so a shared
            // read lock would let two threads change the links at once.
            this.lock.writeLock().lock();
            Object result = this.theCache.get(key);
            return (V) result;
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public void put(K key, V value) {
        try {
            this.lock.writeLock().lock();
            this.theCache.put(key, value);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public boolean contains(K key) {

        try {
            this.lock.readLock().lock();
            boolean result = this.theCache.containsKey(key);
            return result;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public int size() {
        try {
            this.lock.readLock().lock();
            int result = this.theCache.size();
            return result;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public void flush() {
        try {
            this.lock.writeLock().lock();
            this.theCache.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void createCache() {
        int creationSize = this.maxSize;

        // if unlimited, give a default size
        if (creationSize == LRUCache.UNLIMITED) {
            creationSize = 50;
        }

        // Capacity comes from maxSize, load factor is 0.75, and true selects access order; with
        // maxSize 3, putting a, b and c, reading a, then putting d evicts b.
        this.theCache = new LinkedHashMap<K, V>(creationSize, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                if (LRUCache.this.maxSize == LRUCache.UNLIMITED) {
                    return false;
                } else {
                    // Runs after each insertion; returning true removes only the single eldest
                    // entry, so the size settles back to maxSize.
                    return super.size() > LRUCache.this.maxSize;
                }
            }
        };
    }

    @Override
    public Enumeration<K> getKeys() {

        return new Enumeration<K>() {

            final Iterator<K> iterator = LRUCache.this.snapshot(LRUCache.this.theCache.keySet());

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

    /**
     * Copies the collection view while holding the read lock and returns an iterator over the
     * copy; because the enumerations call it from a field initializer, their contents are fixed at
     * the moment getKeys or getValues is called.
     */
    private <T> Iterator<T> snapshot(Collection<T> items) {
        try {
            this.lock.readLock().lock();
            return new ArrayList<T>(items).iterator();
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public V remove(K key) {
        try {
            this.lock.writeLock().lock();
            V result = this.theCache.remove(key);
            return result;
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public Enumeration<V> getValues() {
        // Uses the same snapshot as getKeys, yielding values from least to most recently used.
        return new Enumeration<V>() {

            final Iterator<V> iterator = LRUCache.this.snapshot(LRUCache.this.theCache.values());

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
