package com.welrizo.reporting.reporter.common.dto;

import com.pa.fw.common.i18n.Localizer;

import java.util.Calendar;
import java.util.EnumSet;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.ReadableInterval;

/**
 * Ids group by tens: 1x days, 2x weeks, 3x months; an id ending in 0 is the variant that takes a
 * count.
 */
public enum RelativeDateRangeEnum 
{
	NONE("RELATIVE_DATE_RANGE_NONE", "None", "0"), // default for lookups
	DAY_COUNT("RELATIVE_DATE_RANGE_DAY", "Day", "10"),
	TODAY("RELATIVE_DATE_RANGE_TODAY", "Today", "11"),
	YESTURDAY("RELATIVE_DATE_RANGE_YESTERDAY", "Yesterday", "12"),
	WEEK_COUNT("RELATIVE_DATE_RANGE_WEEK", "Week", "20"),
	THIS_WEEK("RELATIVE_DATE_RANGE_THIS_WEEK", "This Week", "21"),
	LAST_WEEK("RELATIVE_DATE_RANGE_LAST_WEEK", "Last Week", "22"),
	MONTH_COUNT("RELATIVE_DATE_RANGE_MONTH", "Month", "30"),
	THIS_MONTH("RELATIVE_DATE_RANGE_THIS_MONTH", "This Month", "31"),
	LAST_MONTH("RELATIVE_DATE_RANGE_LAST_MONTH", "Last Month", "32");

	private String resource_name 	= "";
	private String name 			= "";
	private String uiId 			= "0";

	private RelativeDateRangeEnum( String resource_name, String name, String uiId )
	{
		this.resource_name = resource_name;
		this.name	= name;
		this.uiId	= uiId;
		
		// get the localized name
		String i18nName = "";
		try
		{
			i18nName = Localizer.getMessage(this.resource_name);
		}
		catch(NullPointerException npe)
		{
			//TODO log the exception and stacktrace - do not rethrow
			i18nName = "";
		}
		catch(Exception e)
		{
			//TODO log the exception and stacktrace - do not rethrow
			i18nName = "";
		}
		
		if ( i18nName.length() > 0 ) { this.name = i18nName; }
	}
	

	public String toString()
	{
		return getName();
	}
	
