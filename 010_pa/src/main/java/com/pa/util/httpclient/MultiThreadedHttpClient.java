/*
 * Wraps one DefaultHttpClient over a thread-safe pooled connection manager, so many threads can
 * send POST requests through a single instance. The HttpClientParams constructor builds the pool
 * at once. The no-argument constructor leaves httpClient unset until initConnection() is called
 * with the inherited params, so that call must come before any post. One post returns the raw
 * response wrapped in HttpClientResponse. The other turns the body into a String or byte[] through
 * a response handler. The close methods let a caller prune pooled connections.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MultiThreadedHttpClient extends HttClientBase {
	private DefaultHttpClient httpClient;
	
	/**
	 * Reads the whole entity body into a byte array, or returns null when the response carries no
	 * entity.
	 */
	private ResponseHandler<byte[]> createByteArrayResponseHandler()
	{
		return new ResponseHandler<byte[]>() {

			@Override
			public byte[] handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException
			{
				HttpEntity entity = response.getEntity();
				if(entity != null)
				{
					return EntityUtils.toByteArray(entity);
				}
				else
				{
					return null;
				}
			}
		};
	}

	/**
	 * EntityUtils.toString uses the charset from the response Content-Type and falls back to
	 * ISO-8859-1 when none is named.
	 */
	private ResponseHandler<String> createStringResponseHandler()
	{
		return new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException
			{
				HttpEntity entity = response.getEntity();
				if(entity != null)
				{
					return EntityUtils.toString(entity);
				}
				else
				{
					return null;
				}
			}
		};
	}
	
	public MultiThreadedHttpClient(HttpClientParams params) throws Exception
	{
		initConnection(params.getParams());
	}
	
	public MultiThreadedHttpClient() throws Exception
	{
	}

	public void initConnection() throws Exception 
	{
		initConnection(params);
	}

	/**
	 * Returns null after printing the stack trace on protocol or I/O errors, so callers must check
	 * for null. The body is not read here, so the caller owns the returned entity.
	 */
	public HttpClientResponse post(HttpPostRequest post)
	{
		HttpResponse result;
		try
		{
			post.prepareToSend();
			System.out.println("0");
			result = httpClient.execute(post.getPost());
			System.out.println("1");
			return new HttpClientResponse(result);
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The class is matched by identity. For example, String.class gives the decoded body, while
	 * Integer.class raises IllegalArgumentException, which the catch below rethrows wrapped in
	 * IOException.
	 */
	@SuppressWarnings("unchecked")
	public <G> G post(HttpPostRequest post, Class<G> clazz) throws IOException
	{

		try {
			post.prepareToSend();
			HttpPost postRequest = post.getPost();
			if(clazz == String.class)
			{
				String response = httpClient.execute(
						postRequest, 
						createStringResponseHandler());
				return (G) response;
			}
			else if(clazz == byte[].class)
			{
				byte [] response = httpClient.execute(
						postRequest, 
						createByteArrayResponseHandler());
				return (G) response;
			}
			else
			{
				throw new IllegalArgumentException("supported types are String or byte[].");
			}
		}
		catch(Exception e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * The null check lets this run before initConnection without effect.
	 */
	public void closeExpiredConnections()
	{
		if(httpClient != null)
		{
			httpClient.getConnectionManager().closeExpiredConnections();
		}
	}
	
	public void closeIdleConnections(long idletime, TimeUnit tunit)
	{
		if(httpClient != null)
		{
			httpClient.getConnectionManager().closeIdleConnections(idletime, tunit);
		}
	}

	private void initConnection(HttpParams params) throws Exception
	{
		try
		{
			Scheme schemeSSL = createHttpsScheme();
			Scheme schemeNonSSL = createHttpScheme();
			
			SchemeRegistry sr = new SchemeRegistry(); 
			sr.register(schemeSSL);
			sr.register(schemeNonSSL);
			
			// Allows up to 20 connections per host route and 200 overall, so ten routes at full
			// use fill the pool.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(sr); 
			cm.setDefaultMaxPerRoute(20);
			cm.setMaxTotal(200);
			httpClient = new DefaultHttpClient(cm, params);
			// Retries up to getMaxRetries() times, and the false flag keeps requests that were
			// already fully sent from being retried.
			httpClient.setHttpRequestRetryHandler(
					new DefaultHttpRequestRetryHandler(getMaxRetries(), false));
		}
		catch(UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException ex)
		{
			throw new Exception(ex);
		}
	}
}
