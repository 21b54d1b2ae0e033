/*
 * Exposes an object's integer version number through getVersion().
 */
package com.pa.fw.common.dm;

public interface OptimisticLocking {

	/**
	 * @return version
	 */
	public abstract Integer getVersion();
}
