/*
 * System exception holding a collection of invalid-value arrays. The no-argument and cause
 * constructors leave the collection null until the setter assigns it.
 */
package com.pa.fw.common.validation;

import com.pa.fw.common.exception.SystemException;

import java.util.Collection;

public class ValidationFailedException extends SystemException {
	private static final long serialVersionUID = 8063788319303769391L;
	/**
	 * Null unless set through the collection constructor or the setter.
	 */
	private Collection<InvalidValueDescriptor[]> invalidValuesArrays;

	public ValidationFailedException() {
	}

	public ValidationFailedException(Throwable t) {
		super(t);
	}

	public ValidationFailedException(Collection<InvalidValueDescriptor[]> invalidValuesArrays) {
		this.invalidValuesArrays = invalidValuesArrays;
    }

	public Collection<InvalidValueDescriptor[]> getInvalidValuesArrays() {
		return invalidValuesArrays;
	}

	public void setInvalidValuesArrays(Collection<InvalidValueDescriptor[]> invalidValuesArrays) {
		this.invalidValuesArrays = invalidValuesArrays;
	}
}
