package com.welrizo.esg.utils;

import com.welrizo.esg.common.factory.ConfigSecurityUtil;

import org.apache.log4j.Logger;

/**
 * Encrypts values that the console stores for the REST service of the appliance.
 */
public class ESGServiceEncryptionUtils {

	private static final Logger logger = Logger.getLogger(ESGServiceEncryptionUtils.class);

	/**
	 * Encrypts with the shared configuration key (see ConfigSecurityUtil).
	 *
	 * @return the encrypted text, or null when the value is null or encryption fails
	 */
	public static String encryptString(String value) {
		try {
			return ConfigSecurityUtil.encryptContentWithKey(value);
		} catch (Exception e) {
			logger.error("failed to encrypt the value", e);
			return null;
		}
	}
}
