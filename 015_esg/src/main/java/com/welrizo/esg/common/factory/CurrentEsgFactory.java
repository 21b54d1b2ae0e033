/*
 * Keeps per-thread request context in a ThreadLocal Address, which holds the selected device's IP,
 * port, id, version, error flags, login user and maps of all known devices. Most methods go
 * through getCurrentESGAddress, which creates and stores an empty Address when the thread has
 * none, so they never see null. The login-user and remote-address methods read the ThreadLocal
 * directly and do nothing, or return null, when no Address is set. Device lookups use two maps on
 * the Address: getAllDeviceAddress (id to Address) and getDeviceMap (master id to list of device
 * ids). A value set on a thread stays there until removeCurrentEsg is called, so later work on a
 * reused thread sees it.
 */
package com.welrizo.esg.common.factory;

import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.utils.MultipleVersionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CurrentEsgFactory {

	/**
	 * One Address per thread; the get-or-create methods below fill it lazily.
	 */
	public static final ThreadLocal<Address> address = new ThreadLocal<Address>();

	protected static Logger logger = Logger.getLogger(CurrentEsgFactory.class);

	/**
	 * Creates the thread's Address if missing, so an attribute set before any device is chosen is
	 * not lost.
	 */
	public static <T> void setAttribute(String key, T object) {
		Address currentAddress = address.get();
		if (currentAddress == null) {
			logger.info("current device is null");
			currentAddress = new Address();
			address.set(currentAddress);
		}
		currentAddress.getAttributes().put(key, object);
	}

	public static Object getAttribute(String key) {
		Address currentAddress = address.get();
		if (currentAddress == null) {
			logger.info("current device is null");
			currentAddress = new Address();
			address.set(currentAddress);
		}
		return currentAddress.getAttributes().get(key);
	}

	/**
	 * get the current thread's address, creating it if missing
	 * 
	 * @return current server message
	 */
	public static Address getCurrentESGAddress() {
		Address currentAddress = address.get();
		if (currentAddress == null) {
			logger.info("current device is null");
			currentAddress = new Address();
			address.set(currentAddress);
		}
		return currentAddress;
	}

	public static void removeCurrentEsg() {
		logger.debug("remove current thread address");
		address.remove();
	}

	/**
	 * Does not create an Address, so this returns null both when no Address exists and when no
	 * user was set.
	 */
	public static Admin getLoginUser() {
		Address currentAddress = address.get();
		Admin admin = null;
		if (currentAddress != null) {
			admin = currentAddress.getLoginUser();
		}
		return admin;
	}

	/**
	 * Silently dropped when the thread has no Address yet; call getCurrentESGAddress or
	 * setCurrentESGAddress first.
	 */
	public static void setLoginUser(Admin admin) {
		Address currentAddress = address.get();
		if (currentAddress != null) {
			currentAddress.setLoginUser(admin);
		}
	}

	public static void setRemoteAddress(String ip) {
		Address currentAddress = address.get();
		if (currentAddress != null) {
			currentAddress.setRemoteIP(ip);
		}
	}

	public static String getRemoteAddress() {
		Address currentAddress = address.get();
		// This local shadows the static ThreadLocal field for the rest of the method.
		String address = null;
		if (currentAddress != null) {
			address = currentAddress.getRemoteIP();
		}
		return address;
	}

	/**
	 * Setting null clears the value, and the next get-or-create call then builds a fresh empty
	 * Address.
	 */
	public static void setCurrentESGAddress(Address esgAddress) {
		address.set(esgAddress);
	}

	/**
	 * set action "Quarantine" ip and port
	 * 
	 * @param deviceId
	 */
	public static void setCurrentQuarantineAddressByDeviceId(String deviceId) {
		// Copies the chosen device's config IP and port into the quarantine fields. An unknown id
		// falls back to the current device's own values, and with no device map the quarantine
		// fields are left unchanged.
		Address currentAddress = getCurrentESGAddress();
		HashMap<String, Address> allAddress = currentAddress
				.getAllDeviceAddress();
		if (allAddress != null) {
			Address address = allAddress.get(deviceId);
			if (address != null) {
				currentAddress.setQuarentineIp(address.getConfigDIp());
				currentAddress.setQuarentinePort(address.getConfigDPort());
			} else {
				currentAddress.setQuarentineIp(currentAddress.getConfigDIp());
				currentAddress
						.setQuarentinePort(currentAddress.getConfigDPort());
			}
		}

		// The object is already this thread's value, so this only stores it again.
		setCurrentESGAddress(currentAddress);
	}

	public static void setErrorSign(boolean error) {
		Address currentAddress = getCurrentESGAddress();
		currentAddress.setToErrorPage(error);
		setCurrentESGAddress(currentAddress);
	}

	public static List<String> getDeviceIdsByDeviceId(String primaryDeviceId) {
		List<String> deviceIds = new ArrayList<String>();
		Address currentAddress = getCurrentESGAddress();
		HashMap<String, List<String>> allAddress = currentAddress
				.getDeviceMap();
		if (allAddress != null) {
			// This replaces the empty list, so an id missing from a present map gives null; the
			// empty list is returned only when there is no device map.
			deviceIds = allAddress.get(primaryDeviceId);
		}
		return deviceIds;
	}

	public static String getDeviceIpByDeviceId(String deviceId) {
		Address currentAddress = getCurrentESGAddress();
		HashMap<String, Address> allAddress = currentAddress
				.getAllDeviceAddress();
		String ip = null;
		if (allAddress != null) {
			Address add = allAddress.get(deviceId);
			if (add != null) {
				ip = add.getConfigDIp();
			}
		}

		return ip;
	}

	/**
	 * set current ip and port
	 */
	public static void setIpAndPort(String ip, String port, String deviceID) {
		logger.info("current ip = " + ip + " :current port = " + port
				+ ":deviceId = " + deviceID);
		Address currentAddress = getCurrentESGAddress();
		currentAddress.setConfigDIp(ip);
		currentAddress.setConfigDPort(port);
		// A new target device starts with both the socket-error flag and the error-page flag
		// cleared.
		currentAddress.setHaveSocketError(false);
		currentAddress.setToErrorPage(false);
		// A null id keeps the previously stored device id.
		if (deviceID != null) {
			currentAddress.setDeviceId(deviceID);
		}
		setCurrentESGAddress(currentAddress);
	}

	public static void setDeviceVersion(String version) {
		Address currentAddress = getCurrentESGAddress();
		currentAddress.setDeviceVersion(version);
		setCurrentESGAddress(currentAddress);
	}

	public static String getDeviceVersion() {
		String version = "";
		Address currentAddress = getCurrentESGAddress();
		// getCurrentESGAddress never returns null, so the result is whatever the Address holds,
		// which may be null rather than "".
		if (currentAddress != null) {
			version = currentAddress.getDeviceVersion();
		}
		return version;
	}

	public static void setHaveDbVersionError(boolean error) {
		Address currentAddress = getCurrentESGAddress();
		currentAddress.setHaveDbVersionError(error);
		setCurrentESGAddress(currentAddress);
	}

	/**
	 * returns the db version error flag and clears it
	 */
	public static boolean isHaveDbVersionError() {
		Address currentAddress = getCurrentESGAddress();
		boolean result = currentAddress.isHaveDbVersionError();
		// Read-and-clear: a second call returns false until the flag is set again.
		setHaveDbVersionError(false);
		return result;
	}

	/**
	 * if it has socket error
	 */
	public static boolean isHaveSocketError() {
		boolean result = false;
		Address currentAddress = getCurrentESGAddress();
		if (currentAddress != null) {
			result = currentAddress.isHaveSocketError();
		} else {
			logger.warn("current applicance is null");
		}
		return result;
	}

	public static void setHaveSocketError(boolean error) {
		Address currentAddress = getCurrentESGAddress();
		currentAddress.setHaveSocketError(error);
		setCurrentESGAddress(currentAddress);
	}

	/**
	 * did user switch device
	 */
	public static boolean isSwitchDevice() {
		boolean result = false;
		Address currentAddress = getCurrentESGAddress();
		if (currentAddress != null) {
			result = currentAddress.isSwitchDevice();
		} else {
			logger.warn("current applicance is null");
		}
		return result;
	}

	public static void setSwitchDevice(boolean switchDevice) {
		Address currentAddress = getCurrentESGAddress();
		currentAddress.setSwitchDevice(switchDevice);
		setCurrentESGAddress(currentAddress);
	}

	public static String getSharedKeyByDeviceId(String deviceId) {
		String sharedKey = null;
		Address currentAddress = getCurrentESGAddress();
		if (currentAddress != null) {
			Map<String, Address> allAddress = currentAddress
					.getAllDeviceAddress();
			// With a device map, the key comes from that device's entry. Without one, only the
			// current device's own id can match.
			if (allAddress != null) {
				Address address = allAddress.get(deviceId);
				if (address != null) {
					sharedKey = address.getShareKey();
				}
			} else {
				String myId = currentAddress.getDeviceId();
				if (myId != null && myId.equals(deviceId)) {
					return currentAddress.getShareKey();
				}
			}
		} else {
			logger.warn("current applicance is null");
		}
		return sharedKey;
	}

	public static String getCurrentDeviceIdByIp(String ip) {
		String deviceId = null;
		Address currentAddress = getCurrentESGAddress();
		if (currentAddress != null) {
			Map<String, Address> allAddress = currentAddress
					.getAllDeviceAddress();
			if (allAddress != null) {
				// Returns the first entry with a matching IP in the map's iteration order, which
				// HashMap leaves unspecified when two devices share an IP.
				Iterator<Address> it = allAddress.values().iterator();
				while (it.hasNext()) {
					Address address = it.next();
					if (address.getConfigDIp().equals(ip)) {
						return address.getDeviceId();
					}
				}
			} else {
				String myIp = currentAddress.getConfigDIp();
				if (myIp != null && myIp.equals(ip)) {
					return currentAddress.getDeviceId();
				}
			}
		} else {
			logger.warn("current applicance is null");
		}
		return deviceId;
	}

	public static void setSharedKeyToDeviceById(String deviceId,
			String sharedKey) {
		Address currentAddress = getCurrentESGAddress();
		if (currentAddress != null) {
			Map<String, Address> allAddress = currentAddress
					.getAllDeviceAddress();
			// Only entries in the device map are updated; the current Address's own shared key is
			// not touched.
			if (allAddress != null) {
				Address address = allAddress.get(deviceId);
				if (address != null) {
					address.setShareKey(sharedKey);
				}
			}
		} else {
			logger.warn("this applicance is null id = " + deviceId);
		}
	}

	/**
	 * whether the current device's version is at least 7.7.3
	 */
	public static boolean isImplementIn773() {
		boolean result = false;
		String deviceVersion = "";
		// The version comes from PropertiesFactory keyed by host, not from the deviceVersion
		// stored on the Address. A null host passes "" to the comparison.
		String host = getCurrentESGAddress().getConfigDIp();
		if (host != null) {
			deviceVersion = PropertiesFactory.getEsgVersion(host);
		}
		result = MultipleVersionUtil.compareVersion(deviceVersion, "7.7.3");
		logger.info("is implements in 7.7.3 " + result);
		return result;
	}

	/**
	 * get master ip by slave
	 * 
	 * @param deviceId
	 * @return
	 */
	public static String getMasterIpBySlaveId(String deviceId) {

		Address currentAddress = getCurrentESGAddress();
		// Defaults to the given id, so a master, a standalone device, or an id found in no list
		// resolves to its own IP.
		String masterId = deviceId;
		if (currentAddress != null) {
			HashMap<String, List<String>> addressMap = currentAddress
					.getDeviceMap();
			if (addressMap != null) {
				if (addressMap.containsKey(deviceId)) {
					logger.info("this device is a master or stand alone "
							+ deviceId);
					masterId = deviceId;
				} else {
					Set<String> set = addressMap.keySet();
					// Finds the master whose slave list holds the id. For a map {"m1":
					// ["s1","s2"]}, id "s2" gives masterId "m1", and the IP of m1 comes from
					// getAllDeviceAddress, or null if m1 has no entry there.
					for (String id : set) {
						if (addressMap.get(id).contains(deviceId)) {
							masterId = id;
							logger.info("this device is a slave of " + id);
							break;
						}
					}
				}
			}
		} else {
			logger.warn("this applicance is null id = ");
		}
		String ip = getDeviceIpByDeviceId(masterId);
		logger.info("master ip is" + ip);
		return ip;
	}
}
