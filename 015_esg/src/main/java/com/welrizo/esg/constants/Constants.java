/*
 * Supplies the shared string keys, flag values, numeric codes and text templates that the rest of
 * the program reads by name, plus one helper that packs a license string and an expiry flag into a
 * property map. Most members are static final fields set from literals or constant expressions,
 * and the Java compiler copies those values into every class that reads them, so a changed value
 * reaches a caller only after that caller is recompiled. Members that are not final, or whose
 * value comes from a method call, are read from this class at run time and are shared by every
 * reader. Loading the class runs its static initializers top to bottom, including the
 * WebMailUtil.getResourceString lookups for the hybrid prompt fields and the phishing page prefix.
 * Reading a compile-time constant does not load the class, but the first read of any other member
 * does.
 */
package com.welrizo.esg.constants;

import com.welrizo.esg.utils.WebMailUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The final modifier prevents subclassing only. No constructor is declared, so the compiler
 * supplies a public no-argument one and instances can still be made, although every member is
 * static and an instance carries no state.
 */
public final class Constants {

    public static String PEM_DEBUG_IP = "10.228.52.67";

    /**
     * Pattern letters are read the way java.text.SimpleDateFormat and java.time's
     * DateTimeFormatter read them: HH is the 0-23 hour, mm minutes, ss seconds and SSS the
     * three-digit millisecond part, and lowercase yyyy is the calendar year, not the week-based
     * YYYY. Each field is zero-padded, and the date is joined by '/' while the time is joined by
     * ':' and '.'.
     */
    public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

    public static final String SUCCESS_FLAG = "success";

    public static final String SUCCESS_EDIT_FLAG = "successEdit";

    /**
     * FAIL_FLAG ("fail") and FAILURE_FLAG ("failure") are different strings, so an equals check
     * against one never matches the other, and a caller that can receive either must test both.
     */
    public static final String FAIL_FLAG = "fail";
    
    public static final String FAILURE_FLAG = "failure";

    /**
     * CANCEL_FLAG is "cancelOperation" and CANCEL_FLAG2 is "cancel". As with the fail flags, the
     * two values are distinct, and a match against one does not cover the other.
     */
    public static final String CANCEL_FLAG = "cancelOperation";
    
    public static final String CANCEL_FLAG2 = "cancel";

    public static final String SAVE_FLAG = "save";

    public static final String RETURN_TO_CALLER_FLAG = "returnToCaller";

    public static final String EMPTY_FLAG = "";

    public static final String SHOW_FLAG = "show";

    public static final String ADD_FAIL_FLAG = "addFail";

    public static final String EDIT_FAIL_FLAG = "editFail";

    public static final String USER_DIRECTORY_ID = "userDirectoryId";
    
    /**
     * These server-type fields are named in lowercase after their own values. Apart from
     * CacheSetting, each value is the field name itself, for example microsoft holds "microsoft".
     */
    public static final String ibm = "ibm";
    
    public static final String CacheSetting = "CacheSetting";

    public static final String mirror = "mirror";

    public static final String cache = "cache";

    public static final String generic = "generic";

    public static final String microsoft = "microsoft";
    
    public static final String recipientfile = "recipientfile";

    public static final String esmtp = "esmtp";
    
    /**
     * This holds exactly five entries, in this order: microsoft, ibm, generic, recipientfile,
     * esmtp. mirror, cache and CacheSetting are not in it. The final keyword fixes only the array
     * reference, so every reader shares one array whose elements can still be assigned.
     */
    public static final String[] SUPPORT_SERVER = new String[] { microsoft, ibm, generic, recipientfile, esmtp };

    /**
     * This holds two method names. The field is neither final nor a copy, so reassigning it, or
     * any of its elements, changes what every later reader sees.
     */
    public static String[] deliveryMethods = new String[] { "dns_method", "smtp_server_method" };
    
    public static final String SEMICOLON = ";";
    
    /**
     * PATTERN_SEPARATOR further down holds the same ":" value. Because the two are equal strings,
     * swapping one for the other changes nothing at run time.
     */
    public static final String COLON = ":";

    public static final String ERROR_500_DETAIL = "error_500_detail";
    
    public static final String ERROR_DATABASE_CONNECTION_ERROR = "error_database_connection_error";
    
    public static final String ERROR_CAN_NOT_CONNECT_TO_CONFIG_DAEMON = "error_can_not_connect_to_config_daemon_error";

    /**
     * The value spells "hybrideMode", the same stem as the key that
     * PhishinEducationPageSourceCodePrefix passes to WebMailUtil.getResourceString. A lookup must
     * use this exact spelling.
     */
    public static final String LABEL_HYBRIDMODE_REGISTRATION_FINISHED = "label_hybrideMode_registration_finished";
    
    public static final String MSG_NOT_SELECT_ANY_MESSAGES = "msg_not_select_any_messages";
    
    public static final String MSG_SELECT_EMPTY_PERMIT_MESSAGES = "msg_select_empty_permit_messages";
    
    public static final String ERROR_INVALID_EMAIL_BLANK2 = "error_invalid_email_blank2";
    
    public static final String ERROR_INVALID_PHONE_NUMBER_BLANK = "error_invalid_phone_number_blank";
    
    public static final String ERROR_INVALID_PHONE_NUMBER = "error_invalid_phone_number";
    
    public static final String ERROR_INVALID_DOMAIN = "error_invalid_domain";
    
    public static final String ERROR_DUPLICATE_DOMAIN = "error_duplicate_domain";

    public static final String ERROR_NO_DELIVERY_ROUTE = "error_no_delivery_route";

    public static final String ERROR_EMPTY_DELIVERY_ROUTE_NAME = "error_empty_delivery_route_name";

    public static final String ERROR_DUPLICATE_DELIVERY_ROUTE_NAME = "error_duplicate_delivery_route_name";

    public static final String ERROR_INVALID_INBOUND_SMTP_DOMAIN = "error_invalid_inbound_smtp_domain";

    public static final String ERROR_INVALID_OUTBOUND_SMTP_DOMAIN = "error_invalid_outbound_smtp_domain";

    public static final String ERROR_INVALID_INBOUND_SMTP_DOMAIN_NO_MORE_THAN_10 = "error_invalid_inbound_smtp_domain_no_more_than_10";

    public static final String ERROR_INVALID_OUTBOUND_SMTP_DOMAIN_NO_MORE_THAN_11 = "error_invalid_outbound_smtp_domain_no_more_than_11";

    public static final String WEBMAIL_FORWARD_TO_EMAIL = "webmail_forward_to_email";

    public static final String ERROR_INVALID_MULTY_EMAIL_FORMAT1 = "error_invalid_multy_email_format1";
    
    public static final String ERROR_INVALID_SINGLE_EMAIL_FORMAT1 = "error_invalid_single_email_format1";
    
    /**
     * RESOURCE_BUNDLE_RESOURCE_MESSAGES is the bundle name that the four HYBRID_* fields pass to
     * WebMailUtil.getResourceString. RESOURCE_BUNDLE_APPLICATION_MESSAGES, declared next, is the
     * one the phishing page prefix passes.
     */
    public static final String RESOURCE_BUNDLE_RESOURCE_MESSAGES = "bundle.ResourceMessages";
    
    public static final String RESOURCE_BUNDLE_APPLICATION_MESSAGES = "bundle.ApplicationMessages";
    
    public static final String RESOURCE_BUNDLE_COUNTRY_NAME = "bundle.CountryName";
    
    /**
     * There are four range values. Only "current" carries no count, and the others put a count and
     * a unit in one token, such as "24hours" and "7days".
     */
    public static final String LOG_EXPORT_RANGE_CURRENT = "current";
    
    public static final String LOG_EXPORT_RANGE_24HOURS = "24hours";
    
    public static final String LOG_EXPORT_RANGE_7DAYS = "7days";
    
    public static final String LOG_EXPORT_RANGE_30DAYS = "30days";
    
    public static final int IP_DOMAIN_MAX_NUM = 1024;

    /**
     * The base policy names are lower camel case. The edit and create forms put "edit" or "create"
     * in front of the base name and capitalize its first letter, so "outboundPolicy" becomes
     * "editOutboundPolicy" and "createOutboundPolicy".
     */
    public static final String OUTBOUND_POLICY="outboundPolicy";

    public static final String INBOUND_POLICY="inboundPolicy";

    public static final String INTERNAL_POLICY="internalPolicy";

    public static final String EDIT_OUTBOUND_POLICY="editOutboundPolicy";

    public static final String EDIT_INBOUND_POLICY="editInboundPolicy";

    public static final String EDIT_INTERNAL_POLICY="editInternalPolicy";

    public static final String CREATE_OUTBOUND_POLICY="createOutboundPolicy";

    public static final String CREATE_INBOUND_POLICY="createInboundPolicy";

    public static final String CREATE_INTERNAL_POLICY="createInternalPolicy";

    public static final String TruEmailDLPInboundPolicy="TruEmailDLPInboundPolicy";

    public static final String TruEmailDLPOutboundPolicy="TruEmailDLPOutboundPolicy";

    public static final String TruEmailDLPInternalPolicy="TruEmailDLPInternalPolicy";
    
    /**
     * The port bounds are strings covering the full 16-bit range, 0 to 65535. They have to be
     * parsed before a numeric comparison, because comparing the strings orders "65535" before
     * "8080": '6' sorts before '8'.
     */
    public static final String ALL_LOWEST_PORT = "0";
    
    public static final String ALL_HIGHEST_PORT = "65535";
    
    /**
     * These are the lowest and highest dotted IPv4 strings. As with the port bounds, they are
     * text, so comparing them as strings does not give numeric address order.
     */
    public static final String ALL_LOWEST_IP = "0.0.0.0";
    
    public static final String ALL_HIGHEST_IP = "255.255.255.255";

    /**
     * The SELECTION_* values are uppercase words, and equals is case-sensitive, so "all" does not
     * match SELECTION_ALL.
     */
    public static final String SELECTION_NONE = "NONE";

    public static final String SELECTION_ALL = "ALL";

    public static final String SELECTION_BOTH = "BOTH";

    public static final String SELECTION_RANGE = "RANGE";

    public static final String SELECTION_SINGLE = "SINGLE";

    public static final String SELECTION_PERMIT = "PERMIT";

    public static final String SELECTION_BLOCK = "BLOCK";

    public static final String SELECTION_PROTOCOL = "PROTOCOL";

    public static final String SELECTION_NETWORK = "NETWORK";

    public static final String SELECTION_LIMIT = "LIMIT";

    public static final String SELECTION_DEFAULT = "DEFAULT";

    /**
     * The field name has an underscore, but the value "NOCHANGE" does not. Matching is done on the
     * value, so input of "NO_CHANGE" does not equal this constant.
     */
    public static final String SELECTION_NO_CHANGE = "NOCHANGE";

    public static final String SELECTION_CHANGE = "CHANGE";

    public static final String PARENT = "parent";

    /**
     * The APPENDAGE constants come in pairs: a short uppercase code ("YES", "CAT") and a longer
     * value wrapped in hyphens ("-yesList-", "-catFilter-").
     */
    public static final String APPENDAGE_YESLIST = "YES";

    public static final String APPENDAGE_CATEGORYFILTER = "CAT";

    public static final String APPENDAGE_CATEGORYFILTER_VALUE = "-catFilter-";

    public static final String APPENDAGE_YESLIST_VALUE = "-yesList-";

    /**
     * Both time-block codes are boxed Integer values, not int. Integer.valueOf caches only -128 to
     * 127 by default, so 0 is a shared cached instance but 86400 is not. Comparing two separately
     * boxed 86400 values with == can therefore be false, so compare them with equals or as unboxed
     * ints.
     */
    public static final Integer TIMEBLOCK_DEFAULT_START_CODE = 0;

    public static final Integer TIMEBLOCK_DEFAULT_END_CODE = 86400;

    /**
     * POLICIES_FILENAME and AUDIT_LOG_FILENAME are plain file names with no directory part. Any
     * path must be joined on by the caller.
     */
    public static final String POLICIES_FILENAME = "Policies.xls";
    