	public String getId()
	{
		return uiId;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getUniqueId()
	{
		int theId;
		theId = Integer.parseInt( uiId );
		
		return theId;
	}
	
	
	/**
	 * Compares against the possibly localized display name; the last match wins and no match,
	 * including null, yields NONE.
	 */
	public static RelativeDateRangeEnum getEnumByName( String theName)
	{
		RelativeDateRangeEnum theDimension = NONE;
		for( RelativeDateRangeEnum d : RelativeDateRangeEnum.values())
		{
			String dName = d.getName();
			if (dName.equalsIgnoreCase(theName))
			{
				theDimension = d;
			}
		}
		
		return theDimension;
	}
	
	
	/**
	 * Returns the first constant with that id, or NONE when none matches.
	 */
	public static RelativeDateRangeEnum getEnumById( int theId)
	{
		RelativeDateRangeEnum theDimension = NONE;
		for( RelativeDateRangeEnum d : values())
		{
			if ( d.getUniqueId() == theId )
			{
				theDimension = d;
				break;
			}
		}
		
		return theDimension;
	}
	

	/**
	 * EnumSet.of builds a new set on each call, so callers may modify it.
	 */
	public static EnumSet<RelativeDateRangeEnum> getVariableDurationItems()
	{
		return EnumSet.of( DAY_COUNT, WEEK_COUNT, MONTH_COUNT );
	}


	public static EnumSet<RelativeDateRangeEnum> getFixedDurationItems()
	{
		return EnumSet.of( TODAY, YESTURDAY, THIS_WEEK, LAST_WEEK, THIS_MONTH, LAST_MONTH );
	}

	
	/**
	 * Ranges come from the system clock in the default zone, and ends are inclusive to the
	 * millisecond; count is read only by the *_COUNT types; a null type throws from the switch.
	 */
	public static org.joda.time.ReadableInterval getRelativeDateRange( 
			RelativeDateRangeEnum theDateRangeType, int count )
	{
		DateTime startInterval = null;
		DateTime endInterval = null;

		switch( theDateRangeType )
		{
			case DAY_COUNT:
			{
				DateTime today = RelativeDateRangeEnum.getReferenceToday();
				
				// With count 7, the range starts at midnight seven days ago and ends just before
				// today's midnight, so today is excluded.
				DateTime nPrevDay = today.minusDays( count );

				DateTime endYesturday = today.minusMillis(1);
				
				startInterval = nPrevDay;
				endInterval = endYesturday;
				break;
			}

			case TODAY:
			{
				// Hours, minutes, seconds, millis: the end is 23:59:59.999 of the same day.
				Period oneDayPeriod = new Period(23, 59, 59, 999);
				
				DateTime today = RelativeDateRangeEnum.getReferenceToday( );
				DateTime endToday = today.plus(oneDayPeriod);
				
				startInterval = today;
				endInterval = endToday;
				break;
			}

			case YESTURDAY:
			{
				DateTime today = RelativeDateRangeEnum.getReferenceToday( );
				DateTime yesterday = today.minusDays(1);
				DateTime endYesterday = today.minusMillis(1);
				
				startInterval = yesterday;
				endInterval = endYesterday;
				break;
			}

			// Weeks start on the locale's first day of the week
			case WEEK_COUNT:
			{
				DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek( );
				
				// With count 2, the range starts two weeks before this week's start and ends just
				// before it.
				DateTime nPreveiousWeek = thisWeek.minusWeeks( count );
				
				DateTime endLastWeek = thisWeek.minusMillis(1);
				
				startInterval = nPreveiousWeek;
				endInterval = endLastWeek;
				break;
			}
				
			case THIS_WEEK:
			{
				// Years, months, weeks, days, then time: 6 days 23:59:59.999 after the week start.
				Period oneWeekPeriod = new Period( 0, 0, 0, 6,  23, 59, 59, 999 );
				
				// start of this week
				DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek( );
				// end (=start of next week - 1 day(set time to 23:59:59.999)
				DateTime endThisWeek = thisWeek.plus(oneWeekPeriod);
				
				startInterval = thisWeek;
				endInterval = endThisWeek;
				
				break;
			}
				
			case LAST_WEEK:
			{
				// start of this week
				DateTime thisWeek = RelativeDateRangeEnum.getReferenceWeek();
				// start of last week
				DateTime lastWeek = thisWeek.minusWeeks( 1 );
				// end of last week (= start of this week  minus one millsecond for time of 23:59:59.999)
				DateTime endLastWeek = thisWeek.minusMillis(1);
				
				startInterval = lastWeek;
				endInterval = endLastWeek;
				
				break;
			}

			case MONTH_COUNT:
			{
				// current start of month
				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth( );
				
				// nI previous month
				DateTime nPreviousMonth = thisMonth.minusMonths( count );
				
				// end of the previous nI month
				DateTime endLastMonth = thisMonth.minusMillis(1);
				
				startInterval = nPreviousMonth;
				endInterval = endLastMonth;
				break;
			}
				
			case THIS_MONTH:
			{
				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				// Stepping to next month and back 1 ms gives the last instant whatever the month's
				// length.
				DateTime nextMonth = thisMonth.plusMonths(1);
				DateTime endThisMonth = nextMonth.minusMillis(1);
				
				startInterval = thisMonth;
				endInterval = endThisMonth;
				break;
			}

			case LAST_MONTH:
			{
				DateTime thisMonth = RelativeDateRangeEnum.getReferenceMonth();
				DateTime lastMonth = thisMonth.minusMonths(1);
				DateTime endLastMonth = thisMonth.minusMillis(1); // current month start minus 1 millisecond (end of previous month
				
				startInterval = lastMonth;
				endInterval	= endLastMonth;				
				break;
			}
			
			default:
			{
				startInterval = 
					RelativeDateRangeEnum.getReferenceToday( );

				// Zero-length interval at the start of today.
				endInterval = startInterval;
			}
		}

		// Interval rejects an end before its start, so for *_COUNT types a count of 0 or less
		// throws IllegalArgumentException.
		Interval i = new org.joda.time.Interval( startInterval, endInterval );
		
		return i;
	}
	
	
	/*
	 * Returns a DateTime with starting at the begingiing of the current day
	 * (i.e. in date mode JodaTime class, with time component at 0:0:0.0)
	 */
	public static DateTime getReferenceToday()
	{
		// reader note: starting at the begingiing of today (starting at 0:0:0.0)
		LocalDate today = new LocalDate( );
		return today.toDateTimeAtStartOfDay();
	}


	/*
	 * Returns the start of this week, using the default locale's
	 * first day of the week, at start of day
	 * (i.e. in date mode JodaTime class, with time component at 0:0:0.0)
	 */
	public static DateTime getReferenceWeek()
	{
		DateTime today = RelativeDateRangeEnum.getReferenceToday();
		
		// Get the current day of this week (e.g. if today is Sunday then weekDay = 1, if Saturday then weekDay = 7)
		Calendar cNow = Calendar.getInstance();
		// Both values follow the default locale and time zone.
		int iFirstDay = cNow.getFirstDayOfWeek();
		int iDow = cNow.get(Calendar.DAY_OF_WEEK);
		
		// calculate the day of the week relative to first day of week (e.g. on the first day nDays=0, on the next day nDays=1)		
		int nDays = (iDow - iFirstDay);
		if( nDays < 0){
			nDays +=7;
		}
		
		// calculate the starting date
		DateTime startOfWeek = today.minusDays( nDays );
		return startOfWeek;
	}
	
	
	/**
	 * Returns the start date of this month (e.g. June 1st), at start of day (i.e. midnight)
	 * (i.e. in date mode JodaTime class, with time component at 0:0:0.0)
	 */
	public static DateTime getReferenceMonth( )
	{
		DateTime today = RelativeDateRangeEnum.getReferenceToday();
		// Built from fields in the default zone, at 0:00 on day 1.
		DateTime startOfMonth = new DateTime( today.getYear(), today.getMonthOfYear(), 1, 0, 0, 0, 0 );
		
		return startOfMonth;
	}
}
