package com.pa.fw.common.pairing.dm;

import com.pa.fw.common.integration.dm.IntegrationConnector;

import java.net.MalformedURLException;
import java.net.URL;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Connector representing a pairing session between two systems.
 * 
 * Format of extra data inside this class is:
 * 0 - paired with
 * 1 - paired system base URL
 * 2 - paired system GUID
 * 
 */
@Entity
@DiscriminatorValue("PAIRING-IC")
public class PairingConnector extends IntegrationConnector {

	private static final long serialVersionUID = 7369917676656575027L;

	public PairingConnector() {
		super();
		// The extra data is always a fixed three-slot array: 0 is the paired name, 1 is the base
		// URL, 2 is the GUID. The accessors index into it directly.
		String extra[] = new String[3];
		setExtraData(extra);
	}

	/**
	 * Name of the system this connector is paired with
	 * 
	 * @return the paired system name
	 */
	public String getPairedWith() {
		// Every accessor casts to String[]. Replacing the extra data with any other type makes
		// these calls fail with ClassCastException.
		String[] stringArr = (String[]) getExtraData();
		return stringArr[0];
	}

	/**
	 * Set name of the system this connector is paired with
	 * 
	 * @param pairedWith the paired system name
	 */
	public void setPairedWith(String pairedWith) {
		String[] stringArr = (String[]) getExtraData();
		stringArr[0] = pairedWith;
	}
	
	public String getPairedSystemBaseUrl() {
		String[] stringArr = (String[]) getExtraData();
		return stringArr[1];
	}
	
	public void setPairedSystemBaseUrl(String url) {
		String[] stringArr = (String[]) getExtraData();
		stringArr[1] = url;
	}
	
	public String getPairedSystemGUID() {
		String[] stringArr = (String[]) getExtraData();
		return stringArr[2];
	}
	
	public void setPairedSystemGUID(String pairedSystemGUID) {
		String[] stringArr = (String[]) getExtraData();
		stringArr[2] = pairedSystemGUID;
	}
	
	public String getPairedHost() {
		try {
			// Parses the stored URL on every call. A malformed value throws IllegalStateException
			// instead of returning null, so callers cannot use null to mean "not paired".
			URL pairedSystemBaseUrl=new URL(getPairedSystemBaseUrl());
			return pairedSystemBaseUrl.getHost();
		} catch (MalformedURLException e) {
			throw new IllegalStateException("Failed to parse paired system URL",e);
		}
	}
}
