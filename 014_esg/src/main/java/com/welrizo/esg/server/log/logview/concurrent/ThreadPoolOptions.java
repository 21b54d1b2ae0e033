/*
 * Plain holder of the three pool sizes. Each is zero until it is set, and no check ties the core
 * size to the maximum.
 */
package com.welrizo.esg.server.log.logview.concurrent;

/**
 * Sizes of the pool a concurrent search runs its tasks on.
 */
public class ThreadPoolOptions {
	private int corePoolSize;
	private int maxPoolSize;
	/**
	 * Given in seconds, as the name and toString say.
	 */
	private long keepAliveSeconds;

	public int getCorePoolSize() {
		return corePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public long getKeepAliveSeconds() {
		return keepAliveSeconds;
	}

	public void setKeepAliveSeconds(long keepAliveSeconds) {
		this.keepAliveSeconds = keepAliveSeconds;
	}

	@Override
	public String toString() {
		// Renders every field, so the options can be logged as they stand.
		return "ThreadPoolOptions [corePoolSize=" + corePoolSize + ", maxPoolSize="
				+ maxPoolSize + ", keepAliveSeconds=" + keepAliveSeconds + "]";
	}
}
