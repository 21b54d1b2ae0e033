/*
 * Serves two help bundles and their SHA-256 checksums from a local HTTP server, points the update
 * task at it through a JNDI entry, runs the task once, and checks that the local AnswerStation
 * bundle now holds the served text.
 */
package com.welrizo.admin.client.userassistance.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

import javax.naming.InitialContext;

import org.junit.Test;

/** Help content: a newer bundle on the update server replaces the local copy. */
public class EsgAnswerStationUpdateTaskTest {

	@Test
	public void takesTheNewerHelpBundlesFromTheUpdateServer() throws Exception {
		ConsoleTestSupport.start();
		// Port 0 lets the system pick a free loopback port, which is read back when the base URL
		// is bound.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// one item of each bundle, keyed as the bundles are: <pageId>.<type>.<order>.<element> and
		// <walkthruId>.<step>.<element>
		String[][] bundles = { { "AnswerStation", "homePage.kb.1.short=from the update server\n" },
				{ "Walkthru", "homeTour.1.pageId=homePage\n" } };
		for (String[] named : bundles) {
			String name = named[0];
			final byte[] bundle = named[1].getBytes(StandardCharsets.ISO_8859_1);
			StringBuilder hash = new StringBuilder();
			// Lowercase hex with two digits per byte, so a byte of 10 becomes "0a".
			for (byte b : MessageDigest.getInstance("SHA-256").digest(bundle)) {
				hash.append(String.format("%02x", b));
			}
			final byte[] sum = hash.toString().getBytes(StandardCharsets.ISO_8859_1);
			server.createContext("/help/" + name + ".properties", exchange -> {
				// A date far ahead makes the served bundle newer than any local copy, which the
				// last assertion relies on.
				exchange.getResponseHeaders().add("Last-Modified", "Fri, 01 Jan 2100 00:00:00 GMT");
				// HttpServer matches contexts by path prefix, so a request for the bundle's path
				// plus ".sha256" lands here too and gets the digest.
				boolean checksum = exchange.getRequestURI().getPath().endsWith(".sha256");
				byte[] body = checksum ? sum : bundle;
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
		}
		server.start();
		try {
			new InitialContext().rebind("java:comp/env/answerStationBaseUpdateUrl",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/help");
			new EsgAnswerStationUpdateTask().run();
		} finally {
			server.stop(0);
		}
		// ConsoleTestSupport.start() set catalina.base and laid the class path's userassistance
		// bundles into help/ResourceBundles there.
		File local = new File(System.getProperty("catalina.base"), "help/ResourceBundles/AnswerStation.properties");
		Properties updated = new Properties();
		try (FileInputStream in = new FileInputStream(local)) {
			updated.load(in);
		}
		// Properties.load reads ISO-8859-1, the encoding the served bytes were made in.
		assertEquals("from the update server", updated.getProperty("homePage.kb.1.short"));
		assertTrue(local.lastModified() > System.currentTimeMillis());
	}
}
