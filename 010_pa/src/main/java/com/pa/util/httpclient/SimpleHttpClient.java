/*
 * Base for clients that send one request at a time. It lazily builds a DefaultHttpClient over a
 * single-connection manager, with the request object coming from a MethodFactory supplied by the
 * subclass. Each send first runs prepare, which clears the last result, closes, and creates or
 * recycles the request. It builds the client only on first use, lets the subclass fill in the
 * request, then copies in the stored headers. The last response is kept in result for getResult
 * and getStatusCode until the next send or reset.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class SimpleHttpClient extends HttClientBase {
	private  MethodFactory methodFactory;
	/**
	 * create builds a fresh request for the URL on the first send, and reset recycles the previous
	 * request object for later sends.
	 */
	protected interface MethodFactory 
	{
		HttpRequestBase create(String urlAsString);
        HttpRequestBase reset(HttpRequestBase request);
    }

	private HttpClientResponse result = null;
	
	/**
	 * Headers persist across sends and are reapplied on every prepare. There is no removal, and
	 * duplicates are kept.
	 */
	private ArrayList<NameValuePair> requestHeaders = new ArrayList<NameValuePair>();
	
	public void addHeader(String name, String value)
	{
		requestHeaders.add(new BasicNameValuePair(name, value));
	}
	
	/**
	 * Every exception, runtime ones included, is rethrown wrapped in IOException.
	 */
	public final HttpClientResponse send()
	throws
		IOException
	{
		try
		{
			prepare();
			HttpResponse sendResult = httpClient.execute(request);
			setResult(new HttpClientResponse(sendResult));
			
			return result;
		}
		catch(Exception e)
		{
			throw new IOException(e);
		}
	}
	
	/**
	 * The handlers also store the response in result, so getStatusCode works after a typed send
	 * too.
	 */
	@SuppressWarnings("unchecked")
	public <G> G send(Class<G> clazz)
	throws
		IOException
	{
		try
		{
			prepare();
			if(clazz == String.class)
			{
				String response = httpClient.execute(request, createStringResponseHandler());
				return (G) response;
			}
			else if(clazz == byte[].class)
			{
				byte [] response = httpClient.execute(request, createByteArrayResponseHandler());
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

	public void reset()
	{
		close();
		setResult(null);
	}

	protected void setResult(HttpClientResponse sendResult)
	{
		this.result = sendResult;
	}
	
	public HttpClientResponse getResult()
	{
		return result;
	}

	/**
	 * Throws until a send has completed, and again after reset or a failed prepare.
	 */
	public int getStatusCode()
	{
		if(null == result)
			throw new IllegalStateException("No result avilable.");
		
		return result.getStatusLine().getStatusCode();
	}

	protected void cleanResult()
	{
		
	}
	
	/**
	 * Has no effect before the first send, because request is still null then.
	 */
	public void abort()
	{
		if(request != null)
			request.abort();
	}

	protected abstract void prepareToSend(HttpRequestBase method) throws IOException;
	
	protected SimpleHttpClient(MethodFactory methodFactory) 
	{
		this.methodFactory = methodFactory;
	}

	private void createHttpClientAndMethod() 
		throws 
			MalformedURLException, 
			NoSuchAlgorithmException, 
			KeyManagementException,
			UnrecoverableKeyException,
			KeyStoreException,
			NoSuchProviderException,
			NoSuchPaddingException
	{
		// Because the request object is reused, the subclass's reset decides what carries over
		// from the previous send.
		if(request == null)
		{
			this.request = methodFactory.create(urlAsString);
		}
		else
		{
			this.request = methodFactory.reset(this.request);
		}
		
		// The client is built once. Later calls keep it even if urlAsString or sslOptions changed
		// since then.
		if(httpClient != null)
			return;
		
		Scheme scheme = null;
        URL url  = new URL(urlAsString);

		// sslOptions is non-null after prepareHttpClient(..., true, ...), which selects the HTTPS
		// scheme. Only the one chosen scheme is registered.
		if (sslOptions != null)
		{
	        scheme = createHttpsScheme(url);
		}
		else
		{
	        scheme = createHttpScheme(url);
		}

		SchemeRegistry sr = new SchemeRegistry(); 
		sr.register(scheme);
		ClientConnectionManager cm = new SingleClientConnManager(sr);
		
		this.httpClient = new DefaultHttpClient(cm, params);
		this.httpClient.setHttpRequestRetryHandler(
				new DefaultHttpRequestRetryHandler(getMaxRetries(), false));
	}

	/**
	 * Clearing result first means a send that fails during preparation leaves no stale response
	 * behind.
	 */
	private void prepare() 
			throws 
				KeyManagementException, 
				UnrecoverableKeyException, 
				NoSuchAlgorithmException, 
				KeyStoreException, 
				IOException, 
				NoSuchProviderException, 
				NoSuchPaddingException
	{
		setResult(null);
		close();
		createHttpClientAndMethod();
		
		assert this.httpClient != null : "Failed to create HttpClient for send";
		assert this.request != null : "Failed to create a method for send";
		
		prepareToSend(this.request);
		// This replaces the DefaultHttpRequestRetryHandler set when the client was built, so
		// SimpleHttpRequestRetryHandler governs every send.
		this.httpClient.setHttpRequestRetryHandler(
				new SimpleHttpRequestRetryHandler(getMaxRetries()));
		
		// Headers are added after prepareToSend, on top of whatever the subclass put on the
		// request.
		for(NameValuePair header : requestHeaders)
		{
			request.addHeader(header.getName(), header.getValue());
		}
	}
	
	/**
	 * Stores the response before reading the body, so the status is available even when the entity
	 * is null.
	 */
	private ResponseHandler<String> createStringResponseHandler() 
	{
		return new ResponseHandler<String>() 
		{
			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException 
			{
				setResult(new HttpClientResponse(response));
				HttpEntity entity = response.getEntity();
				if (entity != null) 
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
	
	private ResponseHandler<byte[]> createByteArrayResponseHandler()
	{
		return new ResponseHandler<byte[]>() 
		{
			@Override
			public byte[] handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException 
			{
				setResult(new HttpClientResponse(response));
				HttpEntity entity = response.getEntity();
				if (entity != null) 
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
    
}
