package com.pa.util.values;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;


public class StringUtils {

	public static final int DISPLAY_STYLE_SHORT_FROM_LEFT = 1;
	public static final int DISPLAY_STYLE_SHORT_FROM_BOTH_SIDES = 2;
	public static final int DISPLAY_STYLE_SHORT_FROM_RIGHT = 3;
	
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final Pattern patternAcceptedChars = Pattern.compile("[^a-z0-9 \\,\\;\\-\\.\\_]", Pattern.CASE_INSENSITIVE);

    /**
     * Checks if the string value is not null and has actual value
     * @param str value to check
     * @return true if string acceptable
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
     * Checks if the has actual value and doesn't match empty "value"
     * @param str string value to check
     * @return true if the value is acceptable and doesn't match "empty"
     */
    public static boolean hasValue(String str, String emptyValue) {

        if (!hasValue(str)) {
            return false;
        }

        // Compared before any trim, so " N/A" does not match "N/A".
        if (str.equals(emptyValue)) {
            return false;
        }

        return true;
    }

    /**
     * Checks if the passed object is a null or empty.
     * @param obj object to check
     * @return obj string representation or empty if null
     */
    public static String nullSafeToString(Object obj) {
        return nullSafeToString(obj, "");
    }

    /**
     * Checks if the passed object is a null or empty.
     * @param obj object to check
     * @param defaultValue default to return if null is present.
     * @return obj string representation or defaultValue if null
     */
    public static String nullSafeToString(Object obj, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }

