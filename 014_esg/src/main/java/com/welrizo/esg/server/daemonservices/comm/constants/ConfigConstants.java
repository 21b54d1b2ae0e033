/*
 * Gathers, as fields of a single interface, the fixed strings and integers shared across daemon
 * communication: request and response keys, operation verbs, text and numeric result codes,
 * configuration IDs, update-component keys and display labels, page paths and page markers, cache
 * keys, timeouts, and the field names of many settings groups. There are no methods and no
 * instance state. Each scalar is a literal or a constant expression built from literals, so the
 * compiler copies its value into every class that reads it, and changing one here means
 * recompiling those classes too. Several different names hold identical text, so a string
 * comparison cannot tell which name a value came from.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

/**
 * Every field of an interface is implicitly public, static and final, whether or not it says so. A
 * class that implements this interface can use the names unqualified, and a field of the same name
 * declared in such a class hides the one here.
 */
public interface ConfigConstants {

		/**
		 * Its value is the lowercase word request, while REQUEST further down holds the
		 * capitalized Request. String equals is case-sensitive, so the two keys never match each
		 * other.
		 */
		public static final String REQUEST_CONAMND = "request";

		/**
		 * The request and response length keys use hyphens and differ only in their first word, so
		 * a lookup that mixes them up quietly reads the wrong length.
		 */
		public static final String REQUEST_CONTENT_LENTGTH = "request-content-length";
		public static final String RESPONSE_CONTENT_LENGTH = "response-content-length";
		
		/**
		 * The status codes here are Strings, while CONFIG_SUCCESS and SUCCESS_CODE are the int 0.
		 * A reply code such as 200 has to be compared with equals against SUCCESS, never as a
		 * number.
		 */
		public static final String SUCCESS = "200";
		public static final int CONFIG_SUCCESS = 0;
		
		public static final String SYNTAX_ERROR = "300";
		public static final String SERVER_ERROR = "401";
		public static final String UNKNOWN_ERRORS = "500";
		/**
		 * Order matters: index 0 gives 200, index 1 gives 300, index 2 gives 401 and index 3 gives
		 * 500. Any index below 0 or above 3 throws ArrayIndexOutOfBoundsException.
		 */
		public static final String RETURN_CODE[] = { SUCCESS, SYNTAX_ERROR,
			SERVER_ERROR, UNKNOWN_ERRORS };

		/**
		 * SUCCESS_STR holds the same text as SUCCESS_RESPONSE and PEM_ACTION_RESULT_SUCC, so
		 * equals treats all three as one value.
		 */
		public static final String SUCCESS_STR = "success";
		/**
		 * ACTION_OBJECT and the ActionObject constant further down are two names for the same
		 * text.
		 */
		public static final String ACTION_OBJECT = "ActionObject";
		
		/**
		 * Capitalized field keys. UID is the uppercase key, while SHOW_UID below is the lowercase
		 * uid, and equals treats them as different keys.
		 */
		public static final String ACTION = "Action";
		public static final String CONFIGID = "ConfigID";
		public static final String DSS_MOD = "DSS_MOD";
	    public static final String NAME = "Name";
	    public static final String UID = "UID";
	    public static final String CID = "CID";
	    
	    /**
	     * Mode and level words. MASTER and SLAVE start with a capital letter while the others are
	     * all lowercase, so an exact equals check must keep that casing.
	     */
	    public static final String ENABLE = "enable";
	    public static final String DISABLE = "disable";
	    public static final String CONSERVATIVE = "conservative";
	    public static final String MEDIUM = "medium";
	    public static final String AGGRESSIVE ="aggressive";
	    public static final String CUSTOM = "custom";
	    public static final String MASTER = "Master";
	    public static final String SLAVE = "Slave";
	    public static final String HIGH = "high";
	    public static final String CA_CERTIFICATE = "ca_certificate";
	    public static final String CA_CERTIFICATE_LIST = "ca_certificate_list";
	    public static final String CERT_NAME = "cert_name";

	    /**
	     * INCOMING and OUTGOING are two-word phrases containing a space. ENFORCE_TLS_INCOMING and
	     * ENFORCE_TLS_OUTGOING hold the bare lowercase words, and INCOMING_DIRECTION and
	     * OUTGOING_DIRECTION hold a third form, so none of the three pairs compares equal to
	     * another.
	     */
	    public static final String INCOMING = "Incoming connection";
	    public static final String OUTGOING = "Outgoing connection";
	    public static final String BOTH = "Both";
	    public static final String IP_GROUP_NAME = "TlsIPGroup";
	    public static final String DOMAIN_GROUP_NAME = "TlsDomainGroup";
	    
	    /**
	     * Operation verbs. All are lowercase except CLONE, whose value starts with a capital C.
	     * The identifier sync is lowercase, but its value follows the same style as the rest.
	     * PEM_ACTION_DELETE further down holds the same text as DELETE.
	     */
	    public static final String UPDATE = "update";
	    public static final String ADD = "add";
	    public static final String DELETE = "delete";
	    public static final String MOVE= "move";
	    public static final String CLONE = "Clone";
	    public static final String IMPORT="import";
	    public static final String EXPORT = "export";
	    public static final String SHOW = "show";
	    public static final String RESET = "reset";
	    public static final String sync = "sync";
	    public static final String AUTH = "auth";
	    public static final String CONFIRM="confirm";
	    public static final String REMOVE = "remove";

		public static final String PARAM = "Param";

	    public static final String REQUEST = "Request";
	    public static final String RESPONE= "Respone";
	    public static final String DYNAMICPARAM = "DynamicParam";
	    
	    public static final String SOURCE = "source";
	      
	      public static final String NEWNAME = "cloneNewName";
	      /**
	       * The value ends in a space. Putting it in front of a name such as Rule1 therefore gives
	       * copy of Rule1 with no extra separator.
	       */
	      public static final String CLONE_NAME = "copy of ";
	      

		  /* for move */
	      public static final String FROM = "from";
	      /**
	       * FROM, POSITION and TO are field names. BEFORE, AFTER, UP and DOWN are the four
	       * placement words that go with them. All of them are lowercase.
	       */
	      public static final String POSITION = "position";
	      public static final String TO = "to";
	      public static final String BEFORE = "before";
	      public static final String AFTER = "after";
	      public static final String UP = "up";
	      public static final String DOWN = "down";

	      
	      /**
	       * TYPE holds the same text as paraType further down, so the two can be used
	       * interchangeably as keys.
	       */
	      public static final String TYPE = "type";
	      public static final String CERTIFICATE = "certificate";
	      
	      /**
	       * FILEID1 is FILEID plus a trailing digit. A startsWith test on FILEID therefore also
	       * matches FILEID1, while equals keeps the two apart.
	       */
	      public static final String FILEID = "FileID";
	      public static final String FILEID1 = "FileID1";
	      
	      public static final String RECIPIENT_FILE_UID = "RecipientFileUID";
	      public static final String USER_DIRECTORY_TYPE = "user_directory_recipient_file";
	      public static final String SIEM_DEFAULT_FORMAT = "siem_default_format";
	      
	      /**
	       * These are lowercase response field names: result, errcode, errmsg and content. The
	       * error-code field holds its value as text under errcode.
	       */
	      public static final String RESULT = "result";
	    	public static final String ERROCODE = "errcode";
	    	public static final String ERRMSG = "errmsg";
	    	public static final String CONTENT = "content";

	    	/**
	    	 * The two outcome words. PEM_ACTION_RESULT below uses the same two texts, with failed
	    	 * at index 0 and success at index 1.
	    	 */
	    	public static final String SUCCESS_RESPONSE = "success";
	    	public static final String FAILED = "failed";

	    	/**
	    	 * YES and NO are lowercase words, so a value of Yes or NO does not equal either
	    	 * constant.
	    	 */
	    	public static final String INUSE = "InUse";
	    	public static final String IsDefault = "IsDefault";
	    	public static final String YES = "yes";
	    	public static final String NO = "no";
	    	/**
	    	 * Java identifiers are case-sensitive, so CONFIG and Config are separate constants.
	    	 * Their values config and Config are also unequal under equals. CONFIG_ID adds a third
	    	 * spelling, configID.
	    	 */
	    	public static final String CONFIG = "config";
	    	public static final String Config = "Config";
	    	public static final String ID = "ID";
	    	public static final String COMMENT = "Comment";
	    	/**
	    	 * The totals use two naming styles: total_entry in snake case and totalNumber in camel
	    	 * case. Each is a distinct key.
	    	 */
	    	public static final String TOTAL_ENTRY = "total_entry";
	    	public static final String TOTAL_NUMBER = "totalNumber";
	    	public static final String CONFIG_ID = "configID";
	    	public static final String START = "start";
	    	public static final String END = "end";
	    	public static final String SHOW_UID = "uid";
	    	
