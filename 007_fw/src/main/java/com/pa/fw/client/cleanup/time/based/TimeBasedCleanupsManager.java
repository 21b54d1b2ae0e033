/*
 * Singleton that, after each rendered JSP view, cleans beans tied to older requests in the same
 * session. Each session gets a lazily created TimeBasedBackingBeansQueue.
 * cleanBeansForPreviousRequest, called from the phase listener, locks that queue and drains
 * requests older than the current one through cleanBackingBeansForcurrentRequest. It then
 * registers the current request's beans so later requests can clean them.
 */
package com.pa.fw.client.cleanup.time.based;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.BackingBeansQueue;
import com.pa.fw.client.cleanup.BaseCleanupsManager;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.CleanupUtils;
import com.pa.fw.client.cleanup.annotations.ViewMapping;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.faces.context.FacesContext;

public class TimeBasedCleanupsManager extends BaseCleanupsManager {
	static final TimeBasedCleanupsManager instance = new TimeBasedCleanupsManager();

	private TimeBasedCleanupsManager() {
		init();
	}

	/**
	 * Synchronized on the singleton, so the check and the store are atomic and concurrent callers
	 * in one session end up sharing a single queue.
	 */
	private synchronized TimeBasedBackingBeansQueue getSessionBackingBeansQueue() {
		TimeBasedBackingBeansQueue backingBeansQueue = (TimeBasedBackingBeansQueue)FacesUtils.getSession().getAttribute("backingBeansTimeBasedSessionQueue");
		if(null == backingBeansQueue) {
			backingBeansQueue = new TimeBasedBackingBeansQueue();
			FacesUtils.getSession().setAttribute("backingBeansTimeBasedSessionQueue", backingBeansQueue);
		}

		return backingBeansQueue;
	}

	void cleanBeansForPreviousRequest() {
		String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId();

		if(CleanupUtils.isCleanupDisabledForThisRequest()) {
			return;
		}

		for(String currentPrefix : prefixesToIgnoreCleanup) {
			if(viewId != null && viewId.startsWith(currentPrefix)) {
				return;
			}
		}

		if((viewId != null) && (viewId.toLowerCase().endsWith(".jsp"))) {
			TimeBasedBackingBeansQueue sessionBBsQueue = getSessionBackingBeansQueue();
			Set<Cleanable> requestSet = BackingBeansQueue.getCurrentRequestBBsSet();
			Long currentRequestTimestamp = TimeBasedCleanupManagerPhaseListener.getCurrentRequestId();

			synchronized(sessionBBsQueue) {
				Long oldestKnownRequestId = sessionBBsQueue.getOldestRequestId();
				// If the current id is lower than every queued id, a newer request has already
				// finished, so this one is only queued and nothing is cleaned.
				if((oldestKnownRequestId != null) && (oldestKnownRequestId.compareTo(currentRequestTimestamp) > 0)) {
					sessionBBsQueue.addBackingBeans(requestSet, currentRequestTimestamp, false);
				} else {
					boolean firstIteration = true;

					// With queued ids a<b and current c>b, the first pass cleans a and registers
					// c, the second pass cleans b, and the loop stops at c. If no pass ran, the
					// current request is registered below; an equal id makes addBackingBeans
					// throw.
					while((oldestKnownRequestId != null) && (oldestKnownRequestId.compareTo(currentRequestTimestamp) < 0)) {
						cleanBackingBeansForcurrentRequest(viewId, sessionBBsQueue, requestSet, currentRequestTimestamp, firstIteration);
						firstIteration = false;
						oldestKnownRequestId = sessionBBsQueue.getOldestRequestId();
					}

					if(firstIteration) {
						sessionBBsQueue.addBackingBeans(requestSet, currentRequestTimestamp, false);
					}
				}
			}
		}
	}

	/**
	 * registerCurrentRequest is true only on the first pass. Registering before the removal check
	 * means a bean the current request also used is found by contains and stays in the session.
	 */
	private void cleanBackingBeansForcurrentRequest(String viewId, TimeBasedBackingBeansQueue sessionBBsQueue, Set<Cleanable> requestSet, Long currentRequestTimestamp, boolean registerCurrentRequest) {
		Set<Cleanable> candidateForSessionRemovalBBNames = new HashSet<Cleanable>(5);

		Iterator<Cleanable> iterator = sessionBBsQueue.getOldestBackingBeans().iterator();
		while(iterator.hasNext()) {
			Cleanable currBB = iterator.next();
			String viewMappedName = CleanupUtils.getCanonicalNameForPath(viewId, currBB);
			currBB.clean(requestSet, viewMappedName);

			if(ViewMapping.CLEAN_ALL.equals(viewMappedName)) {
				candidateForSessionRemovalBBNames.add(currBB);
			}
		}

		if(registerCurrentRequest) {
			sessionBBsQueue.addBackingBeans(requestSet, currentRequestTimestamp, false);
		}

		for(Cleanable bbToRemove : candidateForSessionRemovalBBNames) {
			if(!sessionBBsQueue.contains(bbToRemove)) {
				FacesUtils.clearManagedBeanUsingBaseName(bbToRemove.getClass().getSimpleName());
			}
		}
	}
}
