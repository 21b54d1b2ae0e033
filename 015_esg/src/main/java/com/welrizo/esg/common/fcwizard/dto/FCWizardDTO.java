/*
 * Holds the settings a setup wizard collects: a license key, mail relay settings for the DBD side
 * (name, protected domain, SMTP address and port, TLS and authentication flags with credentials),
 * DSS manager address and login, an admin email, a log server address and port, and string flags
 * that decide whether the wizard, tutorial and sub-wizard pages appear. Seven string setters turn
 * null into an empty string and trim everything else. The matching *Cat getters read those fields
 * to produce display copies cut to 35 characters. clone rebuilds a new instance through the
 * setters, inherited fields included.
 */
package com.welrizo.esg.common.fcwizard.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;

public class FCWizardDTO extends BaseLogDTO{
	/*Used to verify the license for ESG*/
	private String licenseKey = "";
		
	/* Used for DBD Config */
	private String dbdName = "";
	private String dbdProtectedDomain = "";
	private String dbdSmtpServerAddress = "";
	private String dbdSmtpServerPort = "";
	/**
	 * A new instance starts with TLS required and authentication off, so the username and password
	 * below stay empty until set.
	 */
	private boolean dbdRequireTLS = true;
	private boolean dbdRequireAuth = false;
	/*The following two fields should be used when DBD Require Auth is Yes*/
	private String dbdRequireAuthUsername = "";
	private String dbdRequireAuthPassword = "";
	
	/**
	 * These three display flags are plain strings stored as given, with no trimming or null check;
	 * what values they hold is decided by the callers.
	 */
	private String showFCWizard = "";
	private String showToturialPage = "";
	private String showSubWizard = "";
	
	private String dssStatus = "";
	private String realDssStatus = "";

	/*Used for DSS Manager*/
	private String dssManagerIP = "";
	private String dssManagerUsername = "";
	private String dssManagerPassword = "";
	
	/*Used for Admin Email*/
	private String adminEmail = "";
	private boolean neverShowSubWizard;
	
	/*Used for Back End Log Server*/
	private String logServerIp = "";
	private String logServerPort = "";
	
	private String communicationIP = "";
	/**
	 * Unlike the other string fields, this one starts as auto rather than empty, so an unset DTO
	 * already carries auto.
	 */
	private String dssAutomatic = "auto";
	private String clusterID = "";
	
	//maximum length of the shortened values returned by the *Cat getters
	private int catLength = 35;
	private String fqdnName = "";
	
	
	/**
	 * No initializer, so it stays null until setAddresses is called; the setter keeps the caller's
	 * array itself, so later changes to that array show through here.
	 */
	private String[] addresses;
	
	public String getFqdnName() {
		return fqdnName;
	}

	public void setFqdnName(String fqdnName) {
		    
		this.fqdnName = fqdnName;
	}
	
	public String getClusterID() {
		return clusterID;
	}
	public void setClusterID(String clusterID) {
		    
		this.clusterID = clusterID;
	}
	public String getDssAutomatic() {
		return dssAutomatic;
	}
	public void setDssAutomatic(String dssAutomatic) {
		    
		this.dssAutomatic = dssAutomatic;
	}

	public String getCommunicationIP() {
		return communicationIP;
	}
	public void setCommunicationIP(String communicationIP) {
		    
		this.communicationIP = communicationIP;
	}
	
	public String getRealDssStatus() {
		return realDssStatus;
	}
	public void setRealDssStatus(String realDssStatus) {
		    
		this.realDssStatus = realDssStatus;
	}
	
	
	public String getLogServerIp() {
		return logServerIp;
	}
	public void setLogServerIp(String logServerIp) {
		this.logServerIp = logServerIp == null ? "" : logServerIp.trim();
	}
	public String getLogServerPort() {
		return logServerPort;
	}
	public void setLogServerPort(String logServerPort) {
		this.logServerPort = logServerPort == null ? "" : logServerPort.trim();
	}

