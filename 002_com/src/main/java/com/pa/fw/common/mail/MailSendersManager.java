/*
 * Caches mail senders in two concurrent maps. Named senders are built from a config property group
 * whose name is the prefix plus the sender name, and dynamic senders are keyed by host, port and a
 * content key of extra properties. On a cache miss, the code takes one of 128 shared monitors
 * chosen by the key's hash, checks the map again, and only then builds a sender. A sender is built
 * in a fixed order: session (new or from JNDI), fixed headers, host, port, then initialization.
 * The config property facade and user context factory must be injected before any method that
 * loads configuration.
 */
package com.pa.fw.common.mail;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.mail.spring.MailSenderImpl;
import com.pa.util.values.StringUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class MailSendersManager {

    /**
     * When this property is "on", "true" or "yes", setMailSession builds a new Session from the
     * properties instead of looking one up in JNDI.
     */
    private static final String CREATE_SESSION_FLAG = "wbsn.smtp.session.create";
    private static final String CREATE_SEESON_ON_VALUE = "on";

    /**
     * Lets a caller compute the content key once and reuse it: getSender uses only the key for
     * lookup and the properties only when it builds a new sender. The key is not recomputed, so
     * changing the properties after the key was made leaves them out of step.
     */
    public static class PropertiesAndKey {
        public Properties properties;
        public String key;
        public PropertiesAndKey(Properties properties, String key) {
            this.properties = properties;
            this.key = key;
        }
    }

    public static class PropertiesHashCodeGenerator {
        /**
         * The key depends only on content. Entries are sorted by key, then each key and value is
         * appended after its length and a colon, so {b=2, a=1} gives "1:a1:11:b1:2". Every key and
         * value must be a String or the cast fails. The result is interned.
         */
        public static String create(Properties properties) {
            SortedMap<String, String> sortedMap = new TreeMap<String, String>();
            for (Map.Entry<Object, Object> property : properties.entrySet()) {
                sortedMap.put((String) property.getKey(), (String)property.getValue());
            }
            StringBuilder strCode = new StringBuilder();
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                strCode.append(entry.getKey().length()).append(':').append(entry.getKey());
                strCode.append(entry.getValue().length()).append(':').append(entry.getValue());
            }
            return strCode.toString().intern();
        }
    }

    protected Logger logger = Logger.getLogger(getClass());

    /**
     * Holds the boxed values 0 to 127, used as monitors. Many keys map to each one, so unrelated
     * keys can wait on the same lock, but each key always maps to the same lock.
     */
    protected static Integer[] locks = new Integer[128];

    static {
        for (int i=0; i<locks.length; i++) {
            locks[i] = i;
        }
    }

    /**
     * Named senders, keyed by sender name; entries are added by lookups and reloads and removed
     * only by the invalidate methods.
     */
    protected Map<String, MailSender> mailSenders = new ConcurrentHashMap<String, MailSender>();
    /**
     * Senders keyed by the length-prefixed host and port plus the properties key. Nothing in this
     * class removes entries, so neither invalidate method affects them.
     */
    protected Map<String, MailSender> dynamicMailSenders = new ConcurrentHashMap<String, MailSender>();

    private ConfigPropertyFacade configPropertyFacade;
    private UserContextFactory userContextFactory;

    /**
     * The group for sender "GENERAL_PURPOSE" is "MAIL_GW.GENERAL_PURPOSE" with this default.
     * Changing the prefix later does not rename senders that are already cached.
     */
    private String mailSendersConfigPropertiesGroupNamesPrefix = "MAIL_GW.";

    /**
     * Mutates the caller's Properties. Call it before createPropertiesAndKey so that the flag
     * becomes part of the content key.
     */
    public static void enableMailSessionCreation(Properties properties) {
        properties.setProperty(CREATE_SESSION_FLAG, CREATE_SEESON_ON_VALUE);
    }

    public static PropertiesAndKey createPropertiesAndKey(Properties properties) {
        String key = PropertiesHashCodeGenerator.create(properties);
        return new PropertiesAndKey(properties, key);
    }

    /**
     * The hit path is a lock-free map read. If a load throws, nothing is cached, so the next call
     * retries the load.
     */
    public MailSender getSender(String senderName) {
        MailSender mailSender = mailSenders.get(senderName);
        if (null!=mailSender) {
            // found
            return mailSender;
        }
        // didn't find, reload
        return reloadMailSenderConfigurationIfNotThere(senderName);
    }

    /**
     * Recomputes the content key on every call; passing a prebuilt PropertiesAndKey avoids that
     * cost.
     */
    @Deprecated
    public MailSender getSender(String hostname, String port, Properties additionalProperties) {
        return getSender(hostname, port, createPropertiesAndKey(additionalProperties));
    }

    /**
     * The key is the length-prefixed hostname and port followed by the properties key, so
     * "mailhost", "25" and "K" give "8:mailhost2:25K". The map is checked again under the lock so
     * that racing threads build only
     * one sender per key.
     */
    public MailSender getSender(String hostname, String port, PropertiesAndKey propertiesAndKey) {
        StringBuilder mailSenderKeyBuilder = new StringBuilder();
        mailSenderKeyBuilder.append(String.valueOf(hostname).length()).append(':').append(hostname);
        mailSenderKeyBuilder.append(String.valueOf(port).length()).append(':').append(port);
        mailSenderKeyBuilder.append(propertiesAndKey.key);
        String mailSenderKey = mailSenderKeyBuilder.toString().intern();
        MailSender mailSender = dynamicMailSenders.get(mailSenderKey);
        if (null==mailSender) {
            // didn't find
            synchronized (getLock(mailSenderKey)) {
                mailSender = dynamicMailSenders.get(mailSenderKey);
                if (null==mailSender) {
                    // If building throws, the exception leaves the synchronized block before the
                    // put, so no entry is stored for this key.
                    mailSender = createMailSenderFromConfigProperties(hostname, port, propertiesAndKey.properties);
                    dynamicMailSenders.put(mailSenderKey, mailSender);
                }
            }
        }
        return mailSender;
    }

    /**
     * Senders are rebuilt lazily by the next getSender call for each name.
     */
    public void invalidateAllMailSenders() {
        mailSenders.clear();
    }

    /**
     * Checks only that the raw host value is non-empty; it builds nothing and does not resolve
     * "#{constant:...}" values.
     */
    public boolean validateMailSender(String mailSenderName) {
        UserContext uc = userContextFactory.getUserContext();
        Map<String, ConfigProperty> requiredConfigProperties = findConfigPropertiesBySender(mailSenderName, uc);
        ConfigProperty cp = requiredConfigProperties.get("wbsn.smtp.host");
        if (null!=cp && StringUtils.hasValue(cp.getValue())) {
            // found name and it has value
            return true;
        }
        logger.error("validateMailSender - missing property 'wbsn.smtp.host'");
        return false;
    }

    public void invalidateMailSenderConfiguration(String senderName) {
        mailSenders.remove(senderName);
    }

    /**
     * Rebuilds every group matching the prefix without taking the locks. Senders whose groups are
     * gone stay cached. If one build throws, the groups before it have already been replaced and
     * the ones after it keep their old senders.
     */
    public void reloadAllMailSenders() {
    	UserContext uc = userContextFactory.getUserContext();
        // First get all mail sender configurations.
        // For each one, extract the sender name, and then create a mail sender building block.
    	Map<String, Map<String, ConfigProperty>> allMailSenderConfigurations =
    	    configPropertyFacade.findByGroupsPrefix(mailSendersConfigPropertiesGroupNamesPrefix, uc);
    	for (Map.Entry<String, Map<String, ConfigProperty>> currConfiguration : allMailSenderConfigurations.entrySet()) {
    		// Assumes each group name returned starts with the prefix; the sender name is whatever
    		// follows it.
    		String senderName = extractSenderNameFromConfigurationName(currConfiguration.getKey());
    		Properties properties = toProperties(currConfiguration.getValue());
    		MailSender mailSender = createMailSenderFromConfigProperties(properties);
    		mailSenders.put(senderName, mailSender);
    	}
    }

    /**
     * Copies config values into Properties and resolves constant references. For
     * "#{constant:java.lang.Integer.MAX_VALUE}", the class is "java.lang.Integer" and the field is
     * "MAX_VALUE". The field's value is stored as an Object, which getProperty and
     * stringPropertyNames ignore when it is not a String.
     */
    private static Properties toProperties(Map<String, ConfigProperty> mailProperties) {
        Properties properties = new Properties();
        for (Map.Entry<String, ConfigProperty> entry : mailProperties.entrySet()) {
            String configPropertyOrigVal = entry.getValue().getValue();
            if (StringUtils.hasValue(configPropertyOrigVal)
                    && configPropertyOrigVal.startsWith("#{constant:")
                    && configPropertyOrigVal.endsWith("}")) {
                String configPropertyVal = configPropertyOrigVal.substring("#{constant:".length(), configPropertyOrigVal.length() - 1);
                int posOfLastDot = configPropertyVal.lastIndexOf('.');
                // A reference with no dot makes lastIndexOf return -1. The substring then throws
                // an index exception here, before the try, instead of the IllegalArgumentException
                // below.
                String className = configPropertyVal.substring(0, posOfLastDot);
                String constatName = configPropertyVal.substring(posOfLastDot +1);
                try {
                    Class<?> clazz = Class.forName(className);
                    Field field = clazz.getField(constatName);
                    Object val = field.get(null);
                    properties.put(entry.getKey(),val);
                } catch (Exception e) {
                    throw new IllegalArgumentException(String.format("Cannot parse %s into a constant", configPropertyOrigVal));
                }
            } else {
                properties.setProperty(entry.getKey(), configPropertyOrigVal);
            }
        }
        return properties;
    }

    /**
     * Unlike the lazy path, this always rebuilds and replaces the sender, without a lock.
     */
    public MailSender reloadMailSenderConfiguration(String senderName) {
        UserContext uc = userContextFactory.getUserContext();
        Map<String, ConfigProperty> requiredConfigProperties = findConfigPropertiesBySender(senderName, uc);
        Properties properties = toProperties(requiredConfigProperties);
        MailSender mailSender = createMailSenderFromConfigProperties(properties);
        mailSenders.put(senderName, mailSender);
        return mailSender;
    }

    public Map<String, ConfigProperty> findConfigPropertiesBySender(String senderName, UserContext userContext) {
        String configPropertiesGroup = getConfigPropertiesGroupName(senderName);
        final Map<String, ConfigProperty> requiredConfigProperties = configPropertyFacade.findMapByGroup(configPropertiesGroup, userContext);

        return requiredConfigProperties;
    }

    /**
     * Session comes first because setFixedHeaders and the host and port setters only fill in the
     * sender. setSMTPHost throws when the host is missing, so no sender without a host is
     * returned. Initialization runs last, once everything is set.
     */
    protected MailSender createMailSenderFromConfigProperties(Properties mailProperties) {

        MailSenderImpl mailSender = new MailSenderImpl();

        setMailSession(mailSender, mailProperties);
        setFixedHeaders(mailSender, mailProperties);
        setSMTPHost(mailSender, mailProperties);
        setSMTPPort(mailSender, mailProperties);

        initializeMailSender(mailSender);

        return mailSender;
    }

    protected MailSender createMailSenderFromConfigProperties(String hostname, String port, Properties mailProperties) {
        // The given properties become defaults of a new layer, so the caller's object is left
        // unchanged while host and port override it. Host and port must be non-null because
        // Properties rejects null values.
        Properties properties = new Properties(mailProperties);
        properties.setProperty("wbsn.smtp.host", hostname);
        properties.setProperty("wbsn.smtp.port", port);
        return createMailSenderFromConfigProperties(properties);
    }

    /**
     * Builds the config property group name of a mail sender configuration.
     * @param configurationName the mail sender config name
     * @return the group properties full name to search in the DB
     */
    protected String getConfigPropertiesGroupName(String configurationName) {
        return mailSendersConfigPropertiesGroupNamesPrefix + configurationName;
    }

    private String extractSenderNameFromConfigurationName(String configurationName) {
    	return configurationName.substring(mailSendersConfigPropertiesGroupNamesPrefix.length());
    }

    public void setConfigPropertyFacade(ConfigPropertyFacade configPropertyFacade) {
        this.configPropertyFacade = configPropertyFacade;
    }

    public void setMailSendersConfigPropertiesGroupNamesPrefix(
            String mailSendersConfigPropertiesGroupNamesPrefix) {
        this.mailSendersConfigPropertiesGroupNamesPrefix = mailSendersConfigPropertiesGroupNamesPrefix;
    }

    public void setUserContextFactory(UserContextFactory userContextFactory) {
        this.userContextFactory = userContextFactory;
    }

    /**
     * A hash of 130 gives 130 % 128 = 2, so the key uses locks[2].
     */
    protected static Integer getLock(String key) {
        int hc = Math.abs(key.hashCode()) % locks.length;
        return locks[hc];
    }

    /*
     * Loads the sender under a per-name lock, so only one thread builds it.
     */
    protected MailSender reloadMailSenderConfigurationIfNotThere(String senderName) {
        // The lock is shared by every name that maps to the same slot, so loads of different names
        // can block each other.
        synchronized (getLock(senderName)) {
            // first check another thread did the loading
            MailSender mailSender = mailSenders.get(senderName);
            if (null==mailSender) {
                // reload need to be done
                UserContext uc = userContextFactory.getUserContext();
                Map<String, ConfigProperty> requiredConfigProperties = findConfigPropertiesBySender(senderName, uc);
                Properties properties = toProperties(requiredConfigProperties);
                mailSender = createMailSenderFromConfigProperties(properties);
                mailSenders.put(senderName, mailSender);
            }
            return mailSender;
        }
    }

    /**
     * Reads "wbsn.smtp.port" and copies it to "mail.smtp.port" in the sender's own properties. A
     * missing or empty value becomes "25".
     */
    protected void setSMTPPort(MailSenderImpl mailSender, Properties mailProperties) {
        String cp = mailProperties.
                getProperty("wbsn.smtp.port");

        if( cp!=null && StringUtils.hasValue(cp) ) {
            mailSender.getProperties().put("mail.smtp.port", cp);
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("Missing property 'mail.smtp.port', using default: 25");
            }
            mailSender.getProperties().put("mail.smtp.port", "25");
        }
    }

    /**
     * Sets the SMTP host.
     * Fails if there wasn't any property for the host.
     * @param mailSender
     * @param mailProperties
     */
    protected void setSMTPHost(MailSenderImpl mailSender, Properties mailProperties) {
        String cp = mailProperties.getProperty("wbsn.smtp.host");

        if( cp != null && StringUtils.hasValue(cp) ) {
            mailSender.getProperties().put("mail.smtp.host", cp);
        } else {
            logger.error("Cannot configure mail sender, missing property '" +
                "wbsn.smtp.host"  + "'");
            throw new MailSenderInitilizationException("The config property group is missing the mandatory property '" +
                "wbsn.smtp.host" + "'");
        }
    }

    /**
     * Matches property names case-insensitively on the prefix. For example,
     * "wbsn.smtp.fix.header.1" = "X-A=b=c" adds header "X-A" with value "b=c", because the split
     * limit of 2 keeps later '=' signs in the value. A value with no '=' yields one element, so
     * reading [1] throws.
     */
    protected void setFixedHeaders(MailSenderImpl mailSender, Properties mailProperties) {
        for (String currProp : mailProperties.stringPropertyNames()) {
            if (currProp.toLowerCase().startsWith("wbsn.smtp.fix.header")) {
                String headerNameAndValueStr = mailProperties.getProperty(currProp);
                String headerNameAndValue[] = headerNameAndValueStr.split("=", 2);
                mailSender.getFixHeaders().put(headerNameAndValue[0], headerNameAndValue[1]);
            }
        }
    }

    /**
     * Sets the mail session.
     * Either uses the JNDI name or get a new session.
     *
     * Fails if the session cannot be loaded from JNDI.
     * @param mailSender
     * @param mailProperties
     */
    protected void setMailSession(MailSenderImpl mailSender, Properties mailProperties) {
        Session mailSession = null;

        // should we create session
        String cp = mailProperties.
                getProperty(CREATE_SESSION_FLAG);

        // Session.getInstance receives every property, the "wbsn." ones included.
        if (null!=cp && isTrue(cp)) {
            mailSession = Session.getInstance(mailProperties);
        }
        else {
            // use JNDI session
            cp = mailProperties.
                    getProperty("wbsn.smtp.session.jndi.name");

            // Only an absent property selects the default name; an empty value is looked up as
            // given.
            String sessionJndiName = (null==cp) ?
                    "java:comp/env/mail/session" :
                    cp;
            InitialContext ctx;
            try {
                ctx = new InitialContext();
                mailSession = (Session)ctx.lookup(sessionJndiName);
            }
            catch (NamingException e) {
                logger.error("Cannot configure mail sender, failed to load mail session from JNDI");
                throw new MailSenderInitilizationException("Failed to load mail session from JNDI for configuration; JNDI name: "+sessionJndiName);
            }
        }

        mailSender.setSession(mailSession);
    }

    /**
     * Any exception from afterPropertiesSet is wrapped with a localized message. Because the throw
     * aborts creation, no half-initialized sender reaches either cache.
     */
    protected void initializeMailSender(MailSenderImpl mailSender) {
        try {
            mailSender.afterPropertiesSet();
        } catch (Exception e) {
            logger.error("Failed to initialize mail sender", e);
            throw new MailSenderInitilizationException(Localizer.getMessage("send_email_error_mail_server_init_failed", "Failed to initialize mail sender."), e);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "ON" or "1" count as false.
     */
    protected static boolean isTrue(String str) {
        if ("on".equals(str) || "true".equals(str) || "yes".equals(str)) {
            return true;
        }
        return false;
    }
}
