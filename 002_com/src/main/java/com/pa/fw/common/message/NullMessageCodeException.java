package com.pa.fw.common.message;

import com.pa.fw.common.exception.SystemException;

/**
 * Thrown when a message code is null. This exception indicates that for the given bundle the user provided a null message code.
 */
public class NullMessageCodeException extends SystemException {

    private static final long serialVersionUID = 4022253982930689564L;

    /**
     * Only the bundle name is recorded, because the code itself is null.
     */
    public NullMessageCodeException(String bundleName) {
        addParam("bundleName", bundleName);
    }
}
