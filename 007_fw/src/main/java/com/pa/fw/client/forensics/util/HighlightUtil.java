package com.pa.fw.client.forensics.util;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.util.report.ReportDisplayUtils;
import com.pa.fw.common.i18n.SpecialCharactersHandler;
import com.pa.util.values.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Util functions for text fields highlighting
 */
public class HighlightUtil {

    /**
     * List of characters with escape characters
     */
    private static final String SPECIAL_REGEXP_CHARACTERS = ".?$()[]\\^|*+&{}-";
    
    //replacement for line breaks in the encoded text
    private final static String BR = "<BR\\>"; 

    // put before the pattern on encoded text, so no match starts inside an entity such as "&lt;"
    private final static String OUTSIDE_ENTITY = "(?<!&[#\\w]{0,5})";

	/**
	 * The limit counts list positions after sorting longest first, so null or blank entries use up
	 * a slot though they add nothing.
	 */
	private static final int MAX_VALUES_TO_HIGHLIGHT = 1000;

    /**
     * Function that do the highliting
     * @param text sttring in which we search for pattern for example the text to search in
     * @param textToHighlight string for the pattern to search
     * @param encodeHtml true if we need to do html encoding
     * @param searchWholeWord ture if searching for pattern as a word boundaries
     * @param hignlightReplacementPattern how to do the match
     * @return the searching string that matching the search pattern
     */
    public static String highlightText(final String text,List<String> textToHighlight,boolean encodeHtml,boolean searchWholeWord,String hignlightReplacementPattern) {
        // Text without content yields "", never null.
        if (!StringUtils.hasText(text))
            return "";
        // Any exception below returns this, HTML-encoded when encodeHtml is set, without
        // highlighting.
        String originalText  = new String(text);
        String ret = text;
        try {
        	if (encodeHtml)
        	{
        		// The text is encoded before matching, so terms are encoded the same way below:
        		// "a&b" is searched as "a&amp;b".
        		ret = Util.encodeHTML(ret);
        	}
            
            if (textToHighlight == null || textToHighlight.size() == 0) {
            	if (encodeHtml){
	            	 // Only "\r\n" pairs become BR; a lone "\n" is left as is.
	            	 Pattern boldOrEndLinePattern = Pattern.compile("\r\n");
	                 Matcher  m = boldOrEndLinePattern.matcher(ret);
	                 ret =	m.replaceAll(BR);	
            	}
                return ret;
            }
            
            // Sorts the caller's list in place; an unmodifiable list throws and falls back to the
            // original text, encoded if asked.
            textToHighlight = reorderStringsByLengthReverse(textToHighlight);

            boolean replaceRegExpressionExists = false;

            // build the regular expression to replace with
            StringBuilder buff = new StringBuilder(textToHighlight
                    .size() * 20);
            // Builds "((t1)|(t2)|"; the trailing '|' is then overwritten with ')' giving
            // "((t1)|(t2))".
            buff.append('(');
            int limitIndex = 0;
            for(String str : textToHighlight) {
            	limitIndex++;
            	if(limitIndex > MAX_VALUES_TO_HIGHLIGHT) {
            		break;
            	}
                if (str != null && str.trim().length() > 0) {
                    if (encodeHtml)
                        str = Util.encodeHTML(str);
                    buff.append('(');
                    createRegularExpression(str, buff);
                    buff.append(")|");
                    replaceRegExpressionExists = true;
                }
            }

            // check if we have any
            if (!replaceRegExpressionExists){
            	return ret;
            }
            buff.setCharAt(buff.length() - 1, ')');
            String regex = null;
            if(searchWholeWord) 
            {
            	// \b needs a word character on one side, so a term starting or ending with
            	// punctuation matches only where that punctuation touches a word character.
            	regex = "\\b"+buff.toString()+"\\b";
            }
            else
            {
            	regex = buff.toString();
            }


			SpecialCharactersHandler specialCharactersHandler = (SpecialCharactersHandler) FacesUtils.getManagedBean("specialCharactersHandler");
			regex = specialCharactersHandler.handle(regex);

            int flags = 0;
            // Without UNICODE_CASE only ASCII letters compare case-insensitively.
            flags |= Pattern.CASE_INSENSITIVE;
        
            if (encodeHtml){
	            Pattern pattern = Pattern.compile(OUTSIDE_ENTITY + regex, flags);
	           
	            Matcher m = pattern.matcher(ret);
	            // The replacement pattern is used as a regex replacement: $0 inserts the match and
	            // any other '$' or '\' in it is interpreted too.
	            ret = m.replaceAll(hignlightReplacementPattern);
            }
            else
            {
            	// Matching runs on raw text; only matched pieces are HTML-encoded, text between
            	// matches is copied as is.
            	ret = replaceAndEncodeHtml(ret, regex, flags, hignlightReplacementPattern);
            }
            
            if(encodeHtml){
            	String nextLine = "\r\n";
	           	Pattern boldOrEndLinePattern = Pattern.compile(nextLine);
	            Matcher m = boldOrEndLinePattern.matcher(ret);
	            ret =	m.replaceAll(BR);	
            }
            
        } catch (Exception e) {
            ret = encodeHtml ? Util.encodeHTML(originalText) : originalText;
            e.printStackTrace();
        }

        return ret;
    
    }    
    
    
    
    
    /**
     * 
     * Replaces All the encoded data by regex but
     * uses only the encoded data for replacing the pattern.
     * @param data string in which we search for pattern for example the text to search in
     * @param regex string for the pattern to search
     * @param flags
     * @param replacementPatten
     * @return
     */
    public static String replaceAndEncodeHtml(String data, String regex, int flags, String replacementPatten){
    	Pattern p = Pattern.compile(regex, flags);
    	Matcher m = p.matcher(data);
    	StringBuffer sb = new StringBuffer();
    	while (m.find()){
    		String value = m.group();
    		String encodedValue = Util.encodeHTML(value);
    		// Quoted first so the encoded match is inserted literally for $0, then the composed
    		// string is quoted again for appendReplacement; e.g. "a<b" with "<b>$0</b>" gives
    		// "<b>a&lt;b</b>".
    		encodedValue = Matcher.quoteReplacement(encodedValue);
    		String replacementValue = replacementPatten.replaceAll("\\$0",encodedValue);
    		replacementValue = Matcher.quoteReplacement(replacementValue);
    		m.appendReplacement(sb,replacementValue);
    	}
    	m.appendTail(sb);
        return sb.toString();
    }
    
    

