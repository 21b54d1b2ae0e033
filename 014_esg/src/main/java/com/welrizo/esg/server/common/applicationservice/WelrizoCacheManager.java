/*
 * Declares a named key-value cache whose setCacheName returns the manager, so calls can chain.
 */
package com.welrizo.esg.server.common.applicationservice;

import java.io.Serializable;

public interface WelrizoCacheManager {
    WelrizoCacheManager setCacheName(String cacheName);

    <T extends Serializable> T getSerializableValue(String key);

    <T> T getValue(String key);

    void setValue(String key, Object value);
}
