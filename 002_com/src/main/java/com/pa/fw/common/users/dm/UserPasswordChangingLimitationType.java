/*
 * Password change limits: forced at next logon, or not allowed at all.
 */
package com.pa.fw.common.users.dm;

public enum UserPasswordChangingLimitationType {

    MUST_CHANGE_PASSWORD_ON_NEXT_LOGON,
    CANNOT_CHANGE_PASSWORD

}
