package com.pa.fw.client.uidefaults;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * An interface to be implemented by any resource manager controlling the UI Resource Management:
 * <ul>
 * <li> Resource Management (Such as Image/CSS Files, Dirs, etc used by UI Components)
 * <li> Multiple Languages at application span (completely replace UI translations based on configuration)
 * </ul>
 */
public interface UIResourceManager {

	/**
	 * Controlled by field 'locations'
	 * @return
	 */
	Map<String,String> getLocations();

	/**
	 * Controlled by field 'locations'
	 */
	void setLocations(Map<String,String> locations);

	/**
	 * Referring to getLocations()
	 * @return
	 */
	Map<String,String> getImages();

	/**
	 * Referring to getLocations()
	 * @return
	 */
	Map<String,String> getCsses();

	/**
	 * Referring to getLocations()
	 * @return
	 */
	Map<String,String> getColors();
	
	/**
	 * Returns the current active locale
	 * @return
	 */
	Locale getLocale();
	
	/**
	 * Sets the current active locale
	 * @param locale
	 */
	void setLocale(Locale locale);
	
	/**
	 * A Name of the TimeZone to be used when setting the Default Time Zone
	 * @return
	 */
	String getTimezoneName();
	
	/**
	 * Sets the Time Zone Name to be used when setting the Default Time Zone.
	 */
	void setTimezoneName(String timezoneName);
	
	
	/**
	 * Returns the default Time Zone
	 * @return
	 */
	TimeZone getTimeZone();
	
	/**
	 * Allows for retrieving any other UI Attribute IN ADDITION to the late-bound appurtenant.
	 * @return a map controlling further UI Attributes
	 */
	Map<String, Object> getUIAttributes();
	
	/**
	 * @param uiAttributes ui attributes to set onto the implementing resource manager.<br/>
	 * Almost all the implementations would just override with the provided map and no additional logic is 
	 * necessary. In some cases there might be a need to transform the late bound appurtenant to another type of bound or
	 * embed the new routes into the given map. Both cases are possible.
	 *
	 */
	void setUIAttributes(Map<String, Object> uiAttributes);

}
