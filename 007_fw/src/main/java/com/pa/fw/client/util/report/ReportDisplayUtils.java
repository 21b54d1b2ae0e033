package com.pa.fw.client.util.report;

import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class that contains useful utils to
 * make necessary representation changes to an existing
 * textual report data.
 *
 */
public class ReportDisplayUtils {
	
	/**
	 * Shortens a given string to be of the maxChars length, delegating to
	 * {@link StringUtils#shortenString(String, int, int, String)}.
	 * The position in which to shorten the string can be set via
	 * the placeToShortenFrom parameter. A shortIndicator String can be
	 * passed in and will be added when the original string is shortened. 
	 *  
	 * @param textToShorten - the string to shorten
	 * @param maxChars - the maximum number of characters that the method
	 * will allow the ShortenedString to have
	 * @param placeToShortenFrom - what position to shorten the string from.
	 * @param shortIndicator - String to be added if the textToShorten is
	 * shortened. 
	 * @return a shortened form of the original string.
	 */
	public static String shortenString(String textToShorten, int maxChars,
			int placeToShortenFrom, String shortIndicator) {
		return StringUtils.shortenString(textToShorten, maxChars, placeToShortenFrom, shortIndicator);
	}
	
	/**
	 * This method splits the given text on spaces and breaks every "word"
	 * longer than numofCharactersToBreakAfter by inserting the breakString
	 * after every numofCharactersToBreakAfter characters.
	 * If the "word" size does not exceed the max size then it is left alone.
	 * This forces the browser to display the long words as multiple words.
	 * Each word is followed by a space in the result.<br>
	 * Example: originalText = aaaaaaaaaaaa bb
	 * breakString = +
	 * numofCharactersToBreakAfter = 5
	 * newText = aaaaa+aaaaa+aa bb 
	 * @param origText
	 * @param numofCharactersToBreakAfter
	 * @param breakString
	 * @return
	 */
	public static String breakTextWithCharacter(String origText, int numofCharactersToBreakAfter, String breakString) {
		// Text no longer than the limit is returned unchanged, without the trailing space added
		// below.
		if (origText.length() <= numofCharactersToBreakAfter)
			return origText;

		final String DELIM = " ";
		
		// The text is split on single spaces. Consecutive spaces give empty words, which come back
		// as extra spaces, and String.split drops trailing spaces.
		String[] arr = origText.split(DELIM);
		StringBuffer newText = new StringBuffer(origText.length()+5);
		for (int i=0; i<arr.length;i++) {
			if (arr[i].length() <= numofCharactersToBreakAfter) { // short word - just add it
				newText.append(arr[i]);
			} else { // long word - break with break string
				newText.append(breakWordWithCharacter(arr[i],numofCharactersToBreakAfter,breakString));
			}
			// Every word, including the last, is followed by a space, so "aaaaaaaaaaaa bb" with
			// limit 5 ends as "... bb ".
			newText.append(DELIM);
		}
		return newText.toString();
	}
	
	/**
	 * For a single word it inserts the breakString after every
	 * <code>numofCharactersToBreakAfter</code> characters.
	 * If the textToBreak is not longer than the breaking length then it is returned as is.
	 * @param origText
	 * @param numofCharactersToBreakAfter
	 * @param breakString
	 * @return
	 */
	private static String breakWordWithCharacter(String origText, int numofCharactersToBreakAfter, String breakString) {
		if(origText.length() <= numofCharactersToBreakAfter)
			return origText;
		
		int start = 0;
		int end = numofCharactersToBreakAfter;
		int origTextLength = origText.length();
		StringBuffer newText = new StringBuffer();
		
		// With limit 5, "abcdefghijkl" gives "abcde+fghij+kl". No break string follows the final
		// chunk, even a full one, so "abcdefghij" gives "abcde+fghij".
		for (int i=start; i<origTextLength; i+= numofCharactersToBreakAfter) {
			end= i + numofCharactersToBreakAfter;
			if (end >= origTextLength) {
				newText.append(origText.substring(i, origTextLength));
			} else {
				newText.append(origText.substring(i,end));
				newText.append(breakString);
			}
		}
		return newText.toString();
	}
	
