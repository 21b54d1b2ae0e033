package com.pa.fw.server.dm.perspective;

import com.pa.fw.common.exception.SystemException;

/**
 * 
 * Thrown when a property perspective was not defined
 * 
 *
 */
public class NoSuchPerspecive extends SystemException {
	
	private static final long serialVersionUID = -5855528143252952064L;

	/**
	 * The perspective name travels as an exception parameter, not in a message.
	 */
	public NoSuchPerspecive(String perspectiveName){
		super();
		super.addParam("perspectiveName", perspectiveName);
	}

}
