/*
 * Shared string constants: names for a start time, end time and offset, and the names of mail
 * categories, among them an all-mail category and encryption and decryption outcomes.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface DBConstants
{
	public static final String START_TIME="startTime";
	public static final String END_TIME="endTime";
	public static final String OFFSET="offset";
	/**
	 * Category values are lowercase and some are hyphenated, as in encryption-fail, so callers
	 * must use these exact strings.
	 */
	public static final String SPAM_MAIL="spam";
	public static final String VIRUS_MAIL="virus";
	public static final String QUARANTINE_MAIL="quarantine";
	public static final String ARCHIVE_MAIL = "archive";
	public static final String DEFERRAL_MAIL ="deferral";
	public static final String ALL_MAIL = "allMail";
	public static final String ENC_FAIL_MAIL="encryption-fail";
        public static final String DEC_FAIL_MAIL="decryption-fail";
        public static final String ENCRYPTED_MAIL="secure-encryption";
}
