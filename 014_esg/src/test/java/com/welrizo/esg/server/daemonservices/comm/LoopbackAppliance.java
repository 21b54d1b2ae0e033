/*
 * Plays a gateway daemon on loopback so that the console's socket clients can be tested end to
 * end. A factory method binds a plain or TLS server socket, and the constructor starts a daemon
 * thread whose accept loop gives each connection its own thread. There serve parses request
 * frames, records them, and writes whatever the test's handler returns. The TLS factory also
 * changes JVM-wide trust store properties and the calling thread's context class loader and
 * remembers the old values, which close puts back. Each peer must therefore be closed, from the
 * thread that made it, before the next one is made.
 */
package com.welrizo.esg.server.daemonservices.comm;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceFactoryImpl;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test peer on loopback that speaks the gateway daemons' framing: in TLS mode it first answers
 * the CONNECT line, then for each request frame (command line, "key:value" lines, blank line,
 * body of the announced length) it sends the handler's reply. It records what it received.
 */
public class LoopbackAppliance implements Closeable {

	/** One received request frame. */
	public static class Frame {
		public String command;
		/**
		 * Values are kept exactly as sent after the first colon, leading spaces included; a
		 * repeated key keeps its last value, and iteration follows arrival order.
		 */
		public Map<String, String> headers = new LinkedHashMap<String, String>();
		public byte[] body = new byte[0];

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	/** Answers one frame with the raw reply bytes. */
	public interface Handler {
		/**
		 * The returned bytes go to the socket as they are, so a handler must supply the whole
		 * status line, headers, blank line and body that reply builds; a thrown exception ends
		 * that connection.
		 */
		byte[] reply(Frame frame) throws Exception;
	}

	/** Password of the console's client keystore, as SockectConnection opens it. */
	private static final String CLIENT_KEY_STORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";

	/**
	 * Copy-on-write lists, because connection threads append while the test thread reads; indexes
	 * follow arrival order across all connections.
	 */
	public final List<String> connectLines = new CopyOnWriteArrayList<String>();
	public final List<Frame> frames = new CopyOnWriteArrayList<Frame>();
	/**
	 * Read once for each new TLS connection, so a test can change it between connections to make
	 * the next handshake fail.
	 */
	public volatile String handshakeReply = "proxy OK 0 8.5.0";

	private final ServerSocket server;
	private final boolean tls;
	private final Handler handler;
	/**
	 * Every accepted socket is kept here so that close can end connections whose serve threads are
	 * blocked in a read.
	 */
	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
	/**
	 * Set only by tls; it stays null for a plain peer, and close then leaves the class loader
	 * alone.
	 */
	private ClassLoader previousLoader;
	private final Map<String, String> previousProperties = new LinkedHashMap<String, String>();

	private LoopbackAppliance(ServerSocket server, boolean tls, Handler handler) {
		this.server = server;
		this.tls = tls;
		this.handler = handler;
		Thread t = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "loopback-appliance");
		// A daemon thread, so a peer that is never closed does not keep the JVM from exiting.
		t.setDaemon(true);
		t.start();
	}

