package com.belsario.exceptions;

/**
 * Unchecked failure of a crypto operation: an unsupported crypto class, or a keystore, key or
 * trust manager that could not be set up.
 */
public class CryptoException extends RuntimeException {

	private static final long serialVersionUID = -2818375419383815870L;

	public CryptoException() {
		super();
	}

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}

	public CryptoException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
