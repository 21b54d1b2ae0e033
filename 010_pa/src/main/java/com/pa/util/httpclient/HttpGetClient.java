/*
 * Runs one GET with Commons HttpClient 3: setters store the URI, redirect, cookie, retry and SSL
 * choices, send builds a fresh HttpClient and GetMethod from them and executes it, and the
 * response and release methods then work on that last GetMethod. Calling those before send fails
 * because no method exists yet.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * GET client built on Apache Commons HttpClient 3 rather than HttpClient 4.
 * 
 */

public class HttpGetClient {

	private int maxRetries = 3;
	private SSLSocketFactory SSLSocketFactory;
	private CookiePolicy cookiePolicy = CookiePolicy.BROWSER_COMPATIBILITY;
	private String uri;
	private HttpClient httpclient;
	private boolean followRedirect = true;
	/**
	 * Status code returned by the last executeMethod call; 0 before any send.
	 */
	private int result;
	private GetMethod get;

	public void releaseConnection() {
		get.releaseConnection();
	}

	public boolean isFollowRedirect() {
		return followRedirect;
	}

	public void setFollowRedirect(boolean allowRedirect) {
		this.followRedirect = allowRedirect;
	}

	public int getResult() {
		return result;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public String getResponseAsString() throws IOException {
		return get.getResponseBodyAsString();
	}

	public byte[] getReesponseAsByteArray() throws IOException {
		return get.getResponseBody();
	}

	public CookiePolicy getCookiePolicy() {
		return cookiePolicy;
	}

	public void setCookiePolicy(CookiePolicy cookiePolicy) {
		this.cookiePolicy = cookiePolicy;
	}

	public SSLSocketFactory getSSLSocketFactory() {
		return SSLSocketFactory;
	}

	public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
		this.SSLSocketFactory = socketFactory;
	}

	public void send() throws Exception {
		httpclient = new HttpClient();

		// A custom socket factory needs its own Protocol bound to the host, so the method gets
		// only the path and query while host and port go to the host configuration.
		if (null != SSLSocketFactory) {
			URL url = new URL(uri);
			get = new GetMethod(url.getFile());
			NoneDefaultFactorySSLProtocolSocketFactory factory = new NoneDefaultFactorySSLProtocolSocketFactory(SSLSocketFactory);
			String hostname = url.getHost();
			int port = url.getPort();
			port = port == -1 ? 443 : port;
			Protocol sslProtocol = new Protocol("https", (ProtocolSocketFactory) factory, port);
			httpclient.getHostConfiguration().setHost(hostname, port,
					sslProtocol);
		} else {
			get = new GetMethod(uri);
		}
		get.setFollowRedirects(followRedirect);
		// A null policy clears the cookie policy on the method's parameters instead of mapping
		// one.
		if (cookiePolicy == null) {
			get.getParams().setCookiePolicy(null);
		} else {
			get.getParams().setCookiePolicy(
					cookiePolicy.getAsApacheCommonsHttpClient());
		}
		// Retries up to maxRetries times, but not once the request has been fully sent.
		get.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(maxRetries, false));
		result = httpclient.executeMethod(get);
	}
}
