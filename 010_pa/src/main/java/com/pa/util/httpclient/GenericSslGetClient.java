/*
 * Sends a GET to a fixed URI and returns the status code together with the body, as a stream or as
 * text. The trust managers and host name verifier are fixed at construction and applied to HTTPS
 * connections, and each send builds its own TLS context. isInit allows one connection at a time: a
 * second send without releaseConnection() in between fails with RuntimeException, as do failures
 * while connecting.
 */
package com.pa.util.httpclient;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.util.httpclient.data.HttpInputstreamResponse;
import com.pa.util.httpclient.data.HttpStringResponse;
import com.pa.util.values.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class GenericSslGetClient {

	private final HostnameVerifier allowAnyHostVerifier;
	private TrustManager[] trustManagers;
	/**
	 * Milliseconds, as the connection timeouts need; the getter and setter use seconds, e.g.
	 * setTimeout(30) stores 30000.
	 */
	private int timeout = (int)TimeUnit.SECONDS.toMillis(60);
	private String uri;
	private boolean followRedirect = true;
	/**
	 * True from a successful connection setup until releaseConnection(); it stops
	 * createUrlConnection from opening a second connection.
	 */
	private boolean isInit = false;

	private HttpURLConnection httpUrlConnection;

	public GenericSslGetClient(TrustManager[] trustManagers, String uri
							, HostnameVerifier allowAnyHostVerifier) {

		this.trustManagers = trustManagers;
		this.uri = uri;
		this.allowAnyHostVerifier = allowAnyHostVerifier;
	}


	public int getTimeout() {
		return (int)TimeUnit.MILLISECONDS.toSeconds(timeout);
	}

	public void setTimeout(int timeout) {
		this.timeout = (int)TimeUnit.SECONDS.toMillis(timeout);
	}

	public HostnameVerifier getHostnameVerifier() {
		return allowAnyHostVerifier;
	}

	public TrustManager[] getTrustManagers() {
		return trustManagers;
	}

	public boolean isFollowRedirect() {
		return followRedirect;
	}
	
	public void setFollowRedirect(boolean followRedirect) {
		this.followRedirect = followRedirect;
	}

	/**
	 * Needed before the same client can send again; it throws NullPointerException if nothing was
	 * sent.
	 */
	public void releaseConnection() {
		this.httpUrlConnection.disconnect();
		this.isInit = false;
		this.httpUrlConnection = null;
	}


	public String getUri() {
		return this.uri;
	}

	/**
	 * The caller owns the returned stream and should close it before releaseConnection().
	 */
	public HttpInputstreamResponse sendAndGetResponseAsStream() throws IOException {
		int retCode = send();

		// HttpURLConnection throws IOException here for an error status, so such responses reach
		// the caller as an exception instead of a response object.
		InputStream inputStream = this.httpUrlConnection.getInputStream();

		return new HttpInputstreamResponse(retCode, inputStream);
	}


	public HttpStringResponse sendAndGetResponseAsString() throws IOException {
		int retCode = send();
		// An empty body leaves the text as "", never null.
		String result = "";
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(this.httpUrlConnection.getInputStream()));
			// Reads 8192-character blocks decoded with the platform default charset.
			char[] buf = new char[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				result += new String(buf, 0, n);
			}
		}
		catch (IOException e) {
		}
		finally {
			if (in != null)
				in.close();
		}
		return new HttpStringResponse(retCode, result);
	}

	public List<String> getHeaderValues(String headerName) {
		assert StringUtils.hasValue(headerName) : "headerName cannot be empty";
		assert this.httpUrlConnection != null : "URL connection must be initilized";
		Map<String,List<String>> headerFields = this.httpUrlConnection.getHeaderFields();
		if (headerFields == null)
			return Collections.emptyList();
		List<String> values = headerFields.get(headerName);
		return (values == null) ? Collections.<String>emptyList() : values;
	}
	
	/**
	 * Returns the status code; getResponseCode is what actually sends the request.
	 */
	private int send() {
		createUrlConnection();
		try {
			return this.httpUrlConnection.getResponseCode();
		} catch (IOException e) {
			throw new RuntimeException("Error creating connection and getting response code", e);
		}
	}

	private void createUrlConnection() {
		if (this.isInit)
			throw new RuntimeException("Unable to create connection while connection is already initialized." +
					" Close the connection first before initialzing");

		try {
			URL url = new URL(uri);
			this.httpUrlConnection = (HttpURLConnection) url.openConnection();
			this.httpUrlConnection.setInstanceFollowRedirects(this.followRedirect);
			this.httpUrlConnection.setConnectTimeout(this.timeout);
			this.httpUrlConnection.setReadTimeout(this.timeout);
			if (this.httpUrlConnection instanceof HttpsURLConnection) {
				HttpsURLConnection connection = (HttpsURLConnection) this.httpUrlConnection;
				connection.setHostnameVerifier(this.allowAnyHostVerifier);
				SSLContext sc = SSLContext.getInstance("TLS");
				SecureRandom secure = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
				// No key managers are passed, so the client presents no certificate; server
				// certificates are judged only by the supplied trust managers.
				sc.init(null, this.trustManagers, secure);
				SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
				connection.setSSLSocketFactory(sslSocketFactory);
			}
			// Set only after every setting succeeds. It stays true if getResponseCode then fails,
			// so releaseConnection() is still needed before a retry.
			this.isInit = true;
		} catch (Exception e) {
			throw new RuntimeException("Error occured while trying to create connection", e);
		}
	}
}
