/*
 * Fixed-capacity array collector. Each put claims the next slot through an atomic counter, so
 * concurrent callers get distinct slots without a lock.
 */
package com.pa.util.collections.aggregator;

import java.lang.reflect.Array;
import java.util.concurrent.atomic.AtomicInteger;

public class AllDataCollector<E> extends LimitedSizeDataCollector<E> {
	private AtomicInteger	queueSize	= new AtomicInteger(0);
	private E[]				data;
	private AtomicInteger	dataSize	= new AtomicInteger(0);

	@SuppressWarnings("unchecked")
	public AllDataCollector(Class<E> c, int sizeLimit, int generation) {
		super(sizeLimit, generation);
		data = (E[]) Array.newInstance(c, sizeLimit);
	}


	@Override
	public PutResult put(E e) {
		int pos = queueSize.incrementAndGet();
		// pos is 1-based. With sizeLimit 3, puts 1 and 2 return INSERTED and put 3 returns
		// INSERTED_FULL; later puts store nothing.
		if (pos < sizeLimit) {
			data[pos - 1] = e;
			dataSize.incrementAndGet();
			return PutResult.INSERTED;
		} else if (pos == sizeLimit) {
			data[pos - 1] = e;
			dataSize.incrementAndGet();
			return PutResult.INSERTED_FULL;
		} else {
			return PutResult.NOT_INSERTED;
		}
	}
	
	public int dataSize() { return dataSize.get(); }
	public E[] data() { return data; }

}
