package com.welrizo.reporting.reporter.common.exception;

/**
 * Wrapper class to handle internal exceptions */

public class WelrizoReportingException extends Exception {

    /**
     * Object for Serialization
     */

    private static final long serialVersionUID = 1580171535557971945L;

    /**
     * creates new instance
     * @param message the message
     */

    public WelrizoReportingException(String message) {
        super(message);
    }

    /**
     * constructor for internal exception with detailed message
     * @param message the message
     * @param cause @{Throwable}
     */

    public WelrizoReportingException(String message, Throwable cause) {

        super(message, cause);
    }

    /**
     * creates new instance that only has wrapped exception
     * @param cause exception to wrap
     */

    public WelrizoReportingException(Throwable cause) {

        // Throwable takes the message from cause.toString(), or null when cause is null.
        super(cause);
    }

    /**
      * creates new instance
      */

    public WelrizoReportingException() {
        // Fixed default text so an instance built with no arguments still has a non-null message.
        super("General exception caught");
    }

}
