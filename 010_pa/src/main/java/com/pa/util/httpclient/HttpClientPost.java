/*
 * Fills the body of an HTTP POST whose request object comes from the nested factory passed to
 * SimpleHttpClient. Callers set a ready entity, add form parameters, or give raw content as a
 * stream or a string; the prepareToSend override picks one of these in that order of precedence
 * and attaches it to the request. Stream and string content exclude each other, which is checked
 * before any other choice.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * POST request with the ability to add parameters
 * <br/>If no parameters and no entity is set, the request content will be used
 *
 */
public class HttpClientPost extends SimpleHttpClient {

	private static class PostMethodFactory implements MethodFactory {
		@Override
		public HttpRequestBase create(String uri) {
			return new HttpPost(uri);
		}

		/**
		 * Hands back the given request unchanged, so a reset keeps the same HttpPost and URI
		 * instead of building a new one.
		 */
		@Override
		public HttpRequestBase reset(HttpRequestBase request) {
			return request;
		}
	};

	private InputStream requestContent;
	private HttpEntity entity;
	/**
	 * in all what not related to InputStream, this set to -1
	 */
	private int requestContentSize = -1;
	private String requestContentAsString;

	/**
	 * Form pairs in the order added; a repeated name is kept and sent twice.
	 */
	private ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	/**
	 * Applies only to stream content; string content, form parameters and an explicit entity carry
	 * their own content type.
	 */
	private String contentType = "text/plain;charset=ISO-8859-1";

	public HttpClientPost() {
		super(new PostMethodFactory());
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void addParameter(String name, String value) {
		parameters.add(new BasicNameValuePair(name, value));
	}

	public InputStream getRequestContent() {
		return requestContent;
	}

	public void setRequestContent(InputStream requestContent) {
		this.requestContent = requestContent;
	}

	public void setRequestContent(InputStream requestContent,
			int requestContentSize) {
		this.requestContent = requestContent;
		this.requestContentSize = requestContentSize;
	}

	public String getRequestContentAsString() {
		return requestContentAsString;
	}

	public void setRequestContentAsString(String requestContentAsString) {
		this.requestContentAsString = requestContentAsString;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	@Override
	protected void prepareToSend(HttpRequestBase method) throws IOException {
		// Runs even when an explicit entity or parameters would win, so setting both stream and
		// string always fails here.
		if (requestContentAsString != null && requestContent != null) {
			throw new IllegalArgumentException(
					"Can't set both InputStream request content and String request content");
		}

		HttpPost postMethod = (HttpPost) method;
		HttpEntity requestEntity = null;

		if (this.entity != null) {
			postMethod.setEntity(entity);
		}
		else if (parameters.isEmpty()) {
			Object entityToSend;
			if (requestContent != null) {
				// A size of -1, the default when the one-argument setter was used, marks the
				// length as unknown, so no fixed Content-Length comes from it.
				InputStreamEntity inputStreamEntity = new InputStreamEntity(
						requestContent, requestContentSize);
				inputStreamEntity.setContentType(contentType);
				entityToSend = inputStreamEntity;
			} else {
				// Reached when no stream was set, so requestContentAsString holds the body, if
				// any. A null type and charset give StringEntity's defaults.
				entityToSend = requestContentAsString == null ? null
						: new StringEntity(requestContentAsString, null, null);
			}
			postMethod.setEntity((HttpEntity) entityToSend);
		} else {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"UTF-8");
			postMethod.setEntity(entity);
		}
	}
}
