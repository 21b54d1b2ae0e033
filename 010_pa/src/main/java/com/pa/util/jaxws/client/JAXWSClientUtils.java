package com.pa.util.jaxws.client;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.ws.BindingProvider;

import com.pa.util.verifiers.AllowAnyHostNameVerifier;

/**
 * <p>Simple utility class that allows extending your JAXWS client services for common use cases.</p>
 * <p>One of the most common use-case is allowing clients to connect to any <em>possible</em> destination over an <em>HTTPs</em> connection.</p>
 * <p>You can also set the connection and requests timeouts if necessary, add a custom SSL socket factory, or set your endpoint address override for any reason.</p>
 */
public abstract class JAXWSClientUtils {

	public static void setEndpointAddress(BindingProvider bindingProvider, String endpointAddress) {
		
		Map<String, Object> ctx = bindingProvider.getRequestContext();
		
		// The request context belongs to this proxy only, so the override affects no other proxy.
		ctx.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
	}
	public static void setEndpointAddress(BindingProvider bindingProvider, URL endpointAddress) {
		setEndpointAddress(bindingProvider, endpointAddress.toString().intern());
	}
	
	public static void setHostnameVerifier(BindingProvider bindingProvider, HostnameVerifier hostnameVerifier) {
		
		Map<String, Object> ctx = bindingProvider.getRequestContext();
		// This and the timeout and socket-factory keys below are property names of the JAX-WS
		// runtime bundled with the JDK; a runtime that reads other names will not see them.
		ctx.put("com.sun.xml.internal.ws.transport.https.client.hostname.verifier", hostnameVerifier);
	}
	public static void allowAnyhostForSSLConnection(BindingProvider bindingProvider) {
		setHostnameVerifier(bindingProvider, new AllowAnyHostNameVerifier());
	}
	
	public static void setConnectTimeout(BindingProvider bindingProvider, TimeUnit timeUnits, long duration) {
		
		// Converted to milliseconds and then parsed as an int. For example, 30 seconds becomes
		// "30000", which becomes 30000. Anything above Integer.MAX_VALUE milliseconds (about 24.8
		// days) makes Integer.valueOf throw NumberFormatException.
		String timeout = TimeUnit.MILLISECONDS.convert(duration, timeUnits) + "";
		bindingProvider.getRequestContext().put("com.sun.xml.internal.ws.connect.timeout", Integer.valueOf(timeout));
	}
	
	public static void setRequestTimeout(BindingProvider bindingProvider, TimeUnit timeUnits, long duration) {

		String timeout = TimeUnit.MILLISECONDS.convert(duration, timeUnits) + "";
		bindingProvider.getRequestContext().put("com.sun.xml.internal.ws.request.timeout", Integer.valueOf(timeout));
	}
	
	public static void setSSLSocketFactory(BindingProvider bindingProvider, SSLSocketFactory socketFactory) {

		Map<String, Object> ctx = bindingProvider.getRequestContext();
		
		ctx.put("com.sun.xml.internal.ws.transport.https.client.SSLSocketFactory", socketFactory);
	}
}
