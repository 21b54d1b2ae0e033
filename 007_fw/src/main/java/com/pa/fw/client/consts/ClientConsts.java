/*
 * Shared string and int constants for the client layer: cleanable view keys, code-decode family
 * names, tree type names, and display style codes with the marker and attribute names used
 * alongside them.
 */
package com.pa.fw.client.consts;

public class ClientConsts {
    @Deprecated
    public static final String BUNDLE_APPLICATION_RESOURCES = "bundle.ApplicationMessages";

    /**
 * Cleanable view keys
 */
    public static final String CLEANABLE_VIEW_SELF = "CLEANABLE_VIEW_SELF";

    public static final String CLEANABLE_VIEW_SAME_MODULE = "CLEANABLE_VIEW_SAME_MODULE";

    public static final String CLEANABLE_VIEW_SAVE_ME_IN_QUEUE = "CLEANABLE_VIEW_SAVE_ME_IN_QUEUE";

    /**
 * Code decode families
 */
    public static final String CODE_DECODE_FAMILY_ROLE_MODULES_PERMISSIONS = "ROLE_MODULES_PERMISSIONS";

    public static final String CODE_DECODE_FAMILY_MODULES = "MODULES";

    public static final String CODE_DECODE_FAMILY_PERMISSIONS = "PERMISSIONS";

    public static final String CODE_DECODE_FAMILY_CHANNEL = "CHANNEL";

    public static final String CODE_DECODE_FAMILY_PROTOCOLS = "PROTOCOLS";

    public static final String CODE_DECODE_FAMILY_DB_TYPE = "DB_TYPE";

    public static final String CODE_DECODE_FAMILY_FS_TYPE = "FS_TYPE";

    public static final String CODE_DECODE_FAMILY_LDAP_TYPE = "LDAP_TYPE";

    /**
 * Trees
 */
    public static final String TREE_TYPE_OU = "treeTypeOu";

    public static final String TREE_TYPE_EMP = "treeTypeEmp";

    /**
     * The style codes are not in declaration order: SHORT_FROM_BOTH_SIDES is 2 and
     * SHORT_FROM_RIGHT is 3. Code should compare against the constants rather than assume an
     * ordering.
     */
    public static final int DISPLAY_STYLE_FULL = 0;

    public static final int DISPLAY_STYLE_SHORT_FROM_LEFT = 1;

    public static final int DISPLAY_STYLE_SHORT_FROM_RIGHT = 3;

    public static final int DISPLAY_STYLE_SHORT_FROM_BOTH_SIDES = 2;

    /**
     * Marker string placed where text has been shortened.
     */
    public static final String SHORT_INDICATOR = "...";

    public static final String NAME = "name";

    public static final String SHORT_NAME = "shortName";

    /**
     * Sits apart from the short styles at 10, so it cannot collide with codes 0 to 3.
     */
    public static final int DISPLAY_STYLE_BREAK_FOR_PRINT = 10;
    
}
