package com.pa.fw.server.ldap.dao.spring;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.crypto.Cipher2Ways;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.server.ldap.dao.BaseContextResolver;
import com.pa.fw.server.ldap.dao.LdapDialect;
import com.pa.fw.server.ldap.dao.LdapQueryDescriptor;
import com.pa.fw.server.ldap.dao.LdapUtils;
import com.pa.util.values.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.naming.Context;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.ldap.core.support.LdapContextSource;

/**
 * Enhanced LDAP Context Source
 * <p>
 * Uses properties, user/password and URL from spring context,
 * implements BeanNameAware, so it extracts it's name from bean name.
 * 
 */
public class NamedLdapContextSource extends LdapContextSource implements BeanNameAware {
	
	private static Logger logger = Logger.getLogger(NamedLdapContextSource.class); 

	/**
	 * Name
	 */
	private String configurationName;
	/**
	 * Properties
	 */
	private Map<String,String> additionalProperties = new HashMap<String,String>();
	

	/**
	 * @return the configurationName
	 */
	public String getConfigurationName() {
		return configurationName;
	}

	/**
	 * @param configuratioName
	 *            the configurationName to set
	 */
	void setConfigurationName(String configuratioName) {
        this.configurationName = configuratioName;
	}

	/**
	 * Set the bean name also as configuration name..
	 */
	public void setBeanName(String name) {
		// Overwrites any name set earlier, so the Spring bean name wins for beans defined in a
		// context.
		this.configurationName = name;
	}

	/**
	 * Adds Property with key and value (Set).
	 * 
	 * @param key
	 *            the key to add
	 * @param value
	 *            the value for that key
	 * @return the old value or <tt>null</tt> if none existed
	 */
	public String addProperty(String key, String value) {
		return additionalProperties.put(key, value);
	}

	/**
	 * Returns value for key, <tt>null</tt> if not defined.
	 * 
	 * @param key the configuration key to get 
	 * @return the property value or <tt>null</tt> if key is not found
	 */
	public String getProperty(String key) {
		return additionalProperties.get(key);
	}

	/**
	 * Checks for existance.
	 */
	public boolean containsProperty(String key) {
		return additionalProperties.containsKey(key);
	}
	
	/**
	 * Gets the names of available properties.
	 * 
	 * @return a {@link Set} of property names.
	 */
	public Set<String> getPropertiesNames() {
		// Returns the live key set view of the map, not a copy.
		return additionalProperties.keySet();
	}

	/**
	 * A new table on each call, with every value converted to String.
	 */
	public Hashtable<String, String> getAnonymousLdapConnectionProperties()
	{
		Hashtable tmp = this.getAnonymousEnv();
		return copyHashTable(tmp);
	}

