/*
 * Severity levels declared lowest to highest, so compareTo ranks them by order.
 */
package com.pa.fw.common.message;

public enum SeverityType {
    INFO, // informational
    WARNING,
    ERROR,
    FATAL;

    public String getName() {
        return this.name();
    }
}
