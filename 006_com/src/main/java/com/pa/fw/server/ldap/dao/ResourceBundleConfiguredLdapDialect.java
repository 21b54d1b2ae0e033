/*
 * Supplies LDAP query definitions, attribute mappings and server settings for one named dialect
 * from a resource bundle. Values from an attached NamedLdapContextSource take precedence over the
 * bundle. The constructor picks the bundle and reads the GUID settings before any context source
 * can be attached, so those settings come from the bundle alone. Every later lookup goes through
 * safeLoad, which asks the context source first, then the bundle, and returns null for a missing
 * key.
 */
package com.pa.fw.server.ldap.dao;

import com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.naming.directory.SearchControls;

import org.apache.log4j.Logger;

/**
 * LDAP dialect configured through resource bundles.
 * Uses the dialect override resource bundle if present, otherwise the base dialect resource bundle, to determine the
 * actual query syntax for the current server.
 * 
 */
public class ResourceBundleConfiguredLdapDialect implements LdapDialect
{
    /**
     * Chosen once in the constructor and never reassigned; getAllConfiguredPropertyNames and
     * getDialectDefaultConfig enumerate its keys directly.
     */
    private ResourceBundle bundle;
    private final String dialect;
    private String guidAttributeName;
    /**
     * Stays null when global.guid.type is missing or names no loadable class; getGuidValueAsString
     * then falls back to toString.
     */
    private Class<?> guidAttributeType;
    /**
     * Used by buildDescriptor when a query has no .scope key.
     */
    private int defaultSearchScope = SearchControls.SUBTREE_SCOPE;
    protected Logger logger = Logger.getLogger(getClass());
    private String bundleFileName;
    /**
     * Optional; while null, every lookup reads the bundle only.
     */
    private NamedLdapContextSource nlcs;

