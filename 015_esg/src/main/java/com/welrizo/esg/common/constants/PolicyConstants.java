/*
 * Holds shared constants for mail policy configuration: integer level and action codes, string
 * keys that name configuration fields, fixed option lists held as arrays, and default texts with
 * %NAME% placeholders. Every field is static and the class has no methods. Several arrays line up
 * with the integer codes by position, and several differently named constants hold the same
 * string, so code that compares by value cannot tell them apart.
 */
package com.welrizo.esg.common.constants;

/**
 * No constructor is declared, so the default public one exists and instances can be made even
 * though every member is static.
 */
public class PolicyConstants
{	 
	
	
	/**
	 * Each level is derived from LOWEST, so with LOWEST at 0 the five values run 0 to 4; these
	 * match positions in HeuristicsLevels, so HeuristicsLevels[MEDIUM] is "medium" and
	 * HeuristicsLevels[HIGHEST] is "highest".
	 */
	public final static int LOWEST = 0;
	public final static int LOW = LOWEST + 1;
	public final static int MEDIUM = LOWEST + 2;
	public final static int HIGH = LOWEST + 3;
	public final static int HIGHEST = LOWEST + 4;
	
	//attchment , virus warning and remove attachment option 是否操作
	private static final String ATTRIBUTES = "attributes";
	private static final String MESSAGEATTOP = "topMsg";
	private static final String WARNINGMESSAGE = "warningMsg";
	private static final String INSERTMESSAGE = "insertMsg";
	private static final String REMOVEATTACHMENT = "removeIt";
	private static final String CLEANOPTION = "cleanOption";
	
	private static final String ATTACHMENTACTION = "action";
	
	public static final String ActionSync = "sync";
	
	/**
	 * The two URL database option values; the local one holds the same text as StorageModes[0].
	 */
	public static final String URLDBOptionLocal = "local";
	
	public static final String URLDBOptionRemote = "remote";
	
	public static final String URLDataBase = "URLDataBase";
	
	public static final String SetURLDataBaseForce = "SetURLDataBaseForce";
	
	public static final String URLDBAddr = "URLDBAddr";
	
	public static final String URLDBPort = "URLDBPort";
	
	/**
	 * The local URL database endpoint keeps both address and port as strings, so a caller that
	 * needs a numeric port must parse LocalURLDBPort.
	 */
	public static final String LocalURLDBIp = "169.254.254.3";
	
	public static final String LocalURLDBPort = "15668";
	
	
	/**
	 * Both retry values are protected, so outside this package they are reachable only through
	 * subclasses; the interval is a long while the count is an int.
	 */
	protected static final int RETRY_MAX_TIMES = 3;
	
	protected static final long RETRY_INTERVAL = 3000;	
	
	
	/**
	 * Each vendor event name is the prefix "vendor." followed by the operation, with batch unload
	 * written as one word.
	 */
	public static final String EVENT_VENDOR_LOAD = "vendor.load";

	public static final String EVENT_VENDOR_UNLOAD = "vendor.unload";

	public static final String EVENT_VENDOR_BATCH_UNLOAD = "vendor.batchunload";

	public static final String EVENT_VENDOR_UPDATE = "vendor.update";

	/**
	 * Attachment action codes start at 1, so DELETE is 2 and PASS is 3; no code here uses 0.
	 */
	public static final int CLEAN = 1;
	
	public static final int DELETE = CLEAN + 1;
	
	public static final int PASS = CLEAN + 2;
	
	/**
	 * KEEP is an alias of PASS, so both are 3 and a check against one also matches the other.
	 */
	public static final int KEEP = PASS;
	
	/**
	 * Index 0 is empty so the 1-based codes map by position: attachmentActions[CLEAN] is "clean",
	 * attachmentActions[DELETE] is "remove" and attachmentActions[KEEP] is "keep".
	 */
	public static final String[] attachmentActions = {"", "clean", "remove",  "keep"  };
	
	/**
	 * Index 0 is empty; index 1 holds the same text as InsertTop and index 2 the same text as
	 * InsertBottom.
	 */
	public static final String[] warningPositions = {"", "insert_top", "insert_bottom"};
	
