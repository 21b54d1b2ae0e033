/*
 * Static helpers that turn raw report numbers into display text for dashboard charts: wrapping
 * labels to a width, formatting hours, dates, byte sizes, percentages, money and durations, plus
 * fixed colour lists. Sizes arrive in kilobytes and are scaled by powers of 1024. Unit words, the
 * currency text and time abbreviations come from Localizer message keys. Numbers are formatted in
 * the JVM default locale; where a locale argument is used, it only picks the message text. The
 * methods keep no state and can be called in any order.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.i18n.Localizer;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class DashboardUtil {

    public static final int wrapLength = 17;
    public static final int wrapToolTip = 33;
    public static final int wrapShortLength = 14;
    public static final int defaultBandwidthSaved = 244;
    public static final int defaultSecondsSaved = 60;

    /**
     * Six-digit hexadecimal RGB codes without a leading '#'.
     */
    public static final String standardColors[] = { "C7191E", "0AB6D1",
            "95009A", "2A9C59", "FCE82F", "026AC5", "9E9E9E", "FF0080",
            "000000" };


    public static final String standardColors4Stack[] = { "C7191E", "0AB6D1",
	    "95009A", "2A9C59", "FCE82F", "026AC5", "9E9E9E", "FF0080",
	    "000000", "FF8000", "#211f30", "FE2E2E" };


    public static final String Yellow[] = { "FF1E0C", "FF7800", "FFF200" };

    public static final String Blue[] = { "0322B6", "165BBA", "1A84DB",
	    "48AFDB", "9AD3FF" };

    public static final String Purple[] = { "BB0099", "C91FAE", "DB49CA",
	    "ED71E5", "FF99FF" };

    public static final String BlockUser[] = { "CC7711", "D48422", "DD9134",
	    "E7A046", "EEAA55" };

    public static final String UncatSites[] = { "005544", "196E5D", "348978",
	    "4FA492", "66BBAA" };

    public static final String PieChart[] = { "0033CC", "FFAC00", "02C0FE",
	    "7F0187", "A0A0A0" };

    public static final int  requestCounters[] = { 8, 9, 12, 17, 18, 19, 29, 30, 34, 35, 36, 38  };

   
    /**
     * Wraps a string so that each line holds no more than the given number of
     * characters, breaking at the last space where possible. Unless it is a
     * tooltip, the text is cut off with "..." once a second break would be
     * needed. A word longer than a line is broken with "\n" if showWrap is
     * set, otherwise the text is cut off with "...".
     * 
     * @param width
     *            the maximum number of characters per line
     * @param st
     *            the text to wrap
     * @param showWrap
     *            whether an overlong word is broken instead of cut off
     * @param isToolTip
     *            whether the text may wrap onto more than two lines
     * @return the wrapped text
     */

    public static String left(int width, String st, boolean showWrap,
	    boolean isToolTip) {

	StringBuffer buf = new StringBuffer(st);

	// lastspace is the latest space on the current line (-1 if none) and linestart is the index
	// where that line begins. insertedOnce becomes 1 after the first break, which turns the next
	// break into a cut-off unless the text is a tooltip.
	int lastspace = -1;
	int linestart = 0;
	int insertedOnce = 0;
	for (int i = 0; i < buf.length(); i++) {
	    if (buf.charAt(i) == ' ') {
		lastspace = i;
	    }
	    if (buf.charAt(i) == '\n') {
		lastspace = -1;
		linestart = i + 1;
	    }
	    // True once i reaches the (width+1)th character of the current line. With width 5, 'ab cd
	    // ef' overflows at i = 5, and the space at index 5 is replaced, giving 'ab cd\nef'.
	    if (i > linestart + width - 1) {
		if (lastspace != -1) {
		    if (insertedOnce == 1 && !isToolTip) {
			// Keeping the text before i - 3 means the last line, with the three dots, is exactly
			// width characters long.
			String wrappedString = buf.substring(0, i - 3).concat(
				"...");
			return wrappedString;
		    }
		    int x = 0;
		    buf.setCharAt(lastspace + x, '\n');
		    i -= x;
		    linestart = lastspace + 1;
		    lastspace = -1;
		    insertedOnce = 1;
		} else {
		    if (!showWrap) {
			// With width 5, 'abcdefgh' has no space to break at, so this returns 'ab...'.
			String wrappedString = buf.substring(0, i - 3).concat(
				"...");
			return wrappedString;
		    }
		    // Breaks the word at index i, so 'abcdefgh' at width 5 becomes 'abcde\nfgh'.
		    buf.insert(i, '\n');
		    linestart = i + 1;
		    insertedOnce = 1;
		    lastspace = i;
		}
	    }
	}
	return buf.toString();
    }

    /**
     * Pads hours below 10 with a zero: 5 gives '05:00' and 13 gives '13:00'.
     */
    public static String printTime(int count) {

	if (count < 10)
	    return ("0".concat(Integer.toString(count)).concat(":00"));
	return (Integer.toString(count).concat(":00"));

    }

    /**
     * Wraps like left, but an overlong word is always split with a hyphen and a newline, and the
     * cut-off keeps the text before i - 2. With width 5, 'abcdefgh' becomes 'abcde-\nfgh'.
     */
    public static String leftSpecial(int width, String st, boolean isToolTip) {

	StringBuffer buf = new StringBuffer(st);

	int lastspace = -1;
	int linestart = 0;
	int insertedOnce = 0;
	for (int i = 0; i < buf.length(); i++) {
	    if (buf.charAt(i) == ' ') {
		lastspace = i;
	    }
	    if (buf.charAt(i) == '\n') {
		lastspace = -1;
		linestart = i + 1;
	    }
	    if (i > linestart + width - 1) {
		if (lastspace != -1) {
		    if (insertedOnce == 1 && !isToolTip) {
			String wrappedString = buf.substring(0, i - 2).concat(
				"...");
			return wrappedString;
		    }
		    buf.setCharAt(lastspace, '\n');
		    linestart = lastspace + 1;
		    lastspace = -1;
		    insertedOnce = 1;
		} else {
		    // Both characters go in at i, so linestart moves past them to i + 2.
		    buf.insert(i, '-');
		    buf.insert(i + 1, '\n');
		    linestart = i + 2;
		    insertedOnce = 1;
		}
	    }
	}
	return buf.toString();
    }

    /**
     * Expects 'year-month-day' with numeric parts. The month is reduced by one because Calendar
     * months start at zero, and a string with fewer than three parts throws
     * NoSuchElementException. The result is a MEDIUM date in the JVM default locale.
     */
    public static String formatDate(String dateVal) {
	StringTokenizer st = new StringTokenizer(dateVal, "-");
	int year = new Integer(st.nextToken()).intValue();
	int month = new Integer(st.nextToken()).intValue()-1;
	int date = new Integer(st.nextToken()).intValue();
	Calendar cal = Calendar.getInstance();
	cal.set(year, month, date);
	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale
		.getDefault());

	return df.format(cal.getTime());
    }

    /**
     * Picks the unit by size: under 1024 KB stays in KB, under 1024² KB is shown in MB, and
     * anything larger is shown in GB. For 1536 KB, 1536 / 1024 = 1.5 is rounded to '1.50', then
     * reformatted as '1.5' followed by the MB label.
     */
    public static String convertToMBGB(double valueInKB, Locale locale) {
	NumberFormat formatter = new DecimalFormat("0.00");
	NumberFormat plainFormatter = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
	String totalBandwidth = null;

	if (valueInKB < 1024) {
	    totalBandwidth = formatter.format(valueInKB).toString();
	    return (totalBandwidth + " " + Localizer.getMessage(
		    "chart_bandwidth_unit_type_kb", locale));
	}
	if ((valueInKB >= 1024) && (valueInKB < Math.pow(1024, 2))) {
	    // Rounding with Locale.ROOT symbols always yields a '.' decimal point that
	    // Double.parseDouble can read; the parsed value is then reformatted with the
	    // default-locale separators.
	    String formatVal = plainFormatter.format(valueInKB / 1024.0);
	    totalBandwidth = (NumberFormat.getNumberInstance()).format(Double
		    .parseDouble(formatVal)).toString();
	    return (totalBandwidth + " " + Localizer.getMessage(
		    "chart_bandwidth_unit_type_mb", locale));
	}
	String formatVal = plainFormatter.format(valueInKB / Math.pow(1024, 2));
	totalBandwidth = (NumberFormat.getNumberInstance()).format(Double
		.parseDouble(formatVal)).toString();
	return (totalBandwidth + " " + Localizer.getMessage(
		"chart_bandwidth_unit_type_gb", locale));
    }

    /**
     * Divides by 1024², keeps at most two decimals and adds no unit, so 1048576 gives '1'.
     */
    public static String convertToMB(double valueInKB, Locale locale) {
	NumberFormat formatter = NumberFormat.getNumberInstance();
	formatter.setMaximumFractionDigits(2);
	String formatVal = formatter.format(valueInKB / Math.pow(1024, 2));
	return formatVal;
    }
    
    /**
     * True when value is at least 0.01% of total: 1 of 10000 passes and 1 of 20000 does not. With
     * a total of 0, any positive value gives Infinity and passes, while 0 gives NaN and fails.
     */
    public static boolean renderPercentageValue(int value, int total) {
	double result = Double.valueOf(value) / Double.valueOf(total);
	if (result >= 0.0001) return true;
	return false;
    }
    
    /**
     * Always shows two decimals, rounding half up, so 512 KB gives '0.50' followed by the MB
     * label.
     */
    public static String convertToMBForEstimate(double valueInKB, Locale locale) {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setRoundingMode(RoundingMode.HALF_UP);

        String formatVal = formatter.format(valueInKB / 1024);
        return (formatVal + " " + Localizer.getMessage(
                "chart_bandwidth_unit_type_mb", locale));
    }

    public static double getValueToMB(double valueInKB) {
	double value=0;
	    NumberFormat formatter = NumberFormat.getNumberInstance();
	    formatter.setMaximumFractionDigits(2);
	    formatter.setMinimumFractionDigits(2);
	    formatter.setRoundingMode(RoundingMode.HALF_UP);
	    // Rounds by formatting to two decimals and parsing the text back with the same formatter,
	    // so 1000 KB (0.9765625 MB) becomes 0.98. If parsing fails, the unrounded quotient is
	    // returned.
	    String formatVal = formatter.format(valueInKB / 1024);
	    try{
		value =formatter.parse(formatVal).doubleValue();
	    }catch(ParseException e){
		e.printStackTrace();
		value = valueInKB/1024;
	    }
	    return value;
    }
    //In money unit
    public static String formatNumber(double value, Locale locale) {
        // The text for the chart_bandwidth_unit_currency_us key goes before the number, which
        // always has two decimals rounded half up.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        String formatVal = formatter.format(value);
        return (Localizer.getMessage(
                "chart_bandwidth_unit_currency_us", locale) + " " + formatVal);
    }

    /**
     * Divides by 1024³ and keeps at most two decimals, so 1073741824 gives '1'.
     */
    public static String convertToGB(double valueInKB, Locale locale) {
	NumberFormat formatter = NumberFormat.getNumberInstance();
	formatter.setMaximumFractionDigits(2);
	String formatVal = formatter.format(valueInKB / Math.pow(1024, 3));
	return formatVal;
    }
 
    /**
     * Divides by 1024 and keeps at most two decimals, so 1536 gives '1.5'.
     */
    public static String convertToKB(double valueInKB, Locale locale) {
	NumberFormat formatter = NumberFormat.getNumberInstance();
	formatter.setMaximumFractionDigits(2);
	String formatVal = formatter.format(valueInKB / 1024);
	return formatVal;
    }

    /**
     * The percent format multiplies by 100 itself, so 1 of 3 gives '33.33%' in an English locale.
     */
    public static String convertToPer(int value, int total) {
	NumberFormat format = NumberFormat.getPercentInstance();
	format.setMaximumFractionDigits(2);
	format.setRoundingMode(RoundingMode.HALF_UP);
	double doubleValue = Double.valueOf(value) / Double.valueOf(total);
	return format.format(doubleValue);
    }

    /**
     * From one hour up, shows hours and minutes, and 30 or more leftover seconds round the minutes
     * up: 7170 s is 1 h 59 min 30 s and becomes 2 h 0 min. Below an hour it shows minutes and
     * seconds, so 125 gives 2 min 5 s.
     */
    public static String secondsToPrettyTime(int timeInSeconds) {
        int hours = timeInSeconds / 3600;
        timeInSeconds -= hours * 3600;
        int minutes = timeInSeconds / 60;
        timeInSeconds -= minutes * 60;
        int seconds = timeInSeconds;
        if (hours != 0) {
            if (seconds >= 30) {
                // Minute 59 carries into the next hour instead of showing 60.
                if (minutes == 59) {
                    hours = hours + 1;
                    minutes = 0;
                } else
                    minutes = minutes + 1;
            }
            return Integer.toString(hours) + ' '
                    + Localizer.getMessage("report_hours_abbr") + ' '
                    + Integer.toString(minutes) + ' '
                    + Localizer.getMessage("report_minutes_abbr");
        } else {
            return Integer.toString(minutes) + ' '
                    + Localizer.getMessage("report_minutes_abbr") + ' '
                    + Integer.toString(seconds) + ' '
                    + Localizer.getMessage("report_seconds_abbr");
        }
    }
}
