package com.welrizo.esg.server.common.applicationservice;

import java.io.Serializable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class WelrizoCacheManagerImpl implements WelrizoCacheManager {

    /**
     * Until setCacheName is called, entries go to a cache named after this class.
     */
    private String cacheName = this.getClass().getName();

    CacheManager cacheManager;
    /**
     * @return the cacheManager
     */
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * @param cacheManager the cacheManager to set
     */
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Creates the named cache on first use, so get and set never see a missing cache. Ehcache's
     * addCacheIfAbsent(String) builds it from the manager's default cache settings.
     */
    private Cache getCache() {
        Cache cache = cacheManager.getCache(cacheName);
        if(cache == null) {
            cacheManager.addCacheIfAbsent(cacheName);
            cache = cacheManager.getCache(cacheName);
        }
        return cache;
    }

    @Override
    public WelrizoCacheManager setCacheName(String cacheName) {
        this.cacheName = cacheName;
        return this;
    }

    @Override
    public <T extends Serializable> T getSerializableValue(String key) {
        Cache cache = getCache();
        Element element = cache.get(key);
        T o = null;
        if(element != null) {
            o = (T) element.getValue();
        }
        return o;
    }

    @Override
    public <T> T getValue(String key) {
        Cache cache = getCache();
        Element element = cache.get(key);
        T o = null;
        if(element != null) {
            o = (T) element.getObjectValue();
        }
        return o;
    }

    @Override
    public void setValue(String key, Object value) {
        // Replaces any earlier entry under the same key.
        getCache().put(new Element(key, value));
    }
}
