package com.welrizo.esg.utils;

import com.pa.fw.common.context.UserContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * Date Utility tool class. Supply some utility approach to operate date, add,
 * subtract, format etc.
 */

public class WebDateUtil {
	private static Logger logger = Logger.getLogger(WebDateUtil.class);

	// /////////////////////////////////////////////////////////
	// DEFINE THE KEY, DEFAULT PATTERN VALUE
	// /////////////////////////////////////////////////////////
	// format as "dd MMM. yyyy" e.g. 17 Mar. 2001
	private static final String DATE_PATTERN_SHORT_KEY = "date_pattern_short";

	// format as "dd MMM. yyyy, HH:mm:ss"
	// e.g. 17 Mar. 2001, 17:32:00
	private static final String DATE_PATTERN_LONG_KEY = "date_pattern_long";

	// format as "dd MMM. yyyy, HH:mm:ss zzzZ"
	// e.g. 22 Sep. 2002, 04:17:00 CST+0800
	private static final String DATE_PATTERN_FULL_KEY = "date_pattern_full";
	public static final String DEFAULT_DATE_PATTERN_SHORT = "dd MMM. yyyy";
	public static final String DEFAULT_DATE_PATTERN_LONG = "dd MMM. yyyy, HH:mm:ss";
	public static final String DEFAULT_PATTERN_PATTERN_FULL = "dd MMM. yyyy, HH:mm:ss zzzZ";

	// /////////////////////////////////////////////////////////
	// MEMBERS
	// /////////////////////////////////////////////////////////
	// cache of resolved patterns, keyed by locale and resource key
	private static Map<String, String> patterns = new ConcurrentHashMap<String, String>();

	// /////////////////////////////////////////////////////////
	// HELPER GET METHOD
	// /////////////////////////////////////////////////////////
	public static Locale getManagerLocale() {
		// This is always the JVM default locale, so every overload without a locale uses it.
		return Locale.getDefault();
	}

	public static Locale getLocale() {
		return getManagerLocale();
	}

	/**
	 * Get SHORT pattern for current locale
	 */
	public static String getShortPattern() {
		Locale locale = getLocale();
		return getPattern(locale, DATE_PATTERN_SHORT_KEY,
				DEFAULT_DATE_PATTERN_SHORT);
	}

	/**
	 * Get SHORT pattern for given locale
	 */
	public static String getShortPattern(Locale locale) {
		return getPattern(locale, DATE_PATTERN_SHORT_KEY,
				DEFAULT_DATE_PATTERN_SHORT);
	}

	/**
	 * Get LONG pattern for current locale
	 */
	public static String getLongPattern() {
		Locale locale = getLocale();
		return getPattern(locale, DATE_PATTERN_LONG_KEY,
				DEFAULT_DATE_PATTERN_LONG);
	}

	/**
	 * Get LONG pattern for given locale
	 */
	public static String getLongPattern(Locale locale) {
		return getPattern(locale, DATE_PATTERN_LONG_KEY,
				DEFAULT_DATE_PATTERN_LONG);
	}

	/**
	 * Get FULL pattern for current locale
	 */
	public static String getFullPattern() {
		Locale locale = getLocale();
		return getPattern(locale, DATE_PATTERN_FULL_KEY,
				DEFAULT_PATTERN_PATTERN_FULL);
	}

	/**
	 * Get FULL pattern for given locale
	 */
	public static String getFullPattern(Locale locale) {
		return getPattern(locale, DATE_PATTERN_FULL_KEY,
				DEFAULT_PATTERN_PATTERN_FULL);
	}

	/**
	 * Format formatted date string for current locale
	 * 
	 * @param date
	 * @return
	 */
	public static String formatByShortPattern(Date date) {
		
		return formatByShortPattern(date, getLocale());
	}

	/**
	 * 
	 * @param dateTimeLong
	 * @return
	 */
	public static String formatByShortPatter(Long dateTimeLong) {
		Date date = convertLongToDate(dateTimeLong);
		return formatByShortPattern(date);
	}

	/**
	 * Format formatted date string for current locale
	 * 
	 * @param tmpContext
	 * @param date
	 * @return
	 */
	public static String formatByShortPattern(UserContext tmpContext, Date date) {
		
		// The context is not used, and the default locale applies.
		return formatByShortPattern(date);
	}

	/**
	 * Format formatted date string for give locale
	 * 
	 * @param date
	 * @return
	 */
	public static String formatByShortPattern(Date date, Locale locale) {
		String pattern = getShortPattern(locale);
		// The locale picks both the pattern and the month names.
		return new SimpleDateFormat(pattern, locale).format(date);
	}

	// Long
	/**
	 * Format formatted date string for current locale
	 * 
	 * @param date
	 * @return
	 */
	public static String formatByLongPattern(Date date) {
		return formatByLongPattern(date, getLocale());
	}

	/**
	 * Format formatted date string for current locale
	 * 
	 * @param dateTimeLong
	 * @return
	 */
	public static String formatByLongPattern(Long dateTimeLong) {
		Date date = convertLongToDate(dateTimeLong);
		return formatByLongPattern(date);
	}

	/**
	 * Format formatted date string for current locale
	 * 
	 * @param tmpContext
	 * @param date
	 * @return
	 */
	public static String formatByLongPattern(UserContext tmpContext, Date date) {
		return formatByLongPattern(date);
	}

	/**
	 * Format formatted date string for give locale
	 * 
	 * @param date
	 * @return
	 */
	public static String formatByLongPattern(Date date, Locale locale) {
		String pattern = getLongPattern(locale);
		return new SimpleDateFormat(pattern, locale).format(date);
	}

