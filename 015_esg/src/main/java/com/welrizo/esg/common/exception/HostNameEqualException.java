/*
 * Checked exception with a fixed serialVersionUID and four constructors that pass message and
 * cause straight to Exception, so it must be caught or declared.
 */
package com.welrizo.esg.common.exception;

public class HostNameEqualException extends Exception {

	private static final long serialVersionUID = 82665699668180005L;

	public HostNameEqualException() {
		super();
	}

	public HostNameEqualException(String message) {
		super(message);
	}

	public HostNameEqualException(String message, Throwable cause) {
		super(message, cause);
	}

	public HostNameEqualException(Throwable cause) {
		super(cause);
	}

}
