/*
 * Exercises three batching aggregators from the outside: a batch of fixed size handed to a
 * callback, a keyed batch flushed by time, and a strategy-driven Aggregator whose periods the
 * caller closes. The callback tests push each batch into a blocking queue, so the test thread
 * waits up to five seconds for a batch instead of assuming when it is delivered. Each of these
 * tests stops its aggregator once the batch is seen.
 */
package com.pa.util.collections.aggregator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AggregatorsTest {

    @Test
    public void fullBatchIsHandedToTheCallbacks() throws Exception {
        // Bounded to five batches; ArrayBlockingQueue.add throws if a sixth arrives before any is
        // polled.
        final BlockingQueue<List<String>> batches = new ArrayBlockingQueue<List<String>>(5);
        // With these arguments the test expects a batch of exactly "a", "b", "c" within five
        // seconds, so the fourth value, "d", must not join the first batch.
        TimeAmountAggragator<String> aggregator = new TimeAmountAggragator<String>(String.class, 3, 60000);
        aggregator.addCallback(new TimeAmountAggragator.Callback<String>() {
            @Override
            public void dataReady(String[] data, int size) {
                // Only the first size entries belong to the batch, so the copy cuts the array
                // there; the copy also keeps the queued list apart from the array once the
                // callback returns.
                batches.add(new ArrayList<String>(Arrays.asList(data).subList(0, size)));
            }
        });
        for (String s : new String[] {"a", "b", "c", "d"}) {
            aggregator.add(s);
        }
        assertEquals(Arrays.asList("a", "b", "c"), batches.poll(5, TimeUnit.SECONDS));
        aggregator.stop();
    }

    @Test
    public void keyedBatchKeepsTheLastValuePerKeyAndIsSentWhenTimeRunsOut() throws Exception {
        final BlockingQueue<Collection<String>> batches = new ArrayBlockingQueue<Collection<String>>(5);
        // Only two distinct keys are added, so, as the test name says, this batch is expected to
        // go out when time runs out rather than by count.
        KeyTimeAmountAggragator<String, String> aggregator = new KeyTimeAmountAggragator<String, String>(10, 200);
        aggregator.addCallback(new KeyTimeAmountAggragator.Callback<String>() {
            @Override
            public void dataReady(Collection<String> data) {
                // Copied into a TreeSet so the comparison ignores the order of the values.
                batches.add(new TreeSet<String>(data));
            }
        });
        aggregator.add("k1", "old");
        // Same key again: the expected batch holds "new" and not "old", so a later value replaces
        // the earlier one for its key.
        aggregator.add("k1", "new");
        aggregator.add("k2", "other");
        assertEquals(new TreeSet<String>(Arrays.asList("new", "other")), batches.poll(5, TimeUnit.SECONDS));
        aggregator.stop();
    }

    @Test
    public void valuesAreAggregatedPerKeyUntilTheirPeriodEnds() throws Exception {
        // The strategy keys each string by its length, so "ab" and "cd" share a bucket and "xyz"
        // gets its own.
        Aggregator<Integer, String, Integer> aggregator = new Aggregator<Integer, String, Integer>(
                new AbstractAggregationStrategy<Integer, String, Integer>() {
                    @Override
                    public Integer getAggregationKey(String value) {
                        return value.length();
                    }

                    @Override
                    public boolean add(String value, AggregationBucket<Integer, String, Integer> bucket) {
                        bucket.getRawValues().add(value);
                        // Stores the bucket's key, the string length, as the aggregated value next
                        // to the raw string.
                        bucket.getAggregatedValues().add(bucket.getAggregationKey());
                        return true;
                    }

                    @Override
                    public long getAggregationPeriod(TimeUnit timeUnit) {
                        // The period is 100 ms, converted into whatever unit the aggregator asks
                        // for.
                        return timeUnit.convert(100, TimeUnit.MILLISECONDS);
                    }
                });
        aggregator.addValue("ab");
        aggregator.addValue("cd");
        aggregator.addValue("xyz");
        // Ended at once, before the 100 ms pass, the period yields a state with no raw values.
        assertEquals(0, aggregator.endAggregationPeriod().getRawValues().size());

        // Two keys give two buckets, so two blocking calls are needed, each waiting up to five
        // seconds; the order of the buckets is not fixed, hence the merged set.
        AggregationState<String, Integer> first = aggregator.endAggregationPeriodBlocked(TimeUnit.SECONDS, 5);
        AggregationState<String, Integer> second = aggregator.endAggregationPeriodBlocked(TimeUnit.SECONDS, 5);
        TreeSet<String> raw = new TreeSet<String>(first.getRawValues());
        raw.addAll(second.getRawValues());
        assertEquals(new TreeSet<String>(Arrays.asList("ab", "cd", "xyz")), raw);
        // With both buckets taken, a further 10 ms wait returns null.
        assertNull(aggregator.endAggregationPeriodBlocked(TimeUnit.MILLISECONDS, 10));
    }
}
