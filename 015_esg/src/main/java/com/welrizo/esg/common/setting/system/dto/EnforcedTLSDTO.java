/*
 * Represents one enforced-TLS rule. Its type selects whether the rule applies to any peer, to an
 * IP group or to a domain group, and the rule also holds a direction, a security level, an
 * encryption strength and a connection flag. The group name is stored in two fields, one for IP
 * groups and one for domain groups, and getGroupName returns the one that matches the current
 * type. A blank uid marks a rule that has not been saved yet.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;
import com.welrizo.esg.constants.Constants;

public class EnforcedTLSDTO extends BaseNamedOMDTO implements Cloneable
{
	private int index;
	public EnforcedTLSDTO(){
		
	}
	
	/**
	 * Field defaults from the Constants arrays are applied before this body runs, so the values
	 * passed here replace them. name is written directly, so it skips the trimming done by
	 * setName.
	 */
	public EnforcedTLSDTO(int index, String name, String uid, String groupName, int tlsDirection, String securityLevel, String encryptionStrength, String tlsType){
		this.uid = uid;
		this.index = index;
		this.tlsType = tlsType;
		this.tlsDirection = tlsDirection;
		this.securityLevel = securityLevel;
		this.encryptionStrength = encryptionStrength;
		this.name = name;
		this.setGroupName(groupName);
	}
	
	public boolean isNewCreated()
	{
		return uid == null || uid.trim().length() <=0; 
	}
	
	public void setNewCreated(boolean newCreated){
		
	}
	
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
	
	/**
	 * Defaults to the first entry of its Constants array, as do securityLevel and
	 * encryptionStrength.
	 */
	private String tlsType = Constants.enforceTLSType[0];
	
	private String ipGroupName;

	private String domainGroupName;


	private int tlsDirection;
	
	/**
	 * Never returns null: null becomes "" and surrounding spaces are removed before the type
	 * comparisons below.
	 */
	public String getTlsType(){
		return tlsType == null ? "" : tlsType.trim();
	}
	
	public void setTlsType(String tlsType){
		this.tlsType = tlsType;
	}
	
	/**
	 * Matching ignores case, so "IP Group" gives "IP"; any unmatched type gives an empty string.
	 */
	public String getDisplayedTlsType(){
		String displayedTlsType = "";
		String type = getTlsType();
		if("any".equalsIgnoreCase(type)){
			displayedTlsType = "Any";
		} else if("ip group".equalsIgnoreCase(type)){
			displayedTlsType = "IP";
		} else if("domain group".equalsIgnoreCase(type)){
			displayedTlsType = "Domain";
		}
		return displayedTlsType;
	}

	private String securityLevel = Constants.enforceTLSsecurityLevel[0];

	private boolean tlsConnection;

	private String encryptionStrength = Constants.enforceTLSEncryptionStrength[0];

	public int getTlsDirection()
	{
		return tlsDirection;
	}

	public void setTlsDirection(int tlsDirection)
	{
		this.tlsDirection = tlsDirection;
	}

	public String getSecurityLevel()
	{
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel)
	{
		this.securityLevel = securityLevel;
	}

	public boolean isTlsConnection()
	{
		return tlsConnection;
	}

	public void setTlsConnection(boolean tlsConnection)
	{
		this.tlsConnection = tlsConnection;
	}

	public String getEncryptionStrength()
	{
		return encryptionStrength;
	}

	public void setEncryptionStrength(String encryptionStrength)
	{
		this.encryptionStrength = encryptionStrength;
	}
	
	
	/**
	 * For "any" or an unknown type the result is "", even when group names are stored.
	 */
	public String getGroupName()
	{
		String type = getTlsType();
		String groupName = "";
		if("ip group".equalsIgnoreCase(type)){
			groupName = getIpGroupName();
		} else if("domain group".equalsIgnoreCase(type)) {
			groupName = getDomainGroupName();
		} 
		return groupName;
	}

	/**
	 * Writes both group fields, so getGroupName returns this name whichever group type is set
	 * later.
	 */
	public void setGroupName(String groupName)
	{
		this.ipGroupName = groupName;
		this.domainGroupName = groupName;
	}
	
	public String getIpGroupName() {
		return ipGroupName;
	}

	public void setIpGroupName(String ipGroupName) {
		this.ipGroupName = ipGroupName;
	}

	public String getDomainGroupName() {
		return domainGroupName;
	}

	public void setDomainGroupName(String domainGroupName) {
		this.domainGroupName = domainGroupName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name == null ? null : name.trim();
	}

}
