package com.pa.fw.server.ldap.dao.spring;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;
import org.springframework.ldap.BadLdapGrammarException;
import org.springframework.ldap.NameNotFoundException;
import org.springframework.ldap.SizeLimitExceededException;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.ldap.transaction.compensating.manager.ContextSourceTransactionManager;
import org.springframework.ldap.transaction.compensating.manager.TransactionAwareContextSourceProxy;

/**
 * Abstract LDAP DAO (Data Access Object).
 *
 */
public abstract class BaseLdapDao<T> {
    /**
     * Placeholder name kept until init copies the real name from the context source.
     */
    private static final String UNKNOWN_LDAP_CONFOGIRATION_NAME = "UNKNOWN";
    /**
     * JNDI environment key for the Sun LDAP provider's connection pooling. checkConnection rejects
     * a source whose anonymous environment sets it to true.
     */
    private static final String SUN_LDAP_POOLING_FLAG = "com.sun.jndi.ldap.connect.pool";

	private static Logger logger = Logger.getLogger(BaseLdapDao.class);

	protected LdapTemplate ldapTemplate;

    protected ContextSourceTransactionManager contextSourceTransactionManager;
    
    protected TransactionAwareContextSourceProxy transactionAwareContextSourceProxy;

    /**
     * Volatile so isSourceConfigured and other readers outside the lock see the values written by
     * the last init or changeLdapContext.
     */
    protected volatile NamedLdapContextSource ldapContextSource;

    protected String ldapConfigurationName = UNKNOWN_LDAP_CONFOGIRATION_NAME;

    private boolean ignorePartialResultException = true;

    protected volatile boolean isConfigured = true;

    /**
     * Does not call init, so ldapTemplate stays null and the name stays the placeholder until init
     * runs.
     */
    public BaseLdapDao(NamedLdapContextSource ldapContextSource) {
        this.ldapContextSource = ldapContextSource;
        this.contextSourceTransactionManager = new ContextSourceTransactionManager();
    }

    /**
     * Leaves ldapContextSource null. init dereferences it, so a source must be assigned before
     * init is called.
     */
    public BaseLdapDao() {
        this.contextSourceTransactionManager = new ContextSourceTransactionManager();
    }

    public boolean isIgnorePartialResultException() {
        return ignorePartialResultException;
    }

    public void setIgnorePartialResultException(boolean ignorePartialResultException) {
        this.ignorePartialResultException = ignorePartialResultException;
    }

    /**
     * afterPropertiesSet validates the new template. Its checked exception is logged and rethrown
     * unchecked.
     */
    public static LdapTemplate getLdapTemplate(LdapContextSource ldapContextSource) {
		LdapTemplate ldapTemplate = new LdapTemplate(ldapContextSource);
		try {
			ldapTemplate.afterPropertiesSet();
		} catch (Exception e) {
			logger.error("Failed to create LdapTemplate: " + e.getMessage(), e);
			throw new RuntimeException("Failed to create LdapTemplate: " + e.getMessage(), e);
		}
		return ldapTemplate;
	}

    public static LdapTemplate getLdapTemplate(TransactionAwareContextSourceProxy transactionAwareContextSourceProxy) {
        LdapTemplate ldapTemplate = new LdapTemplate(transactionAwareContextSourceProxy);
        try {
            ldapTemplate.afterPropertiesSet();
        } catch (Exception e) {
            logger.error("Failed to create LdapTemplate: " + e.getMessage(), e);
            throw new RuntimeException("Failed to create LdapTemplate: " + e.getMessage(), e);
        }
        return ldapTemplate;
    }

    /**
     * The transaction manager and the template share one proxy, so template operations join
     * transactions run by contextSourceTransactionManager. Synchronized with changeLdapContext so
     * a rebuild never interleaves with a swap.
     */
    public synchronized void init() {
        transactionAwareContextSourceProxy = new TransactionAwareContextSourceProxy(ldapContextSource);
        contextSourceTransactionManager.setContextSource(transactionAwareContextSourceProxy);
        ldapTemplate = getLdapTemplate(transactionAwareContextSourceProxy);
        // Read only here, so changing ignorePartialResultException later has no effect until the
        // next init.
        ldapTemplate.setIgnorePartialResultException(ignorePartialResultException);
        this.ldapConfigurationName = ldapContextSource.getConfigurationName();

        //Check if the context is configured or not by checking if the host property exists
        this.isConfigured = checkIfConfigured(this.ldapContextSource);
    }

    /**
     * Callers that already hold the old template or proxy keep using the old source.
     */
    public synchronized void changeLdapContext(NamedLdapContextSource ldapContextSource)
    {
        this.ldapContextSource = ldapContextSource;
        init();
    }

    public boolean isSourceConfigured(){
        return isConfigured;
    }

    protected LdapTemplate getLdapTemplate() {
		return ldapTemplate;
	}


    /**
     * this method will return true if it can connect to the ldap server.
     * Please note that the ldapContextSource must NOT be pooled context as it would keep the connection open which can will keep the
     * socket connection to hang on the terminated service .. thous will make every later try to use the ldap service fails permanently.
     * To Avoid that scenario this method will make sure it get non pooled ldap.
     * You should use NamedLdapContextSource.createNonPooledContextSource() to create non pooled ldap context.
     * @param ldapContextSource named ldap context source of  non pooled context source
     * @return true if  connection succeed
     */
    public static boolean checkConnection(NamedLdapContextSource ldapContextSource)
    {
        // Any exception other than the three below yields false. That includes the
        // IllegalArgumentException thrown here for a pooled source, so a pooled source reports
        // false rather than propagating.
        DirContext dc = null;
        try {
            String pooling = ldapContextSource.getAnonymousLdapConnectionProperties().get(SUN_LDAP_POOLING_FLAG);
            // Boolean.valueOf(null) is false, so an absent flag counts as not pooled.
            if(ldapContextSource.isPooled() || Boolean.valueOf(pooling))
                throw new IllegalArgumentException("This method should not get a pooled ldap context. you should use " +
                        "NamedLdapContextSource.createNonPooledContextSource() to create a non pooled ldap context.");

            // Only opening a read-write context is tested. No search is made.
            dc = ldapContextSource.getReadWriteContext();
        }catch (NameNotFoundException | BadLdapGrammarException | SizeLimitExceededException e) {
            //any of these exception happen and the client close the context on finally statement.
            logger.info("An exception was thrown but it seems to be not an error and an acceptable case for connection success (does it???)");
            if (logger.isDebugEnabled()) {
                logger.debug(e);
            }
            return true;
        }catch (Exception e)
        {
            logger.warn("Error occured while testing connection to ldap",e);
            return false;
        } finally{
            if(dc != null) {
                try{
                    //ALAWS close the context if not null to avoid sockets hangings ...
                    dc.close();
                }catch (NamingException ne)
                {
                    logger.error("Failed to close context", ne);
                }
            }
        }
        return true;
    }

    /**
     * will return anonymous connection properties
     * @return Hashtable<String, String> contain anonymous connection properties
     */
    public Hashtable<String, String> getAnonymousConnectionProperties()
    {
        return ldapContextSource.getAnonymousLdapConnectionProperties();
    }

    /**
     * Returns false when wbsn.host is null or only whitespace, e.g. "  ".
     */
    protected boolean checkIfConfigured(NamedLdapContextSource contextSource){
        //We know the ldap is not configured if the host doesn't exist!
        String ldapHost = ldapContextSource.getProperty("wbsn.host");
        if(ldapHost == null || ldapHost.trim().length() == 0){
            return false;
        }
        else{
            return true;
        }
    }
}
