package com.welrizo.esg.common.exception;

/**
 * This exception will be thrown if the configD connect is authorization failed.
 */
public class ConnectAuthFailedException extends Exception {

	public ConnectAuthFailedException() {
		super();
	}

	public ConnectAuthFailedException(String message) {
		super(message);
	}

	public ConnectAuthFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectAuthFailedException(Throwable cause) {
		super(cause);
	}

}
