/*
 * Static string helpers that split text into non-blank tokens and join a slice of a list with a
 * delimiter, either raw or with each item in single quotes for an SQL IN list. Others format a
 * byte count in 1024-based units with localized unit labels and escape the five HTML-sensitive
 * characters. The methods share no state and do not call each other.
 */
package com.welrizo.esg.server.util;

import com.pa.fw.common.i18n.Localizer;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for String
 */
public class StringUtil {
    
    /**
     * Split string to tokens, ignore all empty tokens
     * 
     * @param s
     * @param op
     * @return All no empty tokens. return empty array no tokens found 
     */
    public static String[] stripNoIncludeEmpty (String s , String op)
    {
        // op is a regular expression for String.split, so characters such as '|' or '.' must be
        // escaped by the caller. A null s throws NullPointerException.
        String []result = s.split(op);
        
        List array = new ArrayList();
        
        for(int i= 0; i < result.length; i++)
        {
            String string = result[i];
            // Empty and whitespace-only tokens are dropped, but kept tokens are not trimmed: " a,,
            // b ,  " split on "," gives [" a", " b "].
            if(null != string && !string.trim().equals(""))
            {
                array.add(string);
            }
            
        }
        
        return ((String[]) array.toArray( new String[0]));
    }
    
    /**
     * end is exclusive and is clamped to the list size, so [a, b, c] with start 0, end 5 and
     * delimiter "," gives 'a','b','c'. A start equal to end gives an empty string. Items are
     * placed between the quotes as they are.
     */
    public static String sliceItemsToSQLInString(List<String> strList, int start, int end, String delimeter) {
        if(start < 0 || end < 0)
            throw new IllegalArgumentException("Start or end index must larger than 0");
        
        if(start > end)
            throw new IllegalArgumentException("Start index can not larger than end index");
        
        if(strList == null)
            throw new IllegalArgumentException("String list can not be null");
        
        delimeter = (delimeter == null) ? "" : delimeter;
        
        int length = strList.size();
        // When start is past the last item, the delimiter itself is returned rather than an empty
        // string. A null delimiter has already become "" here.
        if(start >= length) return delimeter;
        
        end = Math.min(end, length);
        
        StringBuffer sb = new StringBuffer();
        for(int i = start; i < end; i++) {
            sb.append("'").append(strList.get(i)).append("'");
            
            // The delimiter goes only between items and never after the last one.
            if(i < end -1)
                sb.append(delimeter);
        }
        return sb.toString();
    }
    
    /**
     * Same checks, clamping and start-past-end result as sliceItemsToSQLInString, but items are
     * joined without quotes: [a, b, c] with start 1, end 3 and ";" gives b;c.
     */
    public static String sliceItemsToString(List<String> strList, int start, int end, String delimeter) {
        if(start < 0 || end < 0)
            throw new IllegalArgumentException("Start or end index must larger than 0");
        
        if(start > end)
            throw new IllegalArgumentException("Start index can not larger than end index");
        
        if(strList == null)
            throw new IllegalArgumentException("String list can not be null");
        
        delimeter = (delimeter == null) ? "" : delimeter;
        
        int length = strList.size();
        if(start >= length) return delimeter;
        
        end = Math.min(end, length);
        
        StringBuffer sb = new StringBuffer();
        for(int i = start; i < end; i++) {
            sb.append(strList.get(i));
            
            if(i < end -1)
                sb.append(delimeter);
        }
        return sb.toString();
    }
    
    
    /**
     * Picks the unit by thresholds of 1024. Below 1024 the whole number is shown with the byte
     * label. Larger units use exactly two fraction digits rounded half up: 1536 gives 1536/1024 =
     * 1.5, shown as 1.50 plus the kb label. Separators follow the default locale, and negative
     * values fall into the byte branch.
     */
    public static String convertToKBMBGB(long value) {
        NumberFormat formatter=NumberFormat.getNumberInstance();
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        String valueFormat;
        
        if (value < 1024)
        {      
            valueFormat = formatter.format(value).toString();
            return valueFormat + "" + Localizer.getMessage("message_size_unit_type_byte");
        }
        else if(value >= 1024 && value < 1024 * 1024)
        {
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            valueFormat = formatter.format(value/(double)(1024));
            return valueFormat + "" + Localizer.getMessage("message_size_unit_type_kb");
        }
        else if(value >= 1024 * 1024 && value < 1024 * 1024 * 1024)
        {
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            valueFormat = formatter.format(value/(double)(1024 * 1024));
            return valueFormat  + "" + Localizer.getMessage("message_size_unit_type_mb");
        }
        else
        {
            formatter.setMaximumFractionDigits(2);
            formatter.setMinimumFractionDigits(2);
            // 1024 * 1024 * 1024 is 1073741824 and still fits in an int, so these bounds do not
            // overflow. Every value from there up is shown in GB.
            valueFormat = formatter.format(value/(double)(1024 * 1024 * 1024));
            return valueFormat  + "" + Localizer.getMessage("message_size_unit_type_gb");
        }
        
    }
    
    /**
     * Null gives an empty string, and any other character is copied unchanged: a<b & "c" becomes
     * a&lt;b &amp; &quot;c&quot;.
     */
    public static String escapeToHTML(final String s) {
        if (s == null){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<s.length();i++)
        {
              char c = s.charAt(i);
              switch (c)
              {
                    case '<':  sb.append("&lt;");   break;
                    case '>':  sb.append("&gt;");   break;
                    case '&':  sb.append("&amp;");  break;
                    case '"':  sb.append("&quot;"); break;
                    // &apos; is not defined in HTML 4, while the numeric reference &#39; is
                    // understood by both HTML and XML parsers.
                    case '\'': sb.append("&#39;"); break; // not &apos; !!!
                    default : sb.append(c);
              }
        }
        return sb.toString();
    }
    
}
