package com.welrizo.esg.utils;

import java.util.regex.Pattern;

/**
 * Input checks used by the console's forms.
 */
public class ValidateUtils {

	/**
	 * A drive letter, a colon and a backslash, then folder names without the characters Windows
	 * forbids; a trailing backslash is allowed. Example: "D:\MSSQL\Data\".
	 */
	private static final Pattern WINDOWS_PATH = Pattern.compile("^[A-Za-z]:\\\\([^\\\\/:*?\"<>|\\r\\n]+\\\\?)*$");

	/**
	 * A SIEM format is literal text with fields written as %name%, where a name is letters,
	 * digits, "_", "-" and ".". "%%" stands for a literal percent sign.
	 */
	private static final Pattern SIEM_FIELD_NAME = Pattern.compile("^[A-Za-z0-9_.\\-]+$");

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Only the digits 0-9, at least one.
	 */
	public static boolean isDigit(String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) < '0' || value.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isDouble(String value) {
		if (isBlank(value)) {
			return false;
		}
		try {
			Double.parseDouble(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A dotted IPv4 address such as 192.168.1.1.
	 */
	public static boolean isIp(String value) {
		return value != null && cWSIPUtils.validIpFormat(value);
	}

	/**
	 * An IPv4 address, or an address with a prefix length from 0 to 32 such as 10.1.0.0/16.
	 */
	public static boolean isIpOrSubnet(String value) {
		if (value == null) {
			return false;
		}
		int slash = value.indexOf('/');
		if (slash == -1) {
			return isIp(value);
		}
		String prefix = value.substring(slash + 1);
		if (!isDigit(prefix) || prefix.length() > 2 || Integer.parseInt(prefix) > 32) {
			return false;
		}
		return isIp(value.substring(0, slash));
	}

	/**
	 * One or more email addresses separated by ";" or ",", each valid.
	 */
	public static boolean isValidEmailGroup(String value) {
		if (isBlank(value)) {
			return false;
		}
		for (String address : value.split("[;,]")) {
			if (address.trim().length() > 0 && !WebMailUtil.isValidEmail(address.trim())) {
				return false;
			}
		}
		return true;
	}

	public static boolean isWindowsPath(String value) {
		return value != null && WINDOWS_PATH.matcher(value.trim()).matches();
	}

	/**
	 * Checks a custom SIEM format.
	 *
	 * @param format        the format text
	 * @param formatName    the name of the format (e.g. "PolicyFormat"); every format follows the
	 *                      same rules
	 * @return null when the format is valid, otherwise the part of it that is not
	 */
	public static String validSiemFormat(String format, String formatName) {
		if (isBlank(format)) {
			return "";
		}
		int i = 0;
		while (i < format.length()) {
			int start = format.indexOf('%', i);
			if (start == -1) {
				break;
			}
			int end = format.indexOf('%', start + 1);
			if (end == -1) {
				return format.substring(start);
			}
			String name = format.substring(start + 1, end);
			if (name.length() > 0 && !SIEM_FIELD_NAME.matcher(name).matches()) {
				return format.substring(start, end + 1);
			}
			i = end + 1;
		}
		return null;
	}
}
