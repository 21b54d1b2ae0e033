package com.welrizo.esg.server.daemonservices.quarantine;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

/**
 * Header decoding that is more forgiving than MimeUtility.decodeText, for the subjects senders
 * actually write. Encoded words (=?charset?B|Q?text?=) are decoded wherever they stand, also
 * inside a word. Consecutive encoded words of one charset and encoding, with only white space
 * between them, are joined as bytes before decoding, so a character split across two words comes
 * out whole. White space between two encoded words is dropped, as RFC 2047 says; other text is
 * kept as it is. A word whose text is not valid for its encoding is kept undecoded.
 */
public class CustomMimeUtility {

	private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?\\s]+)\\?([bBqQ])\\?([^?\\s]*)\\?=");

	/**
	 * Throws UnsupportedEncodingException when an encoded word names a charset Java lacks.
	 */
	public static String decodeText(String text) throws UnsupportedEncodingException {
		if (text == null || text.indexOf("=?") < 0) {
			return text;
		}
		StringBuilder out = new StringBuilder();
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		String charset = null;
		String encoding = null;
		boolean prevEncoded = false;
		int pos = 0;
		Matcher m = ENCODED_WORD.matcher(text);
		while (m.find()) {
			String between = text.substring(pos, m.start());
			boolean onlySpace = between.trim().length() == 0;
			String wordCharset = m.group(1);
			// RFC 2231 allows a language after '*', e.g. "utf-8*en".
			int star = wordCharset.indexOf('*');
			if (star > 0) {
				wordCharset = wordCharset.substring(0, star);
			}
			String wordEncoding = m.group(2).toUpperCase();
			byte[] bytes = decodeBytes(wordEncoding, m.group(3));

			boolean joins = bytes != null && prevEncoded && onlySpace
					&& wordCharset.equalsIgnoreCase(charset) && wordEncoding.equals(encoding);
			if (!joins) {
				flush(out, pending, charset);
				if (!(prevEncoded && onlySpace && bytes != null)) {
					out.append(between);
				}
			}
			if (bytes == null) {
				out.append(m.group());
				charset = null;
				prevEncoded = false;
			} else {
				pending.write(bytes, 0, bytes.length);
				charset = wordCharset;
				encoding = wordEncoding;
				prevEncoded = true;
			}
			pos = m.end();
		}
		flush(out, pending, charset);
		out.append(text.substring(pos));
		return out.toString();
	}

	private static void flush(StringBuilder out, ByteArrayOutputStream pending, String charset)
			throws UnsupportedEncodingException {
		if (pending.size() == 0) {
			return;
		}
		String javaCharset = MimeUtility.javaCharset(charset);
		try {
			out.append(new String(pending.toByteArray(), Charset.forName(javaCharset)));
		} catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException(charset);
		}
		pending.reset();
	}

	/**
	 * The bytes of one encoded word's text, or null when the text is not valid for its encoding.
	 */
	private static byte[] decodeBytes(String encoding, String text) {
		if ("B".equals(encoding)) {
			try {
				return Base64.getMimeDecoder().decode(text);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '_') {
				bytes.write(' ');
			} else if (c == '=') {
				if (i + 2 >= text.length()) {
					return null;
				}
				int hi = Character.digit(text.charAt(i + 1), 16);
				int lo = Character.digit(text.charAt(i + 2), 16);
				if (hi < 0 || lo < 0) {
					return null;
				}
				bytes.write(hi * 16 + lo);
				i += 2;
			} else {
				bytes.write(c);
			}
		}
		return bytes.toByteArray();
	}
}