	/** Plain TCP peer, as the on-box config daemon. */
	public static LoopbackAppliance plain(Handler handler) throws IOException {
		// Port 0 lets the system pick any free port, with a backlog of 50, bound to loopback only;
		// getPort reports the chosen port.
		return new LoopbackAppliance(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), false, handler);
	}

	/**
	 * TLS peer with a fresh self-signed certificate. The JVM trust store is pointed at that
	 * certificate, and the thread's context class loader is set so that the console finds its
	 * client keystore in a temporary class path root.
	 */
	public static LoopbackAppliance tls(Handler handler) throws Exception {
		return tls(0, handler);
	}

	/** TLS peer on the given port (0 for any free one). */
	public static LoopbackAppliance tls(int port, Handler handler) throws Exception {
		File dir = Files.createTempDirectory("appliance").toFile();
		// This is registered before the files inside it, and File.deleteOnExit deletes in reverse
		// order of registration, so the files go first and the emptied directory can then be
		// removed.
		dir.deleteOnExit();

		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		X500Name name = new X500Name("CN=loopback appliance");
		long now = System.currentTimeMillis();
		// Self-signed: subject and issuer are the same name, the serial is the current time in
		// milliseconds, and it is valid from 60000 ms (one minute) before now to 86400000 ms (one
		// day) after.
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				BigInteger.valueOf(now), new Date(now - 60000L), new Date(now + 86400000L), name, kp.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));

		char[] pw = "changeit".toCharArray();
		KeyStore serverKs = KeyStore.getInstance("PKCS12");
		serverKs.load(null, null);
		serverKs.setKeyEntry("appliance", kp.getPrivate(), pw, new X509Certificate[] { cert });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(serverKs, pw);
		SSLContext ctx = SSLContext.getInstance("TLSv1.2");
		// Only key managers are supplied, so the server presents this certificate, while trust
		// managers and the random source fall back to the defaults.
		ctx.init(kmf.getKeyManagers(), null, null);

		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		// The client trusts the peer through a separate store that holds only the certificate,
		// written to a file because the trust store system properties name a path.
		trust.setCertificateEntry("appliance", cert);
		File trustFile = new File(dir, "trust.p12");
		store(trust, trustFile, pw);
		Map<String, String> previous = new LinkedHashMap<String, String>();
		// Each setProperty call records the old value before overwriting it, so close can restore
		// it, or clear it if it was unset.
		setProperty(previous, "javax.net.ssl.trustStore", trustFile.getAbsolutePath());
		setProperty(previous, "javax.net.ssl.trustStoreType", "PKCS12");
		setProperty(previous, "javax.net.ssl.trustStorePassword", "changeit");

		// An empty BCFKS keystore is written under the console's client keystore password at the
		// file name the console opens; KeyStore.getInstance throws if no installed provider offers
		// that type.
		KeyStore clientKs = KeyStore.getInstance("BCFKS");
		clientKs.load(null, null);
		store(clientKs, new File(dir, "esgManager.keystore.bcfks"), CLIENT_KEY_STORE_PASSWORD.toCharArray());
		final URL root = dir.toURI().toURL();
		ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
		// Only a lookup of "/" answers with the temporary directory; every other resource goes to
		// this class's own loader. The replacement affects the calling thread only.
		Thread.currentThread().setContextClassLoader(new ClassLoader(LoopbackAppliance.class.getClassLoader()) {
			@Override
			public URL getResource(String resName) {
				return "/".equals(resName) ? root : super.getResource(resName);
			}
		});

		SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 50,
				InetAddress.getLoopbackAddress());
		LoopbackAppliance appliance = new LoopbackAppliance(server, true, handler);
		appliance.previousLoader = previousLoader;
		appliance.previousProperties.putAll(previous);
		return appliance;
	}

	private static void setProperty(Map<String, String> previous, String key, String value) {
		previous.put(key, System.getProperty(key));
		System.setProperty(key, value);
	}

	private static void store(KeyStore ks, File file, char[] pw) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			ks.store(out, pw);
		} finally {
			out.close();
		}
		file.deleteOnExit();
	}

	/** A "200 OK" reply carrying the body. */
	public static byte[] ok(String body) {
		return reply("200 OK", Collections.<String, String> emptyMap(), body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds the daemon reply framing: a status line, each header as key:value with no space
	 * added, a response-content-length header only for a non-empty body, a blank line, then the
	 * body. For example ok("x") gives "200 OK", "response-content-length:1" and an empty line,
	 * each ended by CRLF, followed by x. A null body throws NullPointerException.
	 */
	public static byte[] reply(String status, Map<String, String> headers, byte[] body) {
		StringBuilder sb = new StringBuilder(status).append("\r\n");
		for (Map.Entry<String, String> h : headers.entrySet()) {
			sb.append(h.getKey()).append(':').append(h.getValue()).append("\r\n");
		}
		if (body.length > 0) {
			sb.append("response-content-length:").append(body.length).append("\r\n");
		}
		sb.append("\r\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] head = sb.toString().getBytes(StandardCharsets.UTF_8);
		out.write(head, 0, head.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	/**
	 * The console's service factory with every daemon service set up, as Spring builds it.
	 */
	public static ServiceFactory serviceFactory() throws Exception {
		Constructor<ServiceFactoryImpl> c = ServiceFactoryImpl.class.getDeclaredConstructor();
		c.setAccessible(true);
		// ServiceFactoryImpl's no-argument constructor is not public, so it is built by
		// reflection, and its device DAO is set to null explicitly.
		ServiceFactoryImpl factory = c.newInstance();
		factory.setDeviceDAO(null);
		return factory;
	}

	/**
	 * The console's config daemon manager, with this peer as the current appliance of that device
	 * id.
	 */
	public ConfigDManagerImpl configManager(String deviceId) throws Exception {
		CurrentEsgFactory.setIpAndPort("127.0.0.1", String.valueOf(getPort()), deviceId);
		ConfigDManagerImpl manager = new ConfigDManagerImpl();
		manager.setFactory(serviceFactory());
		return manager;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void acceptLoop() {
		// Ends after close has closed the server socket: the blocked accept throws and the loop
		// returns.
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				sockets.add(s);
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "loopback-appliance-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			if (tls) {
				// In TLS mode each connection must open with one CONNECT line; an immediate end of
				// stream drops the connection without recording anything.
				String connect = readLine(in);
				if (connect == null) {
					return;
				}
				connectLines.add(connect);
				out.write((handshakeReply + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			while (true) {
				String command = readLine(in);
				if (command == null) {
					return;
				}
				Frame frame = new Frame();
				frame.command = command;
				int length = 0;
				// Headers run until an empty line or end of stream; a line without a colon makes
				// indexOf return -1, substring throws, and the connection is dropped.
				for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
					int colon = line.indexOf(':');
					String key = line.substring(0, colon);
					String value = line.substring(colon + 1);
					frame.headers.put(key, value);
					// Any key containing content-length, such as request-content-length, sets the
					// body length; if several match, the last wins, and with none the body is
					// empty.
					if (key.contains("content-length")) {
						length = Integer.parseInt(value.trim());
					}
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The body is read byte by byte up to the announced length; an early end of stream
				// keeps only the bytes that arrived.
				for (int i = 0; i < length; i++) {
					int b = in.read();
					if (b < 0) {
						break;
					}
					body.write(b);
				}
				frame.body = body.toByteArray();
				// The frame is recorded before the handler runs, so a test can inspect it even
				// when the handler throws.
				frames.add(frame);
				out.write(handler.reply(frame));
				out.flush();
			}
		} catch (Exception e) {
			// the console closed the connection
		} finally {
			try {
				s.close();
			} catch (IOException ignore) {
			}
		}
	}

	/** One CRLF-ended line without its CRLF, or null at end of stream. */
	private static String readLine(InputStream in) throws IOException {
		// Collects bytes until a CR directly followed by LF. Only the LF stays out of the buffer,
		// so one byte is cut off to drop the CR: "ab\r\n" collects "ab\r" and returns "ab". A lone
		// CR stays in the line, and a partial line at end of stream is discarded as null.
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int prev = -1;
		while (true) {
			int b = in.read();
			if (b < 0) {
				return null;
			}
			if (prev == '\r' && b == '\n') {
				byte[] bytes = line.toByteArray();
				return new String(bytes, 0, bytes.length - 1, StandardCharsets.UTF_8);
			}
			line.write(b);
			prev = b;
		}
	}

	/** Stops the peer and gives back the class loader and trust settings it replaced. */
	public void close() throws IOException {
		// Closing the server first stops the accept loop, so no new socket joins the list while
		// the open ones are being closed.
		server.close();
		for (Socket s : sockets) {
			s.close();
		}
		if (previousLoader != null) {
			// This sets the loader of whichever thread calls close, so it only undoes tls when
			// called from the thread that called tls.
			Thread.currentThread().setContextClassLoader(previousLoader);
		}
		for (Map.Entry<String, String> p : previousProperties.entrySet()) {
			if (p.getValue() == null) {
				System.clearProperty(p.getKey());
			} else {
				System.setProperty(p.getKey(), p.getValue());
			}
		}
	}
}
