package com.welrizo.reporting.datasource;

import java.util.Properties;

/**
 * Provides the properties needed to connect to the log database.
 */
public interface ConnectionInfoProvider {

	/**
	 * @return true if it was already marked
	 */
	boolean markSessionProviderUsed();

	/**
	 * Properties are used as a pool map key, so equal values share one pool.
	 */
	Properties getConnectionInfoProperties() ;

}
