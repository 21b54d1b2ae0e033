/*
 * Holds the location found for an address, and on request turns its continent, region and country
 * codes into values from a resource bundle.
 */
package com.pa.util.geo.location;

import java.util.ResourceBundle;

public class GeoLocationData {
	/**
	 * Null with the no-argument constructor, in which case every bundle key getter returns null.
	 */
	private ResourceBundle resourceBundle = null;

	public String continentCode;
	
	public String countryCode;
	
	public String regionCode;
	public float longitude;
	public float latitude;
	public String city;
	public String regionName;
	public String countryName;
	public String postalCode;
	
	private String continentCodeRB;
	private String regionCodeRB;
	private String countryCodeRB;
	
	public GeoLocationData(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	
	public GeoLocationData() {
	}
	
	public String getContinentBundleKey() {
		return (getBundleKey(continentCodeRB, continentCode));
	}
	
	public String getRegionBundleKey() {
		return (getBundleKey(regionCodeRB, regionCode));
	}
	
	public String getCountryBundleKey() {
		return (getBundleKey(countryCodeRB, countryCode));
	}

	/**
	 * Uses rb when it is already set; otherwise looks up code in the bundle, which throws
	 * MissingResourceException for an absent key. The value found is not stored, so each call
	 * repeats the lookup.
	 */
	private final String getBundleKey(String rb, String code) {
		if (rb == null && resourceBundle != null && code != null) {
			rb = resourceBundle.getString(code);
		}
		return (rb);
	}
}
