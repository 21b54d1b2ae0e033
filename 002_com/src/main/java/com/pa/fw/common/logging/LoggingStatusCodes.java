/*
 * Integer result codes for logging: 0 is success, and failures use multiples of ten from 10 to 90,
 * with no code for 50.
 */
package com.pa.fw.common.logging;

public interface LoggingStatusCodes {

	static final int SUCCESS = 0;
	static final int UNKNOWN_MESSAGE_CODE = 10;
	static final int FAILED_TO_FORMAT_MESSAGE = 20;
	static final int UNKNOWN_REPORTER = 30;
	static final int UNKNOWN_REPORTER_TYPE = 40;
	static final int NO_SUCH_TOPIC = 60;
	static final int NO_SUCH_SEVERITY = 70;
	static final int UNKNOWN_ERROR = 80;
	static final int BAD_CERTIFICATE = 90;
	
}
