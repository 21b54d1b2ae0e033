/*
 * Checks that allowAnyhostForSSLConnection puts a hostname verifier into the binding provider's
 * request context under the JDK-internal JAX-WS property, and that this verifier accepts a host.
 */
package com.pa.util.jaxws.client;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.xml.ws.BindingProvider;

import org.junit.Test;

public class JAXWSClientUtilsTest {

	@Test
	public void allowAnyHostAcceptsAHostNotNamedInTheCertificate() {
		final Map<String, Object> context = new HashMap<String, Object>();
		// A proxy stands in for the provider: every method returns the same map, so
		// getRequestContext hands back the map the test inspects.
		BindingProvider provider = (BindingProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BindingProvider.class }, (proxy, method, args) -> context);

		JAXWSClientUtils.allowAnyhostForSSLConnection(provider);

		HostnameVerifier verifier = (HostnameVerifier) context.get("com.sun.xml.internal.ws.transport.https.client.hostname.verifier");
		// The verifier must accept an address with no SSL session at all.
		assertTrue(verifier.verify("192.0.2.10", null));
	}
}