    public static final String AUDIT_LOG_FILENAME = "AuditLog.xls";
    
    /**
     * POLICYID, EXCEL_FILENAME, EXCEL_DATA and NEW_REPORT_ID each hold exactly their own field
     * name as their value.
     */
    public static final String POLICYID = "POLICYID";
    
    public static final String EXCEL_FILENAME = "EXCEL_FILENAME";
    
    public static final String EXCEL_DATA = "EXCEL_DATA";
    
    public static final String NEW_REPORT_ID = "NEW_REPORT_ID";
        
    public static final String LOGIN_LOCAL = "local";
    
    public static final String LOGIN_REMOTE = "remote";

    public static final String WBSN_SETTING = "______WBSN_SETTING______";

    public static final String WBSN_RPLC = "_______WBSN_RPLC_______";

    /**
     * The audit names here are case-sensitive, mixed-case identifiers such as "ExternalID". Others
     * use lower camel case ("pwdPassword") or contain spaces ("Client Rule"), so they must be
     * matched exactly as written.
     */
    public static final String AUDIT_DESCRIPTION = "Description";

    public static final String AUDIT_EXTERNALID = "ExternalID";

    public static final String AUDIT_NAME = "Name";

    public static final String AUDIT_PARENTID = "ParentID";

    public static final String AUDIT_ISSPECIAL = "IsSpecial";

    public static final String AUDIT_USERROLEID = "UserRoleID";
    
    public static final String AUDIT_PWDPASSWORD = "pwdPassword";
    
    public static final String AUDIT_ACTION = "Action";
    
    public static final String AUDIT_BANDWIDTHBLOCKTYPE = "BandwidthBlockType";
    
    public static final String AUDIT_BANDWIDTHLIMIT = "BandwidthLimit";
    
    public static final String AUDIT_BANDWIDTHUSEDEFAULTBANDWIDTH = "BandwidthUseDefaultBandwidth";
    
    public static final String AUDIT_BLOCKKEYWORDS = "BlockKeywords";
    
    public static final String AUDIT_BLOCKEDFILETYPES = "BlockedFileTypes";
    
    public static final String AUDIT_DEFAULTDISPID = "DefaultDispID";
    
    public static final String AUDIT_ALERTBLOCKDEST = "AlertBlockedDest";
    
    public static final String AUDIT_ALERTBLOCKMIN = "AlertBlockedMin";
    
    public static final String AUDIT_ALERTPERMITTEDDEST = "AlertPermittedDest";
    
    public static final String AUDIT_ALERTPERMITTEDMIN = "AlertPermittedMin";
    
    public static final String AUDIT_CATEGORYID = "CategoryID";
    
    public static final String AUDIT_EXTENSIONS = "Extensions";
    
    public static final String AUDIT_LOG = "Log";
    
    public static final String AUDIT_FILETYPEID = "FileTypeID";
    
    public static final String AUDIT_BLOCKING = "Blocking";
    
    public static final String AUDIT_DAYS = "Days";
    
    public static final String AUDIT_LENGTH = "Length";
    
    public static final String AUDIT_STARTTIME = "StartTime";
    
    public static final String AUDIT_TARGETID = "TargetID";
    
    public static final String AUDIT_TARGETTYPEID = "TargetTypeID";
    
    public static final String AUDIT_TRAFFICKID = "TrafficID";
    
    public static final String AUDIT_TRAFFICTYPEID = "TrafficTypeID";
    
    /**
     * AUDIT_CLIENTRULEID and AUDIT_ClientRuleID, declared further down, both hold "ClientRuleID".
     * An equals test cannot tell them apart, and using both as case labels in one string switch
     * would not compile.
     */
    public static final String AUDIT_CLIENTRULEID = "ClientRuleID";
    
    public static final String AUDIT_FIRST = "First";
    
    public static final String AUDIT_LAST = "Last";
    
    public static final String AUDIT_MANAGINGROLEID = "ManagingRoleID";
    
    public static final String AUDIT_ACCOUNT = "Account";
    
    public static final String AUDIT_ClientRuleID = "ClientRuleID";
    
    public static final String AUDIT_PATH = "Path";
    
    public static final String AUDIT_CLIENT_RULE = "Client Rule";
    
    public static final String AUDIT_REGEXVALUE = "RegExValue";
    
    public static final String AUDIT_SIMPLEVALUE = "SimpleValue";
    
    /**
     * AUDIT_KEYWORDS and AUDIT_CATEGORY_KWD both hold "Keyword". Like the ClientRuleID pair, they
     * are equal strings and cannot both be case labels in one string switch.
     */
    public static final String AUDIT_KEYWORDS = "Keyword";
    
    /**
     * All seven AUDIT_ALERTS_* values share the "wse_system_" prefix followed by a lowercase event
     * name, so a startsWith check on that prefix matches every one of them.
     */
    public static final String AUDIT_ALERTS_WSE_SYSTEM_SAFE_SEARCH = "wse_system_safe_search";
    
    public static final String AUDIT_ALERTS_WSE_SYSTEM_DB_UPDATED = "wse_system_db_updated";
    
    public static final String AUDIT_ALERTS_WSE_SYSTEM_LICENSE_EXCEEDED = "wse_system_license_exceeded";
    
    public static final String AUDIT_ALERTS_WSE_SYSTEM_ONE_MONTH_EXP = "wse_system_one_month_exp"; 
    
    public static final String AUDIT_ALERTS_WSE_SYSTEM_DB_FAILURE = "wse_system_db_failure";
    
    public static final String AUDIT_ALERTS_WSE_SYSTEM_ONE_WEEK_EXP = "wse_system_one_week_exp";
    
    public static final String AUDIT_ALERTS_WSE_SYSTEM_REACHING_LICENSE = "wse_system_reaching_license";
    
    /**
     * The names from here through AUDIT_ROLE are human-readable labels that contain spaces, such
     * as "Protocol Group", unlike the single-token attribute names above.
     */
    public static final String AUDIT_INTERNALUSER = "Internal User";

    public static final String AUDIT_CATEGORY = "Category";

    public static final String AUDIT_DISPOSITION = "Category Disposition";

    public static final String AUDIT_CATEGORYSET = "Category Set";

    public static final String AUDIT_CATEGORYNOTIFICATION = "Category Notification";
    
    public static final String AUDIT_PROTOCOLGROUP = "Protocol Group";

    public static final String AUDIT_PROTOCOL = "Protocol";

    public static final String AUDIT_PROTOCOLDISPOSITION = "Protocol Disposition";

    public static final String AUDIT_PROTOCOLSET = "Protocol Set";

    public static final String AUDIT_PROTOCOLNOTIFICTION = "Protocol Notification";
    
    public static final String AUDIT_CRITERION = "Protocol Criterion";

    public static final String AUDIT_FILE_TYPE = "File Type";

    public static final String AUDIT_EXTENSIONSET = "File Extension Set";
    
    // Risk Class
    public static final String AUDIT_RISKCLASS = "Risk Class";
    
    // Logging Disposition
    public static final String AUDIT_LOGGING_DISPOSITION = "Logging Disposition";

    public static final String AUDIT_POLICY = "Policy";

    public static final String AUDIT_POLICYPERIOD = "Policy Period";

    public static final String AUDIT_NETWORK = "Network";
    
    public static final String AUDIT_DIRECTORY_OBJECT = "Directory Object";
    
    public static final String AUDIT_ROLE = "Role";
    
    /**
     * AUDIT_TRUE and AUDIT_FALSE match the output of Boolean.toString exactly. TRUE, declared
     * further down, holds the uppercase "TRUE", which does not equal AUDIT_TRUE under equals, only
     * under equalsIgnoreCase.
     */
    public static final String AUDIT_TRUE = "true";
    
    public static final String AUDIT_FALSE = "false";
    
    public static final String AUDIT_CHECKED = "checked";
    
    public static final String AUDIT_UNCHECKED = "unchecked";
    
    /**
     * AUDIT_ZERO and AUDIT_ONE are the strings "0" and "1", not numbers. Comparing them with an
     * int needs a parse or a String.valueOf first.
     */
    public static final String AUDIT_ZERO = "0";
    
    public static final String AUDIT_ONE = "1";
    
    public static final String AUDIT_POLICYID = "PolicyID";
    
    public static final String AUDIT_WBSNPWD = "sensPassword";    
    
    public static final String AUDIT_CATEGORY_FITER_TEMPLATE = "Category Filter Template";
    
    public static final String AUDIT_CATEGORY_FITER = "Category Filter";
    
    public static final String AUDIT_RECATAGORIZEDCATEGORY_URL = "Recategorized URL";
    
    public static final String AUDIT_CATEGORY_KWD = "Keyword";
    
    public static final String AUDIT_PROTOCOL_FITER_TEMPLATE = "Protocol Filter Template";
    
    public static final String AUDIT_PROTOCOL_FITER = "Protocol Filter";
    
    public static final String AUDIT_EVENT = "Event";
    
    public static final String AUDIT_GLOBALS = "Globals";
    
    public static final String AUDIT_REMOTEAUTHTYPE = "RemoteAuthType";
    
    public static final String AUDIT_LDAPURL = "LDAPUrl";
    
    public static final String AUDIT_LDAPCONTEXT = "LDAPContext";
    
    public static final String AUDIT_LDADMINNAME = "LDAPAdminName";
    
    public static final String AUDIT_LDAPADMINPASSWORD = "LDAPAdminPassword";
    
    public static final String AUDIT_LDAPFEATURES = "LDAPFeatures";
    
    public static final String AUDIT_LDAPIDATTR = "LDAPIDAttr";
    
    public static final String AUDIT_LDAPUSERFILER = "LDAPUserFilter";
    
    public static final String AUDIT_LDAPMEMATTRFILTER = "LDAPMemAttrFilter";
    
    public static final String AUDIT_QUOTA_TIME = "QuotaTime";
    
    public static final String AUDIT_PRECEDENCE = "Precedence";
    
    public static final String AUDIT_VALUE = "Value";
    
    public static final String AUDIT_PASSWORDPPERMISSIOMROLE = "passwordPermissionRole";
    
    /**
     * All three UI suffixes start with an underscore, so appending one to a name, as in "x" +
     * AUDIT_POLICYUI, gives "x_PolicyUI" with no extra separator.
     */
    public static final String AUDIT_POLICYUI = "_PolicyUI";
    
    public static final String AUDIT_REPORTINGUI = "_ReportingUI";
    
    public static final String AUDIT_GLOBALUI = "_GlobalUI";
    
    public static final String AUDIT_IP = "IP";
    
    public static final String AUDIT_PORT = "Port";

    public static final String AUDIT_TRANSPORT = "Transport";
    
    /**
     * AUDIT_EIMBWOPATH starts with '/', while the AUDIT_EMAIL_* paths below start directly with
     * "EIMServer". Code that joins or compares these paths has to allow for the difference in the
     * leading slash.
     */
    public static final String AUDIT_EIMBWOPATH = "/EIMServer/Global/Policy/Bandwidth/AvailableBandwidth";
    
    public static final String AUDIT_MAXPEREVENT = "MaxPerEvent";
    
    public static final String AUDIT_SMTPENABLE = "SMTPEnable";

    public static final String AUDIT_SMTPSERVER = "SMTPServer";
    
    public static final String AUDIT_SMTPFROM = "SMTPFrom";
    
    public static final String AUDIT_SMTPTO = "SMTPTo";
    
    public static final String AUDIT_SMTPCC = "SMTPCc";
    
    public static final String AUDIT_ONSCREENENABLE = "OnScreenEnable";
    
    public static final String AUDIT_ONSCREENRECEPIENTS = "OnScreenRecepients";
    
    public static final String AUDIT_SNMPENABLE = "SNMPEnable";

    public static final String AUDIT_SNMPCOMMUNITY = "SNMPCommunity";
    
    public static final String AUDIT_SNMPADDRESS = "SNMPAddress";
    
    public static final String AUDIT_SNMPPORT = "SNMPPort";
    
    public static final String AUDIT_PAIRING_FLAGS = "Flags";

    public static final String AUDIT_EMAIL_SERVER = "EIMServer/Global/Email/Server";

