/*
 * Product versions, each tied to a code string that toString returns and the lookup matches.
 */
package com.pa.util.subscription;

public enum ProductVersion {
	DSS("subscription.dss"),
	APX("subscription.apx");
	
	private final String versionCode;
	
	private ProductVersion(String versionCode) {
		this.versionCode = versionCode; 
	}
	

	/**
	 * Scans values() against toString; an unknown code throws ProductVersionException, and a null
	 * code throws NullPointerException.
	 */
	public static ProductVersion getValueByVersionCode(String versionCode) throws ProductVersionException {
		for (ProductVersion productVersion : values()) {
			if (versionCode.equals(productVersion.toString())) {
				return productVersion;
			}
		}
		throw new ProductVersionException();
	}

	@Override
	public String toString() { 
		return versionCode; 
	}
}
