package com.pa.fw.common.mgmt;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Common info about the instance we are running on.
 */
public class InstanceInfo {
	
	/**
	 * Obtain the current instance GUID
	 * @return GUID of the instance
	 */
	public static String getInstanceGuid() {
		String result;
		try {
			// A fresh JNDI lookup runs on every call. Nothing is cached.
			InitialContext ic = new InitialContext();
			result = (String) ic.lookup("java:comp/env/wbsn/java-fw/mgmt/instance-guid");
			return result;
		} catch (NamingException e) {
			// A missing entry is fatal here, unlike getProductVendor, which falls back to a fixed
			// name.
			throw new RuntimeException("Can't load instance GUID", e);
		}
	}
	
	/**
	 * Get the network interface IP address of the management server.
	 *  
	 * @return Internal management IP address of the management server 
	 */
	public static String getManagementInterface() {
		String result;
		try {
			InitialContext ic = new InitialContext();
			result = (String) ic.lookup("java:comp/env/wbsn/java-fw/mgmt/network-interface");
			return result;
		} catch (NamingException e) {
			throw new RuntimeException("Can't load management network interface", e);
		}
	}

	/**
	 * Get the base of the URL to access the management server without client certificates, e.g.:
	 * "https://management-interface-address:9443"
	 * @return Base URL to access the management server 
	 */
	public static String getManagementBaseUrlWithoutClientCertificate() {
		String ip = getManagementInterface();
		// The port is always 9443. A missing interface entry throws the same runtime error as
		// getManagementInterface.
		return String.format("https://%s:%d", ip, 9443);	
	}

	public static String getProductVersion() {
		String result;
		try {
			InitialContext ic = new InitialContext();
			result = (String) ic.lookup("java:comp/env/wbsn/java-fw/mgmt/app/version");
			return result;
		} catch (NamingException e) {
			throw new RuntimeException("Can't load application version", e);
		}
	}
	
	public static String getProductVendor() {
		try {
			InitialContext ic = new InitialContext();
			return (String) ic.lookup("java:comp/env/wbsn/java-fw/mgmt/app/vendor");
		} catch (NamingException e) {
			// A missing vendor entry is not an error. This fixed name is returned instead.
			return "Example Vendor";
		}
	}
	
	public static String getProductName() {
		String result;
		try {
			InitialContext ic = new InitialContext();
			result = (String) ic.lookup("java:comp/env/wbsn/java-fw/mgmt/app/name");
			return result;
		} catch (NamingException e) {
			// A missing name entry is fatal, like the version and GUID lookups.
			throw new RuntimeException("Can't load application name", e);
		}
	}
}
