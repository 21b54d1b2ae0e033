package com.welrizo.reporting.reporter.common.exception;

/** *
 * Illegal Enum Exception */
public class IllegalEnumException extends Exception {

    /**
     * Object for Serialization
     */

    private static final long serialVersionUID = -1L;

    /**
     * creates new instance
     * @param message the message
     */

    public IllegalEnumException(String message) {
        super(message);
    }

    /**
     * constructor for internal exception with detailed message
     * @param message the message
     * @param cause @{Throwable}
     */

    public IllegalEnumException(String message, Throwable cause) {

        // Keeps the cause chained, so the stack trace shows both this exception and the cause.
        super(message, cause);
    }

    /**
     * creates new instance that only has wrapped exception
     * @param cause exception to wrap
     */

    public IllegalEnumException(Throwable cause) {

        super(cause);
    }

    /**
      * creates new instance
      */

    public IllegalEnumException() {
        // Fixed default text so an instance built with no arguments still carries a readable
        // message.
        super("Illegal Enumeration Value Exception caught");
    }


}
