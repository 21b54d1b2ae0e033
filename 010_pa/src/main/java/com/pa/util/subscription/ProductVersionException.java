/*
 * Checked exception for a code that matches no ProductVersion; the no-argument form gives a fixed
 * message.
 */
package com.pa.util.subscription;

public class ProductVersionException extends Exception {
	private static final long serialVersionUID = 7473052462206259540L;

	public ProductVersionException() {
		super("Target version is greater than the version currently installed.");
	}
	
	public ProductVersionException(String message) {
		super(message);
	}
}
