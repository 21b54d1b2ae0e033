/*
 * Checked exception with a fixed serialVersionUID and the four standard constructors, each
 * forwarding its message and cause unchanged to Exception, so throwing methods must declare it.
 */
package com.welrizo.esg.common.exception;

/**
 * 
 * This class for catch exception which doing version control.
 *
 */
public class VersionControlFailException extends Exception {

	private static final long serialVersionUID = -4631222994081457021L;

	public VersionControlFailException() {
		super();
	}

	public VersionControlFailException(String message) {
		super(message);
	}

	public VersionControlFailException(String message, Throwable cause) {
		super(message, cause);
	}

	public VersionControlFailException(Throwable cause) {
		super(cause);
	}
	
	
}
