/*
 * Listener registry for one TaskLifecycle. addLifecycleListener and removeLifecycleListener build
 * a new array under a private lock and publish it through a volatile field. fireTaskLifecycleEvent
 * reads that field once and calls each listener, in the order it was added, on the calling thread.
 */
package com.welrizo.esg.server.log.logview.concurrent;

/**
 * Keeps the listeners of one TaskLifecycle and sends them its events. The array is replaced on
 * each change, so firing works on a snapshot and needs no lock.
 */
public class TaskLifecycleSupport {

	private final TaskLifecycle taskLifecycle;

	/**
	 * Volatile, so firing threads see an array published under the lock without taking the lock
	 * themselves. It is never null and starts empty.
	 */
	private volatile TaskLifecycleListener[] listeners = new TaskLifecycleListener[0];

	private final Object listenersLock = new Object();

	public TaskLifecycleSupport(TaskLifecycle taskLifecycle) {
		this.taskLifecycle = taskLifecycle;
	}

	/**
	 * Duplicates are not checked. A listener added twice receives each event twice.
	 */
	public void addLifecycleListener(TaskLifecycleListener listener) {
		synchronized (listenersLock) {
			TaskLifecycleListener[] results = new TaskLifecycleListener[listeners.length + 1];
			System.arraycopy(listeners, 0, results, 0, listeners.length);
			results[listeners.length] = listener;
			listeners = results;
		}
	}

	public TaskLifecycleListener[] findTaskLifecycleListeners() {
		// Returns a copy, so callers cannot change the live array.
		return listeners.clone();
	}

	/**
	 * Matches by identity and removes only the first match. For [a, b, c], removing b copies a,
	 * then copies c into index 1. A listener that is absent leaves the array as it is.
	 */
	public void removeLifecycleListener(TaskLifecycleListener listener) {
		synchronized (listenersLock) {
			int n = -1;
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] == listener) {
					n = i;
					break;
				}
			}
			if (n < 0) {
				return;
			}
			TaskLifecycleListener[] results = new TaskLifecycleListener[listeners.length - 1];
			System.arraycopy(listeners, 0, results, 0, n);
			System.arraycopy(listeners, n + 1, results, n, listeners.length - n - 1);
			listeners = results;
		}
	}

	public void fireTaskLifecycleEvent(TaskCondition taskCondition, TaskStatus taskStatus) {
		TaskLifecycleEvent event = new TaskLifecycleEvent(taskLifecycle, taskCondition, taskStatus);
		// Read once, so a listener added or removed during firing only affects later events. An
		// exception thrown by a listener propagates, and the listeners after it are not called.
		TaskLifecycleListener[] interested = listeners;
		for (TaskLifecycleListener listener : interested) {
			listener.taskEvent(event);
		}
	}
}
