/*
 * Checked exception with no state of its own; each of its four constructors passes the message and
 * cause straight to Exception.
 */
package com.welrizo.esg.common.exception;

public class ConnectTimeoutException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public ConnectTimeoutException() {
		super();
	}

	public ConnectTimeoutException(String message) {
		super(message);
	}

	public ConnectTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectTimeoutException(Throwable cause) {
		super(cause);
	}
	
	
}
