/*
 * A checked exception, so callers must catch or declare it; each of its four constructors passes
 * its message, its cause, both or neither straight to Exception.
 */
package com.pa.fw.common.integration;

public class SessionSynchronizationException extends Exception {
	
	private static final long serialVersionUID = 3274151332589254546L;

	public SessionSynchronizationException() {
		super();
	}
	public SessionSynchronizationException(String mesg, Throwable cause) {
		super(mesg, cause);
	}
	
	public SessionSynchronizationException(String mesg) {
		super(mesg);
	}
	
	public SessionSynchronizationException(Throwable cause) {
		super(cause);
	}
}
