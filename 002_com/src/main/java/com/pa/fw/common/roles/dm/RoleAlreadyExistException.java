/*
 * BusinessException subtype for the roles domain that adds only a serialization version and two
 * constructors.
 */
package com.pa.fw.common.roles.dm;

import com.pa.fw.common.exception.BusinessException;

public class RoleAlreadyExistException extends BusinessException {

	private static final long serialVersionUID = 5720844937255035326L;

	public RoleAlreadyExistException() {
		super();
	}

	public RoleAlreadyExistException(Throwable t) {
		super();
	}

}