    @SuppressWarnings("UnusedDeclaration")
    public boolean isConfigured(){
        String ldapHost = this.getProperty("wbsn.host");
        if(ldapHost == null|| ldapHost.trim().length() == 0){
            //We know the ldap is not configured if the host doesn't exist!
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Must run after url, credentials and base environment are set. The factory methods call it
     * last.
     */
    public void init() throws Exception  {
        this.afterPropertiesSet();
    }

    /**
     * The result is pooled and has no configuration name set.
     */
    public static NamedLdapContextSource createLdapContextSourceFromJavaxProperties(Hashtable<String,String> props) throws Exception {
        NamedLdapContextSource ldc = new NamedLdapContextSource();
        initEnvProperties(props, ldc);
        ldc.setPooled(true);
        ldc.init();
        return ldc;
    }

    /**
     * This creates an instance of ldap context source that is based on NamedLdapContextSource and thus contain all
     * of the methods and utilities that used to work with LDAP.
     * However this context source will not use pooling.
     * @param props
     * @return
     */
    public static NamedLdapContextSource createNonPooledContextSource(Hashtable<String, String> props) throws Exception {
        NamedLdapContextSource ldc = new NamedLdapContextSource();
        initEnvProperties(props, ldc);
        ldc.setPooled(false);
        ldc.init();
        return ldc;

    }

    /**
     * Standard JNDI keys go to the matching setters. Any other key is stored both as an additional
     * property and in the base environment. Class names are loaded with Class.forName, so an
     * unknown class throws ClassNotFoundException.
     */
    private static void initEnvProperties(Hashtable<String, String> props, NamedLdapContextSource ldc) throws ClassNotFoundException {
        Map<String, Object> baseEnv = new HashMap<String, Object>();
        for(Map.Entry<String, String> entry : props.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            if(Context.INITIAL_CONTEXT_FACTORY.equals(key) && value != null){
                ldc.setContextFactory(Class.forName(value));
            } else if(Context.PROVIDER_URL.equals(key)){
                ldc.setUrl(value);
            }else if(Context.OBJECT_FACTORIES.equals(key) && value != null){
                ldc.setDirObjectFactory(Class.forName(value));
            } else if(Context.SECURITY_PRINCIPAL.equals( key)){
                ldc.setUserDn(value);
            } else if(Context.SECURITY_CREDENTIALS.equals(key)){
                ldc.setPassword(value);
            }else if(Context.OBJECT_FACTORIES.equals(key)){
                ldc.setDirObjectFactory(Class.forName(key));
            } else{
                ldc.addProperty(key, value);
                baseEnv.put(key, value);
            }
        }
        ldc.setBaseEnvironmentProperties(baseEnv);
    }


    /**
     * Duplicate property names follow list order, and the last value wins. A property whose
     * handling throws is logged and skipped, and the rest are still applied. The result is pooled
     * and initialised.
     */
    public static NamedLdapContextSource createLdapContextSourceFromConfigProperties(List<ConfigProperty> props, String name) throws Exception {

		NamedLdapContextSource newLdapContextSource = new NamedLdapContextSource();
		newLdapContextSource.setConfigurationName(name);

		// Defaults used when wbsn.port or wbsn.host is absent.
		String port = "389";
		String host = "unknown";

		Map<String,Object> baseEnv = new HashMap<String,Object>();

		boolean sslEnabled = false;
		for (ConfigProperty p : props) {
			try {
				String currName = p.getName();
				String currValue = p.getValue();
				// Stored before the branches below, so the map keeps each value as read, e.g. the
				// password before decoding.
				newLdapContextSource.addProperty(currName, currValue);

				if ("wbsn.port".equals(currName)) {
					port = currValue;
				} else if ("wbsn.host".equals(currName)) {
					host = currValue;
				} else if ("wbsn.username".equals(currName)) {
					newLdapContextSource.setUserDn(currValue);
				} else if ("wbsn.naming.factory.object".equals(currName)) {
					newLdapContextSource.setDirObjectFactory(Class.forName(currValue));
				} else if ("java.naming.security.protocol".equals(currName)) {
					// The value is ignored. Only the presence of the key enables SSL, and the key
					// does not go into the base environment.
					sslEnabled = true;
				} else if ("wbsn.password".equals(currName)) {
                    try{
                        byte []bytes = PKCSUtils.base64Decode(currValue);
                        String decrypted = Cipher2Ways.decrypt(bytes);
                        currValue = decrypted;
                    }catch (Exception e){
                        //We failed to decrypt... I guess that in that case we just use the simple form of the password.
                    }
					newLdapContextSource.setPassword(currValue);
				} else {
					baseEnv.put(currName, currValue);
				}

			} catch (Exception e) {

				logger.error(String.format("Failed to set property with key /%s/ and value /%s/.", p.getName(), p.getValue()), e);

			}
		}
		// Built after the loop, so the order of host and port in the list does not matter. With
		// neither present, host "unknown" and port "389" are used.
		String url = LdapUtils.buildLdapConnectionString(host,port,sslEnabled);
		newLdapContextSource.setUrl(url);
		newLdapContextSource.setBaseEnvironmentProperties(baseEnv);
        newLdapContextSource.setPooled(true);
		
		newLdapContextSource.init();

		return newLdapContextSource;
	}

	public static Hashtable<String, String> getAnonymousConnectionProperties(NamedLdapContextSource ldapContextSource)
	{
		return ldapContextSource.getAnonymousLdapConnectionProperties();
	}
	

	
	/**
	 * A query named X is defined by the property "X.query".
	 */
	public boolean hasQuery(String queryName) {
		return containsProperty(queryName + ".query");
	}
	
	/**
	 * Format query (search), set all parameters.
	 * 
	 * @param queryName
	 *            query name (according to properties file)
	 * @param addOnAttributes
	 *            doing a query, add other attributes to retreive 
	 * @param params
	 * @return the query
	 */
	public LdapQueryDescriptor getQueryDescriptor(String queryName, String[] addOnAttributes, Object ... params) {
		// The template's placeholders are filled from params, and a new descriptor carries the
		// formatted query.
		LdapQueryDescriptor descriptor = buildDescriptor(queryName, addOnAttributes);
		String query = descriptor.formatQuery(params);
		return new LdapQueryDescriptor(query, descriptor.attributes, descriptor.scope, descriptor.base);
	}

	/**
	 * Gets query description (attributes and query filter only).
	 * 
	 * @param queryName
	 *            query name (according to properties file)
	 * @return the <tt>LdapQueryDescriptor</tt> for the query
	 */
	public LdapQueryDescriptor getQueryDescriptor(String queryName) {
        //passing no attributes to add
		return getQueryDescriptor(queryName, new String[0]);
	}
	
	/**
	 * This method returns the cached based context for the LDAP. If it wasn't loaded, yet, than it loads the
	 * value by using the defined context resolver (using the dialect to know which one to use).
	 * @param dialect
	 * @return
	 */
	public String getCachedBaseContext(LdapDialect dialect){
		// Cached as a property, so after the first success every call returns the same value
		// whatever dialect is passed. Only the first root context is kept.
		if (!this.containsProperty("wbsn.cached.based.context")){
			String queryClassName = dialect.getValue("global.base.resolver.classname");
			try {

				// The resolver class must have an accessible no-argument constructor for
				// newInstance.
				Class<? extends BaseContextResolver> clazz = (Class<? extends BaseContextResolver>) Class.forName(queryClassName);
				BaseContextResolver resolver = clazz.newInstance();
				String[] rootContexts = resolver.getRootContexts(this);
				this.addProperty("wbsn.cached.based.context", rootContexts[0]);
				
			}catch (Exception e) {
				logger.error("Cannot use Context resolver of type: " + queryClassName, e);
				// Nothing is cached on failure, so the next call tries again. An empty
				// rootContexts array also ends here.
				throw new IllegalStateException("Cannot use Context resolver of type: " + queryClassName, e);
			}
		}
		return this.getProperty("wbsn.cached.based.context");
	}
	
	/**
	 * @param queryName
	 * @param addOnAttributes
	 * @return
	 */
	private LdapQueryDescriptor buildDescriptor(String queryName, String[] addOnAttributes) {
		String query = null;

		if (containsProperty(queryName + ".query")) {
			query = getProperty(queryName + ".query");
			// "%dn" is a literal regex here. For example, "(member=%dn)" becomes "(member=%s)".
			query = query.replaceAll("%dn", "%s");
			
			String[] attributes = null;
			try {
				String tmp =getProperty(queryName + ".attributes");
				// With no attributes property, "" split by "," gives one empty name, [""], not an
				// empty array.
				tmp = tmp == null ? "" : tmp;
				attributes = tmp.split(",");
                if(addOnAttributes != null && addOnAttributes.length > 0) {
                    // Add-on attributes are appended after the configured ones. For example, [cn,
                    // mail] plus [uid] gives [cn, mail, uid].
                    String[] tmpArr = new String[attributes.length + addOnAttributes.length];
                    System.arraycopy(attributes, 0, tmpArr, 0, attributes.length);
                    System.arraycopy(addOnAttributes, 0, tmpArr, attributes.length, addOnAttributes.length);
                    attributes = tmpArr;
                }
            } catch (MissingResourceException e) {
			}

			// 2 equals SearchControls.SUBTREE_SCOPE. A scope value that is not numeric throws
			// NumberFormatException.
			int scope = 2;
			String tmp = getProperty(queryName + ".scope");
			if (StringUtils.hasValue(tmp)) {
				scope = Integer.valueOf(tmp);
			}
			// Stays null when "<name>.base" is not set.
			String base = null;

			try {
				base = getProperty(queryName + ".base");
			} catch (MissingResourceException e) {
			}
			LdapQueryDescriptor descriptor = new LdapQueryDescriptor(query, attributes, scope, base);

			return descriptor;
		} else {
			throw new IllegalArgumentException("Query " + queryName + " doens't exist in the context source");
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//							Private methods
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Convert <tt>Hashtable&lt;String,Object&gt;</tt> to <tt>Hashtable&lt;String,String&gt;</tt>. 
	 * @param src 
	 * @return a new hashtable with objects types <tt>String</tt>
	 */
	private Hashtable<String, String> copyHashTable(Hashtable<String /* key  */, Object> src)
	{
		// Hashtable cannot hold null values, so toString is never called on null.
		Hashtable<String, String> hash = new Hashtable<String, String>(src.size());
		for(Map.Entry<String, Object> entry:src.entrySet())
			hash.put(entry.getKey(), entry.getValue().toString());
		return hash;
	}
}
