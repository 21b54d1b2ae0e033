/*
 * Classifies a report column as dimension, measurement, or unknown.
 */
package com.welrizo.reporting.reporter.common.dto;

public enum ReportColumnType
{
	UNKNOWN,
	DIMENSION,
	MEASUREMENT;
}