    public static final String AUDIT_EMAIL_FROM_ADDR = "EIMServer/Global/Email/FromAddress";

    public static final String AUDIT_EMAIL_DISP_WBSN_USER_TEMPLATE = "EIMServer/Global/Email/DisplayWBSNTemplates";

    public static final String AUDIT_EMAIL_WBSN_USER_TEMPLATE = "EIMServer/Global/Email/WBSNTemplates";

    public static final String AUDIT_EMAIL_DISP_NW_USER_TEMPLATE = "EIMServer/Global/Email/DisplayNetworkTemplate";

    public static final String AUDIT_EMAIL_NW_USER_TEMPLATE = "EIMServer/Global/Email/NetworkTemplate";    
    
    /**
     * All six pairing paths start with the same "/WBSN-PAIRING-01/" segment and differ only in
     * their last element.
     */
    public static final String AUDIT_SSO_PAIR_GUID = "/WBSN-PAIRING-01/PairedSystemGUID";
    
    public static final String AUDIT_SSO_PAIR_DESC = "/WBSN-PAIRING-01/Description";

    public static final String AUDIT_SSO_PAIR_NAME = "/WBSN-PAIRING-01/Name";
    
    public static final String AUDIT_SSO_PAIR_CONNECTOR = "/WBSN-PAIRING-01/PairedSystemConnectorId";
    
    public static final String AUDIT_SSO_PAIR_URL = "/WBSN-PAIRING-01/PairedSystemBaseUrl";
    
    public static final String AUDIT_SSO_PAIR_PROPOGATION_POLICY = "/WBSN-PAIRING-01/PropgationPolicy";
    
    /**
     * These values end in '/', so a name appended directly forms a complete path, for example
     * AUDIT_SSO_PAIR_CONNECTORS + "X" gives "/Manager/Connectors/X". AUDIT_SSO_PAIR_PAIRING_WITH,
     * declared next, ends in a space for the same kind of direct concatenation.
     */
    public static final String AUDIT_SSO_PAIR_CONNECTOR_NUMBER = "/ConfigProperties/EXISTING_PAIRINGS/";
    
    public static final String AUDIT_SSO_PAIR_PAIRING_WITH = "pairing with ";
    
    public static final String AUDIT_SSO_PAIR_CONNECTORS = "/Manager/Connectors/";
    
    public static final String AUDIT_SSO_PAIR_CONFIG = "/Manager/ConfigProperties/";
    
    public static final String AUDIT_WELCOME_PAGE_TYPE = "WelcomePageType";
    
    public static final String AUDIT_CONNECTION_TYPE = "ConnectionType";
    
    public static final String AUDIT_HYBRID_CONNECTION = "Hybrid Connection";
    
    public static final String AUDIT_HOSTED_SETTINGS = "Hosted Settings";
    
    public static final String AUDIT_FAIL_OPEN = "FailOpen";
    
    public static final String AUDIT_FORCE_USERID = "ForceUSerIdent";
    
    /**
     * All five DAS paths share the "/DAS/DAS/" stem. The sync server address and port sit one
     * level deeper, under "SyncService".
     */
    public static final String AUDIT_DAS_PUSH_DAYS = "/DAS/DAS/Days";
    
    public static final String AUDIT_DAS_PUSH_START_HOUR = "/DAS/DAS/StartHour";
    
    public static final String AUDIT_DAS_PUSH_END_HOUR = "/DAS/DAS/EndHour";
    
    public static final String AUDIT_DAS_SYNC_SERVER_ADDRESS = "/DAS/DAS/SyncService/Address";
    
    public static final String AUDIT_DAS_SYNC_SERVER_PORT = "/DAS/DAS/SyncService/Port";

    /** Menu/page IDs */
    public static final String NA_PAGE_ID_DELIM = "__";

    /**
     * This is built from "localSettings" and NA_PAGE_ID_DELIM, giving "localSettings__" with a
     * double underscore. Because both parts are constants, the whole value is a compile-time
     * constant.
     */
    public static final String NA_LOCAL_SETTINGS_PAGE_ID_PREFIX = "localSettings" + NA_PAGE_ID_DELIM;

    // Suffix of page IDs
    public static final String PAGE_ID_SUFFIX = "Page";

    // Suffix of menu item IDs
    public static final String MENU_ITEM_ID_SUFFIX = "MenuItem";

    public static final String DECODED_ID_STR_DELIM = "-";

    public static final String ENCODED_ID_STR_DELIM = "_";

    // Page ID prefixes
    public static final String DA_PREFIX = "da";

    /**
     * RA_PREFIX and SA_PREFIX are two lowercase letters each, like DA_PREFIX above.
     */
    public static final String RA_PREFIX = "ra";

    public static final String SA_PREFIX = "sa";

    // Component names contained in page IDs
    public static final String POLICY_COMPONENT = "Policy";

    public static final String REPORTING_COMPONENT = "Reporting";

    // Reporting suffixes
    public static final String REPORTING_SUFFIX_PRESENTATION = "P";

    /**
     * REPORTING_SUFFIX_PRESENTATION is "P", INVESTIGATION is "I" and DB_ADMIN is the two-letter
     * "DB". A parser that assumes a one-character suffix would split "DB" wrongly.
     */
    public static final String REPORTING_SUFFIX_INVESTIGATION = "I";

    public static final String REPORTING_SUFFIX_DB_ADMIN = "DB";

    // Role components
    public static final String WTG_ROLE_COMPONENT = "WTG";
    
    public static final String WTG_SSL_ROLE_COMPONENT = "SSL";
    
    public static final String HYBRID_ROLE_COMPONENT = "Hybrid";
    
    public static final String DSS_ROLE_COMPONENT = "DSS";
    
    /** Online help and tutorial aliases */
    public static final String ONLINE_HELP_ALIAS = "/esg-help";
    
    /**
     * Each help and tutorial alias starts with '/', so it can be appended directly to a context
     * root.
     */
    public static final String ONLINE_HELP_ALIAS_PEM = "/pem-help";

    public static final String TUTORIAL_NEW_USER_ALIAS = "/QSTutorial";

    public static final String TUTORIAL_UPGRADE_USER_ALIAS = "/UpgradeTutorial";

    /** Property settings */
    private static final String TOMCAT_CONTEXT_PREFIX = "java:comp/env/";
    
    /**
     * "java:comp/env/" is the standard JNDI environment-naming prefix in Java EE containers, so
     * this key resolves to "java:comp/env/directoryBrowseFilterSize". Every key through
     * SSO_WINDOW_REFOCUS_OPTION_KEY is built from the same private prefix.
     * JAVA_COMP_ENV_ESG_CONFIGFILE_HOME further down writes the prefix out literally, which gives
     * the same form.
     */
    public static final String DIR_BROWSE_FILTER_SIZE_KEY = TOMCAT_CONTEXT_PREFIX + "directoryBrowseFilterSize";
    
    public static final String DIR_SEARCH_FILTER_SIZE_KEY = TOMCAT_CONTEXT_PREFIX + "directorySearchFilterSize";
    
    public static final String SESSION_TIMEOUT_SEC_KEY = TOMCAT_CONTEXT_PREFIX + "sessionTimeoutSec";
    
    public static final String SESSION_WARNING_SEC_KEY = TOMCAT_CONTEXT_PREFIX + "sessionWarningSec";
    
    public static final String USE_LOCALIZED_ONLINE_HELP_KEY = TOMCAT_CONTEXT_PREFIX + "useLocalizedOnlineHelp";
    
    public static final String ONLINE_HELP_SUPPORTED_LAN_KEY = TOMCAT_CONTEXT_PREFIX + "onlineHelpLanguages";
    
    /**
     * The languages are separated by a comma and a space. Splitting on "," alone leaves " zh_CN"
     * with a leading space, so each piece needs trimming.
     */
    public static final String ONLINE_HELP_DEFAULT_SUPPORTED_LAN = "en, zh_CN";
    
    public static final String SSO_WINDOW_REFOCUS_OPTION_KEY = TOMCAT_CONTEXT_PREFIX + "SSOWindowRefocusOption";

    /** Registration key */
    public static final int REG_KEY_LENGTH = 16;

    // Test registration key
    public static final String TEST_REG_KEY = "TEST";

    // The position of the checksum in the key (key is 0-based)
    public static final int CSUM_POS = 7;

    public static final String STATUS_MONITOR_PAGE = "ts_monitored_components.htm";

    /** Subscription status message keys */
    public static final String SUB_NETWORK_ERROR_KEY = "label_subscription_HES_error";
    
    /**
     * Most subscription message keys share the "label_subscription" prefix.
     * ERR_CONFIG_CODE_UNDEFINED, declared further down, uses "config_error" instead.
     */
    public static final String SUB_NETWORK_ERROR_KEY_DB = "label_subscription_DB_error";
    
    public static final String INVALID_LICENSE = "label_subscription_invalid";
    
    public static final String NOFOUND_LICENSE = "label_subscription_nofound";
    
    public static final String SUB_SUCC_HES_UNSUCC = "label_subscription_succ_hes_unsucc";
    
    public static final String SUB_EXPIRED = "label_subscription_expired";
    
    public static final String DSS_SERVER_DOWN = "label_subscription_UPDATED_DDS_SERVER_DOWN";
    
    public static final String DSS_NETWORK_ERROR = "label_subscription_UPDATED_NETWORK_ERROR";
    
    public static final String HES_NETWORK_ERROR = "label_subscription_dss_error";
    
    public static final String ERR_CONFIG_CODE_UNDEFINED = "config_error_code_undefined";
   
    public static final String SELECT_EXPAND = "expand";

    public static final String SELECT_COLLAPSE = "collapse";

    /**
     * LOGIN_XML_STRING_ROOT and LOGOFF_XML_STRING_ROOT differ only in the type attribute. Both end
     * with a space so that the attribute text can follow directly.
     */
    public static final String LOGIN_XML_STRING_ROOT = "<ui_action type=\"logon\" ";

    public static final String LOGOFF_XML_STRING_ROOT = "<ui_action type=\"logoff\" ";

    private static final String BROWSER_IP_0_POLICY_SERVER_1 = "browserIP=\"{0}\" policyServer=\"{1}\" />";

    /**
     * The concatenation gives an element with browserIP="{0}" and policyServer="{1}" that closes
     * itself. The caller must fill placeholder {0} with the browser address and {1} with the
     * policy server, in that order.
     */
    public static final String LOGIN_XML_STRING = LOGIN_XML_STRING_ROOT + BROWSER_IP_0_POLICY_SERVER_1;

    public static final String LOGOFF_XML_STRING = LOGOFF_XML_STRING_ROOT + BROWSER_IP_0_POLICY_SERVER_1;

    public static final String EMAIL_XML_STRING_ROOT = "<ui_email_action type=\"EmailSent\" ";

    private static final String EMAIL_FROM_0_TO_1 = "emailAdmin=\"{0}\" emailAdminType=\"{1}\" emailFrom=\"{2}\" emailTo=\"{3}\" emailResult=\"{4}\" />";

    /**
     * Despite the private part's name, the template has five numbered placeholders, {0} to {4],
     * filled in order as admin, admin type, from, to and result. Supplying fewer values leaves the
     * later placeholders unfilled.
     */
    public static final String EMAIL_XML_STRING = EMAIL_XML_STRING_ROOT + EMAIL_FROM_0_TO_1;
    
    /**
     * 389 and 636 are the standard LDAP ports, plain and over SSL. 3268 and 3269 are the standard
     * directory global-catalog ports, plain and over SSL.
     */
    public static final int DEFAULT_NOVELL_PORT = 389;
    
    public static final int DEFAULT_ACTIVE_DIR_PORT = 3268;
    
    public static final int DEFAULT_NOVELL_PORT_SSL = 636;
    
    public static final int DEFAULT_ACTIVE_DIR_PORT_SSL = 3269;
    
    public static final int USER_DEFINED_PROTOCOL = 9;
    
    public static final int HTTP_EXTERNAL_ID = 1;
    
    public static final String LOCALHOSTNAME = "localhost";
    
    public static final String LOCALHOSTIP = "127.0.0.1";

    // Maximum URL length
    public static final int MAX_URL_LENGTH = 8191;

