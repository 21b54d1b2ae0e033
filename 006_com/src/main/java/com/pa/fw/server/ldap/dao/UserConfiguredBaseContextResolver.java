/*
 * Reads the search root from the context source's wbsn.repository.base.search property and returns
 * it as a one-element array. When that property has no value, the result is [""] if
 * wbsn.empty.base.context.allowed is "true" in any letter case, and null otherwise.
 */
package com.pa.fw.server.ldap.dao;

import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;
import com.pa.util.values.StringUtils;

/**
 * Base context resolver where the base is configured by user
 */
public class UserConfiguredBaseContextResolver implements BaseContextResolver 
{
    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.BaseContextResolver#getRootContexts()
     */
    @Override
    public String[] getRootContexts(NamedLdapContextSource ldapContextSource)
    {
        String base = ldapContextSource.getProperty("wbsn.repository.base.search");
        if (!StringUtils.hasValue(base)) 
        {
            String allowEmptyBaseContext = ldapContextSource.getProperty("wbsn.empty.base.context.allowed");
            // equalsIgnoreCase returns false for a null argument, so a missing property disallows
            // the empty base.
            if ("true".equalsIgnoreCase(allowEmptyBaseContext))
            {
                return new String[]{""};
            }
            else
            {
                return null;
            }
        }
        
        return new String[]{base};
    }

}