	    	public static final String USER_DIRECTORY_CACHE = "user_directory_cache";
	    	
	    	/**
	    	 * Capitalized object and reference keys. ActionObject here holds the same text as
	    	 * ACTION_OBJECT above.
	    	 */
	    	public static final String Description = "Description";
	    	public static final String Type = "Type";
	    	public static final String ReferredCount = "ReferredCount";
	    	public static final String ReferredConfig = "ReferredConfig";
	    	public static final String Domain = "Domain";
	    	public static final String DomainObject = "DomainObject";
	    	public static final String IP = "IP";
	    	public static final String IPObject = "IPObject";
	    	public static final String ActionObject = "ActionObject";
	    	public static final String QueueObject = "QueueObject";
	    	public static final String ConfigObject = "ConfigObject";
	    	
	    	/**
	    	 * The identifiers are camel case, but the values are short lowercase words such as
	    	 * dbcount and rec_from. A key seen in a request has to be traced by its value, not by
	    	 * the constant's name.
	    	 */
	    	public static final String AuditSystemDBCount = "dbcount";
	    	public static final String AuditSystemDBSql = "sql";
	    	public static final String AuditSystemDBQuery = "dbquery";
	    	public static final String AuditSystemRecFrom = "rec_from";
	    	public static final String AuditSystemRecTo = "rec_to";
	    	
	    	/**
	    	 * True source IP keys are lowercase snake case, unlike TrueSourceIpDirectRelay and
	    	 * TrueSourceIpMatchCondition below, which are capitalized camel case.
	    	 */
	    	public static final String TrueSourceIpRelayType = "relay_type";
	    	public static final String TrueSourceIpRelayContent = "relay_content";
	    	public static final String TrueSourceIpHopNumber = "hop_number";
	    	public static final String TrueSourceIpCustomizedHeaderText = "customized_header_text";
	    	
	    	public static final String TrueSourceIpDirectRelay="DirectRelay";
	    	public static final String TrueSourceIpMatchCondition="MatchCondition";
	    	
	    	/**
	    	 * Port holds the same text as SDEPort further down. ProxyPort is a separate key, as
	    	 * are ProxyUserName and ProxyUserPassword.
	    	 */
	    	public static final String Update_server="UpdateServer";
	    	public static final String Proxy_mode="Proxy_mode";
	    	public static final String Port="Port";
	    	public static final String ProxyServer ="ProxyServer";
	    	public static final String ProxyPort = "ProxyPort";
	    	public static final String ProxyUserName = "ProxyUserName";
	    	public static final String ProxyUserPassword = "ProxyUserPassword";
	    	public static final String SYSTEM_REPORT_TYPE = "system_report";
	    	
	    	/**
	    	 * The configuration IDs are zero-padded six-character strings and are compared as
	    	 * text. The value 000001 equals ID_Configure, but 1 or 0001 does not. Sorting them as
	    	 * strings follows numeric order only because these digit IDs share the same width.
	    	 */
	    	public static final String ID_Configure = "000001";
	    	public static final String ID_UserDirectories="000002";
	    	public static final String ID_ArchivesMessage="000003";
	    	public static final String ID_DomainObjectList = "000004";
	    	public static final String ID_IPObjectList = "000005";
	    	public static final String ID_ConnectionControl="000006";
	    	public static final String ID_DirectoryAttackControl="000007";
	    	public static final String ID_RelayControl = "000008";
	    	public static final String ID_EmailAddressValidateList = "000009";
	    	public static final String ID_MessageControl = "000010";
	    	public static final String ID_ExceptionControl ="000011";
	    	public static final String ID_GlobalBlackList = "000012";
	    	public static final String ID_DomainBasedDelivery ="000013";
	    	public static final String ID_UDBasedDelivery ="000009";
	    	public static final String ID_AdvancedDelivery = "000014";
	    	public static final String ID_TrafficShaping = "000014";
	    	public static final String ID_QueueList = "000015";
	    	public static final String ID_ActionObjectList = "000016";
	    	public static final String ID_ConfigObjectList ="000017";
	    	
	    	/**
	    	 * ID_WSEUrlDB holds 000049 and sits outside the run of numbers around it.
	    	 */
	    	public static final String ID_WSEUrlDB ="000049";
	    	
	    	/**
	    	 * 000062 is the largest digit-only ID in this interface.
	    	 */
	    	public static final String ID_FileSandboxSetting = "000062";
	    	
	    	/**
	    	 * Policy IDs come in default and list pairs, where the list ID is the default's number
	    	 * plus one: 000018 and 000019 for inbound, 000027 and 000028 for outbound, and 000032
	    	 * and 000033 for internal.
	    	 */
	    	public static final String ID_Inbound_default_policy ="000018";
	    	public static final String ID_Inbound_policies ="000019";
	    	public static final String ID_Oubound_default_Policy ="000027";
	    	public static final String ID_Oubound_Policies="000028";
	    	public static final String ID_Internal_Default_Policy="000032";
	    	public static final String ID_Internal_Policies ="000033";
	    	
	    	
	    	/**
	    	 * The DLP policy IDs 000041, 000042 and 000043 run consecutively in inbound, outbound
	    	 * and internal order, the same direction order as the policy pairs above.
	    	 */
	    	public static final String TruEmailDLPInboundPolicy ="000041";
	    	public static final String TruEmailDLPOutboundPolicy = "000042";
	    	public static final String TruEmailDLPInternalPolicy = "000043";
	    	
	    	public static final String ID_ReportsLogs ="000020";
	    	public static final String ID_Network_General_Configure ="000021";
	    	public static final String ID_Network_Admin ="000022";
	    	public static final String ID_Traffic_Control ="000023";
	    	public static final String ID_Schedule_Update ="000024";
	    	public static final String ID_Update_Server_Setting ="000025";
	    	public static final String ID_Report_DB_Settings ="000026";
	    	/**
	    	 * The two report database settings are far apart: ID_Report_DB_Settings is 000026 and
	    	 * ID_Report_QDB_Settings is 000058.
	    	 */
	    	public static final String ID_Report_QDB_Settings ="000058";
	    	public static final String ID_Hybrid_Registration="000034";
	    	public static final String ID_Pem_Management="000029";
	    	public static final String ID_End_User_Control ="000030";
	    	public static final String ID_End_User_Auth="000031";
	    	public static final String ID_Alerts_Status ="000032";
	    	public static final String ID_Enable_Alerts ="000035";
	    	public static final String ID_Alert_Mode ="000036";
	    	
	    	public static final String ID_DLP_Registration ="000048";
	    	
	    	/**
	    	 * The two dashboard IDs, 000039 and 000040, follow each other even though their names
	    	 * lack the ID_ prefix.
	    	 */
	    	public static final String Today_Dashboard_Customized ="000039";
	    	public static final String History_Dashboard_Customized ="000040";
	    	public static final String ID_ThirdPartyEncryption ="000044";
	    	public static final String ID_AdminAccount ="000045";
	    	public static final String ID_ClusterMode = "000047";
	    	public static final String ID_PemPortal = "000048";
	    	
	    	/**
	    	 * The TLS enforcement IDs are consecutive, with incoming at 000055 and outgoing at
	    	 * 000056.
	    	 */
	    	public static final String ID_HESLOG_SETTING = "000050";
	    	public static final String ID_SIEM_SETTING = "000052";
	    	public static final String ID_PEM_BUTTON_SETTING = "000053";
	    	public static final String ID_TRUE_SOURCE_IP_SETTING="000054";
	    	public static final String ID_ENFORCE_TLS_SETTING_INCOMING="000055";
	    	public static final String ID_ENFORCE_TLS_SETTING_OUTGOING ="000056";
	    	
	    	/*DSS*/
	    	public static final String ID_DSS_ActionObjectList = "000057";
	    	/**
	    	 * Unlike the digit IDs around it, this value is the word common_actions, so it does
	    	 * not follow the six-digit form.
	    	 */
	    	public static final String ID_DSS_ActionType = "common_actions";
	    	
