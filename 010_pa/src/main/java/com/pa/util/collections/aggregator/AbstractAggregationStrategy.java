/*
 * Supplies the default bucket handling for a strategy. initBucket gives each bucket two sorted
 * sets, ordered by the matching comparator, or by natural order when that comparator is null.
 * endAggregationPeriod copies both sets into a new state and then empties the bucket; subclasses
 * supply the key and add logic.
 */
package com.pa.util.collections.aggregator;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public abstract class AbstractAggregationStrategy<K, V, VA> implements AggregationStrategy<K,V,VA> {
	protected final Comparator<V> rawValuesComparator;
	protected final Comparator<VA> aggregatedValuesComparator;
	
	
	public AbstractAggregationStrategy() {
		this(null, null);
	}
	
	public AbstractAggregationStrategy(Comparator<V> rawValuesComparator, Comparator<VA> aggregatedValuesComparator) {
		this.rawValuesComparator = rawValuesComparator;
		this.aggregatedValuesComparator = aggregatedValuesComparator;
	}

	public AggregationState<V,VA> endAggregationPeriod(AggregationBucket<K,V,VA> forBucket) {
		AggregationState<V,VA> result = new AggregationState<V,VA>();
		// The casts require sets created by initBucket. Copying through the TreeSet constructor
		// keeps the same ordering in the snapshot, which survives the clears below.
		result.setAggregatedValues(new TreeSet<VA>((TreeSet<VA>)forBucket.getAggregatedValues()));
		result.setRawValues(new TreeSet<V>((TreeSet<V>)forBucket.getRawValues()));
		forBucket.getRawValues().clear();
		forBucket.getAggregatedValues().clear();
		return result;
	}
	
	public long getAggregationPeriod(TimeUnit timeUnit) {
		// Fixed at thirty seconds, so a MILLISECONDS request returns 30000.
		return timeUnit.convert(30, TimeUnit.SECONDS);
	}
	
	public void initBucket(AggregationBucket<K,V,VA> bucket) {
		SortedSet<VA> setAggValues = aggregatedValuesComparator==null?(new TreeSet<VA>()):(new TreeSet<VA>(aggregatedValuesComparator));
		bucket.setAggregatedValues(setAggValues);
		
		SortedSet<V> setValues = rawValuesComparator==null?(new TreeSet<V>()):(new TreeSet<V>(rawValuesComparator));
		bucket.setRawValues(setValues);
		
	}
}
