package com.pa.util.httpclient.data;

/**
 * HTTP status code and the response body read as text.
 */
public class HttpStringResponse {

	private final int statusCode;
	private final String response;

	public HttpStringResponse(int statusCode, String response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponse() {
		return response;
	}
}
