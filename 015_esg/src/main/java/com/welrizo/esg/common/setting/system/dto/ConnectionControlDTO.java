/*
 * Holds the connection-control settings that are edited together: connection limits and timeouts
 * kept as strings, reputation and RBL options, reverse-DNS disconnect rules, logging flags, TLS
 * options, and lists of addresses and domains. The two TLS lists are built lazily. The first call
 * to getTlsIpList or getTlsDomainList creates an ordered map and, if a list file has been set,
 * fills it with one key per line of that file. A file must therefore be set before that first get,
 * because once a map exists the file is not read again until clean runs or a setter puts null
 * back. clean drops both maps and deletes both files.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConnectionControlDTO extends BaseCloneableDTO
{
	private String ipConnections;
	private String timeout;
	private String delayTimeout;

	private int reputationLevel;
	private String reputationCustomValue;

	private boolean enableCustomRBL;

	private boolean enableSMTPDelay;
	private boolean enableLogDel;
	private boolean enableLogRep;
	private boolean enableLogDns;
	private boolean enableLogRbl;
	private boolean enableDns;

	/**
	 * VRFY and hybrid SMTP auth start enabled; every other boolean in this class starts false.
	 */
	private boolean enableVRFYCommand = true;
	private boolean enableRBL;
	private boolean enableReverse;
	private boolean enableHybridSMTPAuth = true;
	private boolean enableReputationService;
	
	private boolean disconnectReverseDNSPTRNotThere;
	private boolean disconnectReverseDNSPTRNotMatch;
	private boolean disconnectReverseDNSFailureDNSQuery;
	private boolean disconnectReverseDNSPTRNotMatchEHLO;
	
	/**
	 * Unlike the other String fields, these two start as empty strings rather than null, so their
	 * getters return "" until they are set.
	 */
	private String rblAddress= "";
	private String ipObjectName = "";

	/**
	 * Raw address and domain entries; the count and list methods treat null as no entries.
	 */
	private String addresses[];
	private String domains[];
	/**
	 * Cached TLS lists keyed by entry; null means not yet built, so the next get rebuilds the map
	 * from the matching file.
	 */
	private Map<String,String> tlsIpList;
	private Map<String,String> tlsDomainList;
	
	/**
	 * Source files for the TLS lists, read only while the matching map is null, and deleted by
	 * clean.
	 */
	private File tlsIpListFile;
	private File tlsDomainListFile;
	
	private int tlsDirection;
	private int securityLevel;
	private boolean tlsConnection;
	private int encryptionStrength;
	
	private String smtpPort;
	

	private String spamHaus;
    
	public String getReputationCustomValue()
	{
		return reputationCustomValue;
	}

	public void setReputationCustomValue(String reputationCustomValue)
	{
		this.reputationCustomValue = reputationCustomValue;
	}

	
	public int getEncryptionStrength()
	{
		return encryptionStrength;
	}

	public void setEncryptionStrength(int encryptionStrength)
	{
		this.encryptionStrength = encryptionStrength;
	}

	public int getSecurityLevel()
	{
		return securityLevel;
	}

	public void setSecurityLevel(int securityLevel)
	{
		this.securityLevel = securityLevel;
	}

	public int getTlsDirection()
	{
		return tlsDirection;
	}

	public void setTlsDirection(int tlsDirection)
	{
		this.tlsDirection = tlsDirection;
	}

	public boolean isTlsConnection()
	{
		return tlsConnection;
	}

	public void setTlsConnection(boolean tlsConnection)
	{
		this.tlsConnection = tlsConnection;
	}

	/**
	 * A non-null map set here is returned by getTlsDomainList as it is, and the domain list file
	 * is then ignored.
	 */
	public void setTlsDomainList(Map<String, String> tlsDomainList)
	{
		this.tlsDomainList = tlsDomainList;
	}

	public String[] getAddresses()
	{
		return addresses;
	}

	public void setAddresses(String[] addresses)
	{
		this.addresses = addresses;
	}

	public String[] getDomains()
	{
		return domains;
	}

	public void setDomains(String[] domains)
	{
		this.domains = domains;
	}

	public Map<String, String> getTlsIpList()
	{
		if(tlsIpList == null){
			tlsIpList = new LinkedHashMap<String, String>();
			if(tlsIpListFile != null){
				readListFromFile(tlsIpList,tlsIpListFile);
			}
		}
		
		// Addresses without a prefix length are treated as single hosts (/32)
		Map<String,String> tmp = new LinkedHashMap<String, String>();
		for(Iterator<?> iter = tlsIpList.keySet().iterator(); iter.hasNext() ;){
			String key = (String)iter.next();
			if(key.contains("/")){
				tmp.put(key,tlsIpList.get(key));
			}else{
				tmp.put(key+"/32", tlsIpList.get(key) + "/32");
			}
			
		}
		tlsIpList = tmp;				
		
		return tlsIpList;
	}

	/**
	 * Uses the same lazy build as the IP list, but returns keys and values exactly as read, with
	 * no prefix added; a missing file gives an empty map.
	 */
	public Map<String, String> getTlsDomainList()
	{
		if(tlsDomainList == null){
			tlsDomainList = new LinkedHashMap<String, String>();
			if(tlsDomainListFile != null){
				readListFromFile(tlsDomainList,tlsDomainListFile);
			}
		}
		return tlsDomainList;
	}
	
	public File getTlsIpListFile(){
		return tlsIpListFile;
	}
	
	public File getTlsDomainListFile(){
		return tlsDomainListFile;
	}

	public void setTlsDomainListFile(File tlsDomainListFile)
	{
		this.tlsDomainListFile = tlsDomainListFile;
	}

	public void setTlsIpListFile(File tlsIpListFile)
	{
		this.tlsIpListFile = tlsIpListFile;
	}

	/**
	 * Setting null makes the next getTlsIpList reload from tlsIpListFile; any other map gets /32
	 * added to its bare keys on the next get.
	 */
	public void setTlsIpList(Map<String, String> tlsIpList)
	{
		this.tlsIpList = tlsIpList;
	}
	
	/**
	 * Adds each line of the file as a key with an empty value. Lines are not trimmed, so a blank
	 * line becomes an empty key, and a repeated line keeps a single key at its first position. A
	 * missing file leaves the map unchanged. A read error prints the stack trace and keeps the
	 * lines read so far. The reader is closed in finally whether or not reading failed.
	 */
	private void readListFromFile(Map<String,String> map, File file){
		BufferedReader reader = null;
		if(file.exists()){
			try {
				reader = new BufferedReader(new FileReader(file));
				String address = null;
				while((address = reader.readLine()) != null){					
					map.put(address, "");
				}
				
			} catch(Exception e){
				e.printStackTrace();
			} finally {
				if(reader != null){
					try {
						reader.close();
					}catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Resets both maps first so that later gets rebuild them. Because the files are then deleted,
	 * that rebuild finds no file and yields empty maps. The File references themselves stay set.
	 */
	public void clean(){
		tlsIpList = null;
		tlsDomainList = null;
		
		if(tlsIpListFile != null){
			tlsIpListFile.delete();
		}
		
		if(tlsDomainListFile != null){
			tlsDomainListFile.delete();
		}
		
	}
	/**
	 * A null array counts as zero entries.
	 */
	public int getAddressCount() {
		return addresses == null ? 0 : addresses.length;
	}
	
	public int getDomainCount() {
		return domains == null ? 0 : domains.length;
	}
	
	/**
	 * Returns a new raw list holding the addresses, or an empty list when none are set, so changes
	 * to the list do not touch the array.
	 */
	public List getAddressList() {
		List results = new ArrayList();
		if(getAddresses()!=null){
    		String[] _addrs = getAddresses();
    		for(String address : _addrs){
    			results.add(address);
    		}
		}
		return results;
	}
	
	/**
	 * Same copy as getAddressList, for the domains.
	 */
	public List getDomainList() {
		List results = new ArrayList();
		if(getDomains()!=null){
    		String[] _domains = getDomains();
    		for(String domain : _domains){
    			results.add(domain);
    		}
		}
		return results;
	}
	
	/**
	 * @return the disconnectReverseDNSPTRNotThere
	 */
	public boolean isDisconnectReverseDNSPTRNotThere()
	{
		return disconnectReverseDNSPTRNotThere;
	}

	/**
	 * @param disconnectReverseDNSPTRNotThere the disconnectReverseDNSPTRNotThere to set
	 */
	public void setDisconnectReverseDNSPTRNotThere(boolean disconnectReverseDNSPTRNotThere)
	{
		this.disconnectReverseDNSPTRNotThere = disconnectReverseDNSPTRNotThere;
	}

	/**
	 * @return the disconnectReverseDNSPTRNotMatch
	 */
	public boolean isDisconnectReverseDNSPTRNotMatch()
	{
		return disconnectReverseDNSPTRNotMatch;
	}

	/**
	 * @param disconnectReverseDNSPTRNotMatch the disconnectReverseDNSPTRNotMatch to set
	 */
	public void setDisconnectReverseDNSPTRNotMatch(boolean disconnectReverseDNSPTRNotMatch)
	{
		this.disconnectReverseDNSPTRNotMatch = disconnectReverseDNSPTRNotMatch;
	}

	/**
	 * @return the disconnectReverseDNSFailureDNSQuery
	 */
	public boolean isDisconnectReverseDNSFailureDNSQuery()
	{
		return disconnectReverseDNSFailureDNSQuery;
	}

	/**
	 * @param disconnectReverseDNSFailureDNSQuery the disconnectReverseDNSFailureDNSQuery to set
	 */
	public void setDisconnectReverseDNSFailureDNSQuery(boolean disconnectReverseDNSFailureDNSQuery)
	{
		this.disconnectReverseDNSFailureDNSQuery = disconnectReverseDNSFailureDNSQuery;
	}

	/**
	 * @return the disconnectReverseDNSPTRNotMatchEHLO
	 */
	public boolean isDisconnectReverseDNSPTRNotMatchEHLO()
	{
		return disconnectReverseDNSPTRNotMatchEHLO;
	}

	/**
	 * @param disconnectReverseDNSPTRNotMatchEHLO the disconnectReverseDNSPTRNotMatchEHLO to set
	 */
	public void setDisconnectReverseDNSPTRNotMatchEHLO(boolean disconnectReverseDNSPTRNotMatchEHLO)
	{
		this.disconnectReverseDNSPTRNotMatchEHLO = disconnectReverseDNSPTRNotMatchEHLO;
	}

	/**
	 * @return the enableReputationService
	 */
	public boolean isEnableReputationService()
	{
		return enableReputationService;
	}

	/**
	 * @param enableReputationService
	 *            the enableReputationService to set
	 */
	public void setEnableReputationService(boolean enableReputationService)
	{
		this.enableReputationService = enableReputationService;
	}

	/**
	 * @return the reputationLevel
	 */
	public int getReputationLevel()
	{
		return reputationLevel;
	}

	/**
	 * @param reputationLevel
	 *            the reputationLevel to set
	 */
	public void setReputationLevel(int reputationLevel)
	{
		this.reputationLevel = reputationLevel;
	}

	/**
	 * @return the ipConnections
	 */
	public String getIpConnections()
	{
		return ipConnections;
	}

	/**
	 * @param ipConnections
	 *            the ipConnections to set
	 */
	public void setIpConnections(String ipConnections)
	{
		this.ipConnections = ipConnections;
	}

	/**
	 * @return the timeout
	 */
	public String getTimeout()
	{
		return timeout;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public void setTimeout(String timeout)
	{
		this.timeout = timeout;
	}

	public String getDelayTimeout()
	{
		return delayTimeout;
	}

	public void setDelayTimeout(String delayTimeout)
	{
		this.delayTimeout = delayTimeout;
	}

	public boolean isEnableCustomRBL()
	{
		return enableCustomRBL;
	}

	public void setEnableCustomRBL(boolean enableCustomRBL)
	{
		this.enableCustomRBL = enableCustomRBL;
	}

	public boolean isEnableSMTPDelay()
	{
		return enableSMTPDelay;
	}

	public void setEnableSMTPDelay(boolean enableSMTPDelay)
	{
		this.enableSMTPDelay = enableSMTPDelay;
	}

	public boolean isEnableVRFYCommand()
	{
		return enableVRFYCommand;
	}

	public void setEnableVRFYCommand(boolean enableVRFYCommand)
	{
		this.enableVRFYCommand = enableVRFYCommand;
	}

	public boolean isEnableRBL()
	{
		return enableRBL;
	}

	public void setEnableRBL(boolean enableRBL)
	{
		this.enableRBL = enableRBL;
	}

	public boolean isEnableReverse()
	{
		return enableReverse;
	}

	public void setEnableReverse(boolean enableReverse)
	{
		this.enableReverse = enableReverse;
	}

	public String getRblAddress()
	{
		return rblAddress;
	}

	public void setRblAddress(String rblAddress)
	{
		this.rblAddress = rblAddress;
	}

	public String getIpObjectName() {
		return ipObjectName;
	}

	public void setIpObjectName(String ipName) {
		this.ipObjectName = ipName;
	}
	public Object clone() throws CloneNotSupportedException
	{
		return null;
	}

	public boolean isEnableLogDel()
	{
		return enableLogDel;
	}

	public void setEnableLogDel(boolean enableLogDel)
	{
		this.enableLogDel = enableLogDel;
	}

	public boolean isEnableLogRep()
	{
		return enableLogRep;
	}

	public void setEnableLogRep(boolean enableLogRep)
	{
		this.enableLogRep = enableLogRep;
	}

	public boolean isEnableLogDns()
	{
		return enableLogDns;
	}

	public void setEnableLogDns(boolean enableLogDns)
	{
		this.enableLogDns = enableLogDns;
	}

	public boolean isEnableLogRbl()
	{
		return enableLogRbl;
	}

	public void setEnableLogRbl(boolean enableLogRbl)
	{
		this.enableLogRbl = enableLogRbl;
	}

	public boolean isEnableDns()
	{
		return enableDns;
	}

	public void setEnableDns(boolean enableDns)
	{
		this.enableDns = enableDns;
	}

	public String getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getSpamHaus() {
		return spamHaus;
	}

	public void setSpamHaus(String spamHaus) {
		this.spamHaus = spamHaus;
	}

	public boolean isEnableHybridSMTPAuth() {
		return enableHybridSMTPAuth;
	}

	public void setEnableHybridSMTPAuth(boolean enableHybridSMTPAuth) {
		this.enableHybridSMTPAuth = enableHybridSMTPAuth;
	}

}
