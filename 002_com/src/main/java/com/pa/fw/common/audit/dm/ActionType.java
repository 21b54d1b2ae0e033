/*
 * Audit action type enum with the single constant CONFIGURATION; getName returns name().
 */
package com.pa.fw.common.audit.dm;

public enum ActionType {

    CONFIGURATION,
    ;

    public String getName() {
        return name();
    }

}
