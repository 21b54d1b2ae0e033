package com.welrizo.esg.fw.server.cache.dao;

import com.welrizo.esg.common.base.dto.BaseDTO;

/**
 * Keys are plain objects, so lookups depend on the key's equals and hashCode.
 */
public interface EmailCacheManager {

	/**
	 * set value to cache
	 * <p>
	 * 
	 * @param key
	 *            cache key
	 * @param dto
	 *            store value
	 * 
	 */
	public void setToCache(Object key, BaseDTO dto);

	/**
	 * get item from cache via key
	 * <p>
	 * 
	 * @param key
	 *            cache key
	 * @return T the expected item
	 */
	public <T extends BaseDTO> T getFromCache(Object key);

	/**
	 * clear the whole cache
	 */
	public void clearCache();

	/**
	 * remove the item from cache via cache key
	 * 
	 * @param key
	 *            cache key
	 */
	public void clearItemFromCache(Object key);

}
