package com.welrizo.esg.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * String helpers for the daemon protocol and the log search.
 */
public class StringToolKit {

	private static final Logger logger = Logger.getLogger(StringToolKit.class);

	/** No "*" at either end of the keyword: an exact match. */
	public static final int WILDCARD_NONE = 0;
	/** A "*" at the start only: the value ends with the keyword. */
	public static final int WILDCARD_BEGIN = 1;
	/** A "*" at the end only: the value starts with the keyword. */
	public static final int WILDCARD_END = 2;
	/** A "*" at both ends: the value contains the keyword. */
	public static final int WILDCARD_BOTH = 3;

	/**
	 * Strips the "*" characters from both ends of a search keyword; see getWildcardPosition for
	 * where they were. Null stays null.
	 */
	public static String removeWildCard(String keyword) {
		if (keyword == null) {
			return null;
		}
		int begin = 0;
		int end = keyword.length();
		while (begin < end && keyword.charAt(begin) == '*') {
			begin++;
		}
		while (end > begin && keyword.charAt(end - 1) == '*') {
			end--;
		}
		return keyword.substring(begin, end);
	}

	/**
	 * Where a search keyword carries "*": one of WILDCARD_NONE, WILDCARD_BEGIN, WILDCARD_END or
	 * WILDCARD_BOTH. A keyword of "*" alone, like a null one, is WILDCARD_NONE.
	 */
	public static int getWildcardPosition(String keyword) {
		if (keyword == null || removeWildCard(keyword).length() == 0) {
			return WILDCARD_NONE;
		}
		boolean begin = keyword.startsWith("*");
		boolean end = keyword.endsWith("*");
		if (begin && end) {
			return WILDCARD_BOTH;
		}
		if (begin) {
			return WILDCARD_BEGIN;
		}
		if (end) {
			return WILDCARD_END;
		}
		return WILDCARD_NONE;
	}

	/**
	 * Whether the array holds the value (compared with equals).
	 */
	public static boolean containValue(String[] values, String value) {
		if (values == null) {
			return false;
		}
		for (String v : values) {
			if (v == null ? value == null : v.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends the elements as "[a, b, c]"; nested arrays are written the same way.
	 */
	public static void append(StringBuffer sb, Object[] values) {
		if (values == null) {
			sb.append("null");
			return;
		}
		sb.append('[');
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			if (values[i] instanceof Object[]) {
				append(sb, (Object[]) values[i]);
			} else {
				sb.append(values[i]);
			}
		}
		sb.append(']');
	}

	/**
	 * Turns text in which bytes are written as "\xHH" (e.g. "CN=\xE4\xB8\xAD") back into
	 * characters of the given charset. Other characters are kept as they are. The text is
	 * returned unchanged when the charset is not supported.
	 */
	public static String convertFromExcapeString(String text, String charset) {
		if (text == null) {
			return null;
		}
		try {
			return decodeEscapes(text, charset);
		} catch (UnsupportedEncodingException e) {
			logger.error("unsupported charset " + charset, e);
			return text;
		}
	}

	private static String decodeEscapes(String text, String charset) throws UnsupportedEncodingException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\' && i + 3 < text.length() && (text.charAt(i + 1) == 'x' || text.charAt(i + 1) == 'X')
					&& isHex(text.charAt(i + 2)) && isHex(text.charAt(i + 3))) {
				bytes.write(Integer.parseInt(text.substring(i + 2, i + 4), 16));
				i += 4;
			} else {
				byte[] b = String.valueOf(c).getBytes(charset);
				bytes.write(b, 0, b.length);
				i++;
			}
		}
		return new String(bytes.toByteArray(), charset);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) != -1;
	}

	/**
	 * A hash code that agrees with String.equalsIgnoreCase: each character is folded the same way,
	 * so strings that are equal ignoring case hash alike. A null string gives 0.
	 */
	public static int hashCodeIgnoreCase(String s) {
		if (s == null) {
			return 0;
		}
		int hash = 0;
		for (int i = 0; i < s.length(); i++) {
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return hash;
	}
}
