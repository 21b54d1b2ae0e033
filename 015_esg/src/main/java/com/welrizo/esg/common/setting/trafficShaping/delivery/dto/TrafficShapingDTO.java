/*
 * Holds one traffic-shaping delivery rule: a named group with an enable or disable status, a
 * source and a destination, delivery and SMTP session limits, a place in the rule order, and a map
 * from directory name to UserDirectoryDTO. Each side is either a domain group or a
 * semicolon-separated list of user directory names. The domain-group and directory-list getters
 * normalize the stored fields in place. copyDTO reads through those getters, so a copy carries the
 * normalized values. The two list methods look directory names up in the map, so the map must be
 * filled before they return anything.
 */
package com.welrizo.esg.common.setting.trafficShaping.delivery.dto;

import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficShapingDTO {

    private String destGroupNm = "";
    private String destGroupStatus = "enable";
    
    // type of source, Domain or Directory
	private int typeSource = 1;
	private String sourceDomainGroup = "Protected Domain";
	
	private String sourceUserDirectories = "";
	private int typeDestination = 1;
	
	private String desDomainGroup = "Protected Domain";
	private String desUserDirectories = "";
	
    /**
     * Limits are kept as text, and nothing here checks that they parse as numbers; each default is
     * a numeric string.
     */
    private String maxNumDeliveries = "20";
    private String maxNumMsgPerConn = "10000";
    private String maxNumMsgPerConnPerSecond = "60";
    private String maxNumRecipient = "50";
    private boolean enableSMTPCache = true;
    private String sessionReusedTimes = "10";
    private String sessionLifeTime = "300";
   
    /**
     * The no-argument constructor leaves this at 0, and copyDTO gives each copy a new random
     * value.
     */
    private long UID = 0;
    private boolean selected = false;

    private int order = 1;
    
    /**
     * Keyed by user directory name. getSrcUserDirectoryDtoList and getDestUserDirectoryDtoList
     * look names up here and skip any name that has no entry.
     */
    private Map<String, UserDirectoryDTO> userDirectoryDtoList = new HashMap<String, UserDirectoryDTO>();
    
    public TrafficShapingDTO() {
		this(0L);
	}
    
	public  TrafficShapingDTO(long UID) {
		this.UID = UID;
	}
	
	public long getUID() {
		return UID;
	}

	public void setUID(long uID) {
		UID = uID;
	}

	public String getDestGroupNm() {
		return destGroupNm;
	}

	public void setDestGroupNm(String destGroupNm) {
		this.destGroupNm = destGroupNm;
	}

	public String getDestGroupStatus() {
		return destGroupStatus;
	}

	public void setDestGroupStatus(String destGroupStatus) {
		this.destGroupStatus = destGroupStatus;
	}

	public String getMaxNumDeliveries() {
		return maxNumDeliveries;
	}

	public void setMaxNumDeliveries(String maxNumDeliveries) {
		this.maxNumDeliveries = maxNumDeliveries;
	}

	public String getMaxNumMsgPerConn() {
		return maxNumMsgPerConn;
	}

	public void setMaxNumMsgPerConn(String maxNumMsgPerConn) {
		this.maxNumMsgPerConn = maxNumMsgPerConn;
	}

	public String getMaxNumMsgPerConnPerSecond() {
		return maxNumMsgPerConnPerSecond;
	}

	public void setMaxNumMsgPerConnPerSecond(String maxNumMsgPerConnPerSecond) {
		this.maxNumMsgPerConnPerSecond = maxNumMsgPerConnPerSecond;
	}

	public String getMaxNumRecipient() {
		return maxNumRecipient;
	}

	public void setMaxNumRecipient(String maxNumRecipient) {
		this.maxNumRecipient = maxNumRecipient;
	}

	public boolean isEnableSMTPCache() {
		return enableSMTPCache;
	}

	public void setEnableSMTPCache(boolean enableSMTPCache) {
		this.enableSMTPCache = enableSMTPCache;
	}

	public String getSessionReusedTimes() {
		return sessionReusedTimes;
	}

	public void setSessionReusedTimes(String sessionReusedTimes) {
		this.sessionReusedTimes = sessionReusedTimes;
	}

	public String getSessionLifeTime() {
		return sessionLifeTime;
	}

	public void setSessionLifeTime(String sessionLifeTime) {
		this.sessionLifeTime = sessionLifeTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}


	public int getTypeSource() {
		return typeSource;
	}

	public void setTypeSource(int typeSource) {
		this.typeSource = typeSource;
	}

	/**
	 * A null or empty group is replaced by the default and written back, so after this call the
	 * field is neither null nor empty.
	 */
	public String getSourceDomainGroup() {
		if (sourceDomainGroup == null || sourceDomainGroup.equals( "" )) {
			sourceDomainGroup = "Protected Domain";
		}	
		return sourceDomainGroup;
	}

	public void setSourceDomainGroup(String sourceDomainGroup) {
		this.sourceDomainGroup = sourceDomainGroup;
	}
	
	/**
	 * Null becomes an empty string and one trailing semicolon is removed, and both changes are
	 * written back. For example "dirA;dirB;" becomes "dirA;dirB", while "dirA;;" loses only its
	 * last semicolon and becomes "dirA;".
	 */
	public String getSourceUserDirectories() {
		if (sourceUserDirectories == null) {
			sourceUserDirectories = "";
		}

		if (sourceUserDirectories.endsWith(";")) {
			sourceUserDirectories = sourceUserDirectories.substring(0, sourceUserDirectories.length() -1);
		}
		
		return sourceUserDirectories;
	}

	public void setSourceUserDirectories(String sourceUserDirectories) {
		this.sourceUserDirectories = sourceUserDirectories;
	}


	public int getTypeDestination() {
		return typeDestination;
	}

	public void setTypeDestination(int typeDestination) {
		this.typeDestination = typeDestination;
	}

	public String getDesDomainGroup() {
		if (desDomainGroup == null || desDomainGroup.equals("")) {
			desDomainGroup = "Protected Domain";
		}

		return desDomainGroup;
	}

	public void setDesDomainGroup(String desDomainGroup) {
		this.desDomainGroup = desDomainGroup;
	}

	/**
	 * Applies the same null and trailing-semicolon handling as getSourceUserDirectories to the
	 * destination list.
	 */
	public String getDesUserDirectories() {
		if (desUserDirectories == null) {
			desUserDirectories = "";
		}

		if (desUserDirectories.endsWith(";")) {
			desUserDirectories = desUserDirectories.substring(0, desUserDirectories.length() -1);
		}

		return desUserDirectories;
	}

	public void setDesUserDirectories(String desUserDirectories) {
		this.desUserDirectories = desUserDirectories;
	}

	/**
	 * clone one TrafficShapingDTO with a new random UID and the given order
	 */
	public TrafficShapingDTO copyDTO( int order) {
		// Math.random() lies in [0, 1), so the scaled and rounded UID is a long from 0 up to
		// 10^18. Every field is read through this object's getters, so the copy gets normalized
		// values and this object's own fields are normalized as a side effect. selected is not
		// copied and stays false in the copy.
		TrafficShapingDTO dto = new TrafficShapingDTO( Math.round(Math.random()*1000000000000000000L));
		
		dto.setDestGroupNm( this.getDestGroupNm() );
		dto.setDestGroupStatus( this.getDestGroupStatus() );

		dto.setTypeSource( this.getTypeSource() );
		dto.setSourceDomainGroup( this.getSourceDomainGroup() );
		dto.setSourceUserDirectories( this.getSourceUserDirectories() );
		

		dto.setTypeDestination( this.getTypeDestination() );
		dto.setDesDomainGroup( this.getDesDomainGroup() );
		dto.setDesUserDirectories( this.getDesUserDirectories() );
		

		dto.setMaxNumDeliveries( this.getMaxNumDeliveries() );
		dto.setMaxNumMsgPerConn( this.getMaxNumMsgPerConn() );
		dto.setMaxNumMsgPerConnPerSecond( this.getMaxNumMsgPerConnPerSecond() );
		dto.setMaxNumRecipient( this.getMaxNumRecipient() );
		dto.setEnableSMTPCache( this.isEnableSMTPCache() );
		dto.setSessionReusedTimes( this.getSessionReusedTimes() );
		dto.setSessionLifeTime( this.getSessionLifeTime() );

		dto.setOrder(order);
		
		// The same map instance is passed on, so entries added or removed through either object
		// show up in both.
		dto.setUserDirectoryDtoList( this.getUserDirectoryDtoList() );

		return dto;
	}

	
	/**
	 * Only a group name of exactly "default" gives true; null or any other name gives false.
	 */
	public boolean isDefault() {
		return "default".equals(destGroupNm);
	}
	
	/**
	 * Ignores its argument, because the default state comes only from the group name.
	 */
	public void setDefault(boolean defaultFlag) {
	}
	
	/**
	 * Any status other than exactly "enable", including null, shows as Disabled.
	 */
	public String getShowStatus() {
		if ( "enable".equals( getDestGroupStatus() ) ) {
			return "Enabled";
		} else {
			return "Disabled";
		}
		
	}
	
	public void setShowStatus() {
	}

	public void setUserDirectoryDtoList(Map<String, UserDirectoryDTO> userDirectoryDtoList) {
		this.userDirectoryDtoList = userDirectoryDtoList;
	}
	
	/**
	 * A null map, for example after setUserDirectoryDtoList(null), is replaced by a new empty map
	 * that is kept, so callers always get a map to read or fill.
	 */
	public Map<String, UserDirectoryDTO> getUserDirectoryDtoList() {
		if ( userDirectoryDtoList == null) {
			userDirectoryDtoList = new HashMap<String, UserDirectoryDTO>();
		}
		
		return userDirectoryDtoList;
	}

	public List<UserDirectoryDTO> getSrcUserDirectoryDtoList() {
		List<UserDirectoryDTO> retValue = new ArrayList<UserDirectoryDTO>();
		// Splits the raw field rather than the getter's result. String.split drops trailing empty
		// pieces, so a trailing semicolon adds no name. Results follow the listed order, and a
		// name listed twice yields its DTO twice.
		String[] udNms = (sourceUserDirectories == null ? "" : sourceUserDirectories).split(";");
		
		for (String name : udNms) {
			if ( getUserDirectoryDtoList().containsKey( name ) ) {
				retValue.add( getUserDirectoryDtoList().get( name ) );
			}
		}
		return retValue;
	}
	
	public List<UserDirectoryDTO> getDestUserDirectoryDtoList() {
		List<UserDirectoryDTO> retValue = new ArrayList<UserDirectoryDTO>();
		
		String[] udNms = (desUserDirectories == null ? "" : desUserDirectories).split(";");
	
		for (String name : udNms) {
			if ( getUserDirectoryDtoList().containsKey( name ) ) {
				retValue.add( getUserDirectoryDtoList().get( name ) );
			}
		}
		
		return retValue;
	}
	

}
