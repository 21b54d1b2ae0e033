/*
 * Base for capacity-limited collectors with a generation number and a one-shot sent flag.
 * closeCollection returns true only for its first caller, which then owns sending the data.
 */
package com.pa.util.collections.aggregator;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LimitedSizeDataCollector<E> {
	public static enum PutResult {
		NOT_INSERTED, NOT_INSERTED_SINCE_NOT_LEGAL, INSERTED_FULL, INSERTED
	}

	protected int							sizeLimit;

	protected int							generation;
	protected AtomicBoolean sent = new AtomicBoolean(false);

	public LimitedSizeDataCollector(int sizeLimit, int generation) {
		this.sizeLimit = sizeLimit;
		this.generation = generation;
	}

	public abstract int dataSize();
	public final boolean closeCollection() {
		return sent.compareAndSet(false, true); 
	}
	public abstract PutResult put(E e);

}
