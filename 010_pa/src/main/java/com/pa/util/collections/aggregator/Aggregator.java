/*
 * Groups values into per-key buckets and returns their contents when each bucket's period runs
 * out. addValue asks the strategy for a key and creates and initialises the bucket the first time
 * that key appears. It also schedules the key in a delay queue for the strategy's period. The
 * endAggregationPeriod variants take expired keys, remove their buckets and merge the strategy's
 * snapshots into one state. close blocks further adds and flushes what remains.
 */
package com.pa.util.collections.aggregator;

import com.pa.util.collections.DelayedElementHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class Aggregator<K, V, VA> {
	private Logger			logger			= Logger.getLogger(getClass());
	private volatile boolean	closed	= false;
	private final AggregationStrategy<K, V, VA> strategy;
	/**
	 * Every access in this class happens inside synchronized(valuesInProcess); the delay queue is
	 * polled outside that lock.
	 */
	private final Map<K, AggregationBucket<K, V, VA>> valuesInProcess = new HashMap<K, AggregationBucket<K, V, VA>>();
	private DelayQueue<DelayedElementHolder<K>>	delayQueue	= new DelayQueue<DelayedElementHolder<K>>();
	
	public Aggregator(AggregationStrategy<K, V, VA> strategy) {
		if(strategy == null) throw new NullPointerException("Aggregation Strategy can't be null");
		this.strategy = strategy;
	}
	
	public void addValue(V value) {
		if(closed) throw new IllegalStateException("Aggregation map was closed.");
		
		K aggregationKey = strategy.getAggregationKey(value);
		synchronized (valuesInProcess) {
			// Checked again after acquiring the lock, because close may have run while this thread
			// was waiting.
			if(closed) throw new IllegalStateException("Aggregation map was closed.");
			AggregationBucket<K, V, VA> currBucket = getAggregationBucket(aggregationKey);
			boolean isAggregating = strategy.add(value, currBucket);
			currBucket.setAggregating(isAggregating);
		}
	}
	
	public AggregationState<V, VA> close() {
		closed = true;
		// Expired buckets are flushed first, then unexpired ones are merged in, so the result
		// holds every value still held.
		AggregationState<V, VA> result = endAggregationPeriod();

		synchronized (valuesInProcess) {
			delayQueue.clear();
			for(AggregationBucket<K, V, VA> bucket : valuesInProcess.values()) {
				if(result == null) {
					result = new AggregationState<V, VA>();
				}
				result.getAggregatedValues().addAll(bucket.getAggregatedValues());
				result.getRawValues().addAll(bucket.getRawValues());
			}
			valuesInProcess.clear();
		}
		
		return result;
	}
	
	public AggregationState<V, VA> endAggregationPeriod() {
		DelayedElementHolder<K> expiredHolder = null;
		AggregationState<V, VA> result = null;

		// poll returns only keys whose delay has elapsed, so this never blocks.
		while((expiredHolder = delayQueue.poll()) != null) {
			result = processExpiredBucket(expiredHolder, result);
		}

		// With nothing expired, an empty state is returned rather than null.
		if(result == null) {
			result = new AggregationState<V, VA>();
			result.setAggregatedValues(new HashSet<VA>());
			result.setRawValues(new HashSet<V>());
		}

		return result;
	}
	
	public AggregationState<V, VA> endAggregationPeriodBlocked() throws InterruptedException {
		DelayedElementHolder<K> expiredHolder = null;
		AggregationState<V, VA> result = null;

		expiredHolder = delayQueue.take();
		result = processExpiredBucket(expiredHolder, result);
		return result;
	}
	
	public AggregationState<V, VA> endAggregationPeriodBlocked(TimeUnit timeUnit, long period) throws InterruptedException {
		DelayedElementHolder<K> expiredHolder = null;
		AggregationState<V, VA> result = null;

		// Returns null on timeout, unlike the non-blocking variant.
		expiredHolder = delayQueue.poll(period, timeUnit);
		if (expiredHolder == null)
			return null;
		result = processExpiredBucket(expiredHolder, result);
		return result;
	}

	private void addBucketToProcessingMap(AggregationBucket<K, V, VA> bucket, K aggregationKey) {
		valuesInProcess.put(aggregationKey, bucket);
		long delayMillis = strategy.getAggregationPeriod(TimeUnit.MILLISECONDS);
		// One queue entry per bucket; with a 30-second strategy period the key becomes pollable
		// 30000 ms later.
		delayQueue.put(new DelayedElementHolder<K>(aggregationKey,TimeUnit.MILLISECONDS, delayMillis));
	}

	private AggregationBucket<K, V, VA> getAggregationBucket(K aggregationKey) {
		AggregationBucket<K, V, VA> bucket = null;

		bucket = valuesInProcess.get(aggregationKey);
		if(bucket == null) {
			bucket = valuesInProcess.get(aggregationKey);
			if (bucket == null) {
				bucket = new AggregationBucket<K,V,VA>(aggregationKey);
				strategy.initBucket(bucket);
				addBucketToProcessingMap(bucket, aggregationKey);
			}
		}
		return bucket;
	}

	private AggregationState<V, VA> processExpiredBucket(DelayedElementHolder<K> expiredHolder, AggregationState<V, VA> result) {
		if (logger.isDebugEnabled())
			logger.debug("Key was expired on aggregation: " + expiredHolder.getElement());
		AggregationBucket<K, V, VA> bucket = null;
		
		synchronized (valuesInProcess) {
			K aggregationKey = expiredHolder.getElement();
			bucket = valuesInProcess.remove(aggregationKey);
			// A queue entry whose bucket is already gone leaves the result unchanged.
			if(bucket == null) {
				return result;
			}
			
			if(result == null) {
				result = strategy.endAggregationPeriod(bucket);
			} else {
				AggregationState<V, VA> tmpResult = strategy.endAggregationPeriod(bucket);
				result.getAggregatedValues().addAll(tmpResult.getAggregatedValues());
				result.getRawValues().addAll(tmpResult.getRawValues());
			}
			// A retained bucket is put back after the strategy closes its period and gets one more
			// period. Clearing the flag means it lasts only one extra period unless it is set
			// again.
			if (bucket.isRetain()) {
				bucket.setRetain(false);
				addBucketToProcessingMap(bucket, aggregationKey);
			}

		}
		
		return result;
	}

}
