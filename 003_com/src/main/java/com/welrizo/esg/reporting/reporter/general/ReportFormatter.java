/*
 * Turns raw Long counts into report text and chart values, keyed by the type strings declared
 * here. reportFormat produces cell text (grouped numbers or browse time), formatAxis produces
 * doubles for chart axes (byte counts scaled to KB/MB/GB, seconds to hours, counts unchanged), and
 * getAxisUnit picks the matching localized axis label. The helpers share only the static unit
 * sizes and labels, so no call order is needed.
 */
package com.welrizo.esg.reporting.reporter.general;

import com.pa.fw.common.i18n.Localizer;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Formatter;
import java.util.Locale;

public class ReportFormatter {

	/**
	 * The four unit labels are looked up through Localizer once, when the class initializes, and
	 * bandwidthFormat appends them directly after the number.
	 */
	public static final String TYPE_BYTES = Localizer.getMessage("chart_bandwidth_unit_type_bytes");
	public static final String TYPE_KB = Localizer.getMessage("chart_bandwidth_unit_type_kb");
	public static final String TYPE_MB = Localizer.getMessage("chart_bandwidth_unit_type_mb");
	public static final String TYPE_GB = Localizer.getMessage("chart_bandwidth_unit_type_gb");
	/**
	 * These type keys are compared with equals in reportFormat, formatAxis and getAxisUnit, so a
	 * caller must pass exactly these strings.
	 */
	public static final String TYPE_REQUESTS = "requests";
	public static final String TYPE_ATTEMPTS = "attempts";
	public static final String TYPE_BT = "browsetime";
	public static final String TYPE_BT_HR = "browsetime-hr";
	public static final String TYPE_BW = "bandwidth";
	public static final String TYPE_BW_KB = "bandwidth-kb";
	public static final String TYPE_BW_MB = "bandwidth-mb";
	public static final String TYPE_BW_GB = "bandwidth-gb";	
	
	/**
	 * Binary multiples: 1024*1024*1024 = 1073741824 fits in int before being widened to double.
	 */
	private static final double GB = 1024 * 1024 * 1024;
	private static final double MB = 1024 * 1024;
	private static final double KB = 1024;
	
	// *********************************************************************
	//Report Formats
	// Outputs result string from Long input for display in report cells
	// ********************************************************************

	public static String reportFormat (Long value, String type) {
		// type must be non-null because equals is called on it. Only REQUESTS, ATTEMPTS, BW and BT
		// match, and the other keys, including the KB/MB/GB variants, leave the empty string.
		String resultFormat = new String ();
		
		// Unknown types yield an empty string
		if (type.equals(ReportFormatter.TYPE_REQUESTS)) {
			resultFormat = formatLong(value);
		}
			
		if (type.equals(ReportFormatter.TYPE_ATTEMPTS)) {
					resultFormat = formatLong(value);
		}

		if (type.equals(ReportFormatter.TYPE_BW)) {
					resultFormat = bandwidthInBytesFormat(value);
		}
		
		if (type.equals(ReportFormatter.TYPE_BT)) {
					resultFormat = browseTimeFormat(value);
		}		

		return resultFormat;

	}
	
	// Note axis format are always double.  These casted to double

	public static Number formatAxis (Long value, String type) {
		// Any type that matches no branch returns 0.0, and that includes plain TYPE_BW. For
		// example, TYPE_BW_MB with 3145728 gives 3145728/1048576 = 3.0.
		Double resultFormat = (double) 0;
		
		
		if (type.equals (ReportFormatter.TYPE_BW_KB)) {
					resultFormat = bandwidthInKBFormat(value);
		}
		else if (type.equals (ReportFormatter.TYPE_BW_MB)) {
					resultFormat = bandwidthInMBFormat(value);
		}
		else if (type.equals (ReportFormatter.TYPE_BW_GB)) {
					resultFormat = bandwidthInGBFormat(value);
		}
		
		if (type.equals (ReportFormatter.TYPE_BT_HR)) {
					resultFormat = browseTimeInHourFormat(value);
		}
		
		if ((type.equals(ReportFormatter.TYPE_REQUESTS)) || (type.equals(ReportFormatter.TYPE_ATTEMPTS))) {
			resultFormat = (double) value;
		}		

		return resultFormat;
	}
	
	// Format browse time (seconds) to "H:MM:SS", or "M:SS" under an hour
	private static String browseTimeFormat (Long inputTime) {
		StringBuilder result = new StringBuilder();

		// Worked example: 3725 s gives hours 1, remainder 125, minutes 2 and seconds 5, so the
		// result is "1:02:05". An input of 125 gives "2:05".
		int value = inputTime.intValue();
		int hours = value / 3600;
		value = value % 3600;
		int minutes = value / 60;
		int seconds = value % 60;
		
		// The Formatter writes into the StringBuilder, so result.toString() returns the formatted
		// text.
		Formatter formatter = new Formatter(result);
		
		if (hours != 0) {
			formatter.format("%d:%02d:%02d", hours, minutes, seconds);
			return result.toString();			
		} else {
			formatter.format("%d:%02d", minutes, seconds);
			return result.toString();			
		}
	}