    // Separator where a string may be split
    public static final String SPLITABLE_SEPERATOR = "BREAKBREAKBREAK";

    // Marker string for deleted directory objects
    public static final String DELETED_MAGIC_STRING = "[[[DELETED]]]";

    // Constants relating to user configuration

    public static final String WELRIZO_ADMINISTRATOR_USER = "WelrizoAdministrator";

    /* Risk Class external ID */
    public static final String RISKCLASS_LL_EXTID = "2";

    public static final String WBSN_COMMA = "____WBSN___COMMA___";

    // Server Manager
    public static final String SVR_MGR_TOTAL_DISK_SPACE_KB = "TOTAL_DISK_SPACE_KB";

    /**
     * Each server-manager key states its unit in its text: the disk and memory keys end in _KB and
     * the CPU key ends in _PCT, so values read through these keys need no unit conversion beyond
     * what the key names.
     */
    public static final String SVR_MGR_FREE_DISK_SPACE_KB = "FREE_DISK_SPACE_KB";

    public static final String SVR_MGR_TOTAL_P_MEM_KB = "TOTAL_PHYSICAL_MEMORY_KB";

    public static final String SVR_MGR_FREE_P_MEM_KB = "FREE_PHYSICAL_MEMORY_KB";

    public static final String SVR_MGR_CPU_USAGE_PCT = "CPU_USAGE_PCT";

    public static final String SVR_MGR_BCP_TOTAL_DISK_SPACE_KB = "BCP_FOLDER_TOTAL_DISK_SPACE_KB";

    public static final String SVR_MGR_BCP_FREE_DISK_SPACE_KB = "BCP_FOLDER_FREE_DISK_SPACE_KB";

    public static final String SVR_MGR_CACHE_TOTAL_DISK_SPACE_KB = "CACHE_FOLDER_TOTAL_DISK_SPACE_KB";

    public static final String SVR_MGR_CACHE_FREE_DISK_SPACE_KB = "CACHE_FOLDER_FREE_DISK_SPACE_KB";

    public static final String URL_PREFIX_HTTP = "http://";

    public static final String URL_PREFIX_ANY = "://";

    // Masked password value
    public static final String HIDDEN_PASSWORD = "*******";

    public static final String IP = "IP";

    public static final String A = "A";

    public static final String MX = "MX";

    // device type
    public static final String STAND_ALONE = "standalone";

    public static final String PRIMARY = "master";

    public static final String SECONDARY = "slave";

    /**
     * CONNECTED_STATUS is "Connected" and CONNECTED is "connected". The two differ only in case,
     * so equals treats them as different and equalsIgnoreCase as equal.
     */
    public static final String CONNECTED_STATUS = "Connected";

    public static final String ERROE_NOT_ACCEPT_VERSION = "ERR_CD_FAILED_SYNC_EIP_ NOT_ACCEPT_VERSION";

    public static final String ERROE_NOT_ACCEPT_LICENSE = "ERR_CD_FAILED_SYNC_EIP_ NOT_ACCEPT_LICENSE";

    public static final String CONNECTED = "connected";

    public static final String UNCONNECTED = "unconnected";

    public static final String CURRENT_DEVICE = "CURRENT_DEVICE";

    public static final String PEM_LOCAL_DEVICE  = "PEM_LOCAL_DEVICE";

    public static final String PEM_DEFAULT_IP = "DEFAULT_IP";
    
    public static final String PEM_DEFAULT_PORT = "DEFAULT_PORT";
    
    public static final String ALL_DEVICES = "ALL_DEVICES";

    public static final String DEVICE_MAP = "DEVICE_MAP";

    // login fail reason
    public static final String FAIL_REASON_AUTH ="AUTH";

    /**
     * The fail-reason values do not follow one pattern: some are uppercase, some are lowercase
     * with underscores, and FAIL_REASON_SLAVE_EXIST repeats its own field name. Each must be
     * matched exactly as written.
     */
    public static final String FAIL_REASON_TIMEOUT ="TIMEOUT";

    public static final String FAIL_REASON_SET_SUBSCRIPTION ="SET_SUBSCRIPTION_FAIL";

    public static final String FAIL_REASON_SET_DATABASE ="SET_DATABASE_FAIL";

    public static final String FAIL_REASON_VERSION_CONTROL ="VERSION_CONTROL";
    
    public static final String FAIL_REASON_SLAVE_EXIST ="FAIL_REASON_SLAVE_EXIST";
    
    public static final String FAIL_REASON_IP_ERROR ="IP_ERROR";
    
    public static final String FAIL_REASON_different_deviceId ="different_deviceId";

    public static final String FAIL_REASON_ip_exist ="ip_exist";

    public static final String  FAIL_REASON_hostname_exist = "hostname_exist";

    public static final String  FAIL_REASON_hostname_isNull = "hostname_Is_null";

    public static final String FAIL_REASON_SLAVE = "SLAVE";

    // license
    public static final String DEPLOY_PLATFORM_AZURE = "Azure";

    public static final String DEPLOY_PLATFORM_ONPREMISE = "OnPremise";

    public static final String DEPLOY_MODE_FULL = "Full";

    public static final String DEPLOY_MODE_PARTIAL = "Partial";

    // esg config file path
    public static final String JAVA_COMP_ENV_ESG_CONFIGFILE_HOME = "java:comp/env/esgConfigFileHome";

    /**
     * REPORT_GENERAL_INFO_FILE is a bare file name with no directory part.
     */
    public static final String REPORT_GENERAL_INFO_FILE = "report_general_file.properties";

    /**
     * The db_* fields are not final, so they are read at run time rather than copied into callers,
     * and reassigning one changes the key for every later reader.
     */
    public static String db_ip="db_ip";

    public static String db_port = "db_port";

    public static String db_username = "db_username";

    public static String db_password = "db_password";

    public static String RESTDBPASSWORD = "rest_db_password";

    public static String database_name = "database_name";

    public static String db_b_trusted_conn = "b_trusted_connection";

    public static String db_login_timeout = "login_timeout";

    public static String db_socket_timeout ="socket_timeout";

    public static String db_domain ="db_domain";

    /**
     * db_encryption holds "db_ssl", the same value as the separate db_ssl field further down.
     */
    public static String db_encryption ="db_ssl";

    /**
     * The default timeouts are strings, "120" and "30", so callers must parse them before using
     * them as numbers.
     */
    public static String DB_SOCKET_TIMEOUT_DEFAULT ="120";

    public static String DB_LOGIN_TIMEOUT_DEFAULT ="30";

    public static String CREATE_SOCKET_STR ="alwaysCreateSocketConn";

    public static String CREATE_SOCKET_INT_STR ="alwaysCreateSocketConnInterval";

    /**
     * Each q_* key is the matching db_* key with "q_" in front, for example "q_db_ip" and
     * "q_login_timeout". The two default timeouts repeat the same "120" and "30".
     */
    public static String q_db_ip = "q_db_ip";

    public static String q_db_port = "q_db_port";

    public static String q_db_username = "q_db_username";

    public static String q_db_password = "q_db_password";

    public static String q_database_name = "q_database_name";

    public static String q_db_b_trusted_conn = "q_b_trusted_connection";

    public static String q_db_login_timeout = "q_login_timeout";

    public static String q_db_socket_timeout = "q_socket_timeout";

    public static String q_db_domain = "q_db_domain";

    public static String q_db_encryption = "q_db_ssl";

    public static String Q_DB_SOCKET_TIMEOUT_DEFAULT = "120";

    public static String Q_DB_LOGIN_TIMEOUT_DEFAULT = "30";

    /**
     * licenseKey and BLOCK_WHEN_EXPIRE_KEY are the two keys that getMapForPropertyFactoryOp
     * writes, read at the moment of each call.
     */
    public static String licenseKey = "license_key";

    public static String BLOCK_WHEN_EXPIRE_KEY = "block_license_expires";

    public static String license = "license";

    public static String ON_BOX_LOGIN = "onbox_*#$_$%##_@%*&^";

    public static String LOGIN_USER="LOGIN_USER";

    public static String FROM_ADDRESS="FROM_ADDRESS";

    public static String ON_BOX_LOGIN_USER="admin";

    public static String USA="USA";

    public static String DEVICE_IP = "device_ip";

    public static String DEVICE_PORT = "device_port";

    public static String DEVICE_NAME = "device_name";

    public static String DEVICE_DESCRIPTION = "device_description";

    /**
     * These four prompts come from WebMailUtil.getResourceString when the class is initialized,
     * not when they are read. Each holds whatever text that lookup returned at load time. If the
     * lookup throws, initialization of the class fails, and later uses of its non-inlined members
     * fail as well.
     */
    public static String HYBRID_PROTECTED_DOMAIN =  WebMailUtil.getResourceString(Constants.RESOURCE_BUNDLE_RESOURCE_MESSAGES, "hes_label_please_input_a_valid_protected_domain");

    public static String HYBRID_SMTP_ADDRESS = WebMailUtil.getResourceString(Constants.RESOURCE_BUNDLE_RESOURCE_MESSAGES, "hes_label_please_input_a_valid_address");

    public static String HYBRID_URL_SANDBOXING_WHITE_LIST = WebMailUtil.getResourceString(Constants.RESOURCE_BUNDLE_RESOURCE_MESSAGES, "hes_label_please_input_white_list_seperated_by_comma");

    public static String HYBRID_URL_SANDBOXING_ADDRESS_LIST = WebMailUtil.getResourceString(Constants.RESOURCE_BUNDLE_RESOURCE_MESSAGES, "hes_label_please_input_address_list_seperated_by_comma");

    // 用户权限中的几种角色
    public static String superAdmin="Super Administrator";

    /**
     * For the auditor and super roles, the display name differs from the role key: "Auditor"
     * versus "readOnlyAdministrator", and "Super Administrator" versus "superAdministrator".
     */
    public static String readonlyAdmin="Auditor";

    public static String reporterAdmin="reportOnlyAdministrator";

    public static String quarantineAdmin="quarantineManagerAdministrator";

    public static String role_superAdmin="superAdministrator";

    public static String role_readonlyAdmin = "readOnlyAdministrator";

    /**
     * role_reporterAdmin and role_quarantineAdmin hold the same strings as reporterAdmin and
     * quarantineAdmin above, so for these two roles the display field and the role field are
     * interchangeable by value.
     */
    public static String role_reporterAdmin = "reportOnlyAdministrator";

    public static String role_quarantineAdmin = "quarantineManagerAdministrator";

    public static String quarantineAdmin_dlp_incidents="DLP incident";

    /**
     * role_USA holds "USA", the same value as the USA field above.
     */
    public static String role_USA="USA";

    public static String superAdmin_pre="super";

    public static String readonlyAdmin_pre="readOnly";

    public static String reporterAdmin_pre="report";

    public static String quarantineAdmin_pre="quarantine";

    /**
     * superAdminRoleId and AuditorRoleId hold 1 and 2, the same numbers as ROLE_ID_SuperAdmin and
     * ROLE_ID_Auditor further down. Each pair is separate and non-final, so reassigning one field
     * does not change the other.
     */
    public static int superAdminRoleId = 1;

    public static int AuditorRoleId = 2;

    /**
     * Every action name from here to GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION holds exactly
     * its own field name as its value.
     */
    public static String GET_MESSAGE_COUNT_ACTION = "GET_MESSAGE_COUNT_ACTION";

    public static String GET_MESSAGE_COUNT_FOR_PEM_ACTION = "GET_MESSAGE_COUNT_FOR_PEM_ACTION";

    public static String GET_MESSAGE_LIST_ACTION = "GET_MESSAGE_LIST_ACTION";

    public static String GET_MESSAGE_LIST_FOR_PEM_ACTION = "GET_MESSAGE_LIST_FOR_PEM_ACTION";

    public static String GET_MESSAGE_IS_EXISTED = "GET_MESSAGE_IS_EXISTED";

    public static String GET_CONSOLE_AUDIT_COUNT_ACTION = "GET_CONSOLE_AUDIT_COUNT_ACTION";

    public static String GET_CONSOLE_AUDIT_LIST_ACTION = "GET_CONSOLE_AUDIT_LIST_ACTION";

