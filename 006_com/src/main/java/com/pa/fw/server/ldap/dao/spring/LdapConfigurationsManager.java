package com.pa.fw.server.ldap.dao.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages a set of named configurations, the implementation uses a concurrent has map, so it should be thread safe
 * Replacing and adding a configuration is not atomic, but I guess you'll do it only in configuration stage..
 *
 */
public class LdapConfigurationsManager {
    /**
     * Keyed by configuration name. ConcurrentHashMap rejects null keys and values, so a source
     * with a null name throws NullPointerException on put.
     */
    private final Map<String,NamedLdapContextSource> sources = new ConcurrentHashMap<String, NamedLdapContextSource>(10);


    public LdapConfigurationsManager() {
    }

    /**
     * Adds or replaces the configuration with givven name
     * @param config
     * @return old configuration
     */
    public NamedLdapContextSource addOrReplaceConfiguration(NamedLdapContextSource config)
    {
        // The key is the source's own name. A source added again under the same name replaces the
        // earlier one.
        return sources.put(config.getConfigurationName(), config);

    }

    public NamedLdapContextSource addOrReplaceConfiguration(String name, List<ConfigProperty> configProps) throws Exception {
        NamedLdapContextSource src = NamedLdapContextSource.createLdapContextSourceFromConfigProperties(configProps, name);
        return sources.put(name, src);
    }

    /**
     * The created source carries no configuration name. Only the map key records it.
     */
    public NamedLdapContextSource addOrReplaceConfiguration(String name, Hashtable<String, String> props) throws Exception {
        NamedLdapContextSource src = NamedLdapContextSource.createLdapContextSourceFromJavaxProperties(props);
        return sources.put(name, src);
    }

    public boolean isConfigurationExist(String name) {
        return sources.containsKey(name);
    }

    public NamedLdapContextSource getConfiguration(String name) {
        return sources.get(name);
    }

    /**
     * A copy, so later additions or removals do not show in the returned map.
     */
    public Map<String, NamedLdapContextSource> getSnapshot() {
        Map<String, NamedLdapContextSource> snap = new HashMap<String, NamedLdapContextSource>(sources);
        return Collections.unmodifiableMap(snap);
    }

    public Set<String> getNames() {
        return new HashSet<String>( sources.keySet());
    }

    public void clear() {
        this.sources.clear();
    }

    public void remove(String name) {
        this.sources.remove(name);
    }

    /**
     * Adds or replaces every given source, then removes names absent from configs. Readers may see
     * a mix of old and new entries during the call. With duplicate names, the last one wins.
     */
    public void replaceAll(NamedLdapContextSource[] configs) {
        Set<String> currentConfigurationNames = this.getNames();
        for (NamedLdapContextSource currCfg : configs) {
            addOrReplaceConfiguration(currCfg);
            currentConfigurationNames.remove(currCfg.getConfigurationName());
        }
        for (String name : currentConfigurationNames) {
            this.remove(name);
        }
    }
}
