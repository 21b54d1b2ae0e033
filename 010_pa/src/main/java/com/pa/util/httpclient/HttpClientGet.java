/*
 * Sends GET requests through SimpleHttpClient, setting redirect handling and the cookie policy on
 * each request just before it is sent.
 */
package com.pa.util.httpclient;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.params.HttpParams;

public class HttpClientGet extends SimpleHttpClient {
	
	private boolean followRedirect = true;
	/**
	 * Browser-compatible cookies by default; null leaves the request's cookie policy parameter
	 * unset.
	 */
	private CookiePolicy cookiePolicy = CookiePolicy.BROWSER_COMPATIBILITY;
	
	private static class GetMethodFactory implements MethodFactory {
		@Override
		public HttpRequestBase create(String uri) {
			return new HttpGet(uri);
		}
		@Override
		public HttpRequestBase reset(HttpRequestBase request) {
			return request;
		}
	}
	
	public HttpClientGet() {
		super(new GetMethodFactory());
		setMaxRetries(3);
	}
	
	public CookiePolicy getCookiePolicy() {
		return this.cookiePolicy;
	}

	public void setCookiePolicy(CookiePolicy cookiePolicy) {
		this.cookiePolicy = cookiePolicy;
	}

	public void setFollowRedirect(boolean followRedirect) {
		this.followRedirect = followRedirect;
	}

	public boolean isFollowRedirect() {
		return this.followRedirect;
	}
	
	@Override
	protected void prepareToSend(HttpRequestBase method) throws IOException {
		// The cast relies on GetMethodFactory, which is passed to the base constructor and creates
		// HttpGet.
		HttpGet getMethod = (HttpGet) method;
		HttpParams params = getMethod.getParams();
		// Written to the request's own parameters, so each request carries the settings current at
		// send time; e.g. after setFollowRedirect(false), a redirect response is returned instead
		// of followed.
		params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, this.followRedirect);
		if (this.cookiePolicy != null) {
			params.setParameter(ClientPNames.COOKIE_POLICY, this.cookiePolicy.getAsApacheCommonsHttpClient());
		}
	}
}
