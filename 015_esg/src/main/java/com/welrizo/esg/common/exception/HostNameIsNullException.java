/*
 * Checked exception carrying a fixed serialVersionUID; its four constructors forward any message
 * and cause unchanged to Exception, and callers must catch or declare it.
 */
package com.welrizo.esg.common.exception;

public class HostNameIsNullException extends Exception {

	private static final long serialVersionUID = -6478247007066327600L;

	public HostNameIsNullException() {
		super();
	}

	public HostNameIsNullException(String message) {
		super(message);
	}

	public HostNameIsNullException(String message, Throwable cause) {
		super(message, cause);
	}

	public HostNameIsNullException(Throwable cause) {
		super(cause);
	}

}
