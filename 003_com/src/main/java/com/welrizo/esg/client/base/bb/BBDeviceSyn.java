/*
 * Keeps two in-memory registries of devices: ids marked for deletion, and for each device the
 * "account/ip" pairs last seen with the time they were seen. Callers record presence with
 * renewDeviceOnlineMap and query getOnlineDeviceMap. That query first prunes presence older than
 * one minute. It then splits the given device list into offline devices, which are added to the
 * deletion map and left in the list, and online ones, which are taken out of the list and reported
 * by name. Every public method is synchronized on the instance, so the private cleanup always runs
 * under the caller's lock.
 */
package com.welrizo.esg.client.base.bb;

import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BBDeviceSyn {

	private Logger logger = Logger.getLogger(BBDeviceSyn.class);

	/**
	 * Used as a set: each key and its value are the same device id.
	 */
	private Map<String, String> deletingDeviceMap = new HashMap<String, String>();

	/**
	 * Maps a device id to "account/ip" keys and the last time each was seen.
	 */
	private Map<String, Map<String, Date>> deviceOnlineMap = new HashMap<String, Map<String, Date>>();

	/**
	 * Logs every pending id at debug level first; the lookup itself is exact and case-sensitive.
	 */
	public synchronized boolean detectDeviceInDeletingMap(String deviceId) {
		for (Iterator<String> it = deletingDeviceMap.keySet().iterator(); it
				.hasNext();) {
			logger.debug(it.next() + " in deleteing");
		}

		if (deletingDeviceMap.containsKey(deviceId)) {
			logger.info(deviceId + " including in deleting list");
			return true;
		} else {
			logger.info(deviceId + " not including in deleting list");
			return false;
		}
	}

	public synchronized void setDeviceIntoMap(List<DeviceDTO> devices) {
		for (DeviceDTO device : devices) {
			this.deletingDeviceMap.put(device.getDeviceId(), device
					.getDeviceId());
		}
	}

	public synchronized void removeDeviceFromMap(List<DeviceDTO> devices) {
		boolean tag;
		for (Iterator<String> it = deletingDeviceMap.keySet().iterator(); it
				.hasNext();) {
			tag = false;
			String id = it.next();
			for (DeviceDTO device : devices) {
				// Matching here ignores case, unlike detectDeviceInDeletingMap, so an id that
				// differs only in letter case is still removed.
				if (id.equalsIgnoreCase(device.getDeviceId())) {
					tag = true;
					break;
				}
			}
			if (tag) {
				it.remove();
			}
		}
	}

	public synchronized void renewDeviceOnlineMap(String deviceId,
			String accountName, String ip) {

		Map<String, Date> map = deviceOnlineMap.get(deviceId);
		// A device seen for the first time gets a new inner map; putting an existing map back
		// changes nothing.
		if (map == null) {
			map = new HashMap<String, Date>();
		}
		// A repeat visit from the same account and ip overwrites its timestamp rather than adding
		// an entry.
		map.put(accountName + "/" + ip, new Date());
		deviceOnlineMap.put(deviceId, map);
	}

	// drops accounts not seen during the last minute, then devices without accounts
	private void cleanDeviceOnlineMap() {
		String id;
		Map<String, Date> map;
		Date lastAccessDate;
		Calendar now;
		for (Iterator<String> it = deviceOnlineMap.keySet().iterator(); it
				.hasNext();) {
			id = it.next();
			map = deviceOnlineMap.get(id);
			// Null inner maps are dropped outright.
			if (map == null) {
				it.remove();
				continue;
			}
			for (Iterator<String> it1 = map.keySet().iterator(); it1.hasNext();) {
				String account = it1.next();
				lastAccessDate = map.get(account);
				// The cutoff is recomputed for each account as one minute before now, and only
				// entries strictly older than it are removed.
				now = Calendar.getInstance();
				now.add(Calendar.MINUTE, -1);
				logger.info(lastAccessDate.toString() + ": "
						+ now.toString());
				if (lastAccessDate.before(now.getTime())) {
					logger.info(account + "is removed");
					it1.remove();
				} else {
					logger.info(account + "is retained");
				}
			}
			// A device with no accounts left is removed entirely, so it later reads as offline.
			if (map.size() == 0) {
				logger.info(it + "is removed");
				it.remove();
			} else {
				logger.info(it + "is retained");
			}
		}

	}

	public synchronized Map<String, String> getOnlineDeviceMap(
			List<DeviceDTO> devices) {
		if(devices == null){
			logger.warn("devices should not be null");
			// Returns null rather than an empty map, and the deletion map is left untouched.
			return null;
		}
		cleanDeviceOnlineMap();
		Map<String, String> onlineDevice = null;
		Map<String, Date> accounts;
		StringBuilder builder;
		DeviceDTO dto;
		for (Iterator<DeviceDTO> listIt = devices.iterator(); listIt.hasNext();) {
			dto = listIt.next();
			accounts = deviceOnlineMap.get(dto.getDeviceId());
			// An offline device stays in the caller's list and is marked for deletion.
			if (accounts == null || accounts.size() == 0) {
				logger.info("device:" + dto.getDeviceId() + " is offline, can delete");
				deletingDeviceMap.put(dto.getDeviceId(), dto.getDeviceId());
			} else {
				logger.info("device:" + dto.getDeviceId() + " is online, can't delete");
				// Mutates the caller's list: afterwards it holds only the offline devices.
				listIt.remove();
				builder = new StringBuilder();
				// Joins the keys with single spaces and no trailing space, so two keys give "a/x
				// b/y".
				int i = 0;
				for (Iterator<String> it = accounts.keySet().iterator(); it
						.hasNext(); i++) {
					builder.append(it.next());
					if (i < accounts.size() - 1) {
						builder.append(" ");
					}
				}
				if(onlineDevice == null)
				onlineDevice = new HashMap<String, String>();
				// Keyed by device name, so devices sharing a name overwrite each other; the result
				// is null when no device is online.
				onlineDevice.put(dto.getName(), builder.toString());
			}
		}
		return onlineDevice;
	}

	public synchronized void removeDeviceFormOnlineMap(String deviceId,
			String account, String ip) {
		String accountIp = account + "/" + ip;
		Map<String, Date> accounts = deviceOnlineMap.get(deviceId);
		// An emptied device entry is kept here and is only dropped by the next cleanup.
		if (accounts == null || accounts.size() == 0) {
			logger.info("no accounts access this device:" + deviceId);
		} else {
			for (Iterator<String> it = accounts.keySet().iterator(); it
					.hasNext();) {
				String acc = it.next();
				if (acc.equals(accountIp)) {
					logger.info(account + "is removed from device : "
							+ deviceId);
					it.remove();
				}
			}
		}

	}

}
