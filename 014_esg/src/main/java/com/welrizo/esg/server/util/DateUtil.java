package com.welrizo.esg.server.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the ends of log search ranges. Each returns a new Date and leaves the given
 * one unchanged; field is a Calendar field constant such as Calendar.SECOND.
 */
public class DateUtil {

	/**
	 * Sets the given field to 0, e.g. Calendar.SECOND turns 10:15:42 into 10:15:00. Smaller
	 * fields are kept.
	 */
	public static Date setZeroToSpecifiedField(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(field, 0);
		return calendar.getTime();
	}

	/**
	 * Adds one unit of the given field, e.g. Calendar.MINUTE turns 10:15:00 into 10:16:00.
	 */
	public static Date addOneForSpecifiedField(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, 1);
		return calendar.getTime();
	}
}