	    	/**
	    	 * EXPORT_DKIM_KEY is a lowercase command word, while DKIM_KEY_UID, DKIM_KEY and
	    	 * DKIM_KEY_SIZE are capitalized field names. DKIM_KEY_SIZE's value Size carries no
	    	 * DKIM prefix.
	    	 */
	    	public static final String ID_DKIM_KEY_SETTING = "000059";
	    	public static final String EXPORT_DKIM_KEY = "export_dkim_key";
	    	public static final String DKIM_KEY_UID = "DkimKeyUID";
	    	public static final String DKIM_KEY = "DkimKey";
	    	public static final String DKIM_KEY_SIZE = "Size";
	    	
	    	/**
	    	 * ID 000060 follows the DKIM key ID 000059. The rule field names below are capitalized
	    	 * words without underscores.
	    	 */
	    	public static final String ID_DKIM_RULE_SETTING = "000060";
	    	public static final String DKIM_RULE = "DkimRule";
	    	public static final String DKIM_INCLUDE_USER_IDENTIFIER = "IncludeUserIdentifier";
	    	public static final String DKIM_USER_IDENTIFIER = "UserIdentifier";
	    	public static final String DKIM_SELECTOR = "Selector";
	    	public static final String DKIM_SIGNING_KEY_NAME = "SigningKeyName";
	    	public static final String DKIM_SIGNING_KEY_UID = "SigningKeyUID";
	    	public static final String DKIM_SIGNING_STATUS = "SigningStatus";
	    	public static final String DKIM_ALGORITHM = "Algorithm";
	    	public static final String DKIM_CANON_HEADER = "CanonHeader";
	    	/**
	    	 * Relaxed and Simple are the two canonicalization names DKIM defines. They serve as
	    	 * the values for both CanonHeader and CanonBody.
	    	 */
	    	public static final String DKIM_RELAXED = "Relaxed";
	    	public static final String DKIM_SIMPLE = "Simple";
	    	public static final String DKIM_CANON_BODY = "CanonBody";
	    	/**
	    	 * The header-name keys drop the hyphens of the header names, so the Reply-To header
	    	 * becomes ReplyTo and Resent-Date becomes ResentDate. DKIM_SUBJECT's value Subject
	    	 * equals SDESubject and THREATSCOPE_SUBJECT.
	    	 */
	    	public static final String DKIM_FROM = "From";
	    	public static final String DKIM_REPLY_TO = "ReplyTo";
	    	public static final String DKIM_SUBJECT = "Subject";
	    	public static final String DKIM_DATE = "Date";
	    	public static final String DKIM_TO = "To";
	    	public static final String DKIM_CC = "CC";
	    	public static final String DKIM_RESENT_DATE = "ResentDate";
	    	public static final String DKIM_RESENT_FROM = "ResentFrom";
	    	public static final String DKIM_RESENT_TO = "ResentTo";
	    	public static final String DKIM_RESENT_CC = "ResentCC";
	    	public static final String DKIM_IN_REPLY_TO = "InReplyTo";
	    	public static final String DKIM_REFERENCES = "References";
	    	public static final String DKIM_LIST_ID = "ListID";
	    	public static final String DKIM_LIST_HELP = "ListHelp";
	    	public static final String DKIM_LIST_UNSUBSCRIBE = "ListUnsubscribe";
	    	public static final String DKIM_LIST_SUBSCRIBE = "ListSubscribe";
	    	public static final String DKIM_LIST_POST = "ListPost";
	    	public static final String DKIM_LIST_OWNER = "ListOwner";
	    	public static final String DKIM_LIST_ARCHIVE = "ListArchive";
	    	public static final String DKIM_ADDITIONAL = "Additional";
	    	public static final String DKIM_BODY_LEN_LIMIT = "BodyLenLimit";
	    	public static final String DKIM_BODY_LEN_MAX_LIMIT = "BodyLenMaxLimit";
	    	public static final String DKIM_T_TAG = "Ttag";
	    	public static final String DKIM_X_TAG = "Xtag";
	    	public static final String DKIM_X_TAG_TIME = "XtagTime";
	    	public static final String DKIM_Z_TAG = "Ztag";
	    	public static final String DKIM_ACCESS_CONTROL = "AccessControl";
	    	
	    	/**
	    	 * The DKIM rule commands are lowercase snake case: export_dkim_rule, test_dkim_rule
	    	 * and sync_dkim_rule_status. The UID and status keys beside them are capitalized camel
	    	 * case.
	    	 */
	    	public static final String EXPORT_DKIM_RULE = "export_dkim_rule";
	    	public static final String DKIM_RULE_UID = "DkimRuleUID";
	    	public static final String DKIM_RULE_STATUS = "DkimRuleStatus";
	    	public static final String TEST_DKIM_RULE = "test_dkim_rule";
	    	public static final String SYNC_DKIM_RULE_STATUS= "sync_dkim_rule_status";
	    	
	    	/**
	    	 * The three DMARC keys cover inbound, outbound and internal mail, the same three
	    	 * directions as the policy IDs.
	    	 */
	    	public static final String ID_DMARC_SETTING = "000061";
	    	public static final String DMARCVerificationInbound = "DMARCVerificationInbound";
	    	public static final String DMARCVerificationOutbound = "DMARCVerificationOutbound";
	    	public static final String DMARCVerificationInternal = "DMARCVerificationInternal";
	    	   
	    	/**
	    	 * This value has two characters, so it does not equal ID_Network_Admin's 000022 even
	    	 * though both end in the same digits.
	    	 */
	    	public static final String ID_ResetPassword = "22";
	    	
	    	public static final String eip_registration = "eip_registration";
	    	public static final String DeployPlatformMode = "deploy_platform_mode";
	    	public static final String DeployPlatformInfo = "DeployPlatformInfo";
	    	public static final String DeployMode="DeployMode";
	    	public static final String show_c_port="c_ip";
	    	
	    	/**
	    	 * SUCCESS_CODE and CONFIG_SUCCESS are both the int 0.
	    	 */
	    	public static final int SUCCESS_CODE = 0;
	    	/**
	    	 * A membership test over this array also covers ERR_CD_DUPLICATED_CONFIGURATION,
	    	 * because its value 13 is the first entry. The other three codes have no named
	    	 * constant of their own here.
	    	 */
	    	public static final int ErrorCode_Duplicated_Configure[] = {13,513,515,770};
	    	/**
	    	 * The array contains 21, the value of Reach_Max_Number. It does not contain
	    	 * Reach_Max_Number_recipient_validation (1030), so that code needs its own comparison.
	    	 */
	    	public static final int ErrorCode_Reache_max_value[] = {772,773,21};
	    	public static final int Reach_Max_Number = 21;
	    	public static final int Configuration_does_not_exist = 14;
	    	public static final int XML_request_invalid_arguments = 19;
	    	public static final int Reach_Max_Number_recipient_validation=1030;
	    	public static final int PORT_USED=121;
	    	/**
	    	 * Max_device, MAX_NMAE_LENGTH and the single text entry of Max_Number all hold 32.
	    	 */
	    	public static final int Max_device = 32;
	    	
	    	/**
	    	 * The ERR_AUTHD codes run without gaps from 0x802 to 0x80B, which is 2050 to 2059 in
	    	 * decimal, ten codes in all. The run continues after the ERR_CD lines, so an inclusive
	    	 * range test from 0x802 to 0x80B matches exactly these ten.
	    	 */
	    	public static final int ERR_AUTHD_COMMUNICATION_FAIL = 0x802;
	    	public static final int ERR_AUTHD_OPERATION_FAIL = 0x803;
	    	public static final int ERR_AUTHD_SERVER_DOWN = 0x804;
	    	public static final int ERR_AUTHD_INVALID_CREDENTIALS = 0x805;
	    	public static final int ERR_AUTHD_AUTHENTICATION_FAIL = 0x806;
	    	public static final int ERR_AUTHD_UNKNOWN_REASON = 0x807;
	    	/**
	    	 * The ERR_CD codes are small decimals (33, 35 and 13), far below the ERR_AUTHD range,
	    	 * so the two families never overlap.
	    	 */
	    	public static final int ERR_CD_FAILED_PROCESS_USER_DIRECTORY_REQUEST = 33;
	    	public static final int ERR_CD_FAILED_PEM_AUTH_USER_NOT_ALLOWED = 35;
	    	public static final int ERR_CD_DUPLICATED_CONFIGURATION = 13;
	    	public static final int ERR_AUTHD_BAD_DN = 0x808;
	    	public static final int ERR_AUTHD_BAD_FILTER = 0x809;
	    	public static final int ERR_AUTHD_NO_OBJ = 0x80A;
	    	public static final int ERR_AUTHD_WRONG_DOMAIN = 0x80B;



