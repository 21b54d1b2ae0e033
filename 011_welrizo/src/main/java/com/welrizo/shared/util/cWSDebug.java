package com.welrizo.shared.util;

/**
 * The debug flag is static, so constructing any instance switches output on or off for every
 * caller.
 */
public class cWSDebug {

	private static boolean isDebug = false;

	public cWSDebug(boolean debug) {
		isDebug = debug;
	}

	/**
	 * Used only to control output messages on System.out & System.err.
	 */
	public static boolean isDebug() {
		return isDebug;
	}

	/**
	 * These switches are fixed: no demo mode, and every need*License check returns true.
	 */
	public static boolean useDemo() {
		return false;
	}

	public static boolean needVersionChecking() {
		return true;
	}

	public static boolean needBandwidthLicense() {
		return true;
	}

	public static boolean needHTTPAnyPortLicense() {
		return true;
	}

	public static boolean needCPMLicense() {
		return true;
	}

	public static boolean needCPDLicense() {
		return true;
	}

	public static boolean needRTULicense() {
		return true;
	}

	public static boolean needDelegatedAdminLicense() {
		return true;
	}

	/**
	 * This is the license information for the delegated reporting.
	 **/
	public static boolean needDelegatedReportingLicense() {
		return true;
	}

	public static boolean needAuditLoggingLicense() {
		return true;
	}

	public static boolean needSelectiveLoggingLicense() {
		return true;
	}

	public static boolean needAnonymousLoggingLicense() {
		return true;
	}

	public static boolean needAlertingLicense() {
		return true;
	}

	public static boolean saveSourceCPDServer() {
		return true;
	}

	// set this bool to true to use the ADV policy management view, false to use
	// the BASIC policy management view
	public static boolean useAdvPolicy = false;

	/**
	 * Used to control whether the advanced policy management view is used.
	 * 
	 * Returns true for the ADV policy management view, false for the BASIC
	 * policy management view.
	 */
	public static boolean useAdvPolicyView() {
		return useAdvPolicy;
	}

	/**
	 * Used to control whether the basic policy management view is used.
	 * 
	 * Returns true for the BASIC policy management view, false for the ADV
	 * policy management view.
	 */
	public static boolean useBasicPolicyView() {
		return !useAdvPolicyView();
	}

	public static void printTrace() {
		printTrace("\n");
	}

	public static void printTrace(Object o) {
		if (isDebug)
			System.out.println(o);
	}

	/**
	 * Writes the newline to System.out through printTrace, not to System.err.
	 */
	public static void printError() {
		printTrace("\n");
	}

	public static void printError(Object o) {
		if (isDebug)
			System.err.println(o);
	}
}
