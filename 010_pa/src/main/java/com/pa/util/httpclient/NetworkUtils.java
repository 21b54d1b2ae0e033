/*
 * Static helpers that build GET, PUT, POST and DELETE clients set up for JSON, judge a GET
 * response by its status code, and read a response body as text. Every factory method creates the
 * client and then passes it to prepareHttpClient, which sets the TLS options and adds the
 * Content-Type and Accept headers. runGetCommand uses getDataFromResponse to put the body into log
 * and error messages.
 */
package com.pa.util.httpclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.log4j.Logger;

public class NetworkUtils
{
	protected static final String ACCEPT_NAME = "Accept";
	public static final String CONTENT_TYPE_NAME = "Content-Type";
	protected static final String CONTENT_TYPE_VALUE = "application/json";
	public static final String CONTENT_TYPE_APPLICATION_XML = "application/xml";

	private static Logger logger = Logger.getLogger(NetworkUtils.class);

	public static final int AUTH_MODE_BASIC = 1;

	/**
	 * Gets a valid HttpClientResponse or null for unrecognized HTTP 404 and
	 * rethrows exceptions for other types of error codes.
	 * 
	 * @param client
	 *            The client used to send the request.
	 * @param specialHttpStatusCodes
	 *            Any http status code that must be also returned along with
	 *            201/200.
	 * @return the response, or null for HTTP 404
	 * @throws IOException
	 *             if sending the request fails
	 */
	public static HttpClientResponse runGetCommand(
			SimpleHttpClient client,
			Integer ... specialHttpStatusCodes) 
			throws IOException
	{
		// Sends through the client's own send, so any transport failure comes out as IOException.
		HttpClientResponse response = client.send();
		int rc = response.getStatusCode();
		String message;
		
		// The special codes are checked first, so they take precedence. For example, passing 404
		// returns that response instead of null. The int rc is boxed to Integer for the contains
		// comparison.
		if (specialHttpStatusCodes.length > 0
				&& Arrays.asList(specialHttpStatusCodes)
						.contains(rc))
		{
			return response;
		}
		
		if (rc == HttpStatus.SC_CREATED || rc == HttpStatus.SC_OK)
		{
			return response;
		} 
		else if (rc == HttpStatus.SC_NOT_FOUND)
		{
			// The body is read only when debug logging is on, so a normal 404 costs no extra read.
			if (logger.isDebugEnabled())
			{
				message = getDataFromResponse(response);
				logger.debug(String.format("Failed %s, rc=%d", message, rc));
			}
			return null;
		}
		else
		{
			// Any other code, e.g. 500, throws a RuntimeException that carries the status and the
			// response body.
			message = getDataFromResponse(response);
			throw new RuntimeException(
					String.format(
						"Failed execute HTTP GET. Response data code: %d message:%s",
						rc, 
						message));
		}
	}
	public static HttpClientGet getGetConnection(
			boolean ssl,
			int authMode)
	{
		HttpClientGet get = new HttpClientGet();
		prepareHttpClient(get, ssl, authMode);
		return get;
	}

	/**
	 * With ssl true, both host name and certificate checks are turned on. With false, the TLS
	 * options are cleared to null. The headers are appended, so preparing the same client twice
	 * sends each header twice.
	 */
	public static void prepareHttpClient(
			SimpleHttpClient httpClient,
			boolean ssl,
			int authMode)
	{
		if (ssl)
		{
			HttpClientSSLOptions sslOptions = new HttpClientSSLOptions();
			sslOptions.setVerifyHost(true);
			sslOptions.setVerifyCertificate(true);
			httpClient.setSslOptions(sslOptions);
		} 
		else
		{
			httpClient.setSslOptions(null);
		}

		httpClient.addHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
		httpClient.addHeader(ACCEPT_NAME, CONTENT_TYPE_VALUE);
	}

	public static HttpClientPut getPutConnection(
			boolean ssl,
			int authMode)
	{
		HttpClientPut put = new HttpClientPut();
		prepareHttpClient(put, ssl, authMode);
		return put;
	}

	public static HttpClientPost getPostConnection(
			boolean ssl,
			int authMode)
	{
		HttpClientPost post = new HttpClientPost();
		prepareHttpClient(post, ssl, authMode);
		return post;
	}

	public static HttpClientDelete getDeleteConnection(
			boolean ssl,
			int authMode)
	{
		HttpClientDelete delete = new HttpClientDelete();
		prepareHttpClient(delete, ssl, authMode);
		return delete;
	}

	/**
	 * Reads the entire entity into a String in 4096-character chunks. Any failure, including a
	 * missing entity, surfaces as IllegalStateException.
	 */
	public static String getDataFromResponse(HttpClientResponse response)
	{
		HttpEntity entity = response.getEntity();
		try
		{
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			try
			{
				// Bytes are decoded with the platform default charset.
				while ((n = reader.read(buf)) != -1)
				{
					sb.append(buf, 0, n);
				}
				return sb.toString();
			} catch (IOException e)
			{
				throw new IllegalStateException(
						"Failed to get data from response", e);
			} finally
			{
				// The stream is closed even when reading fails, and a failure to close is ignored
				// so it cannot hide the read result or error.
				try
				{
					is.close();
				} catch (IOException e)
				{
				}
			}
		}
		catch(Exception e)
		{
			throw new IllegalStateException(
					"Failed to get data from response", e);
		}
	}
}
