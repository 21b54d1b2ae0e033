/*
 * Lazily builds one TLS SSLSocketFactory and hands the same instance to every caller. Its trust
 * manager accepts any client or server chain without checking it. The trust manager is
 * package-visible, so HttClientBase reuses it when certificate checks are turned off.
 */
package com.pa.util.httpclient;

import com.belsario.crypto.providers.CryptoCCJManager;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory that accepts any server certificate, for peers whose certificates are
 * self-signed.
 */
public class EasySslSocketFactory {

	/**
	 * Check methods that return normally count as trusted during the handshake; getAcceptedIssuers
	 * offers an empty list.
	 */
	static final TrustManager ACCEPT_ANY_CERTIFICATE = new X509TrustManager() {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	};

	private static SSLSocketFactory socketFactory;

	private EasySslSocketFactory() {
	}

	/**
	 * The method is synchronized so that concurrent first calls build a single factory, which is
	 * then cached in the static field.
	 */
	public static synchronized SSLSocketFactory getSocketFactory() {
		if (socketFactory == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// The random source comes from CryptoCCJManager under the name "DEFAULT" rather
				// than from the JVM default.
				SecureRandom random = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
				context.init(null, new TrustManager[] {ACCEPT_ANY_CERTIFICATE}, random);
				socketFactory = context.getSocketFactory();
			} catch (Exception e) {
				// Any failure becomes unchecked, and because the field stays null, the next call
				// tries again.
				throw new IllegalStateException("Unable to initialize the SSL socket factory", e);
			}
		}
		return socketFactory;
	}
}
