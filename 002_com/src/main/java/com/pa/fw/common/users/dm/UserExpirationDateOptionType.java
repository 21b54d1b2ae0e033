/*
 * Whether a user account never expires or expires on a set date.
 */
package com.pa.fw.common.users.dm;

public enum UserExpirationDateOptionType {

    NO_EXPIRATION,
    DATE

}
