package com.pa.util.httpclient;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a failed request up to maxRetries times, except where a retry fails the same way: an
 * unknown host, a TLS failure, a timeout or an interrupt.
 */
public class SimpleHttpRequestRetryHandler implements HttpRequestRetryHandler {

	private final int maxRetries;

	public SimpleHttpRequestRetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > maxRetries) {
			return false;
		}
		return !(exception instanceof UnknownHostException
				|| exception instanceof SSLException
				|| exception instanceof InterruptedIOException);
	}
}
