/*
 * Kinds of inclusion or exclusion a selected item can carry.
 */
package com.pa.fw.common.selection;

public enum SelectionType {
    INCLUDE,
    EXCLUDE,
    INCLUDE_ANY,
    EXCLUDE_ANY
}
