/*
 * Captures what NetAddress.main prints for one address inside and one outside a network.
 */
package com.welrizo.esg.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class NetAddressTest {

	@Test
	public void mainTellsWhetherTheNetworkIncludesTheAddress() {
		// The old stream is restored in finally so a throwing main does not leave System.out
		// redirected for other tests.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			NetAddress.main(new String[] { "192.168.0.0/21", "192.168.7.9" });
			NetAddress.main(new String[] { "192.168.0.0/21", "192.168.8.1" });
		} finally {
			System.setOut(old);
		}
		assertEquals("address: 192.168.0.0/21 include 192.168.7.9 true" + System.lineSeparator()
				+ "address: 192.168.0.0/21 include 192.168.8.1 false" + System.lineSeparator(), out.toString());
	}
}
