/*
 * Produces one pooled named LDAP context source as a Spring factory bean. The source is built from
 * the configuration property group named by configurationName, which is read through
 * configPropertyDao. Both setters must be called before the factory creates its instance.
 */
package com.pa.fw.server.ldap.dao.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.server.configprop.ConfigPropertyDao;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.ldap.core.support.LdapContextSource;

public class LdapContextSourceFromConfigPropertyFactoryBean extends AbstractFactoryBean<LdapContextSource> {
	protected Logger logger = Logger.getLogger(this.getClass());

	private ConfigPropertyDao configPropertyDao;

	private String configurationName;

	/**
	 * @return the configurationName
	 */
	public String getConfigurationName() {
		return configurationName;
	}

	/**
	 * @param configurationName
	 *            the configurationName to set
	 */
	public void setConfigurationName(String configurationName) {
		this.configurationName = configurationName;
	}

	public LdapContextSourceFromConfigPropertyFactoryBean() {

	}

	public ConfigPropertyDao getConfigPropertyDao() {
		return configPropertyDao;
	}

	public void setConfigPropertyDao(ConfigPropertyDao propertyDao) {
		this.configPropertyDao = propertyDao;
	}

	protected LdapContextSource getLdapContextSource() {
		if (logger.isDebugEnabled()) {
			logger.debug("Loading ldap configuration: " + this.configurationName);
		}
		List<ConfigProperty> ldapProps = configPropertyDao.findByGroup(this.configurationName);
		try {
			// configurationName serves both as the property group to read and as the name given to
			// the built source.
			return NamedLdapContextSource.createLdapContextSourceFromConfigProperties(ldapProps, this.configurationName);
		} catch (Exception e) {
			logger.error("Failed to create ldap context source", e);

			// A failure while building is logged and rethrown unchecked, so bean creation fails.
			throw new RuntimeException("Failed to create ldap context source", e);
		}
	}

	@Override
	protected LdapContextSource createInstance() throws Exception {
		return this.getLdapContextSource();
	}

	/**
	 * Reports the subclass NamedLdapContextSource, which is what createInstance actually returns,
	 * although the generic type is LdapContextSource.
	 */
	public Class<?> getObjectType() {
		return NamedLdapContextSource.class;

	}

}
