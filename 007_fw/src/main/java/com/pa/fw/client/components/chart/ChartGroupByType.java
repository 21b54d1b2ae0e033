/*
 * Lists the time buckets a chart can be grouped by, each with a lookup name, a date pattern, an
 * interval count and a date unit code.
 */
package com.pa.fw.client.components.chart;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ChartGroupByType {

	MINUTE("minute", "h:mm:ss a", 1, 4),
	HOUR("hour", "h:mm a", 1, 3),
	DAY("day", "dd-MMM-yy", 1, 2),
	WEEK("week", "dd-MMM-yy", 1, 2),
	MONTH("month", "MMM yy", 1, 1),
	/**
	 * QUARTER shares MONTH's date pattern and date unit and differs only in its interval of 3.
	 */
	QUARTER("quarter", "MMM yy", 3, 1),
	YEAR("year", "yyyy", 1, 0);

	private final String name;
	private final String dateFormat;
	private final Integer unitInterval;
	private final Integer dateUnit;

	ChartGroupByType(final String name, final String dateFormat, final Integer unitInterval, final Integer dateUnit) {
		this.name = name;
		this.dateFormat = dateFormat;
		this.unitInterval = unitInterval;
		this.dateUnit = dateUnit;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public Integer getUnitInterval() {
		return unitInterval;
	}

	public Integer getDateUnit() {
		return dateUnit;
	}

	public final static List<ChartGroupByType> ChartGroupByTypeValues = Collections.unmodifiableList(Arrays.asList(values()));

	/**
	 * Scans every constant and returns the last one whose name equals itemName, or null when none
	 * match, including a null itemName; "Hour" returns null because the match is case-sensitive.
	 */
	public static ChartGroupByType getEnumByName(final String itemName) {
		ChartGroupByType resultEnum = null;

		for (final ChartGroupByType element : ChartGroupByTypeValues) {
			if (element.getName().equals(itemName)) {
				resultEnum = element;
			}
		}

		return resultEnum;
	}
}
