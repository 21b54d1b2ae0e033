package com.pa.crypto;

public class Utils {

	/** Private constructor to prevent instantiation */
	private Utils() {

	}

	/**
	 * Store a byte as hex in the StringBuilder
	 * 
	 * @param b
	 *            The byte to append to the StringBuilder
	 * @param appendTo
	 *            The StringBuilder to append to.
	 */
	public static void byte2hex(byte b, StringBuilder appendTo) {
		final int j = b & 0xFF;
		if (j < 0x10) {
			appendTo.append('0');
		}
		appendTo.append(Integer.toHexString(j));
	}

	/**
	 * Checks if a String has non-blank content
	 * 
	 * @param str
	 *            the String to check
	 * @return false if the String is null, empty or only whitespace, true otherwise
	 */
	public static boolean hasValue(String str) {
		if (null == str) {
			return false;
		}

		if (0 == str.trim().length()) {
			return false;
		}

		return true;
	}

	/**
	 * Checks if a String is null, empty or only whitespace (inverse of hasValue())
	 * 
	 * @param str
	 *            the String to check
	 * @return true if the String is null, empty or only whitespace, false otherwise
	 */
	public static boolean isEmpty(String str) {
		return !hasValue(str);
	}
}
