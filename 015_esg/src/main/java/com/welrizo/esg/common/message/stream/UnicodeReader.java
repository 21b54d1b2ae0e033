package com.welrizo.esg.common.message.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads text whose encoding is given by a byte order mark (UTF-8, UTF-16BE, UTF-16LE, UTF-32BE,
 * UTF-32LE). The mark itself is skipped. Without a mark the default encoding is used, or the
 * platform's when that is null.
 */
public class UnicodeReader extends Reader {

	private static final int BOM_SIZE = 4;

	private final PushbackInputStream internalIn;
	private final String defaultEnc;
	private InputStreamReader internalIn2 = null;

	public UnicodeReader(InputStream in, String defaultEnc) {
		this.internalIn = new PushbackInputStream(in, BOM_SIZE);
		this.defaultEnc = defaultEnc;
	}

	public String getDefaultEncoding() {
		return defaultEnc;
	}

	/**
	 * The encoding in use; null until the first read.
	 */
	public String getEncoding() {
		return internalIn2 == null ? null : internalIn2.getEncoding();
	}

	/**
	 * Reads up to four bytes to find a mark, and pushes back those that are not part of it.
	 */
	protected void init() throws IOException {
		if (internalIn2 != null) {
			return;
		}
		byte[] bom = new byte[BOM_SIZE];
		int n = 0;
		int r;
		while (n < BOM_SIZE && (r = internalIn.read(bom, n, BOM_SIZE - n)) != -1) {
			n += r;
		}
		String encoding;
		int unread;
		if (n >= 4 && bom[0] == (byte) 0x00 && bom[1] == (byte) 0x00 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF) {
			encoding = "UTF-32BE";
			unread = n - 4;
		} else if (n >= 4 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == (byte) 0x00 && bom[3] == (byte) 0x00) {
			encoding = "UTF-32LE";
			unread = n - 4;
		} else if (n >= 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
			encoding = "UTF-8";
			unread = n - 3;
		} else if (n >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
			encoding = "UTF-16BE";
			unread = n - 2;
		} else if (n >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
			encoding = "UTF-16LE";
			unread = n - 2;
		} else {
			encoding = defaultEnc;
			unread = n;
		}
		if (unread > 0) {
			internalIn.unread(bom, n - unread, unread);
		}
		internalIn2 = encoding == null ? new InputStreamReader(internalIn) : new InputStreamReader(internalIn, encoding);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		init();
		return internalIn2.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		if (internalIn2 != null) {
			internalIn2.close();
		} else {
			internalIn.close();
		}
	}
}
