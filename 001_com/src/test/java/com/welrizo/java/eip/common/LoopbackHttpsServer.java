/*
 * A test sets a Responder with answerWith, which also forgets earlier requests. Each request's
 * query and form body are decoded into one map, recorded in requests, and passed to the responder,
 * whose text is sent back as the reply. Any exception becomes a 500 reply carrying the exception
 * text. port() creates and starts the server on its first call only.
 */
package com.welrizo.java.eip.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the HTTPS peers (paired management server, appliance) on loopback, with a
 * self-signed certificate. Each test tells it what to answer; it keeps the requests it got.
 */
public final class LoopbackHttpsServer {

	public interface Responder {
		String answer(String path, Map<String, String> params) throws Exception;
	}

	/**
	 * Copy-on-write because server threads add entries while the test thread reads them.
	 */
	public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

	/**
	 * Volatile so a responder set by the test thread is seen by the server's handler threads.
	 */
	private static volatile Responder responder;

	private static HttpsServer server;

	private LoopbackHttpsServer() {
	}

	public static synchronized int port() throws Exception {
		if (server == null) {
			char[] password = "changeit".toCharArray();
			KeyPair keyPair = TestCertificates.rsaKeyPair();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(null, null);
			keyStore.setKeyEntry("server", keyPair.getPrivate(), password,
					new Certificate[] { TestCertificates.selfSigned("CN=localhost", keyPair) });
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);

			// Port 0 lets the system pick a free port; the real one is read back from the bound
			// address.
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
			server.createContext("/", LoopbackHttpsServer::handle);
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static void answerWith(Responder r) {
		// Clearing before the swap keeps requests from an earlier test out of the next test's
		// counts.
		requests.clear();
		responder = r;
	}

	/** Waits up to ten seconds for the stand-in to have received the given number of requests. */
	public static void awaitRequests(int count) throws InterruptedException {
		// 100 rounds of 100 ms give the ten seconds; on timeout it returns quietly, so callers
		// must check the count themselves.
		for (int i = 0; i < 100 && requests.size() < count; i++) {
			Thread.sleep(100);
		}
	}

	private static void handle(HttpExchange exchange) throws java.io.IOException {
		byte[] out;
		int status = 200;
		try {
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			// The body is read as ISO-8859-1 so each byte maps to one char before URL decoding;
			// body names overwrite same-named query parameters.
			parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), params);
			params.put("_path", exchange.getRequestURI().getPath());
			requests.add(params);
			// With no responder set this throws, and the catch turns it into a 500 reply.
			out = responder.answer(exchange.getRequestURI().getPath(), params).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void parse(String form, Map<String, String> into) throws java.io.UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			// "a" gives value "", and "a=1=2" gives name "a" and value "1=2", since only the first
			// '=' splits.
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
