/*
 * Checked exception with the standard four constructors (empty, message, message with cause,
 * cause) that simply delegate to Exception; throwing methods must declare it.
 */
package com.welrizo.esg.common.exception;

public class AddDeviceSubscriptionFailException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public AddDeviceSubscriptionFailException() {
		super();
	}

	public AddDeviceSubscriptionFailException(String message) {
		super(message);
	}

	public AddDeviceSubscriptionFailException(String message, Throwable cause) {
		super(message, cause);
	}

	public AddDeviceSubscriptionFailException(Throwable cause) {
		super(cause);
	}
	
	
}
