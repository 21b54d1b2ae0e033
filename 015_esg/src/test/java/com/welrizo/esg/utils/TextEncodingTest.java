/*
 * Covers four text helpers. It checks the encoding guessed for byte arrays, a reader that drops
 * the byte order mark, and the default mail charset falling back to file.encoding when
 * mail.mime.charset names an unknown charset. It also checks \xHH escape decoding and wildcard
 * handling in StringToolKit.
 */
package com.welrizo.esg.utils;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.common.message.stream.UnicodeReader;
import com.welrizo.esg.common.message.util.Mime2Java;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TextEncodingTest {

	@Test
	public void detectsTheEncodingOfDisplayNames() throws Exception {
		BytesEncodingDetect detect = new BytesEncodingDetect();
		// detectEncoding returns an index into the static javaname table, which turns it into a
		// charset name.
		assertEquals("ASCII", BytesEncodingDetect.javaname[detect.detectEncoding("Admin".getBytes("US-ASCII"))]);
		assertEquals("UTF-8", BytesEncodingDetect.javaname[detect.detectEncoding("Z\u00fcrich \u4e2d".getBytes("UTF-8"))]);
		// GBK is a superset of GB2312, and these two common characters encode the same in both, so
		// GB2312 is the expected guess.
		assertEquals("GB2312", BytesEncodingDetect.javaname[detect.detectEncoding("\u4e2d\u6587".getBytes("GBK"))]);
	}

	@Test
	public void readerSkipsTheByteOrderMark() throws Exception {
		// The UTF-16LE mark leads the bytes; reading them right while "UTF-8" is passed shows the
		// mark chooses the encoding, and readLine must not return it.
		byte[] utf16 = "\uFEFFline \u00e9".getBytes("UTF-16LE");
		BufferedReader r = new BufferedReader(new UnicodeReader(new ByteArrayInputStream(utf16), "UTF-8"));
		assertEquals("line \u00e9", r.readLine());
	}

	@Test
	public void unknownMailCharsetFallsBackToTheFileEncoding() {
		String saved = System.getProperty("mail.mime.charset");
		System.setProperty("mail.mime.charset", "x-unknown");
		try {
			// The charset is cleared before the check and again in finally, so a value derived
			// from x-unknown is neither taken from nor left for other tests.
			Mime2Java.setDefaultJavaCharset(null);
			assertEquals(System.getProperty("file.encoding", "8859_1"), Mime2Java.getDefaultJavaCharset());
		} finally {
			if (saved == null) {
				System.clearProperty("mail.mime.charset");
			} else {
				System.setProperty("mail.mime.charset", saved);
			}
			Mime2Java.setDefaultJavaCharset(null);
		}
	}

	@Test
	public void escapedBytesOfCertificateSubjectsAreDecoded() throws Exception {
		// E4 B8 AD are the UTF-8 bytes of U+4E2D, so the three escapes decode to one character and
		// the text around them is kept.
		assertEquals("CN=\u4e2d", StringToolKit.convertFromExcapeString("CN=\\xE4\\xB8\\xAD", "utf-8"));
		assertEquals(StringToolKit.WILDCARD_BOTH, StringToolKit.getWildcardPosition("*abc*"));
		assertEquals("abc", StringToolKit.removeWildCard("*abc*"));
	}
}
