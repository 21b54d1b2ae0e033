/*
 * Static Joda-Time date arithmetic: adding or subtracting days, expiration dates, and days left
 * until expiry. Null input never throws: date methods fall back to the current time, day counters
 * to 0.
 */
package com.welrizo.util.date;

import com.welrizo.esg.jndi.JndiUtil;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class Expiration {

	/**
	 * A null create returns the current time itself, with no days added.
	 */
	public static DateTime getExpirationDate(DateTime create, int days) {
		if (create == null)
			return new DateTime();

		return create.plusDays(days);
	}

	public static Date subtractDates(Date startDate, int days) {

		DateTime createDate = null;

		if (startDate == null)
			return new Date();

		createDate = new DateTime(startDate);

		DateTime time = createDate.minusDays(days);

		return time.toDate();

	}

	public static Date addDates(Date startDate, int days) {

		DateTime createDate = null;

		if (startDate == null)
			return new Date();

		createDate = new DateTime(startDate);

		DateTime time = createDate.plusDays(days);

		return time.toDate();

	}

	/**
	 * The day count comes from JndiUtil.getMaxDays on every call, and a null createDate counts
	 * from now.
	 */
	public static Date getExpirationDate(Date createDate) {

		int maxDays = JndiUtil.getMaxDays();
		
		DateTime create = null;
		
		if (createDate == null)
			create = new DateTime(new Date());
		else
			create = new DateTime(createDate);
		
		
		
		DateTime time = create.plusDays(maxDays);
		
		return time.toDate();
		
	}

	public static int getTimeTilExpiration(DateTime create, DateTime expire) {

		if (create == null || expire == null)
			return 0;

		// Counts calendar days between local dates, ignoring time of day: 23:00 to 01:00 the next
		// day gives 1, and an expire before create gives a negative count.
		return Days.daysBetween(create.toLocalDate(), expire.toLocalDate()).getDays();
	}

	/**
	 * @param expire
	 *            - what date does the file expire, or delete
	 * @return the number of days before the path should be purged
	 */
	public static int getTimeTilExpiration(DateTime expire) {

		if (expire == null)
			return 0;

		return Expiration.getTimeTilExpiration(new DateTime(), expire);
	}

}