    /**
     * Creates the regF for the matching function
     * @param str
     * @param regEx
     * @return
     */
    private static StringBuilder createRegularExpression(String str,StringBuilder regEx) {

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (escapeSpecialCharacter(c)) {
                // Escaped so the term matches literally; characters outside the list go into the
                // pattern unchanged.
                regEx.append('\\').append(c);
            }
            else if (c == ' ') {
                // Each space becomes [\s]*, so "foo bar" also matches "foobar" and "foo\r\nbar".
                regEx.append("[\\s]*");
            }
            else {
                regEx.append(c);
            }
        }
        return regEx;
    }

    /**
     * Checks if this character needs to be escaped
     * @param c The character to test
     * @return
     */
    private static boolean escapeSpecialCharacter(char c) {
        return SPECIAL_REGEXP_CHARACTERS.indexOf(c) > -1;
    }
    
    
    
    /**
     * @param text
     * @param textToHighlight
     * @param encodeHtml
     * @param hignlightReplacementPattern
     * @param maxLength maximal length of the returned text, or null for no limit
     * @param displayStyle
     * @param shortIndicator
     * @return
     */
    public static String highlightTextComplete(String text,List<String> textToHighlight,boolean encodeHtml,String hignlightReplacementPattern,String maxLength, Integer displayStyle, String shortIndicator) {
        if (!StringUtils.hasText(text))
            return "";
        String originalText  = new String(text);
        String ret = text;
        try {
        	if (encodeHtml)
        	{
        		ret = Util.encodeHTML(ret);
        	}
                       
            // No null check on the list here: a null list throws and, via the catch, yields the
            // original text, encoded if asked.
            textToHighlight = reorderStringsByLengthReverse(textToHighlight);

            boolean replaceRegExpressionExists = false;

            // build the regular expression to replace with
            StringBuilder buff = new StringBuilder(textToHighlight.size() * 20);
            buff.append('(');
            int limitIndex = 0;
            for(String str : textToHighlight) {
            	limitIndex++;
            	if(limitIndex > MAX_VALUES_TO_HIGHLIGHT) {
            		break;
            	}
                if (str != null && str.trim().length() > 0) {
                    if (encodeHtml)
                        str = Util.encodeHTML(str);
                    buff.append('(');
                    createRegularExpression(str, buff);
                    buff.append(")|");
                    replaceRegExpressionExists = true;
                }
            }

            // check if we have any
            if (!replaceRegExpressionExists)
            {
            	// maxLength must parse as an integer, otherwise the original text (encoded if asked) is returned;
            	// without displayStyle the shorten position defaults to 2.
            	if(maxLength !=null && ret.length() > new Integer(maxLength))
            	{
            		int maxStringLength = new Integer(maxLength);
            		int placeToShortenFrom = 2;
            		if(displayStyle != null)
            		{
            			placeToShortenFrom  = displayStyle.intValue();
            		}
            		ret = ReportDisplayUtils.shortenString(ret, maxStringLength, placeToShortenFrom, "...");
            	}
            	return ret;
            }
            buff.setCharAt(buff.length() - 1, ')');
            String regex = buff.toString();


			SpecialCharactersHandler specialCharactersHandler = (SpecialCharactersHandler) FacesUtils.getManagedBean("specialCharactersHandler");
			regex = specialCharactersHandler.handle(regex);

            int flags = 0;
            flags |= Pattern.CASE_INSENSITIVE;
        
            if (encodeHtml){
	            Pattern pattern = Pattern.compile(OUTSIDE_ENTITY + regex, flags);
	           
	            Matcher m = pattern.matcher(ret);
	            StringBuffer sb = new StringBuffer ();
	            // The matcher was created on the full text, so the match test below sees the
	            // unshortened text.
	            if(maxLength !=null && ret.length() > new Integer(maxLength))
            	{
            		int maxStringLength = new Integer(maxLength);
            		int placeToShortenFrom = 2;
            		if(displayStyle != null)
            		{
            			placeToShortenFrom  = displayStyle.intValue();
            		}
            		ret = ReportDisplayUtils.shortenString(ret, maxStringLength, placeToShortenFrom, "...");
            		
            	}
	           // the whole (shortened) text is wrapped if the full text has a match
	           if(m.find())
	           {
	        	   // The pattern needs text on both sides of $0; split drops a trailing empty
	        	   // part, so "<b>$0" leaves one element and the index 1 access throws.
	        	   String[] hignlightReplacementPatternArr = hignlightReplacementPattern.split("\\$0"); 
	        	   ret = hignlightReplacementPatternArr[0] + ret + hignlightReplacementPatternArr[1];
	           }
            }
            else
            {
            	// This path ignores maxLength and displayStyle.
            	ret = replaceAndEncodeHtml(ret, regex, flags, hignlightReplacementPattern);
            }
            
            if(encodeHtml){
            	String nextLine = "\r\n";
	           	Pattern boldOrEndLinePattern = Pattern.compile(nextLine);
	            Matcher m = boldOrEndLinePattern.matcher(ret);
	            ret =	m.replaceAll(BR);	
            }
        } catch (Exception e) {
            ret = encodeHtml ? Util.encodeHTML(originalText) : originalText;
            e.printStackTrace();
        }

        return ret;
    
    }
    
    
    
    
    
    
    /**
     * Reorder the list of strings by length, longest first otherwise We'll have
     * problems like String1_Longer and when searching in highlighting we'll
     * only get the shorter one or highlightim will be acties on the html class=XYZ
     * and not on the text as multy regex 
     * expression q(as data for example) and p(as foo.p) we will match on the class=ss inside
     * the data of becouse of p in foo).
     * @param strings
     * @return
     */
    public static List<String> reorderStringsByLengthReverse(List<String> strings) {

        // Sorts in place and returns the same list.
        Collections.sort(strings, new StringByLengthReverseComperator());

        return strings;
    }
    
    
    public static void main(String[] args)
    {
    	 // Sample run; the result is discarded.
    	 String hignlightReplacementPattern = "<span class='someclass'>$0</span>";
    	 String text =  "c:\\test\\test2\\x.log";
 		String[] stringsArr=  { "c:\\test\\test2\\x.log"};
 		
 		List<String> strings = new ArrayList<String>(stringsArr.length);
 		Collections.addAll(strings,stringsArr);
 		highlightTextComplete(text,strings,true,hignlightReplacementPattern,null, null, "...");
 		
    }

}
