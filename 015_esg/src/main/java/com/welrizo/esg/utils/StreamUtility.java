package com.welrizo.esg.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtility {

	/**
	 * Reads the stream to its end. The stream is not closed.
	 */
	public static byte[] getBytes(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
