/*
 * Supplies SimpleHttpClient with a factory for DELETE requests and holds the parameters, content
 * type and request content set by the caller.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public class HttpClientDelete extends SimpleHttpClient {
	
	
	/**
	 * Builds an HttpDelete for the URI; reset hands back the same request object unchanged, so the
	 * request is reused as it is.
	 */
	private static class DeleteMethodFactory implements MethodFactory {
		@Override
		public HttpRequestBase create(String uri) {
			return new HttpDelete(uri);
		}
		@Override
		public HttpRequestBase reset(HttpRequestBase request) {
			return request;
		}
	}

	/**
	 * Parameters build up in insertion order; repeated names are kept as separate entries.
	 */
	private ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	/**
	 * Defaults to plain text in ISO-8859-1 until setContentType changes it.
	 */
	private String contentType = "text/plain;charset=ISO-8859-1";
	
	private InputStream requestContent;
	
	private String requestContentAsString;

	
	public HttpClientDelete() {
		super(new DeleteMethodFactory());
	}
	
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void addParameter(String name, String value) {
		this.parameters.add(new BasicNameValuePair(name, value));
	}
	
	public InputStream getRequestContent() {
		return this.requestContent;
	}


	public void setRequestContent(InputStream requestContent) {
		this.requestContent = requestContent;
	}


	public String getRequestContentAsString() {
		return this.requestContentAsString;
	}


	public void setRequestContentAsString(String requestContentAsString) {
		this.requestContentAsString = requestContentAsString;
	}

	/**
	 * Leaves the request exactly as DeleteMethodFactory created it.
	 */
	@Override
	protected void prepareToSend(HttpRequestBase method) throws IOException {
	}
}
