/*
 * Holds the shared names and codes that the reporting code uses to look up configuration, select
 * reports, label chart series, pick chart types and bound chart sizes. Most report keys come in
 * three forms: a base key, a key with a "_today" suffix and a key with a "_history" suffix, and
 * the base plus suffix equals the variant exactly. Some older keys use an "_hour" suffix instead,
 * and a few groups exist only in base form. Every member is a compile-time constant, so callers
 * inline the values and must be recompiled when a value here changes.
 */
package com.welrizo.reporting.reporter.constants;

/**
 * Fields in an interface are implicitly public, static and final, so the modifiers below are
 * redundant. A class that implements this interface can use the names without qualification.
 */
public interface ReportingConstants {
	
	/**
	 * These are lookup names in the java:comp/env environment naming context of Java EE, not the
	 * values themselves. A caller resolves them through JNDI, and the lookup fails if the
	 * deployment descriptor does not declare a matching entry.
	 */
	public static final String JAVA_COMP_ENV_REPORTS_OUTPUT = "java:comp/env/reportsOutput";
	public static final String JAVA_COMP_ENV_REPORTS_HOME = "java:comp/env/reportsHome";
	/**
	 * The policy host and port are two separate entries, so a caller needs both lookups to succeed
	 * before it has a full endpoint.
	 */
	public static final String JAVA_COMP_ENV_POLICY_HOST = "java:comp/env/ps/default/host";
    public static final String JAVA_COMP_ENV_POLICY_PORT = "java:comp/env/ps/default/port";
    /**
     * The plain and secure HTTP ports are distinct entries, so a caller that needs one scheme does
     * not depend on the other being configured.
     */
    public static final String JAVA_COMP_ENV_EXPLORER_PORT = "java:comp/env/httpPort";
    public static final String JAVA_COMP_ENV_EXPLORER_HTTPS_PORT = "java:comp/env/httpsPort";
    
    // Report Keys
    public static final String CON = "conn_sum_hour";
    public static final String INCONNHOUR = "in_conn_chart_hour";
    public static final String SAAS = "saas_pre_flt_sum_hour";
    /**
     * The history variant shares the same stem as the hourly key above it, so "saas_pre_flt_sum"
     * plus "_history" gives this value.
     */
    public static final String SAAS_HISTORY = "saas_pre_flt_sum_history";
    public static final String SAASSIZE = "saas_pre_flt_size_sum_hour";
    public static final String SAASSIZE_HISTORY = "saas_pre_flt_size_sum_history";
    public static final String CON_HISTORY = "conn_sum_history";
    public static final String AVG_WORK_QUEUE = "avg_msg_in_work_q_hour";
    /**
     * The base key "in_conn_chart" here has hourly forms but no "_today" or "_history" form in
     * this interface.
     */
    public static final String INCONN = "in_conn_chart";	
    public static final String INCONNHOURTOTAL = "in_conn_chart_hour_total";
    /**
     * From here each "_today" key has a "_history" twin with the same stem, and the stem appears
     * again as a base key below; for example "data_usg_ply_top5" plus "_today" gives
     * TOPDATAUSAGEPOLICY.
     */
    public static final String DATAINCIDENTBYSERVER = "data_usg_ind_severity_today";
    public static final String DATAINCIDENTBYSERVER_HISTORY = "data_usg_ind_severity_history";
    public static final String TOPDATAUSAGEPOLICY = "data_usg_ply_top5_today";
    public static final String TOPINCOMINGDOMAINSBYVOL = "in_com_dom_msg_vol_top5_today";
    public static final String TOPINCOMINGDOMAINSBYSIZE = "in_com_dom_msg_size_top5_today";
    public static final String TOPDATAUSAGEPOLICY_HISTORY = "data_usg_ply_top5_history";
    public static final String TOPINCOMINGDOMAINSBYVOL_HISTORY = "in_com_dom_msg_vol_top5_history";
    public static final String TOPINCOMINGDOMAINSBYSIZE_HISTORY = "in_com_dom_msg_size_top5_history";
     
