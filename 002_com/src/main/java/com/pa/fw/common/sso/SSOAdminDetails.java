/*
 * Holds a remote administrator's name, type and encrypted password, and decrypts the password on
 * request through CryptorUtils. The two getPassword variants differ only in failure handling: one
 * records a result code and returns an empty array, and the other throws.
 */
package com.pa.fw.common.sso;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.integration.dm.ResultDescriptor;

import org.apache.log4j.Logger;

public class SSOAdminDetails {
	/**
	 * Name of the HTTP parameter that carries the SSO session registration id.
	 */
	public static final String HTTP_PARAMETER_NAME_SSO_SESSION_REGISTRATION_ID = "sid";

	private static final int RC_BAD_FORMAT_ADMIN_PASSWORD = -2006;

	private Logger logger = Logger.getLogger(this.getClass());

	private String name;
	private String passwordEncrypted;
	private RemoteAdministratorType type;

	public static enum RemoteAdministratorType {
		LOCAL, LDAP
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RemoteAdministratorType getType() {
		return type;
	}

	public void setType(RemoteAdministratorType type) {
		this.type = type;
	}

	public void setPasswordEncrypted(String passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}

	// Best effort password decryption, sets result code on
	// failure.
	public char[] getPassword(ResultDescriptor result) {
		try {
			return CryptorUtils.decrypt(passwordEncrypted).toCharArray();
		} catch (Exception e) {
			logger.error("Failed to decrypt administrator password", e);
			result.setCode(RC_BAD_FORMAT_ADMIN_PASSWORD);
			// An empty array rather than null, so callers must check the result code to tell a
			// failure from an empty password.
			return new char[0];
		}
	}

	public char[] getPassword() {
		try {
			return CryptorUtils.decrypt(passwordEncrypted).toCharArray();
		} catch (Exception e) {
			logger.error("Failed to decrypt administrator password", e);
			// Wraps the failure unchecked, so callers need not declare it.
			throw new RuntimeException("Failed to decrypt password", e);
		}
	}
}