	    	/**
	    	 * The array has one String element. Integer.parseInt(Max_Number[0]) gives 32, equal to
	    	 * Max_device.
	    	 */
	    	public static final String Max_Number[] = {"32"};
	    	public static final int MAX_NMAE_LENGTH = 32;
	    	
	    	
	    	public static final String[] UpdateNowC = {"0", "1"};
	    	/**
	    	 * There are eight entries, and index i holds the text of i itself, so DayOfWeekArr[3]
	    	 * is "3" and DayOfWeekArr[7] is "7".
	    	 */
	    	public static final String[] DayOfWeekArr = {"0", "1", "2", "3", "4", "5", "6", "7"};
	    	/**
	    	 * There are nine text entries. After 0, the values double from 15 up to 240, then step
	    	 * to 360, 480 and 720. Because they are strings, 060 does not equal the entry 60.
	    	 */
	    	public static final String[] DFPIntervalArr = {"0", "15", "30", "60", "120", "240", "360", "480", "720"};
	    	/**
	    	 * There are four entries, and each index equals its value, from "0" at index 0 to "3"
	    	 * at index 3.
	    	 */
	    	public static final String[] DFPTypeArr = {"0", "1", "2", "3"};

	    	/**
	    	 * Each update component's schedule keys follow one pattern: its prefix plus Type,
	    	 * Interval, DayOfWeek, UpdateTime and Result. For DFP that gives DFPDayOfWeek, and the
	    	 * later components repeat the same pattern.
	    	 */
	    	public static final String DFPType = "DFPType";
	    	public static final String DFPInterval = "DFPInterval";
	    	public static final String DFPDayOfWeek = "DFPDayOfWeek";
	    	public static final String DFPUpdateTime = "DFPUpdateTime";
	    	public static final String DFPResult = "DFPResult";
	    	
	        public static final String LexiRuleType = "LexiRuleType";
	    	public static final String LexiRuleInterval = "LexiRuleInterval";
	    	public static final String LexiRuleDayOfWeek = "LexiRuleDayOfWeek";
	    	public static final String LexiRuleUpdateTime = "LexiRuleUpdateTime";
	    	public static final String LexiRuleResult = "LexiRuleResult";
	    	
	    	public static final String HeuristicType = "HeuristicType";
	    	public static final String HeuristicInterval = "HeuristicInterval";
	    	public static final String HeuristicDayOfWeek = "HeuristicDayOfWeek";
	    	public static final String HeuristicUpdateTime = "HeuristicUpdateTime";
	    	public static final String HeuristicResult = "HeuristicResult";

	    	public static final String AuthentiumType = "AuthentiumType";
	    	public static final String AuthentiumInterval = "AuthentiumInterval";
	    	public static final String AuthentiumDayOfWeek = "AuthentiumDayOfWeek";
	    	public static final String AuthentiumUpdateTime = "AuthentiumUpdateTime";
	    	public static final String AuthentiumResult = "AuthentiumResult";

	    	/**
	    	 * The AD_RTSS keys keep the underscore in their values, while the AD_RTSS display
	    	 * label further down is written AD&RTSS.
	    	 */
	    	public static final String AD_RTSSType = "AD_RTSSType";
	    	public static final String AD_RTSSInterval = "AD_RTSSInterval";
	    	public static final String AD_RTSSDayOfWeek = "AD_RTSSDayOfWeek";
	    	public static final String AD_RTSSUpdateTime = "AD_RTSSUpdateTime";
	    	public static final String AD_RTSSResult = "AD_RTSSResult";
	    	
	    	/**
	    	 * The AppRecognise keys use the same prefix for the identifier and the value.
	    	 */
	    	public static final String AppRecogniseType = "AppRecogniseType";
	    	public static final String AppRecogniseInterval = "AppRecogniseInterval";
	    	public static final String AppRecogniseDayOfWeek = "AppRecogniseDayOfWeek";
	    	public static final String AppRecogniseUpdateTime = "AppRecogniseUpdateTime";
	    	
	    	public static final String update_status = "update_status";

	    	/**
	    	 * Server and the DFP status keys come first. Each component's status keys follow its
	    	 * prefix plus Version, Published, Status and Latest.
	    	 */
	    	public static final String Server = "Server";
	    	public static final String DFPVersion = "DFPVersion";
	    	public static final String DFPPublished = "DFPPublished";
	    	public static final String DFPStatus = "DFPStatus";
	    	/**
	    	 * UpToDate and NotLicensed contain spaces and capitals, so they only match the whole
	    	 * phrase exactly. Failure, Disabled, Waiting and Updating are single capitalized
	    	 * words.
	    	 */
	    	public static final String UpToDate = "Up to date";
	    	public static final String Failure = "Failure";
	    	public static final String Disabled = "Disabled";
	    	public static final String NotLicensed = "Not Licensed";
	    	/**
	    	 * paraType holds the same text as TYPE, and paraKey and licenseType are lowercase
	    	 * single words.
	    	 */
	    	public static final String paraType = "type";
	    	public static final String paraKey = "key";
	    	public static final String licenseType = "license";
	    	/**
	    	 * The value is camel case starting with a lowercase letter, unlike the capitalized
	    	 * status keys around it.
	    	 */
	    	public static final String BlockWhenLicenseExpiresKey = "blockWhenLicenseExpires";
	    	public static final String Waiting = "Waiting";
	    	public static final String Updating = "Updating";
	    	public static final String DFPLatest = "DFPLatest";
	    	public static final String LexiRuleVersion = "LexiRuleVersion";
	    	public static final String LexiRulePublished = "LexiRulePublished";
	    	public static final String LexiRuleStatus = "LexiRuleStatus";
	    	public static final String LexiRuleLatest = "LexiRuleLatest";
	    	public static final String HeuristicVersion = "HeuristicVersion";
	    	public static final String HeuristicPublished = "HeuristicPublished";
	    	public static final String HeuristicStatus = "HeuristicStatus";
	    	public static final String HeuristicLatest = "HeuristicLatest";
	    	public static final String McAfeeVersion = "McAfeeVersion";
	    	public static final String McAfeePublished = "McAfeePublished";
	    	public static final String McAfeeStatus = "McAfeeStatus";
	    	public static final String McAfeeLatest = "McAfeeLatest";
	    	public static final String AuthentiumVersion = "AuthentiumVersion";
	    	public static final String AuthentiumPublished = "AuthentiumPublished";
	    	public static final String AuthentiumStatus = "AuthentiumStatus";
	    	public static final String AuthentiumLatest = "AuthentiumLatest";
	    	
	 
	    	public static final String AD_RTSSVersion = "AD_RTSSVersion";
	    	public static final String AD_RTSSPublished = "AD_RTSSPublished";
	    	public static final String AD_RTSSStatus = "AD_RTSSStatus";
	    	public static final String AD_RTSSLatest = "AD_RTSSLatest";
	    	
	    	public static final String AppRecogniseVersion = "AppRecogniseVersion";
	    	public static final String AppRecognisePublished = "AppRecognisePublished";
	    	public static final String AppRecogniseStatus = "AppRecogniseStatus";
	    	public static final String AppRecogniseLatest = "AppRecogniseLatest";
	    	
	    	public static final String AntiVirus = "AntiVirus";
	    	public static final String AntiSpam = "AntiSpam";
	    	
	    	// for MIDE ThreatName ICE update
	    	public static final String MIDEVersion = "MIDEVersion";
	    	/**
	    	 * MIDE, ThreatName and ICE each carry the full nine-key set, with status and schedule
	    	 * keys together, and each value is identical to its identifier.
	    	 */
	    	public static final String MIDEPublished = "MIDEPublished";
	    	public static final String MIDEStatus = "MIDEStatus";
	    	public static final String MIDELatest = "MIDELatest";
	    	public static final String MIDEType = "MIDEType";
	    	public static final String MIDEInterval = "MIDEInterval";
	    	public static final String MIDEDayOfWeek = "MIDEDayOfWeek";
	    	public static final String MIDEUpdateTime = "MIDEUpdateTime";
	    	public static final String MIDEResult = "MIDEResult";
	    	
	    	public static final String ThreatNameVersion = "ThreatNameVersion";
	    	public static final String ThreatNamePublished = "ThreatNamePublished";
	    	public static final String ThreatNameStatus = "ThreatNameStatus";
	    	public static final String ThreatNameLatest = "ThreatNameLatest";
	    	public static final String ThreatNameType = "ThreatNameType";
	    	public static final String ThreatNameInterval = "ThreatNameInterval";
	    	public static final String ThreatNameDayOfWeek = "ThreatNameDayOfWeek";
	    	public static final String ThreatNameUpdateTime = "ThreatNameUpdateTime";
	    	public static final String ThreatNameResult = "ThreatNameResult";
	    	
