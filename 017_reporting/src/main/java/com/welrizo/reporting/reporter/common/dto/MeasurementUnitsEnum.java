/*
 * Unit choices for measurement values, with NONE when no unit applies.
 */
package com.welrizo.reporting.reporter.common.dto;

public enum MeasurementUnitsEnum 
{
	NONE,
	BYTES,
	M_BYTES,
	G_BYTES,
	TIME;
}
