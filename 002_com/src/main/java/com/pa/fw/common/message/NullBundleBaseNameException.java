package com.pa.fw.common.message;

import com.pa.fw.common.exception.SystemException;

/**
 * Thrown when a resource bundle base name is null.
 */
public class NullBundleBaseNameException extends SystemException {

    /**
     * Records no parameters, unlike the other null-value exceptions here.
     */
    private static final long serialVersionUID = 8463526097499166777L;
}