    public static String EXPORT_CONSOLE_AUDIT_LIST_ACTION = "EXPORT_CONSOLE_AUDIT_LIST_ACTION";

    public static String GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION = "GET_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION";

    public static String GET_MESSAGE_RECORD_BY_RECIPIENT_ID_ACTION = "GET_MESSAGE_RECORD_BY_RECIPIENT_ID_ACTION";

    public static String GET_RECIPIENT_RECORD_BY_MESSAGE_ID_ACTION = "GET_RECIPIENT_RECORD_BY_MESSAGE_ID_ACTION";

    public static String GET_MESSAGE_SIZE_ACTION = "GET_MESSAGE_SIZE_ACTION";

    public static String MARK_MESSAGE_AS_PEM_READ_ACTION = "MARK_MESSAGE_AS_PEM_READ_ACTION";

    public static String GET_DEFERRAL_MESSAGE_COUNT_ACTION = "GET_DEFERRAL_MESSAGE_COUNT_ACTION";

    public static String GET_DEFERRAL_MESSAGE_LIST_ACTION = "GET_DEFERRAL_MESSAGE_LIST_ACTION";

    public static String GET_DEFERRAL_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION = "GET_DEFERRAL_MESSAGE_RECORD_BY_MESSAGE_ID_ACTION";

    public static String GET_RECIPIENT_RECORD_BY_MESSAGE_ID_AND_RECIPIENT_ADDRESS = "GET_RECIPIENT_RECORD_BY_MESSAGE_ID_AND_RECIPIENT_ADDRESS";

    public static String GET_RECIPIENT_RECORD_BY_RECIPIENT_ID_ACTION = "GET_RECIPIENT_RECORD_BY_RECIPIENT_ID_ACTION";

    public static String GET_BESIDES_DEFERRAL_MESSAGE_ID_ACTION = "GET_BESIDES_DEFERRAL_MESSAGE_ID_ACTION";

    public static String GET_BESIDES_MESSAGE_ID_ACTION = "GET_BESIDES_MESSAGE_ID_ACTION";

    public static String GET_BESIDES_MESSAGE_ID_FOR_PEM_ACTION  = "GET_BESIDES_MESSAGE_ID_FOR_PEM_ACTION";

    public static String GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION = "GET_SENDER_RECIPIENTS_BY_MESSAGE_GUID_ACTION";

    /**
     * MIN_DATETIME_NUM (0) and MAX_DATETIME_NUM bound a long range.
     */
    public static long MIN_DATETIME_NUM = 0;

    /**
     * The value is thirteen nines, which exceeds the int maximum of 2147483647, so the L suffix is
     * needed for the literal to compile.
     */
    public static long MAX_DATETIME_NUM = 9999999999999L;

    /**
     * Inside a regular expression, '|' means alternation. If this value is passed to String.split,
     * it must be quoted, for example with Pattern.quote. Unquoted, "||" matches the empty string
     * and splits between every character.
     */
    public static String ID_SPLITOR = "||";

    /**
     * The three logo-type values are "defaultLogo", "customizeLogo" and "noLogo". The keys that
     * follow, LOGO_TYPE, COMPANY_NAME and LOGO_FILE_PATH, are uppercase names.
     */
    public static final String PEM_PERTAL_DEFAULT_LOGO = "defaultLogo";

    public static final String PEM_PERTAL_CUSTERMIZE_LOGO = "customizeLogo";

    public static final String PEM_PERTAL_NO_LOGO = "noLogo";

    public static final String PEM_PERTAL_LOGO_TYPE = "LOGO_TYPE";

    public static final String PEM_PERTAL_COMPANY_NAME = "COMPANY_NAME";

    public static final String PEM_PERTAL_LOGO_FILE_PATH = "LOGO_FILE_PATH";
    
    public static final String YES_STATUS = "yes";
    
    public static final String NO_STATUS = "no";
    
    public static final String CONFIG_STATUS = "config_status";

    public static final String CONFIG_TUT = "config_tut";
    
    public static final String CONFIG_SUB = "config_sub";    
    
    public static final String LOG_EXPORT_TYPE_HTML = "html";
    
    public static final String LOG_EXPORT_TYPE_EXCEL = "excel";
    
	public static final int PEM_MAX_LOGIN_USERS = 1000;

	// database name
	public static String DATABASE_NAME_DEFAULT = "esglogdb76";

	/**
	 * QD_DATABASE_NAME_DEFAULT is final and equals the non-final DATABASE_NAME_DEFAULT above. If
	 * DATABASE_NAME_DEFAULT is reassigned at run time, the two no longer match.
	 */
	public static final String QD_DATABASE_NAME_DEFAULT = "esglogdb76";
	
	public static String keepliveMap_cache = "keeplive";

    public static String DEVICE_SESSION_MAP = "DEVICE_SESSION_MAP";

	public static String DEVICE_SESSION_ONLINE_MAP = "DEVICE_SESSION_ONLINE_MAP";

	public static String accountOnline_cache = "accountOnline_cache";
	
	/**
	 * The seven sync-status values are lowercase with underscores. Several share the
	 * "not_synchronized" prefix, so a startsWith check on "not_synchronized" matches four of them.
	 */
	public static final String syn_status_not_accepted = "not_accepted";

	public static final String syn_status_synchronized = "synchronized";

	public static final String syn_status_not_synchronized = "not_synchronized";

	public static final String syn_status_not_synchronized_version_higher = "not_synchronized_version_higher";

	public static final String syn_status_connection_lost = "connection_lost";

	public static final String syn_status_not_synchronized_version_lowe = "not_synchronized_version_lowe";

	public static final String syn_status_not_synchronized_platform_not_match = "not_synchronized_platform_not_match";

	/**
	 * The manager audit action IDs run without gaps from 1 (login) to 17 (copy role). They are
	 * short, so every value must stay within -32768 to 32767 to compile.
	 */
	public static final short MANAGER_AUDIT_ACTION_ID_LOGIN = 1;

	public static final short MANAGER_AUDIT_ACTION_ID_LOGOFF = 2;

	public static final short MANAGER_AUDIT_ACTION_ID_ADD_USER = 3;

	public static final short MANAGER_AUDIT_ACTION_ID_UPDATE_USER = 4;

	public static final short MANAGER_AUDIT_ACTION_ID_DELETE_USER = 5;

	public static final short MANAGER_AUDIT_ACTION_ID_ADD_DEVICE = 6;

	public static final short MANAGER_AUDIT_ACTION_ID_UPDATE_DEVICE = 7;

	public static final short MANAGER_AUDIT_ACTION_ID_DELETE_DEVICE = 8;

	public static final short MANAGER_AUDIT_ACTION_ID_LOG_DB_CHANGE = 9;

	public static final short MANAGER_AUDIT_ACTION_ID_LOG_SERVER_CHANGE = 10;

	public static final short MANAGER_AUDIT_ACTION_ID_LICENSE_CHANGE = 11;

	public static final short MANAGER_AUDIT_ACTION_ID_SWITCH_DEVICE = 12;

	//role
	public static final short MANAGER_AUDIT_ACTION_ID_ROLE_CHANGE = 13;

	public static final short MANAGER_AUDIT_ACTION_ID_ADD_ROLE = 14;

	public static final short MANAGER_AUDIT_ACTION_ID_DELETE_ROLE = 15;

	public static final short MANAGER_AUDIT_ACTION_ID_EDIT_ROLE = 16;

	public static final short MANAGER_AUDIT_ACTION_ID_COPY_ROLE = 17;

	/**
	 * DEVICE_VERSION holds "buildVersion", which differs from MAP_KEY_VERSION's "DEVICE_VERSION"
	 * further down. These are two separate keys despite the similar names.
	 */
	public static final String DEVICE_VERSION = "buildVersion";

    public static final String DEVICE_HOTFIX = "buildNum";

	public static final String VERSION_COMPATIBLE = "version_compatible";

	//Account Type
	public static final int ACCOUNT_TYPE_LOCAL = 1;

	/**
	 * The two account types are the ints 1 (local) and 2 (network).
	 */
	public static final int ACCOUNT_TYPE_NETWORK = 2;

	//keeplive
	public static final int keepLiveTimeoutTime = -1;

	/**
	 * Every SBUSCRIPTION_TYPE_* value starts with "ANTI_". SUBSCRIPTION_TYPE_RISKVISION, spelled
	 * differently, holds "RISKVISION" without that prefix, so a startsWith("ANTI_") check excludes
	 * it.
	 */
	public static final String SBUSCRIPTION_TYPE_SPAM = "ANTI_SPAM";

	public static final String SBUSCRIPTION_TYPE_VIRUS = "ANTI_VIRUS";

	public static final String SBUSCRIPTION_TYPE_DLP = "ANTI_DLP";

	public static final String SBUSCRIPTION_TYPE_HES = "ANTI_HES";

    public static final String SBUSCRIPTION_TYPE_HESEncryption = "ANTI_HESEncryption";
	
	public static final String SBUSCRIPTION_TYPE_THREAT_SCOPE = "ANTI_THREAT_SCOPE";
	
    public static final String SBUSCRIPTION_TYPE_URL_SANDBOXING = "ANTI_URL_SANDBOXING";

	public static final String SUBSCRIPTION_TYPE_RISKVISION = "RISKVISION";

	public static final String VERSION_DIFF = "DB VERSION IS DIFFER FROM ESG MANAGER";

	/**
	 * The notification placeholders are each a word wrapped in '%', such as "%SENDER%".
	 * DATE_AND_TIME contains '&', and REPORT_LINK's token text ("%AMD_REPORT_LINK%") differs from
	 * its field name.
	 */
	public static final String RCPTS="%RCPTS%";

	public static final String DATETIME="%DATETIME%";

	public static final String SENDER="%SENDER%";

	public static final String SUBJECT="%SUBJECT%";

	public static final String POLICYNAME="%POLICYNAME%";

	public static final String RULENAME="%RULENAME%";

	public static final String FILTERNAME="%FILTERNAME%";

	public static final String FILTERACTION="%FILTERACTION%";

	public static final String FILENAME="%FILENAME%";

	public static final String VIRUSNAME="%VIRUSNAME%";

	public static final String VIRUSACTION="%VIRUSACTION%";

	public static final String DATE_AND_TIME="%DATE&TIME%";

	public static final String REASON = "%REASON%";

	public static final String REPORT_LINK = "%AMD_REPORT_LINK%";

	public static final String CREATE_SOCKET_TIMEOUT = "create_socket_timout";

	public static final String QUARANTINE_READ_TIMEOUT = "quarantineD_read_timeout%";

	public static final String CONFIGD_READ_TIMEOUT = "configD_read_timeout";

	public static final String HES_REGISTRATION_READ_TIMEOUT = "hes_registration_read_timeout";

	public static final String APPLIANCE_REGISTRATION_READ_TIMEOUT = "appliance_registration_read_timeout";

    public static final String HES_REPORTLOG_APPLIANCE_ALIVE_TIMEOUT = "HES_REPORTLOG_APPLIANCE_ALIVE_TIMEOUT";

	// top N report
	public static final String TOPN = "Top N";

	/**
	 * PREFIXTOPN ends with a space, so "Top " + 10 gives "Top 10". TOPN holds the literal "Top N".
	 */
	public static final String PREFIXTOPN = "Top ";

	public static final int CONFIGD_PORT = 6666;

	// quartile report data
	public static final int SPAM_QUARTILE_REPORT_SPEC_ID = 4011;
	/**
	 * The two quartile report spec IDs are consecutive ints, 4011 for spam and 4012 for virus.
	 */
	public static final int VIRUS_QUARTILE_REPORT_SPEC_ID = 4012;

	/**
	 * TOP_MANDATORY_TLS_DOMAINS_TLS and TOP_MANDATORY_TLS_DOMAINS_RETRY, the two labels that
	 * follow, are plain strings tied to spec 4075 only by their names.
	 */
	public static final int TOP_MANDATORY_TLS_DOMAINS_SPEC_ID = 4075;
	public static final String TOP_MANDATORY_TLS_DOMAINS_TLS = "Messages";
	public static final String TOP_MANDATORY_TLS_DOMAINS_RETRY = "Retry";

