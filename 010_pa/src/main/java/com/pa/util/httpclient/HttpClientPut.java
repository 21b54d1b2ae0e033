/*
 * Fills the body of an HTTP PUT whose request comes from the nested factory given to
 * SimpleHttpClient. The prepareToSend override chooses the body by precedence: an explicit entity
 * first, then, if no form parameters were added, a stream or a string, and otherwise the
 * parameters URL-encoded as UTF-8. Stream and string content may not both be set.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * PUT request with the ability to add parameters
 * <br/>If no parameters and no entity is set, the request content will be used
 *
 */
public class HttpClientPut extends SimpleHttpClient {

	private static class PutMethodFactory implements MethodFactory {

		@Override
		public HttpRequestBase create(String uri) {
			return new HttpPut(uri);
		}

		/**
		 * Returns the same request object, so resetting keeps the existing HttpPut with its URI.
		 */
		@Override
		public HttpRequestBase reset(HttpRequestBase request) {
			return request;
		}

	};

	public HttpClientPut() {
		super(new PutMethodFactory());
	}

	private InputStream requestContent;
	private HttpEntity entity;
	/**
	 * in all what not related to InputStream, this set to -1
	 */
	private int requestContentSize = -1;
	private String requestContentAsString;

	/**
	 * Form parameters kept in insertion order; duplicates are not merged.
	 */
	private ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	/**
	 * Used as the content type of stream content only.
	 */
	private String contentType = "text/plain;charset=ISO-8859-1";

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
		// Checked first, so the conflict is reported even when an entity or parameters would have
		// been sent instead.
		if (requestContentAsString != null && requestContent != null) {
			throw new IllegalArgumentException(
					"Can't set both InputStream request content and String request content");
		}

		HttpPut postMethod = (HttpPut) method;
		HttpEntity requestEntity = null;

		if (this.entity != null) {
			postMethod.setEntity(entity);
		} else if (parameters.isEmpty()) {
			Object entityToSend;
			if (requestContent != null) {
				InputStreamEntity inputStreamEntity = new InputStreamEntity(
						requestContent, requestContentSize);
				inputStreamEntity.setContentType(contentType);
				entityToSend = inputStreamEntity;
			} else {
				// With no stream, the string content is the body, if any. Null type and charset
				// fall back to StringEntity defaults.
				entityToSend = requestContentAsString == null ? null
						: new StringEntity(requestContentAsString, null, null);
			}
			// With neither stream nor string set this attaches null, leaving the PUT without a
			// body.
			postMethod.setEntity((HttpEntity) entityToSend);
		} else {
			// For example the pairs name=a b and x=1 become name=a+b&x=1, encoded as UTF-8.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters,
					"UTF-8");
			postMethod.setEntity(entity);
		}
	}
}
