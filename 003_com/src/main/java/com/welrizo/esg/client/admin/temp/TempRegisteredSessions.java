/*
 * Declares a cache type keyed by strings whose values are delayed holders of SSO admin details; it
 * adds no members of its own.
 */
package com.welrizo.esg.client.admin.temp;

import com.pa.fw.common.cache.DelayedExpirationCache;
import com.pa.fw.common.sso.SSOAdminDetails;
import com.pa.util.collections.DelayedElementHolder;

public class TempRegisteredSessions extends
		DelayedExpirationCache<String, DelayedElementHolder<SSOAdminDetails>> {

}