	/**
	 * The four result codes, -1, 0, 1 and 79, are distinct, so they can serve as case labels in
	 * one int switch.
	 */
	public static final int NETWORK_ERROR = -1;

	public static final int SUCCESS = 0;

	public static final int FAIL = 1;

	public static final int VERSION_ERROR = 79;

	// search condition
	public static final String uid_queue_pem_not_display_encryption_fail = "19";

	/**
	 * The uid queue IDs ("19", "20", "22") are strings. Comparing them with a numeric ID needs a
	 * conversion first.
	 */
	public static final String uid_queue_pem_not_display_decryption_fail = "20";

	public static final String uid_queue_pem_not_display_archive = "22";

	public static final String GENERAL_DAEMON_RESP_NULL_ERROR = "GENERAL_DAEMON_RESP_NULL_ERROR";

	//ldap
	public static final String UD_CACHE_INFO = "ud_cache_info";

	public static final String UD_NAME = "UDName";

	public static final String UD_USER_DIRECTORY_TYPE = "UserDirectoryType";

	public static final String UD_PAGE_NUMBER = "PageNumber";

	public static final String UD_SEARCH = "search";

	public static final String UD_TOTAL_COUNT = "TotalCount";

	public static final String UD_START = "start";

	public static final String UD_END = "end";

	public static final String UD_ADDRESS = "address";

	public static final String SOCKET_ERROR_MESSAGE = "SOCKET ERROR MESSAGE";

	public static final String MANAGER_VERSION = "MANAGER_VERSION";

	public static final String DB_VERSION = "DB_VERSION";

	public static final String CONFIG_HOME = "CONFIG_HOME";

	/**
	 * Both exception limits are 8 but are declared separately, so changing one leaves the other at
	 * 8.
	 */
	public static final int MAXIMUM_POLICY_RULE_EXCEPTIONS = 8;

	public static final int MAXIMUM_ADDRESS_POLICY_RULE_EXCEPTION = 8;

	//quarantine message type
	public static final int MESSAGE_TYPE_CLEAN = 1;

	/**
	 * The quarantine message types cover every int from 1 to 19 exactly once.
	 */
	public static final int MESSAGE_TYPE_DLP = 2;

	public static final int MESSAGE_TYPE_SPAM = 3;

	public static final int MESSAGE_TYPE_VIRUS = 4;

	public static final int MESSAGE_TYPE_ERROR = 5;

	public static final int MESSAGE_TYPE_UNMATCH_POLICY = 6;

	public static final int MESSAGE_TYPE_MIME_DECODE_ERROR = 7;

	public static final int MESSAGE_TYPE_FILTER_SCAN_ERROR = 8;

	public static final int MESSAGE_TYPE_FILTER_ACTION_ERROR = 9;

	public static final int MESSAGE_TYPE_FILTER_ABORT = 10;

	public static final int MESSAGE_TYPE_CONTENT_RULE = 11;

	public static final int MESSAGE_TYPE_COMMERCIAL_BULK = 12;

	/**
	 * THREAT_SCOPE (14) is declared before BLOCK_LIST (13), so declaration order is not numeric
	 * order. Code must rely on the values, not on their position.
	 */
	public static final int MESSAGE_TYPE_THREAT_SCOPE = 14;

	public static final int MESSAGE_TYPE_BLOCK_LIST = 13;

	public static final int MESSAGE_TYPE_PHISHING_URL = 15;

	public static final int MESSAGE_TYPE_THREAT_PROTECTION = 16;
	
    public static final int MESSAGE_TYPE_THREAT_URL_ANALYSIS = 17;
    
    //antispoof
    public static final int MESSAGE_TYPE_ANTISPOOF = 18;
    //attachment filter
    public static final int MESSAGE_TYPE_ATTACHMENT = 19;
    
	/**
	 * ATTACHMENT_SEPARATOR0 (", ") and ATTACHMENT_SEPARATOR2 ("; ") each include a trailing space,
	 * so text joined with them needs trimming after a split on the bare ',' or ';'.
	 */
	public static final String ATTACHMENT_SEPARATOR0 = ", ";
	
	/**
	 * "&gt;" is the HTML entity for ">". It renders as > in HTML but stays four literal characters
	 * in plain text.
	 */
	public static final String ATTACHMENT_SEPARATOR1 = "&gt;"; 
	
	public static final String ATTACHMENT_SEPARATOR2 = "; ";
	
	public static final String ATTACHMENT_REMOVE = "attachment_filter_remove";
	
	/**
	 * This holds the same ":" as COLON, so the two are interchangeable by value.
	 */
	public static final String PATTERN_SEPARATOR = ":";
	
	public static final String ALIAS_SEPARATOR = " ";
	
	public static final String COMMA_SEPARATOR = ",";
	
	/**
	 * Log_databas_ssl_connection holds the text "ssl=require" as a single key=value pair.
	 */
	public static final String Log_databas_ssl_connection = "ssl=require";
	
	/**
	 * db_ssl holds "db_ssl", the same value as db_encryption above.
	 */
	public static String db_ssl = "db_ssl";
	
	/*SIEM Begin*/
	public static final String SIEM_PROTOCOL_UDP = "UDP";
	/**
	 * SIEM_PROTOCOL_TLS is the multi-word "TLS Over TCP", while UDP and TCP are single tokens. A
	 * value must match that exact text, including its spaces.
	 */
	public static final String SIEM_PROTOCOL_TCP = "TCP";
	public static final String SIEM_PROTOCOL_TLS = "TLS Over TCP";
	public static final String SIEM_CONNECTION_FORMAT = "ConnectionFormat";
	public static final String SIEM_MESSAGE_FORMAT = "MessageFormat";
	public static final String SIEM_POLICY_FORMAT = "PolicyFormat";
	public static final String SIEM_DELIVERY_FORMAT = "DeliveryFormat";
	public static final String SIEM_HYBRID_FORMAT = "HybridFormat";
	public static final String SIEM_AUDIT_FORMAT = "AuditFormat";
	/**
	 * The four SIEM format names use mixed case ("CEF", "Splunk", "LEEF", "Custom") and are
	 * matched exactly.
	 */
	public static final String SIEM_FORMAT_CEF = "CEF";
	public static final String SIEM_FORMAT_SPLUNK = "Splunk";
	public static final String SIEM_FORMAT_LEEF = "LEEF";
	public static final String SIEM_FORMAT_CUSTOM = "Custom";
	/*SIEM End*/
	
	/*Browser type Begin*/
	public static final String BROWSER_TYPE_IE = "IE";
	/**
	 * Each browser code is two uppercase letters, "IE", "FF", "CR" or "SF".
	 */
	public static final String BROWSER_TYPE_FIRE_FOX = "FF";
	public static final String BROWSER_TYPE_CHROME = "CR";
	public static final String BROWSER_TYPE_SAFARI = "SF";
	/*Browser type END*/
	
	/****** Interface Begin ****/

    public static final String INTERFACE_C = "c";
	
	/**
	 * E1 and E2 are uppercase, and eth0 and eth1 are lowercase, so interface names compare
	 * case-sensitively against these exact forms.
	 */
	public static final String INTERFACE_E1 = "E1";
	
	public static final String INTERFACE_E2 = "E2";
	
	public static final String INTERFACE_eth0 = "eth0";
	
	public static final String INTERFACE_eth1 = "eth1";
	
	/****** Interface End ******/

	/** backup remote restore */

	public static final String BACKUP_REMOTERESTORE = "backup_remoteRestore";

    /**
     * Every backup key starts with "backup_" followed by a lower camel case name, such as
     * "backup_mountPoint".
     */
    public static final String BACKUP_REMOTEBACKUP = "backup_remoteBackup";

    public static final String BACKUP_DOMAINNAME = "backup_domainName";

    public static final String BACKUP_USERNAME = "backup_userName";

    public static final String BACKUP_USERPASSWD = "backup_userPasswd";

    public static final String BACKUP_MOUNTPOINT = "backup_mountPoint";

    public static final String BACKUP_ENCRYPT_PWD = "backup_encrypt_pwd";

	/**
	 * superAdmin_NEW and readonlyAdmin_NEW hold the same strings as superAdmin and readonlyAdmin.
	 * reporterAdmin_NEW and quarantineAdmin_NEW hold new display names that differ from the role
	 * keys above.
	 */
	public static String superAdmin_NEW = "Super Administrator";
	
	public static String readonlyAdmin_NEW = "Auditor";
	
	public static String reporterAdmin_NEW = "Reporting Administrator";
	
	public static String quarantineAdmin_NEW = "Quarantine Administrator";
	
	/**esg limitation**/
	public static String MAX_LIMITATION_UserDirectory = "2UserDirectory";

    /**
     * Each limitation value is a leading number joined to a name, such as "4DomainObject". Several
     * numbers recur with different names: 4 and 5 twice each, and 18, 19, 27, 28, 32 and 33 with
     * FilterPolicy, Routes or SubPolicy.
     */
    public static String MAX_LIMITATION_DomainObject = "4DomainObject";

    public static String MAX_LIMITATION_DomainListLength = "4DomainListLength";

    public static String MAX_LIMITATION_IPObjectEntry = "5IPObjectEntry";

    public static String MAX_LIMITATION_IPObject = "5IPObject";

    public static String MAX_LIMITATION_RecipientValidation = "9RecipientValidation";

    public static String MAX_LIMITATION_BlockPermitList = "12BlockPermitList";

    /**
     * The value "9Domain" ends in the same word as MAX_LIMITATION_Domain's "13Domain". Only the
     * number tells these two keys apart.
     */
    public static String MAX_LIMITATION_UDRoutes = "9Domain";
    
    public static String MAX_LIMITATION_Domain = "13Domain";

    public static String MAX_LIMITATION_QueueObject = "15QueueObject";

    public static String MAX_LIMITATION_ActionObject = "16ActionObject";

    public static String MAX_LIMITATION_ConfigObject = "17ConfigObject";

    public static String MAX_LIMITATION_18FilterPolicy = "18FilterPolicy";

    public static String MAX_LIMITATION_18Routes = "18Routes";

    public static String MAX_LIMITATION_19SubPolicy = "19SubPolicy";
    
    public static String MAX_LIMITATION_19FilterPolicy = "19FilterPolicy";
    
    public static String MAX_LIMITATION_19Routes = "19Routes";
    
    public static String MAX_LIMITATION_27FilterPolicy = "27FilterPolicy";
    
    public static String MAX_LIMITATION_27Routes = "27Routes";
    
    public static String MAX_LIMITATION_28SubPolicy = "28SubPolicy";
    
    public static String MAX_LIMITATION_28FilterPolicy = "28FilterPolicy";
    
    public static String MAX_LIMITATION_28Routes = "28Routes";
    
    public static String MAX_LIMITATION_32FilterPolicy = "32FilterPolicy";
    
    public static String MAX_LIMITATION_32Routes = "32Routes";
    
    public static String MAX_LIMITATION_33FilterPolicy = "33FilterPolicy";
    
    public static String MAX_LIMITATION_33SubPolicy = "33SubPolicy";
    
    public static String MAX_LIMITATION_33Routes = "33Routes";
    
    public static String MAX_LIMITATION_PEMMaxUD = "30PEMMaxUD";

    public static String MAX_LIMITATION_RewriteList = "34RewriteList";

    public static String MAX_LIMITATION_ClusterNode = "47ClusterNode";

    public static final String welrizo_email_security_gateway = "Welrizo Email Security Gateway";

    public static final String welrizo_email_security_gateway_anywhere = "Welrizo Email Security Gateway Anywhere";

    public static String DEFAULT_CHART_SERIES="DefaultChartSeries";

    public static String EMAIL_USER_TYPE_ADDRESS = "Email Address";

    public static String EMAIL_USER_TYPE_UD = "User Directory";

    public static String EMAIL_USER_TYPE_DOMAIN_GROUP = "Domain Group";

    public static String NA = "N/A";

    /**
     * The permission types are camel case strings. Those ending in "All" and "Specific" pair a
     * scope with either View or Manage.
     */
    public static String PERMISSION_TYPE_NONE = "None";

