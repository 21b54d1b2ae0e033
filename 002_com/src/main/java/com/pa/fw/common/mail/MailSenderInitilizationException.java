/*
 * Unchecked exception for mail sender initialization failures, created with nothing, a cause, a
 * message, or both; callers need not declare it.
 */
package com.pa.fw.common.mail;

public class MailSenderInitilizationException extends RuntimeException {
	private static final long serialVersionUID = 7616696975696758071L;

	public MailSenderInitilizationException() {
		super();
	}

	public MailSenderInitilizationException(Throwable t) {
		super(t);
	}

	public MailSenderInitilizationException(String errorMsg, Exception e) {
		super(errorMsg, e);
	}

	public MailSenderInitilizationException(String errorMsg) {
		super(errorMsg);
	}
}
