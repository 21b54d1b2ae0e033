/*
 * A JDK HttpServer on a free loopback port answers each POST with a reply XML built from the
 * request's name element. The invoker posts the request, and the digester rules supplied through
 * ReplyRules fill the result's status and result properties. The invoker is opened before invoke
 * and closed in a finally block.
 */
package com.pa.fw.common.xmlservice;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.digester.Digester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The invoker posts the request XML to the service and parses the reply with the configured rules.
 */
public class XmlServiceInvokerTest {

	/**
	 * Maps the reply's status and result elements onto the bean properties of the same names,
	 * which the test then reads from the ResultHolder.
	 */
	public static class ReplyRules implements DigesterConfigurator {
		public void configure(Digester digester) {
			digester.addBeanPropertySetter("reply/status", "status");
			digester.addBeanPropertySetter("reply/result", "result");
		}
	}

	private HttpServer server;

	@Before
	public void startService() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/xml", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// The whole-string pattern keeps only the text of name; a request with no name
				// element, or one spanning lines, comes back unchanged because "." does not match
				// a line break.
				String name = request.replaceAll(".*<name>(.*)</name>.*", "$1");
				// The status text "3" is expected back as the int 3.
				byte[] response = ("<reply><status>3</status><result>queued " + name + "</result></reply>").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, response.length);
				OutputStream out = exchange.getResponseBody();
				out.write(response);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	@Test
	public void postsRequestAndParsesReply() throws Exception {
		XmlServiceInvoker invoker = new XmlServiceInvoker("http://127.0.0.1:" + server.getAddress().getPort() + "/xml");
		invoker.setDigesterConfiguratorClass(ReplyRules.class);
		invoker.open();
		try {
			ResultHolder result = invoker.invoke("<request><name>backup</name></request>");
			assertEquals(200, invoker.getStatusCode());
			assertEquals(3, result.getStatus());
			assertEquals("queued backup", result.getResult());
		} finally {
			// Closing in finally releases the invoker even when an assertion fails.
			invoker.close();
		}
	}
}
