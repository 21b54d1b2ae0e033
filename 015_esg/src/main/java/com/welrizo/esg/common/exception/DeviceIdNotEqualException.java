/*
 * Checked exception whose four constructors (none, message, message and cause, cause) only forward
 * to Exception; callers must handle or declare it.
 */
package com.welrizo.esg.common.exception;

public class DeviceIdNotEqualException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public DeviceIdNotEqualException() {
		super();
	}

	public DeviceIdNotEqualException(String message) {
		super(message);
	}

	public DeviceIdNotEqualException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeviceIdNotEqualException(Throwable cause) {
		super(cause);
	}
	
	
}
