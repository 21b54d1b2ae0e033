package com.pa.crypto.keystore;

/**
 * Simple implemntation for KeystoreConfigurationLoaderHelper
 * 
 *
 */
public class SimpleKeystoreConfigurationLoaderHelper implements KeystoreConfigurationLoaderHelper{

	/**
	 * Values are returned exactly as set. Unlike the JNDI helper, the password is not decrypted.
	 * Set the password before KeyStoreLoader.configure, which calls toCharArray on it.
	 * loadUsingClassLoader defaults to false.
	 */
	private String password;
	private String path;
	private boolean loadUsingClassLoader;
	@Override
	public String getPassword() {
		return password;
	}
	@Override
	public String getPath() {
		return path;
	}
	@Override
	public boolean isLoadUsingClassLoader() {
		return loadUsingClassLoader;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * @param loadUsingClassLoader the loadUsingClassLoader to set
	 */
	public void setLoadUsingClassLoader(boolean loadUsingClassLoader) {
		this.loadUsingClassLoader = loadUsingClassLoader;
	}

	
}
