package com.pa.fw.client.cleanup;

import com.pa.fw.client.FacesUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.faces.context.FacesContext;

public class CleanupsManager extends BaseCleanupsManager
{

	//instance
	static final CleanupsManager instance;

	static {
		// Built during class initialisation, and init reads the bean factory. So
		// BeanFactoryExporter must already be set up when CleanupPhaseListener first runs.
		instance = new CleanupsManager();
	}

	private CleanupsManager()
	{
		super();
		init();
	}

	void cleanBeansForPreviousRequest() {
		// Extract the view-id of the current request.
		String viewId = FacesContext.getCurrentInstance().getViewRoot().getViewId();

		// A request-level opt-out is checked before the prefix list.
		if (CleanupUtils.isCleanupDisabledForThisRequest()) {
			return;
		}

		// Check if the view ID is a prefix to ignore cleanup.
		for (String currentPrefix : prefixesToIgnoreCleanup) {
			if (viewId != null && viewId.startsWith(currentPrefix)) {
				return;
			}
		}

		if (viewId != null) {
			// Only ".jsp" view ids are cleaned, compared case-insensitively.
			if (viewId.toLowerCase().endsWith(".jsp")) {
				BackingBeansQueue sessionQueue = BackingBeansQueue
						.getCurrentSessionQueue();
				Set<Cleanable> requestSet = BackingBeansQueue
						.getCurrentRequestBBsSet();
				Set<String> candidateForSessionRemovalBBNames = new HashSet<String>(
						5);

				// Locks the session queue so two requests in one session cannot mark and drain it
				// at the same time.
				synchronized (sessionQueue) {
					// Tell the session queue that the current request has ended
					// and a new one is beggining.
					sessionQueue.markRequestChange();
					// Beans are removed from the queue as they are drained. Only beans re-added
					// from requestSet stay for the next request.
					Iterator<Cleanable> iterator = sessionQueue
							.previousRequestBackingBeans();

					// Iterate over all backing beans, to handle each one of those
					// that should be cleaned
					while (iterator.hasNext()) {
						Cleanable currBB = iterator.next();

						// Each bb will decide if it has to clean itself
						// according to
						// view passed. This will also allow it to change itself
						// in order
						// to allow the view to extend data / notify content from
						// the cleanup.
						String viewMappedName = CleanupUtils
								.getCanonicalNameForPath(viewId, currBB);
						// Every bean from the previous request gets clean, whatever the mapped
						// name. The bean decides how much to clear.
						currBB.clean(requestSet, viewMappedName);

						// Determine which bbs need to be cleaned later. NOTE
						// that we
						// cannot clean those bbs
						// right away since we need to skip bbs if another
						// mehtod call
						// has already put it in the request queue for this VERY
						// request.
						if ("__CLEAN_ALL__".equals(viewMappedName)) {
							// Collected by simple class name and removed only after the loop, so
							// beans used again in this request can be kept.
							candidateForSessionRemovalBBNames.add(currBB
									.getClass().getSimpleName());
						}
					}

					// Beans accessed in this request become the next "previous request" group.
					sessionQueue.addAll(requestSet);

					// Finally, remove properly marked BBs.
					for (String bbToRemoveName : candidateForSessionRemovalBBNames) {
						if (!sessionQueue.contains(bbToRemoveName)) {
							FacesUtils
									.clearManagedBeanUsingBaseName(bbToRemoveName);
						}
					}
				}
			}
		}
	}
	
}
