/*
 * A SystemException subtype that adds no state, built either empty or around a cause it passes to
 * SystemException.
 */
package com.pa.fw.common.dm.exceptions;

import com.pa.fw.common.exception.SystemException;

public class FailedToAccessPropertyException extends SystemException {

	private static final long serialVersionUID = -6783146602511740359L;

	public FailedToAccessPropertyException() {
        super();
    }

    public FailedToAccessPropertyException(Throwable throwable) {
        super(throwable);
    }
}
