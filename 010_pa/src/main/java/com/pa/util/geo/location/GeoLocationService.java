/*
 * Finds geographic location data for an IP address given as text or as an InetAddress.
 */
package com.pa.util.geo.location;

import java.net.InetAddress;

public interface GeoLocationService {
	public GeoLocationData getByIpAddress(String ipAddress);

	public GeoLocationData getByIpAddress(InetAddress address);
}