	/**
	 * Adds the shortName entry to the sortedResult list.
	 * If duplicate names are present 
	 * then append next counter in brackets. e.g.
	 * HelloWor... (1)
	 * @param sortedResult where each entry has a name entry
	 * @param textLength the length of name to limit on
	 */
	public static List<Map<String,String>>  createShortNames(List<Map<String,String>> sortedResult, int textLength ) {
		
		//Create a unique list of short names, so we can append counters
		Map<String, Integer> uniqueNames = 	new HashMap<String, Integer>();
		
		for (Map<String,String> resultMap : sortedResult) {
			String shortenedDisplayText  = shortenString(resultMap.get("name"),textLength,2,"...");
			
			// Search for this name in the list
			int occurences = 0;
			// Counters follow list order. Three names that all shorten to "HelloWor..." become
			// "HelloWor...", "HelloWor... (1)" and "HelloWor... (2)". The map holds the last
			// counter used.
			if (uniqueNames.containsKey(shortenedDisplayText)) {
				occurences = uniqueNames.get(shortenedDisplayText) + 1;
			}
			
			//Add the original shortened name to the list - Do not add the counter.
			// Each iteration in the list will have a different counter based on how 
			// many times we found the same name.
			uniqueNames.put(shortenedDisplayText, occurences);
			
			//If there was more than one entry in the map then add the counter.
			//When there was only 1 (zero) entry in the map, we don't add a number
			if(occurences > 0){
				shortenedDisplayText = shortenedDisplayText + " ("
					+ occurences + ")";
			}
			//Store the short name
			resultMap.put("shortName",shortenedDisplayText);
		}
		return sortedResult;
	}
	
	/**
	 * This method adds a breaking point in every after numofCharactersToBreakAfter
	 * This makes the text display fit into the cell. It will not get elided with '...'
	 */
	public static List<Map<String,String>>  breakStringsWithCharacter(List<Map<String,String>> sortedResult,
																	  int numofCharactersToBreakAfter,
																	  String breakString)
	{
		for(Map<String,String> resultMap : sortedResult) {
			// The whole name is broken as one word, so spaces are not treated as boundaries.
			// Nothing is elided, unlike createShortNames.
			String newName = breakWordWithCharacter(resultMap.get("name"),numofCharactersToBreakAfter,breakString);
			resultMap.put("shortName",newName);
		}
		return sortedResult;
	}
	
	
	/**
	 * This method modifies the text so that it fits into an HTML Tag.
	 * It returns the escaped text so it can be embedded into a HTML string.
	 * For example &, <, > will be converted to &amp;, &lt;, &gt;.<br></br>
	 * If addNewLine is true then any end of lines will be replaced
	 * with <br></br> tag
	 * @param text
	 * @param addNewLine if new lines should be added with <br /> tags
	 * @return
	 */
	public static String fixTextForHTML(String text, boolean addNewLine) {
		// When StringUtils.hasValue is false, the input is returned unchanged.
		if(!StringUtils.hasValue(text)) {
			return text;
		}
		int posInOrigText = 0;
		int posInNewText =  0;
		int textLenght = text.length();
		String br = "<br />";
		StringBuffer newText = new StringBuffer("");
		
		char currentChar = ' ';
		// Quotes are escaped as well, so the result can also be placed inside attribute values.
		// Only '\n' is replaced, so "\r\n" becomes "\r<br />".
		for(posInOrigText = 0;posInOrigText < textLenght; posInOrigText++) {
			currentChar = text.charAt(posInOrigText);
			if(currentChar == '&') {
				newText.append("&amp;");
				posInNewText+=5;
			} else if (currentChar == '<') {
				newText.append("&lt;");
				posInNewText+=4;
			} else if (currentChar == '>') {
				newText.append("&gt;");
				posInNewText+=4;
			} else if (currentChar == '"') {
				newText.append("&quot;");
				posInNewText+=6;
			} else if (currentChar == '\'') {
				newText.append("&#39;");
				posInNewText+=5;
			} else if ((currentChar == '\n') && addNewLine) {
				newText.append(br);
				posInNewText+=br.length();
			} else {
				newText.append(currentChar);
				posInNewText++;
			}
		}
		return newText.toString();
	}


