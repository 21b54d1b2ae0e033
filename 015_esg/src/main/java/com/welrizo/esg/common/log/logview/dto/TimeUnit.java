package com.welrizo.esg.common.log.logview.dto;

/**
 * Units of the time slices and timeouts of the log view search. The int value is the form kept in
 * LogViewSearchParamsDTO; the label is a message key.
 */
public enum TimeUnit {
	Second(1, "Second"),
	Minute(2, "Minute"),
	Hour(3, "Hour"),
	Day(4, "Day");

	private final int value;
	private final String label;

	private TimeUnit(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public int getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The unit with the given value, or null when no unit has it.
	 */
	public static TimeUnit getTimeUnit(int value) {
		for (TimeUnit unit : values()) {
			if (unit.value == value) {
				return unit;
			}
		}
		return null;
	}
}
