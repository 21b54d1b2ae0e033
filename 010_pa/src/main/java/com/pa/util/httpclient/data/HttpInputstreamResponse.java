package com.pa.util.httpclient.data;

import java.io.InputStream;

/**
 * HTTP status code and the still open response body; the reader closes the stream.
 */
public class HttpInputstreamResponse {

	private final int statusCode;
	private final InputStream response;

	public HttpInputstreamResponse(int statusCode, InputStream response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public InputStream getResponse() {
		return response;
	}
}
