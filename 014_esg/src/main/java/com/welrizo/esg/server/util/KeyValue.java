package com.welrizo.esg.server.util;

/**
 * A Key-Value pair utility. Handle a key-value pair string.
 * <p>
 * Format of key-value:
 * 
 * <pre>
 *    [key]:[value]
 * </pre>
 * 
 * </p>
 */
public class KeyValue {
    private String key;
    private String value;

    /**
     * Constructor.
     */
    public KeyValue(String keyValue) {
        if (keyValue != null) {
            int colon = keyValue.indexOf(':');
            // The colon may be neither first nor last, or key and value both stay null. The split
            // is at the first colon, so "a:b:c" gives key "a" and value "b:c".
            if ((colon != -1) && (colon != 0) && (colon != keyValue.length() - 1)) {
                key = keyValue.substring(0, colon);
                value = keyValue.substring(colon + 1);
            }
        }
    }

    public String toString() {
        // An unparsed instance prints "null:null" followed by a newline.
        return key + ":" + value + "\n";
    }

    /**
     * Gets the key.
     * 
     * @return Returns the key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the value.
     * 
     * @return Returns the value.
     */
    public String getValue() {
        return value;
    }
}
