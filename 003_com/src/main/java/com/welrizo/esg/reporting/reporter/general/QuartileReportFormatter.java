/*
 * Converts a slash-separated string into a dash-separated one and drops its last slash-delimited
 * part, so "a/b/c" becomes "a-b". A null input gives an empty string, and an input with no slash
 * comes back unchanged.
 */
package com.welrizo.esg.reporting.reporter.general;

public class QuartileReportFormatter
{
    
    public static final String separator = "/";
    public static final String targetSeparator = "-";
    
    public static String formatDateToMonth(String date) {
        if(date == null) {
            return "";
        }
        
        // String.split drops trailing empty parts, so "a/b/" splits to two parts and yields "a".
        String[] dates = date.split(separator);
        if(dates.length == 1) {
            return date;
        }
        
        StringBuffer result = new StringBuffer();
        
        // The loop stops before the last part. For parts [a,b,c], i runs 0..1 and the dash is
        // skipped only when i equals length-2.
        for (int i = 0; i < dates.length -1; i ++) {
            result.append(dates[i]);
            if(i == dates.length -2) {
                //last one
            }else {
                result.append(targetSeparator);
            }
        }
        
        return result.toString();
    }

}
