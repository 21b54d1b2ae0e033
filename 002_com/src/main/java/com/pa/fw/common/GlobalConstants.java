package com.pa.fw.common;

/**
 * Definition of the global constants (not related to any specific module or package)
 */
public interface GlobalConstants {
	/**
	 * Framework version kept as text, not as a number.
	 */
	public static final String FW_VERSION = "1.5";
}
