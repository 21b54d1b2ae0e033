package com.welrizo.esg.utils;

import java.util.regex.Pattern;

/**
 * Email address syntax: local-part "@" domain. The local part is a dot-separated run of
 * RFC 5322 atext characters (letters and digits including those from U+0100 upward, and
 * ! # $ % & ' * + - / = ? ^ _ ` { | } ~), at most 64 characters; the domain follows Domainname.
 */
public class Emailaddress implements SyntaxBase {

	private static final String ATEXT = LETDIGDBL + "!#$%&'*+\\-/=?^_`{|}~";

	/**
	 * Dots may only separate atoms, so ".a", "a." and "a..b" fail.
	 */
	private static final Pattern patternLocal = Pattern.compile("^[" + ATEXT + "]+(\\.[" + ATEXT + "]+)*$");

	private static final int MAX_LOCAL_LENGTH = 64;

	private boolean useWildcard = false;

	/**
	 * @param useWildcard whether the domain part may hold the "*" wildcard (see Domainname)
	 */
	public Emailaddress(boolean useWildcard) {
		this.useWildcard = useWildcard;
	}

	public boolean isEmailaddress(String str) {
		if (str == null) {
			return false;
		}
		int at = str.lastIndexOf('@');
		if (at <= 0 || at == str.length() - 1) {
			return false;
		}
		String local = str.substring(0, at);
		String domain = str.substring(at + 1);
		if (local.length() > MAX_LOCAL_LENGTH || !patternLocal.matcher(local).matches()) {
			return false;
		}
		return Domainname.validate(domain, useWildcard);
	}

	/**
	 * check if given string is a valid email address, wildcards not allowed
	 * @return boolean
	 */
	public static boolean validate(String email) {
		return new Emailaddress(false).isEmailaddress(email);
	}
}
