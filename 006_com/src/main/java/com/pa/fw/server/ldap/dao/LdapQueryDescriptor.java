/*
 * Holds one LDAP search definition: a String.format filter template, the attributes to return, a
 * SearchControls scope and an optional base. formatQuery fills the template and escapes each
 * parameter first unless escapeFilter is false. getSearchControls turns scope and attributes into
 * search controls, and getEffectiveBase substitutes a caller default when no base is set.
 */
package com.pa.fw.server.ldap.dao;

import java.util.Arrays;

import javax.naming.directory.SearchControls;

import org.apache.log4j.Logger;

/**
 * LDAP Query Definition
 * 
 */
public class LdapQueryDescriptor 
{
    private Logger logger = Logger.getLogger(getClass());
    /**
     * Filter template containing String.format placeholders such as %s.
     */
    public final String query;
    public final String[] attributes;
    public final int scope;
    /**
     * Null means the caller's default base applies; see getEffectiveBase.
     */
    public final String base;
    public final boolean escapeFilter;

    public LdapQueryDescriptor(String query, String[] attributes, int scope) 
    {
        this.query = query;
        this.attributes = attributes;
        this.scope = scope;
        this.base = null;
        // Both shorter constructors always escape parameters.
        this.escapeFilter = true;
    }

    public LdapQueryDescriptor(String query, String[] attributes, int scope, String base) 
    {
        this.query = query;
        this.attributes = attributes;
        this.scope = scope;
        this.base = base;
        this.escapeFilter = true;
    }

    /**
     * @param query
     * @param attributes
     * @param scope
     * @param base
     */
    public LdapQueryDescriptor(String query, String[] attributes, int scope, String base, boolean escaseFilter) 
    {
        this.query = query;
        this.attributes = attributes;
        this.scope = scope;
        this.base = base;
        this.escapeFilter = escaseFilter;
    }

    public String formatQuery(Object... params) 
    {
        if (escapeFilter)
        {
            // Encoded values overwrite the entries of the caller's params array in place. Each
            // parameter must be a String or null, otherwise the cast throws ClassCastException.
            for (int t = 0; t < params.length; t++) 
            {
                String s = (String) params[t];
                params[t] = LdapUtils.filterEncode(s);
            }
        }
        
        // Example: template (cn=%s) with parameter a*b, escaped, becomes (cn=a\2ab).
        String formatted = String.format(query, params);

        if (logger.isDebugEnabled()) 
        {
            String msg = String.format("Formatted LDAP query: %s ;attributes: %s", formatted, Arrays
                    .deepToString(attributes));
            logger.debug(msg);
        }

        return formatted;
    }

    public SearchControls getSearchControls() 
    {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(scope);
        controls.setReturningAttributes(attributes);
        return controls;
    }

    /**
     * @param defaultBase
     * @return
     */
    public String getEffectiveBase(String defaultBase) 
    {
        if (null == base) 
        {
            return defaultBase;
        }
        return base;
    }
}
