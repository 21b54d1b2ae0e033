package com.welrizo.esg.utils;

import com.welrizo.esg.common.factory.CurrentEsgFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Domainname implements SyntaxBase{
	private static final Logger logger = Logger.getLogger(Domainname.class);
	
	// RFC1035: label = let-dig [ [ ldh-str ] let-dig ]
	// RFC952 & RFC1123: label =  let-dig [ [ ldh-str ] let-dig ]
	// where:  let-dig = a | A | 0 | 1 | ... | 9    
    //         ldh-str = let-dig | ndh | - ldh-str
    // 
    // Extended letters-digits, above 0x0100, considered as letter.
	private static final String regexLabel = 
		"^[\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A\\u0100-\\uFFFF]+" +
		"(\\u002D+" +
		"[\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A\\u0100-\\uFFFF]+)*$";
	/**
	 * A label starts and ends with a letter or digit and may hold hyphens only inside. For
	 * example, "a-b" matches, but "-ab" and "ab-" do not. Characters from U+0100 upward count as
	 * letters.
	 */
	private static final Pattern patternLabel = Pattern.compile(regexLabel);
	
	private boolean useWildcard = false;
			
	public Domainname(boolean useWildcard) {
		this.useWildcard = useWildcard;
	}
	
    public boolean isValidLabel (String str) {
    	// A bare "*" is accepted only when wildcards are enabled. Any other "*" fails the pattern.
    	if (("*".equals(str)) && useWildcard) {
    		return true;
    	}

    	Matcher m = patternLabel.matcher(str);
    	return m.matches();
    }

    public boolean isValidDomain (String str) {
    	// Limits the whole name to 255 characters and rejects a leading or trailing dot.
    	if (str.startsWith(".") || str.endsWith(".") || (str.length() > 255)) {
    		return false;
    	}
    	
    	// *.abc.cd, abc.*.cd
    	String[] lables = str.split("\\.");
    	// At least two labels are required, so "localhost" is invalid. "a..b" gives an empty
    	// middle label, which fails the pattern.
    	if (lables != null && lables.length >= 2) {
    		int index = 0;
    		for (String label : lables) {
    			if (label.length() > 63) return false;
    			
    			// * is stripped from the first label unless it is the whole label
	            if (CurrentEsgFactory.isImplementIn773() && index == 0) {
	                // For example, "*abc" is checked as "abc" and passes even without wildcards. A
	                // bare "*" still depends on useWildcard.
	                if (!label.equals("*")) {
	                    String labelTmp = label.replace("*", "");
	                    logger.warn("* match function will implement in 7.7.3 " + labelTmp);
	                    label = labelTmp;
	                }
	            }
	            	            	            
                if (!isValidLabel(label)) { 
                    logger.warn(label + "is not a ValidLabel");
                    return false; 
                }
                
                index++;
   			}
    		return true;
    	}
    	return false;    	
    }

	/**
	 * check if given string is a valid domain name
	 * @return boolean
	 */
	public static boolean validate(String domain) {
    	return validate(domain, false);
	}
	
	public static boolean validate(String domain, boolean useWildCard) {
    	// Null or empty input is invalid rather than an error.
    	if (domain != null && !"".equals(domain)) {
    		Domainname d = new Domainname(useWildCard);
    		return d.isValidDomain(domain);
    	}
    	return false;
	}

}