	/**
	 * Holds the same five entries in the same order as CCAHeuristicsLevels.
	 */
	public static final String[] authentiumHeuristicLevel = {"disable", "safe", "normal", "ai", "total"};
	
	public static final String[] actionEnableDelete = {"deliever", "drop", "continue"};
	
	/**
	 * The first two entries hold the same texts as THREATSCOPE_ORIGINAL_SENDER and
	 * THREATSCOPE_ADMINISTRATOR.
	 */
	public static final String[] actionNotifySenderType = {"original_sender", "administrator", "user_specified"};
	
	public static final String[] actionNotifyOption = {"not_attach", "attach_original_message", "attach_modified_message"};
	
	public static final String ModificationType  = "ModificationType";
	
	/**
	 * The six operation names here are lowercase snake_case, unlike the capitalized keys around
	 * them.
	 */
	public static final String add_or_rewrite = "add_or_rewrite";
	public static final String remove = "remove";
	public static final String remove_if_contains = "remove_if_contains";
	public static final String find_and_replace = "find_and_replace";
	public static final String add_or_append = "add_or_append";
	public static final String add_or_prepend = "add_or_prepend";
	
	
	public static final String ModificationTag  = "ModificationTag";
	public static final String Value1  = "Value1";
	public static final String Value2  = "Value2";
	
	/**
	 * subjectMark is the one lowercase name in this group, and its text matches the name exactly.
	 */
	public static final String EnableSubjectMark = "EnableSubjectMark";
	public static final String  subjectMark = "subjectMark";
	public static final String SubjectPrepend = "SubjectPrepend";
	public static final String SubjectAppend = "SubjectAppend";
	
	public static final String SubjectFind = "SubjectFind";
	public static final String SubjectReplace = "SubjectReplace";
	
	public static final String ModifyReturnPath = "ModifyReturnPath";
	public static final String ReturnPathFind = "ReturnPathFind";
	public static final String ReturnPathReplace = "ReturnPathReplace";
	
	
	public static final String DeleteRecievedTag = "DeleteRecievedTag";
	
	
	
	public static final String EnableXheader = "EnableXheader";
	public static final String DeleteXheader = "DeleteXheader";
	public static final String DeleteXList = "DeleteXList";
	
	public static final String HeaderModification = "HeaderModification";
	public static final String AdvanAddHeader = "AdvanAddHeader";
	public static final String XHeaderValue = "XHeaderValue";
	public static final String XHeaderName = "XHeaderName";
	public static final String XHeader = "XHeader";
	
	public static final String EnableCopy = "EnableCopy";
	public static final String CopyTo = "CopyTo";
	
	
	/**
	 * One key per weekday, plus separate hour and minute keys, all sit beside
	 * DelayMessageDeliveryUntil.
	 */
	public static final String DelayMessageDeliveryUntil = "DelayMessageDeliveryUntil";
	public static final String UntilMonday = "UntilMonday";
	public static final String UntilTuesday = "UntilTuesday";
	public static final String UntilWednesday = "UntilWednesday";
	public static final String UntilThursday = "UntilThursday";
	public static final String UntilFriday = "UntilFriday";
	public static final String UntilSaturday = "UntilSaturday";
	public static final String UntilSunday = "UntilSunday";
	public static final String UntilHour = "UntilHour";
	public static final String UntilMinute = "UntilMinute";
	
	public static final String UseVirtualIP = "UseVirtualIP";
	public static final String VirtualIP = "VirtualIP";
	
	
	public static final String EnableQuarantine = "EnableQuarantine";
	
	public static final String QuarantineTo = "QuarantineTo";
	
	
	public static final String EnableNotify = "EnableNotify";
	
	public static final String NotifySenderType = "NotifySenderType";
	
	public static final String SpecifiedNotifySender = "SpecifiedNotifySender";
	
	public static final String EnableNotifySender = "EnableNotifySender";
	public static final String EnableNotifyRecipient = "EnableNotifyRecipient";
	public static final String EnableNotifyAdministrator = "EnableNotifyAdministrator";
	public static final String EnableNotifySpecified = "EnableNotifySpecified";
	
