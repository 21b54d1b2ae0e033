/*
 * Lists audit topics; getName returns each constant's declared name, such as LOGIN_LOGOUT.
 */
package com.pa.fw.common.audit;

public enum AuditInfoTopicType {

    ADMIN,
    ARCHIVING,
    INCIDENTS_MNG,
    LOGIN_LOGOUT,
    POLICY_MNG,
    REPORTING,
    STATUS,
    SYSTEM_MODULES,
    ENDPOINT,
    SETTINGS,
    ;

    public String getName() {
        return name();
    }

}
