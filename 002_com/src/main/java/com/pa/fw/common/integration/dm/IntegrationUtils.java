/*
 * Holds shared constants and static helpers for connector operations. Integer result codes use
 * zero for success, and negative values are grouped by area: around -100 for connectors, -200 for
 * roles and -210 for admins. Helpers look up values in NameValuePair arrays. A required-parameter
 * check records an error code in a ResultDescriptor when the parameter is missing.
 */
package com.pa.fw.common.integration.dm;

import org.apache.log4j.Logger;

public final class IntegrationUtils {
	
	private IntegrationUtils() {
	
	}


	public static final String MANAGE_INTEGRATIONS_MODULE_ID = "DSS_MODULE_DEPLOYMENT_SYSTEM_MODULES";

	public static final int RC_SUCCESS = 0;
	public static final int RC_AUTHENTICATION_FAILED = -1;
	public static final int RC_UNAUTHORIZED = -2;
	public static final int RC_UNKNOWN = -3;
	public static final int RC_LIFE_CYCLE_OPERATION_UNSUPPORTED = -4;
	public static final int RC_OPERATION_UNSUPPORTED = -5;
	

	/** Connector related error codes */
	public static final int RC_UNKNOWN_INTEGRATION_TYPE = -101;
	public static final int RC_CONNECTOR_EXISTS = -100;
	public static final int RC_CONNECTOR_UNKNOWN = -102;
	public static final int RC_NO_SUCH_ADMIN = -103;
	public static final int RC_NO_SUCH_ACCESS_MODE = -104;
	public static final int RC_NO_ROLE = -105;
	public static final int RC_NOT_A_VALID_NUMBER = -106;
	public static final int RC_FAILD_TO_SIGN_CSR = -107;

	/** Role related error codes */
	public static final int RC_ROLE_EXISTS = -200;
	public static final int RC_NO_SUCH_ROLE = -201;

	/** Admin related error codes */
	public static final int RC_ADMIN_EXISTS = -210;
	public static final int RC_ADMIN__EMAIL_EXISTS = -211;
	

	/**
	 * Looks only at the code: a descriptor with code 0 counts as success whatever results it
	 * carries.
	 */
	public static boolean isSuccess(ResultDescriptor rd) {
		return RC_SUCCESS == rd.getCode();
	}
	
	
	/**
	 * Returns the value of the first pair whose name matches ignoring case, or null if none does,
	 * so a matching pair whose value is null looks the same as a missing one.
	 */
	public static String findPairByName(NameValuePair[] arr, String name) {
		for (NameValuePair pair : arr) {
			if (name.equalsIgnoreCase(pair.getName())) {
				return pair.getValue();
			}
		}
		return null;
	}
	
	
	/**
	 * Same search, but returns defaultVal on no match; a matched pair with a null value still
	 * yields null.
	 */
	public static String findPairByName(NameValuePair[] arr, String name, String defaultVal) {
		for (NameValuePair pair : arr) {
			if (name.equalsIgnoreCase(pair.getName())) {
				return pair.getValue();
			}
		}
		return defaultVal;
	}
	
	
	private static final Logger logger = Logger.getLogger(IntegrationUtils.class);
	
	
	/**
	 * Returns the looked-up value either way, and on a miss it only overwrites the descriptor's
	 * code. For example, params without "id" and errorCodeIfMissing -102 return null and leave
	 * code -102, so callers must check the result.
	 */
	public static String checkForMadatoryParameter(NameValuePair[] params, String paramName,  int errorCodeIfMissing, ResultDescriptor resultDescriptor) {
 		
		String value = findPairByName(params, paramName);
		if (null == value) {
			resultDescriptor.setCode(errorCodeIfMissing);
			if (logger.isDebugEnabled()) {
				logger.debug(String.format("A required argument for the connector operation is missing: " + paramName));
			}	
		}
		
		return value;
	}
}
