/*
 * Keeps BaseDTO values in an in-memory HashMap keyed by any object. Null keys are ignored on store
 * and remove and read back as null, and clearCache swaps in a new empty map.
 */
package com.welrizo.esg.fw.server.cache.dao;

import com.welrizo.esg.common.base.dto.BaseDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class EmailCacheManagerImpl implements EmailCacheManager {

	private Map<Object, BaseDTO> cache = new HashMap<Object, BaseDTO>();

	private Logger logger = Logger.getLogger(this.getClass().getName());

	@Override
	public void setToCache(Object key, BaseDTO dto) {
		if (key != null) {
			cache.put(key, dto);
		}
	}

	/**
	 * The cast is unchecked, so asking for the wrong subtype fails with ClassCastException where
	 * the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseDTO> T getFromCache(Object key) {
		if (key != null) {
			return (T) cache.get(key);
		} else {
			return null;
		}
	}

	@Override
	public void clearCache() {
		cache = new HashMap<Object, BaseDTO>();
	}

	@Override
	public void clearItemFromCache(Object key) {
		if (key != null) {
			cache.remove(key);
		}
	}
}