	/**
	 * The recipients key is plural while the sender key above is singular.
	 */
	public static final String SpecifiedNotifyRecipients = "SpecifiedNotifyRecipients";
	
	public static final String NotifySubject = "NotifySubject";
	public static final String NotifyContent = "NotifyContent";
	public static final String NotifyOption = "NotifyOption";
	
	
	public static final String EnableDelete = "EnableDelete";
	
	/**
	 * Names differ from the stored texts here: EnableBCC holds "EnableBccTo" and BCC holds
	 * "BccTo".
	 */
	public static final String EnableBCC = "EnableBccTo";
	public static final String BCC = "BccTo";
	
	/**
	 * Names differ from the stored texts here as well: EnableBasedRoute holds "EnableDeliverRoute"
	 * and BasedRoute holds "DeliverRoute".
	 */
	public static final String EnableBasedRoute = "EnableDeliverRoute";
	
	public static final String BasedRoute = "DeliverRoute";
	
	/**
	 * PEMOption holds the longer text "PEMPortalOptions".
	 */
	public static final String PEMOption = "PEMPortalOptions";
	
	public static final String EnableRemotePath = "EnableRemotePath";
	
	
	
	public static final String RemotePath = "RemotePath";
	
	
	public static final String EndUserMgt = "EndUserMgt";
    
	public static final String  MaxKeepDays = "MaxKeepDays";
	
	public static final String MaxKeepStorageSize = "MaxKeepStorageSize";
	
	public static final String StorageMode = "StorageMode";
	public static final String RemoteIP = "RemoteIP";
	public static final String SharedPath = "SharedPath";
	public static final String Username = "Username";
	public static final String Password  ="Password";
	
	/**
	 * Three mode names; index 0 holds the same text as URLDBOptionLocal.
	 */
	public static final String[] StorageModes = {"local", "nfs", "samba"};
	
	public static final String queue_status = "queue_status";
	
	
	
	public static final String  KeepOriginalFile = "KeepOriginalFile";
	public static final String UsedFile = "UsedFile";
	public static final String UsedSize = "UsedSize";
	public static final String QueueDeviceStatus = "QueueDeviceStatus";
	public static final String MoveStatus = "MoveStatus";
	
	/**
	 * Queue operation names are lowercase snake_case, and QueueCancelMove puts the verb first as
	 * cancel_queue_move.
	 */
	public static final String QueueRetryMove  ="queue_retry_move";
	public static final String QueueRestore = "queue_restore";
	public static final String QueueCancelMove  = "cancel_queue_move";
	
	
	public static final String QueueName = "QueueName";
	
    /**
     * Scanner type names are stored in lowercase; DFPType and HeuristicsType hold the same texts
     * as DFP and Heuristics further down.
     */
    public static final String  McafeeType = "mcafee";
	
    public static final String AuthentiumType = "authentium";
    
    public static final String HeuristicsType = "heuristics";
    
    
    
    /**
     * LexiRulesType holds "lexirules" while LexiRules further down holds "lexi_rules", so the two
     * are not interchangeable.
     */
    public static final String LexiRulesType = "lexirules";
    
    public static final String UrlFilterType = "urlfilter";
    
 
	
    public static final String DFPType= "dfp";
    
    /**
     * commercialBulk holds the short form "cbf".
     */
    public static final String commercialBulk = "cbf";
    public static final String Asa_Dfp_Category = "asa_dfp_category";
    
	 
    /**
     * DisclaimerType and Disclaimer hold the same text.
     */
    public static final String DisclaimerType= "disclaimer";
    

    
    /**
     * Stored type names differ from the constant names: CCAType is "welrizo" and CombineType is
     * "asa".
     */
    public static final String CCAType= "welrizo";
    public static final String CombineType = "asa";
    public static final String Disclaimer = "disclaimer";
    
    public static final String ContentGuardianType= "content_guardian";
    public static final String ThreatScopeType= "threat_scope";
    
