/*
 * Holds what subclasses need to send through HttpComponents' DefaultHttpClient: the target URL,
 * optional TLS options and params, a retry count, and the current client and request. Subclasses
 * get http and https Scheme objects from the create methods. Each https scheme gets an
 * SSLSocketFactory built from the sslOptions as they stand at that moment. setUrl and close both
 * clear the client, and setUrl also clears the request, so stale connections are released before
 * settings change.
 */
package com.pa.util.httpclient;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.crypto.keystore.KeyStoreLoader;

import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Common state of the HttpComponents clients: target URL, TLS options, connection params, retries,
 * and the schemes they register.
 */
public abstract class HttClientBase {

	private static final int HTTP_PORT = 80;
	private static final int HTTPS_PORT = 443;

	/**
	 * Subclasses set this; close shuts down its connection manager and sets it back to null.
	 */
	protected DefaultHttpClient httpClient;
	protected HttpRequestBase request;
	protected String urlAsString;
	/**
	 * Null for plain HTTP. Without options an HTTPS scheme verifies the certificate and host.
	 */
	protected HttpClientSSLOptions sslOptions;
	/**
	 * Null leaves the library defaults.
	 */
	protected HttpParams params;

	private int maxRetries = 0;

	/**
	 * The next send builds its request for this URL.
	 */
	public void setUrl(String url) {
		// Runs close first so the old request's connection is released while the request field
		// still refers to it.
		close();
		this.urlAsString = url;
		this.request = null;
	}

	public void setSslOptions(HttpClientSSLOptions sslOptions) {
		// Read only when createSslSocketFactory runs, so a scheme built earlier keeps the settings
		// it was created with.
		this.sslOptions = sslOptions;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	/**
	 * Releases the connection of the last request and shuts the client down; the next send builds
	 * a new client from the current settings.
	 */
	public void close() {
		// Both fields are null-checked, so close can be called repeatedly or before any send.
		if (request != null) {
			request.releaseConnection();
		}
		if (httpClient != null) {
			// Shutting down the connection manager closes the client's connections.
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	protected Scheme createHttpScheme() {
		// This variant always uses port 80; the URL variant below honours an explicit port.
		return new Scheme("http", HTTP_PORT, PlainSocketFactory.getSocketFactory());
	}

	protected Scheme createHttpScheme(URL url) {
		return new Scheme("http", portOf(url, HTTP_PORT), PlainSocketFactory.getSocketFactory());
	}

	protected Scheme createHttpsScheme()
			throws NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, KeyStoreException,
			NoSuchProviderException, NoSuchPaddingException {
		// This variant always uses port 443.
		return new Scheme("https", HTTPS_PORT, createSslSocketFactory());
	}

	protected Scheme createHttpsScheme(URL url)
			throws NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, KeyStoreException,
			NoSuchProviderException, NoSuchPaddingException {
		return new Scheme("https", portOf(url, HTTPS_PORT), createSslSocketFactory());
	}

	private static int portOf(URL url, int defaultPort) {
		return url.getPort() == -1 ? defaultPort : url.getPort();
	}

	/**
	 * Applies the TLS options: a certificate check off trusts any server, a host check off accepts
	 * any host name, and a keystore loader gives the client key (the one under the keystore alias,
	 * when set).
	 */
	private SSLSocketFactory createSslSocketFactory()
			throws NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, KeyStoreException,
			NoSuchProviderException, NoSuchPaddingException {
		// Left null, these make SSLContext.init fall back to the JVM's default key and trust
		// managers.
		KeyManager[] keyManagers = null;
		TrustManager[] trustManagers = null;
		// Browser-compatible host name checking stays in force unless the options turn the host
		// check off.
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

		if (sslOptions != null) {
			if (!sslOptions.isVerifyCertificate()) {
				// Reuses the shared accept-any trust manager from EasySslSocketFactory.
				trustManagers = new TrustManager[] {EasySslSocketFactory.ACCEPT_ANY_CERTIFICATE};
			}
			if (!sslOptions.isVerifyHost()) {
				hostnameVerifier = SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
			}
			KeyStoreLoader keystoreLoader = sslOptions.getKeystoreLoader();
			if (keystoreLoader != null) {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				// The keystore and its password both come from the loader, and the factory uses
				// the platform's default key manager algorithm.
				kmf.init(keystoreLoader.getKeyStore(), keystoreLoader.getPassword());
				keyManagers = kmf.getKeyManagers();
				String alias = sslOptions.getKeystoreAlias();
				if (alias != null) {
					// Only the first key manager is wrapped and the rest are dropped; it must be
					// an X509KeyManager, or the cast throws ClassCastException.
					keyManagers = new KeyManager[] {new AliasKeyManager((X509KeyManager) keyManagers[0], alias)};
				}
			}
		}

		SSLContext context = SSLContext.getInstance("TLS");
		SecureRandom random = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
		// Each call builds a new context, so changed options apply to the next scheme that is
		// created.
		context.init(keyManagers, trustManagers, random);
		return new SSLSocketFactory(context, hostnameVerifier);
	}

	/**
	 * Presents the key of one alias as the client key.
	 */
	private static class AliasKeyManager extends X509ExtendedKeyManager {
		private final X509KeyManager keyManager;
		private final String alias;

		AliasKeyManager(X509KeyManager keyManager, String alias) {
			this.keyManager = keyManager;
			this.alias = alias;
		}

		/**
		 * Returns the configured alias whatever key types or issuers the server asks for.
		 */
		@Override
		public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
			return alias;
		}

		@Override
		public String chooseEngineClientAlias(String[] keyType, Principal[] issuers, SSLEngine engine) {
			// The same choice applies to SSLEngine-based connections.
			return alias;
		}

		@Override
		public String[] getClientAliases(String keyType, Principal[] issuers) {
			// The other lookups delegate unchanged, so certificate chains and private keys still
			// come from the wrapped keystore manager.
			return keyManager.getClientAliases(keyType, issuers);
		}

		@Override
		public String[] getServerAliases(String keyType, Principal[] issuers) {
			return keyManager.getServerAliases(keyType, issuers);
		}

		@Override
		public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
			return keyManager.chooseServerAlias(keyType, issuers, socket);
		}

		@Override
		public X509Certificate[] getCertificateChain(String alias) {
			return keyManager.getCertificateChain(alias);
		}

		@Override
		public PrivateKey getPrivateKey(String alias) {
			return keyManager.getPrivateKey(alias);
		}
	}
}
