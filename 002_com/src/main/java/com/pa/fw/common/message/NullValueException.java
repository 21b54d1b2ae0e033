package com.pa.fw.common.message;

import com.pa.fw.common.exception.SystemException;

import java.util.Map;

/**
 * Thrown when a parameter value of a message is null. Records the bundle, message code, parameter key, template and parameter map.
 */
public class NullValueException extends SystemException {

    private static final long serialVersionUID = -508827664862961124L;

    public NullValueException(String bundleName, String messageCode, String paramKey, String messageTemplate, Map map) {
        addParam("bundleName", bundleName);
        addParam("messageCode", messageCode);
        addParam("paramKey", paramKey);
        addParam("messageTemplate", messageTemplate);
        // map must not be null: toString is called on it here, so a null map throws
        // NullPointerException while this exception is being built.
        addParam("map", map.toString());
    }
}
