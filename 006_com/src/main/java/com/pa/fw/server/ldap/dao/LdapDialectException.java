/*
 * Signals LDAP dialect failures as a SystemException, either without detail or by wrapping an
 * underlying cause.
 */
package com.pa.fw.server.ldap.dao;

import com.pa.fw.common.exception.SystemException;

/**
 * Base Exception for LDAP related Exceptions
 */
public class LdapDialectException extends SystemException {

	private static final long serialVersionUID = 1073758088705413249L;

	public LdapDialectException() {
		super();
	}

	public LdapDialectException(Throwable cause) {
		super(cause);
	}

}