    public static final String AntiSpoof= "spoof";
    //message rewrite
    public static final String URLRewriteMode = "URLRewriteMode";
    
    /**
     * The three mode values are capitalized words, unlike the lowercase type names above.
     */
    public static final String URLRewriteModeNeutralize = "Neutralize";
    public static final String URLRewriteModeRemove = "Remove";
    public static final String URLRewriteModeCustom = "Custom";
    
    public static final String ReplaceLinkText = "ReplaceLinkText";
    
    /**
     * These hold the same texts as warningPositions[2] and warningPositions[1], and as the two
     * Disclaimer_Positions entries.
     */
    public static final String InsertBottom = "insert_bottom";
    public static final String InsertTop = "insert_top";
    
    /**
     * These three hold the same texts as EnableWarning, WarningMessage and PositionWarning further
     * down, so a map cannot keep URL and attachment warning settings apart by these keys alone.
     */
    public static final String URLEnableWarning = "EnableWarning";
    
    public static final String URLWarningMessage = "WarningMessage";
    
    public static final String URLPositionWarning = "PositionWarning";
    
    /**
     * Placeholders are wrapped in % signs; URLVariableCategory and URLVaraibleCategories hold the
     * same text, so a replace done with one also replaces the other.
     */
    public static final String URLVariableURI = "%URI%";
    public static final String URLVariableNURI = "%NURI%";
    public static final String URLVariableLINKText = "%LINKTEXT%";
    public static final String URLVariableHost = "%HOST%";
    public static final String URLVariableCategory = "%CATEGORY%";
    public static final String URLVaraibleCategories = "%CATEGORY%";

    
    public static final String Attachment = "attachment";
     
    public static final String Asa_Url_Category = "asa_url_category";
    
    public static final String Threatscope_File_Type_Category = "threatscope_file_type_category";
    
    
    public static final String Attachment_File_Type_Category = "attachment_file_type_category";
    
    public static final String ScanMessageBody = "ScanMessageBody";
    
    /**
     * These keys come in pairs of an Enable key and a MaxSize key, for spam and for URL;
     * EnableBypassCBBySize and BypassCBMaxSize further down follow the same pattern.
     */
    public static final String EnableBypassSpamBySize = "EnableBypassSpamBySize";
    public static final String BypassSpamMaxSize = "BypassSpamMaxSize";
    public static final String EnableBypassUrlBySize = "EnableBypassUrlBySize";
    public static final String BypassUrlMaxSize = "BypassUrlMaxSize";
    public static final String EnableReplaceUrl= "EnableReplaceUrl";
    public static final String ReplaceUrlWith = "ReplaceUrlWith";

    
    
    public static final String AttachmentAction = "AttachmentAction";
  
    public static final String EnableRemoveAttachment = "EnableRemoveAttachment";
	    
    
    
    public static final String EnableWarning = "EnableWarning";
    public static final String WarningMessage = "WarningMessage";
    public static final String PositionWarning = "PositionWarning";
    
    /**
     * Every AsInfected key shares the suffix in both name and text, here and in the groups below.
     */
    public static final String ErrorAsInfected = "ErrorAsInfected";
    public static final String EncryptedAsInfected = "EncryptedAsInfected";
    public static final String MacroAsInfected = "MacroAsInfected";
    
    public static final String EnableHeuristicsAnalysis = "EnableHeuristicsAnalysis";
    public static final String EnableMacroAnalysis = "EnableMacroAnalysis";
    public static final String ScanAll = "ScanAll";
    public static final String EnableMalicious = "EnableMalicious";
    public static final String EnableJoke = "EnableJoke";
    
    public static final String SuspiciousAsInfected = "SuspiciousAsInfected";
    public static final String MaliciousAsInfected = "MaliciousAsInfected";
    
    /**
     * The name and the text differ: AttachmengArchive holds "IntoArchiveFile".
     */
    public static final String AttachmengArchive = "IntoArchiveFile";
    public static final String AttachmentEnableFileName = "EnableFileName";
	public static final String DamagedAsInfected = "DamagedAsInfected";
	public static final String UnsupportedAsInfected = "UnsupportedAsInfected";
	
