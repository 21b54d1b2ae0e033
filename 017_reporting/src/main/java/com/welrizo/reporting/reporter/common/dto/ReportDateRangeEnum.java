/*
 * Lists the kinds of report date range, each with a resource key, display name and numeric id held
 * as text. Every display name is swapped for its localized text when the constant is created, if
 * the lookup returns a non-empty string. Name and id lookups return NONE when nothing matches.
 */
package com.welrizo.reporting.reporter.common.dto;

import com.pa.fw.common.i18n.Localizer;

public enum ReportDateRangeEnum 
{
	NONE("REPORT_DATE_RANGE_NONE", "None", "0"), // default for lookups
	ABSOLUTE_RANGE("REPORT_DATE_RANGE_ABSOLUTE", "Absolute Date", "1"),
	RELATIVE_RANGE("REPORT_DATE_RANGE_RELATIVE", "Relative Date", "2"),
	ALL_DATES("REPORT_DATE_RANGE_ALL", "All Dates", "3");

	private String resource_name 	= "";
	private String name 			= "";
	private String uiId 			= "0";

	private ReportDateRangeEnum( String resource_name, String name, String uiId )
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
		
		// A failed or empty lookup keeps the English default, e.g. "All Dates".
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
	
	
	public static ReportDateRangeEnum getEnumByName( String theName)
	{
		ReportDateRangeEnum theDimension = NONE;
		for( ReportDateRangeEnum d : ReportDateRangeEnum.values())
		{
			String dName = d.getName();
			// Case-insensitive match on the possibly localized name; the last match wins, and null
			// gives NONE.
			if (dName.equalsIgnoreCase(theName))
			{
				theDimension = d;
			}
		}
		
		return theDimension;
	}
	
	
	public static ReportDateRangeEnum getEnumById( int theId)
	{
		ReportDateRangeEnum theDimension = NONE;
		for( ReportDateRangeEnum d : values())
		{
			// The first parsed id equal to theId wins; e.g. 2 gives RELATIVE_RANGE.
			if ( d.getUniqueId() == theId )
			{
				theDimension = d;
				break;
			}
		}
		
		return theDimension;
	}
}