        return obj.toString();
    }

    /**
     * Checks if the passed String is empty
     * @param str check for emptiness
     * @return true if empty string or it contains only whitespace
     */
    public static boolean isEmpty(String str){
        return !hasValue(str);
    }

    /**
     * A smarter isEmpty() checks for empty or null values
     * @param str check for emptiness
     * @return false ony if the str is not empty or has content
     */
    public static boolean isEmpty(Object str) {
        // Uses toString, so an object whose text is blank counts as empty.
        return  !hasValue(nullSafeToString(str, ""));
    }

    /**
     * Mimics String#length() but accounts for null values in the input string
     */
    public static int nullSafeLenght(String str) {
        // Returns -1 for null so callers can tell it apart from "".
        if (str == null) {
            return -1;
        }
        return str.length();
    }

    public static String nullSafeChop(String str, int length) {
        // length must not be negative when the string is longer, or substring throws.
        if((str != null) && (str.length() > length)) {
            return str.substring(0, length);
        } else {
            return str;
        }
    }

    public static String trimAll(String str) {
        // Removes only the plain space character, not tabs or other whitespace.
        return str.replace(" ", "");
    }

    /**
     * Checks all strings to be either null or an empty string.
     * Checks for ether null, or emty string ""
     */
    public static boolean allEmpty(String ... strings) {
        // No arguments at all gives true.
        for (String str: strings) {
            if (hasValue(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two collection and determines their orders and values
     * <p>
     * Test is done in the following order:
     *     col1 == col2
     *     col1 == null and col2 == null
     *     col1 equals col2
     * <p/>
     * @param col1 left side object
     * @param col2 right side object
     * @return true if the collection's contain the same object values at the same order.
     */
    public static <T extends Comparable<T>> boolean compareOrder(Collection<Object> col1, Collection<Object> col2) {

        // Same objects
        if (col1 == col2) {
            return true;
        }

        // One of the mean non referencing otherwise it should have passed above
        if (col1 == null && col2 != null || col1 != null && col2 == null) {
            return false;
        }

        // Both are not null but not the same, compare
        Object[] arr1 = col1.toArray();
        Object[] arr2 = col2.toArray();

        // Order matters here, and nested arrays are compared by content.
        return Arrays.deepEquals(arr1, arr2);
    }

    /**
     * TODO: refactor to use generic
     * Compares two collection and determines their having the same values ignoring teir order.
     * <p>
     * Test is done in the following order:
     *     col1 == col2
     *     col1 == null and col2 == null
     *     col1 equals col2
     * <p/>
     * @param col1 left side object
     * @param col2 right side object
     * @return true if the collection's contain the same numeric values even if not at the same order.
     */
    public static boolean compareLongIgnoreOrder(Collection<Long> col1, Collection<Long> col2) {

        // Same objects
        if (col1 == col2) {
            return true;
        }

        // One of the mean non referencing otherwise it should have passed above
        if (col1 == null && col2 != null || col1 != null && col2 == null) {
            return false;
        }

        // Both are not null but not the same, compare
        Object[] arr1 = col1.toArray();
        Object[] arr2 = col2.toArray();

        // Sort and compare
        Arrays.sort(arr1);
        Arrays.sort(arr2);

        return Arrays.deepEquals(arr1, arr2);
    }

    /**
     * Compares two collection and determines their having the same values ignoring their order.
     * <p>
     * Test is done in the following order:
     *     col1 == col2
     *     col1 == null and col2 == null
     *     col1 equals col2
     * <p/>
     * @param col1 left side object
     * @param col2 right side object
     * @return true if the collection's contain the same values even if not at the same order.
     */
    public static boolean compareIgnoreOrder(Collection<? extends Object> col1, Collection<? extends Object> col2) {

        // Same objects
        if (col1 == col2) {
            return true;
        }

        // One of the mean non referencing otherwise it should have passed above
        if (col1 == null && col2 != null ||
                col1 != null && col2 == null) {
            return false;
        }

        // Both are not null but not the same, compare
        Object[] arr1 = col1.toArray();
        Object[] arr2 = col2.toArray();

        // Sort and compare
        Arrays.sort(arr1);
        Arrays.sort(arr2);

        return Arrays.deepEquals(arr1, arr2);
    }

    /**
     * Comparison method that doesn't trip on null values
     * @param str1 left side object
     * @param str2 right side object
     * @return true if both object are the same
     */
    public static boolean isEqual(String str1, String str2) {
        // Null and blank strings are equal to each other, while non-blank values are compared
        // exactly, so "a " differs from "a".
        if (hasValue(str1)) {
            if (!hasValue(str2)) {
                return false;
            }
            if (!str1.equals(str2)) {
                return false;
            }
        } else if (hasValue(str2)) {
            return false;
        }

        return true;
    }

    public static boolean isTrue(String str) {
        if (str == null) {
            return false;
        }
        // Boolean.valueOf returns the shared constants, so == is enough. "TRUE" and "True" count
        // as true.
        return Boolean.valueOf(str) == Boolean.TRUE;
    }

    public static boolean isFalse(String str) {
        if (str == null) {
            return false;
        }
        // Any non-null text other than "true" in some case counts as false, e.g. "yes" or "".
        return Boolean.valueOf(str) == Boolean.FALSE;
    }

    /**
     * Removes a specific value from a pipe e.g.:
     * <br/>
     * Cat|Dog|Gorilla|Ape and we want to remove "Dog", the result:
     * <br/>
     * Cat|Gorilla|Ape
     * @param valueToRemove the value to remove
     * @param pipe the sting to work on
     * @param delimiter the delimiter to use
     * @return the pipe with the value removed
     */
    public static String removeValueFromPipe(String valueToRemove, String pipe, char delimiter) {
        // Compacts the array in place: i reads, k writes, and k never passes i. j counts how many
        // characters of the current token match valueToRemove, and match stays true while the
        // token is still a prefix of it. Every matching token is removed, not just the first.
        char[] pipeArray = pipe.toCharArray();
        char[] valueArray = valueToRemove.toCharArray();
        int j = 0;
        int length = pipeArray.length;
        int k = 0;
        boolean match = true;
        for (int i = 0; i < pipeArray.length; i++, k++) {
            pipeArray[k] = pipeArray[i];
            // The first case is a whole matching token ended by a delimiter; the token and that
            // delimiter are dropped by moving k back j + 1. The second case is a match ending on
            // the last character, with no delimiter after it. This test must come before the reset
            // below, which clears j.
            if ((match && j == valueArray.length && pipeArray[i] == delimiter) ||
                    (match && i + 1 == pipeArray.length && j < valueArray.length && pipeArray[i] == valueArray[j] && j == valueArray.length - 1)){
                length -= j + 1;
                k -= j + 1;
                j = 0;
            }
            if (pipeArray[i] == delimiter) {
                match = true;
                j = 0;
            } else if (j < valueArray.length && match && pipeArray[i] == valueArray[j]) {
                j++;
            } else {
                match = false;
                j = 0;
            }
        }
        // Removing the last token leaves the delimiter before it, e.g. "Cat|Dog" minus "Dog" gives
        // "Cat|" here and "Cat" after this trim.
        if (length > 0 && pipeArray[length - 1] == delimiter) {
            length--;
        }
        return new String(pipeArray, 0, length);
    }

    /**
     * Shortens a string at the specified place, marking the cut with shortIndicator
     * ("..." when the indicator is empty).
     */
    public static String shortenString(String textToShorten, int maxStringLength, int placeToShortenFrom, String shortIndicator) {

        if (maxStringLength == 0) {
            return textToShorten;
        }

        if (textToShorten == null) {
            textToShorten = "N/A";
        }

        // Uses the caller's indicator length before any "..." default, so an empty indicator means
        // texts of exactly maxStringLength characters are not shortened. A maxStringLength of 0
        // returns the text unchanged, even null.
        if (textToShorten.length() < maxStringLength + (shortIndicator == null ? 0 : shortIndicator.length())) {
            return textToShorten;
        }

        if (allEmpty(shortIndicator)) {
            shortIndicator = "...";
        }

        String newText = shortIndicator;
        int textToShortenLength = textToShorten.length();
        switch (placeToShortenFrom) {
        // Keeps the last maxStringLength characters: "abcdefghij", max 4, ".." gives "..ghij".
        case StringUtils.DISPLAY_STYLE_SHORT_FROM_LEFT:
            newText += textToShorten.substring(textToShortenLength - maxStringLength, textToShortenLength);
            break;
        case StringUtils.DISPLAY_STYLE_SHORT_FROM_BOTH_SIDES:

            // Only reachable with an empty indicator, when the text is exactly maxStringLength
            // long.
            if (textToShortenLength <= maxStringLength) {
                newText = textToShorten;
                break;
            }

            // Substring from left
            newText = textToShorten.substring(0, maxStringLength/2)+ newText;
            // Substring from the right
            newText += textToShorten.substring(textToShortenLength - maxStringLength/2, textToShortenLength);
            break;
        case StringUtils.DISPLAY_STYLE_SHORT_FROM_RIGHT:
            // The indicator counts toward the limit here ("abcdefghij", 4, ".." gives "ab.."), so
            // maxStringLength must be at least the indicator length. Any other style returns the
            // indicator alone.
            newText = textToShorten.substring(0,  maxStringLength - newText.length()) + newText;

            break;
        }

        return newText;
    }
    
    /**
     * Cast an array of string to an array of type T, which is a instance of type Number, e.g Long, Integer etc.
     * @param <T>	Generic type.
     * @param src	array to cast.
     * @param componentType	new component type to cast to.
     * @return	array of components of the new type.
     */
    @SuppressWarnings("unchecked")
	public static <T extends Number> T[] castArray(String[] src, Class<T> componentType) {
    	try {
        	// Null or empty input gives an empty array of the requested type, never null.
        	if (null == src || src.length == 0) {
        		return (T[])Array.newInstance(componentType, 0);
        	}
        	
        	final T[] result = (T[])Array.newInstance(componentType, src.length);
        	
        	// Any failure, such as a type with no static valueOf(String), or an element it cannot
        	// parse (wrapped by invoke), comes out as IllegalArgumentException.
        	final Method m = componentType.getMethod("valueOf", new Class[]{String.class});
	        
	        for (int t = 0; t < result.length; t++) {
	        	final T obj = (T)m.invoke(null, src[t]);
	        	result[t] = obj;
	        }
	        
	        return result;
    	} catch(Exception e) {
    		throw new IllegalArgumentException("Failed to convert array", e);
    	}
    }
    
    public static String base64Encode(byte[] buff) {
    	final java.util.Base64.Encoder enc = java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
    	return enc.encodeToString(buff);
    }
    
    public static byte[] base64Decode(String base64) throws IOException {
    	final java.util.Base64.Decoder dec = java.util.Base64.getMimeDecoder();
    	return dec.decode(base64);
    }
    
    public static String byte2hex(byte b) {
        // Masks off sign extension so negative bytes map to 128..255, e.g. (byte) -1 becomes 0xff.
        int j = b & 0xff;
        StringBuilder sb = new StringBuilder();
		// Pads to two lowercase digits: 0x0A gives "0a".
		if (j <= 0x0F) {
            sb.append('0');
        }
        sb.append(Integer.toHexString(j));
        
        return sb.toString();
    }
    
    public static void byte2hex(byte b, StringBuilder appendTo) {

    	// Same masking and two-digit padding as byte2hex(byte).
    	int j = b & 0xff;
    	
        if (j <= 0x0F) {
        	appendTo.append('0');
        }
        
        appendTo.append(Integer.toHexString(j));
    }
    
    public static boolean isDoubleQuoted(String source) {
    	// A lone quote character also counts, since it both starts and ends the string.
    	if (source.startsWith("\"") && source.endsWith("\"")) {
    		return true;
    	}
		return false;
    }
    
    public static String stripLeadingAndTrailingQuotes(String str) {
		if (str != null) {
	    	if (isDoubleQuoted(str) && str.length() > 1) {
				str = str.substring(1, str.length() - 1);
	    	}
		}
		return str;
	}
    
    /**
     * Returns true if arg input contains a integer, false otherwise.
     */
    public static boolean isInteger(String input) {
    	
    	// The digits are optional, so "", "+" and "-" also match. Length and range are not
    	// checked, so values beyond long still match.
    	Pattern p = Pattern.compile("((-|\\+)?[0-9]*)");
    	Matcher m = p.matcher(input);

    	return m.matches();
    }
    
	/**
	 * Check that the given String is not <code>null</code> and contains at
	 * least one non-whitespace character.
	 * 
	 * @param str
	 *            the String to check (may be <code>null</code>)
	 * @return <code>true</code> if the String has non-whitespace content
	 * @see #isEmpty(Object)
	 */
	public static boolean hasText(String str) {
		// isEmpty trims only characters up to U+0020. This loop also rejects strings made only of
		// other Unicode whitespace, which trim keeps.
		if (isEmpty(str)) {
			return false;
		}
		
		int strLen = str.length();
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
    
    /**
     * Boyer-Moore style search for pattern in src.
     * @return index of the first occurrence, or -1 if not found
     */
    public static int indexOf(String src, String pattern) {
    	
    	// Compute the occurence table, indexed by the low byte of each character
    	int[] asciiCode = new int[256];
    	final char[] patternChars = pattern.toCharArray();
    
    	for (int t = 0; t < asciiCode.length; t++) {
    		asciiCode[t] = patternChars.length;
    	}
    	
    	for (int t = 0; t < patternChars.length; t++) {
    		asciiCode[patternChars[t] & 0xFF] = patternChars.length - t - 1;
    	}
    	
    	// Get the source character in an array
    	final char[] srcChars = src.toCharArray();
    	
    	// An empty pattern starts at -1 and returns 0 on the first pass.
    	int currCmpIdx = patternChars.length - 1;
    	
    	while (currCmpIdx < srcChars.length) {
    		// badCharOfset ends as the pattern length minus the number of characters matched from
    		// the right.
    		int idxOnPattern = patternChars.length - 1,
    			savedStartCmpIdx = currCmpIdx,
    			badCharOfset = patternChars.length;
    		
    		while (idxOnPattern >= 0 && 
    				currCmpIdx >= 0 &&
    				patternChars[idxOnPattern] == srcChars[currCmpIdx]) {
    			idxOnPattern--;
    			currCmpIdx--;
    			badCharOfset--;
    		}
    		
    		if (idxOnPattern == -1) {
    			return currCmpIdx + 1;
    		}

    		int patternOffset = asciiCode[srcChars[currCmpIdx] & 0xFF];
    		// A mismatched character that occurs in the pattern moves the window so that
    		// occurrence lines up. Otherwise the window moves past the matched part.
    		if (patternOffset != patternChars.length) {
        		currCmpIdx = savedStartCmpIdx + Math.max(1, patternOffset);
    		} else {
    			currCmpIdx = savedStartCmpIdx + badCharOfset;
    		}
    	}
    	
    	return -1;
    }

    public static String escapeJavaScript(String str) {
		return StringEscapeUtils.escapeJavaScript(str);
    }

	/**
	 * <p>
	 * Escapes the characters in a <code>String</code> using Java String rules.
	 * Write escaped Javascript to a <code>Writer</code>.
	 * </p>
	 * 
	 * <p>
	 * A <code>null</code> string input has no effect.
	 * </p>
	 * 
	 * @param out
	 *            Write to receieve the escaped string
	 * @param str
	 *            String to escape values in, may be null
	 * @throws IllegalArgumentException
	 *             if the Writer is <code>null</code>
	 * @throws IOException
	 *             if error occurs on underlying Writer
	 * @see #escapeJavaScript(String)
	 */
	public static void escapeJavaScript(Writer out, String str)
			throws IOException {
		StringEscapeUtils.escapeJavaScript(out, str);
	}

    public static String unescapeJavaScript(String str) {
		return StringEscapeUtils.unescapeJavaScript(str);
    }

	/**
	 * <p>
	 * Unescapes any Java literals found in the <code>String</code> writing to a
	 * <code>Writer</code>. For example, it will turn a sequence of
	 * <code>'\'</code> and <code>'n'</code> into a newline character, unless the
	 * <code>'\'</code> is preceded by another <code>'\'</code>.
	 * </p>
	 * 
	 * @param out
	 *            Writer used to output unescaped characters
	 * @param str
	 *            The <code>String</code> to unescape, may be null
	 * @throws IllegalArgumentException
	 *             if the Writer is <code>null</code>
	 * @throws IOException
	 *             if error occurs on underlying Writer
	 * @see org.apache.commons.lang.StringEscapeUtils#escapeJava(String)
	 */
	public static void unescapeJavaScript(Writer out, String str)
			throws IOException {
		StringEscapeUtils.unescapeJavaScript(out, str);
	}

    public static String escapeHtml(String str) {
		return StringEscapeUtils.escapeHtml(str);
    }

	/**
	 * <p>
	 * Escapes the characters in a <code>String</code> using HTML entities.
	 * </p>
	 * 
	 * <p>
	 * For example:
	 * <code>"bread" & "butter"</code> =>
	 * <code>&amp;quot;bread&amp;quot; &amp;amp; &amp;quot;butter&amp;quot;</code>
	 * .
	 * </p>
	 * 
	 * <p>
	 * Supports all known HTML 4.0 entities.
	 * </p>
	 * 
	 * @param writer
	 *            The Writer used to output escaped characters.
	 * @param string
	 *            The <code>String</code> to escape.
	 * @throws IllegalArgumentException
	 *             if the Writer is <code>null</code>
	 * @throws IOException
	 *             if error occurs on underlying Writer
	 * @see org.apache.commons.lang.StringEscapeUtils#escapeHtml(String)
	 */
	public static void escapeHtml(Writer writer, String string)
			throws IOException {
		StringEscapeUtils.escapeHtml(writer, string);
	}

    public static String unescapeHtml(String str) {
		return StringEscapeUtils.unescapeHtml(str);
    }

	/**
	 * <p>
	 * Unescapes any HTML literals found in the <code>String</code> and write
	 * the result to a <code>Writer</code>. For example, it will turn a
	 * sequence of <code>'&'</code> and <code>"lt;"</code> into a
	 * <code>'<'</code> character. Handle multiple entities.
	 * </p>
	 * 
	 * <p>
	 * Supports all known HTML 4.0 entities.
	 * </p>
	 * 
	 * @param writer
	 *            The Writer used to output unescaped characters.
	 * @param string
	 *            The <code>String</code> to unescape
	 * @throws IllegalArgumentException
	 *             if the Writer is <code>null</code>
	 * @throws IOException
	 *             if error occurs on underlying Writer
	 * @see org.apache.commons.lang.StringEscapeUtils#unescapeHtml(String)
	 */
	public static void unescapeHtml(Writer writer, String string)
			throws IOException {
		StringEscapeUtils.unescapeHtml(writer, string);
	}
    /**
     * <p>
     * Escapes the characters in a <code>String</code> using XML entities.
     * </p>
     *
     * <p>
     * For example: <tt>"bread" & "butter"</tt> => <tt>&quot;bread&quot; &amp;
     * &quot;butter&quot;</tt>.
     * </p>
     *
     * <p>
     * Supports only the four basic XML entities (gt, lt, quot, amp). Does not
     * support DTDs or external entities.
     * </p>
     *
     * <p>
     * Note that unicode is not escaped
     * </p>
     *
     * @param writer The Writer used to output escaped characters
     * @param str The <code>String</code> to escape
     *
     * @throws IllegalArgumentException if the Writer is <code>null</code>
     * @throws IOException if error occurs on underlying Writer
     * @see org.apache.commons.lang.StringEscapeUtils#escapeXml(Writer, String)
     */
    public static void escapeXml(Writer writer, String str) throws IOException {
        StringEscapeUtils.escapeXml(writer, str);
    }

    public static String escapeXml(String str) {
        return StringEscapeUtils.escapeXml(str);
    }
    /**
     * <p>
     * Unescapes the entities in a <code>String</code> for use in XML.
     * </p>
     *
     * <p>
     * Supports only the four basic XML entities (gt, lt, quot, amp). Does not
     * support DTDs or external entities.
     * </p>
     *
     * <p>
     * Note that numerical \\u Unicode codes are unescaped to their respective
     * Unicode characters.
     * </p>
     *
     * @param str The <code>String</code> to unescape
     *
     * @throws IllegalArgumentException if the Writer is <code>null</code>
     * @throws IOException if error occurs on underlying Writer
     * @see org.apache.commons.lang.StringEscapeUtils#unescapeXml(Writer, String)
     */
    public static void unescapeXml(Writer writer, String str) throws IOException {
        StringEscapeUtils.unescapeXml(writer, str);
    }

    public static String unescapeXml(String str) {
        return StringEscapeUtils.unescapeXml(str);
    }

    public static String escapeURL(URL url, String query, String fragment) throws URISyntaxException {
        String schema = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        String path = url.getPath();

        // Only protocol, host, port and path are taken from url; its user info, query and fragment
        // are replaced by the arguments. A port of -1 means none. The URI constructor quotes
        // illegal characters, and toASCIIString also encodes non-ASCII ones.
        URI uri = new URI(schema, null, host, port, path, query, fragment);
        return uri.toASCIIString();
    }

	public static String replacePropertyPlaceholders(String tmpl) {
		return replacePropertyPlaceholders(tmpl, System.getProperties());
	}

	public static String replacePropertyPlaceholders(String tmpl, Properties properties) {
		// Find the ${name} placeholders
		final Pattern p = Pattern.compile("(\\$\\{[^\\}]+\\})");
		final Matcher m = p.matcher(tmpl);

		String result = tmpl;
	
		while (m.find()) {
			final String group = m.group();
			final String propName = group.substring(2, group.length() - 1);
			final String value = properties.getProperty(propName);
			if (null != value) {
				// replaceAll swaps every copy of the same placeholder at once. Quoting keeps "$"
				// and "\" in the name and value literal, e.g. "${user.home}/x" becomes the home
				// directory followed by "/x".
				result = result.replaceAll(Pattern.quote(group), Matcher.quoteReplacement(value));
			}
		}

		return result;
	}

    /**
     * check if a specified string contains characters that are not allowed. The allowed characters
     * for material names are specified in {@link #patternAcceptedChars}.
     *
     * @return true if str contains unacceptable characters and false otherwise
     */
    public static boolean containsSpecialCharacter(String str) {
        if (str == null) {
            return false;
        }

        // The pattern is a negated class, so any character other than letters, digits, space,
        // comma, semicolon, hyphen, dot or underscore counts. Null has none.
        Matcher m = patternAcceptedChars.matcher(str);
        return m.find();
    }

	public static String shortenStringBySeparatorOccurrence(String text,
			int numOfOccurrence, char separator) {
		int index = 0;
		int location = 0;
		char currentChar;

		if (text != null) {
			for (char c : text.toCharArray()) {
				currentChar = c;
				location++;
				// Cuts just before the numOfOccurrence-th separator: "a.b.c", 2, '.' gives "a.b".
				// Zero or negative counts, or too few separators, return the text whole.
				if (currentChar == separator && ++index == numOfOccurrence) {
					return text.substring(0, location - 1);
				}
			}
		}

		return text;

	}
}
