/*
 * Holds shared constant values: JNDI environment names for the policy server host and port and for
 * the report folders, the log database connection container path, key names for reporter settings,
 * default day counts, and a default policy server address.
 */
package com.welrizo.esg.constants;

public interface CommonConstants {

	
	/**
	 * Names in the java:comp/env JNDI namespace, resolved against the environment entries that the
	 * deployment defines.
	 */
	public static final String JAVA_COMP_ENV_POLICY_HOST = "java:comp/env/ps/default/host";
	public static final String JAVA_COMP_ENV_POLICY_PORT = "java:comp/env/ps/default/port";		
	public static final String JAVA_COMP_ENV_REPORTS_HOME = "java:comp/env/reportsHome";
	public static final String JAVA_COMP_ENV_REPORTS_OUTPUT_HOME = "java:comp/env/reportsOutput";
	public static final String WIFFLE_LOGSERVER_CONNECTION_CONTAINER = "LogDatabase/Connection";
	
	public static final String WIFFLE_REPORTER_SETTINGS = "/WelrizoReporter/Settings";
	public static final String WIFFLE_REPORTER_EMAIL_ADDRESS = "emailAddress";
	public static final String WIFFLE_REPORTER_SMTP_SERVER = "SMTPServer";
	public static final String WIFFLE_REPORTER_SELF_REPORTING = "SelfReporting";
	public static final String WIFFLE_REPORTER_WARNING_DAYS = "WarnBeforeDays";
	public static final String WIFFLE_REPORTER_OUTPUT_MAXDAYS = "outputMaxDays";
	public static final String WIFFLE_REPORTER_FILE_SHELF_LIFE = "ReportsShelfLife";



	public static final String RAMSTORE_CACHE_NAME="RAMStore.usage.dectection.cache";
	
	public static final String JOB_REPORT_STATUS_PREFIX  = "health.msg.";

	public static final int OUTPUT_MAXDAYS  = 30;
	public static final int SHELF_LIFE_DAYS  = 5;
	public static final int WARNING_DAYS  = 3;

	/**
	 * ConnectionInfoLogServer declares its own policy server port default of 55806 rather than
	 * using this value.
	 */
	public static final int DEFAULT_PS_PORT = 6666;	
	public static final String DEFAULT_PS_IP = "127.0.0.1";
	
	/**
	 * These key names use a different capitalisation from the WIFFLE_REPORTER_ keys above, so a
	 * case-sensitive lookup treats the two sets as different keys.
	 */
	public static final String EmailAddress = "EmailAddress";
	public static final String SMTPServer = "SMTPServer";
	public static final String ReportMaxKeepDays = "ReportMaxKeepDays";
	public static final String ReportWarningDays = "ReportWarningDays";

}
