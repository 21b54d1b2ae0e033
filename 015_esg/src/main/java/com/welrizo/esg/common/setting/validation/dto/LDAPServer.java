package com.welrizo.esg.common.setting.validation.dto;

/**
 * LDAP validation server settings. User name, base DN, filter and mail field are trimmed both in
 * the constructor and in their setters, and null stays null. Password and disguise password are
 * stored exactly as given, so spaces in them are kept.
 */
public class LDAPServer {

	private int index;
	private String label;
	private String server;
	private String port;
	private boolean secureldap;
	private String userName;
	private String password;
	private String disguisePassword;
	private boolean passwordDirty;
	private String validationBaseDN;
	/**
	 * The default filter has the same text as FILTER_MCRISOFT. It is copied at construction, so
	 * later changes to that static do not affect existing instances.
	 */
	private String validationFilter = "(|(mail=%email%)(userPrincipalName=%email%)(proxyAddresses=smtp:%email%))";
	private String mailField;
	private String attribute;
	/**
	 * These initializers can refer to statics declared further down because static fields are set
	 * when the class loads, before any instance exists. The statics are not final, so reassigning
	 * one changes the defaults of every LDAPServer created afterwards.
	 */
	private String cacheTimeout = CACHETIMEOUT_DEFAULT;
	private String mirrorTimeout =CACHETIMEOUT_DEFAULT;
	private String maxCacheEntry = MAXCACHEENTRY_DEFAULT;
	
	public static String FILTER_MCRISOFT = "(|(mail=%email%)(userPrincipalName=%email%)(proxyAddresses=smtp:%email%))";
	public static String FILTER_GNERIC = "(mail=%email%)";
	public static String FILTER_GNERIC_MAIL_FIELD ="mail;proxyAddresses";
	
	/**
	 * This class never applies PORT_DEFAULT. The constructor and setPort store port exactly as
	 * given, including null.
	 */
	public static String PORT_DEFAULT = "389";
	public static String CACHETIMEOUT_DEFAULT = "60";
	public static String MAXCACHEENTRY_DEFAULT = "65535";
	
	private boolean  mailboxBinding;
	
	public LDAPServer() {

	}

	/***********
	 * User name, base DN, filter and mail field are trimmed; the cache timeout
	 * keeps its default value.
	 * @param server
	 * @param port
	 * @param secureldap
	 * @param userName
	 * @param password
	 * @param disguisePassword 
	 * @param passwordDirty 
	 * @param validationBaseDN
	 * @param validationFilter
	 * @param mailField
	 * @param maxCacheEntry
	 * @param timeout
	 */
	public LDAPServer(String server, String port, boolean secureldap, String userName, String password, String disguisePassword, boolean passwordDirty, String validationBaseDN, String validationFilter,
			String mailField, String maxCacheEntry, String timeout) {
		// The timeout argument is not stored, and mirrorTimeout also keeps its default. Label,
		// attribute, index and mailboxBinding keep their field defaults.
		this.server = server;
		this.port = port;
		this.secureldap = secureldap;
		this.userName = userName==null?null:userName.trim();
		this.password = password;
		this.disguisePassword = disguisePassword;
		this.passwordDirty = passwordDirty;
		this.validationBaseDN = validationBaseDN==null?null:validationBaseDN.trim();
		this.validationFilter = validationFilter==null?null:validationFilter.trim();
		this.mailField = mailField==null?null:mailField.trim();
		this.maxCacheEntry = maxCacheEntry;
		
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the server
	 */
	public String getServer() {
		return server;
	}

	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * @return the secureldap
	 */
	public boolean isSecureldap() {
		return secureldap;
	}

	/**
	 * @param secureldap the secureldap to set
	 */
	public void setSecureldap(boolean secureldap) {
		this.secureldap = secureldap;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		// Trims to match the constructor, so values compare the same whichever path set them.
		this.userName = userName == null ? null : userName.trim();
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the validationBaseDN
	 */
	public String getValidationBaseDN() {
		return validationBaseDN;
	}

	/**
	 * @param validationBaseDN the validationBaseDN to set
	 */
	public void setValidationBaseDN(String validationBaseDN) {
		this.validationBaseDN = validationBaseDN == null ? null : validationBaseDN.trim();
	}

	/**
	 * @return the validationFilter
	 */
	public String getValidationFilter() {
		return validationFilter;
	}

	/**
	 * @param validationFilter the validationFilter to set
	 */
	public void setValidationFilter(String validationFilter) {
		this.validationFilter = validationFilter == null ? null : validationFilter.trim();
	}

	/**
	 * @return the mailField
	 */
	public String getMailField() {
		return mailField;
	}

	/**
	 * @param mailField the mailField to set
	 */
	public void setMailField(String mailField) {
		this.mailField = mailField == null ? null : mailField.trim();
	}

	/**
	 * @return the attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute the attribute to set
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return the cacheTimeout
	 */
	public String getCacheTimeout() {
		return cacheTimeout;
	}

	/**
	 * @param cacheTimeout the cacheTimeout to set
	 */
	public void setCacheTimeout(String cacheTimeout) {
		this.cacheTimeout = cacheTimeout;
	}

	/**
	 * @return the maxCacheEntry
	 */
	public String getMaxCacheEntry() {
		return maxCacheEntry;
	}

	/**
	 * @param maxCacheEntry the maxCacheEntry to set
	 */
	public void setMaxCacheEntry(String maxCacheEntry) {
		this.maxCacheEntry = maxCacheEntry;
	}

	public void setMirrorTimeout(String mirrorTimeout) {
		this.mirrorTimeout = mirrorTimeout;
	}

	public String getMirrorTimeout() {
		return mirrorTimeout;
	}

	/**
	 * @return the mailboxBinding
	 */
	public boolean isMailboxBinding() {
		return mailboxBinding;
	}

	/**
	 * @param mailboxBinding the mailboxBinding to set
	 */
	public void setMailboxBinding(boolean mailboxBinding) {
		this.mailboxBinding = mailboxBinding;
	}

	public String getDisguisePassword() {
		return disguisePassword;
	}

	public void setDisguisePassword(String disguisePassword) {
		this.disguisePassword = disguisePassword;
	}

	public boolean isPasswordDirty() {
		return passwordDirty;
	}

	public void setPasswordDirty(boolean passwordDirty) {
		this.passwordDirty = passwordDirty;
	}
	
}
