/*
 * Defines the report measurements, each with a resource key, a display name and a numeric id held
 * as text. When each constant is created, the localizer is asked for its name, and the English
 * default stays unless a non-empty localized string comes back. Lookups by name or id scan
 * values() and fall back to NONE when nothing matches. A static map shared by every caller records
 * how many query columns each measurement uses.
 */
package com.welrizo.reporting.reporter.common.dto;

import com.pa.fw.common.i18n.Localizer;

import java.util.HashMap;

public enum MeasurementEnum 
{
	NONE("REPORTING_MEASUREMENT_ENUM_NONE", "None", "0"),
	REQUESTS("REPORTING_MEASUREMENT_ENUM_REQUESTS", "Requests", "101"),
	ATTEMPTS("REPORTING_MEASUREMENT_ENUM_ATTEMPTS", "Attempts", "107"),
	BANDWIDTH("REPORTING_MEASUREMENT_ENUM_BANDWIDTH", "Bandwidth", "103"),
	BROWSETIME("REPORTING_MEASUREMENT_ENUM_BROWSETIME", "Browse Time", "105");

	private String resource_name= "";
	private String name 		= "";
	/**
	 * Numeric id kept as text; getUniqueId parses it, so each constant must hold decimal digits
	 * here.
	 */
	private String uiId 		= "0";

	/**
	 * Static, so one table serves all callers for the life of the class; it is filled only through
	 * setMeasureQueryColumnCount.
	 */
	private static HashMap<MeasurementEnum, Integer> measureQueryColumnCount = new HashMap<MeasurementEnum, Integer>();
	
	
	private MeasurementEnum( String resource_name, String name, String uiId )
	{
		this.resource_name = resource_name;
		this.name	= name;
		this.uiId	= uiId;
		
		// get the localized name
		String i18nName = "";
		// Any exception from the lookup leaves i18nName empty, so the default name passed in
		// stays.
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
		
		// Only a non-empty localized string replaces the default; e.g. an empty result keeps
		// "Browse Time".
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
		// Throws NumberFormatException if uiId is not numeric; e.g. BANDWIDTH gives 103.
		theId = Integer.parseInt( uiId );
		
		return theId;
	}


	public static void setMeasureQueryColumnCount( MeasurementEnum theMeasurement, int nColumns )
	{
		Integer theInt = Integer.valueOf( nColumns );
		// Replaces any earlier count stored for the same measurement.
		measureQueryColumnCount.put( theMeasurement, theInt );
	}
	

	public static int getMeasureQueryColumnCount( MeasurementEnum theMeasurement )
	{
		int nColumns = 0;
		
		Integer theInt = measureQueryColumnCount.get( theMeasurement );
		// A measurement never recorded, or a null key, yields 0.
		if (theInt != null) { nColumns = theInt.intValue(); }
		
		return nColumns;
	}

	
	public static MeasurementEnum getEnumByName( String theName)
	{
		MeasurementEnum theMeasurement = NONE;
		for( MeasurementEnum m : MeasurementEnum.values())
		{
			String mName = m.getName();
			// Compares against the possibly localized display name, ignoring case; with no break
			// the last match wins, and a null or unknown name leaves NONE.
			if (mName.equalsIgnoreCase(theName))
			{
				theMeasurement = m;
			}
		}
		
		return theMeasurement;
	}
	
	
	public static MeasurementEnum getEnumById( int theId)
	{
		MeasurementEnum theMeasurementId = NONE;
		for( MeasurementEnum m : values())
		{
			// Stops at the first constant whose parsed id equals theId; e.g. 105 gives BROWSETIME,
			// 999 gives NONE.
			if ( m.getUniqueId() == theId )
			{
				theMeasurementId = m;
				break;
			}
		}
		
		return theMeasurementId;
	}


	public static int getIdByName( String theName)
	{
		MeasurementEnum theMeasurement = NONE;
		for( MeasurementEnum m : MeasurementEnum.values())
		{
			String mName = m.getName();
			if (mName.equalsIgnoreCase(theName))
			{
				theMeasurement = m;
			}
		}
		// An unknown name leaves NONE here, so the result is 0.
		return theMeasurement.getUniqueId();
	}

////////////////////////////////////////////////////////
// Maps symbolic names to the database identifiers,
// e.g. BROWSETIME maps to 105 decimal.
// This implementation assumes that these identifiers
// won't change in the database.
//
	private static HashMap<MeasurementEnum, Integer> dbMapping = null;
	
	private static void loadMap()
	{
		// Builds the map once, on the first call; only REQUESTS, BANDWIDTH and BROWSETIME get
		// entries.
		if( dbMapping == null )
		{
			dbMapping = new HashMap<MeasurementEnum, Integer>();
			dbMapping.put(REQUESTS,       	     101);
			dbMapping.put(BANDWIDTH,             103);
			dbMapping.put(BROWSETIME,            105);
		}
	}
	
}
