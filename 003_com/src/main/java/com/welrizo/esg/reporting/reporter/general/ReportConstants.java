/*
 * Holds the shared string keys used by the reporting code. They cover report parameter names,
 * scheduled run types, request and session attribute names, export formats, the print-file
 * extension and action outcome names. The class only defines constants and has no behaviour, so
 * each value must match the name used wherever it is read, such as a report template, a request or
 * a session.
 */
package com.welrizo.esg.reporting.reporter.general;

public class ReportConstants {

    // Report Spec Properties file key
	public static final String REPORT_SPEC_ATTRIBUTE = "ReportSpecification";  //session key to report specification
	
	// Parameter names as referenced in jasper report
	
	public static final String PARAMETER_LOGO = "LOGO";
    /**
     * The parameter values are plain upper-case names, and a rename has to be made on both sides
     * of the report parameter map.
     */
    public static final String PARAMETER_REPORT_NAME = "REPORT_NAME";
    public static final String PARAMETER_DESCRIPTION = "DESCRIPTION";
    public static final String PARAMETER_REPORT_SHARED = "SHARED";    
    public static final String PARAMETER_QUERY = "QUERY";
    public static final String PARAMETER_FILTER = "FILTER";
    public static final String PARAMETER_TOP_N = "TOP_N";
    public static final String PARAMETER_TIME_DISPLAY = "REPORT_TIMES";
    public static final String PARAMETER_TIME_SUMMARY = "REPORT_TIMES_SUMMARY";    
    public static final String PARAMETER_REPORT_DIR = "REPORT_DIR";
    public static final String PARAMETER_SORT1 = "SORT1";
    public static final String PARAMETER_SORT2 = "SORT2";
    public static final String PARAMETER_REPORT_COMMON = "COMMON";
        
	// Data types,which scheduled report are about to run 
	static public final String RUN_TYPE = "run_type";
	/**
	 * The run-type values are lower-case with underscores and go under the RUN_TYPE key.
	 * RUN_CUSTOM_START and RUN_CUSTOM_END hold the bounds for a custom range.
	 */
	static public final String RUN_TODAY = "run_today";
	static public final String RUN_YESTERDAY = "run_yesterday";
	static public final String RUN_WEEK = "run_week";
	static public final String RUN_MONTH = "run_month";
	static public final String RUN_ALL = "run_all";
	static public final String RUN_CUSTOM = "run_custom";
	static public final String RUN_CUSTOM_START = "custom_start";
	static public final String RUN_CUSTOM_END = "custom_end";
		
	// HTTP Request attributes
	public static final String HTTP_FILE_MODE = "FILE_MODE";
	/**
	 * Unlike the other request keys, the report id key is the lower-case "id".
	 */
	public static final String HTTP_REPORT_ID = "id";
	public static final String HTTP_FILE_NAME = "FILE_NAME";
    public static final String HTTP_NEW_FILE_NAME = "NEW_FILE_NAME";
	
    // Session attributes
    public static final String SESSION_RUN_SERIAL = "REPORT_RUN_SERIAL";
    public static final String SESSION_RUN_DIR = "REPORT_RUN_DIR";
	/**
	 * The value is readable text rather than an upper-case key name, so a change alters any text
	 * compared against it.
	 */
	public static final String CANCEL_EXCEPTION = "Report Canceled";
	
	// Reporting export formats
	static public final String PARAMETER_EXPORT = "export_format";
	public static final String EXPORT_PDF  = "pdf";
	public static final String EXPORT_CSV = "csv";
	/**
	 * The default export is the same string as EXPORT_PDF, not a separate value.
	 */
	public static final String EXPORT_DEFAULT = EXPORT_PDF;
	
	
	/**
	 * The extension includes the leading dot and can be appended directly to a base file name.
	 */
	static public final String JASPER_JRPRINT = ".jrprint";
    
	// Interface action paths
	
	public static final String ACTION_SUCCESS = "success";
	public static final String ACTION_FAILURE = "failure";
	public static final String ACTION_SAVE = "SAVE";
	public static final String ACTION_SAVE_AS = "SAVE_AS";
	public static final String ACTION_DELETE = "DELETE";
	public static final String ACTION_RUN = "RUN";
	
	
	/**
	 * The value contains a space, unlike the other session keys.
	 */
	public static final String SESSION_SAVE_NEXT = "Sessions Next";

}
