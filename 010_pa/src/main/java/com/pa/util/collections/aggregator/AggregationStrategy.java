/*
 * Hooks a strategy supplies: key derivation, bucket setup, adding a value, closing a period, and
 * period length.
 */
package com.pa.util.collections.aggregator;

import java.util.concurrent.TimeUnit;

public interface AggregationStrategy<K, V, VA> {
	void initBucket(AggregationBucket<K,V,VA> bucket);
	K getAggregationKey(V value);
	boolean add(V value, AggregationBucket<K,V,VA> bucket);
	AggregationState<V,VA> endAggregationPeriod(AggregationBucket<K,V,VA> forBucket);
	long getAggregationPeriod(TimeUnit timeUnit);

}
