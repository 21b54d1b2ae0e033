/*
 * Whether a user must change the password, or it was generated automatically.
 */
package com.pa.fw.common.users.dm;

public enum UserChangePasswordType {

    NO_PASSWORD_CHANGE_REQUIRED,
    PASSWORD_CHANGE_REQUIRED,
    PASSWORD_AUTOMATICALLY_GENERATED

}
