package com.pa.fw.server.property;

import com.pa.fw.common.exception.SystemException;

/**
 * 
 * 
 * A runtime UndefinedPropertyException is thrown when a requested property
 * is not defined.
 * 
 */

public class UndefinedPropertyException extends SystemException {

	private static final long serialVersionUID = 1820319772457848288L;

	/**
	 * The missing property's name is recorded as the parameter "propertyName".
	 */
	public UndefinedPropertyException(String propertyName) {
		addParam("propertyName", propertyName);
	}

}
