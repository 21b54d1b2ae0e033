package com.welrizo.reporting.exception.database;

/**
 * Thrown when no connection to the log database can be had: the data source could not be made or
 * the pool gave none.
 */
public class DatabaseConnectionException extends Exception {

    private static final long serialVersionUID = -4412093126730155712L;

    public DatabaseConnectionException(String message) {
        super(message);
    }

    public DatabaseConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
