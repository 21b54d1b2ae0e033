/*
 * A JDK HttpServer on a free loopback port plays the SOAP endpoint. It stores the last request
 * body and answers every call with a fixed echoResponse envelope. The invoker is built from the
 * return type, endpoint URL, operation name, service name and namespace, and is given one IN
 * parameter. The test checks both the typed result and that the outgoing request carried the
 * operation and its argument.
 */
package com.pa.fw.common.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The invoker calls a SOAP operation by name with its declared parameters and returns the typed
 * result.
 */
public class ServiceDIIInvokerTest {

	private static final String NS = "urn:console-test";
	private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

	private HttpServer server;
	private String request;

	@Before
	public void startEndpoint() throws Exception {
		// the JAX-RPC implementation on the class path
		System.setProperty("javax.xml.rpc.ServiceFactory", "org.apache.axis.client.ServiceFactory");
		// Port 0 picks a free port, read back through getAddress(); a backlog of 0 leaves the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/services/Echo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] response = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
						+ "<soapenv:Body><ns1:echoResponse xmlns:ns1=\"" + NS + "\">"
						+ "<echoReturn xsi:type=\"xsd:string\">hello ann</echoReturn>"
						+ "</ns1:echoResponse></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
				// SOAP 1.1 responses are sent as text/xml.
				exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
				// The exact body length is announced before the body is written.
				exchange.sendResponseHeaders(200, response.length);
				OutputStream out = exchange.getResponseBody();
				out.write(response);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopEndpoint() {
		server.stop(0);
	}

	@Test
	public void invokesOperationWithParameters() throws Exception {
		String endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/services/Echo";
		ServiceDIIInvoker invoker = new ServiceDIIInvoker(XSD_STRING, endpoint, "echo", "EchoService", NS);
		// Parameters are declared in call order; invoke matches the object array against them by
		// position.
		invoker.addParam("name", XSD_STRING, ParameterMode.IN);

		assertEquals("hello ann", invoker.invoke(new Object[] { "ann" }));
		// The captured request is the failure message, so a mismatch shows what was actually sent.
		assertTrue(request, request.contains("echo") && request.contains(">ann<"));
	}
}
