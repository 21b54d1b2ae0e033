/*
 * Extends the searchable LDAP DAO so that its connection can be rebuilt from configuration
 * properties. Those properties are stored under a group named after the current LDAP
 * configuration. A ConfigPropertyDao must be injected before reloadLdapConfig is called.
 */
package com.pa.fw.server.ldap.dao.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.exception.SystemException;
import com.pa.fw.server.configprop.ConfigPropertyDao;

import java.util.List;

public abstract class BaseConfiguredByPropertiesLdapDao<T> extends SearchableLdapDao<T> {

    private ConfigPropertyDao configPropertyDao;

    public BaseConfiguredByPropertiesLdapDao(NamedLdapContextSource ldapContextSource) {
        super(ldapContextSource);
    }

    public BaseConfiguredByPropertiesLdapDao() {
    }

    public ConfigPropertyDao getConfigPropertyDao() {
        return configPropertyDao;
    }

    public void setConfigPropertyDao(ConfigPropertyDao propertyDao) {
        this.configPropertyDao = propertyDao;
    }

    protected void reloadLdapConfig() throws SystemException {
        // The group name is the ldapConfigurationName that init copied from the current context
        // source. Before any init has run, it is still the default UNKNOWN.
        List<ConfigProperty> ldapProps = configPropertyDao.findByGroup(ldapConfigurationName);

        try {
            NamedLdapContextSource nlcs = NamedLdapContextSource.createLdapContextSourceFromConfigProperties(ldapProps, ldapConfigurationName);
            // changeLdapContext swaps the source and reruns init under the DAO's lock, which
            // rebuilds the transaction proxy, the template and the configured flag.
            this.changeLdapContext(nlcs);
        } catch (Exception e) {
            logger.error("Failed to create LDAP context from properties", e);
            throw new SystemException(e);
        }
    }
}
