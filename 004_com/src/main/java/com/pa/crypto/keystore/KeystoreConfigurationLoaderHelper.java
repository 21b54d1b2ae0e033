/*
 * Supplies the keystore path, password and classpath-loading flag.
 */
package com.pa.crypto.keystore;

public interface KeystoreConfigurationLoaderHelper {

	
	String getPassword();
	
	String getPath();

	boolean isLoadUsingClassLoader();
}
