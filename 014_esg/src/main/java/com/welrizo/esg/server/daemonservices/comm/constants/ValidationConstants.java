/*
 * Defines string constants that name settings for user directories, LDAP-style server connections,
 * caching and SMTP recipient validation, along with a few separator characters. A class that
 * implements the interface can use them without qualification.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface ValidationConstants {
	
	String UserDirectory = "UserDirectory";
	String UserDirectoryType = "UserDirectoryType";
	String Directory_Name = "Name";
	
	
	String ENFORCE_PASSWORD = "EnforcePassword";
	String SenderEmailAddress = "Sender";
	
	
	String ServerAddress = "ServerAddress";
	String ServerPort = "ServerPort";
	String SecureLDAP = "SecureLDAP";
	String MAILBOXBINDING = "MailboxBinding";
	String Username = "Username";
	String Password = "Password";
	String BaseDN = "BaseDN";
	String SearchFilter = "SearchFilter";
	String MaxCacheEntry = "MaxCacheEntry";
	String CacheTimeout = "CacheTimeout";
	String MailField = "MailField";
	String FilePath = "FilePath";
	String cachedCount = "cachedCount";
	String UID = "UID";
	String INUSE = "InUse";
	String DomainObject = "DomainObject";
	/**
	 * newLine holds only a carriage return and enter holds only a line feed, so joining both gives
	 * a CRLF pair.
	 */
	String newLine = "\r";
	String enter = "\n";
	String COLON = ":";
	String STATUS = "Status";
	
	//SMTP Authentication Constants
	
	String ReceipientValidation = "ReceipientValidation";
	String SMTPAuthentication = "SMTPAuthentication";
	String PersonalEmail = "PersonalEmail";
	/**
	 * This key is a different string from the ReceipientValidation key declared above, so the two
	 * never match each other.
	 */
	String RecipientValidation = "RecipientValidation";
	String PemValidation = "PemValidation";
	String MailVerificationMethod = "MailVerificationMethod";
	/**
	 * This has the same value as MailVerificationMethod, so the two names look up the same
	 * setting.
	 */
	String vrfy_method = "MailVerificationMethod";
	String rcpt_method = "rcpt_method";
	String DistributionLists = "DistributionLists";
	String AllowFailover = "AllowFailover";
}
