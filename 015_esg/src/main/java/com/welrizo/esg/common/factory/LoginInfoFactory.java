/*
 * Keeps per-user login info strings in a bounded, process-wide store and loads lockout limits
 * once, when the class loads. The static block reads MaxFailNum, MaxLockedTime and MaxLockedUser
 * from retry_limit_information.properties under the JNDI config home. A missing file, blank value
 * or unparsable value keeps the defaults of 3, 1800000 ms and 1000. The set, get and remove
 * methods lock on the class and keep a name map and an insertion-order queue in step, evicting the
 * oldest name when the queue is full. getAvailabelDate reads a millisecond timestamp from the
 * stored string and adds the lock time to report when the user is free.
 */
package com.welrizo.esg.common.factory;

import com.welrizo.esg.utils.JndiAdminUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LoginInfoFactory {
	/**
	 * User name to login info string; changed only under the class lock together with the queue.
	 */
	private static final Map<String, String> userLoginInfo = new HashMap<String, String>();
	/**
	 * Names in first-insert order, used to pick the eviction victim.
	 */
	private static final List<String> userLoginInfoQueue = new LinkedList<String>();
	protected static Logger logger = Logger.getLogger(LoginInfoFactory.class);
	/**
	 * SimpleDateFormat is not thread-safe, so getAvailabelDate formats while holding this object's
	 * lock.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private static int maxFailNum = 3;
	private static long maxLockedTime = 1800000; // millisecond
	// TODO Might lost some user locking information if the users are too many.
	private static long maxLockedUser = 1000;

	static {
		String retry_limit_info_file = JndiAdminUtil
				.getInitialContectVariable("java:comp/env/esgConfigFileHome")
				+ File.separator + "retry_limit_information.properties";
		String maxFailNumKey = "MaxFailNum";
		String maxLockedTimeKey = "MaxLockedTime";
		String maxLockedUserKey = "MaxLockedUser";
		File file = new File(retry_limit_info_file);
		if (!file.exists()) {
			logger.warn("can't find retry limitation file"
					+ retry_limit_info_file + ".");
		} else {
			Properties props = new Properties();
			InputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(file));
				props.load(in);

				if (props != null) {
					String strMaxFailNum = props.getProperty(maxFailNumKey);
					String strMaxLockedTime = props
							.getProperty(maxLockedTimeKey);
					String strMaxLockedUserNum = props
							.getProperty(maxLockedUserKey);

					if ((strMaxFailNum != null) && !strMaxFailNum.equals("")) {
						try {
							// On a parse failure the warning is logged and the default is kept.
							maxFailNum = Integer.parseInt(strMaxFailNum);
						} catch (Exception e) {
							logger.warn("invalidate maxFailNum: " + strMaxFailNum,
									e);
						}
					} else {
						logger.info("invalidate maxFailNum."
								+ " Use default maxFailNum.");
					}

					if ((strMaxLockedUserNum != null)
							&& !strMaxLockedUserNum.equals("")) {
						try {
							maxLockedUser = Integer
									.parseInt(strMaxLockedUserNum);
						} catch (Exception e) {
							logger.warn("invalidate maxLockedUser: "
									+ strMaxLockedUserNum, e);
						}
					} else {
						logger.info("invalidate maxLockedUser."
								+ " Use default maxLockedUser.");
					}

					if ((strMaxLockedTime != null)
							&& !strMaxLockedTime.equals("")) {
						try {
							// a value like "30*60*1000" is multiplied out
							if (strMaxLockedTime.contains("*")) {
								// For "30*60*1000" the loop gives 1*30*60*1000 = 1800000. Empty
								// pieces, such as in "30**60", are skipped. A product of 1 keeps
								// the default, and a non-number piece throws before assignment, so
								// the old value stays.
								String[] items = strMaxLockedTime.split("[*]");
								long tempmaxLockedTime = 1L;
								for (String item : items) {
									if (!"".equals(item)) {
										tempmaxLockedTime = tempmaxLockedTime
												* (long) Integer
														.parseInt(item);
									}
								}
								if (tempmaxLockedTime != 1L) {
									maxLockedTime = tempmaxLockedTime;
								}
							} else {
								maxLockedTime = Long
										.parseLong(strMaxLockedTime);
							}
						} catch (Exception e) {
							logger.warn("invalidate maxLockedTime: "
									+ strMaxLockedTime, e);
						}
					} else {
						logger.info("invalidate maxLockedTime."
								+ " Use default maxLockedTime.");
					}
				}
			} catch (Exception e) {
				logger.error(e, e);
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
					logger.error(e, e);
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized void setLoginInfo(String userNm, String loginInfo) {
		logger.debug("setLoginInfo:" + userNm);
		// An existing name is updated in place without moving in the queue, so eviction follows
		// first insertion, not latest update.
		if (userLoginInfo.containsKey(userNm)) {
			userLoginInfo.put(userNm, loginInfo);
		} else {
			// Add a new login name, evicting the oldest one when full
			if (userLoginInfoQueue.size() >= maxLockedUser) {
				String removedUser = userLoginInfoQueue.remove(0);
				userLoginInfo.remove(removedUser);
			}
			userLoginInfoQueue.add(userNm);
			userLoginInfo.put(userNm, loginInfo);
		}
		logger.debug("userLoginInfo:" + userLoginInfo);
		logger.debug("userLoginInfoQueue:" + userLoginInfoQueue);
	}

	/**
	 * Format: ... - time in milliseconds
	 * 
	 * @param userNm
	 * @return
	 */
	public static synchronized String getLoginInfo(String userNm) {
		logger.debug("getLoginInfo:" + userNm);
		return userLoginInfo.get(userNm);
	}

	public static synchronized void removeLoginInfo(String userNm) {
		logger.debug("removeLoginInfo:" + userNm);
		// Removes the first matching name from the linked list by a linear scan.
		userLoginInfoQueue.remove(userNm);
		userLoginInfo.remove(userNm);
		logger.debug("userLoginInfo:" + userLoginInfo);
		logger.debug("userLoginInfoQueue:" + userLoginInfoQueue);
	}

	public static int getMaxFailNum() {
		return maxFailNum;
	}

	public static long getMaxLockedTime() {
		return maxLockedTime;
	}

	public static long getMaxLockedUser() {
		return maxLockedUser;
	}

	/**
	 * Lowering the limit does not trim the queue. Each new name then evicts only one, so the size
	 * stays where it is until names are removed.
	 */
	public static void setMaxLockedUser(long maxLockedUser) {
		LoginInfoFactory.maxLockedUser = maxLockedUser;
	}

	public static String getAvailabelDate(String userNm) {
		try {
			String userLoginInfo = getLoginInfo(userNm);
			// Only the second dash-separated field is used. With the default lock time, "u-1000"
			// gives 1000 + 1800000 = 1801000 ms, formatted in the default time zone.
			if (userLoginInfo != null && userLoginInfo.contains("-")) {
				String[] info = userLoginInfo.split("-");
				String lastTime = info[1];
				long longLastTime = Long.parseLong(lastTime);
				long nextTime = getMaxLockedTime() + longLastTime;
				synchronized (sdf) {
					return sdf.format(new Date(nextTime));
				}
			}
		} catch (Exception e) {
			// A missing second field or a non-numeric timestamp ends up here and yields "".
			logger.warn("Get next available date error.", e);
		}
		return "";
	}

}