    // Chart keys
    public static final String ACCEPTED = "Accepted";
    public static final String RBL = "RBL";
    /**
     * The field name uses mixed case, unlike its neighbours, and must be referenced as written.
     */
    public static final String Reputation = "Reputation";
    public static final String BLOCKLIST = "Block list";
    public static final String DIRECTORYATTACK = "Directory attack";
    public static final String SPF = "SPF";
    public static final String RDNS = "RDNS";
    public static final String CONNECTIONCONTROL = "Connection control";
    public static final String PROTOCOLFAILED = "Protocol failed";
    
    /**
     * These four codes run from 1 to 4, so zero is not one of them and can act as a distinct
     * default for a variable that holds one of these codes.
     */
    public static final int MESSAGE_SIZE = 1;
    public static final int MESSAGE_VOLUME = 2;
    public static final int INCIDENT = 3;
    public static final int PERCENTAGE = 4;
    
    public static final String IN_COM_SUM_TODAY = "in_com_sum_today";
    public static final String OUT_GO_SUM_TODAY = "out_go_sum_today";
    public static final String RCPT_MSG_VOL_TOP5_TODAY = "rcpt_msg_vol_top5_today";
    /**
     * The field name contains "MSG", but the value is "in_com_sum" plus "_history" and pairs with
     * IN_COM_SUM. The value, not the name, is what must match.
     */
    public static final String IN_COM_MSG_SUM_HISTORY = "in_com_sum_history";
    public static final String OUT_GO_MSG_SUM_HISTORY = "out_go_sum_history";
    public static final String RCPT_MSG_VOL_TOP5_HISTORY = "rcpt_msg_vol_top5_history"; 
    
    public static final String RECIPIENTS_MESSAGE_SIZE ="rcpt_msg_size_top5_today";
    public static final String SENDERS_MESSAGE_SIZE ="send_msg_size_top5_today";
    public static final String SENDERS_MESSAGE_VOL ="send_msg_vol_top5_today";
    public static final String BLOCKED_INTERNED_ADDRESS ="blk_internal_addr_top5_today";
    public static final String RECIPIENTS_MESSAGE_SIZE_HISTORY ="rcpt_msg_size_top5_history";
    public static final String SENDERS_MESSAGE_SIZE_HISTORY ="send_msg_size_top5_history";
    public static final String SENDERS_MESSAGE_VOL_HISTORY ="send_msg_vol_top5_history";
    public static final String BLOCKED_INTERNED_ADDRESS_HISTORY ="blk_internal_addr_top5_history";
    
    /**
     * These unit codes run from 0 to 2 and overlap the 1 to 4 codes above, because DAILY_UNIT and
     * MESSAGE_SIZE are both 1. A single variable cannot hold codes from both sets without
     * ambiguity.
     */
    public static final int HOURLY_UNIT = 0;
    public static final int DAILY_UNIT = 1;
    public static final int TYPE_UNIT = 2;


    /**
     * These three ints are neither sequential nor in ascending order, so code must compare against
     * the named constants and not iterate over a range.
     */
    public static final int REPORT_CUSTOM_SENDER_FILTER = 176;
    public static final int REPORT_CUSTOM_RECIPIENT_FILTER = 178;
    public static final int REPORT_CUSTOM_MESSAGETYPE_FILTER = 154;
    /**
     * Base keys without a time suffix; the today, history and hourly variants elsewhere are built
     * by appending "_today", "_history" or "_hour" to these exact strings.
     */
    public static final String CONN_SUM = "conn_sum";
    public static final String SAAS_PRE_FLT_SUM = "saas_pre_flt_sum";
    public static final String SAAS_PRE_FLT_SIZE_SUM = "saas_pre_flt_size_sum";
    public static final String AVG_MSG_IN_WORK_Q = "avg_msg_in_work_q";
    public static final String DATA_USG_IND_SEVERITY = "data_usg_ind_severity";
    public static final String DATA_USG_PLY = "data_usg_ply_top5";
    public static final String IN_COM_DOM_MSG_VOL = "in_com_dom_msg_vol_top5";
    public static final String IN_COM_DOM_MSG_SIZE = "in_com_dom_msg_size_top5";
    public static final String IN_COM_SUM = "in_com_sum";
    public static final String OUT_GO_SUM = "out_go_sum";
    public static final String RCPT_MSG_VOL = "rcpt_msg_vol_top5";
    public static final String RCPT_MSG_SIZE = "rcpt_msg_size_top5";
    public static final String SEND_MSG_SIZE = "send_msg_size_top5";
    public static final String SEND_MSG_VOL = "send_msg_vol_top5";
    public static final String BLK_INTERNAL_ADDR = "blk_internal_addr_top5";
    /**
     * The slice values are strings. Compare them with equals, not ==, and convert them with
     * Integer.parseInt to get 0, 7 and 30.
     */
    public static final String DAILY_SLICE = "0";
    public static final String WEEKLY_SLICE = "7";
    public static final String MONTHLY_SLICE = "30";
    /**
     * Each value equals the first rank of its range minus one: ranks 6 to 10 give "5" and ranks 16
     * to 20 give "15". TOP_5 and DAILY_SLICE are both "0", so a lookup keyed only on the value
     * cannot tell them apart.
     */
    public static final String TOP_5 = "0";
    public static final String TOP_6_10 = "5";
    public static final String TOP_11_15 = "10";
    public static final String TOP_16_20 = "15";
    
