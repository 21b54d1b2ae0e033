/*
 * Unchecked exception with no members of its own beyond the serial id, marked deprecated.
 */
package com.welrizo.java.eip.common.admins;

@Deprecated
public class FailedToAccessLogonDirectoryException extends RuntimeException {

    private static final long serialVersionUID = -3557165814747095836L;

}
