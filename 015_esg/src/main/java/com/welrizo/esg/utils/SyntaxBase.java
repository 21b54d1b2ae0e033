package com.welrizo.esg.utils;

/**
 * This file is used to define all of the underlying basic 
 * character classes.
 * All characters in these classes are UNICODE characters.
 */
public interface SyntaxBase
{
	/* Class names are: LET for letters and DIG for digits. */

	/** Letters and digits. */
	public static final String LETDIG     = "\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A";
	
	/** Hyphen. */
	public static final String HYPHEN     = "\\u002D";
	
	/** Double byte characters. */
	public static final String DBLCODE    = "\\u0100-\\uFFFF";
	
		/*
	 * The following classes are composites and are
	 * defined in terms of the above.
	 */
		
	/** Letters, digits, and hyphen. */
	public static final String LETDIGHYP  = LETDIG + HYPHEN;
	
	/** Letters, digits, and DBLCODE. */
	public static final String LETDIGDBL  = LETDIG + DBLCODE;
	
	/** Letters, digits. hyphen, and DBLCODE. */
	public static final String LETDIGHYPDBL = LETDIG + HYPHEN + DBLCODE;
}
