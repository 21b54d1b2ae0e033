package com.welrizo.java.eip.agent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the paired EIP management server on loopback, over HTTPS with a self-signed
 * certificate. Each test tells it what to answer; it keeps the form parameters it got.
 */
public final class LoopbackHttpsServer {

	public interface Responder {
		String answer(Map<String, String> params) throws Exception;
	}

	public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

	private static volatile Responder responder;

	private static HttpsServer server;

	private LoopbackHttpsServer() {
	}

	public static synchronized int port() throws Exception {
		if (server == null) {
			char[] password = "changeit".toCharArray();
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair keyPair = generator.generateKeyPair();
			long now = System.currentTimeMillis();
			X500Name name = new X500Name("CN=localhost");
			Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
					BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 86400000L), name, keyPair.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(null, null);
			keyStore.setKeyEntry("server", keyPair.getPrivate(), password, new Certificate[] { certificate });
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);

			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
			server.createContext("/", LoopbackHttpsServer::handle);
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static void answerWith(Responder r) {
		requests.clear();
		responder = r;
	}

	/** Waits up to ten seconds for the stand-in to have received the given number of requests. */
	public static void awaitRequests(int count) throws InterruptedException {
		for (int i = 0; i < 100 && requests.size() < count; i++) {
			Thread.sleep(100);
		}
	}

	private static void handle(HttpExchange exchange) throws java.io.IOException {
		byte[] out;
		int status = 200;
		try {
			Map<String, String> params = new HashMap<String, String>();
			String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
			for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			params.put("_path", exchange.getRequestURI().getPath());
			out = responder.answer(params).getBytes(StandardCharsets.UTF_8);
			requests.add(params);
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