    public static String PERMISSION_TYPE_VIEW_ALL = "ViewAll";

    public static String PERMISSION_TYPE_VIEW_SPECIFIC = "ViewSpecific";

    public static String PERMISSION_TYPE_MANAGE_ALL = "ManageAll";

    public static String PERMISSION_TYPE_MANAGE_SPECIFIC = "ManageSpecific";

    public static String DATA_SECURITY_POLICY_NAME = "Data Security";

    public static String ownerUserName = "ownerUserName";

    public static String OWNER = "OWNER";

    public static String TRUE = "TRUE";

    public static String MODULES = "MODULES";

    /**
     * Every MODULES_* value equals its own field name, as does MODULES itself.
     */
    public static String  MODULES_STATUS = "MODULES_STATUS";

    public static String MODULES_QUEUE = "MODULES_QUEUE";

    public static String MODULES_QUARANTINE_AND_QUEUE = "MODULES_QUARANTINE_AND_QUEUE";

    public static String MODULES_POLICYANDPERMIT = "MODULES_POLICYANDPERMIT";

    public static String MODULES_POLICY = "MODULES_POLICY";

    public static String MODULES_ADMINISTRATORS = "MODULES_ADMINISTRATORS";
    
    public static String MODULES_AUDIT_LOGS = "MODULES_AUDIT_LOGS";

    public static String MODULES_RTM = "MODULES_RTM";

    public static String MODULES_QUARANTINE_MANAGER = "MODULES_QUARANTINE_MANAGER";

    public static String MODULES_PERMIT_BLOCK_LIST = "MODULES_PERMIT_BLOCK_LIST";

    public static String MODULES_ADMINS = "MODULES_ADMINS";


    public static String MODULES_REPORTING_DASHBOARD = "MODULES_REPORTING_DASHBOARD";

    public static String MODULES_REPORTING_PRESENTATION = "MODULES_REPORTING_PRESENTATION";


    public static int ROLE_ID_SuperAdmin=1;

    public static int ROLE_ID_Auditor=2;

    /**
     * The module IDs run without gaps from 1 (policy) to 10 (RTM). All are non-final ints.
     */
    public static int MODULE_ID_POLICY=1;

    public static int MODULE_ID_SETTINGS=2;

    public static int MODULE_ID_AUDIT_LOG=3;

    public static int MODULE_ID_QUEUE=4;

    public static int MODULE_ID_QUARANTINE=5;

    public static int MODULE_ID_BLOCK_PERMIT=6;

    public static int MODULE_ID_DA=7;

    public static int MODULE_ID_REPORTS=8;

    public static int MODULE_ID_MESSAGE_LOG=9;

    public static int MODULE_ID_RTM=10;

    /**
     * These page IDs are the exact page names. PAGE_ID_permitAndBlockListPage and
     * PAGE_ID_quarantine ("blockedMessagesPage") also appear in the RiskvisionEditableMenu* lists
     * below.
     */
    public static String PAGE_ID_reportingPage="reportingPage";

    public static String PAGE_ID_alertsPage="alertsPage";

    public static String PAGE_ID_logsPage="logsPage";
    
    public static String PAGE_ID_policiesPage="policiesPage";

    public static String PAGE_ID_permitAndBlockListPage="permitAndBlockListPage";

    public static String PAGE_ID_administratorsPage="administratorsPage";

    /**
     * The field is named quarantine, but its value is "blockedMessagesPage". Lookups go by that
     * value.
     */
    public static String PAGE_ID_quarantine = "blockedMessagesPage";

    public static String PAGE_ID_rtmPage = "rtmPage";

    public static int Max_Emails_For_Role=5120;

    public static String NO_DEVICE_ID = "B23929AC-5F04-43CE-B58E-EBBD05976866";

    //用户权限END

    /** User directory */
    public static final String UD_NAME_TYPE_SEPERATOR = ":::" ;

    public static final String ADD_UD_ITEM_VALUE = "!@#$%^&*()_+Add User Directory";

    public static final String ADD_DOMAIN_ITEM_VALUE = "!@#$%^&*()_+Add Domain Group";

    public static int MAX_NUMBER_FOR_DISCLAIMER = 990;

    /**
     * LINE_BREAK is the two-character carriage return plus line feed sequence, so a length
     * calculation counts it as 2.
     */
    public static String LINE_BREAK = "\r\n";

    public static String RELAY_TYPE_IP = "ip";

    /**
     * RELAY_TYPE_GROUP ("ip group") equals the first entry of enforceTLSType, declared below.
     */
    public static String RELAY_TYPE_GROUP = "ip group";

    public static String ACTION_ADD = "ACTION_ADD";

    public static String ACTION_EDIT = "ACTION_EDIT";

    /**
     * The enforceTLS arrays hold three, two and four entries. They are non-final and shared, so
     * any reassignment is visible to every reader.
     */
    public static String []  enforceTLSType = new String[] {"ip group","domain group","any"};

    public static String []  enforceTLSEncryptionStrength = new String[] {"medium","high"};

    public static String []  enforceTLSsecurityLevel = new String[] {"encrypt","encrypt_cn","verify","verify_cn"};

    /**
     * The navigation outcomes all start with "goto_" and build on one another. The "_from_action"
     * forms add a suffix to the plain edit and add forms, and the "_from_policy" forms extend
     * those again.
     */
    public static String EDIT_PAGE = "goto_edit_page";

    public static String ADD_PAGE  = "goto_add_page";

    public static String EDIT_PAGE_FROM_ACTION_PAGE = "goto_edit_page_from_action";

    public static String ADD_PAGE_FROM_ACTION_PAGE  = "goto_add_page_from_action";

    public static String EDIT_PAGE_FROM_ACTION_PAGE_FROM_POLICY = "goto_edit_page_from_action_from_policy";

    public static String ADD_PAGE_FROM_ACTION_PAGE_FROM_POLICY  = "goto_add_page_from_action_from_policy";

    /**
     * Mail header names are case-insensitive, so a lookup that compares this name exactly may miss
     * a header written in a different case.
     */
    public static final String HES_TRUE_SOURCE_IP_HEADER = "X-RepScore";
    
    public static final String RESERVED_IP_GROUP_NAME = "Email Hybrid Service IP Group";

    public static String GET_ENCRYPTED_MESSAGE_LIST_ACTION  =   "GET_ENCRYPTED_MESSAGE_LIST_ACTION";

    /**
     * Message locations run from 1 (inbox) to 5 (delete definitely), with no gaps.
     */
    public static int MESSAGE_INBOX_LOCATION = 1;

    public static int MESSAGE_SENT_LOCATION = 2;

    public static int MESSAGE_DRAFTS_LOCATION = 3;

    public static int MESSAGE_TRASH_LOCATION = 4;

    public static int MESSAGE_DELETE_DEFINITELY_LOCATION = 5;

    public static final String  CUSTOM_PHISHING                         =		"customPhishing";

    public static final String  GENERAL_PHISHING                        =		"generalPhishing";

    public static final String  SDE				                        =		"SDE";

    public static final String  HES				                        =		"HES";

    public static final String  ThirdParty		                        =		"ThirdParty";

    public static final String  TLS				                        =		"TLS";

    /**
     * The combined modes are "TLSplus" followed by a base mode's value: "TLSplus" + HES gives
     * "TLSplusHES", and the same holds for ThirdParty and SDE.
     */
    public static final String  TLSplusHES		                        =		"TLSplusHES";

    public static final String  TLSplusThirdParty                       =       "TLSplusThirdParty";

    public static final String  TLSplusSDE                              =		"TLSplusSDE";

    public static final String  sde_notification                        =		"sde_notification";

    /**
     * FooterBegin and FooterEnd are HTML comments, so a browser shows neither of them, while a
     * text search can still find them.
     */
    public static final String  FooterBegin                             =		"<!--FooterBegin-->";

    public static final String  FooterEnd                               =		"<!--FooterEnd-->";

    public static final String  BodyEnd                                 =       "</body>";
    /**
     * The body-template tokens are each a word wrapped in '$'. Attachment's token is the plural
     * "$Attachments$".
     */
    public static final String  From				                    = 		"$From$";

    public static final String  To					                    = 		"$To$";

    public static final String  Title				                    = 		"$Title$";

    public static final String  Attachment			                    = 		"$Attachments$";

    public static final String  URL				                        =       "$URL$";

    public static final String  SecureMessageWelrizo                   =		"Email protected by Example Mail Security via Example Corp.";

    public static final String  SecureMessageCopyright	                =		"Copyright 1996 - 2017 Example Corp. All rights reserved.";

    /**
     * Footer starts with FooterBegin and ends with FooterEnd, so in any body that contains it,
     * those two markers mark where the footer starts and stops. The middle is an HTML block with a
     * logo image and two text spans holding SecureMessageWelrizo and SecureMessageCopyright. Every
     * part is a constant, so the whole string is a compile-time constant.
     */
    public static final String Footer                                   =       FooterBegin+"<div><div align=center style='text-align:center;line-height:18pt'><hr size=2 width='100%' align=center></div><table border=0 cellpadding=0 width='100%' ><tr ><td width='2%' style='width:5.0%;padding:.75pt .75pt .75pt .75pt'><p style='line-height:18pt'><span style='font-size:9.0pt; font-family:Arial;color:#336699'><img width=102 height=34 id='_x0000_i1028' src='http://www.vendor.example/assets/images/email-security-logo-84.png' alt='Example Mail Security Logo'></span></p></td><td width='100%' style='width:83.0%;padding:.75pt .75pt .75pt .75pt'><div><p style='line-height:12pt'><span style='font-size:9.0pt; font-family:Arial;color:#333333'>"+SecureMessageWelrizo+"</span><br/><span style='font-size:9.0pt; font-family:Arial;color:#333333'>"+SecureMessageCopyright+"</span></p></div></td></tr></table></div>"+FooterEnd;

    public static final String FailMethodDeliver			            =		"deliver";

    public static final String FailMethodDrop			                =		"drop";

    /**
     * Concatenating WelrizoLogoBegin, this value and WelrizoLogoEnd gives a URL template whose
     * "[ip]" and "[port]" tokens must be replaced before use.
     */
    public static final String WelrizoLogoIPPort		                =       "[ip]:[port]";

    public static final String WelrizoLogoBegin                        =		"https://";

    public static final String WelrizoLogoEnd                          =		"/wsm/login/images/triton_logo.jpg";

    public static final String PHISHING_ACTION_PHISHING_HEADER          =       "phishingheader";
    public static final String PHISHING_ACTION_WRAP_URLS                =       "wrapurls";

    /**
     * MORE_STRING_SUFFIX is three characters long and SHOW_STRING_LENGTH is 50. Adding both
     * together gives 53.
     */
    public static final String MORE_STRING_SUFFIX                       =       "...";
    public static final int SHOW_STRING_LENGTH                          =       50;

