/*
 * String constants for talking to the quarantine daemon: command words, parameter keys, reply
 * status codes, message-key strings for error text, and names and labels for audit records.
 * RETURN_CODE collects every status code declared here, in ascending order.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

public interface QuarantineConstants
{
    /**
     * Command prefix ending in a colon. SmdConstants.QD_REQUEST holds the same text without the
     * colon.
     */
    public static final String CMD_PREFIX = "QDRequest:";
    /**
     * Command words are uppercase with no separators. Most end in MSG, but PERMIT, BLOCK,
     * CLEARQUEUE, NOTSPAM and SPAM do not.
     */
    public static final String ISOLATE_MSG = "ISOLATEMSG";
    public static final String DEFER_MSG = "DEFERMSG";
    public static final String TRANSMIT_MSG = "TRANSMITMSG";
    public static final String DELETE_MSG = "DELETEMSG";
    public static final String DELETE_ALL_MSG = "DELETEALLMSG";
    /**
     * Some values differ from their constant names; for example, CONTINUE_PROCESS_MSG is
     * CONTINUEMSG. Search by value when tracing traffic.
     */
    public static final String CONTINUE_PROCESS_MSG = "CONTINUEMSG";
    public static final String DELIVER_MSG = "DELIVERMSG";
    public static final String REPROCESS_MSG = "REPROCESSMSG";
    public static final String REPROCESS_ALL_MSG = "REPROCESSALLMSG";
    public static final String FEEDBACK_MSG = "FEEDBACKMSG";
    public static final String FORWARD_MSG = "FORWARDMSG";
    public static final String PERMIT_MSG = "PERMIT";
    public static final String BLOCK_MSG = "BLOCK";
    public static final String RELEASE_MSG = "RELEASEMSG";
    public static final String SHOW_MSG = "SHOWMSG";
    public static final String CLEAR_QUEUE = "CLEARQUEUE"; 
    public static final String MOVE_MSG = "MOVEMSG";
    public static final String NOT_SPAM = "NOTSPAM";
    public static final String SPAM = "SPAM";

    /**
     * Parameter keys. The value sometimes abbreviates the name, for example SUBJECT is SUBJ and
     * ATTACHMENT_NUM is ATTNUM.
     */
    public static final String QDTIME = "QDTIME";
    public static final String USERNAME = "USERNAME";
    public static final String MSG_ID = "MSGID";
    public static final String FILE_TYPE = "FILETYPE";
    public static final String FILE_TYPE_ZIP = "zip";
    public static final String RCPT_ID = "RCPTID";
    public static final String QD_VERSION = "VERSION";
    public static final String TRANS_ID = "TRANSID";
    public static final String MSG_PATH = "MSGPATH";
    public static final String MSG_LEN = "MSGLEN";
    public static final String MSG_TYPE = "MSGTYPE";
    public static final String MSG_TYPE_DEFFERAL = "D";
    public static final String SNDR = "SNDR";
    public static final String RCPTS = "RCPTS";
    public static final String SUBJECT = "SUBJ";
    public static final String DATE = "DATE";
    public static final String SIZE = "SIZE";
    public static final String PRIO = "PRIO";
    public static final String FLAGS = "FLAGS";
    public static final String RETRY_TIMES = "RETRYTIMES";
    public static final String NEXT_RETRY = "NEXTRETRY";
    public static final String ATTACHMENT_NUM = "ATTNUM";
    public static final String FILTER_NAME = "FILTER";
    public static final String ADDRESS = "ADDRESS";
    public static final String QUEUE_NAME="QUEUENAME";
    public static final String QUEUE_NAME1="QUEUENAME1";
    public static final String QUEUE_NAME2="QUEUENAME2";
    public static final String MSG_LOCATON="MSGLOCATION";

    public static final String RESPONSE_SIGN = "QDP";
    /**
     * Codes 200 and 300 carry the same names as in ProxyConstants, but 301, 400, 401 and 500 carry
     * different names there. A code must therefore be read against the daemon that sent it.
     */
    public static final String SUCCESS = "200";
    public static final String SYNTAX_ERROR = "300";
    public static final String NO_COMMAND = "301";
    public static final String NO_COMMAND_PARAM = "302";
    public static final String PARAM_ERROR = "303";
    public static final String PROCESS_ERROR = "400";
    public static final String NOT_ENOUGH_RES = "401";
    public static final String CONN_ERROR = "500";
    public static final String FILE_ERROR = "520";
    public static final String FILE_NOT_EXIST = "521";
    public static final String FILE_EXIST = "522";
    public static final String FILE_NOT_PERMIT = "523";
    public static final String DATABASE_ERROR = "540";
    public static final String ENTRY_NOT_EXIST = "541";
    public static final String ENTRIES_EXIST = "542";
    public static final String DATABASE_NOT_PERMIT = "543";
    public static final String SERVER_DOWN = "580";
    public static final String UNKOWN_ERROR = "599";

    public static final String LOG_VIEW = "LOG_VIEW";
    public static final String PEM_MESSAGE = "PEM_MESSAGE";

    /**
     * Message-key strings. The prefix ends in an underscore, ready for a suffix to be appended,
     * while the other two are complete keys.
     */
    public static final String QUARANTINE_ERROR_MESSAGE_PREFIX = "lable_quarantine_erro_";
    public static final String QUARANTINE_ERROR_MESSAGE_COMMON= "label_quarantine_erro_common";
    public static final String QUARANTINE_ERROR_MESSAGE_CLEAR_QUEUE= "label_quarantine_erro_clear_queue";
    

    /**
     * QUARANTINE_IMAGE_PATH is a bare name with no directory separators. ERROR_GET_EMAIL_FILE ends
     * in a colon and a space, so detail text can follow it directly.
     */
    public static final String QUARANTINE_IMAGE_PATH = "esgmailimgfiletemp";
    public static final String ERROR_GET_EMAIL_FILE = "Get Email File Error : ";
    /**
     * Holds all eighteen status codes declared above, in ascending numeric order from 200 to 599.
     */
    public final static String[] RETURN_CODE = new String[]
    {
        SUCCESS,
        SYNTAX_ERROR,
        NO_COMMAND,
        NO_COMMAND_PARAM,
        PARAM_ERROR,
        PROCESS_ERROR,
        NOT_ENOUGH_RES,
        CONN_ERROR,
        FILE_ERROR,
        FILE_NOT_EXIST,
        FILE_EXIST,
        FILE_NOT_PERMIT,
        DATABASE_ERROR,
        ENTRY_NOT_EXIST,
        ENTRIES_EXIST,
        DATABASE_NOT_PERMIT,
        SERVER_DOWN,
        UNKOWN_ERROR
    };
    
    public final static String IDANDTIMEKEY = "IDANDTIMEKEY";
    public final static String LOGIN_USER = "LOGIN_USER";
    /**
     * Ends in an underscore, like QUARANTINE_ERROR_MESSAGE_PREFIX, so it is a prefix rather than a
     * complete key.
     */
    public final static String GET_EMAIL_ERROR_PREFIX = "Get_Email_Error_";
    
    /**
     * Each audit key and the SOURCE and PEM names have a value equal to its own constant name.
     */
    public final static String AUDIT_FROM = "AUDIT_FROM";
    public final static String AUDIT_USER = "AUDIT_USER";
    public final static String AUDIT_ROLE =  "AUDIT_ROLE";
    public final static String AUDIT_ACTION = "AUDIT_ACTION";
    public final static String AUDIT_ELEMENT = "AUDIT_ELEMENT";
    public final static String AUDIT_TYPE = "AUDIT_TYPE";
    public final static String SOURCE = "SOURCE";
    public final static String PEM = "PEM";
    
    /**
     * Keyword values are camelCase. The blocked, deferral, queue and log keywords each share their
     * suffix with one source label below.
     */
    public final static String AUDIT_KEYWORD_BLOCKED = "listBlocked";
    public final static String AUDIT_KEYWORD_DEFER = "listDeferral";
    public final static String AUDIT_KEYWORD_QUEUE = "listMessage";
    public final static String AUDIT_KEYWORD_LIST_QUEUE = "listQueues";
    public final static String AUDIT_KEYWORD_LOG = "logView";
    
    /**
     * Source labels are display paths whose sections are joined by " | ", as in Status | Logs.
     */
    public final static String AUDIT_SOURCE_BLOCKED = "Message Management | Blocked Messages";
    public final static String AUDIT_SOURCE_DEFER = "Message Management | Delayed Messages";
    public final static String AUDIT_SOURCE_QUEUE = "Message Management | Message Queues";
    public final static String AUDIT_SOURCE_LOG = "Status | Logs";
}
