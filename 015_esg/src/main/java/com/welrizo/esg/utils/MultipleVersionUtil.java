/*
 * Compares dotted version strings of two or three numeric parts, either as an ordered at-least
 * test or as a same-major-and-minor test, and applies the ordered test to the version of the
 * current device taken from CurrentEsgFactory.
 */
package com.welrizo.esg.utils;

import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;

import org.apache.log4j.Logger;

public class MultipleVersionUtil {

	public static Logger logger = Logger.getLogger(MultipleVersionUtil.class);

	/**
	 * @param deviceVersion
	 * @param version
	 * @return
	 */
	public static boolean compareVersion(String deviceVersion, String version) {
		// A null argument, a string with fewer than two parts, or a part that fails to parse as an
		// integer all give false, so callers cannot tell a malformed version from an older one.
		if (null == deviceVersion || null == version) {
			logger.info("Error deviceVersion = null, version= null");
			return false;
		}
		boolean result = false;
		try {
			String[] deviceVersionArr = deviceVersion.split("\\.");
			String[] versionArr = version.split("\\.");
			if (null == deviceVersionArr || null == versionArr
					|| versionArr.length < 2 || deviceVersionArr.length < 2) {
				logger.info(" error deviceVersion = " + deviceVersion
						+ " version= " + version + "result=" + result);
				return false;
			}
			int dv0 = Integer.parseInt(deviceVersionArr[0]);
			int dv1 = Integer.parseInt(deviceVersionArr[1]);
			int dv2 = 0;
			if (deviceVersionArr.length == 3) {
				dv2 = Integer.parseInt(deviceVersionArr[2]);
			}

			int v0 = Integer.parseInt(versionArr[0]);
			int v1 = Integer.parseInt(versionArr[1]);
			int v2 = 0;
			if (versionArr.length == 3) {
				v2 = Integer.parseInt(versionArr[2]);
			}

			// Parts are compared from the left and the device passes at the first larger part or
			// when all three are equal, e.g. device "8.0.1" against "8.0" gives true while "7.9"
			// against "8.0" gives false.
			if (dv0 > v0)
				return true;
			else if (dv0 != v0)
				return false;
			// dv0==v0
			if (dv1 > v1)
				return true;
			if (dv1 == v1 && dv2 >= v2)
				return true;
			logger.info("deviceVersion = " + deviceVersion + " version= "
					+ version + "result=" + result);
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

		// result is never set to true, so every path reaching here returns false.
		return result;
	}

	/**
	 * Compare two versions with three sections, dbVersion and version. <br>
	 *
	 * Such as "7.7.1" and "7.7"
	 *
	 * @param dbVersion
	 *            version stored in DB.
	 * @param version
	 *            version required.
	 * @return
	 */
	public static boolean compareDbVersion(String dbVersion, String version) {
		boolean result = false;

		String[] deviceVersionArr = dbVersion.split("\\.");
		String[] versionArr = version.split("\\.");

		if (null == deviceVersionArr || null == versionArr
				|| versionArr.length < 2 || deviceVersionArr.length < 2) {
			logger.info(" error deviceVersion = " + dbVersion + " version= "
					+ version + "result=" + result);
			return false;
		}
		// Unlike compareVersion there is no null or parse guard here, so a null argument or a
		// non-numeric part throws to the caller.
		int dv0 = Integer.parseInt(deviceVersionArr[0]);
		int dv1 = Integer.parseInt(deviceVersionArr[1]);
		int dv2 = 0;
		if (deviceVersionArr.length == 3) {
			dv2 = Integer.parseInt(deviceVersionArr[2]);
		}

		int v0 = Integer.parseInt(versionArr[0]);
		int v1 = Integer.parseInt(versionArr[1]);
		int v2 = 0;
		if (versionArr.length == 3) {
			v2 = Integer.parseInt(versionArr[2]);
		}

		// such as that dbVersion = 8.0.0 and version = 8.0

		if (dv0 != v0) {
			// Major and minor must match exactly and only the third part may be greater, so
			// "8.0.1" against "8.0" gives true but "8.1" against "8.0" gives false.
			return false;
		} else if (dv1 != v1) {
			return false;
		} else if (dv2 >= v2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * whether current version is larger or equal than input version.
	 * @param version
	 *            Formate is like 7.1.
	 * @return
	 */
	public static boolean isLargerOrEqualThanCurrentVersion(String version) {

		boolean result = false;
		Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();
		String currentDeviceVersion = null;
		if (null != currentDevice) {
			currentDeviceVersion = currentDevice
					.getDeviceVersion();
		}

		logger.debug("current ESG version is " + version);
		logger.debug("current ESG manager version is "
						+ currentDeviceVersion);
		// True means the current device's version is at least the given version; with no current
		// device or no device version the result is false.
		if (null != currentDeviceVersion
				&& MultipleVersionUtil.compareVersion(currentDeviceVersion,
						version)) {
			result = true;
		}
		return result;
	}
}
