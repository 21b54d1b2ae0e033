/*
 * Holder for a pair of raw and aggregated value collections. Each stays null until set, and the
 * setters store the collection passed in.
 */
package com.pa.util.collections.aggregator;

import java.util.Collection;

public class AggregationState<V, VA> {
	private Collection<V> rawValues;
	private Collection<VA> aggregatedValues;
	
	public Collection<V> getRawValues() {
		return rawValues;
	}
	public void setRawValues(Collection<V> rawRecords) {
		this.rawValues = rawRecords;
	}
	public Collection<VA> getAggregatedValues() {
		return aggregatedValues;
	}
	public void setAggregatedValues(Collection<VA> aggregatedRecords) {
		this.aggregatedValues = aggregatedRecords;
	}

}
