/*
 * Sends one HTTP or HTTPS GET to a configured URI and exposes its status code, body and headers.
 * Set the URI, timeout, redirect handling, trust managers and host name verifier first. send()
 * then opens the connection with those settings and reads the status. After that, the response
 * getters read from the same connection until releaseConnection() drops it.
 */
package com.pa.util.httpclient;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.util.values.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class EasySslGetClient {

	/**
	 * Accepts every host name, whatever the session.
	 */
	public static final HostnameVerifier ALLOW_ANY_HOST_HOSTNAME_VERIFIER = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};
	private TrustManager[] trustManagers = new TrustManager[]{EasySslSocketFactory.ACCEPT_ANY_CERTIFICATE};
	private HostnameVerifier hostnameVerifier = ALLOW_ANY_HOST_HOSTNAME_VERIFIER;
	/**
	 * Stored in milliseconds because the connection timeouts take milliseconds; the public getter
	 * and setter work in seconds, so setTimeout(5) stores 5000.
	 */
	private int timeout = (int)TimeUnit.SECONDS.toMillis(60);
	private String uri;
	/**
	 * Status code from the last send(); 0 until send() has run.
	 */
	private int result;
	private boolean followRedirect = true;

	private HttpURLConnection httpUrlConnection;
	
	public EasySslGetClient(String uri) {
		this.uri = uri;
	}

	public EasySslGetClient() {
	}

	public int getTimeout() {
		return (int)TimeUnit.MILLISECONDS.toSeconds(timeout);
	}

	public void setTimeout(int timeout) {
		this.timeout = (int)TimeUnit.SECONDS.toMillis(timeout);
	}

	public HostnameVerifier getHostnameVerifier() {
		return hostnameVerifier;
	}

	public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		this.hostnameVerifier = hostnameVerifier;
	}

	public TrustManager[] getTrustManagers() {
		return trustManagers;
	}

	public void setTrustManagers(TrustManager[] trustManagers) {
		this.trustManagers = trustManagers;
	}

	public boolean isFollowRedirect() {
		return followRedirect;
	}
	
	public void setFollowRedirect(boolean followRedirect) {
		this.followRedirect = followRedirect;
	}
	
	/**
	 * Requires an earlier send(); with no connection this throws NullPointerException.
	 */
	public void releaseConnection() {
		this.httpUrlConnection.disconnect();
		this.httpUrlConnection = null;
	}


	public int getResult() {
		return this.result;
	}

	public String getUri() {
		return this.uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * The caller should close the returned stream; HttpURLConnection throws IOException here when
	 * the status is an error such as 404.
	 */
	public InputStream getResponseAsStream() throws IOException {
		return (this.httpUrlConnection.getInputStream());
	}

	public String getResponseAsString() throws IOException {
		StringBuilder result = new StringBuilder();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(this.httpUrlConnection.getInputStream()));
			// Decodes with the platform default charset, reading in 4096-character blocks until
			// the end of the stream.
			char[] buf = new char[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				result.append(buf, 0, n);
			}
		} finally {
			if (in != null)
				in.close();
		}
		return result.toString();
	}


	public List<String> getHeaderValues(String headerName) {
		// These checks run only when assertions are enabled; without them, a call before send()
		// fails with NullPointerException.
		assert StringUtils.hasValue(headerName) : "headerName cannot be empty";
		assert this.httpUrlConnection != null : "URL connection must be initilized";
		Map<String,List<String>> headerFields = this.httpUrlConnection.getHeaderFields();
		if (headerFields == null)
			return Collections.emptyList();
		List<String> values = headerFields.get(headerName);
		// An absent header gives an empty list, never null.
		return (values == null) ? Collections.<String>emptyList() : values;
	}
	
	public void send() throws Exception {
		createUrlConnection();
	    // getResponseCode is what sends the request and waits for the status line, within the
	    // timeouts set in createUrlConnection.
	    this.result = this.httpUrlConnection.getResponseCode();
	}

	private void createUrlConnection() throws MalformedURLException, IOException, NoSuchAlgorithmException, KeyManagementException, NoSuchProviderException, NoSuchPaddingException {
		URL url = new URL(uri);
		this.httpUrlConnection = (HttpURLConnection) url.openConnection();
		// These settings must be applied before the connection is made, which happens in send()
		// when the status is read.
		this.httpUrlConnection.setInstanceFollowRedirects(this.followRedirect);
		this.httpUrlConnection.setConnectTimeout(this.timeout);
		this.httpUrlConnection.setReadTimeout(this.timeout);
		if (this.httpUrlConnection instanceof HttpsURLConnection) {
		    HttpsURLConnection connection = (HttpsURLConnection)this.httpUrlConnection;
		    connection.setHostnameVerifier(this.hostnameVerifier);
		    SSLContext sc = SSLContext.getInstance("TLS");
		    SecureRandom secure = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
		    // No key managers are passed, so the client presents no certificate of its own; the
		    // trust managers alone decide which server certificates pass.
		    sc.init(null, this.trustManagers, secure);
		    SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
		    connection.setSSLSocketFactory(sslSocketFactory);
		}		
	}
}
