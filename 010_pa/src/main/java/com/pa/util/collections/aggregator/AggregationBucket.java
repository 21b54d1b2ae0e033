/*
 * Per-key bucket that extends the two value collections with a fixed key, a flag set from the
 * strategy's add result and a retain flag that Aggregator reads when the bucket expires.
 */
package com.pa.util.collections.aggregator;

public class AggregationBucket<K,V,VA> extends AggregationState<V, VA> {
	private boolean isAggregating = false;
	private boolean retain = false;
	private final K aggregationKey;
	
	public AggregationBucket(K aggregationKey) {
		this.aggregationKey = aggregationKey;
	}
	
	public boolean isRetain() {
		return retain;
	}
	public void setRetain(boolean retain) {
		this.retain = retain;
	}
	public K getAggregationKey() {
		return aggregationKey;
	}

	public boolean isAggregating() {
		return isAggregating;
	}
	public void setAggregating(boolean isAggregating) {
		this.isAggregating = isAggregating;
	}
	
}
