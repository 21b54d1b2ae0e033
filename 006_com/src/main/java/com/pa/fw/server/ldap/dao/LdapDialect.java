package com.pa.fw.server.ldap.dao;

import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;

import java.util.Collection;
import java.util.Map;

/**
 * This interface tries to isolate the differences between the various
 * implementations of the LDAP standard by the various vendors. 
 * 
 */
public interface LdapDialect 
{
	/**
	 * Returns the query configuration for the LDAP search purpose
	 * @param queryName - Query Name
	 * @return LDAP Query Descriptor
	 */
    LdapQueryDescriptor getQueryDescriptor(String queryName);

    /**
     * Returns the query configuration for the LDAP search purpose
	 * @param queryName - Query Name
     * @param addOnAttributes - Any additional attribute
     * @param escapeFilter - Wether to escape LDAP Filter
     * @param params - Parameters for string formating
     * @return LDAP Query Descriptor
     */
    LdapQueryDescriptor getQueryDescriptor(String queryName, String[] addOnAttributes, boolean escapeFilter, Object... params);

    /**
     * Returns the LDAP dialect name
     * @return LDAP dialect name
     */
    String getDialectName();
    
    /**
     * Checks for mapping of internal WRS/N property to LDAP attribute
     * @param propertyName - WRS property name
     * @param objectClass - Object Class for mapping
     * @return
     */
    String mapPropertyToDirectoryAttribute(String propertyName, String objectClass);
    
    /**
     * Get attribute name for GUID value
     * @return
     */
    String getGuidAttributeName();
    
    /**
     * Get string representation of guid
     * @param guidValue
     * @return string representation of guid value
     */
    String getGuidValueAsString(Object guidValue);
    
    /**
     * Get attribute name for group membership
     * @return group attribute name
     */
    String getGroupsAttributeName();
    
    /**
     * Mapping of LDAP attribute name to logical attribute name 
     * @param attributeName - attribute Name
     * @param objectClass - Object Class for mapping
     * @return - determined name or null/empty are null is returned.
     */
    String mapAttributeToLogicalName(String attributeName, String objectClass); 
    
    /**
     * Checks existence of attribute mapping  
     * @param attributeName - attribute Name
     * @param objectClass - Object Class for mapping
     * @return - true if attribute mapping exists 
     */
    boolean containsAttributeMapping(String attributeName, String objectClass); 
    
    /**
     * Get all configured names for the given object class 
     * @param objectClass
     * @return
     */
    Collection<String> getAllConfiguredPropertyNames(String objectClass);
    
    /**
     * Checks whether a property value is configured
     * @param key - configuration key
     * @return true - if has configured value
     */
    boolean hasValue(String key);
    
    /**
     * Returns the configured value
     * @param key - configuration key
     * @return the configured value
     */
    String getValue(String key);
    
    /**
     * Check whether a configured query exists
     * @param queryName Query Name
     * @return true if query exists otherwise false
     */
    boolean hasQuery(String queryName);
    
    /**
     * Return configured base context resolver
     * @return BaseContextResolver 
     */
    BaseContextResolver getBaseContextResolver(); 
    
    /**
     * Get the default configuration of the LDAP provider
     * @return
     */
    Map<String, String> getDialectDefaultConfig();
    
    /**
     * Set in context named ldap context source
     * @param nlcs
     */
    void setNamedLdapContextSource(NamedLdapContextSource nlcs);
}
