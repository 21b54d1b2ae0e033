/*
 * Property keys for incoming mail configuration: FLAVOR selects the resource file and the proxy
 * type, EXTRA_LOADER names the loader class read from that file, and the other keys name
 * connection settings.
 */
package com.pa.fw.common.mailreceiver;

public interface EmailConstants {
	static final String INCONING_MAIL_GROUP_NAME = "MAIL_GW.INCOMING_MAIL";
	
	static final String FLAVOR = "wbsn.email.flavor";
	static final String HOST = "wbsn.email.host";
	static final String PORT = "wbsn.email.port";
	static final String TIMEOUT = "wbsn.email.timeout";
	static final String CON_TIMEOUT = "wbsn.email.connection.timeout";
	static final String USERNAME = "wbsn.email.username";
	static final String PASSWORD = "wbsn.email.password";
	static final String SSL_CONNECTION = "wbsn.email.ssl";
	static final String EMAIL_ADDRESS = "wbsn.email.email";
	static final String DEBUG = "wbsn.email.debug";
	static final String EXTRA_LOADER = "wbsn.email.extra.class";
	static final String PROTOCOL = "wbsn.email.protocol";
}
