/*
 * Signals that a lock could not be obtained; every constructor calls the matching super
 * constructor first and then sets the message code fw_no_such_lock, so the code is the same
 * whatever cause or parameters are passed.
 */
package com.pa.fw.server.dao.jdbc;

import com.pa.fw.common.exception.SystemException;

public class FailedToLockException extends SystemException {

    private static final long serialVersionUID = -2994639110320357043L;

    public FailedToLockException() {
        super.setMessageCode("fw_no_such_lock");
    }

    public FailedToLockException(Throwable throwable) {
        super(throwable);
        super.setMessageCode("fw_no_such_lock");
    }

    public FailedToLockException(Throwable throwable, String... unnamedParams) {
        super(throwable, unnamedParams);
        super.setMessageCode("fw_no_such_lock");
    }

    public FailedToLockException(String... unnamedParams) {
        super(unnamedParams);
        super.setMessageCode("fw_no_such_lock");
    }

}
