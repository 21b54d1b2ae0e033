package com.welrizo.esg.utils;

import org.owasp.html.PolicyFactory;
import org.owasp.html.Sanitizers;

/**
 * Cleans HTML taken from a message before the console shows it.
 */
public class ESGOwaspUtils {

	/**
	 * Keeps formatting, blocks, links, images, styles and tables; scripts, event handlers and
	 * other active content are removed.
	 */
	private static final PolicyFactory POLICY = Sanitizers.FORMATTING.and(Sanitizers.BLOCKS)
			.and(Sanitizers.LINKS).and(Sanitizers.IMAGES).and(Sanitizers.STYLES).and(Sanitizers.TABLES);

	public static String sanitize(String html) {
		if (html == null) {
			return null;
		}
		return POLICY.sanitize(html);
	}
}
