package com.pa.util.cor;

/**
 * 
 * Signal the Chain Loop to stop handling further Chain Links - and break out
 * of handle method
 * 
 *
 *
 */
public class BreakChainException extends Exception {

	private static final long serialVersionUID = 1680651981080074001L;

	/**
	 * Checked exception. ChainImpl handles it like any other: post processors receive it, and it
	 * is rethrown to the caller.
	 */
	public BreakChainException() {
		
	}

	/**
	 * @param message
	 */
	public BreakChainException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public BreakChainException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BreakChainException(String message, Throwable cause) {
		super(message, cause);
	}
	

}
