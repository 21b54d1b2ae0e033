package com.pa.util.ldap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InvalidNameException;
import javax.naming.ldap.Rdn;

/**
 * Contains the utility methods of {@code Ldap}
 */
public class LdapUtils {

	/** A compiled pattern used to split the fields values */
	private static final Pattern RDN_TYPE_PATTERN = Pattern.compile("(?<![^\\\\]\\\\),\\s*\\w+=");
	
	/**
	 * This class should not be instatiated
	 */
	private LdapUtils() { }
	
	
	/**
	 * Unescaped the values (in ldap type = "escaped sequence" manner - not java escape values).  Calls the original {@link javax.naming.ldap.Rdn#unescapeValue(String) unescapeValue}
	 * from {@link javax.naming.ldap.Rdn javax.naming.ldap.Rdn}.  In additing This method should fully unescape the value
	 * 
	 * @param originalDn - the escaped value.
	 * 
	 * @return	the unescaped value.
	 * 
	 * @throws InvalidNameException if cannot escape the DN
	 */
	public static String unescapeDn(String originalDn) throws InvalidNameException {

		// The leading comma lets the first type match the same ",type=" pattern. For example,
		// "cn=a\,b,ou=x" becomes ",cn=a\,b,ou=x", which splits into "", "a\,b" and "x".
		String tmpStr = ',' + originalDn;
		String[] values = RDN_TYPE_PATTERN.split(tmpStr);
		Matcher matcher = RDN_TYPE_PATTERN.matcher(tmpStr);

		// split keeps the empty piece before the first match, so values holds one more entry than
		// there are types; hence values[t + 1] below.
		String[] types = new String[values.length - 1];
		for (int t = 0; t < types.length; t++) {
			matcher.find();
			// Drops only ',' and '='; whitespace after a comma stays with the type, so ", ou="
			// yields " ou".
			types[t] = matcher.group().replaceAll("[,=]", "");
		}

		String currValue;
		String currentType;
		String decoded;
		String comma = "";

		StringBuilder sb = new StringBuilder(originalDn.length());

		for (int t = 0; t < types.length; t++) {
			currValue = values[t + 1];
			currentType = types[t];
			decoded = (String) Rdn.unescapeValue(currValue);

			// Values are written back unescaped. For example, "cn=a\,b,ou=x" becomes
			// "cn=a,b,ou=x", which no longer parses as the same DN.
			sb.append(comma).append(currentType).append('=').append(decoded);
			comma = ",";
		}
		
		return sb.toString();
	}

}
