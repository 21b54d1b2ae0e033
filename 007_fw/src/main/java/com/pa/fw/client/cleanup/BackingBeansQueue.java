package com.pa.fw.client.cleanup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

/**
 * Session-scoped queue of beans seen in recent requests. Each request's beans are followed by one
 * REQUESTS_SEPERATOR, which ends that request's group.
 */
public class BackingBeansQueue extends LinkedList<Cleanable> {

	private static final long serialVersionUID = 4989974114371991277L;

	// Used as "requests seperator" inside the queue. Its clean()
	// implementation does nothing.
	private static final Cleanable REQUESTS_SEPERATOR = new Cleanable() {
		public void clean(Set<Cleanable> cleanable,String view) {
		}
	};

	//The key used as session attribute name holding the current queue (created on first use).
	private static final String BACKINGBEANS_QUEUE_ATTRIBUTE_KEY = BackingBeansQueue.class.getName();
	
	/**
	 * Tries adding the given backing-bean to the current queue, 
	 * as long as there is no previous addition for exactly the same backing-bean.
	 * 
	 * @param bb
	 *            BackingBean object.
	 * @return True if added successfully, false otherwise. 
	 */
	boolean offerBBForCurrentRequest(Cleanable bb) {
		// Only entries after the last separator count as the current request, so the same bean may
		// also appear in an earlier group.
		int lastIndexOfSeperator = lastIndexOf(REQUESTS_SEPERATOR);
		assert lastIndexOfSeperator != -1 : "The queue must have at least one REQUESTS_SEPERATOR";
		
		ListIterator<Cleanable> iterator = listIterator(lastIndexOfSeperator);
		while (iterator.hasNext()) {
			if (iterator.next().equals(bb)) {
				return false;
			}
		}
		return offer(bb);
	}

	/**
	 * Marks the fact that its now a change of requests.
	 * From now on, each offerBBForCurrentRequest
	 * call will perform a real offer() operation since its
	 * from another request.
	 * 
	 * @return True if marked successfully
	 */
	boolean markRequestChange() {
		// Must be called before previousRequestBackingBeans, because draining stops at the first
		// separator it meets.
		return offer(REQUESTS_SEPERATOR);
	}
	
	/**
	 * 
	 * @return An iterator over all beans from the previous request. Each traversed
	 * 		bean is taken out of the queue; {@link Iterator#remove()} is not supported.
	 */
	Iterator<Cleanable> previousRequestBackingBeans() {
		// hasNext does the work: it takes and removes the next entry. Call it exactly once before
		// each next(). A second call skips an entry, and next() without it returns the previous
		// entry again.
		return new Iterator<Cleanable>() {
			Iterator<Cleanable> innerIter = iterator();
			Cleanable nextBB = null;
			
			public boolean hasNext() {
				if (!innerIter.hasNext()) {
					return false;
				}
				
				nextBB = innerIter.next();
				innerIter.remove();
				// The separator is removed as well, so one drain clears exactly one request group.
				return !(nextBB == REQUESTS_SEPERATOR);
			}

			public Cleanable next() {
				return nextBB;
			}

			public void remove() {
				throw new UnsupportedOperationException("This iterator doesn't support the remove operation");
			}
		};
	}

	/**
	 * Returns the BackingBeansQueue object for the current session.
	 * Ensures that this object recide inside the session as a session attribute.
	 * 
	 * @return The current session BackingBeansQueue, or null if no FacesContext is available
	 */
	@SuppressWarnings("unchecked")
	static BackingBeansQueue getCurrentSessionQueue() {
		if (FacesContext.getCurrentInstance() == null) {
			return null;
		}
		Map sessionAttributes = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		BackingBeansQueue q;

		// Make sure changes are not made concurrently.
		synchronized (sessionAttributes) {
			q = (BackingBeansQueue) sessionAttributes.get(BACKINGBEANS_QUEUE_ATTRIBUTE_KEY);
			if (q == null) {
				q = new BackingBeansQueue();
				sessionAttributes.put(BACKINGBEANS_QUEUE_ATTRIBUTE_KEY, q);
			}
		}
		return q;
	}
	
	
	/**
	 * Returns a set of the current request accessed backing-beans objects.
	 * 
	 * @return Set<Cleanable> per current request, if available.
	 */
	@SuppressWarnings("unchecked")
	public static Set<Cleanable> getCurrentRequestBBsSet() {
		if (FacesContext.getCurrentInstance() == null) {
			return null;
		}
		Map<String, Object> reqAttributes = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		// Same key as the session queue, but stored in the request map. It holds a per-request
		// set, so a bean appears at most once.
		Set<Cleanable> s = (Set<Cleanable>) reqAttributes.get(BACKINGBEANS_QUEUE_ATTRIBUTE_KEY);
		if (s == null) {
			s = new HashSet<Cleanable>();
			reqAttributes.put(BACKINGBEANS_QUEUE_ATTRIBUTE_KEY, s);
		}
		return s;
	}
	
}