	public static final String UnknownAsInfected = "UnknownAsInfected";
	/**
	 * HeuristicLevel and HeuristicsLevel below are separate keys that differ by one letter in both
	 * name and text.
	 */
	public static final String HeuristicLevel = "HeuristicLevel";
	
    public static final String supported_config_type = "supported_config_type";
    
    public static final String YaraMacro = "YaraMacro";
    public static final String YaraMacroLevel = "YaraMacroLevel";
    
    /**
     * EnableHeuristics holds "Heuristics"; each of the four apply keys ends in ApplyHES after its
     * own prefix.
     */
    public static final String EnableHeuristics= "Heuristics";
    public static final String ava_apply_hes= "AVAApplyHES";
    public static final String asa_apply_hes= "ASAApplyHES";
    public static final String url_apply_hes= "URLApplyHES";
    public static final String cb_apply_hes= "CBApplyHES";
    
	public static final String ScanMessageHeaderOnly = "ScanMessageHeaderOnly";
	public static final String HeuristicsLevel = "HeuristicsLevel";
	public static final String SpamThresholdScore = "SpamThresholdScore";
	
	/**
	 * Five names, so the valid indexes are 0 to 4; an index of 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] HeuristicsLevels = {"lowest", "low", "medium", "high", "highest"};
	/**
	 * Same contents as authentiumHeuristicLevel but a separate array object, so changing an
	 * element of one leaves the other unchanged.
	 */
	public static final String[] CCAHeuristicsLevels = {"disable", "safe", "normal", "ai", "total"};
	 
	public static final String Dfp_Category_Id_Integer = "CATEGORY_ID_INTEGER";
	
	public static final String[] commercial_sensitivty = {"normal", "high"};

	/**
	 * Unlike warningPositions there is no empty slot, so insert_top is at index 0 here but at
	 * index 1 there.
	 */
	public static final String[] Disclaimer_Positions = {"insert_top", "insert_bottom"};
	
	public static final String PrimaryDisclaimer = "PrimaryDisclaimer";
	public static final String SecondaryDisclaimer = "SecondaryDisclaimer";
	public static final String Disclaimer_Position = "Position";
	
	public static final String ReportSpam = "ReportSpam";
	
	public static final String ReportSpamHTML = "ReportSpamHTML";
	public static final String ReportSpamSimpleText = "ReportSpamSimpleText";
	
	/**
	 * The HTML default carries a %here% placeholder; the plain-text default has none.
	 */
	public static final String DefaultReportSpamHTML = "Click %here% to report this message as spam.";
	public static final String DefaultReportSpamSimpleText = "Save the message as an attachment and send it to email-feedback@examplecorp.example. Spam messages reported to Examplecorp Labs are scanned and analyzed by a combination of Examplecorp products.";
 
	
	public static final String ASADFP = "ASADFP";
	
	public static final String ASALexirules = "ASALexirules";
	
	public static final String ASAHeuristics = "ASAHeuristics";

	public static final String URLScanning = "URLScanning";


	
	public static final String CGruleCondition = "CGruleCondition";
	public static final String CGrule = "CGrule";
	
	public static final String FilterTarget = "FilterTarget";
	public static final String MatchCondition = "MatchCondition";
	public static final String FilterContent = "FilterContent";
	public static final String FilterOptionRemoveAttachment = "FilterOptionRemoveAttachment";
	public static final String FilterOptionUnit = "FilterOptionUnit";
	
	//basic text
	public static final String FilterContentForHeader = "FilterContentForHeader";//for header field and header raw
	
	public static final String DictionaryCondition = "DictionaryCondition";
	public static final String FilterOptionCaseSensitive = "FilterOptionCaseSensitive";
	public static final String FilterOptionDictionaryThreshold = "FilterOptionDictionaryThreshold";
	/**
	 * EQUALS and Equals further down both hold "equals".
	 */
	public static final String EQUALS = "equals";