	    	public static final String ICEVersion = "ICEVersion";
	    	public static final String ICEPublished = "ICEPublished";
	    	public static final String ICEStatus = "ICEStatus";
	    	public static final String ICELatest = "ICELatest";
	    	public static final String ICEType = "ICEType";
	    	public static final String ICEInterval = "ICEInterval";
	    	public static final String ICEDayOfWeek = "ICEDayOfWeek";
	    	public static final String ICEUpdateTime = "ICEUpdateTime";
	    	public static final String ICEResult = "ICEResult";
	    	
	    	// for Engine
	    	public static final String ScanFlowEngineVersion = "ScanFlowVersion";
	    	/**
	    	 * Here the identifiers say ScanFlowEngine but every value drops the word Engine. For
	    	 * example, ScanFlowEngineStatus holds ScanFlowStatus, so search by the value when
	    	 * tracing where a key arrives.
	    	 */
	    	public static final String ScanFlowEnginePublished = "ScanFlowPublished";
	    	public static final String ScanFlowEngineStatus = "ScanFlowStatus";
	    	public static final String ScanFlowEngineLatest = "ScanFlowLatest";
	    	public static final String ScanFlowEngineType = "ScanFlowType";
	    	public static final String ScanFlowEngineInterval = "ScanFlowInterval";
	    	public static final String ScanFlowEngineDayOfWeek = "ScanFlowDayOfWeek";
	    	public static final String ScanFlowEngineUpdateTime = "ScanFlowUpdateTime";
	    	public static final String ScanFlowEngineResult = "ScanFlowResult";
	    	
	    	/**
	    	 * The identifiers write WhiteList with a capital L, but the values use Whitelist with
	    	 * a lowercase l. Case-sensitive equals means only the value's spelling matches
	    	 * incoming keys.
	    	 */
	    	public static final String AppWhiteListVersion = "AppWhitelistVersion";
	    	public static final String AppWhiteListPublished = "AppWhitelistPublished";
	    	public static final String AppWhiteListStatus = "AppWhitelistStatus";
	    	public static final String AppWhiteListLatest = "AppWhitelistLatest";
	    	public static final String AppWhiteListType = "AppWhitelistType";
	    	public static final String AppWhiteListInterval = "AppWhitelistInterval";
	    	public static final String AppWhiteListDayOfWeek = "AppWhitelistDayOfWeek";
	    	public static final String AppWhiteListUpdateTime = "AppWhitelistUpdateTime";
	    	public static final String AppWhiteListResult = "AppWhitelistResult";
	    	
	    	/**
	    	 * The AppSmartHash keys match their identifiers exactly, and ACI and Yara below follow
	    	 * the same nine-key pattern.
	    	 */
	    	public static final String AppSmartHashVersion = "AppSmartHashVersion";
	    	public static final String AppSmartHashPublished = "AppSmartHashPublished";
	    	public static final String AppSmartHashStatus = "AppSmartHashStatus";
	    	public static final String AppSmartHashLatest = "AppSmartHashLatest";
	    	public static final String AppSmartHashType = "AppSmartHashType";
	    	public static final String AppSmartHashInterval = "AppSmartHashInterval";
	    	public static final String AppSmartHashDayOfWeek = "AppSmartHashDayOfWeek";
	    	public static final String AppSmartHashUpdateTime = "AppSmartHashUpdateTime";
	    	public static final String AppSmartHashResult = "AppSmartHashResult";
	    	public static final String ACIVersion = "ACIVersion";
	    	public static final String ACIPublished = "ACIPublished";
	    	public static final String ACIStatus = "ACIStatus";
	    	public static final String ACILatest = "ACILatest";
	    	public static final String ACIType = "ACIType";
	    	public static final String ACIInterval = "ACIInterval";
	    	public static final String ACIDayOfWeek = "ACIDayOfWeek";
	    	public static final String ACIUpdateTime = "ACIUpdateTime";
	    	public static final String ACIResult = "ACIResult";
	    	
	    	public static final String YaraVersion = "YaraVersion";
	    	public static final String YaraPublished = "YaraPublished";
	    	public static final String YaraStatus = "YaraStatus";
	    	public static final String YaraLatest = "YaraLatest";
	    	public static final String YaraType = "YaraType";
	    	public static final String YaraInterval = "YaraInterval";
	    	public static final String YaraDayOfWeek = "YaraDayOfWeek";
	    	public static final String YaraUpdateTime = "YaraUpdateTime";
	    	public static final String YaraResult = "YaraResult";
	    	
	    	
	    	/**
	    	 * These are display labels, not keys. Several differ from their key prefixes; for
	    	 * example, the Yara keys start with Yara while the label is Yara Rules, and the scan
	    	 * flow label is Scan Flow Engine with spaces.
	    	 */
	    	public static final String DFP = "Digital Fingerprints";        // DFP
	    	public static final String Heuristics = "Heuristics";
	    	public static final String LexiRules = "LexiRules";  // LexiRules
	        public static final String WelrizoAv = " Welrizo Av";  // Welrizo_Av
	    	public static final String Authentium = "Cyren";  // Cyren
	    	
	    	/**
	    	 * The ampersand in this label has to be escaped as &amp; when the text is written into
	    	 * XML or HTML.
	    	 */
	    	public static final String AD_RTSS = "AD&RTSS";  // AD&RTSS
	    	public static final String MIDE = "MIDE";
	    	public static final String ThreatName = "ThreatName";
	    	public static final String ICE = "ICE";                // for ICE
	    	public static final String ScanFlowEngine = "Scan Flow Engine";          // for Engine
	    	
	    	public static final String AppWhiteList = "App Whitelist";
	    	public static final String AppSmartHash = "App Smart Hash";
	    	public static final String ACI = "ACI";
	    	public static final String Yara = "Yara Rules";
	    	
	    	/**
	    	 * The two choice words default and customize are lowercase.
	    	 */
	    	public static final String defaultType = "default";
	    	public static final String customize = "customize";
	    	
	    	public static final String DeliverMethod = "DeliverMethod";
	    	public static final String DelieverTLS = "DelieverTLS";
	    	public static final String DeliverAuth = "DeliverAuth";
	    	/**
	    	 * Username and Password are capitalized delivery credential keys, separate from
	    	 * ProxyUserName and ProxyUserPassword above.
	    	 */
	    	public static final String Username = "Username";
	    	public static final String Password = "Password";
	    	public static final String SMTPServer = "SMTPServer";
	    	public static final String DeliverToHES = "DeliverToHES";
	    	
	    	/**
	    	 * The MX_Lookup value MXLookup has no underscore. Mode and IpGroup are plain
	    	 * capitalized words.
	    	 */
	    	public static final String MX_Lookup = "MXLookup" ;
	    	public static final String Mode = "Mode" ;
	    	public static final String IpGroup = "IpGroup" ;
	    	
	    	public static final String EncryptXHeader = "EncryptXHeader";
	    	public static final String XHeaderEncryptSucc = "XHeaderEncryptSucc";
	    	public static final String XHeaderEncryptFail = "XHeaderEncryptFail";
	    	
	    	public static final String EnableIsolate = "EnableIsolate";
	    	public static final String IsolateQueue = "IsolateQueue";
	    	public static final String EnableFailedNotify = "EnableFailedNotify";
	    	public static final String NotifySubject = "NotifySubject";
	    	public static final String NotifyBody = "NotifyBody";
	    	public static final String AttachOriginal = "AttachOriginal";
	    	public static final String FailMethod = "FailMethod";
	    	
	    	/**
	    	 * The decryption keys mostly repeat the encryption and isolation names with a Decrypt
	    	 * prefix. For example, IsolateQueue becomes DecryptIsolateQueue.
	    	 */
	    	public static final String EnableDecryption = "EnableDecryption";
	    	public static final String DecryptContentType = "DecryptContentType";
	    	public static final String DecryptXHeader = "DecryptXHeader";
	    	public static final String DecryptEncryptXHeader = "DecryptEncryptXHeader";
	    	public static final String DecryptXHeaderSucc = "DecryptXHeaderSucc";
	    	public static final String DecryptXHeaderFail = "DecryptXHeaderFail";
	    	public static final String DecryptEnableIsolate = "DecryptEnableIsolate";
	    	public static final String DecryptIsolateQueue = "DecryptIsolateQueue";
	    	
	    	
	    	/**
	    	 * The SDE prefix appears only in the identifiers, not in the values. SDEPort's value
	    	 * equals Port, and SDESubject's value equals DKIM_SUBJECT and THREATSCOPE_SUBJECT.
	    	 */
	    	public static final String SDESecureDeliveryEncryption = "SecureDeliveryEncryption";
	    	public static final String SDEIPAddrORHostName = "IPAddrORHostName";
	    	public static final String SDEPort = "Port";
	    	public static final String SDEMaxMessageSize = "MaxMessageSize";
	    	public static final String SDEEndUserReplyOption = "EndUserReplyOption";
	    	
