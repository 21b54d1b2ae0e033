/*
 * Adapts a javax.net.ssl.SSLSocketFactory to Commons HttpClient 3's SecureProtocolSocketFactory,
 * so that a protocol registered with it opens its sockets through that factory. Each createSocket
 * variant delegates to the wrapped factory. The variant that takes params adds a connect timeout
 * by creating an unconnected socket and then binding and connecting it itself. equals and hashCode
 * depend only on the identity of the wrapped factory.
 */
package com.pa.util.httpclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS protocol socket factory for Commons HttpClient 3 that opens its sockets through a given
 * SSLSocketFactory instead of the JVM default one.
 */
public class NoneDefaultFactorySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

	private final SSLSocketFactory socketFactory;

	public NoneDefaultFactorySSLProtocolSocketFactory(SSLSocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException {
		return socketFactory.createSocket(host, port, localAddress, localPort);
	}

	/**
	 * A connection timeout of 0 in the params means none.
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		// Null params are treated like a timeout of 0.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		// The socket is created unconnected so that the timeout can be passed to connect.
		Socket socket = socketFactory.createSocket();
		try {
			// A null local address with port 0 binds to the wildcard address and lets the system
			// pick the port.
			socket.bind(new InetSocketAddress(localAddress, localPort));
			socket.connect(new InetSocketAddress(host, port), timeout);
		} catch (java.net.SocketTimeoutException e) {
			socket.close();
			throw new ConnectTimeoutException("Connection to " + host + ":" + port + " timed out after " + timeout + " ms");
		} catch (IOException e) {
			// Other connect failures close the socket and rethrow the original exception.
			socket.close();
			throw e;
		}
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return socketFactory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		// Layers TLS over an already connected socket; autoClose decides whether closing the TLS
		// socket also closes the one beneath it.
		return socketFactory.createSocket(socket, host, port, autoClose);
	}

	@Override
	public boolean equals(Object obj) {
		// Two adapters over the same factory instance are equal, even if they are separate
		// objects.
		return obj instanceof NoneDefaultFactorySSLProtocolSocketFactory
				&& ((NoneDefaultFactorySSLProtocolSocketFactory) obj).socketFactory == socketFactory;
	}

	@Override
	public int hashCode() {
		// The identity hash matches the == comparison used in equals.
		return System.identityHashCode(socketFactory);
	}
}
