/*
 * Checked exception without its own state; each of its four constructors hands message and cause
 * straight to Exception.
 */
package com.welrizo.esg.common.exception;

public class SlaveException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public SlaveException() {
		super();
	}

	public SlaveException(String message) {
		super(message);
	}

	public SlaveException(String message, Throwable cause) {
		super(message, cause);
	}

	public SlaveException(Throwable cause) {
		super(cause);
	}
	
	
}
