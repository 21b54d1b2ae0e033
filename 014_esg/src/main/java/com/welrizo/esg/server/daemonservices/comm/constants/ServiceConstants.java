/*
 * Host, port numbers, timeouts, line terminator bytes and JNDI names for reaching the local
 * daemons. As interface fields, they are all implicitly public, static and final.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface ServiceConstants
{

	/**
	 * Every daemon is reached on the loopback address, and each port constant is a distinct number
	 * from 6666 to 6767.
	 */
	final static String MTA_HOST="127.0.0.1";
	final static int CONFIG_PORT=6666;
	final static int QUARANTINE_PORT=6700;
	final static int RTM_PORT=6702;
	final static int SMD_PORT=6767;
	final static int PROXY_PORT=6668;
	final static int MYSQL_PORT=6669;
	final static int CONNECTTIMEOUT=120000;
	/**
	 * The quarantine timeout is fifteen times the general one: 1800000 against 120000.
	 */
	final static int QUARANTINE_CONNECT_TIMEOUT=1800000;
	/**
	 * CR and LN are the two bytes of the CRLN string, 0x0d then 0x0a.
	 */
	final static byte CR = 0x0d;
	final static byte LN = 0x0a;
	final static String CRLN = "\r\n";
	final static String RESPONSE_CODE="responseCode";
	final static int BUFFER=2048;
    /**
     * Names in the standard java:comp/env JNDI environment context.
     */
    final static String JAVA_COMP_ENV_ESG_POLICY_IP="java:comp/env/EsgPolicyIp";
    final static String JAVA_COMP_ENV_CONFIGD_PORT="java:comp/env/configDPort";
    final static String JAVA_COMP_ENV_QUARANTINE_PORT="java:comp/env/quarantinePort";
    final static String JAVA_COMP_ENV_RTM_PORT="java:comp/env/rtmPort";
    final static String JAVA_COMP_ENV_SMD_PORT="java:comp/env/smdPort";
    final static String JAVA_COMP_ENV_PROXY_PORT="java:comp/env/proxyPort";
    final static String JAVA_COMP_ENV_SSLPROXY_PORT="java:comp/env/sslProxyport";
    final static int CONNECT_EXEPTION_SIGN=123212343;
}