	/**
	 * This method is responsible to highlight
	 * the common text in the main text.
	 * @param text
	 * @param textToHighlight
	 * @return String
	 */
	public static String highlightText(String text, List<String> textToHighlight) {
		if (textToHighlight == null || textToHighlight.size() == 0 || text == null) {
			    return text;
		}
		// The terms build one alternation, e.g. ["a.b","c"] gives "((a\.b)|(c))". The setCharAt
		// call below turns the final '|' into ')'.
		StringBuilder buff = new StringBuilder(textToHighlight.size() * 20);
		buff.append('(');
		for (String str : textToHighlight) {
			 buff.append('(');
			 createRegularExpression(str, buff).append(")|");
		}
		buff.setCharAt(buff.length() - 1, ')');
		// $0 reinserts the matched text, so the original case is kept. Matching is case-sensitive.
		String newstr =  "<span style='background-color: #FFE495;'>$0</span>";
		String regExpressionString = buff.toString();
		text=text.replaceAll(regExpressionString,newstr);
		return text;
	}

	private static StringBuilder createRegularExpression(String str, StringBuilder regEx) {
		for (int i = 0; i < str.length(); i++) {
			String s = str.substring(i, i + 1);
			if (escapeSpecialCharacter(s)) {
				regEx.append('\\').append(s);
			} else {
				regEx.append(s);
			}
		}
		return regEx;
	}

	private static boolean escapeSpecialCharacter(String s) {
		// A backslash before any of these non-letter characters makes it literal in
		// java.util.regex.
		String specialChars = ".?$()[]{}\\^|*+&"; 
		return specialChars.indexOf(s) != -1;
	}
	
	
	/**
	 * This method is responsible to highlight the complete tag text.
	 * This applied to it only if the complete text matches to textToHighlight
	 * @param text
	 * @param textToHighlight
	 * @return String
	 */
	public static String highlightTextComplete(String text, List<String> textToHighlight, String displayClassName ) {
		if (textToHighlight == null || textToHighlight.size() == 0 || text == null) {
			    return text;
		}
		String spanText = "<span style='background-color: #FFE495;'>";
		if(displayClassName != null) {
			// When displayClassName is given, a CSS class replaces the inline background color.
			spanText = "<span class='"+displayClassName+"'>";
		}
		// The text is trimmed even when nothing matches. Once wrapped, it no longer equals any
		// term, so duplicate terms do not wrap it twice.
		text = text.trim();
		
		for (String str : textToHighlight) {
			if(text.equalsIgnoreCase(str.trim())) {
				text =  spanText + text + "</span>";
			}
		}		
		return text;
	}
	
	/**
	 * Get the time frame in seconds and translate it to readable format in days, hours, minutes and seconds
	 * @param timeFrameInSeconds  Assume the time frame in seconds
	 * @return formatted display
	 */
	
	public static String getTimeDisplayFromSeconds(Long timeFrameInSeconds) {
		
		StringBuffer str = new StringBuffer(1024);
		final int MINUTE = 60;
		final int HOUR = 3600;
		final int DAY = 86400;
		Long leftOverTimeFrameInSeconds = timeFrameInSeconds;
		
		//Return an empty string if the time frame is empty
		if(timeFrameInSeconds==null || timeFrameInSeconds <= 0) {
			return str.toString();
		}
		
		//Get number of days
		
		long numOfDays = timeFrameInSeconds / DAY;
		if(numOfDays > 0) {
			str.append(' ').append(numOfDays).append(' ');
			str.append(Localizer.getMessage("common_days","Days"));
			// The leftover is reduced only when a unit's count is positive. Otherwise it is
			// already below that unit.
			leftOverTimeFrameInSeconds = timeFrameInSeconds%DAY;
		}

		//Get number of hours
		if(leftOverTimeFrameInSeconds > 0) {
			long numOfHours = leftOverTimeFrameInSeconds / HOUR;
			if(numOfHours > 0) {
				str.append(' ').append(numOfHours).append(' ');
				str.append(Localizer.getMessage("common_hours","Hours"));
				leftOverTimeFrameInSeconds = leftOverTimeFrameInSeconds%HOUR;
			}
		}
		
		//Get number of minutes
		if(leftOverTimeFrameInSeconds > 0) {
			long numOfMinutes = leftOverTimeFrameInSeconds / MINUTE;
			if(numOfMinutes > 0) {
				str.append(' ').append(numOfMinutes).append(' ');
				str.append(Localizer.getMessage("common_minutes","Minutes"));
				leftOverTimeFrameInSeconds = leftOverTimeFrameInSeconds%MINUTE;
			}
		}
		
		//Get number of seconds
		if(leftOverTimeFrameInSeconds > 0) {
			str.append(' ').append(leftOverTimeFrameInSeconds).append(' ');
			str.append(Localizer.getMessage("common_seconds","Seconds"));
		}
		
		//Return the string representation
		return str.toString();
	}

	
	
}
