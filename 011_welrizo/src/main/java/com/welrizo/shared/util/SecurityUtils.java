package com.welrizo.shared.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

public class SecurityUtils {
	public static Logger logger = Logger.getLogger(SecurityUtils.class);

	/**
	 * The reluctant match stops at the first closing tag, so each passwd element is masked on its
	 * own rather than everything between the first and the last one.
	 */
	public static final String CONFIGD_PASSWORD_PATTERN = "<Param Name=\"passwd\">(.)*?</Param>";
	public static final String CONFIGD_PASSWORD_REPLACED = "<Param Name=\"passwd\">"
			+ "******" + "</Param>";

	/**
	 * the string which replaces hidden values such as PWD or Q_PWD
	 */
	public static final String SECURITYCHARS = "******";

	/**
	 * filter the password in configd message
	 * 
	 * @param target
	 * @return the message with the password masked
	 */
	public static String filterConfigDPassword(String target) {
		// Null or whitespace-only input is returned unchanged.
		if (target == null || target.trim().length() == 0) {
			logger.info("orginal data is null, return null!");
			return target;
		}

		String result = null;

		result = target.replaceAll(CONFIGD_PASSWORD_PATTERN,
				CONFIGD_PASSWORD_REPLACED);

		logger.info("after filtered: " + result);
		return result;
	}

	/**
	 * pattern is a regular expression, and every match is replaced by SECURITYCHARS. A null or
	 * blank pattern returns the input unchanged.
	 */
	public static String replaceSecuityData(String originalData, String pattern) {
		if (originalData == null || originalData.trim().length() == 0) {
			logger.info("orginalData is empty!");
			return originalData;
		}

		if (pattern == null || pattern.trim().length() == 0) {
			logger.info("pattern is empty! no action, return orginalData!");
			return originalData;
		}

		String result = null;
		result = originalData.replaceAll(pattern, SECURITYCHARS);
		logger.info("reuslt:" + result);
		return result;

	}

	/**
	 * filter the password in the connection property map
	 * 
	 * @param connectionMap
	 * @return a copy of the map with PWD and Q_PWD values masked
	 */
	public static Map<String, String> filterQlogPassword(
			Map<String, String> connectionMap) {
		Map<String, String> dumpMap = null;
		// A null or empty map is returned as the same object, not a copy. Otherwise a new map is
		// built, and keys are matched without regard to case.
		if (connectionMap == null || connectionMap.size() == 0) {
			logger.info("connectionMap is empty!");
			return connectionMap;
		} else {
			dumpMap = new HashMap<String, String>();
		}

		Set<Entry<String, String>> set = connectionMap.entrySet();
		for (Entry<String, String> item : set) {
			String key = item.getKey();
			String value = item.getValue();

			if (null != key
					&& ("PWD".equalsIgnoreCase(key) || "Q_PWD"
							.equalsIgnoreCase(key))) {
				logger.info("PWD or Q_PWD value is hidden for security issues!");
				value = SECURITYCHARS;
			}

			dumpMap.put(item.getKey(), value);
		}
		return dumpMap;
	}

}
