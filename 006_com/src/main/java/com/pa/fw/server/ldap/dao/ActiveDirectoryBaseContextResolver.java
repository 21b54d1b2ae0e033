/*
 * Resolves the search root for an Active Directory server. It returns the user-configured base
 * from the superclass when that array's first entry has a value. Otherwise it reads the
 * defaultNamingContext attribute of the directory's root entry through a read-only LDAP context.
 * Every path returns a one-element array or throws.
 */
package com.pa.fw.server.ldap.dao;

import com.pa.fw.server.ldap.dao.spring.BaseLdapDao;
import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;
import com.pa.util.values.StringUtils;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;
import org.springframework.ldap.core.ContextExecutor;
import org.springframework.ldap.core.LdapTemplate;

/**
 * Resolve the BaseContext for ActiveDirectory
 * Falls back to the defaultNamingContext attribute read via ldap when no base is configured
 * used for determing root contexts
 * 
 */
public class ActiveDirectoryBaseContextResolver extends UserConfiguredBaseContextResolver 
{
    private Logger logger = Logger.getLogger(getClass());

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.BaseContextResolver#getRootContexts()
     */
    @Override
    public String[] getRootContexts(final NamedLdapContextSource ldapContextSource) 
    {
        // A null result means no base was configured and an empty base is not allowed. An allowed
        // empty base arrives as [""] and also falls through to the server lookup when
        // StringUtils.hasValue rejects it.
        String[] preConfiguredBase = super.getRootContexts(ldapContextSource);
        if (null != preConfiguredBase && StringUtils.hasValue(preConfiguredBase[0]))
        {
            return preConfiguredBase;
        }
        
        LdapTemplate ldapTemplate = BaseLdapDao.getLdapTemplate(ldapContextSource);
        String defaultRootSearchBase = (String) ldapTemplate.executeReadOnly(new ContextExecutor() 
        {
            @Override
            public Object executeWithContext(DirContext dirContext) throws NamingException 
            {
                // Reads the attributes of the entry this context is bound to, addressed by its
                // full name in the namespace.
                Attributes attributes = dirContext.getAttributes(dirContext.getNameInNamespace());
                Attribute attribute = attributes.get("defaultNamingContext");
                if (attribute == null) 
                {
                    logger.error("Unable to get default root search base for LDAP");
                    // A missing attribute aborts resolution with an unchecked exception that
                    // propagates out of getRootContexts. No fallback base is used.
                    throw new UnsupportedOperationException("Unable to get default root search base for LDAP");
                }
                // Attribute.get() yields only the attribute's first value.
                return attribute.get().toString();
            }
        });
        return new String[]{defaultRootSearchBase};
    }
}
