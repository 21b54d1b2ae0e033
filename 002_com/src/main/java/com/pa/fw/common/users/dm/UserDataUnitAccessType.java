/*
 * Scope of a user's access to data units: all, selected, or none.
 */
package com.pa.fw.common.users.dm;

public enum UserDataUnitAccessType {

    ALL,
    SELECTED,
    NONE

}
