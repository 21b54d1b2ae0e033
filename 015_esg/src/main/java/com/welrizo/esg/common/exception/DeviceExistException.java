/*
 * Checked exception with no state of its own; each of its four constructors passes the message and
 * cause straight to Exception.
 */
package com.welrizo.esg.common.exception;

public class DeviceExistException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public DeviceExistException() {
		super();
	}

	public DeviceExistException(String message) {
		super(message);
	}

	public DeviceExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeviceExistException(Throwable cause) {
		super(cause);
	}
	
	
}
