/*
 * Icon kinds an alert popup can be given through its tag.
 */
package com.pa.fw.client.components.alertpopup;

public enum IconStyleType {
    WARNING,
    INFO,
    QUESTION,
    ERROR,
    NONE
}