    public static final String INCOMING_URL_PERCENTAGE_TODAY = "in_com_url_sum_today";
    public static final String OUTGOING_URL_PERCENTAGE_TODAY = "out_go_url_sum_today";
    public static final String INCOMING_URL_CLASSIFICATION_TODAY = "in_com_url_cat_today";
    public static final String OUTGOING_URL_CLASSIFICATION_TODAY = "out_go_url_cat_today";
    
    public static final String INCOMING_URL_PERCENTAGE_HISTORY = "in_com_url_sum_history";
    public static final String OUTGOING_URL_PERCENTAGE_HISTORY = "out_go_url_sum_history";
    public static final String INCOMING_URL_CLASSIFICATION_HISTORY = "in_com_url_cat_history";
    public static final String OUTGOING_URL_CLASSIFICATION_HISTORY = "out_go_url_cat_history";
    
    public static final String INCOMING_URL_PERCENTAGE = "in_com_url_sum";
    public static final String OUTGOING_URL_PERCENTAGE = "out_go_url_sum";
    public static final String INCOMING_URL_CLASSIFICATION = "in_com_url_cat";
    public static final String OUTGOING_URL_CLASSIFICATION = "out_go_url_cat";
    
    /**
     * The throughput keys appear only in base form here, with no "_today" or "_history" variant.
     */
    public static final String INBOUND_THROUGHPUT = "inbound_throughput";
    public static final String OUTBOUND_THROUGHPUT = "outbound_throughput";

    
    /**
     * The encryption keys follow the suffix scheme: "outbound_encryption_sum" plus "_today" or
     * "_history".
     */
    public static final String OUTBOUND_ENCRYPTION_TODAY = "outbound_encryption_sum_today";
    public static final String OUTBOUND_ENCRYPTION_HISTORY = "outbound_encryption_sum_history";
    public static final String OUTBOUND_ENCRYPTION = "outbound_encryption_sum";
    
    /**
     * These strings name chart types and are passed as text: stacked area, stacked column,
     * multi-series line, pie, line, column and a dual-axis combination. Their exact spelling and
     * case must match what the chart renderer accepts.
     */
    public static final String STACKED_AREA = "StackedArea2D";
    public static final String STACKED_COLUMN = "StackedColumn2D";
    public static final String MS_LINE = "MSLine";
    public static final String PIE = "Pie2D";
    public static final String LINE = "Line";
    public static final String COLUMN = "Column2D";
    public static final String MS_COMBIDY = "MSCombiDY2D";
    
    
    /**
     * A file-type filter value that selects all types instead of one.
     */
    public static final String FILETYPE_ALL = "all";
    
