package com.pa.util.values;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <pre>Collection manipulation and transformation utils</pre>
 */
public class CollectionUtils {

	/*
	 * Contains:	letters, digits, spaces, comma, dash and semicolon.
	 * Does not contains:	(,), [,], ?, *, _, \, /, ', &, ", |
	 */
	public static final String SIMPLE_NAME_PATTERN = "([ a-zA-Z0-9,;-])+";

	/**
	 * Comma-separated and read with StringTokenizer, so ',' itself cannot be an entry. Leaving out
	 * '*' and '?' keeps them as wildcards.
	 */
	public static final String CHARS_LEGAL_IN_FILE_NAME_NEED_WRAP = "!,=,.,^,$,+,{,},[,],|,(,)";

	/**
	 * Same list as for file names, plus '&'.
	 */
	public static final String CHARS_LEGAL_IN_URL_NEED_WRAP = "!,=,.,^,$,+,{,},[,],|,(,),&";

	public static final String CHARS_LEGAL_IN_FILE_PATH = "\\";

	public static final String SPECIAL_CHAR_PREFIX = "\\";

	/**
	 * Compares two collections for equality, ignoring order.<br>
	 * More efficient implementation - O(n)
	 *
	 * @param col1
	 *            The first collection.
	 * @param col2
	 *            The second collection.
	 *
	 * @return {@code true} if the collections have the same objects (given that the objects are equal per {@link Object#equals(Object)}) (order is ignored).
	 *
	 * @see #compareOrder(Collection, Collection)
	 */
	public static <T> boolean compareIgnoreOrder(Collection<? extends T> col1, final Collection<? extends T> col2) {
		// same reference
		if (col1 == col2) {
			return true;
		}

		// one of the collections is not null while the other is null
		if (col1 == null || col2 == null) {
			return false;
		}

		// must be of the same size
		if (col1.size() != col2.size()) {
			return false;
		}

		// count how many times each element appears in the first collection
		final Map<T, Integer> countOfT = new HashMap<>(col1.size());
		for (final T obj : col1) {
			countOfT.merge(obj, 1, Integer::sum);
		}

		// check that every object of the second collection exists in the internal map
		// and that having the SAME hash code - if not then the two object are considered different
		for (final T obj : col2) {
			// col2 may not hold an element more times than col1 does; an element that col1 lacks
			// drops below zero at once
			if (countOfT.merge(obj, -1, Integer::sum) < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * <pre> Compares two collections for equality, ignoring order.<br>
	 * Two objects are equals only if the comparator compare them as equals
	 *
	 * @param col1
	 *            The first collection.
	 * @param col2
	 *            The second collection.
	 * @return {@code true} if the collections have the same objects (comparator is used for evaluation)) - order is ignored</pre>
	 */
	public static <T> boolean compareIgnoreOrder(Collection<? extends T> col1, final Collection<? extends T> col2, final Comparator<T> comparator) {
		boolean isEqual = true;
		// same reference
		if (col1 == col2) {
			return true;
		}

		// one of the collections is not null while the other is null
		if (col1 == null || col2 == null) {
			return false;
		}

		// must be of the same size
		if (col1.size() != col2.size()) {
			return false;
		}

		// collect the first collection into a map - allowing elements to add only once
		final Map<T, T> map1 = new HashMap<>(col1.size());
		final Map<T, Integer> occurrences = new HashMap<>(col1.size());
		for (final T obj : col1) {
			map1.put(obj, obj);
			occurrences.merge(obj, 1, Integer::sum);
		}

		// check that every object of the second collection exists in the internal map
		// and that having the EQUAL comparator result - if not then the two object are considered different - it means that there is some
		// field in the obj that is different - so they are not equals
		for (final T obj2 : col2) {
			// The lookup uses equals/hashCode, then the comparator checks the rest of the fields.
			// Both must therefore agree on the elements that should match.
			T obj1 = map1.get(obj2); // we will not necessarily get the same object that was originally put in our set (because there may be objects which are equal in the set)
			// A null element of col2 always makes the result false, even when col1 also holds a
			// null.
			if (obj1 == null || obj2 == null) { // missing or null elements are considered different
				isEqual = false;
				break;
			}
			// col2 may not hold an element more times than col1 does
			if (occurrences.merge(obj2, -1, Integer::sum) < 0) {
				isEqual = false;
				break;
			}
			// the comparator must return zero
			isEqual = comparator.compare(obj1, obj2) == 0;
			if (!isEqual) { // if the comparator compare the two objects to be different - then they are not equal == the two collections are not equal
				break;
			}
		}

		return isEqual;
	}
	
	

	/**
	 * <pre> Compares two lists for equality, paying attention to order.<br>
	 * Two objects are equals only in the same place (with the same order)
	 *
	 * @param col1
	 *            The first collection.
	 * @param col2
	 *            The second collection.
	 * @return {@code true} if the collections have the same objects (comparator is used for evaluation)) - order IS IMPORTANT else it is false
	 */
	public static <T> boolean compareOrder(List<? extends T> col1, final List<? extends T> col2, final Comparator<T> comparator) {
		boolean isEqual = true;
		// same reference
		if (col1 == col2) {
			return true;
		}

		// one of the collections is not null while the other is null
		if (col1 == null || col2 == null) {
			return false;
		}

		// must be of the same size
		if (col1.size() != col2.size()) {
			return false;
		}
		int index = 0;
		for (final T obj2 : col2) {
			T obj1 = col1.get(index);
			// Nulls at the same position still count as different.
			if (obj1 == null || obj2 == null) { // null elements are considered different
				isEqual = false;
				break;
			}
			// the comparator must return zero - as there no difference between the two objects
			isEqual = comparator.compare(obj1, obj2) == 0;
			if (!isEqual) { // if the comparator compare the two objects to be different - then they are not equal == the two collections are not equal
				break;
			}
			index++;

		}

		return isEqual;
	}

	/**
	 * Compares two collections for equality, paying attention to order.
	 *
	 * @param c1
	 *            The first collection.
	 * @param c2
	 *            The second collection.
	 *
	 * @return {@code true} if the collections have the same objects in the same order.
	 *
	 * @see #compareIgnoreOrder(Collection, Collection)
	 */
	public static <T> boolean compareOrder(Collection<? extends T> c1, final Collection<? extends T> c2) {
		// same reference
		if (c1 == c2) {
			return true;
		}

		// one of the collections is not null while the other is null
		if (c1 == null || c2 == null) {
			return false;
		}

		// must be of the same size
		if (c1.size() != c2.size()) {
			return false;
		}

		// Order is each collection's own iteration order. deepEquals also compares nested arrays
		// by content and treats null elements as equal.
		Object[] arr1 = c1.toArray();
		Object[] arr2 = c2.toArray();
		// compare elements of both collections. if one element is different - exit.
		// the collection are identical only if all their elements are equal
		return Arrays.deepEquals(arr1, arr2);
	}

	/**
	 * Verifies whether the given collection is not null and has a non-zero number of elements
	 *
	 * @param c1
	 *            The collection
	 *
	 * @return {@code true} if the collection is not null and contains at least one element
	 */
	public static boolean hasValue(Collection<?> c1) {
		if (c1 == null || c1.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Verifies whether the given array is not null and has a non-zero number of elements
	 *
	 * @param c1
	 *            The collection
	 *
	 * @return {@code true} if the array is not null and contains at least one element
	 */
	public static boolean hasValue(Object[] c1) {
		// length is never negative, so this is an empty check.
		if (c1 == null || c1.length <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Transforms a collection of strings to a regex string according to provided boolean.<br>
	 * If boolean is true then transformed am ignore case regex and otherwise a case sensitive regex is returnd.<br>
	 * This is useful for transforming a which has values like <code>{"<b>a*</b>b", "ab<b>*</b>"}</code> to a regex like <code>{@literal "(?:(?:a.*b)|(?:ab.*))"}</code> or <code>{@literal
	 * "(?i)(?:(?:a.*b)|(?:ab.*))"}</code>
	 *
	 * @param c
	 *            the collection
	 * @param caseInsensitive
	 *            whether the regex ignores case
	 *
	 * @return the transformed regex string
	 */
	public static String transformToRegEx(Collection<String> c, boolean caseInsensitive) {
		StringBuilder finalStr = new StringBuilder();
		boolean isFirst = true;
		if (c != null && !c.isEmpty()) {
			for (String str : c) {
				String strInRegEx = CollectionUtils.transformStrToRegEx(str);
				// Null or blank entries add nothing. An empty or null collection returns "".
				if (strInRegEx != null && strInRegEx.trim().length() > 0) {
					if (isFirst) {
						if (caseInsensitive) {
							finalStr.append("(?i)(?:");
						} else {
							finalStr.append("(?:");
						}
						isFirst = false;
					} else {
						// Overwrites the ')' that closed the outer group with '|', so the outer
						// group stays open until the next "))". Example: "(?i)(?:(?:a.*b))" plus
						// "ab*" becomes "(?i)(?:(?:a.*b)|(?:ab.*))".
						finalStr.setCharAt(finalStr.length() - 1, '|');
					}
					finalStr.append("(?:");
					finalStr = finalStr.append(strInRegEx);
					finalStr.append("))");
				}
			}
		}
		return finalStr.toString();
	}

	/**
	 * Transforms a collection of strings to a regex string.<br>
	 * This is useful for transforming a which has values like <code>{"<b>a*</b>b", "ab<b>*</b>"}</code> to a regex like <code>{@literal "(?i)(?:(?:a.*b)|(?:ab.*))"}</code>
	 *
	 * @param c
	 *            the collection
	 *
	 * @return the transformed regex string
	 */
	public static String transformToRegEx(Collection<String> c) {
		return transformToRegEx(c, true);
	}

	/**
	 * Transforms a given string to a regex string.<br>
	 * This transformation escapes backslashes and regex specific characters of file names,
	 * and replaces the wildcards:<br>
	 * <ul>
	 * <li>*</li>
	 * <li>?</li>
	 * </ul>
	 * <code>{"<b>a*</b>b"}</code> to a regex like <code>{@literal "a.*b"}</code>
	 *
	 * @param str
	 *
	 * @return the transformed regex string
	 */
	public static String transformStrToRegEx(String str) {
		// Null or blank input returns null rather than an empty pattern.
		if (str != null && str.trim().length() > 0) {
			String finalStr = str.trim();
			// Order matters. Backslashes are doubled first, so the backslashes that
			// getFormattedFileName adds next are not doubled again. '*' and '?' are replaced last,
			// so the '.' they produce stays a wildcard and is not escaped.
			finalStr = CollectionUtils.getFormattedFileFullPath(finalStr);
			finalStr = CollectionUtils.getFormattedFileName(finalStr);
			finalStr = finalStr.replaceAll("\\*", ".*");
			finalStr = finalStr.replaceAll("\\?", ".");
			return finalStr;
		}
		return null;
	}

	/**
	 * Transforms given collection of strings to a regex string.<br>
	 * Each value must start after a path separator (or at the start of the input), with at most 4096 characters
	 * and no further path separator after that separator.<br>
	 * Characters that are a subject to escape are:<br>
	 * <ul>
	 * <li>.</li>
	 * <li>\</li>
	 * <li>*</li>
	 * <li>?</li>
	 * </ul>
	 * <code>{"\this_is.txt"}</code> to a regex like <code>{@literal "(?:(?:[/\\](?!.{0,4096}[/\\])|(?:^))\\this_is\.txt)"}</code>
	 *
	 * @param c
	 *            the collection
	 *
	 * @return the transformed regex string
	 */
	public static String transformFileTypesToRegExLimitedLength(Collection<String> c) {
		StringBuilder finalStr = new StringBuilder();
		boolean isFirst = true;
		if (c != null && !c.isEmpty()) {
			for (String str : c) {
				String strInRegEx = CollectionUtils.transformFileTypeToRegExLimitedLength(str);
				if (strInRegEx != null && strInRegEx.trim().length() > 0) {
					if (isFirst) {

						isFirst = false;
					} else {
						finalStr.append('|');
					}
					// A value may begin at the start of the input, or after a '/' or '\' that is
					// followed by no other separator within 4096 characters. Groups are joined
					// with '|' directly, with no outer group and no case flag.
					finalStr.append("(?:(?:[/\\\\](?!.{0,4096}[/\\\\])|(?:^))"); // matches from '/' and limits the rest of the text to 4k(end of file path)
					finalStr.append(strInRegEx);
					finalStr.append(")");
				}
			}
		}
		return finalStr.toString();
	}

	/**
	 * Transforms a given string to a regex string.<br>
	 * Each '*' matches up to 4096 characters which are not path separators.<br>
	 * Characters that are a subject to escape are:<br>
	 * <ul>
	 * <li>.</li>
	 * <li>\</li>
	 * <li>{, }, [, ], (, ), ^, +</li>
	 * <li>*</li>
	 * <li>?</li>
	 * </ul>
	 * Characters above '~' are written as {@literal \x{hh}} escapes.<br>
	 * <code>{"\this_is.txt"}</code> to a regex like <code>{@literal "\\this_is\.txt"}</code>
	 *
	 * @param str
	 *
	 * @return the transformed regex string
	 */
	public static String transformFileTypeToRegExLimitedLength(String str) {
		if (str != null && str.trim().length() > 0) {
			String finalStr = str.trim();
			// Backslashes must be escaped before any step that adds backslashes, or those added
			// escapes would be doubled too.
			finalStr = finalStr.replaceAll("\\\\", "\\\\\\\\"); // escape backslashes
			// Runs before '*' is replaced, so the brackets and braces of the inserted class and
			// quantifier are not escaped.
			finalStr = replaceSpecialCharactersForXML(finalStr);
			// Dots are escaped before '?' turns into '.', so only the dots from the input are
			// escaped.
			finalStr = finalStr.replaceAll("\\.", "\\\\."); // \\. for regex is \. we use \. so that only dots will be found
			// replaceAll reads backslashes in the replacement as escapes. Each '*' becomes a run
			// of at most 4096 characters from the class, so a wildcard cannot run past that
			// length.
			finalStr = finalStr.replaceAll("\\*", "[^\\\\\\\\/]{0,4096}"); // this string accepts any string which does not contains a '/' or '\\'.
																																				// this will ensure that the string prefix only refer to the file name(the string starts in last dir/file in path).
			finalStr = finalStr.replaceAll("\\?", "\\.");// ? means any 1 char

			// Must run last. Every escape added above is ASCII and stays as is; only characters
			// above '~' become \x{hh} escapes.
			finalStr = CollectionUtils.nativeToUnicode(finalStr);

			return finalStr;
		}
		return null;
	}

	/**
	 * Transforms a given string to a regex string.<br>
	 * This transformation escapes regex specific characters.<br>
	 * Characters that are a subject to escape are:<br>
	 * <ul>
	 * <li>.</li>
	 * <li>\</li>
	 * <li>*</li>
	 * <li>?</li>
	 * </ul>
	 * <code>{"\this_is.txt"}</code> to a regex like <code>{@literal "\\this_is\.txt"}</code>
	 *
	 * @param str
	 *            the string to transform
	 *
	 * @return the transformed regex string
	 */
	public static String transformFileTypeToRegEx(String str) {
		if (str != null && str.trim().length() > 0) {
			String finalStr = str.trim();
			finalStr = finalStr.replaceAll("\\\\", "\\\\\\\\"); // escape backslashes
			finalStr = finalStr.replaceAll("\\.", "\\\\."); // \\. for regex is \. we use \. so that only dots will be found
			finalStr = finalStr.replaceAll("\\*", ".*");
			finalStr = finalStr.replaceAll("\\?", "\\.");// ? means any 1 char
			return finalStr;
		}
		return null;
	}

	/**
	 * <pre>Transforms Collection of java regex string to python regex string
	 * Transform a collection of strings to a regular expression string which follow python regex rules.<br>
	 * Follow is a list of rules:<br>
	 * <ul>
	 * <li>The transformation wrap each value with (?: ) group</li>
	 * <li>Wrap all the values with (?: ) group - to resemble a single value for case of * without the need of taking special</li>
	 * <li>The transformation places '|' between each value
	 * <li>Add ^ in the beginning of each value
	 * <li>Add $ in the end of each value
	 * <li>Escape all <code>.(dot)</code> chars with backslash</li>
	 * <li>Escape all backslash with backslash</li>
	 * </ul>
	 *
	 * Example: <br>
	 * Convert the following collection of string: {"dir-1*","af-b+*"}
	 * To the following regular expression string: {@literal "(?:(?:^dir-1.*$)|(?:^af-b\+.*$))"}
	 * </pre>
	 * 
	 * @return transformed Collection of java regex string to python regex string
	 */
	public static String javaRegExToPythonRegEx(Collection<String> c) {
		StringBuilder finalStr = new StringBuilder();
		boolean isFirst = true;
		if (c != null && !c.isEmpty()) {
			for (String str : c) {
				// Elements must be non-null, because replace is called before any empty check.
				// Backslashes are doubled here since getFormattedFileName never escapes them.
				str = str.replace("\\", "\\\\");
				String strInRegEx = CollectionUtils.transformJavaRegExToCRegEx(str);
				if (StringUtils.hasValue(strInRegEx)) {
					if (isFirst) {
						finalStr.append("(?:");
						isFirst = false;
					} else {
						// Same trick as in transformToRegEx: the trailing ')' of the outer group
						// becomes '|', and the next "))" closes both groups again.
						finalStr.setCharAt(finalStr.length() - 1, '|');
					}
					finalStr.append("(?:");
					finalStr = finalStr.append(strInRegEx);
					finalStr.append("))");
				}
			}
		}
		return finalStr.toString();
	}

	/**
	 * <pre>Transform a string to a regular expression string which follow python regex rules.<br>
	 * Follow is a list of the rules:<br>
	 * <ul>
	 * <li>Add ^ in the beginning of the value
	 * <li>Add $ in the end of the value
	 * <li>Escape all <code>.(dot)</code> chars with backslash</li>
	 * </ul>
	 *
	 * Example: <br>
	 * Convert the following string: "af-b+*"
	 * To the following regular expression string: {@literal "^af-b\+.*$"}
	 * </pre>
	 * 
	 * @return transformed String of java regex string to python regex string, or an empty string if the input is empty
	 */
	public static String transformJavaRegExToCRegEx(String str) {
		if (!StringUtils.isEmpty(str)) {
			String finalStr = str.trim();
			finalStr = CollectionUtils.getFormattedFileName(finalStr);
			// Runs after getFormattedFileName, so the inserted '.' is not escaped. Example:
			// "af-b+*" gives "^af-b\+.*$".
			finalStr = finalStr.replaceAll("\\*", ".*");
			finalStr = finalStr.replaceAll("\\?", "."); // ? means any 1 char
			finalStr = "^" + finalStr; // Add ^ in the beginning of each value
			finalStr = finalStr + "$"; // Add $ in the end of each value
			return finalStr;
		}
		return "";
	}


	/**
	 * Escapes regex specific characters of a url and replaces the wildcards '*' and '?'.
	 * 
	 * @return transformed String of url string to java regex string
	 */
	public static String transformURLToCRegEx(String url) {
		if (!StringUtils.isEmpty(url)) {
			String finalStr = url.trim();
			finalStr = CollectionUtils.getFormattedURL(finalStr);
			// Runs after getFormattedURL has escaped the literal dots, so only the wildcard '.'
			// remains bare.
			finalStr = finalStr.replaceAll("\\*", ".*"); // * means has any length and replace any char
			finalStr = finalStr.replaceAll("\\?", "."); // ? means any 1 char
			return finalStr;
		}
		return "";

	}

	/**
	 * Returns a String which include all elements from Set of values with a "; " separator.
	 *
	 * @param set
	 *            The Set of values to transform into String.
	 *
	 * @return A String which include a list of values from a Set of values with a "; " separator.
	 */
	public static String viewSetAsString(Set<String> set) {
		// The space in "; " comes from the addSpace default of the overload, not from the
		// separator itself.
		return viewCollectionAsString(set, ";");
	}

	/**
	 * Returns a String which include all elements from Set of values with a the given separator.
	 * The String has space after each separator.
	 *
	 * @param values
	 *            The Set of values to transform into String.
	 * @param separator
	 *            The separator between each value.
	 *
	 * @return A String which include a list of values from a Set of values with the given separator.
	 */
	public static String viewCollectionAsString(Collection<String> values, String separator) {
		return viewCollectionAsString(values, separator, true);
	}

	/**
	 * Returns a String which include all elements from Set of values with a the given separator.
	 *
	 * @param values
	 *            The Set of values to transform into String.
	 * @param separator
	 *            The separator between each value.
	 * @param addSpace
	 *            boolean to add space or not after each separator.
	 *
	 * @return A String which include a list of values from a Set of values with the given separator.
	 */
	public static String viewCollectionAsString(Collection<String> values, String separator, boolean addSpace) {
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		// values must be non-null. Null or empty strings are skipped and add no separator: ["a",
		// "", "b"] with ";" gives "a; b".
		for (String currentString : values) {
			if (StringUtils.hasValue(currentString)) {
				if (isFirst) {
					isFirst = false;
				} else {
					sb.append(separator);
					if (addSpace) {
						sb.append(' ');
					}
				}
				sb.append(currentString);
			}
		}

		String result = sb.toString();

		return result;
	}

	/**
	 * Returns the distinct values of the given String split by the given delimiter.
	 *
	 * @param values
	 *            The String which contain a list of values separated by the delimiter
	 * @param delimiter
	 *            The delimiter regex
	 *
	 * @return A Set of the split values
	 */
	public static Collection<String> getValues(String values, String delimiter) {
		Set<String> valueOptionsSet = new HashSet<>();
		if (StringUtils.hasValue(values)) {
			// The delimiter is a regex, so "." or "|" must be escaped. Trailing empty pieces are
			// dropped and duplicates collapse: "a,b,,a," with "," gives {"a", "b", ""}.
			String[] valuesOptionsArr = values.split(delimiter);
			for (String value : valuesOptionsArr) {
				valueOptionsSet.add(value);
			}
		}

		return valueOptionsSet;
	}

	/**
	 * Compares the values of two maps for equality, ignoring order.
	 *
	 * @param col1
	 *            The first map.
	 * @param col2
	 *            The second map.
	 *
	 * @return {@code true} if the maps have the same values without order.
	 *
	 * @see #compareOrder(Collection, Collection)
	 */
	public static <T> boolean compareIgnoreOrder(Map<? extends T, ? extends T> col1, final Map<? extends T, ? extends T> col2) {
		// same reference
		if (col1 == col2) {
			return true;
		}

		// one of the collections is not null while the other is null
		if (col1 == null || col2 == null) {
			return false;
		}

		// must be of the same size
		if (col1.size() != col2.size()) {
			return false;
		}

		// Keys are ignored; only the values are compared, counted as in the collection form, so
		// values need not be Comparable and may be null.
		return compareIgnoreOrder(col1.values(), col2.values());
	}

	public static String getFormattedFileName(String executableFileName) {
		// Tokens are split on ',', so a comma can never be escaped. Each listed character gets one
		// backslash prefix, e.g. "a.b(1)" gives "a\.b\(1\)". '*' and '?' are not listed, so they
		// survive for the wildcard step.
		StringTokenizer st = new StringTokenizer(CollectionUtils.CHARS_LEGAL_IN_FILE_NAME_NEED_WRAP, ",");
		if (executableFileName != null && executableFileName.length() != 0) {
			while (st.hasMoreTokens()) {
				String currSt = st.nextToken();
				executableFileName = executableFileName.replace(currSt, CollectionUtils.SPECIAL_CHAR_PREFIX + currSt);
			}
		}
		return executableFileName;
	}
	
	public static String getFormattedURL(String url) {
		StringTokenizer st = new StringTokenizer(CollectionUtils.CHARS_LEGAL_IN_URL_NEED_WRAP, ",");
		if (url != null && url.length() != 0) {
			while (st.hasMoreTokens()) {
				String currSt = st.nextToken();
				url = url.replace(currSt, CollectionUtils.SPECIAL_CHAR_PREFIX + currSt);
			}
		}
		return url;
	}

	public static String getFormattedFileFullPath(String filePath) {
		// The list holds only a backslash, so each backslash is doubled: "c:\x" gives "c:\\x".
		StringTokenizer st = new StringTokenizer(CollectionUtils.CHARS_LEGAL_IN_FILE_PATH, ",");
		if (filePath != null && filePath.length() != 0) {
			while (st.hasMoreTokens()) {
				String currSt = st.nextToken();
				filePath = filePath.replace(currSt, CollectionUtils.SPECIAL_CHAR_PREFIX + currSt);
			}
		}
		return filePath;
	}

	public static String getFileName(String fullPath) {
		String fileName = fullPath;
		if (fileName != null) {
			// Cuts after the last '/' and then after the last '\', so mixed separators work:
			// "a/b\c.txt" gives "c.txt". A trailing separator yields "".
			int index = fileName.lastIndexOf('/');
			if (index != -1) {
				fileName = fileName.substring(index + 1);
			}

			index = fileName.lastIndexOf('\\');
			if (index != -1) {
				fileName = fileName.substring(index + 1);
			}
		}

		return fileName;
	}

	/**
	 * Verifies whether the given collection is not null and has a non-zero number of elements.
	 * In addition all the elements in the given collection are null.
	 *
	 * @param values
	 *            The collection.
	 *
	 * @return {@code true} : if the collection is not null and contains at least one element and all the elements are null.<br>
	 *         {@code false} : if the collection contains at least one non null element.
	 */
	public static boolean hasOnlyNullValues(Collection<Object> values) {
		// values must be non-null, because toArray is called on it directly. An empty collection
		// gives false.
		return hasOnlyNullValues(values.toArray());
	}

	/**
	 * Verifies whether the given array is not null and has a non-zero number of elements.
	 * In addition all the elements in the given collection are null.
	 *
	 * @param values
	 *            The array.
	 *
	 * @return {@code true} : if the array is not null and contains at least one element and all the elements are null.<br>
	 *         {@code false} : if the array contains at least one non null element.
	 */
	public static boolean hasOnlyNullValues(Object[] values) {
		// An empty or null array counts as not all-null.
		if (!hasValue(values)) {
			return false;
		}

		for (Object obj : values) {
			if (obj != null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Verifies whether the given collection have at least one null element.
	 *
	 * @param values
	 *            The collection.
	 *
	 * @return {@code true} : if the collection contains at least one null element.<br>
	 *         {@code false} : if the collection contains all the elements are non Null.
	 */
	public static boolean hasAtLeastOneNullValue(Collection<Object> values) {
		// values must be non-null; an empty collection gives false.
		return hasAtLeastOneNullValue(values.toArray());
	}

	/**
	 * Verifies whether the given array have at least one null element.
	 *
	 * @param values
	 *            The array.
	 *
	 * @return {@code true} : if the array contains at least one null element.<br>
	 *         {@code false} : if the array contains all the elements are non Null.
	 */
	public static boolean hasAtLeastOneNullValue(Object[] values) {
		if (!hasValue(values)) {
			return false;
		}

		for (Object obj : values) {
			if (obj == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Create a new String represents the given input String which will include the escape Unicode sequence for all characters above '~'.<br>
	 * <br>
	 * Each such character will be represent as following: "\\x{" + Integer.toHexString(code) + "}", for example {@literal \x{ff}}<br>
	 *
	 * @param input
	 *            the string to convert
	 *
	 * @return a new String represents the given input String which will include the escape Unicode sequence for all characters above '~'.
	 */
	public static String nativeToUnicode(String input) {
		if (input == null) {
			return null;
		}

		// This is only an initial capacity; the builder grows if an escape is longer.
		StringBuilder sb = new StringBuilder(input.length() * 7);

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c <= '~') {
				sb.append(c);
			} else {
				// Works on UTF-16 chars, so a character outside the BMP yields two escapes, one
				// per surrogate.
				sb.append("\\x{").append(Integer.toHexString(c)).append("}"); // PCRE hex code escape
			}
		}
		return sb.toString();
	}

	/**
	 * add additional backslash for {,}, [,], ^, (, ), +
	 * @param str
	 */
	public static String replaceSpecialCharactersForXML(String str) {
        StringBuilder result = new StringBuilder();
        for (char character : str.toCharArray()) {
            if (character == '{') {
                result.append("\\{");
            } else if (character == '}') {
                result.append("\\}");
            } else if (character == '[') {
                result.append("\\[");
            } else if (character == ']') {
                result.append("\\]");
            } else if (character == '(') {
                result.append("\\(");
            } else if (character == ')') {
                result.append("\\)");
            } else if (character == '^') {
                result.append("\\^");
            } else if (character == '+') {
                result.append("\\+");
            } else {
                result.append(character);
            }
        }
        return result.toString();
    }

	public static <T> List<List<T>> getBatches(List<T> collection, int batchSize){
        List<List<T>> batches = new ArrayList<>();
        int size = collection.size();
        int nextInc;
        // batchSize must be at least 1, or i never advances. The last batch may be shorter: 10
        // elements in batches of 4 gives 4, 4, 2.
        for (int i = 0; i < size; i += nextInc) {
        	nextInc = Math.min(collection.size() - i, batchSize);
        	// Each batch is a view backed by the input list, not a copy.
        	List<T> batch = collection.subList(i, i + nextInc);
        	batches.add(batch);
        }
        return batches;
    }

	public static <T> List<T> subList(List<T> list, Integer start, Integer size) {
		if(list == null) {
			return null;
		}
		// A start at or past the end falls back to 0. A null size, or one that overshoots, runs to
		// the end: 5 elements, start 3, size 4 gives indexes 3..4.
		int fromIndex = start != null && start < list.size() ? start : 0;
		int toIndex = size != null && fromIndex + size <= list.size() ? fromIndex + size : list.size(); 
		// A negative size makes toIndex smaller than fromIndex, and then the whole list is
		// returned.
		if(toIndex > list.size() || fromIndex > toIndex) {
			// bad params
			return list;
		}
		
		// The result is a view backed by the given list.
		return list.subList(fromIndex, toIndex);
	}
}
