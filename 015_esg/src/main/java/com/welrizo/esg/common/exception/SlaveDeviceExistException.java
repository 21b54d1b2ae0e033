/*
 * Checked exception whose four constructors (none, message, message plus cause, cause) delegate
 * directly to Exception; any method throwing it must declare it.
 */
package com.welrizo.esg.common.exception;

public class SlaveDeviceExistException extends Exception {

	
	private static final long serialVersionUID = 1L;


	public SlaveDeviceExistException() {
		super();
	}

	public SlaveDeviceExistException(String message) {
		super(message);
	}

	public SlaveDeviceExistException(String message, Throwable cause) {
		super(message, cause);
	}

	public SlaveDeviceExistException(Throwable cause) {
		super(cause);
	}
	
	
}
