/*
 * Export format choices for a report, with UNKNOWN as the unset value.
 */
package com.welrizo.reporting.reporter.common.dto;

public enum ReportExportFormatEnum
{
	UNKNOWN,
	TOPN_CHART_SUMMARY,
	SUMMARY,
	DETAILED,
	TREND
}