	    	public static final String SDEAllowEndUserForward = "AllowEndUserForward";
	    	public static final String SDEEndUserForwardOption = "EndUserForwardOption";
	    	public static final String SDEAllowEndUserReplyAll = "AllowEndUserReplyAll";
	    	public static final String SDEAllowEndUserCompose = "AllowEndUserCompose";
	    	public static final String SDEAllowEndUserAttach = "AllowEndUserAttach";
	    	public static final String SDEAllowedRecipients = "AllowedRecipients";
	    	public static final String SDESenderAddr = "SenderAddr";
	    	public static final String SDESubject = "Subject";
	    	public static final String SDECompanyName = "CompanyName";
	    	public static final String SDEHeader = "Header";
	    	public static final String SDEFooter = "Footer";
	    	
	    	/**
	    	 * The value EnforceStrongPasswd differs from the identifier's wording, so trace this
	    	 * key by its value.
	    	 */
	    	public static final String EnableStrongPwdPolicy="EnforceStrongPasswd";
	    	
	    	/**
	    	 * pemCompanyName holds the same text as SDECompanyName. pemPath's value is LogoPath.
	    	 */
	    	public static final String pemCompanyName = "CompanyName";
	    	public static final String pemLogo = "Logo";
	    	public static final String pemPath = "LogoPath";
	    	
	    	public static final String MessageBehavior = "MessageBehavior";
	    	public static final String enable_deliver = "enable_deliver";
	    	public static final String enable_resume = "enable_resume";
	    	
	    	
	    	public static final String AUTO_SIGN = "AutoSign";

	    	/**
	    	 * These are camel-case page marker words, not paths. Their values are the identifiers
	    	 * with the first letter lowercased.
	    	 */
	    	public static final String FromRecipientValidationPage = "fromRecipientValidationPage";
	    	public static final String FromRecipientValidationAddPage = "fromRecipientValidationAddPage";
	    	public static final String FromDomainDeliveryPage = "fromDomainDeliveryPage";
	    	public static final String FromDomainDeliveryAddPage = "fromDomainDeliveryAddPage";
	    	public static final String FromUDDeliveryPage = "fromUDDeliveryPage";
	    	public static final String FromUDDeliveryAddPage = "fromUDDeliveryAddPage";
	    	public static final String FromTrafficShapingEditPage = "fromTrafficShapingEditPage";
	    	
	    	/**
	    	 * FromPagePEMAuthentication is a path rooted at /pages/, while the three Page
	    	 * constants after it are plain marker words.
	    	 */
	    	public static final String FromPagePEMAuthentication= "/pages/setting/pem/updateenduserauthconfig.jsp";
	    	public static final String PageAddPEMAuthentication = "PageAddPEMAuthentication";
	    	public static final String PageAddPEMAuthenticationToEdit = "PageAddPEMAuthenticationToEdit";
	    	public static final String PageEditPEMAuthentication = "PageEditPEMAuthentication";
	    	public static final String PageEditUserDirectory  = "/pages/setting/validation/editUserDirectory.jsp";
	    	
	    	
	    	public static final String PageEditDomainGroup = "/pages/setting/system/domainObjectForm.jsp";
	    	public static final String EndUserAuthenticationDTO_uid = "EndUserAuthenticationDTO_uid";
	    	
	    	/**
	    	 * EditActionPage and FromPageAdditionAction further down hold the same path.
	    	 */
	    	public static final String EditFilterPage = "/pages/policy/filterForm.jsp";
	    	public static final String EditActionPage = "/pages/policy/actionObjectForm.jsp";
	    	
	    	public static final String FromPageRecipientValidation = "/pages/validation/updatercptvalidationconfig.jsp";
	    	public static final String RecipientValidationToEditDomainGroupPage = "RecipientValidationToEditDomainGroupPage";
	      
	      
	    	/**
	    	 * The delivery and traffic shaping edit pages all live under /pages/setting/.
	    	 */
	    	public static final String EditDomainBasedDeliveryPage = "/pages/setting/system/editDomainBasedDelivery.jsp";
	    	public static final String EditUDBasedDeliveryPage = "/pages/setting/system/editUDBasedDelivery.jsp";
	    	public static final String EditTrafficShapingPage = "/pages/setting/trafficShaping/trafficShapingGroupForm.jsp";
	    	
	    	/**
	    	 * Marker words again. The value of UdBasedBeliveryCreateUserDirectoryPage starts with
	    	 * a lowercase u.
	    	 */
	    	public static final String DomainBasedDeliveryToEditDomainGroupPage = "DomainBasedDeliveryToEditDomainGroupPage";
	    	public static final String UdBasedBeliveryCreateUserDirectoryPage = "udBasedBeliveryCreateUserDirectoryPage";
	    	/**
	    	 * The hybrid command words are lowercase snake case. The two sandboxing registration
	    	 * commands end in _reg, like hes_reg.
	    	 */
	    	public static final String Hybrid_Get_Hes_Status = "hes_status";
	    	public static final String Hybrid_Check_Hes_Dns = "check_hes_dns" ;
	    	public static final String Hybrid_Check_Mx_Record = "check_mx_record";
	    	public static final String Hybrid_Hes_Resync = "hes_resync";
	    	public static final String Hybrid_Hes_Reg = "hes_reg";
	    	public static final String Hybrid_Url_Sandboxing_Reg = "url_sandboxing_reg";
	    	public static final String Hybrid_Url_Sandboxing_Phishing_Reg = "phishing_reg";
	    	public static final String Prompt_Password = "prompt_pwd";
	    	
	    	public static final String Admin_Role = "admin_role";
	    	
	    	/**
	    	 * The cache keys are uppercase snake case. CACHE_ACCOUNT holds USER_ACCOUNT and
	    	 * CACHE_LOINGIN_MAP holds LOGIN_MAP, so a key's value does not always match its
	    	 * identifier.
	    	 */
	    	public static final String  CACHE_LICENSE = "LICENSE";
	    	public static final String  CACHE_DEVICE_LIST = "DEVICE_LIST";
	    	public static final String  CACHE_DB_INFO = "DB_INFO";
	    	public static final String  CACHE_ACCOUNT = "USER_ACCOUNT";
	    	public static final String  CACHE_ONBOX_DEVICE_LIST = "ONBOX_DEVICE_LIST";
	    	public static final String  CACHE_LOINGIN_MAP = "LOGIN_MAP";
	    	/**
	    	 * These are int products evaluated at compile time: 120000, 300000 for HES, 600000 for
	    	 * LDAP sync and 60000 for socket creation. All are far below Integer.MAX_VALUE, so
	    	 * none overflows.
	    	 */
	    	public static final int TIMOUT_TIME=60*2*1000;//2min
	    	public static final int HES_TIMOUT_TIME = 60*5*1000; // 5min
	    	public static final int LDAP_SYNC_TIMOUT_TIME = 10*60*1000; // 10min
	    	public static final int CREATE_SOCKET_TIMOUT_TIME = 60*1000; // 1min
	    	
	    	/**
	    	 * The port is kept as a String, so numeric use needs Integer.parseInt.
	    	 */
	    	public static final String LOG_DB_DEFAULT_PORT = "1433";

			public static final String db_ssl = "db_ssl";
	    	
	    	/**
	    	 * The HES and server-check command words are lowercase snake case.
	    	 */
	    	public static final String hes_setting="hes_setting";
	    	public static final String hes_token="hes_token";
	    	public static final String hes_data = "hes_data";
	    	public static final String hes_reporting = "hes_reporting";
	    	public static final String CHECK_LOGSERVER= "check_logserver";
	    	public static final String CHECK_LINLING_SERVER = "check_linking_server";
	    	public static final String CHECK_FILTERING_SERVER = "check_filtering_server";
	    	public static final String CHECK_THREATSEEKER_SERVER = "check_threatseeker_server";
	    	public static final String REFRESH_LINKING_SERVER = "refresh_linking_server";
	    	public static final String REFRESH_THREATSEEKER_SERVER = "refresh_threatseeker_server";
	    	public static final String CHECK_SVTP_STATUS = "check_svtp_status";
	    	/**
	    	 * LOGSERVER_IP, SNMPSERVER_ADDRESS and CHECK_DB_IP all hold ip, and the three port
	    	 * constants all hold port, so these keys are interchangeable as map keys.
	    	 */
	    	public static final String LOGSERVER_IP = "ip";
	    	public static final String LOGSERVER_PORT ="port";
	    	