	public String getDssStatus() {
		return dssStatus;
	}
	public void setDssStatus(String dssStatus) {
		this.dssStatus = dssStatus;
	}
	
	public String getShowFCWizard() {
		return showFCWizard;
	}

	public void setShowFCWizard(String showFCWizard) {
		this.showFCWizard = showFCWizard;
	}

	public String getShowToturialPage() {
		return showToturialPage;
	}

	public void setShowToturialPage(String showToturialPage) {
		this.showToturialPage = showToturialPage;
	}

	public String getShowSubWizard() {
		return showSubWizard;
	}

	public void setShowSubWizard(String showSubWizard) {
		this.showSubWizard = showSubWizard;
	}

	public String getDbdRequireAuthUsername() {
		return dbdRequireAuthUsername;
	}
	public void setDbdRequireAuthUsername(String dbdRequireAuthUsername) {
		// Credentials are stored exactly as passed, untrimmed and possibly null, unlike the DBD
		// address fields below.
		this.dbdRequireAuthUsername = dbdRequireAuthUsername;
	}
	public String getDbdRequireAuthPassword() {
		return dbdRequireAuthPassword;
	}
	public void setDbdRequireAuthPassword(String dbdRequireAuthPassword) {
		this.dbdRequireAuthPassword = dbdRequireAuthPassword;
	}

	
	public String[] getAddresses() {
		return addresses;
	}
	public void setAddresses(String[] addresses) {
		    
		this.addresses = addresses;
	}
	
	
	public String getDssManagerUsername() {
		return dssManagerUsername;
	}
	public void setDssManagerUsername(String dssManagerUsername) {
		    
		this.dssManagerUsername = dssManagerUsername;
	}
	public String getDssManagerPassword() {
		return dssManagerPassword;
	}
	public void setDssManagerPassword(String dssManagerPassword) {
		    
		this.dssManagerPassword = dssManagerPassword;
	}
	
	
	public String getDssManagerIP() {
		return dssManagerIP;
	}
	public void setDssManagerIP(String dssManagerIP) {
		    
		this.dssManagerIP = dssManagerIP;
	}

