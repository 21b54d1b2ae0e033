/*
 * Button layouts an alert popup can be given through its tag.
 */
package com.pa.fw.client.components.alertpopup;

public enum ButtonStyleType {
    YES_NO,
    OK_CANCEL,
    OK,
    CANCEL,
    CLOSE
}