	    	public static final String CHECK_SNMPSERVER="check_snmpserver";
	    	/**
	    	 * The SNMP community key's value is the word name.
	    	 */
	    	public static final String SNMPSERVER_COMMUNITY="name";
	    	public static final String SNMPSERVER_ADDRESS="ip";
	    	public static final String SNMPSERVER_PORT="port";
	    	
	    	/**
	    	 * CHECK_DB is the command word. The fields after it are lowercase single words, and
	    	 * CHECK_DB_MODE takes one of the two mode values that follow it.
	    	 */
	    	public static final String CHECK_DB = "check_offboxdb";
	    	public static final String CHECK_DB_IP = "ip";
	    	public static final String CHECK_DB_PORT 	= "port";
	    	public static final String CHECK_DB_MODE  	= "mode";
	    	public static final String CHECK_DB_MODE_WIN 	= "windows";
	    	public static final String CHECK_DB_MODE_SQL 	= "sqlserver";

	    	public static final String CHECK_DB_DOMAIN 		= "domain";
	    	public static final String CHECK_DB_USER 		= "user";
	    	public static final String CHECK_DB_PASSWD 		= "passwd";

			/**
			 * The redirect and masquerade keys come as inbound and outbound pairs in lowercase
			 * snake case.
			 */
			public static final String INBOUND_REDIRECT = "inbound_redirect";
	    	public static final String OUTBOUND_REDIRECT = "outbound_redirect";
	    	public static final String INBOUND_MASQUERADE = "inbound_masquerade";
	    	public static final String OUTBOUND_MASQUERADE = "outbound_masquerade";
	    	
	    	
	    	public static final String TABLE_TYPE = "table_type";
	    	public static final String ADDRESS_REWRITE_TYPE = "address_rewriting_table";
	    	
      	    public static final String SHAPING_GROUP			="ShapingGroup";
      	    /**
      	     * TRAFFIC_SHAPING_STATUS's value is the bare word Status.
      	     */
      	    public static final String TRAFFIC_SHAPING_STATUS			="Status";

      		public static final String TRAFFIC_SHAPING_TYPE_SOURCE = "TypeSource";
      		public static final String TRAFFIC_SHAPING_SOURCE_DOMAIN_GROUP = "SourceDomainGroup";

      		public static final String TRAFFIC_SHAPING_SOURCE_USER_DIRECTORY = "SourceUserDirectory";
      		
      		public static final String TRAFFIC_SHAPING_TYPE_DESTINATION = "TypeDestination";
      		
      		/**
      		 * The destination keys use the short prefix Des, not Dest: DesDomainGroup and
      		 * DesUserDirectory.
      		 */
      		public static final String TRAFFIC_SHAPING_DEST_DOMAIN_GROUP = "DesDomainGroup";
      		public static final String TRAFFIC_SHAPING_DEST_USER_DIRECTORY = "DesUserDirectory";
      		/**
      		 * The traffic shaping limits and session settings are capitalized camel-case field
      		 * names.
      		 */
      		public static final String TRAFFIC_SHAPING_MAX_DELIVERIES = "MaxDeliveries";
      		public static final String TRAFFIC_SHAPING_MAX_RECIPIENTS = "MaxRecipients";
      		public static final String TRAFFIC_SHAPING_MAX_MESSAGEES = "MaxMessages";
      		public static final String TRAFFIC_SHAPING_TIME_INTERVAL = "TimeInterval";
      		public static final String TRAFFIC_SHAPING_ENABLE_SMTP_SESSION = "EnableSMTPSession";
      		public static final String TRAFFIC_SHAPING_SESSION_REUSE_TIME = "SessionReuseTime";

      		public static final String TRAFFIC_SHAPING_SESSION_LIFE_TIME = "SessionLifeTime";
	    	
	    	
	    	


	/**
	 * FromPageAdditionAction shares its path with EditActionPage, while
	 * FromPageAddActionFromPolicy points to a separate page.
	 */
	public static final String FromPageAdditionAction			  = "/pages/policy/actionObjectForm.jsp";
	public static final String FromPageAddActionFromPolicy		  = "/pages/policy/actionObjectFormFromPolicy.jsp";
	
	public static final String OUTGOING_DIRECTION = "OutgoingDirection";
    public static final String INCOMING_DIRECTION = "IncomingDirection";
    
    /**
     * ENFORCE_TLS_NAME holds Name, the same text as NAME and THREATSCOPE_BYPASS_NAME.
     */
    public static final String ENFORCE_TLS_NAME = "Name";
    public static final String ENFORCE_TLS_PRIORITY_ORDER = "PriorityOrder";
    public static final String ENFORCE_TLS_SECURITY_LEVEL = "SecurityLevel";
    public static final String ENFORCE_TLS_ENCRIPTION_STRENGTH = "EncryptionStrength";
    public static final String ENFORCE_TLS_IP_OR_DOMAIN = "IPOrDomainGroup";
    public static final String ENFORCE_TLS_GROUP_NAME = "GroupName";
    
    public static final String ENFORCE_TLS_OUTGOING = "outgoing";
    public static final String ENFORCE_TLS_INCOMING = "incoming";
   

    /**
     * The ThreatScope keys are capitalized camel case. THREATSCOPE_SUBJECT holds Subject, shared
     * with DKIM_SUBJECT and SDESubject.
     */
    public static final String THREATSCOPE_MODES = "Modes";
	public static final String THREATSCOPE_SEND_NOTIFICATION = "SendNotification";
	public static final String THREATSCOPE_SENDER = "Sender";
	public static final String THREATSCOPE_CUSTOM_SENDER = "CustomSender";
	public static final String THREATSCOPE_ORIGINAL_RCPT = "OriginalEmailRecipient";
	public static final String THREATSCOPE_ADMIN_RCPT = "AdministratorRecipient";
	public static final String THREATSCOPE_ENABLE_CUSTOM_RCPT = "EnableCustomRecipient";
	public static final String THREATSCOPE_CUSTOM_RCPT = "CustomRecipient";
	public static final String THREATSCOPE_SUBJECT = "Subject";
	public static final String THREATSCOPE_CONTENT = "Content";
	public static final String THREATSCOPE_ATTACHMENT = "Attachment";
	/**
	 * There is one key per file type, each formed as FileType plus an uppercase name, except
	 * FileTypeArchive.
	 */
	public static final String THREATSCOPE_FILE_TYPE_EXE = "FileTypeEXE";
	public static final String THREATSCOPE_FILE_TYPE_DLL = "FileTypeDLL";
	public static final String THREATSCOPE_FILE_TYPE_PDF = "FileTypePDF";
	public static final String THREATSCOPE_FILE_TYPE_XLS = "FileTypeXLS";
	public static final String THREATSCOPE_FILE_TYPE_DOC = "FileTypeDOC";
	public static final String THREATSCOPE_FILE_TYPE_PPT = "FileTypePPT";
	public static final String THREATSCOPE_FILE_TYPE_ARCHIVE = "FileTypeArchive";
	public static final String THREATSCOPE_BYPASS_NAME = "Name";
	public static final String THREATSCOPE_BYPASS_SENDER_EMAIL_ADDRESS = "SenderEmailAddress";
	public static final String THREATSCOPE_BYPASS_ATTACH = "AttachmentFilenameContains";
	public static final String THREATSCOPE_ENABLE_BYPASS_SIZE = "BypassThreatScope";
	public static final String THREATSCOPE_BYPASS_SIZE = "BypassThreatScopeMaxSize";
	
