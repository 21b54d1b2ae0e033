package com.pa.fw.common.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * A cache which is simply a pair key-value in which the the value can expire after
 * a certain period.  An object can decide when it should expire based on its getDelay()
 * method as defined by the <b>java.util.concurrent.Delayed</b> interface.
 *
 * @param <K> K type of the key
 * @param <V> V type of the value
 */
public class DelayedExpirationCache<K, V extends Delayed> implements Cache<K, V> {
    /**
     * Each key in theCache is paired with a DelayedEntry in preExpired. The queue releases an
     * entry only once its value's delay has run out, and autoExpire then drops that key.
     */
    private boolean oneTimeGet = false;
    private DelayQueue<DelayedEntry<K, V>> preExpired = new DelayQueue<>();
    private Map<K, V> theCache = new HashMap<>();

    /**
     * Constructs with the distinction for one time gets.
     *
     * @param oneTimeGet if set to <b>true</b>, any entry retrieved will be removed and the
     *                   cache will not support additional gets.
     */
    public DelayedExpirationCache(boolean oneTimeGet) {
        this.oneTimeGet = oneTimeGet;
    }

    public DelayedExpirationCache() {
        // no op
    }

    @Override
    public synchronized V get(K key) {
        // Expiring first means a value whose delay has elapsed is never returned.
        this.autoExpire();
        if (this.oneTimeGet) {
            return this.theCache.remove(key);
        } else {
            return this.theCache.get(key);
        }
    }

    @Override
    public synchronized void put(K key, V val) {
        // Replacing a key also removes its old queue entry, so the old value's delay cannot evict
        // the new value.
        if (this.contains(key)) {
            this.theCache.remove(key);
            this.removeFromPreExpiredQueueByKey(key);
        }
        DelayedEntry<K, V> de = new DelayedEntry<>(key, val);
        this.preExpired.put(de);
        this.theCache.put(key, val);
    }

    @Override
    public synchronized boolean contains(K key) {
        this.autoExpire();
        return this.theCache.containsKey(key);
    }

    @Override
    public synchronized void flush() {
        this.preExpired.clear();
        this.theCache.clear();
    }

    @Override
    public Enumeration<K> getKeys() {
        throw new UnsupportedOperationException("The DelayedExpirationCache doesn't support the getKeys() operation");
    }

    @Override
    public Enumeration<V> getValues() {
        throw new UnsupportedOperationException("The DelayedExpirationCache doesn't support the getValues() operation");
    }

    @Override
    public synchronized int size() {
        // This does not call autoExpire, so the count can include entries whose delay has already
        // passed.
        return this.theCache.size();
    }

    @Override
    public synchronized V remove(K key) {
        if (this.theCache.containsKey(key)) {
            this.removeFromPreExpiredQueueByKey(key);
        }
        return this.theCache.remove(key);
    }

    /**
     * Removes the object from the preExpired queue for the specified key.
     *
     * @param key the key to use
     */
    private void removeFromPreExpiredQueueByKey(K key) {
        Iterator<DelayedEntry<K, V>> iter = this.preExpired.iterator();
        while (iter.hasNext()) {
            DelayedEntry<K, V> de = iter.next();
            if (de.key.equals(key)) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Expire those objects which should have expired already.
     * <p>
     * Synchronization should have been done outside this call.
     */
    private void autoExpire() {
        Collection<DelayedEntry<K, V>> expired = new ArrayList<DelayedEntry<K, V>>(this.preExpired.size());
        // drainTo on a DelayQueue moves only entries with an elapsed delay; the rest stay queued.
        this.preExpired.drainTo(expired);
        for (DelayedEntry<K, V> currEntry : expired) {
            this.theCache.remove(currEntry.getKey());
        }
    }

    /**
     * A delayed entry for the delayed expiration cache.
     *
     * @param <K> K type of key
     * @param <V> V type of value
     */
    private static class DelayedEntry<K, V extends Delayed> implements Delayed {
        private final K key;
        private final V val;

        public DelayedEntry(K key, V val) {
            this.key = key;
            this.val = val;
        }

        public K getKey() {
            return this.key;
        }

        public V getVal() {
            return this.val;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // Expiry time and queue order both come from the value, so the value's getDelay must
            // shrink as time passes for the entry to ever expire.
            return this.val.getDelay(unit);
        }

        @Override
        public int compareTo(Delayed o) {
            // The queue only ever holds DelayedEntry objects, which is what makes this cast hold.
            DelayedEntry<K, V> other = (DelayedEntry<K, V>) o;
            return this.val.compareTo(other.val);
        }
    }
}
