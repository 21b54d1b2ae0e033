/*
 * Names for log categories and for log request commands, plus logTypes, an ordered array of the
 * category names.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface LogConstants
{
	/**
	 * Category values are uppercase words with no separators; for example, MTA_DELIVERY_LOG is
	 * MTADELIVERY.
	 */
	public static final String VIRUS_LOG="VIRUS";
	public static final String POLICY_LOG="POLICY";
	public static final String SPAM_LOG="SPAM";
	public static final String CONNECTION_LOG="CONNECTION";
	public static final String SYSTEM_LOG="SYSTEM";
	public static final String MTA_DELIVERY_LOG="MTADELIVERY";
	public static final String MTA_INCOMING_LOG="MTAINCOMING";
	public static final String RECIPIENT_VALIDATION_LOG="RECIPIENTVALIDATION";
	
	/**
	 * Each command constant from here on has a value identical to its own identifier.
	 */
	public static final String LOG_TYPE_AUDIT = "LOG_TYPE_AUDIT";
	public static final String LOG_TYPE_SYSTEM = "LOG_TYPE_SYSTEM";
	public static final String LOG_GET_AUDIT_NUM_RECORDS = "LOG_GET_AUDIT_NUM_RECORDS";
	public static final String LOG_GET_SYSTEM_NUM_RECORDS = "LOG_GET_SYSTEM_NUM_RECORDS";
	public static final String LOG_GET_AUDIT_LOG_LISTS = "LOG_GET_AUDIT_LOG_LISTS";
	public static final String LOG_GET_SYSTEM_LOG_LISTS = "LOG_GET_SYSTEM_LOG_LISTS";
	public static final String LOG_GET_AUDIT_TOTAL_LOG_SIZE = "LOG_GET_AUDIT_TOTAL_LOG_SIZE";
	public static final String LOG_GET_SYSTEM_TOTAL_LOG_SIZE = "LOG_GET_SYSTEM_TOTAL_LOG_SIZE";
	public static final String LOG_GET_AUDIT_LOG_OBJECT = "LOG_GET_AUDIT_LOG_OBJECT";
	public static final String LOG_GET_SYSTEM_LOG_OBJECT = "LOG_GET_SYSTEM_LOG_OBJECT";
	public static final String LOG_GET_SYSTEM_LOG_TYPE_LIST = "LOG_GET_SYSTEM_LOG_TYPE_LIST";
	
    //esg view mail log
    public static final String LOG_GET_RECEIVING_NUM_RECORDS = "LOG_GET_RECEIVING_NUM_RECORDS";
    public static final String LOG_GET_RECEIVING_LOG_LISTS = "LOG_GET_RECEIVING_LOG_LISTS";
    public static final String LOG_GET_DELIVERY_NUM_RECORDS = "LOG_GET_DELIVERY_NUM_RECORDS";
    public static final String LOG_GET_DELIVERY_LOG_LISTS = "LOG_GET_DELIVERY_LOG_LISTS";
    
	/**
	 * Lists all eight category constants declared above. The order is connection, policy, spam,
	 * virus, MTA incoming, MTA delivery, system, recipient validation, which differs from the
	 * declaration order, so any code that indexes this array depends on it.
	 */
	public final static String[] logTypes = new String[]
	{
		CONNECTION_LOG,
		POLICY_LOG,
		SPAM_LOG,
		VIRUS_LOG,
		MTA_INCOMING_LOG,
		MTA_DELIVERY_LOG,
		SYSTEM_LOG,
		RECIPIENT_VALIDATION_LOG
	};
}
