package com.pa.fw.web.utils.page;

/**
 * Enumeration of presentation types.
 * 
 */
public enum DisplayableElementPresentationType {
    /**
     * Field is displayed with enabled fieldType and may be modified.
     */
    VISIBLE,
    /**
     * Field is not displayed at all.
     */
    HIDDEN,
    /**
     * Field is displayed with readonly fieldType.
     */
    READONLY,
    /**
     * Field is displayed with disabled fieldType.
     */
    DISABLED
}
