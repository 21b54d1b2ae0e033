/*
 * Collects connection settings for Apache HttpClient 4 in one BasicHttpParams object; each setter
 * writes one value into it through HttpConnectionParams, and getParams hands that same object to
 * whatever builds the client.
 */
package com.pa.util.httpclient;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientParams {

	private HttpParams params = new BasicHttpParams();

	/**
	 * Returns the live object, not a copy, so setters called afterwards still change what its
	 * holder sees.
	 */
	public HttpParams getParams() {
		return params;
	}

	public void setConnectionTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(params, timeout);
	}

	public void setLinger(int value) {
		HttpConnectionParams.setLinger(params, value);
	}

	public void setSocketBufferSize(int value) {
		HttpConnectionParams.setSocketBufferSize(params, value);
	}

	public void setSoReuseaddr(boolean reuseaddr) {
		HttpConnectionParams.setSoReuseaddr(params, reuseaddr);
	}

	public void setSoReuseaddr(int value) {
		HttpConnectionParams.setSoTimeout(params, value);
	}

	public void setStaleCheckingEnabled(boolean value) {
		HttpConnectionParams.setStaleCheckingEnabled(params, value);
	}

	public void setTcpNoDelay(boolean value) {
		HttpConnectionParams.setTcpNoDelay(params, value);
	}
}
