/*
 * Carries one user directory's settings and counts between layers, with separate fields for LDAP,
 * flat-file and ESMTP server details next to the server type string. The server type drives the
 * derived reads: isLdap classifies it, getDisplayTitle turns it into a localized label, and
 * isShowLdapWarning combines it with the uid, cache model and cached count. The constructors pass
 * name, uid and the in-use flag to the base class. The no-argument constructor plus the setters
 * can build the same object.
 */
package com.welrizo.esg.common.setting.validation.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

/**
 * User directory definition, list and other model displayed
 */
public class UserDirectoryDTO extends BaseNamedOMDTO {

  /**
   * user directory server type: ibm/microsoft/generic/recipientfile/esmtp
   */
  protected String serverType;

  /**
   * Written only by setLdap; isLdap derives its answer from serverType and does not read this
   * flag.
   */
  protected boolean ldap = false;

  // ldap server information
  private LDAPServer ldapServer = null;

  // file directory information
  private FlatFileServer fileServer = null;

  // first recipient validation server information
  private EsmtpServer esmtpServer = null;

  /**
   * amount of cached recipients
   */
  protected long cachedNum;
  
  /**
   * total number of recipients
   */
  protected long totalNum;

  /**
   * cache model: cache/mirror
   */
  protected String cacheModel = "cache";

  /**
   * Whatever setDisplayTitle stores here is overwritten each time getDisplayTitle runs.
   */
  private String displayTitle;

  /**
   * Top level of the configuration file corresponding to the reference id
   */
  private String referenceConfig;
  
  /**
   * The test connection result, test address result and test address start as empty strings rather
   * than null.
   */
  private String testConnectionMesssage = "";
  
  private String testAddressMesssage = "";
  
  private String testAddress = "";
  
  private boolean enforceStrong = false;
  

  public String getTestAddress() {
    return testAddress;
  }

  public void setTestAddress(String testAddress) {
    this.testAddress = testAddress;
  }

  public String getTestConnectionMesssage() {
    return testConnectionMesssage;
  }

  public void setTestConnectionMesssage(String testConnectionMesssage) {
    this.testConnectionMesssage = testConnectionMesssage;
  }

  public String getTestAddressMesssage() {
    return testAddressMesssage;
  }

  public void setTestAddressMesssage(String testAddressMesssage) {
    this.testAddressMesssage = testAddressMesssage;
  }

  /**
   * Passes name and uid to the base constructor in the order (name, uid, inUse), the reverse of
   * this constructor's own (uid, name) parameter order.
   */
  public UserDirectoryDTO(String uid, String name, String type, long cachedNum,long totalNum, String model,
      boolean inUse) {
    super(name, uid, inUse);
    serverType = type;
    this.cachedNum = cachedNum;
    this.totalNum = totalNum;
    cacheModel = model;
  }
  
  /**
   * Same as the constructor above, and also stores the top-level configuration reference id.
   */
  public UserDirectoryDTO(String uid, String name, String type, long cachedNum, long totalNum, String model,
      boolean inUse,String referenceConfigId) {
    super(name, uid, inUse);
    serverType = type;
    this.cachedNum = cachedNum;
    this.totalNum=totalNum;
    cacheModel = model;
    this.referenceConfig=referenceConfigId;
  }

  public UserDirectoryDTO() {
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    // Trims surrounding whitespace before storing, so " corp " becomes "corp"; a null name throws
    // NullPointerException.
    this.name = name.trim();
  }

  public LDAPServer getLdapServer() {
    return this.ldapServer;
  }

  public void setLdapServer(LDAPServer server) {
    this.ldapServer = server;
  }

  public FlatFileServer getFileServer() {
    return this.fileServer;
  }

  public void setFileServer(FlatFileServer server) {
    this.fileServer = server;
  }

  public UserDirectoryDTO(String name, String type) {
    // Unlike setName, this stores the name untrimmed.
    this.name = name;
    this.serverType = type;
  }

