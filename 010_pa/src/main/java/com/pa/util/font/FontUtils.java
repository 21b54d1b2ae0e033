/*
 * Checks which font families the local graphics environment offers, matching names exactly and
 * case-sensitively.
 */
package com.pa.util.font;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

public final class FontUtils {

	private FontUtils() {
	}

	public static final String[] UNICODE_FONTS = new String[]{"Arial Unicode MS","Arial Unicode"};

	public static boolean isFontFamilyExist(String familyName) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] names = ge.getAvailableFontFamilyNames();
		// Binary search needs the names in sorted order; both methods fetch and sort the names
		// again on every call.
		Arrays.sort(names);
		return Arrays.binarySearch(names, familyName.intern()) >= 0;
	}

	/**
	 * Returns the first argument, in argument order, that is an installed family, or null if none
	 * is.
	 */
	public static String getFirstAvailable(String... fontNames) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] names = ge.getAvailableFontFamilyNames();
		Arrays.sort(names);
		for (String currName : fontNames) {
			if (Arrays.binarySearch(names, currName.intern()) >= 0)
				return currName;
		}
		return null;
	}
}
