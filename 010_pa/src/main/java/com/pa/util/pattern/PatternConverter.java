package com.pa.util.pattern;

import com.pa.util.values.StringUtils;

import javax.naming.InitialContext;

public class PatternConverter {
	
	private static volatile String escapeChar = null;
	
	/** Define SPACE chars. */
	public static final char SPACE_STR		= ' ';

	/** <code>?</code> */
	public static final char QUESTION_MARK_STR	= '?';
	
	/** <code>*</code> */
	public static final char ASTERISK_STR		= '*';
	
	/**
	 * Will convert a pattern (? / *) pattern to an SQL pattern (_/%).
	 * 
	 * @param pattern the wild-card pattern; null or empty matches everything
	 * @return SQL useful pattern.
	 */
	public static String patternToSQL( String pattern )
	{
		String retVal = pattern;
		if( pattern == null || pattern.length() == 0 )
		{
			retVal = "*";
		}
		
		// First, if a slash is prefixed to a wild-card, replace it to 'single' ?
		// for later on.
		retVal = retVal.replaceAll("\\\\", "#ESCAPED#" );
		retVal = retVal.replaceAll("#ESCAPED#\\*", "#ESCAPED#MULTI" );
		retVal = retVal.replaceAll("#ESCAPED#\\?", "#ESCAPED#SINGLE" );
		
		// % and _ are SQL-Wildcards, escape them:
		// Then, we should also escape our SQL wild-cards, since the
		// '\' escape character we are using will shield them...
		retVal = retVal.replaceAll("%", "\\\\%" );
		retVal = retVal.replaceAll("_", "\\\\_" );
		
		// Now, replace them to SQL wild-cards:
		retVal = retVal.replaceAll("\\*", "%" );
		retVal = retVal.replaceAll("\\?", "_" );
		
		// ' is syntax char, escape it:
		retVal = retVal.replaceAll("'", "''" );
		
		// Last, bring back the slash escaped wild-cards ...
		retVal = retVal.replaceAll("#ESCAPED#SINGLE", "?" );
		retVal = retVal.replaceAll("#ESCAPED#MULTI", "*" );
		retVal = retVal.replaceAll("#ESCAPED#", "\\\\\\\\" );
		
		return retVal;
	}
	
	


	/**
	 * Will convert a general filter string to SQL wild-card filtering that can later be
	 * used in SQL LIKE clause. 
	 * 
	 * Traditional string filters allow using <code>*</code> and <code>?</code> as unlimited and limited
	 * wild-cards.
	 * This method will convert these wild-cards to the <code>%</code> and <code>_</code> wild-card sign that
	 * can we used in SQL where clause with the <code>LIKE</code> operator.
	 * 
	 * In addition it will escape legal <code>%</code> or <code>_</code> and prefix it with the <code>\</code> sign,
	 * to be used together with the escape token from {@link #getSqlEscapeToken()}.
	 * 
	 * The <code>\</code> char will also be escaped, so as to into a <code>\</code> char in the SQL syntax - Preventing
	 * usage of this char as a user knowledge mis leader who can cause the system to change it's behavior (esp.
	 * in regard to SQL wild-cards that where legally escaped).
	 * 
	 * @param filterString The general filter string, that uses <code>*</code> and <code>?</code>
	 * as wild-cards.
	 * 
	 * @return SQL Wild-Card based filter string that uses % and _ as wild-cards.
	 */
	public static String stringFilterToSQL( String filterString )
	{
		String retVal = null;

		// In order to allow a filter that will return "EVERYTHING",
		// an empty filter is replaced by "*".
		if ( !StringUtils.hasValue( filterString ) )
		{
			filterString = "*";
		}
		
		
		// Start by escaping the the \ char.
		retVal = filterString.replaceAll("\\\\", "#ESCAPED#" );

		// Then, make sure we escape the SQL wild-cards...
		retVal = retVal.replaceAll("%", "\\\\%" );
		retVal = retVal.replaceAll("_", "\\\\_" );
		
		// Replace the * and ? wild cards to SQL wild cards.
		retVal = retVal.replaceAll("\\*", "%" );
		retVal = retVal.replaceAll("\\?", "_" );
		
		// Handling brackets - even if not escaped - by escaping them.
		retVal = retVal.replaceAll("\\]", "\\\\]" );
		retVal = retVal.replaceAll("\\[", "\\\\[" );
		
		// All "\" (original) should be left as "\"
		retVal = retVal.replaceAll("#ESCAPED#", "\\\\\\\\" );
		
		return retVal;
	}
	
	public static String extractValueFromPattern(String pattern) {
		String extractedValue = null;
		if(pattern!=null)
		{
			extractedValue = pattern.replace(QUESTION_MARK_STR, SPACE_STR);
			extractedValue = extractedValue.replace(ASTERISK_STR, SPACE_STR);
			extractedValue = extractedValue.trim();
		}
		return extractedValue;
	}
	
	public static String getSqlEscapeToken() {
		if (escapeChar == null) {
			try {
				escapeChar = (String)new InitialContext().lookup("java:comp/env/jdbc/patternConverter/escapeChar");
			} catch (Exception e) {
				escapeChar = "'\\'";
			}
		}
		return escapeChar;
	}
}
