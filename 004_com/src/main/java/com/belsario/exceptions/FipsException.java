/*
 * Unchecked exception narrowing CryptoException. Each constructor passes its arguments straight to
 * the matching parent constructor, so message, cause and suppression settings behave as in the
 * parent.
 */
package com.belsario.exceptions;

public class FipsException extends CryptoException{

	private static final long serialVersionUID = 5342745509945582333L;

	public FipsException(){super();}

	public FipsException(String message) {
		super(message);
	}

	public FipsException(Throwable cause) {
		super(cause);
	}

	public FipsException(String message, Throwable cause) {
		super(message, cause);
	}

	public FipsException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
}
