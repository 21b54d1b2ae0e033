/*
 * Checked exception offering the four usual constructors (none, message, message plus cause,
 * cause), each passing straight to Exception, so callers must catch or declare it.
 */
package com.welrizo.esg.common.exception;

public class AddDeviceDatabaseFailException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public AddDeviceDatabaseFailException() {
		super();
	}

	public AddDeviceDatabaseFailException(String message) {
		super(message);
	}

	public AddDeviceDatabaseFailException(String message, Throwable cause) {
		super(message, cause);
	}

	public AddDeviceDatabaseFailException(Throwable cause) {
		super(cause);
	}
	
	
}
