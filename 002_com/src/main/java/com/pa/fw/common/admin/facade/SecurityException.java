package com.pa.fw.common.admin.facade;

import com.pa.fw.common.exception.BusinessException;

/**
 * Thrown when a class lacks specific security in order to perform operations on
 * method targets.
 */
public class SecurityException extends BusinessException {

    /**
     * Kept fixed so that serialized instances still deserialize after this class changes.
     */
    private static final long serialVersionUID = -8356262972824346749L;
}