    public static final String TOP_INBOUND_SENDERS_TODAY = "in_sender_sum_today";
    public static final String MESSAGE_VOLUME_BY_DIRECTION_TODAY = "msg_direction_vol_sum_today";
    public static final String INBOUND_SPAM_VOLUME_TODAY = "in_spam_vol_sum_today";
    public static final String INBOUND_SPAM_PERCENT_TODAY = "in_spam_pct_sum_today";
    public static final String INBOUND_VIRUS_VOLUME_TODAY = "in_virus_vol_sum_today";
    public static final String INBOUND_BULK_VOLUME_TODAY = "in_commercial_vol_sum_today";
    public static final String OUTBOUND_SPAM_VOLUME_TODAY = "out_spam_vol_sum_today";
    public static final String OUTBOUND_VIRUS_VOLUME_TODAY = "out_virus_vol_sum_today";
    public static final String INBOUND_VIRUS_PERCENT_TODAY = "in_virus_pct_sum_today";
    public static final String INBOUND_BULK_PERCENT_TODAY = "in_commercial_pct_sum_today";
    public static final String OUTBOUND_SPAM_PERCENT_TODAY = "out_spam_pct_sum_today";
    public static final String OUTBOUND_VIRUS_PERCENT_TODAY = "out_virus_pct_sum_today";
    public static final String INBOUND_VOLUME_BY_TYPE_TODAY = "in_msg_type_vol_sum_today";
    public static final String OUTBOUND_VOLUME_BY_TYPE_TODAY = "out_msg_type_vol_sum_today";
    /**
     * The TLS keys keep "TLS" upper case inside otherwise lower-case keys, so any lower-casing of
     * keys before comparison breaks matches with these values.
     */
    public static final String OPPORTUNISTIC_TLS_TODAY = "out_opportunistic_TLS_vol_sum_today";
    public static final String TOP_MANDATORY_TLS_DOMAIN_TODAY = "mandatory_TLS_domain_sum_today";
    public static final String TOP_MANDATORY_TLS_FAIL_TODAY = "failed_mandatory_TLS_domain_sum_today";
    
    public static final String TOP_INBOUND_SENDERS_HISTORY = "in_sender_sum_history";
    public static final String MESSAGE_VOLUME_BY_DIRECTION_HISTORY = "msg_direction_vol_sum_history";
    public static final String INBOUND_SPAM_VOLUME_HISTORY = "in_spam_vol_sum_history";
    public static final String INBOUND_SPAM_PERCENT_HISTORY = "in_spam_pct_sum_history";
    public static final String INBOUND_VIRUS_VOLUME_HISTORY = "in_virus_vol_sum_history";
    public static final String INBOUND_BULK_VOLUME_HISTORY = "in_commercial_vol_sum_history";
    public static final String OUTBOUND_SPAM_VOLUME_HISTORY = "out_spam_vol_sum_history";
    public static final String OUTBOUND_VIRUS_VOLUME_HISTORY = "out_virus_vol_sum_history";
    public static final String INBOUND_VIRUS_PERCENT_HISTORY = "in_virus_pct_sum_history";
    public static final String INBOUND_BULK_PERCENT_HISTORY = "in_commercial_pct_sum_history";
    public static final String OUTBOUND_SPAM_PERCENT_HISTORY = "out_spam_pct_sum_history";
    public static final String OUTBOUND_VIRUS_PERCENT_HISTORY = "out_virus_pct_sum_history";
    public static final String INBOUND_VOLUME_BY_TYPE_HISTORY = "in_msg_type_vol_sum_history";
    public static final String OUTBOUND_VOLUME_BY_TYPE_HISTORY = "out_msg_type_vol_sum_history";
    public static final String OPPORTUNISTIC_TLS_HISTORY = "out_opportunistic_TLS_vol_sum_history";
    public static final String TOP_MANDATORY_TLS_DOMAIN_HISTORY = "mandatory_TLS_domain_sum_history";
    public static final String TOP_MANDATORY_TLS_FAIL_HISTORY = "failed_mandatory_TLS_domain_sum_history";
    