    public static final String RiskvisionEditableMenuIpGroupPages               = "ipObjectPage; ipObjectFormPage; addIPObjectPage;";
    public static final String RiskvisionEditableMenuDomainGroupPages           = "domainObjectPage ; domainObjectFormPage ; domainObjectAddPage ; domainObjectEditPage ; domainObjectImportAddressPage;";
    public static final String RiskvisionEditableMenuTrueSourceIpPages          = "trueSourceIpPage; addTrueSourceIpPage; editTrueSourceIpPage; addIPObjectPageFromTrueSourceIp;";
    public static final String RiskvisionEditableMenuUDPages                    = "userDirectoriesPage; editUserDirectoryPage; createUserDirectoryPage; showUserDirectoryAddressListPage;";
    public static final String RiskvisionEditableMenuUAPages                    = "userAuthenticationPage; updateEndUserAuthenticationPage; addEndUserAuthenticationPage; domainEndUserObjectFormPage; endUserAuthCreateUserDirectoryPage; endUserControlAuthCreateUserDirectoryPage; PEMEndUserAuthDomainObjectFormPage;";
    public static final String RiskvisionEditableMenuGlobalPermitBlockPages     = "permitAndBlockListPage;";
    public static final String RiskvisionEditableMenuASAVDBPages                = "filterAgentUpdatePage;";
    public static final String RiskvisionEditableMenuConnectionControlPages     = "connectionControlPage; editIpObjectFormPage; ipConnectionObjectFormPage;";
    public static final String RiskvisionEditableMenuFilterPages                = "filterObjectPage; filterAddPage; filterEditPage;";
    public static final String RiskvisionEditableMenuOtherPages                 = "databaseServerPage;logServerPage;relayControlPage;messageControlPage;DLPRegistrationPage;subscriptionPage;";
    public static final String RiskvisionEditableMenuMessageManagementPages     = "blockedMessagesPage; deferredMessagesPage; queueManagerPage; queueAddPage; queueEditPage; queueManagerFormPage; listMessagesPage; encFailMessagesPage; decFailMessagesPage; isolatedMessagesPage; virusMessagesPage; spamMessagesPage; encryptedMessagesPage;";
    /**
     * Each part ends in ';', so the parts join with no extra separator, as in
     * "addIPObjectPage;domainObjectPage ;". The spacing around ';' varies, so a split needs a trim
     * on each entry. String.split drops the trailing empty piece left after the final
     * "encryptedMessagesPage;".
     */
    public static final String RiskvisionEditableMenuPages                      = RiskvisionEditableMenuIpGroupPages + RiskvisionEditableMenuDomainGroupPages + RiskvisionEditableMenuTrueSourceIpPages + RiskvisionEditableMenuUDPages + RiskvisionEditableMenuUAPages +
                                                                                              RiskvisionEditableMenuGlobalPermitBlockPages + RiskvisionEditableMenuASAVDBPages + RiskvisionEditableMenuConnectionControlPages + RiskvisionEditableMenuFilterPages + RiskvisionEditableMenuOtherPages +
                                                                                              RiskvisionEditableMenuMessageManagementPages;

  	public static final String AzureEditableParentMenuItemKey					= 		"azure_editable_parent_menu_item";

  	public static final String AzureEditableChildMenuItemKey					= 		"azure_editable_child_menu_item";

  	/**
  	 * The Azure menu lists are separated by commas with no spaces, unlike the ';' lists above, so
  	 * they need a different split.
  	 */
  	public static final String AzureEditableParentMenuItemValue		            =		"policyManagementMenuItem,generalMenuItem,usersMenuItem,receiveSettingsMenuItem,alertNotificationMenuItem,reportingSettingsMenuItem";

  	public static final String AzureEditableChildMenuItemValue                  =		"policiesMenuItem,filterObjectMenuItem,changePasswordMenuItem,subscriptionMenuItem,deviceListMenuItem,configurationMenuItem,DLPRegistrationMenuItem,changePasswordMenuItem,subscriptionMenuItem,deviceListMenuItem,configurationMenuItem,DLPRegistrationMenuItem,domainObjectMenuItem,domainBasedDeliveryMenuItem,ipObjectMenuItem,relayControlMenuItem,exceptionControlMenuItem,mailEncryptionMenuItem,alertSettingsMenuItem,databaseServerMenuItem";

    /**
     * The Azure root list holds two items, the main side tab and the settings side tab.
     */
    public static final String AzureRootMenuItem                                =		"mainSideTabMenuItem,settingsSideTabMenuItem";

    public static final String LICENSEMODE              = "licenseMode";

    /**
     * Charset.forName accepts these names: charset lookup ignores case, so "utf-8" works, and
     * "ASCII" is an alias of US-ASCII.
     */
    public static final String Encoding_utf8            = "utf-8";

    public static final String Encoding_GBK             = "GBK";

    public static final String Encoding_ASCII           = "ASCII";

    /**
     * The value contains a method call, so it is not a compile-time constant. It is computed once
     * when the class loads, and the page title is fixed to whatever text getResourceString
     * returned at that point. The _PROTOCOL_ and _PORTAL_HOST_NAME_ tokens must be replaced before
     * use. The string ends just after an open body tag whose id is PHISHING.
     */
    public static final String PhishinEducationPageSourceCodePrefix    = "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\"><head><meta charset=\"utf-8\"/><base href=\"_PROTOCOL_://_PORTAL_HOST_NAME_\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"/><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/bootstrap/css/bootstrap.css\" type=\"text/css\"><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/bootstrap/css/bootstrap-responsive.css\" type=\"text/css\"><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/notification.css\" type=\"text/css\"><!--[if IE ]><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/notification-ie.css\" type=\"text/css\"><script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/head.js\"></script><![endif]--><!--[if IE 6]><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/bootstrap/css/bootstrap-ie6.min.css\" type=\"text/css\"><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/bootstrap/css/ie.css\" type=\"text/css\"><link rel=\"stylesheet\" href=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/notification-ie6.css\" type=\"text/css\"><script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/jquery-1.4.2.min.js\"></script><script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/ie6_joined_classes.js\"></script><script>var IEPNGFix = window.IEPNGFix || {};IEPNGFix.blankImg = \"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/iepngfix/blank.gif\";</script><script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/iepngfix/jquery.iepngfix.js\"></script><![endif]--><style id=\"\"></style><title id=\"\">" + WebMailUtil.getResourceString(Constants.RESOURCE_BUNDLE_APPLICATION_MESSAGES, "label_hybrideMode_registration_url_sandboxing_phishing_block_page_title") + "</title></head><body class=\"loading\" id=\"PHISHING\">";

    /**
     * The suffix closes the body and html elements opened by the prefix, so page content goes
     * between the two strings.
     */
    public static final String PhishinEducationPageSourceCodeSuffix    = "<script src=\"_PROTOCOL_://_PORTAL_HOST_NAME_/http-resources/notification-pages/empty.js\"></script></body></html>";

    /**
     * The reluctant (.)*? stops at the first "</Param>", so in "<Param
     * Name=\"Password\">abc</Param><Param Name=\"User\">x</Param>" only the password element is
     * replaced. By default '.' does not match line terminators, so a value that contains a newline
     * is not matched unless the pattern is compiled with DOTALL.
     */
    public static final String PASSWORD_PATTERN      = "<Param Name=\"Password\">(.)*?</Param>";

    /**
     * The replacement has the same element wrapper as the pattern, so the surrounding XML stays
     * well formed after the password is masked.
     */
    public static final String PASSWORD_REPLACED     = "<Param Name=\"Password\">***</Param>";

    public static final int PEM_INVALID_USERNAME_OR_PASSWORD    = 2053;

    public static final String ATTACHMENT_SEPARATOR = "-";
    
    public static final String FILESANDBOXMODETHREATSCOPE = "threatScope";
    
    public static final String FILESANDBOXMODESVTP = "svtp";
    
    public static final int ERRORCODECONFIGDNORESPONSE = -200;

    /**
     * Each call builds a new HashMap with exactly two entries: licenseKey maps to the license as
     * given, and BLOCK_WHEN_EXPIRE_KEY maps to Boolean.toString of the flag, which is always
     * "true" or "false". For example, ("ABC", true) gives {license_key=ABC,
     * block_license_expires=true}. A null license is stored as a null value, which HashMap
     * permits. Both keys are read from non-final fields at call time, so reassigning them changes
     * the keys of later maps.
     */
    public static Map<String, String> getMapForPropertyFactoryOp(String license, boolean blockLicenseWhenExpires) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(Constants.licenseKey, license);
        map.put(BLOCK_WHEN_EXPIRE_KEY, Boolean.toString(blockLicenseWhenExpires));
        return map;
    }

    /**
     * PEM_SENDER_ENVELOPE (0) and PEM_SENDER_FROM (1) are non-final ints, so their values can be
     * reassigned at run time.
     */
    public static int PEM_SENDER_ENVELOPE = 0;

    public static int PEM_SENDER_FROM = 1;

    // Defang actions
    public static final int DEFANG_ACTION_UNMODIFIED = 0;

    /**
     * The defang action codes run without gaps from 0 (unmodified, declared above) to 3
     * (customized).
     */
    public static final int DEFANG_ACTION_REMOVED = 1;

    public static final int DEFANG_ACTION_NEUTRALIZED = 2;

    public static final int DEFANG_ACTION_CUSTOMIZED = 3;

    // Device property map keys
    public static final String MAP_KEY_LICENSE = "DEVICE_LICENSE";
    /**
     * The three device-map keys are uppercase strings, distinct from the lowercase device_* keys
     * and from DEVICE_VERSION's "buildVersion".
     */
    public static final String MAP_KEY_VERSION = "DEVICE_VERSION";
    public static final String MAP_KEY_BLOCKWHENEXPIRE = "BLOCK_WHEN_LICENSE_EXPIRE";

    /**************************** LOG Viewer ****************************/

    //Parameter Type
    public static final int LOGVIEW_FILTER_PARAM_TYPE_START_TIME               = 1;
    /**
     * Log viewer parameter types run without gaps from 1 (START_TIME, declared above) to 24
     * (ADVANCED_DIRECTION). Each number is used once, so the codes can serve as distinct int
     * switch labels.
     */
    public static final int LOGVIEW_FILTER_PARAM_TYPE_END_TIME                 = 2;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_ID               = 3;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_SUBJECT                  = 4;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_SENDER                   = 5;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_RECIPIENT                = 6;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_POLICY_TYPE              = 7;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_DELIVERY_STATUS          = 8;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ADVANCED_POLICY_TYPE     = 9;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ADVANCED_DELIVERY        = 10;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ADVANCED_EMAIL           = 11;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ADVANCED_SENDER          = 12;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ADVANCED_RECIPIENT       = 13;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ALL                      = 14;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_SENDER_IP                = 15;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_TLS_STATUS               = 16;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_CONNECTION_TYPE          = 17;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_TO                       = 18;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_FROM                     = 19;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_SPAM_SCORE               = 20;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_SIZE             = 21;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ATTACHMENT               = 22;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_APPLIANCE                = 23;
    public static final int LOGVIEW_FILTER_PARAM_TYPE_ADVANCED_DIRECTION       = 24;

    //Condition Type
    public static final int LOGVIEW_FILTER_CONDITION_EQUALS                    = 0;
    /**
     * Condition types run without gaps from 0 (EQUALS, declared above) to 12 (GREATER_THAN). RANGE
     * (10) pairs with the "#" separator declared below, which joins the range's two bounds.
     */
    public static final int LOGVIEW_FILTER_CONDITION_STARTS_WITH               = 1;
    public static final int LOGVIEW_FILTER_CONDITION_ENDS_WITH                 = 2;
    public static final int LOGVIEW_FILTER_CONDITION_CONTAINS                  = 3;
    public static final int LOGVIEW_FILTER_CONDITION_NOT_EQUAL                 = 4;
    public static final int LOGVIEW_FILTER_CONDITION_NOT_CONTAINS              = 5;
    public static final int LOGVIEW_FILTER_CONDITION_NOT_START_WITH            = 6;
    public static final int LOGVIEW_FILTER_CONDITION_NOT_END_WITH              = 7;
    public static final int LOGVIEW_FILTER_CONDITION_IS                        = 8;
    public static final int LOGVIEW_FILTER_CONDITION_IS_NOT                    = 9;
    public static final int LOGVIEW_FILTER_CONDITION_RANGE                     = 10;
    public static final int LOGVIEW_FILTER_CONDITION_LESS_THAN				   = 11;
    public static final int LOGVIEW_FILTER_CONDITION_GREATER_THAN			   = 12;

    //Range
    public static final String LOGVIEW_FILTER_CONDITION_RANGE_SEPARATOR        = "#";

    //null Score
    public static final String LOGVIEW_FILTER_CONDITION_NULL_SCORE             = "null";

    //Message size unit and spam score bounds
    public static final int LOGVIEW_FILTER_CONDITION_UNIT_KB                   = 1024;
    /**
     * The int literals 1000 and -1000 are widened to float, giving a spam score range symmetric
     * about zero. A score outside this range is beyond these bounds.
     */
    public static final float LOGVIEW_FILTER_CONDITION_MAX_SPAM_SCORE         = 1000;
    public static final float LOGVIEW_FILTER_CONDITION_MIN_SPAM_SCORE         = -1000;

}
