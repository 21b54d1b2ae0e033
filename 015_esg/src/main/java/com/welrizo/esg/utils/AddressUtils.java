package com.welrizo.esg.utils;

import com.welrizo.esg.common.message.stream.UnicodeReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Checks of addresses and domains that may carry the "*" wildcard (policies, routes, lists), and
 * the reading of uploaded address lists. A list file holds one or more entries per line,
 * separated by ",", ";" or white space; a byte order mark is skipped, UTF-8 is assumed otherwise.
 */
public class AddressUtils implements SyntaxBase {

	private static final Logger logger = Logger.getLogger(AddressUtils.class);

	private static final Pattern DOMAIN_CHARS = Pattern.compile("^[" + LETDIGHYPDBL + ".*]+$");
	private static final Pattern DOMAIN_CHARS_NO_WILDCARD = Pattern.compile("^[" + LETDIGHYPDBL + ".]+$");
	private static final Pattern SEPARATORS = Pattern.compile("[,;\\s]+");

	/**
	 * An email address, where "*" may stand for a part of it (e.g. "*@example.com").
	 */
	public static boolean isValidEmail(String email) {
		if (email == null) {
			return false;
		}
		return new Emailaddress(true).isEmailaddress(email.trim());
	}

	/**
	 * Every address valid (see isValidEmail).
	 */
	public static boolean isValidEmail(String[] emails) {
		if (emails == null) {
			return false;
		}
		for (String email : emails) {
			if (!isValidEmail(email)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A domain name, where "*" may stand for a label (e.g. "*.example.com").
	 */
	public static boolean isValidDomain(String domain) {
		return Domainname.validate(domain == null ? null : domain.trim(), true);
	}

	/**
	 * Only characters a domain may hold: letters, digits, "-", "." and "*".
	 */
	public static boolean isValidDomainChar(String domain) {
		return domain != null && DOMAIN_CHARS.matcher(domain.trim()).matches();
	}

	/**
	 * Only letters, digits, "-" and ".": no wildcard.
	 */
	public static boolean isValidDomainCharNoWildCard(String domain) {
		return domain != null && DOMAIN_CHARS_NO_WILDCARD.matcher(domain.trim()).matches();
	}

	/**
	 * A domain entry written as "@example.com" becomes "*@example.com"; other entries are kept.
	 */
	public static String addAsteriskInFrontOfEmailAddress(String address) {
		if (address != null && address.startsWith("@")) {
			return "*" + address;
		}
		return address;
	}

	/**
	 * Reads the entries of an email address list.
	 *
	 * @param validate when true, entries that are not valid addresses are left out
	 */
	public static String[] toAddresses(File file, boolean validate) {
		List<String> addresses = new ArrayList<String>();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			for (String entry : readEntries(in)) {
				if (!validate || isValidEmail(entry)) {
					addresses.add(entry);
				}
			}
		} catch (IOException e) {
			logger.error("failed to read address file " + file, e);
			throw new IllegalStateException("failed to read address file " + file, e);
		} finally {
			GenericObjectCloseUtil.close(in);
		}
		return addresses.toArray(new String[addresses.size()]);
	}

	/**
	 * Reads the entries of a domain or email address list into the given list.
	 *
	 * @param validate when true, entries that are neither a valid address nor a valid domain are
	 *                 left out and counted
	 * @return the number of entries left out
	 */
	public static int toAddressesForEsg(InputStream in, boolean validate, List<String> addressList) throws IOException {
		int invalid = 0;
		for (String entry : readEntries(in)) {
			if (!validate || isValidEmail(entry) || isValidDomain(entry)) {
				addressList.add(entry);
			} else {
				invalid++;
			}
		}
		return invalid;
	}

	/**
	 * Reads the entries of an IP address list into the given list.
	 *
	 * @param validate when true, entries that are neither an IP address nor a subnet are left out
	 *                 and counted
	 * @return the number of entries left out
	 */
	public static int toIPAddresses(InputStream in, boolean validate, List<String> addressList) throws IOException {
		int invalid = 0;
		for (String entry : readEntries(in)) {
			if (!validate || ValidateUtils.isIpOrSubnet(entry)) {
				addressList.add(entry);
			} else {
				invalid++;
			}
		}
		return invalid;
	}

	private static List<String> readEntries(InputStream in) throws IOException {
		List<String> entries = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new UnicodeReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			for (String entry : SEPARATORS.split(line.trim())) {
				if (entry.length() > 0) {
					entries.add(entry);
				}
			}
		}
		return entries;
	}
}
