package com.welrizo.esg.common.factory;

/**
 *
 * This enumeration represents the client type.
 *
 */
public enum ClientType {

	PEM
	
}