	// Full
	/**
	 * Format formatted date string for current locale
	 * 
	 * @param date
	 * @return
	 */
	public static String formatByFullPattern(Date date) {

		return formatByFullPattern(date, getLocale());
	}

	/**
	 * Format formatted date string for current locale
	 * 
	 * @param dateTimeLong
	 * @return
	 */
	public static String formatByFullPattern(Long dateTimeLong) {
		Date date = convertLongToDate(dateTimeLong);
		return formatByFullPattern(date);
	}

	/**
	 * Format formatted date string for current locale
	 * 
	 * @param tmpContext
	 * @param date
	 * @return
	 */
	public static String formatByFullPattern(UserContext tmpContext, Date date) {
		
		return formatByFullPattern(date);
	}

	/**
	 * Format formatted date string for give locale
	 * 
	 * @param date
	 * @return
	 */
	public static String formatByFullPattern(Date date, Locale locale) {
		String pattern = getFullPattern(locale);
		return new SimpleDateFormat(pattern, locale).format(date);
	}

	/**
	 * Format by spcified pattern
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatBySpecifyPattern(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 
	 * @param source
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static Date convertStringToDate(String source, String pattern)
			throws ParseException {
		// Null is reported as a ParseException at offset 0, so callers handle it like any other
		// parse failure.
		if (source == null) {
			throw new ParseException("Source is null pointer", 0);
		}
		return new SimpleDateFormat(pattern).parse(source);
	}

	/**
	 * Convert String date string for current locale
	 * 
	 * @param source
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static String convertDateStringToShortString(String source,
			String pattern) throws ParseException {
		// Parsing uses the default locale and time zone. A null source throws NullPointerException
		// here instead of the ParseException that convertStringToDate gives.
		Date date = new SimpleDateFormat(pattern).parse(source);
		return formatByShortPattern(date);
	}

	/**
	 * Convert String date string for current locale
	 * 
	 * @param source
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static String convertDateStringToLongString(String source,
			String pattern) throws ParseException {
		Date date = new SimpleDateFormat(pattern).parse(source);
		return formatByLongPattern(date);
	}

	/**
	 * Get String date string for current locale
	 * 
	 * @param source
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static String convertDateStringToFullString(String source,
			String pattern) throws ParseException {
		Date date = new SimpleDateFormat(pattern).parse(source);
		return formatByFullPattern(date);
	}

	/**
	 * Convert String date to special format string
	 * 
	 * @param source
	 * @param srcPattern
	 * @param destPattern
	 * @return
	 * @throws ParseException
	 */
	public static String convertDateStringToString(String source,
			String srcPattern, String destPattern) throws ParseException {
		Date date = new SimpleDateFormat(srcPattern).parse(source);
		return formatBySpecifyPattern(date, destPattern);
	}

	/**
	 * Get pattern value for resourceKey in given locale.
	 * 
	 * @param locale
	 * @param key
	 * @return
	 */
	private static String getResourcePattern(Locale locale, String key) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle(
				"bundle.ApplicationMessages", locale);
		// A missing bundle or key throws MissingResourceException instead of returning null, so
		// the default applies only to a blank value.
		return resourceBundle.getString(key);
	}

	public static Date convertLongToDate(Long dateTimeLong) {
		Calendar calendar = Calendar.getInstance();
		// A null value throws NullPointerException on unboxing.
		calendar.setTimeInMillis(dateTimeLong);
		return calendar.getTime();
	}

	private static String getLocaleString(Locale locale) {

		return new StringBuilder().append(locale.getLanguage()).append("_")
				.append(locale.getCountry()).toString();
	}

	/**
	 * Function:update reports time from UTC to local time. Date Format:
	 * YYYY-MM-DD HH:mm:ss
	 * 
	 * @param utcTimeStr
	 * @return
	 */
	public static String translateDateFromUTCToLocal(String utcTimeStr) {

		long utcTimeLong = getUTCTimeMillionSeconds(utcTimeStr);

		// The long is boxed into the Long overload and formatted with the long pattern in the JVM
		// default time zone.
		return formatByLongPattern(utcTimeLong);
	}

	private static long getUTCTimeMillionSeconds(String utcTimeStr) {

		long ret = 0;

		String dateFormat = "yyyy-MM-dd HH:mm:ss Z";

		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		try {
			// The appended zero offset makes the text parse as UTC whatever the JVM time zone is.
			// The input must be yyyy-MM-dd HH:mm:ss.
			Date date = sdf.parse(utcTimeStr + " -0000");
			ret = date.getTime();
		} catch (Exception ex) {
			logger.error(ex, ex);
			logger.error("utcTimeStr , date format str: " + dateFormat
					+ ex.getMessage());
		}

		// On a parse failure this stays 0, which formats as the start of the epoch.
		return ret;

	}

	/**
	 * Get pattern value for resourceKey in given locale.
	 * 
	 * @param locale
	 * @param resourceKey
	 * @param defaultPattern
	 * @return
	 */
	private static String getPattern(Locale locale, String resourceKey,
			String defaultPattern) {
		// The cache key joins locale and resource key, e.g. "en_US_date_pattern_short". A locale
		// without a country gives "en__date_pattern_short".
		String key = getLocaleString(locale) + '_' + resourceKey;
		String pattern = patterns.get(key);
		if (pattern == null) {
			pattern = getResourcePattern(locale, resourceKey);
			if (pattern == null || pattern.trim().length() == 0) {
				pattern = defaultPattern;
			}
			// The default is cached too, so a blank resource value is never looked up again.
			// Entries are never removed.
			patterns.put(key, pattern);
		}
		return pattern;
	}
}
