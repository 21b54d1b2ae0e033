/*
 * A default port and request keys, with the port held as a String.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface SmdConstants
{
    /**
     * Given as the text "6671", which differs from ServiceConstants.PROXY_PORT, 6668.
     */
    public final static String DEFAULT_PROXY_PORT="6671";

    /**
     * QuarantineConstants.CMD_PREFIX without its trailing colon. DELIVER_MSG below has the same
     * value as QuarantineConstants.DELIVER_MSG.
     */
    public final static String QD_REQUEST="QDRequest";
    public final static String DELIVER_MSG="DELIVERMSG";
    public final static String USER_ACTION="USERACTION";
    public final static String PATH="PATH";
    public final static String SUBJECT="SUBJECT";
    public final static String SENDER="SENDER";
    public final static String RCPTS="RCPTS";
    public final static String CCS="CCS";
}
