/*
 * Whether a user may access all sites or only selected ones.
 */
package com.pa.fw.common.users.dm;

public enum UserSiteAccessType {

    ALL_SITES,
    SELECTED_SITES

}
