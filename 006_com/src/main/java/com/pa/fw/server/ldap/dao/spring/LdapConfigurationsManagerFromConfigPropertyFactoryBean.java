/*
 * Builds an LdapConfigurationsManager as a Spring factory bean. configNames holds a string array
 * of configuration names, and each name is looked up as a property group through
 * configPropertyDao. Each group is turned into a pooled named context source, and every source
 * that builds is registered under its name. Names whose group is empty or fails to build are
 * logged and skipped, so they do not stop creation of the manager.
 */
package com.pa.fw.server.ldap.dao.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.server.configprop.ConfigPropertyDao;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * This factory bean creates an instance of LdapConfigurationManager from configuration properties.
 *
 */
public class LdapConfigurationsManagerFromConfigPropertyFactoryBean extends AbstractFactoryBean<LdapConfigurationsManager> {

    private static Logger logger = Logger.getLogger(LdapConfigurationsManagerFromConfigPropertyFactoryBean.class);

    /**
     * will contain all configuration holding ldap configuration, each such row is loaded as a single ldap configuration
     */
    private ConfigProperty configNames;

    private ConfigPropertyDao configPropertyDao;

    public void setConfigNames(ConfigProperty configNames) {
        this.configNames = configNames;
    }


    public void setConfigPropertyDao(ConfigPropertyDao configPropertyDao) {
        this.configPropertyDao = configPropertyDao;
    }


    @Override
    protected LdapConfigurationsManager createInstance() throws Exception {
        LdapConfigurationsManager configurationsManager = new LdapConfigurationsManager();
        // Each source carries the name it was built with, and addOrReplaceConfiguration keys it by
        // that name. If configNames lists a name twice, the later source replaces the earlier one.
        for( NamedLdapContextSource source : loadAvailableConfigurations(configNames, configPropertyDao))
        {
            configurationsManager.addOrReplaceConfiguration(source);
        }
        return configurationsManager;
    }

    public Class<?> getObjectType() {
        return LdapConfigurationsManager.class;
    }


    /**
     * Returns the built sources in configNames order with no null slots. A null or empty
     * configNames gives an empty array without touching configPropertyDao.
     */
    public static NamedLdapContextSource[] loadAvailableConfigurations(ConfigProperty configNames, ConfigPropertyDao configPropertyDao)
    {
        // t counts the sources built so far and is also the next free slot in result.
        int t = 0;
        NamedLdapContextSource[] result = null;
        if(null==configNames || configNames.isEmpty()){
            //No configuration names: return an empty array.
            result = new NamedLdapContextSource[0];
        } else{
            String[] configNamesStr = configNames.getStringArrayValue();
            result = new NamedLdapContextSource[configNamesStr.length];
            for(String currentName : configNamesStr) {
                List<ConfigProperty> props = configPropertyDao.findByGroup(currentName);
                // With no properties in the group, nothing is stored and t is not advanced.
                if(props.isEmpty()){
                    logger.warn("Failed to load configuration properties for LDAP configuration: " + currentName);
                } else{
                    try {
                        NamedLdapContextSource nlcs = NamedLdapContextSource.createLdapContextSourceFromConfigProperties(props, currentName);
                        result[t++] = nlcs;
                    } catch (Exception e) {
                        // The failure is logged only, and the slot stays unused, so one bad
                        // configuration does not abort the rest.
                        logger.error("Failed to instantiate named configuration source for LDAP configuration: " + currentName, e);

                    }
                }

            }
        }
        NamedLdapContextSource[] origResult = result;
        // Shrinks the array to the t built sources. For example, with names a, b, c where b has no
        // properties, result is [srcA, srcC, null], t is 2, and the copy is [srcA, srcC].
        result = new NamedLdapContextSource[t];
        int j = 0;
        // t is reused here as the scan index, after its count has already sized the new array.
        for (t = 0; t < origResult.length; t++) {
            if (origResult[t] != null) {
                result[j++] = origResult[t];
            }
        }
        return result;
    }


}
