/*
 * Answers location queries from a GeoIP LookupService database and copies each Location found into
 * a GeoLocationData. It adds a continent code from the W8R bundle and a country prefix on some
 * region codes. Both lookup methods return null when the database has no entry. Static helpers
 * convert a dotted IPv4 address to its number and back.
 */
package com.pa.util.geo.location;

import com.maxmind.geoip.Location;
import com.maxmind.geoip.LookupService;
import com.maxmind.geoip.regionName;

import java.io.IOException;
import java.net.InetAddress;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MaxmindGeoLocationServiceImpl implements GeoLocationService {

	/**
	 * Loaded once when the class initialises; its keys are country codes with COUNTRY_SUFFIX
	 * appended. It is passed to every GeoLocationData built here, so their bundle key getters read
	 * the same map.
	 */
	private static final ResourceBundle W8R_COUNTRY_TO_CONTINENT_MAP = ResourceBundle.getBundle("com.pa.util.geo.location.w8r-country-to-continent");

	private static final String COUNTRY_SUFFIX = "_TO_W8R";

	private static Logger logger = Logger.getLogger(MaxmindGeoLocationServiceImpl.class);
	
	private LookupService lookupService;

	/**
	 * The database is opened by LookupService, and any IOException it raises reaches the caller.
	 */
	public MaxmindGeoLocationServiceImpl(String databaseLocation, int accessFlags) throws IOException {
		lookupService = new LookupService(databaseLocation, accessFlags);
	}

	@Override
	public GeoLocationData getByIpAddress(String ipAddress) {
		Location location = lookupService.getLocation(ipAddress);
		if (location != null) {
			return translateLocationIntoFGeoLocationData(location);
		}
		return null;
	}

	@Override
	public GeoLocationData getByIpAddress(InetAddress address) {
		Location location = lookupService.getLocation(address);
		if (location != null) {
			return translateLocationIntoFGeoLocationData(location);
		}
		return null;
	}

	private GeoLocationData translateLocationIntoFGeoLocationData(Location location) {
		GeoLocationData data = new GeoLocationData(W8R_COUNTRY_TO_CONTINENT_MAP);
		data.countryCode = location.countryCode;
		try {
			String countryCodeToSearchWith =  data.countryCode + COUNTRY_SUFFIX;
			// A country with no entry, e.g. key "XX_TO_W8R", leaves continentCode null rather than
			// failing.
			data.continentCode = W8R_COUNTRY_TO_CONTINENT_MAP.getString(countryCodeToSearchWith);
		} catch(MissingResourceException e) {
			data.continentCode = null;
		}
		data.countryName = location.countryName;
		// Only US and Canadian region codes get the country prefix, e.g. region "NY" in "US"
		// becomes "US_NY"; the region name is still looked up with the raw codes.
		if ("US".equals(data.countryCode)) {
			data.regionCode = "US_" + location.region;
		}
		else if ("CA".equals(data.countryCode)) {
			data.regionCode = "CA_" + location.region;
		}
		else {
			data.regionCode = location.region;
		}
		data.regionName = regionName.regionNameByCode(location.countryCode, location.region);
		data.city = location.city;
		data.postalCode = location.postalCode;
		data.latitude = location.latitude;
		data.longitude = location.longitude;
		return data;
	}
	
	public static long getIPNumber(String ipAddress) {
		long calculatedIPNumber = 0;
		String [] ipnumbers = ipAddress.split("[.]");
		try {
			calculatedIPNumber = 16777216 * Long.parseLong(ipnumbers[0]) + 65536
					* Long.parseLong(ipnumbers[1]) + 256
					* Long.parseLong(ipnumbers[2]) + Long.parseLong(ipnumbers[3]);
		} catch (Exception e) {
			// Fewer than four parts, or a part that is not a number, leaves the result at 0.
			logger.error("Failed to calculate number for ip: " + ipAddress, e);
		}

		logger.info("Convert ip: " + ipAddress + " to number: " + calculatedIPNumber);
		return calculatedIPNumber;
	}

	public static String getIp(long IPNumber)
	{
		StringBuilder ip = new StringBuilder();
		try {
			// Reverses getIPNumber: 167772161 gives the octets 10, 0, 0 and 1.
			ip.append(((IPNumber / 16777216) % 256)).append('.');
			ip.append(((IPNumber / 65536) % 256)).append('.');
			ip.append(((IPNumber / 256) % 256)).append('.');
			ip.append((IPNumber % 256));
		} catch (Exception e) {
			logger.error("The number: " + IPNumber + " doesn't represent an IP address", e);
		}

		logger.info("convert the number: " + IPNumber + " to ip: " + ip);
		return ip.toString().intern();
	}
}
