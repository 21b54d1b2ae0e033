/*
 * Exercises two caches: an LRU cache with capacity 2, and a cache of Delayed values that drops
 * each value once its delay has passed. Expiring supplies a Delayed with a fixed deadline measured
 * on System.nanoTime.
 */
package com.pa.fw.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The LRU cache drops the least recently used entry; the delayed cache drops entries whose delay
 * has run out.
 */
public class CachesTest {

	/**
	 * The delay is the time left until a deadline fixed at construction; it turns negative once
	 * the deadline passes. compareTo orders instances by the time they have left.
	 */
	private static class Expiring implements Delayed {
		private final long expiresAtNanos;

		Expiring(long delayMillis) {
			expiresAtNanos = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(delayMillis);
		}

		public long getDelay(TimeUnit unit) {
			return unit.convert(expiresAtNanos - System.nanoTime(), TimeUnit.NANOSECONDS);
		}

		public int compareTo(Delayed o) {
			return Long.compare(getDelay(TimeUnit.NANOSECONDS), o.getDelay(TimeUnit.NANOSECONDS));
		}
	}

	@Test
	public void lruCacheEvictsLeastRecentlyUsed() {
		Cache<String, Integer> cache = new LRUCache<String, Integer>(2);
		cache.put("a", 1);
		cache.put("b", 2);
		// Reading a makes b the least recently used entry, so putting c into the full cache of 2
		// evicts b, not a.
		cache.get("a");
		cache.put("c", 3);
		assertFalse(cache.contains("b"));
		assertEquals(Integer.valueOf(1), cache.get("a"));
		assertEquals(2, cache.size());
	}

	@Test
	public void delayedCacheExpiresEntries() throws Exception {
		DelayedExpirationCache<String, Expiring> cache = new DelayedExpirationCache<String, Expiring>();
		Expiring lasting = new Expiring(60000);
		cache.put("session-1", new Expiring(50));
		cache.put("session-2", lasting);
		// Sleeping 100 ms outlasts the 50 ms delay of session-1 but not the 60 s delay of
		// session-2.
		Thread.sleep(100);
		assertNull(cache.get("session-1"));
		// An identity check: the cache returns the same instance that was put in.
		assertTrue(cache.get("session-2") == lasting);
	}
}
