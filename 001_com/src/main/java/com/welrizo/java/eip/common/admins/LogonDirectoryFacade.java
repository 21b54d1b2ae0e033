package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.ldaps.LdapConfigConstants;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Extends LdapConfigConstants so implementers and callers see those constants without
 * qualification.
 */
@Facade
public interface LogonDirectoryFacade extends LdapConfigConstants {
    /**
     * Configuration keys naming the query and the attributes used to find a user's DN by username.
     */
    public static final String LOOKUP_DN_BY_USERNAME_QUERY = "wbsn.lookup.for.dn.by.username.query";

    public static final String LOOKUP_DN_BY_USERNAME_ATTRIBUTES = "wbsn.lookup.for.dn.by.username.attributes";

    /**
     * Keys into each found record's map. Values are typed Object, so entries such as the group
     * flag or the certificates need not be strings.
     */
    public static final String FOUND_RECORD_DISPLAY_NAME_MAP_KEY = "wbsn_display_name";
    public static final String FOUND_RECORD_USERNAME_MAP_KEY = "wbsn_username";
    public static final String FOUND_RECORD_EMAIL_MAP_KEY = "wbsn_email";
    public static final String FOUND_RECORD_DN_MAP_KEY = "wbsn_dn";
    public static final String FOUND_RECORD_IS_GROUP_KEY = "wbsn_is_group";
    public static final String FOUND_RECORD_2FA_MATCHER_LDAP_ATTRIBUTE_MAP_KEY = "wbsn_2fa_matcher_attribute";
    public static final String FOUND_RECORD_2FA_CERTIFICATES_DER_ARRAY_MAP_KEY = "wbsn_2fa_user_certs";

    /*
     * Reloads LDAP configuration
     */
    void reloadLdapConfig(UserContext userContext) throws SystemException;

	/**
	 * Checks AD connection. It returns true if connection to any of the listed servers is established, and returns false otherwise.
	 * @param testConnectionProperties
	 * JNDI properties about connection (naming context, host...)
	 * @param httpName
	 * @param httpValue
	 * @param userContext
	 * @return true if the AD connection is valid
	 */
	boolean testConnection(Hashtable<String, String> testConnectionProperties, String httpName, char[] httpValue,
			UserContext userContext);

	/**
	 * Looks up users in Logon Directory (e.g. LDAP dir./AD) by their account name.
	 * @param serverPrefix - server prefix added to the search criteria
     */
	LogonDirectoryLookupState searchForUser(String serverPrefix, String userNameFilterValue,
                                            LogonDirectoryLookupState lastLookupState, int resultSizeLimit,
                                            int requestedPageNumber, UserContext userContext);
    /**
     * Gets all groups that a user belongs to
     */
    Set<String> getGroupsForUserByDN(String userDN, UserContext userContext);
	
    /**
     * Gets all supported dialects (e.g. ADSI, POSIX) 
     * @param userContext
     * @return all supported dialects (e.g. ADSI, POSIX)
     */
    Collection<String> getSupportedDialects(UserContext userContext);
    
    /**
     * Gets default configuration parameters of a dialect, like LDAP attribute names to be retrieved
     * from LDAP directory (e.g. displayName, mail, ...)
     * 
     * @param userContext
     * @return default configuration parameters of the dialect
     */
    Map<String, String> getDialectDefaultConfig(String dialect, UserContext userContext);
    
    
    /**
     * Returns a Set, so duplicate attribute names collapse to one.
     */
    Set<String> getUserAttributes(String userDN, UserContext userContext);

    /**
     * Returns a lookup state, so certificates arrive inside its record maps rather than as a plain
     * collection.
     */
    LogonDirectoryLookupState getUserCertificates(String userDN, UserContext userContext);
}
