package com.pa.fw.server.ldap.dao;

import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;

/**
 * interface to determing root contexts for ldap repositories 
 *  
 */
public interface BaseContextResolver 
{
    /**
     * Returns the search bases for the source. Null means no base could be determined.
     */
    String[] getRootContexts(NamedLdapContextSource ldapContextSource);
}