	// Convert browse time (seconds) to hours (double)
	public static Double browseTimeInHourFormat (Long inputTime) {
		// The result is the seconds divided by 3600, with no rounding, so 5400 gives 1.5 and 0
		// gives 0.0.
		Double result = 0.0;

		Double value = inputTime.doubleValue();
		Double hours = value / 3600;
		
		value = value % 3600;
		
		if (hours != 0.0) {
			result = hours;
		} 
		
		return result;
		
	}
	
	// Establish magintude of bandwidth and pick B, KB, MB, GB format
	// Used for bar graph value rendering
	public static String bandwidthFormat (Long inputBandwidthValue) {
		StringBuffer result = new StringBuffer();
		long value = inputBandwidthValue.longValue();
		
		
		// Thresholds are checked from largest to smallest. For example, 1536 is below MB but at
		// least KB, so it formats as "1.50" plus TYPE_KB. The DecimalFormat uses the default
		// locale's symbols.
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		// The FieldPosition only satisfies the format(double, StringBuffer, FieldPosition)
		// overload, which appends into result.
		FieldPosition zero = new FieldPosition(0);
		
		
		
		//decide bandwidth category for conversion 
		if (value>=GB){
			formatter.format((double)value/GB,result,zero);
			return result.toString()+TYPE_GB;
		}else if (value>=MB){
			formatter.format((double)value/MB,result,zero);
			return result.toString()+TYPE_MB;
		}else if(value>=KB){
			formatter.format((double)value/KB,result,zero);
			return result.toString()+TYPE_KB;
		}else	{
			// Values under 1024 switch to a pattern with no decimals, so 500 gives "500" plus
			// TYPE_BYTES.
			formatter.applyPattern("#,##0");
			formatter.format(value,result,zero);
			return result.toString()+TYPE_BYTES;			
		}
	}
	
	// Return string format of long value with commas
	private static String formatLong (Long lValue) {
		StringBuffer result = new StringBuffer();
		// The long is widened to double and grouped by the default locale, so 1234567 gives
		// "1,234,567" in an English locale. Whole numbers show no fraction.
		double value = lValue.longValue();
		
		FieldPosition zero = new FieldPosition(0);
		
		// use default locale
		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
		
		formatter.format(value,result,zero);
		
		return result.toString();
	}
	
	// Return bytes in string format
		public static String bandwidthInBytesFormat (Long inputBandwidthValue) {
			// This gives the grouped byte count with no unit appended, unlike bandwidthFormat.
			return formatLong (inputBandwidthValue);
		}

	
	// Convert from bytes to KB (double value)
	public static Double bandwidthInKBFormat (Long inputBandwidthValue) {
		Double value = inputBandwidthValue.doubleValue();
		// The result is bytes divided by 1024 with no rounding, so 2048 gives 2.0. The MB and GB
		// versions below divide by their own sizes in the same way.
		Double result = value / KB;
		
		return result;
	}
	
	// Convert from bytes to MB (double value)
	public static Double bandwidthInMBFormat (Long inputBandwidthValue) {
		Double value = inputBandwidthValue.doubleValue();
		Double result = value / MB;
		
		return result;
	}

	// Convert from bytes to GB (double value)
	public static Double bandwidthInGBFormat (Long inputBandwidthValue) {
		Double value = inputBandwidthValue.doubleValue();
		Double result = value / GB;
		
		return result;
	}

	// Establish the bandwidth unit for axis label
	public static String bandwidthAxisUnit (Long inputBandwidthValue) {
		String result = "";
		Double value = inputBandwidthValue.doubleValue();
		
		// The returned label is the localized "chart_bandwidth_kb" message for any input value.
		result = Localizer.getMessage("chart_bandwidth_kb");
		
		return result;
	}

	// Returns string for axis unit
	public static String getAxisUnit (Long value, String type) {
		// This maps the same type keys as formatAxis to a localized label. Unknown types,
		// including plain TYPE_BW, return an empty string.
		String result = "";
		
		if (type.equals (ReportFormatter.TYPE_BW_KB)) {
			result = bandwidthAxisUnit(value);
		}
		else if (type.equals (ReportFormatter.TYPE_BW_MB)) {
			result = bandwidthAxisUnit(value);
		}
		else if (type.equals (ReportFormatter.TYPE_BW_GB)) {
			result = bandwidthAxisUnit(value);
		}
		else if (type.equals (ReportFormatter.TYPE_BT_HR)) {
			result = Localizer.getMessage("chart_browsetime_hr");
		}
		else if (type.equals (ReportFormatter.TYPE_REQUESTS)) {
			result = Localizer.getMessage("chart_requests");
		}
		else if (type.equals (ReportFormatter.TYPE_ATTEMPTS)) {
			result = Localizer.getMessage("chart_attempts");
		}
		
		return result;
	}
	
}
