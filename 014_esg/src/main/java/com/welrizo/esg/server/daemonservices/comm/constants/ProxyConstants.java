/*
 * Command names, header keys and status code strings for the proxy daemon.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface ProxyConstants
{

    public static final String IMPORT_COMMAND = "ft-post";
    public static final String EXPORT_COMMAND = "ft-get";
    /**
     * SocketRequest.checkParameter stores an upload stream's available byte count under this key.
     */
    public static final String CONTENT_LENTH = "content-length";
    public static final String TRAMSACTION_ID = "transaction-id";
    public static final String SUCCESS = "200";
    public static final String SYNTAX_ERROR = "300";
    public static final String ID_NOTEXIST = "301";
    public static final String NO_ENOUGH_SPCE = "400";
    public static final String SERVER_ERROR = "401";
    public static final String UNKNOWN_ERRORS = "500";
    /**
     * Lists all six status codes above in ascending order, as strings.
     */
    public final static String[] RETURN_CODE = new String[]
    {
        SUCCESS,
        SYNTAX_ERROR,
        ID_NOTEXIST,
        NO_ENOUGH_SPCE,
        SERVER_ERROR,
        UNKNOWN_ERRORS
    };
}
