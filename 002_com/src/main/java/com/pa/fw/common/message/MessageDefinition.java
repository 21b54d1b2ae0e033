package com.pa.fw.common.message;

import java.io.Serializable;

/**
 * Serializable because every serializable Message keeps its definition as a field.
 */
public interface MessageDefinition extends Serializable {

    /**
     * The resource bundle code used to look up the message text.
     *
     * @return String
     */
    String getResourceBundleKey();

    String getComment();

    SeverityType getSeverity();

    String getCode();
}
