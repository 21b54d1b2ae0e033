/*
 * Holds UI resource settings in plain mutable fields. One locations map backs the image, CSS and
 * color getters, alongside the UI attributes, locale and time zone. Setters replace the stored
 * references instead of copying them.
 */
package com.pa.fw.client.uidefaults;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UIResourceManagerImpl implements UIResourceManager {

	private Map<String,String> locations = new HashMap<String,String>(50);
	private Map<String, Object> UIAttributes;
	
	private Locale locale;
	/**
	 * Both time zone fields start from the JVM default; setTimezoneName updates them together.
	 */
	private TimeZone timeZone = TimeZone.getDefault();
	private String timezoneName = TimeZone.getDefault().getID();

	
	{
		UIAttributes = new HashMap<String,Object>(50);
	}
	
	@Override
	public Map<String,String> getLocations() {
		return locations;
	}

	@Override
	public void setLocations(Map<String,String> locations) {
		this.locations = locations;
	}


	@Override
	public Map<String,String> getImages() {
		return locations;
	}

	@Override
	public Map<String,String> getCsses() {
		return locations;
	}

	@Override
	public Map<String,String> getColors() {
		return locations;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	@Override
	public String getTimezoneName() {
		return timezoneName;
	}

	@Override
	public void setTimezoneName(String name) {
		this.timezoneName = name;
		// TimeZone.getTimeZone returns GMT for an unrecognized ID while the name keeps the given
		// string, so the two can disagree.
		this.timeZone = TimeZone.getTimeZone(name);
	}
	
	@Override
	public TimeZone getTimeZone() {
		return timeZone;
	}

	@Override
	public Map<String, Object> getUIAttributes(){
		return UIAttributes;
	}

	@Override
	public void setUIAttributes(Map<String, Object> uiattributes) {
		this.UIAttributes = uiattributes;		
	}

}
