package com.pa.fw.common.mailreceiver;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Sends each chunk of written bytes to the debug log as text, leaving out any chunk whose text
 * contains "PASS".
 */
public class LogStream extends FilterOutputStream {
	private static Logger logger = Logger.getLogger(LogStream.class);
	private static final ByteArrayOutputStream bos = new ByteArrayOutputStream();

	public LogStream(OutputStream out) {
		super(bos);
	}

	@Override
	public void flush() throws IOException {
		// Logs and clears whatever the static buffer holds. That buffer is shared by every
		// instance.
		bos.flush();
		if (bos.size() > 0) {
			logger.debug(bos.toString());
		}
		bos.reset();
	}

	@Override
	public void write(byte[] b) throws IOException {
		String out = new String(b);
		// The check is made per write call, so text split across two writes is examined in
		// separate pieces.
		if (!out.contains("PASS")) {
			logger.debug(out);
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		String out = new String(b, off, len);
		if (!out.contains("PASS")) {
			logger.debug(out);
		}		
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b });
	}

}
