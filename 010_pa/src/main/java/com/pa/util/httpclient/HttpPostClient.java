/*
 * Runs one POST with Commons HttpClient 3. Setters collect the URI, optional SSL socket factory,
 * retry count, form parameters, headers and raw content; send builds a new HttpClient and
 * PostMethod from them, executes it and stores the status code, after which the response and
 * releaseConnection methods read that same PostMethod. The body is either the form parameters or
 * the raw stream or string, never both.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class HttpPostClient {
	private int maxRetries = 3;
	private SSLSocketFactory SSLSocketFactory;
	private String uri;
	/**
	 * Mutually exclusive with requestContentAsString; send rejects having both.
	 */
	private InputStream requestContent;
	private String requestContentAsString;
	/**
	 * Used only when the body comes from the stream.
	 */
	private String contentType = "text/plain;charset=ISO-8859-1";
	private HttpClient httpclient;
	private int result;
	private PostMethod post;
	/**
	 * Sent as the form body whenever it is not empty; repeated names stay as separate pairs.
	 */
	private List<NameValuePair> parameters = new LinkedList<NameValuePair>();
	/**
	 * Added after the body is set, each through addRequestHeader, so a name given twice is sent
	 * twice.
	 */
	private List<NameValuePair> requestHeaders = new ArrayList<NameValuePair>();

	public void releaseConnection() {
		post.releaseConnection();
	}

	public int getResult() {
		return result;
	}

	public InputStream getRequestContent() {
		return requestContent;
	}

	public void setRequestContent(InputStream requestBody) {
		this.requestContent = requestBody;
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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getResponseAsString() throws IOException {
		return post.getResponseBodyAsString();
	}

	public byte[] getResponseAsByteArray() throws IOException {
		return post.getResponseBody();
	}

	public String getRequestContentAsString() {
		return requestContentAsString;
	}

	public void setRequestContentAsString(String requestContentAsString) {
		this.requestContentAsString = requestContentAsString;
	}

	public SSLSocketFactory getSSLSocketFactory() {
		return SSLSocketFactory;
	}

	public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
		this.SSLSocketFactory = socketFactory;
	}

	public void addParameter(String name, String value) {
		parameters.add(new NameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		requestHeaders.add(new NameValuePair(name, value));
	}

	public void send() throws Exception {
		httpclient = new HttpClient();

		// With a custom socket factory the method is given only the URL's path and query, while
		// host, port and the wrapping protocol go to the host configuration; a URL without a port
		// uses 443.
		if (null != SSLSocketFactory) {
			URL url = new URL(uri);
			post = new PostMethod(url.getFile());
			NoneDefaultFactorySSLProtocolSocketFactory factory = new NoneDefaultFactorySSLProtocolSocketFactory(SSLSocketFactory);
			String hostname = url.getHost();
			int port = url.getPort();
			port = port == -1 ? 443 : port;
			Protocol sslProtocol = new Protocol("https", (ProtocolSocketFactory) factory, port);
			httpclient.getHostConfiguration().setHost(hostname, port,
					sslProtocol);
		} else {
			post = new PostMethod(uri);
		}
		post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(maxRetries, false));

		// PostMethod sends these pairs URL-encoded as its body when no request entity is set,
		// which is why the entity below is built only for an empty list.
		for (NameValuePair currParam : parameters) {
			post.addParameter(currParam);
		}

		RequestEntity requestEntity = null;
		// This check comes after parameters are added, so it fails even when the parameters would
		// decide the body.
		if (requestContentAsString != null && requestContent != null) {
			throw new IllegalArgumentException(
					"Can't set both InputStream request content and String request content");
		}

		if (parameters.isEmpty()) {
			RequestEntity requestBody;
			if (requestContent != null) {
				requestBody = new InputStreamRequestEntity(requestContent,
						contentType);
			} else {
				requestBody = new StringRequestEntity(requestContentAsString,
						null, null);
			}
			post.setRequestEntity(requestBody);
		}

		for (NameValuePair header : requestHeaders) {
			post.addRequestHeader(header.getName(), header.getValue());
		}

		// Blocks until the response headers arrive; result then holds the HTTP status code.
		result = httpclient.executeMethod(post);
	}
}
