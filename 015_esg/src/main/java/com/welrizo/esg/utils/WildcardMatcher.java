package com.welrizo.esg.utils;

/**
 * Matches text against a pattern in which "*" stands for any run of characters (also none) and
 * "?" for exactly one character.
 */
public class WildcardMatcher {

	/**
	 * @param pattern    the pattern, e.g. "*@example.com"
	 * @param text       the text to test
	 * @param ignoreCase whether letter case is ignored
	 * @return true when the whole text matches; false when either argument is null
	 */
	public static boolean match(String pattern, String text, boolean ignoreCase) {
		if (pattern == null || text == null) {
			return false;
		}
		if (ignoreCase) {
			pattern = pattern.toLowerCase();
			text = text.toLowerCase();
		}
		int p = 0, t = 0;
		int starP = -1, starT = -1;
		while (t < text.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				p++;
				t++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				starP = p++;
				starT = t;
			} else if (starP != -1) {
				p = starP + 1;
				t = ++starT;
			} else {
				return false;
			}
		}
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}
}
