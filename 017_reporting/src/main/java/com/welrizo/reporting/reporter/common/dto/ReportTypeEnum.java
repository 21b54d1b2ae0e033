/*
 * Enumerates report kinds; ReportSpecDTO starts each spec at UNKNOWN until set.
 */
package com.welrizo.reporting.reporter.common.dto;

public enum ReportTypeEnum {
	UNKNOWN, 
	TOPN_CHART_SUMMARY, 
	SUMMARY, 
	DETAILED, 
	TREND,
	PERCENTAGE
}