  /**
   * set whether ldap directory
   * @param isLDAP
   */
  public void setLdap(boolean isLDAP) {
    this.ldap = isLDAP;
  }

  /**
   * Get whether ldap, derived from the server type
   */
  public boolean isLdap() {
    // Matches ibm, microsoft and generic case-insensitively, so "IBM" counts as LDAP. Any other
    // type, including recipientfile and esmtp, gives false, and a null serverType throws
    // NullPointerException.
    if (serverType.equalsIgnoreCase("ibm")
        || serverType.equalsIgnoreCase("microsoft")
        || serverType.equalsIgnoreCase("generic")) {
      return true;
    }
    return false;
  }

  public String getServerType() {
    return serverType;
  }

  public void setServerType(String serverType) {
    this.serverType = serverType;
  }

  public long getCachedNum() {
    return cachedNum;
  }

  public void setCachedNum(long cachedNum) {
    this.cachedNum = cachedNum;
  }

  public long getTotalNum() {
	return totalNum;
  }

  public void setTotalNum(long totalNum) {
	this.totalNum = totalNum;
  }

public String getCacheModel() {
    return cacheModel;
  }

  public void setCacheModel(String cacheModel) {
    this.cacheModel = cacheModel;
  }

  public void setDisplayTitle(String title) {
    this.displayTitle = title;
  }

  public String getDisplayTitle() {
    // Rebuilds the title from name and serverType on every call. For example, name "corp" with
    // type "ibm" gives "corp (" plus the localized label_validationserver_type_LotusNotes text
    // plus ")".
    displayTitle = name + " (";
    String type = null;
    // microsoft is matched with endsWith, and the others with exact, case-sensitive equals. A type
    // that matches none leaves type null, so the title ends in "(null)".
    if (serverType.endsWith("microsoft")) {
      type = Localizer.getMessage("label_validationserver_type_ActiveDirectory");
    } else if (serverType.equals("ibm")) {
      type = Localizer.getMessage("label_validationserver_type_LotusNotes");
    } else if (serverType.equals("generic")) {
      type = Localizer.getMessage("label_validationserver_type_GenericLDAP");
    } else if (serverType.equals("recipientfile")) {
      type = Localizer.getMessage("label_validationserver_type_FlatFileDirectory");
    } else if(serverType.equals("esmtp")){
      type = Localizer.getMessage("label_validationserver_type_ESmtpServer");
    }
    displayTitle += type + ")";
    return displayTitle;
  }

  /**
   * 关联的配置文件 顶层
   * @param id
   */
  public void setReferenceConfig(String id) {
    this.referenceConfig = id;
  }
  /**
   * 关联的top配置文件名
   * @return top configfile name
   */
  public String getReferenceConfig() {
    return referenceConfig;
  }

  /**
   * set first recipient validation server
   * @param server
   */
  public void setEsmtpServer(EsmtpServer server) {
    this.esmtpServer = server;
  }

  /**
   * get first recipient validation server
   * @return first recipient validation server
   */
  public EsmtpServer getEsmtpServer() {
    return esmtpServer;
  }
  

  /**
   * Whether to show a warning: a saved ldap directory in mirror mode with no cached records
   */
  public boolean isShowLdapWarning(){
    boolean result = false;
    // Requires a saved directory (non-null uid), an LDAP type per isLdap, cacheModel exactly
    // "mirror" (case-sensitive) and a cachedNum of zero. A null cacheModel throws
    // NullPointerException once the first two checks pass.
    if(uid!=null && isLdap() && cacheModel.equals("mirror") && cachedNum==0){
      result = true;
    }
    return result;
  }

  public boolean isEnforceStrong() {
    return enforceStrong;
  }

  public void setEnforceStrong(boolean enforceStrong) {
    this.enforceStrong = enforceStrong;
  }

}
