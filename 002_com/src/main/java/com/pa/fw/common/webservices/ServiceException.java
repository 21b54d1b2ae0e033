/*
 * Business exception raised by web-service invocation, either with no detail or wrapping the
 * Throwable that caused it.
 */
package com.pa.fw.common.webservices;

import com.pa.fw.common.exception.BusinessException;

public class ServiceException extends BusinessException {
	
	private static final long serialVersionUID = -4190493113064554594L;

	public ServiceException() {
		super();
	}
	
	public ServiceException(Throwable t) {
		super(t);
	}

}
