/*
 * Resolves the search root for an ODSEE directory server. Any array returned by the
 * user-configured superclass is used unchanged, including an allowed empty base. Only when the
 * superclass returns null is the namingContexts attribute of the directory's root entry read
 * through a read-only context.
 */
package com.pa.fw.server.ldap.dao;

import com.pa.fw.server.ldap.dao.spring.BaseLdapDao;
import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;
import org.springframework.ldap.core.ContextExecutor;
import org.springframework.ldap.core.LdapTemplate;

/**
 * Base context resolver for ODSEE ldap server
 * Get the name spaces of the server
 */
public class ODSEEBaseContextResolver extends UserConfiguredBaseContextResolver 
{
    private Logger logger = Logger.getLogger(getClass());

    @Override
    public String[] getRootContexts(NamedLdapContextSource ldapContextSource) 
    {
        String[] preConfiguredBase = super.getRootContexts(ldapContextSource);
        // Unlike the Active Directory resolver, the first entry is not inspected, so [""] also
        // ends resolution here.
        if (null != preConfiguredBase)
        {
            return preConfiguredBase;
        }
        
        LdapTemplate ldapTemplate = BaseLdapDao.getLdapTemplate(ldapContextSource);
        
        String defaultRootSearchBase = (String) ldapTemplate.executeReadOnly(new ContextExecutor() {
            public Object executeWithContext(DirContext dirContext) throws NamingException {
                Attributes attributes = dirContext.getAttributes(dirContext.getNameInNamespace());
                Attribute attribute = attributes.get("namingContexts");
                if (attribute == null) {
                    logger.error("Unable to get default root search base for LDAP");
                    throw new UnsupportedOperationException("Unable to get default root search base for LDAP");
                }
                // asArray wraps a non-array value in a one-element array, so index 0 exists
                // whenever the attribute has a value.
                Object[] possibleContexts = LdapUtils.asArray(attribute.get());
                return possibleContexts[0].toString();
            }
        });
        
        return new String[]{defaultRootSearchBase};
    }

}
