/*
 * A SystemException subtype with no state of its own, built empty or with a cause.
 */
package com.pa.fw.common.dm.exceptions;

import com.pa.fw.common.exception.SystemException;

public class TooMuchDataFetched extends SystemException{

	private static final long serialVersionUID = -1089420716123171953L;

	public TooMuchDataFetched() {
		super();
	}

	public TooMuchDataFetched(Throwable throwable) {
		super(throwable);
	}
}
