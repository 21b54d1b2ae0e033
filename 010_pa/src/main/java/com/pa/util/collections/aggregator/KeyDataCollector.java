/*
 * Capacity-limited key-value collector. One lock serialises puts, and an atomic count tracks
 * distinct keys, so duplicate keys never use up capacity.
 */
package com.pa.util.collections.aggregator;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class KeyDataCollector<K, V> extends LimitedSizeDataCollector<V> {
	private AtomicInteger	currentCount	= new AtomicInteger(0);
	private HashMap<K, V>	map;

	private ReentrantLock	lock			= new ReentrantLock();

	public KeyDataCollector(int sizeLimit, int generation) {
		super(sizeLimit, generation);
		map = new HashMap<K, V>();
	}

	public Collection<V> data() {
		return map.values();
	}

	@Override
	public int dataSize() {
		return 0;
	}

	@Override
	public PutResult put(V e) {
		throw new UnsupportedOperationException();
	}

	public PutResult put(K k, V v) {
		try {
			lock.lock();

			// The count is raised before the map is touched and lowered on each rejected path, so
			// it matches the number of distinct keys stored.
			int curr = currentCount.incrementAndGet();
			if (curr < sizeLimit) {
				// A repeated key still overwrites its value: with sizeLimit 2, put(a,1) then
				// put(a,2) leaves a mapped to 2 and the count at 1.
				V old = map.put(k, v);
				if (old == null)
					return PutResult.INSERTED;
				else {
					currentCount.decrementAndGet();
					return PutResult.NOT_INSERTED_SINCE_NOT_LEGAL;
				}
			} else if (curr == sizeLimit) {
				V old = map.put(k, v);
				if (old == null)
					return PutResult.INSERTED_FULL;
				else {
					currentCount.decrementAndGet();
					return PutResult.NOT_INSERTED_SINCE_NOT_LEGAL;
				}
			} else {
				currentCount.decrementAndGet();
				return PutResult.NOT_INSERTED;
			}

		} finally {
			lock.unlock();
		}
	}

}
