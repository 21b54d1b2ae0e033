package com.welrizo.esg.client.setting.dkim.bb;

import com.welrizo.esg.utils.Domainname;
import com.welrizo.esg.utils.Emailaddress;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks of the DKIM key and rule fields, shared by the forms and the file import.
 */
public class DkimValidateUtil {

	private static final int MIN_NAME_LENGTH = 4;
	private static final int MAX_NAME_LENGTH = 50;

	/**
	 * Letters, digits, hyphen, underscore and space. A name is one line of the export file, so it
	 * holds no line break, nor the file's "#" delimiter.
	 */
	private static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z0-9\\-_ ]+");

	/**
	 * A selector is a dot-separated run of DNS labels: letters, digits and inner hyphens.
	 */
	private static final Pattern SELECTOR_PATTERN = Pattern
			.compile("[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?)*");

	private static final Pattern DIGITS = Pattern.compile("[0-9]+");

	/**
	 * 4 to 50 letters, digits, "-", "_" or spaces.
	 */
	public static boolean isValidKeyName(String name) {
		return isValidName(name);
	}

	/**
	 * The same rule as for key names.
	 */
	public static boolean isValidRuleName(String name) {
		return isValidName(name);
	}

	private static boolean isValidName(String name) {
		return name != null && name.length() >= MIN_NAME_LENGTH && name.length() <= MAX_NAME_LENGTH
				&& NAME_PATTERN.matcher(name).matches();
	}

	/**
	 * The size in bits of the private key text, or 0 when it is no readable RSA private key.
	 */
	public static int isValidPrivateKey(String keyContent) {
		return KeyUtil.getPrivateKeyLength(keyContent);
	}

	public static boolean isValidPrivateKeyLength(int keyLength) {
		return KeyUtil.isValidKeyLength(keyLength);
	}

	/**
	 * The signing domain (d=): a domain name of at least two labels, without wildcard.
	 */
	public static boolean isValidDomain(String domain) {
		return Domainname.validate(domain, false);
	}

	/**
	 * The identity (i=): an optional local part, "@", and a domain name. Example: "@example.com"
	 * or "news@mail.example.com".
	 */
	public static boolean isValidIdentifer(String identifier) {
		if (identifier == null) {
			return false;
		}
		int at = identifier.lastIndexOf('@');
		if (at < 0) {
			return false;
		}
		if (at == 0) {
			return isValidDomain(identifier.substring(1));
		}
		return Emailaddress.validate(identifier);
	}

	/**
	 * A valid identity whose domain is the signing domain or a subdomain of it, as a verifier
	 * requires of i= against d=. Case is ignored.
	 */
	public static boolean isValidDominIdentifer(String domain, String identifier) {
		return isValidIdentifer(identifier) && isInDomain(domain, identifier);
	}

	public static boolean isValidSelectorChars(String selector) {
		return selector != null && SELECTOR_PATTERN.matcher(selector).matches();
	}

	/**
	 * Digits only, with a value of at least 1.
	 */
	public static boolean isValidPositiveNumber(String value) {
		if (value == null || !DIGITS.matcher(value).matches()) {
			return false;
		}
		try {
			return Long.parseLong(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The addresses that are not in the domain or one of its subdomains, in list order; an empty
	 * list when all are, or when there are none.
	 */
	public static List<String> isAllInValidDomainAddress(String domain, List<String> addressList) {
		List<String> result = new ArrayList<String>();
		if (addressList == null) {
			return result;
		}
		for (String address : addressList) {
			if (!isInDomain(domain, address)) {
				result.add(address);
			}
		}
		return result;
	}

	/**
	 * Whether the part after the last "@" of the address is the domain or ends in "." and the
	 * domain.
	 */
	private static boolean isInDomain(String domain, String address) {
		if (domain == null || address == null) {
			return false;
		}
		int at = address.lastIndexOf('@');
		if (at < 0) {
			return false;
		}
		String addressDomain = address.substring(at + 1).toLowerCase();
		String lowerDomain = domain.toLowerCase();
		return addressDomain.equals(lowerDomain) || addressDomain.endsWith("." + lowerDomain);
	}
}
