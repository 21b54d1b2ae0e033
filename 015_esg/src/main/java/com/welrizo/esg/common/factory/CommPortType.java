package com.welrizo.esg.common.factory;

/**
 * 
 * This enumeration identifies the kind of comm port. 
 *
 */
public enum CommPortType {
	
	C, E1, E2,
	// unknow type
	UNKNOW

}
