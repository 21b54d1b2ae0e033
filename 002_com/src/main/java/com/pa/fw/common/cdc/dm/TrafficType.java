package com.pa.fw.common.cdc.dm;

/**
 * Enumeration for Traffic Type Codes
 * 
 */
public enum TrafficType {
	/**
	 * Type	Code
	 * smtp	3002
	 * http	3003
	 * ftp	3004
	 * msn	3005
	 * yahoo	3006
	 * aim	3007
	 * file	3008
	 * mapi	3009
	 * printer	3010
	 * text	3011
	 * 
	 */
	
	SMTP("3002"), 
	HTTP("3003"), 
	FTP("3004"), 
	MSNMS("3005"), 
	YAHOO("3006"), 
	AIM("3007"), 
	FILE("3008"), 
	MAPI("3009"), 
	PRINTER("3010"), 
	TEXT("3011")
	;

	/**
	 * The decimal code as a string. Both int getters parse it, for example HTTP gives 3003.
	 */
	private String protocolId = null;

	private TrafficType(String protocolId) {
		this.protocolId = protocolId;
	}

	/**
	 * Returns protocol identifier - i.e. "3002"
	 * 
	 * @return
	 */
	public String getProtocolId() {
		return protocolId;
	}

	/**
	 * Returns protocol identifier as Integer
	 * 
	 * @return
	 */
	public int getProtocolIdIntValue() {
		// Every constant holds a numeric string, so parsing never fails. This returns the same
		// value as getProtocolIdAsInt.
		return Integer.valueOf(protocolId);
	}

	/**
	 * Returns protocol identifier as Integer
	 * 
	 * @return
	 */
	public int getProtocolIdAsInt() {
		return Integer.valueOf(protocolId);
	}
		
}