    public ResourceBundleConfiguredLdapDialect(String basename, String dialect) throws MissingResourceException
    {
        this.dialect = dialect;
        // Example: basename ldap with dialect ad tries bundle ldap-ad-override first, then
        // ldap-ad.
        bundleFileName = String.format("%s-%s-override", basename, dialect);
        try
        {
            bundle = ResourceBundle.getBundle(bundleFileName);
        } catch (Exception e)
        {
            if (null == bundle)
            {
                // If the fallback bundle is also missing, getBundle's MissingResourceException
                // leaves the constructor.
                bundleFileName = String.format("%s-%s", basename, dialect);
                bundle = ResourceBundle.getBundle(bundleFileName);
            }
        }
        
        guidAttributeName = safeLoad("global.guid.name");
        
        String guidClassname = safeLoad("global.guid.type");
        try 
        {
            // A missing global.guid.type gives Class.forName a null name; the resulting exception
            // is caught and only logged.
            guidAttributeType = Class.forName(guidClassname);
        } 
        catch (Exception e)
        {
            logger.warn("Failed to load GUID attribute type - bundleFileName: " + bundleFileName + " , guidClassname: " + guidClassname + " , reason:" + e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#getDialectName()
     */
    @Override
    public String getDialectName()
    {
        return dialect;
    }
    
    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#hasQuery(java.lang.String)
     */
    @Override
    public boolean hasQuery(String queryName)
    {
        // A query counts as present when its .query key resolves, from either source.
        String querySyntax = safeLoad(queryName + ".query");
        return null != querySyntax;
    }

    public int getDefaultSearchScope()
    {
        return defaultSearchScope;
    }

    public void setDefaultSearchScope(int defaultSearchScope)
    {
        this.defaultSearchScope = defaultSearchScope;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#getQueryDescriptor(java.lang.String, java.lang.String[], boolean, java.lang.Object[])
     */
    @Override
    public LdapQueryDescriptor getQueryDescriptor(String queryName, String[] addOnAttributes, boolean escapeFilter, Object... params)
    {

        LdapQueryDescriptor descriptor = buildDescriptor(queryName, addOnAttributes, escapeFilter);

        // Formatting happens on the template descriptor; the returned descriptor carries the
        // finished filter with the same attributes, scope and base.
        String query = descriptor.formatQuery(params);
        return new LdapQueryDescriptor(query, descriptor.attributes, descriptor.scope, descriptor.base);
    }
    
    @Override
    public LdapQueryDescriptor getQueryDescriptor(String queryName)
    {
        // No extra attributes, escaping on, and no parameters, so the template must contain no
        // placeholders that need arguments.
        return getQueryDescriptor(queryName, new String[0], true);
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#mapPropertyToDirectoryAttribute(java.lang.String, java.lang.String)
     */
    @Override
    public String mapPropertyToDirectoryAttribute(String propertyName, String objectClass) 
    {
        // Lookup order for property mail of class user: prop.user.mail, then prop.global.mail,
        // then mail itself.
        String attrName = safeLoad("prop." + objectClass + '.'+ propertyName);
        if (null == attrName) 
        {
            attrName = safeLoad("prop.global." + propertyName);
        }
        if (null == attrName) 
        {
            attrName = propertyName;
        }
        
        return attrName;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#mapAttributeToLogicalName(java.lang.String, java.lang.String)
     */
    @Override
    public String mapAttributeToLogicalName(String attributeName, String objectClass) 
    {
        // Same order as mapPropertyToDirectoryAttribute, but with no final fallback, so an
        // unmapped attribute yields null.
        String logicalName = safeLoad("attr." + objectClass + '.' + attributeName); 
        if (null == logicalName) 
        {
            logicalName = safeLoad("attr.global." + attributeName);
        }
        
        return logicalName;
    }
    
    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#hasValue(java.lang.String)
     */
    @Override
    public boolean hasValue(String key)
    {
        // A context-source property counts even when the bundle lacks the key.
        return ((nlcs != null && nlcs.containsProperty(key)) || bundle.containsKey(key));
    }
    
    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#getValue(java.lang.String)
     */
    @Override
    public String getValue(String key)
    {
        return safeLoad(key);
    }

    @Override
    public String getGuidAttributeName()
    {
        return guidAttributeName;
    }
    
    @Override
    public String getGroupsAttributeName()
    {
        String attrName = safeLoad("global.groups.attr.name");
        
        return attrName;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#getAllConfiguredPropertyNames(java.lang.String)
     */
    @Override
    public Collection<String> getAllConfiguredPropertyNames(String objectClass)
    {
        // A set, so a name defined both per class and globally is reported once, e.g.
        // prop.user.mail and prop.global.mail both give mail.
        Collection<String> result = new HashSet<String>();
        String specificObjectClassPrefix = "prop."+ objectClass + ".";
        
        Enumeration<String> keys = bundle.getKeys();
        while (keys.hasMoreElements()) 
        {
            String currKey = keys.nextElement();
            String key = adjustPropertyKey(specificObjectClassPrefix, currKey);
            if (key != null) 
            {
                result.add( key);
            }
        }
        
        // Context-source properties add names beyond those in the bundle.
        if (nlcs != null) 
        {
            for (String key: nlcs.getPropertiesNames()) 
            {
                String adjusted = adjustPropertyKey(specificObjectClassPrefix, key);
                if (adjusted != null) 
                {
                    result.add( adjusted);
                }
            }
        }
        
        return result;
    }

    /**
     * @param specificObjectClassPrefix
     * @param currKey
     * @return
     */
    private String adjustPropertyKey(String specificObjectClassPrefix, String currKey) 
    {
        String res = null;
        // The class-specific prefix is tested first. Any key matching neither prefix returns null
        // and is skipped by the caller.
        if (currKey.startsWith(specificObjectClassPrefix)) 
        {
            currKey = currKey.substring( specificObjectClassPrefix.length());
            res = currKey;
        } 
        else if (currKey.startsWith( "prop.global.")) 
        {
            currKey = currKey.substring( "prop.global.".length());
            res = currKey;
        }
        return res;
    }

    @Override
    public boolean containsAttributeMapping(String attributeName, String objectClass) 
    {
        // Class-specific mapping first, then the global one, each checked in the context source
        // and the bundle.
        boolean contain = hasValue("attr." + objectClass + '.' + attributeName);
        if (contain) 
        {
            return true;
        }
        
        return hasValue("attr.global." + attributeName);
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#getGuidValueAsString(java.lang.Object)
     */
    @Override
    public String getGuidValueAsString(Object guidValue)
    {
        if (null == guidValue) 
        {
            return null;
        }
        if (guidAttributeType == String.class) 
        {
            return (String)guidValue;
        }
        // Byte-array GUIDs become lowercase hex with two digits per byte, e.g. {0x0A, 0xFF} gives
        // 0aff.
        if (guidAttributeType != null && guidAttributeType.isArray() && guidAttributeType.getComponentType().equals(byte.class)) 
        {
            return LdapUtils.getBinaryAsString((byte[])guidValue);
        }
        
        return guidValue.toString();
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#getBaseContextResolver()
     */
    @Override
    public BaseContextResolver getBaseContextResolver() 
    {
        // A new instance is created on every call. Null is returned when the key is absent or the
        // class cannot be loaded or instantiated, and the class needs an accessible no-argument
        // constructor.
        String resolverClassName = safeLoad("global.base.resolver.classname"); 
        Class<BaseContextResolver> clazz = null;
        BaseContextResolver result = null;
        if (resolverClassName != null) 
        {
            try
            {
                clazz = (Class<BaseContextResolver>) Class.forName(resolverClassName);
                result = clazz.newInstance();
            } 
            catch (Exception e) 
            {
                logger.error( "Failed to load the BaseContextResolver", e);
            }
        }
        
        return result;
    }
    
    @Override
    public Map<String, String> getDialectDefaultConfig()
    {
        // Only bundle keys are scanned, but each value is read through safeLoad, so a
        // context-source property with the same key replaces the bundle value.
        Enumeration<String> keys = bundle.getKeys();
        Map<String, String> result = new HashMap<String, String>();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            if (key != null && key.startsWith("dialect.default.config."))
            {
                // Example: dialect.default.config.timeout is returned under timeout.
                String actualKey = key.substring("dialect.default.config.".length());
                result.put(actualKey, safeLoad(key));
            }
        }
        return result;
    }
    

    /**
     * Handles the Query descriptor building
     * 
     * @param queryName
     * @return
     */
    private LdapQueryDescriptor buildDescriptor(String queryName, String[] addOnAttributes, boolean escapeFilter)
    {
        // safeLoad returns null for a missing key rather than throwing.
        String query = safeLoad(queryName+".query");
        String []attributes = null;
        if (query == null)
        {
            throw new IllegalArgumentException("Query "+ queryName + " doens't exist at "+ bundleFileName);
        }
        try
        {
            String tmp = safeLoad(queryName + ".attributes");
            if (tmp == null) 
            {
                tmp = "";
            }
                
            // With no .attributes key this split yields one empty-string attribute.
            attributes = tmp.split(",");
            if (addOnAttributes != null && addOnAttributes.length > 0) 
            {
                // Example: configured cn,mail plus add-on sn gives cn, mail, sn.
                String[] tmpArr = new String[attributes.length + addOnAttributes.length];
                System.arraycopy(attributes, 0, tmpArr, 0, attributes.length);
                System.arraycopy(addOnAttributes, 0, tmpArr, attributes.length, addOnAttributes.length);
                attributes = tmpArr;
            }
        } 
        catch (MissingResourceException e)
        {
        }
        
        int scope = defaultSearchScope;
        try
        {
            String tmp = safeLoad(queryName + ".scope");
            if (tmp != null)
            {
                // A non-numeric .scope value throws NumberFormatException from here.
                scope = Integer.valueOf(tmp);
            }
        } 
        catch (MissingResourceException e)
        {
        }
        
        String base = null;
        try
        {
            // Null base means LdapQueryDescriptor.getEffectiveBase will use the caller's default.
            base = safeLoad(queryName + ".base");
        } 
        catch (MissingResourceException e)
        {
        }
        
        return new LdapQueryDescriptor(query, attributes, scope, base, escapeFilter);
    }
    
    /**
     * Loads a value from the named context source properties, falling back to the resource bundle
     */
    private String safeLoad(String key)
    {
        String value = null;
        if (nlcs != null) 
        {
            // Context-source properties override bundle entries with the same key.
            value = nlcs.getProperty(key);
        }
        
        if (value == null) 
        {
            try
            {
                // ResourceBundle.getString throws MissingResourceException for an absent key; that
                // is turned into a null return here.
                value = bundle.getString(key);
            }
            catch(MissingResourceException e){}
        }
        
        return value;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.ldap.dao.LdapDialect#setNamedLdapContextSource(com.pa.fw.server.ldap.dao.spring.NamedLdapContextSource)
     */
    @Override
    public void setNamedLdapContextSource(NamedLdapContextSource nlcs)
    {
        // Affects only later lookups; GUID settings and the chosen bundle were fixed in the
        // constructor.
        this.nlcs = nlcs;
    }
}
