/*
 * Business exception for mail failures, created empty or wrapping a cause; MailSender send methods
 * declare it.
 */
package com.pa.fw.common.mail;

import com.pa.fw.common.exception.BusinessException;

public class MailException extends BusinessException {
	private static final long serialVersionUID = -4366611396778787442L;

	public MailException() {
		super();
	}

	public MailException(Throwable t) {
		super(t);
	}
}
