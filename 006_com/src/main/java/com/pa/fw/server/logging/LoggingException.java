package com.pa.fw.server.logging;

import com.pa.fw.common.exception.SystemException;

/**
 * Thrown when things get bad while writing a log record to a database.
 */
public class LoggingException extends SystemException {


    private static final long serialVersionUID = -1583298709379221166L;

    /**
     * Create a new LoggingException.
     */
    public LoggingException() {
        super();
    }


    /**
     * Create a new LoggingException wrapping an existing exception.
     * <p>The existing exception will be embedded in the new
     * exception, and its message will become the default message for
     * the LoggingException.
     * 
     * @param cause  The existing exception
     */
    public LoggingException(Throwable cause) {
        super(cause);
    }
}
