/*
 * Holds SSL settings for an HTTP client: whether to check the server certificate and the host
 * name, both on by default, and an optional key store loader with an alias, both null until set.
 * Each setter returns this object, so calls can be chained.
 */
package com.pa.util.httpclient;

import com.pa.crypto.keystore.KeyStoreLoader;

public class HttpClientSSLOptions {

	private boolean verifyCertificate = true;
	private boolean verifyHost = true;

	private KeyStoreLoader keystoreLoader = null;
	private String keystoreAlias = null;

	public HttpClientSSLOptions setVerifyCertificate(boolean verifyCertificate) {
		this.verifyCertificate = verifyCertificate;
		return this;
	}

	public boolean isVerifyCertificate() {
		return verifyCertificate;
	}

	public HttpClientSSLOptions setVerifyHost(boolean verifyHost) {
		this.verifyHost = verifyHost;
		return this;
	}

	public boolean isVerifyHost() {
		return verifyHost;
	}

	public HttpClientSSLOptions setKeystoreLoader(KeyStoreLoader keystoreLoader) {
		this.keystoreLoader = keystoreLoader;
		return this;
	}

	public KeyStoreLoader getKeystoreLoader() {
		return keystoreLoader;
	}

	public HttpClientSSLOptions setKeystoreAlias(String keystoreAlias) {
		this.keystoreAlias = keystoreAlias;
		return this;
	}

	public String getKeystoreAlias() {
		return keystoreAlias;
	}
}