	/**
	 * Most threat protection keys are the ThreatScope key with an SVTP_ prefix, such as
	 * SVTP_Subject. The two size keys instead replace ThreatScope with SVTP: BypassSVTP and
	 * BypassSVTPMaxSize.
	 */
	public static final String THREATPROTECTION_MODES = "SVTP_Modes";
	public static final String THREATPROTECTION_SEND_NOTIFICATION = "SVTP_SendNotification";
	public static final String THREATPROTECTION_SENDER = "SVTP_Sender";
	public static final String THREATPROTECTION_CUSTOM_SENDER = "SVTP_CustomSender";
	public static final String THREATPROTECTION_ORIGINAL_RCPT = "SVTP_OriginalEmailRecipient";
	public static final String THREATPROTECTION_ADMIN_RCPT = "SVTP_AdministratorRecipient";
	public static final String THREATPROTECTION_ENABLE_CUSTOM_RCPT = "SVTP_EnableCustomRecipient";
	public static final String THREATPROTECTION_CUSTOM_RCPT = "SVTP_CustomRecipient";
	public static final String THREATPROTECTION_SUBJECT = "SVTP_Subject";
	public static final String THREATPROTECTION_CONTENT = "SVTP_Content";
	public static final String THREATPROTECTION_ATTACHMENT = "SVTP_Attachment";
	public static final String THREATPROTECTION_BYPASS_NAME = "SVTP_Name";
	public static final String THREATPROTECTION_BYPASS_SENDER_EMAIL_ADDRESS = "SVTP_SenderEmailAddress";
	public static final String THREATPROTECTION_BYPASS_ATTACH = "SVTP_AttachmentFilenameContains";
	public static final String THREATPROTECTION_ENABLE_BYPASS_SIZE = "BypassSVTP";
	public static final String THREATPROTECTION_BYPASS_SIZE = "BypassSVTPMaxSize";
	
	/**
	 * These keys switch on the header and authentication conditions. RULENAME's value
	 * ConditionName differs from its identifier.
	 */
	public static final String ENABLEHEADER = "EnableHeaderCondition";
    public static final String ENABLEAUTHENTICATION = "EnableAdvancedCondition";
    public static final String ENABLEENVELOPEANDREPLYTO = "EnableEnvReplyToCheck";
    public static final String ENABLEFROMANDREPLYTO = "EnableFromReplyToCheck";
    public static final String ENABLEFROMANDENVELOPE = "EnableFromEnvCheck";
    public static final String SPFRESULTS = "SPFCondition";
    public static final String DKIMRESULTS = "DKIMCondition";
    public static final String VERIFYSENDERID = "VerifySenderID";
    public static final String RULENAME = "ConditionName";

    /**
     * SPFPASS, SPFFAIL, SPFTEMPERROR and SPFNONE hold the same texts as DKIMPASS, DKIMFAIL,
     * DKIMTEMPERROR and DKIMNONE, so a result string alone does not say which check produced it.
     */
    public static final String SPFPASS = "PASS";
    public static final String SPFFAIL = "FAIL";
    public static final String SPFSOFTFAIL = "SOFTFAIL";
    public static final String SPFNEUTRAL = "NEUTRAL";
    public static final String SPFTEMPERROR = "TEMPERROR";
    public static final String SPFPERMERROR = "PERMERROR";
    public static final String SPFNONE = "NONE";

    public static final String DKIMPASS = "PASS";
    public static final String DKIMFAIL = "FAIL";
    public static final String DKIMINVALID = "INVALID";
    public static final String DKIMTEMPERROR = "TEMPERROR";
    public static final String DKIMNONE = "NONE";
    
    /**
     * A semicolon, the same text as TREE_SELECTED_ID_SEPARATOR. A list joined with it splits back
     * with String.split(";").
     */
    public static final String VALUESPARATOR = ";";
    
 // For PEM
	public static final String PEM_ACTION_DELIVER = "deliver";
	public static final String PEM_ACTION_REPROCESS = "reprocess";
	public static final String PEM_ACTION_DELETE = "delete";
	public static final String PEM_ACTION_NOT_SPAM = "not spam";
	public static final String PEM_ACTION_CLEAR_ALL = "clear all";
	public static final String PEM_ACTION_CONTINUE_PROCESS = "resume";
	
	/**
	 * Index 0 holds the four-letter text null, not a Java null, so every position from 0 to 6
	 * yields a non-null string. For example, index 2 gives reprocess and index 6 gives resume.
	 */
	public static final String PEM_ACTION_TYPE[] = {"null",PEM_ACTION_DELIVER,
												PEM_ACTION_REPROCESS,PEM_ACTION_DELETE,
												PEM_ACTION_NOT_SPAM,PEM_ACTION_CLEAR_ALL,
												PEM_ACTION_CONTINUE_PROCESS};
	
	public static final String PEM_ACTION_RESULT_SUCC = "success";
	public static final String PEM_ACTION_RESULT_FAILED = "failed";
	/**
	 * The order maps a 0 or 1 flag to a word: index 0 is failed and index 1 is success.
	 */
	public static final String PEM_ACTION_RESULT[] = {PEM_ACTION_RESULT_FAILED, PEM_ACTION_RESULT_SUCC};
			
	
/*Constants for ALERT*/
    public static final String ALERT_IMU_ENABLE = "IMU";
    	/**
    	 * Each alert has an enable key with a short code, and its settings reuse that code
    	 * followed by a hyphen, such as IMU-Interval.
    	 */
    	public static final String ALERT_IMU_INTERVAL = "IMU-Interval";
    	public static final String ALERT_IMU_MaxChecks = "IMU-MaxChecks";
    	public static final String ALERT_IMU_BackupEmails = "IMU-BackupAddressList";
    
    public static final String ALERT_WQ_ENABLE = "WQ";
    	/**
    	 * WQ and EQ each have one extra setting, a sensitivity level and a fullness value
    	 * respectively.
    	 */
    	public static final String ALERT_WQ_SENSITIVITY_LEVEL = "WQ-SensitiveLevel";
    
    public static final String ALERT_EQ_ENABLE = "EQ";
    	public static final String ALERT_EQ_Fullness = "EQ-Fullness";
  
    /**
     * KS, ISA, OSA, ICA and OCA each pair their enable key with an Interval and a MaxChecks key.
     */
    public static final String ALERT_KS_ENABLE = "KS";
    	public static final String ALERT_KS_INTERVAL = "KS-Interval";
    	public static final String ALERT_KS_MaxChecks = "KS-MaxChecks";
    
    public static final String ALERT_ISA_ENABLE = "ISA";
    	public static final String ALERT_ISA_INTERVAL = "ISA-Interval";
    	public static final String ALERT_ISA_MaxChecks = "ISA-MaxChecks";
    
    public static final String ALERT_OSA_ENABLE = "OSA";
    	public static final String ALERT_OSA_INTERVAL = "OSA-Interval";
    	public static final String ALERT_OSA_MaxChecks = "OSA-MaxChecks";
    
    public static final String ALERT_ICA_ENABLE = "ICA";
    	public static final String ALERT_ICA_INTERVAL = "ICA-Interval";
    	public static final String ALERT_ICA_MaxChecks = "ICA-MaxChecks";
    
    public static final String ALERT_OCA_ENABLE = "OCA";
    	public static final String ALERT_OCA_INTERVAL = "OCA-Interval";
    	public static final String ALERT_OCA_MaxChecks = "OCA-MaxChecks";
    	
    /**
     * These are readable event phrases containing spaces, not keys.
     */
    public static final String ALERT_IMU_EVENT_NAME = "Inbound undelivered email event notifications";
    public static final String ALERT_WQ_EVENT_NAME = "Work queue growth rate notifications";
    public static final String ALERT_EQ_EVENT_NAME = "Exception queue event notifications";
    public static final String ALERT_KS_EVENT_NAME = "Key services notifications";
    public static final String ALERT_ISMA_EVENT_NAME = "Inbound spam message abnormal notifications";
    public static final String ALERT_OSMA_EVENT_NAME = "Outbound spam message abnormal notifications";
    public static final String ALERT_ICMTA_EVENT_NAME = "Inbound clean message abnormal notifications";
    public static final String ALERT_OCMTA_EVENT_NAME = "Outbound clean message abnormal notifications";
/* End Constants for ALERT*/
    
/*Constants for Tree*/
    public static final String TREE_ID = "id";
    /**
     * The tree node field keys are lowercase except EnableCatID, which holds the selected IDs.
     */
    public static final String TREE_DESC = "desc";
	public static final String TREE_PARENT_ID = "parent";
	public static final String TREE_SELECTED_ID = "EnableCatID";
	/**
	 * The selected-ID separator is the same semicolon as VALUESPARATOR.
	 */
	public static final String TREE_SELECTED_ID_SEPARATOR = ";";
	public static final String TREE_STATUS = "status";
	/**
	 * Selection flags are the texts 1 and 0, not booleans or ints.
	 */
	public static final String TREE_SELECTED = "1";
	public static final String TREE_UNSELECTED = "0";
	
	
	/**
	 * The root ID is the text 0, equal to TREE_UNSELECTED, so comparing a bare value cannot tell
	 * the two roles apart.
	 */
	public static final String TREE_ROOT_ID = "0";
/*End Constants for Tree*/


}
