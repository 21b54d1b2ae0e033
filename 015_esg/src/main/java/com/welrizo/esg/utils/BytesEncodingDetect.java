package com.welrizo.esg.utils;

/**
 * Guesses the character encoding of a byte sequence. detectEncoding returns an index into
 * javaname, which holds the Java charset name of each encoding.
 */
public class BytesEncodingDetect {

	public static final int GB2312 = 0;
	public static final int GBK = 1;
	public static final int BIG5 = 2;
	public static final int UTF8 = 3;
	public static final int UNICODE = 4;
	public static final int ASCII = 5;
	public static final int OTHER = 6;

	/**
	 * Java charset names, indexed by the constants above.
	 */
	public static final String[] javaname = { "GB2312", "GBK", "Big5", "UTF-8", "UTF-16", "ASCII", "ISO8859_1" };

	/**
	 * Checks, in this order: a UTF-8 or UTF-16 byte order mark, plain 7-bit ASCII, well-formed
	 * UTF-8, then double-byte GB2312, GBK and Big5 sequences. Anything else is OTHER (ISO-8859-1).
	 * An empty or null array counts as ASCII.
	 */
	public int detectEncoding(byte[] raw) {
		if (raw == null || raw.length == 0) {
			return ASCII;
		}
		if (raw.length >= 3 && (raw[0] & 0xFF) == 0xEF && (raw[1] & 0xFF) == 0xBB && (raw[2] & 0xFF) == 0xBF) {
			return UTF8;
		}
		if (raw.length >= 2 && (((raw[0] & 0xFF) == 0xFE && (raw[1] & 0xFF) == 0xFF)
				|| ((raw[0] & 0xFF) == 0xFF && (raw[1] & 0xFF) == 0xFE))) {
			return UNICODE;
		}
		if (isAscii(raw)) {
			return ASCII;
		}
		if (isUtf8(raw)) {
			return UTF8;
		}
		if (isDoubleByte(raw, 0xA1, 0xF7, 0xA1, 0xFE, -1, -1)) {
			return GB2312;
		}
		if (isDoubleByte(raw, 0x81, 0xFE, 0x40, 0xFE, -1, -1)) {
			return GBK;
		}
		if (isDoubleByte(raw, 0xA1, 0xF9, 0xA1, 0xFE, 0x40, 0x7E)) {
			return BIG5;
		}
		return OTHER;
	}

	private static boolean isAscii(byte[] raw) {
		for (byte b : raw) {
			if ((b & 0x80) != 0) {
				return false;
			}
		}
		return true;
	}

	private static boolean isUtf8(byte[] raw) {
		int i = 0;
		while (i < raw.length) {
			int b = raw[i] & 0xFF;
			int follow;
			if (b < 0x80) {
				follow = 0;
			} else if (b >= 0xC2 && b <= 0xDF) {
				follow = 1;
			} else if (b >= 0xE0 && b <= 0xEF) {
				follow = 2;
			} else if (b >= 0xF0 && b <= 0xF4) {
				follow = 3;
			} else {
				return false;
			}
			if (i + follow >= raw.length && follow > 0) {
				return false;
			}
			for (int j = 1; j <= follow; j++) {
				if ((raw[i + j] & 0xC0) != 0x80) {
					return false;
				}
			}
			i += follow + 1;
		}
		return true;
	}

	/**
	 * True when every byte above 0x7F starts a pair whose lead byte lies in [leadLow, leadHigh]
	 * and whose trail byte lies in [trailLow, trailHigh] or in [trail2Low, trail2High].
	 */
	private static boolean isDoubleByte(byte[] raw, int leadLow, int leadHigh, int trailLow, int trailHigh,
			int trail2Low, int trail2High) {
		int i = 0;
		while (i < raw.length) {
			int b = raw[i] & 0xFF;
			if (b < 0x80) {
				i++;
				continue;
			}
			if (b < leadLow || b > leadHigh || i + 1 >= raw.length) {
				return false;
			}
			int t = raw[i + 1] & 0xFF;
			boolean trailOk = (t >= trailLow && t <= trailHigh && t != 0x7F) || (t >= trail2Low && t <= trail2High);
			if (!trailOk) {
				return false;
			}
			i += 2;
		}
		return true;
	}
}
