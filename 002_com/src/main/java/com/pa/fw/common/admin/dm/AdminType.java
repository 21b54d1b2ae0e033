/*
 * Lists four admin kinds. The two helpers split them into a visible pair and a not-visible pair,
 * returning a new array on each call.
 */
package com.pa.fw.common.admin.dm;

public enum AdminType {
    USER_DEFINED,
    PREDEFINED_VISBLE,
    PREDEFINED_NOT_VISBLE,
    USER_DEFINED_NOT_VISIBLE;

    public static AdminType[] getVisibleTypes(){
        return new AdminType[]{USER_DEFINED, PREDEFINED_VISBLE};
    }

    public static AdminType[] getNotVisibleTypes(){
        return new AdminType[]{PREDEFINED_NOT_VISBLE, USER_DEFINED_NOT_VISIBLE};
    }
}