	public String getAdminEmail() {
		return adminEmail;
	}
	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail == null ? "" : adminEmail.trim();
	}
	public String getDbdName() {
		return dbdName;
	}
	public void setDbdName(String dbdName) {
		// Same null-to-empty and trim rule as the log server setters, also used for the protected
		// domain, SMTP address and port; it keeps getDbdNameCat and its siblings from meeting
		// null.
		this.dbdName = dbdName == null ? "" : dbdName.trim();
	}
	public String getDbdProtectedDomain() {
		return dbdProtectedDomain;
	}
	public void setDbdProtectedDomain(String dbdProtectedDomain) {
		this.dbdProtectedDomain = dbdProtectedDomain == null ? "" : dbdProtectedDomain.trim();
	}
	public String getDbdSmtpServerAddress() {
		return dbdSmtpServerAddress;
	}
	public void setDbdSmtpServerAddress(String dbdSmtpServerAddress) {
		this.dbdSmtpServerAddress = dbdSmtpServerAddress == null ? "" : dbdSmtpServerAddress.trim();
	}
	public String getDbdSmtpServerPort() {
		return dbdSmtpServerPort;
	}
	public void setDbdSmtpServerPort(String dbdSmtpServerPort) {
		this.dbdSmtpServerPort = dbdSmtpServerPort == null ? "" : dbdSmtpServerPort.trim();
	}
	public boolean isDbdRequireTLS() {
		return dbdRequireTLS;
	}
	public void setDbdRequireTLS(boolean dbdRequireTLS) {
		this.dbdRequireTLS = dbdRequireTLS;
	}
	public boolean isDbdRequireAuth() {
		return dbdRequireAuth;
	}
	public void setDbdRequireAuth(boolean dbdRequireAuth) {
		this.dbdRequireAuth = dbdRequireAuth;
	}
	
	/**
	 * @return Returns the licenseKey.
	 */
	public String getLicenseKey() {
		return licenseKey;
	}
	/**
	 * @param licenseKey The licenseKey to set.
	 */
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Builds the copy with new and the public setters instead of super.clone, so every value
		// passes through the setters again; the trimmed fields are already trimmed and come out
		// unchanged. catLength has no setter and keeps its default.
		FCWizardDTO that = new FCWizardDTO();
		that.setFqdnName(this.getFqdnName());
		that.setDbdName(this.getDbdName());
		that.setDbdProtectedDomain(this.getDbdProtectedDomain());
		that.setDbdSmtpServerAddress(this.getDbdSmtpServerAddress());
		that.setDbdSmtpServerPort(this.getDbdSmtpServerPort());
		that.setDbdRequireTLS(this.isDbdRequireTLS());
		that.setDbdRequireAuth(this.isDbdRequireAuth());
		that.setDbdRequireAuthPassword(this.getDbdRequireAuthPassword());
		that.setDbdRequireAuthUsername(this.getDbdRequireAuthUsername());
		// The addresses array is passed by reference, so the copy and this object share one array.
		that.setAddresses(this.getAddresses());
		that.setDssManagerIP(this.getDssManagerIP());
		that.setDssManagerUsername(this.getDssManagerUsername());
		that.setDssManagerPassword(this.getDssManagerPassword());
		that.setDssStatus(this.getDssStatus());
		that.setRealDssStatus(this.getRealDssStatus());
		that.setLogServerIp(this.getLogServerIp());
		that.setLogServerPort(this.getLogServerPort());
		that.setAdminEmail(this.getAdminEmail());
		// checked, errMessage and pemRead are inherited and copied through their accessors.
		that.setChecked(this.isChecked());
		that.setNeverShowSubWizard(this.isNeverShowSubWizard());
		
		that.setErrMessage(this.getErrMessage());
		that.setLicenseKey(this.getLicenseKey());
		that.setPemRead(this.getPemRead());
		that.setShowFCWizard(this.getShowFCWizard());
		that.setShowToturialPage(this.getShowToturialPage());
		
		that.setShowSubWizard(this.getShowSubWizard());
		that.setCommunicationIP(this.getCommunicationIP());
		that.setClusterID(this.getClusterID());
		that.setDssAutomatic(this.getDssAutomatic());
		return that;
	}
	public void setNeverShowSubWizard(boolean neverShowSubWizard) {
		this.neverShowSubWizard = neverShowSubWizard;
	}
	public boolean isNeverShowSubWizard() {
		return neverShowSubWizard;
	}
	/**
	 * Returns the name for display, cut at catLength: a value longer than 35 characters keeps its
	 * first 35 and gains "...", so 40 characters become 38; a value of exactly 35 is returned
	 * whole because the test is strictly greater than.
	 */
	public String getDbdNameCat()
	{
		String ret = this.getDbdName();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
	public String getDbdProtectedDomainCat()
	{
		String ret = this.getDbdProtectedDomain();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
	public String getDbdSmtpServerAddressCat()
	{
		String ret = this.getDbdSmtpServerAddress();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
	/**
	 * Applies the same cut to the port string; ports are stored as text, so the length test counts
	 * characters, not the numeric value.
	 */
	public String getDbdSmtpServerPortCat()
	{
		String ret = this.getDbdSmtpServerPort();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
	public String getLogServerIpCat()
	{
		String ret = this.getLogServerIp();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
	public String getLogServerPortCat()
	{
		String ret = this.getLogServerPort();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
	/**
	 * Same truncation for the admin email; setAdminEmail keeps this field non-null, so length()
	 * can be called directly.
	 */
	public String getAdminEmailCat()
	{
		String ret = this.getAdminEmail();
		if(ret.length() > catLength)
			ret = ret.substring(0, catLength) + "...";
		
		return ret;
	}
}