    /**
     * Base keys for the group above; each today or history key is one of these plus the suffix,
     * for example "in_spam_pct_sum" plus "_today".
     */
    public static final String TOP_INBOUND_SENDERS = "in_sender_sum";
    public static final String MESSAGE_VOLUME_BY_DIRECTION = "msg_direction_vol_sum";
    public static final String INBOUND_SPAM_VOLUME = "in_spam_vol_sum";
    public static final String INBOUND_SPAM_PERCENT = "in_spam_pct_sum";
    public static final String INBOUND_VIRUS_VOLUME = "in_virus_vol_sum";
    public static final String INBOUND_BULK_VOLUME = "in_commercial_vol_sum";
    public static final String OUTBOUND_SPAM_VOLUME = "out_spam_vol_sum";
    public static final String OUTBOUND_VIRUS_VOLUME = "out_virus_vol_sum";
    public static final String INBOUND_VIRUS_PERCENT = "in_virus_pct_sum";
    public static final String INBOUND_BULK_PERCENT = "in_commercial_pct_sum";
    public static final String OUTBOUND_SPAM_PERCENT = "out_spam_pct_sum";
    public static final String OUTBOUND_VIRUS_PERCENT = "out_virus_pct_sum";
    public static final String INBOUND_VOLUME_BY_TYPE = "in_msg_type_vol_sum";
    public static final String OUTBOUND_VOLUME_BY_TYPE = "out_msg_type_vol_sum";
    public static final String OPPORTUNISTIC_TLS = "out_opportunistic_TLS_vol_sum";
    public static final String TOP_MANDATORY_TLS_DOMAIN = "mandatory_TLS_domain_sum";
    public static final String TOP_MANDATORY_TLS_FAIL = "failed_mandatory_TLS_domain_sum";
    
    public static final String THREAT_SCOPE_MALICIOUS_FILE_TYPE_TODAY = "ts_attached_filetype_sum_today";
    public static final String THREAT_SCOPE_MALICIOUS_FILE_TYPE_HISTORY = "ts_attached_filetype_sum_history";
    
    public static final String THREAT_SCOPE_VOLUME_TODAY = "in_ts_sum_today";
    public static final String THREAT_SCOPE_VOLUME_HISTORY = "in_ts_sum_history";
    
    public static final String TOP_MALICIOUS_FILE_VOLUME_TODAY = "ts_top_attachement_sum_today";
    public static final String TOP_MALICIOUS_FILE_VOLUME_HISTORY = "ts_top_attachement_sum_history";

    public static final String THREAT_SCOPE_TOP_RCPT_VOLUME_TODAY = "ts_top_rcpt_sum_today";
    public static final String THREAT_SCOPE_TOP_RCPT_VOLUME_HISTORY = "ts_top_rcpt_sum_history";
    
    public static final String THREAT_SCOPE_MALICIOUS_FILE_TYPE = "ts_attached_filetype_sum";
    public static final String THREAT_SCOPE_VOLUME = "in_ts_sum";
    public static final String TOP_MALICIOUS_FILE_VOLUME = "ts_top_attachement_sum";
    /**
     * The threat-protection keys use the "tp_" prefix and exist only in base form in this
     * interface.
     */
    public static final String THREAT_PROTECTION_MALICIOUS_FILE_TYPE = "tp_attached_filetype_sum";
    public static final String THREAT_PROTECTION_VOLUME = "in_tp_sum";
    public static final String TOP_THREAT_PROTECTION_MALICIOUS_FILE_VOLUME = "tp_top_attachement_sum";
    public static final String THREAT_PROTECTION_TOP_RCPT_VOLUME = "tp_top_rcpt_sum";
    public static final String THREAT_SCOPE_TOP_RCPT_VOLUME = "ts_top_rcpt_sum";
    
    /**
     * The phishing keys end in "topn" and have no time suffix here.
     */
    public static final String PHISHING_TOP_TOPIC_VOLUME = "phs_topic_topn";    
    public static final String PHISHING_TOP_CLKD_VOLUME = "phs_clkd_topn";
    /**
     * Unlike the other base-named fields, this value already ends in "_history", so appending a
     * suffix to it would produce a key that no constant here defines.
     */
    public static final String SAVED_BANDWIDTH_SUM = "bw_saved_history";

	/**
	 * These int limits are inlined into callers like the other constants. The three chart limits
	 * are independent of one another and of MAXSELECTEDITEMS.
	 */
	public static final int drillDownMaxXNum = 56;
	public static final int categoriesMaxXNum = 9;
	public static final int labelsMaxXNum = 15;
	public static final int MAXSELECTEDITEMS = 1000;
}