	/**
	 * CGDescription holds the same text as Description further down.
	 */
	public static final String CGDescription = "Description";
	
	
		/**
		 * Each rule group is a single |-separated string joined with +; all parts are literals, so
		 * the join happens at compile time, and its names match condition type constants below,
		 * such as sender_ip_address in SenderIPaddress.
		 */
		public static final String Basic_Text_Related_Rules = "sender_ip_address|envelope_sender_address|"+
		" envelope_recipient_address|from_address|to_address|cc_address|bcc_address|recipient_address";
		public static final String Basic_Text_Attachment_Option_Related_Rules = "attachment_filename|attachment_mimetype";
		public static final String Size_Related_Rules = "number_of_envelope_recipient_address|"+ 
		" number_of_recipient_address| body_size|attachment_size|number_of_attachment| message_size";
		public static final String Basic_Text_Dictionary_Text_Related_Rules = "subject|header_field|header_raw|body|"+
		" uri|attachment|body_and_attachment";
		public static final String Attachment_File_Type_Related_Rules = "attachment_filetype";
		/**
		 * The DKIM result codes are strings, not ints, so they must be compared with equals.
		 */
		public static final String DKIM = "dkim_verify_result";
		public static final String DKIM_SUCCESS = "1";
		public static final String DKIM_FAIL = "2";


		
		
		public static final String Sensitivity = "Sensitivity";
		
		public static final String EnableBypassCBBySize = "EnableBypassCBBySize";

	    public static final String BypassCBMaxSize = "BypassCBMaxSize";
	    
	    /**
	     * Index 0 holds all_match and index 1 holds any_match.
	     */
	    public static final String[] CGruleConditions = {"all_match", "any_match"};
	    public static final String FilterPolicy = "FilterPolicy";
		public static final String ConfigObject = "ConfigObject";
		public static final String ActionObject = "ActionObject";
		
		
		
		public static final String Direction = "Direction";
		public static final String Routes = "Routes";
		public static final String FromType = "FromType";
		public static final String FromUserDirectoryType = "FromUserDirectoryType";
		public static final String From = "From";
		public static final String ToType = "ToType";
		public static final String ToUserDirectoryType = "ToUserDirectoryType";
		public static final String To = "To";
		public static final String Name = "Name";
		public static final String Status = "Status";
		public static final String Description = "Description";
		/**
		 * These three kinds are lowercase snake_case, unlike the capitalized keys above them.
		 */
		public static final String Email_address = "email_address";
		public static final String User_directory = "user_directory";
		public static final String Domain_group = "domain_group";
		
		
		
		public static final String Mode = "Mode";
		public static final String Notice = "Notice";
		public static final String Position = "Position";
		public static final String EnableNotice = "EnableNotice";
		
		public static final String enable = "enable";
		public static final String disable = "disable";
		
		/**
		 * The name and the text differ: POLICY_RULE_EXCEPTION holds
		 * "policy_rule_bypass_condition".
		 */
		public static final String POLICY_RULE_EXCEPTION = "policy_rule_bypass_condition";
		public final static String PARAM_IMPORT_TYPE = "ImportType";
		
		public final static String PARAM_MAILDIRECTION = "MailDirection";
		
		public final static String PARAM_MAILDIRECTION_SENDER = "Sender";
		
		public final static String PARAM_MAILDIRECTION_RECIPIENT = "Recipient";
		
		public final static String PARAM_POLICYNAME = "PolicyName";
		
		public final static String PARAM_RULENAME = "RuleName";
		
		/**
		 * EXCEPTION_DYN_NAME holds "BypassConditions", while the two UID keys below hold SenderUID
		 * and RecipientUID.
		 */
		public final static String EXCEPTION_DYN_NAME = "BypassConditions";
		
		
		public final static String PARAM_DYN_SENDER_UID = "SenderUID";
		
		public final static String PARAM_DYN_RECIPIENT_UID = "RecipientUID";
		
	 
		
		//ip group
	
		public final static String PARAM_DIRECTION_INBOUND = "Inbound";
		
		/**
		 * The direction values are capitalized words.
		 */
		public final static String PARAM_DIRECTION_OUTBOUND = "Outbound";
		
		public final static String PARAM_DIRECTION_INTERNAL = "Internal";
		
