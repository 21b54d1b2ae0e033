/*
 * Four states a logon directory can report, from none available to connected.
 */
package com.welrizo.java.eip.common.admins;

public enum LogonDirectoryStatus {
    NONE_AVAILABLE, NOT_CONFIGURED, CONNECTED, CONFIGURED_NOT_CONNECTED
}
