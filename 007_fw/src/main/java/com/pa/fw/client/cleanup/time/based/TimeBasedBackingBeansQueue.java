/*
 * Indexes which cleanable beans each request used, kept as two maps that must stay in step. One
 * maps request id to beans, sorted so the lowest id is the oldest; the other maps each bean to the
 * ids that used it. Requests are added with addBackingBeans and drained oldest first with
 * getOldestBackingBeans, which updates both maps. The class does no locking, so callers
 * synchronize on the instance.
 */
package com.pa.fw.client.cleanup.time.based;

import com.pa.fw.client.cleanup.Cleanable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class TimeBasedBackingBeansQueue {

	private TreeMap<Long, HashSet<Cleanable>> requestIdToBBs = new TreeMap<Long, HashSet<Cleanable>>();
	private HashMap<Cleanable, TreeSet<Long>> bbToRequestIds = new HashMap<Cleanable, TreeSet<Long>>();

	/**
	 * With append false, a repeated id is an error; with true, the beans are merged into the
	 * existing request and each bean gains the id.
	 */
	void addBackingBeans(Set<Cleanable> backingBeans, Long requestId, boolean append) {
		HashSet<Cleanable> currRequestSet = requestIdToBBs.get(requestId);

		if(currRequestSet == null) {
			currRequestSet = new HashSet<Cleanable>();
			requestIdToBBs.put(requestId, currRequestSet);
		} else if(!append) {
			throw new IllegalStateException("A request with ID " + requestId + " was already registered");
		}
		currRequestSet.addAll(backingBeans);

		for(Cleanable currBB : backingBeans) {
			TreeSet<Long> currentBBSet = bbToRequestIds.get(currBB);
			if(null == currentBBSet) {
				currentBBSet = new TreeSet<Long>();
				bbToRequestIds.put(currBB, currentBBSet);
			}
			currentBBSet.add(requestId);
		}
	}

	/**
	 * Removes the oldest request and returns only the beans no newer request still uses. With
	 * 1→{A,B} and 2→{B}, B keeps id 2 and is dropped, while A loses its last id and is returned.
	 */
	Set<Cleanable> getOldestBackingBeans() {
		Long oldestRequestId = getOldestRequestId();
		if(null == oldestRequestId) {
			return Collections.emptySet();
		}

		HashSet<Cleanable> backingBeansInTheOldestRequest = requestIdToBBs.remove(oldestRequestId);
		if(null == backingBeansInTheOldestRequest) {
			return Collections.emptySet();
		}

		Iterator<Cleanable> iter = backingBeansInTheOldestRequest.iterator();
		while(iter.hasNext()) {
			Cleanable currBB = iter.next();
			TreeSet<Long> currentBBSet = bbToRequestIds.get(currBB);
			if(null == currentBBSet) {
				continue;
			}

			if(!currentBBSet.remove(oldestRequestId)) {
				throw new IllegalStateException("Something is wrong. Found a BB in the request set but the BB set was missing the request");
			}
			if(!currentBBSet.isEmpty()) {
				iter.remove();
			} else {
				bbToRequestIds.remove(currBB);
			}
		}

		return backingBeansInTheOldestRequest;
	}

	boolean contains(Cleanable bb) {
		return bbToRequestIds.containsKey(bb);
	}

	Long getOldestRequestId() {
		if(requestIdToBBs.size() > 0) {
			return requestIdToBBs.firstKey();
		}
		return null;
	}

	int getSize() {
		return requestIdToBBs.size();
	}
}
