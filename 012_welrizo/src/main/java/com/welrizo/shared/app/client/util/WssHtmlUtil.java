package com.welrizo.shared.app.client.util;

public final class WssHtmlUtil {
	
	public static final String AMP = "&";
	public static final String AMP_HTML = "&amp;";
	public static final String LT = "<";
	public static final String LT_HTML = "&lt;";
	public static final String GT = ">";
	public static final String GT_HTML = "&gt;";
	public static final String DQT = "\"";
	public static final String DQT_HTML = "&quot;";
	public static final String DQT_ESC = "\\\"";
	public static final String DQT_ESC_ESC = "\\\\\"";
	public static final String SQT = "'";
	public static final String SQT_ESC = "\\'";
	public static final String SQT_ESC_ESC = "\\\\'";
	
	public static final String NL = "\n";
	
	/**
	 * Cannot be instantiated.
	 */
	private WssHtmlUtil() {}
	
	/**
	 * Some JSF components do this automatically; home-made utility scripts
	 * which don't use them (e.g. "inputHidden" and form button "value" when
	 * not using onClick) may need to keep data converted to escaped HTML
	 * entity references.
	 * 
	 * @param src String A String possibly containing HTML control characters
	 * @return String Return param with the four HTML control characters escaped
	 * as XML entity references (&amp; &lt; &gt; &quot;), NO CHANGE if null or
	 * length 0
	 */
	public static String escapeAsEntityRefs(String src) {
		// Null and "" are returned unchanged.
		if (src != null && src.length() > 0) {
			// The "&" replacement must run first, or the "&" in the entities added by the later
			// steps would be escaped again: "<" would become "&lt;" and then "&amp;lt;".
			src =
				src.replaceAll(AMP, AMP_HTML).
				replaceAll(DQT, DQT_HTML).
				replaceAll(LT,  LT_HTML).
				replaceAll(GT,  GT_HTML);
		}
		return src;
	}
	
	public static String escapeDoubleQuotesAsEntityRefs(String src) {
		if (src != null && src.length() > 0) {
			src = src.replaceAll(DQT, DQT_HTML);
		}
		return src;
	}

	public static String escapeDoubleQuotes(String src) {
		if (src != null && src.length() > 0) {
			// replaceAll treats backslash as an escape in the replacement, so DQT_ESC_ESC
			// (backslash, backslash, quote) inserts a single backslash: a"b becomes a\"b.
			src = src.replaceAll(DQT, DQT_ESC_ESC);
		}
		return src;
	}
	
	public static String escapeNestedDoubleQuotes(String src) {
		if (src != null && src.length() > 0) {
			src = src.replaceAll(DQT, DQT_ESC_ESC);
		}
		return src;
	}
	
	public static String escapeSingleQuotes(String src) {
		if (src != null && src.length() > 0) {
			// The same replacement rule applies here: it's becomes it\'s.
			src = src.replaceAll(SQT, SQT_ESC_ESC);
		}
		return src;
	}
	
	public static String escapeNestedSingleQuotes(String src) {
		if (src != null && src.length() > 0) {
			src = src.replaceAll(SQT, SQT_ESC_ESC);
		}
		return src;
	}
	
	public static String escapeAllQuotes(String src) {
		if (src != null && src.length() > 0) {
			// Each kind of quote is escaped exactly once here.
			src = escapeNestedDoubleQuotes(src);
			src = escapeNestedSingleQuotes(src);
		}
		return src;
	}

	/**
	 * Escapes both kinds of quotes, deciding from whichever kind of quote
	 * appears first in the string which one is the outer quoting; the other
	 * kind is then treated as nested and escaped once more.
	 */
	public static String escapeAllQuotesIncludingNested(String src) {
		if (src != null && src.length() > 0) {
			// indexOf returns -1 for a missing quote, and -1 sorts first. So a string with only
			// single quotes takes the first branch, and a string with no quotes passes through
			// unchanged.
			int iFirstSingleQuote = src.indexOf(SQT);
			int iFirstDoubleQuote = src.indexOf(DQT);

			// Double quotes real
			if (iFirstDoubleQuote < iFirstSingleQuote) {
				src = escapeNestedDoubleQuotes(src);
				src = escapeNestedSingleQuotes(src);
				// Some nested double quotes
				if (iFirstDoubleQuote > -1) {
					// Single quotes get escaped a second time. "a'b" becomes \"a\'b\" and then
					// \"a\\'b\".
					src = escapeNestedSingleQuotes(src);
				}
			}
			// Single quotes real
			else if (iFirstSingleQuote < iFirstDoubleQuote) {
				src = escapeNestedSingleQuotes(src);
				src = escapeNestedDoubleQuotes(src);
				// Some nested single quotes
				if (iFirstSingleQuote > -1) {
					src = escapeNestedDoubleQuotes(src);
				}
			}
		}
		return src;
	}
	
	/**
	 * Translates all DQUOTES to SQUOTES.
	 * @param src String to convert all DQUOTES to SQUOTES
	 * @return String Quoted string containing SQUOTES instead of DQUOTES
	 */
	public static String toSingleQuotes(String src) {
		if (src != null && src.length() > 0) {
			// The quotes are swapped without any escaping.
			src = src.replaceAll(DQT, SQT);
		}
		return src;
	}
	
	/**
	 * Translates all SQUOTES to DQUOTES.
	 * @param src String to convert all SQUOTES to DQUOTES
	 * @return String Quoted string containing DQUOTES instead of SQUOTES
	 */
	public static String toDoubleQuotes(String src) {
		if (src != null && src.length() > 0) {
			src = src.replaceAll(SQT, DQT);
		}
		return src;
	}
	
}