		public final static String PARAM_IP_GROUP= "IPGroup";
		
		public static final String Sub_policy = "SubPolicy";
		
		
	    //Constants for Filter Mode
	    public static final String FilterType = "FilterType";
	    public static final String Order = "Order";

	    //Constants for List of Condition Type
	    public static final String TrueSourceIP = "true_source_ip";
	    /**
	     * Condition type names match entries in the rule group strings above; for example,
	     * message_size appears in Size_Related_Rules.
	     */
	    public static final String SenderIPaddress = "sender_ip_address";
	    public static final String EnvelopeSenderAddress = "envelope_sender_address";
	    public static final String EnvelopeRecipientAddress = "envelope_recipient_address";
	    public static final String NumberOfEnvelopeRecipientAddresses = "number_of_envelope_recipient_address";
	    
	    
	    
	    public static final String FromAddress = "from_address";
	    public static final String ToAddress = "to_address";
	    public static final String CcAddress = "cc_address";
	    public static final String Subject = "subject";
	    public static final String HeaderField = "header_field";
	    public static final String HeaderRaw = "header_raw";
	    public static final String Body = "body";
	    public static final String MessageSize = "message_size";

	    
	    public static final String DFP = "dfp";
	    public static final String LexiRules = "lexi_rules";
	    public static final String Heuristics = "heuristics";
	     
	    /**
	     * Hybrid is the only value in this group with no match in the type names further up.
	     */
	    public static final String Hybrid = "hybrid";
	    
	    //Constants for Conditional Operator
	    public static final String Contains = "contains";
	    /**
	     * Operator names are lowercase snake_case; Equals holds the same text as EQUALS above.
	     */
	    public static final String DoesNotContain = "does_not_contain";
	    public static final String MatchesRegularExpression = "matches_regular_expression";
	    public static final String DoesNotMatchRegularExpression = "does_not_match_regular_expression";
	    public static final String Equals = "equals";
	    public static final String DoesNotEqualTo = "does_not_equal_to";
	    public static final String IsLessThan = "is_less_than";
	    public static final String IsGreaterThan = "is_greater_than";
	    public static final String Is = "is";
	    public static final String IsNot = "is_not";
	    
	    
	    //threat scope related
	    public static final String THREATSCOPE_MONITOR = "monitor";
	    
	    /**
	     * THREATSCOPE_MONITOR and THREATSCOPE_ENFORCE are the two threat scope mode values.
	     */
	    public static final String THREATSCOPE_ENFORCE = "enforce";
	    
	    public static final String THREATSCOPE_ORIGINAL_SENDER = "original_sender";
	    
	    public static final String THREATSCOPE_ADMINISTRATOR = "administrator"; 
	    
	    public static final String THREATSCOPE_CUSTOM = "custom";
	    
	    /**
	     * The two attach options are do_not_attach and attach; the plain attach value has no
	     * prefix.
	     */
	    public static final String THREATSCOPE_DO_NOT_ATTACH = "do_not_attach";
	    public static final String THREATSCOPE_ATTACH = "attach"; 
	    
	     
	    
	    /**
	     * The default notification content carries the %SUBJECT% and %DATETIME% placeholders,
	     * while the subject has none.
	     */
	    public static final String THREATSCOPE_NOTIFICATION_SUBJECT = "Advanced file analysis is in progress";
	    public static final String THREATSCOPE_NOTIFICATION_CONTENT = "Advanced file analysis is being performed on a message with the subject %SUBJECT% and timestamp %DATETIME%. This message may contain a malicious attachment.";
	    //Strip attachment related
	    public static  final String DSS_ENABLE_STRIPATTACHMENT = "EnableStripAttachment";
	    /**
	     * DSS_APPLYTO holds "ApplyTO", with TO in capitals.
	     */
	    public static final String DSS_APPLYTO = "ApplyTO";
	    
	    /**
	     * The three server role names are single lowercase words.
	     */
	    public static final String FilteringServer="filtering";
	    public static final String LinkingServer="linking";
	    public static final String ThreatseekerServer="threatseeker";

}
