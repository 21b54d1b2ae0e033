package com.pa.util.httpclient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/**
 * The response of a send: status and body entity. The entity streams from the connection, so it
 * is read before the client sends again.
 */
public class HttpClientResponse {

	private final HttpResponse response;

	public HttpClientResponse(HttpResponse response) {
		this.response = response;
	}

	public StatusLine getStatusLine() {
		return response.getStatusLine();
	}

	public int getStatusCode() {
		return getStatusLine().getStatusCode();
	}

	public HttpEntity getEntity() {
		return response.getEntity();
	}
}
