/*
 * Holds one delivery route: a name, an id, three lists of child entries (protected domains, SMTP
 * servers, encryption servers), sandboxing and phishing settings, and display strings built from
 * the lists. Two routes are equal when their names match and their lists match. The
 * protected-domain and encryption lists are compared after sorting by their natural order, but the
 * SMTP list is compared position by position. The list, sandboxing and phishing getters create
 * empty objects on first read, so other methods never need null checks. clone builds a deep copy
 * by cloning each child entry, and init resets a route to empty with a fresh time-based uid.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Data Transfer Object to model the TRITON DeliveryRoute object
 * 
 */

public class HybridDeliveryRouteDTO extends BaseCloneableDTO implements Comparable<HybridDeliveryRouteDTO>{
	/**
	 * Per-instance log4j logger, used by clone to report failures while copying child entries.
	 */
	public Logger logger = Logger.getLogger(HybridDeliveryRouteDTO.class);
	private String 	routeName = ""; // key field used for ordering and equality
	private String uid = "";
	/**
	 * Display values: the three Sumary and three AllStr fields are rebuilt from the lists on every
	 * get, so any value passed to their setters is overwritten at the next read.
	 */
	private String protectedDomainSumary = "";
	private String  esgSmtpServerSumary = "";
	private String  esgEncryptionServerSumary = "";
	private String  protectedDomainAllStr = "";
	private String  esgSmtpServerAllStr = "";
	private String  esgEncryptionServerAllStr = "";
	
	/**
	 * May be null until first read; the getters below replace null with an empty ArrayList, and
	 * the setters can put null back.
	 */
	private List<HybridProtectedDomainDTO> protectedDomainList;
	private List<HybridEsgSmtpServerAddressDTO> esgSmtpServerList;
	private List<HybridEsgSmtpServerAddressDTO> esgEncryptionServerList;
	private HybridUrlSandboxingDTO urlSandboxing = null;
	private HybridUrlSandboxingPhishingDTO phishingDto = null;
	
	/**
	 * Transient, so the selection flag is left out of serialization; clone still copies it.
	 */
	protected transient boolean selected = false;   // true if row is selected, false otherwise
	private String action = "";						// action for delivery route

	
	/**
	 * Orders by route name only, using String's char-by-char order. Two routes with the same name
	 * compare as 0 even when equals is false because their lists differ, so a sorted set built on
	 * this ordering keeps just one of them.
	 */
	@Override
	public int compareTo(HybridDeliveryRouteDTO that) {
		return this.getRouteName().compareTo(that.getRouteName());		
	}
	
	@Override
	public int hashCode(){
		// Based on routeName alone, which equals always compares, so equal routes hash alike.
		return getRouteName().hashCode();
	}
	
	@Override
	public boolean equals(Object obj){
		boolean ret = true;
		// Any argument that is not a route is unequal; this includes null, because instanceof is
		// false for null.
		if(!(obj instanceof HybridDeliveryRouteDTO)){
			ret = false;
		}else{
			HybridDeliveryRouteDTO that = (HybridDeliveryRouteDTO)obj;
			// Checks stop at the first mismatch. Every list is read through the lazy getters, so
			// lists are never null here, and two routes with equal names and all lists empty are
			// equal.
			if(!this.getRouteName().equals(that.getRouteName())){
				ret = false;
			}else if(!protectedDomainEqual(this.getProtectedDomainList(), that.getProtectedDomainList())){
				ret = false;
			}else if(!esgSmtpServerEqual(this.getEsgSmtpServerList(), that.getEsgSmtpServerList(), false)){
				ret = false;
			}else if(!esgEncryptionServerEqual(this.getEsgEncryptionServerList(), that.getEsgEncryptionServerList())){
				ret = false;
			}
		}
		
		return ret;
	}
	
	/*
	 * compare two list of protected domain
	 * @return: true, if two lists are equal
	 * 			false, otherwise
	 */
	private boolean protectedDomainEqual(List<HybridProtectedDomainDTO> srcList, List<HybridProtectedDomainDTO> destList){
		boolean ret = true;
		
		// Null on either side counts as unequal; equals never passes null here, because the
		// getters create empty lists.
		if(srcList == null || destList == null){
			ret = false;
		}else{
			// Sizes must match before both arrays are indexed in step, so the loop cannot run past
			// the shorter one.
			if(srcList.size() != destList.size()){
				ret = false;
			}else{
				// normalize and sort domain list
				Object[] srcObjArr = srcList.toArray();
				Object[] destObjArr = destList.toArray();
				Arrays.sort(srcObjArr);
				Arrays.sort(destObjArr);
				
				// Iterate two list and compare one by one
				int size = srcObjArr.length;
				for(int i=0; i<size; i++){
					Object srcObj = srcObjArr[i];
					Object destObj = destObjArr[i]; 
					HybridProtectedDomainDTO srcDto = (HybridProtectedDomainDTO)srcObj;
					HybridProtectedDomainDTO destDto = (HybridProtectedDomainDTO)destObj;
					// Element equality checks address and includeSubDomain; the loop stops at the
					// first pair that differs.
					ret = srcDto.equals(destDto);
					if(!ret){
						break;
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Same check as the SMTP list but with sorting on, so the order of encryption servers does not
	 * matter.
	 */
	private boolean esgEncryptionServerEqual(List<HybridEsgSmtpServerAddressDTO> srcList, List<HybridEsgSmtpServerAddressDTO> destList){
		return esgSmtpServerEqual(srcList, destList, true);
	}
	
	/*
	 * Compare two lists of Esg smpt server
	 * @return: true, if two lists are equal
	 * 			false, otherwise
	 */
	private boolean esgSmtpServerEqual(List<HybridEsgSmtpServerAddressDTO> srcList, List<HybridEsgSmtpServerAddressDTO> destList, boolean sortList){
		boolean ret = true;
		if(srcList == null || destList == null){
			ret = false;
		}else{
			if(srcList.size() != destList.size()){
				ret = false;
			}else{
				// normalize and sort esg smpt server list
				Object[] srcObjArr = srcList.toArray();
				Object[] destObjArr = destList.toArray();
				// Sorting uses each entry's compareTo, which orders by address text.
				if (sortList==true) {
					Arrays.sort(srcObjArr);
					Arrays.sort(destObjArr);
				}
				
				int size = srcObjArr.length;
				for(int i=0; i<size; i++){
					Object srcObj = srcObjArr[i];
					Object destObj = destObjArr[i];
					HybridEsgSmtpServerAddressDTO srcDto = (HybridEsgSmtpServerAddressDTO)srcObj;
					HybridEsgSmtpServerAddressDTO destDto = (HybridEsgSmtpServerAddressDTO)destObj;
					ret = srcDto.equals(destDto);
					if(!ret){
						break;
					}
				}
			}
		}
		return ret;
	}


	/****************
	 * GETTER/SETTER
	 ***************/
	public HybridUrlSandboxingPhishingDTO getPhishingDto() {
		// Created on first read, so a route never returns a null phishing object; clone relies on
		// this when it calls clone on the result without a check.
		if(phishingDto==null){
			phishingDto = new HybridUrlSandboxingPhishingDTO();
		}
		return phishingDto;
	}

	public void setPhishingDto(HybridUrlSandboxingPhishingDTO phishingDto) {
		this.phishingDto = phishingDto;
	}

	public HybridUrlSandboxingDTO getUrlSandboxing() {
		if(urlSandboxing==null){
			urlSandboxing = new HybridUrlSandboxingDTO();
		}
		return urlSandboxing;
	}
	
	public void setUrlSandboxing(HybridUrlSandboxingDTO urlSandboxing) {
		this.urlSandboxing = urlSandboxing;
	}

	public String getProtectedDomainAllStr() {
		// Joins every domain address with " <br/>" between them: ["a.com","b.com"] gives "a.com
		// <br/>b.com", and an empty list gives "".
		protectedDomainAllStr = "";
		StringBuffer strBuf = new StringBuffer();
		int size = getProtectedDomainList().size();
		for(int i=0; i<size; i++){
			strBuf.append(getProtectedDomainList().get(i).getDomainAddress());
			if(i < size-1){
				strBuf.append(" <br/>");
			}
		}
		protectedDomainAllStr = strBuf.toString();
		return protectedDomainAllStr;
	}

	public void setProtectedDomainAllStr(String protectedDomainAllStr) {
		this.protectedDomainAllStr = protectedDomainAllStr;
	}

	public String getEsgSmtpServerAllStr() {
		esgSmtpServerAllStr = "";
		StringBuffer strBuf = new StringBuffer();
		int size = this.getEsgSmtpServerList().size();
		if(size > 1){
			for(int i=0; i<size; i++){
				strBuf.append(getEsgSmtpServerList().get(i).getEsgSmtpServerAddress());
				if(i < size-1){
					strBuf.append(" <br/>");
				}
			}
		}
		esgSmtpServerAllStr = strBuf.toString();
		return esgSmtpServerAllStr;
	}

	public void setEsgSmtpServerAllStr(String esgSmtpServerAllStr) {
		this.esgSmtpServerAllStr = esgSmtpServerAllStr;
	}

	public String getEsgEncryptionServerAllStr() {
		esgEncryptionServerAllStr = "";
		StringBuffer strBuf = new StringBuffer();
		int size = this.getEsgEncryptionServerList().size();
		// Same rule as the SMTP string: fewer than two encryption servers produce "".
		if(size > 1){
			for(int i=0; i<size; i++){
				strBuf.append(getEsgEncryptionServerList().get(i).getEsgSmtpServerAddress());
				if(i < size-1){
					strBuf.append(" <br/>");
				}
			}
		}
		esgEncryptionServerAllStr = strBuf.toString();
		return esgEncryptionServerAllStr;
	}


	public void setEsgEncryptionServerAllStr(String esgEncryptionServerAllStr) {
		this.esgEncryptionServerAllStr = esgEncryptionServerAllStr;
	}
	

	public void setProtectedDomainSumary(String protectedDomainSumary) {
		this.protectedDomainSumary = protectedDomainSumary;
	}

	public void setEsgSmtpServerSumary(String esgSmtpServerSumary) {
		this.esgSmtpServerSumary = esgSmtpServerSumary;
	}

	public void setEsgEncryptionServerSumary(String esgEncryptionServerSumary) {
		this.esgEncryptionServerSumary = esgEncryptionServerSumary;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}


	/**
	 * @return the protectedDomainSumary
	 */
	public String getProtectedDomainSumary() {
		// Builds a short form: the first domain alone, or the first domain plus "..." when there
		// are more. ["a.com","b.com","c.com"] gives "a.com...", and an empty list gives "".
		protectedDomainSumary = "";
		StringBuffer strBuf = new StringBuffer();
		int size = this.getProtectedDomainList().size();
		if(size > 0){
			strBuf.append(this.getProtectedDomainList().get(0).getDomainAddress());
			if(size > 1){
				strBuf.append("...");
			}
		}
		protectedDomainSumary = strBuf.toString();
		return protectedDomainSumary;
	}

	/**
	 * @return the esgSmtpServerSumary
	 */
	public String getEsgSmtpServerSumary() {
		// Same first-entry-plus-"..." rule, applied to the SMTP servers.
		esgSmtpServerSumary = "";
		StringBuffer strBuf = new StringBuffer();
		int size = this.getEsgSmtpServerList().size();
		if(size > 0){
			strBuf.append(this.getEsgSmtpServerList().get(0).getEsgSmtpServerAddress());
			if(size > 1){
				strBuf.append("...");
			}
		}
		esgSmtpServerSumary = strBuf.toString();
		return esgSmtpServerSumary;
	}
	
	/**
	 * @return the esgEncryptionServerSumary
	 */
	public String getEsgEncryptionServerSumary() {
		// Same rule for encryption servers, using each entry's address.
		esgEncryptionServerSumary = "";
		StringBuffer strBuf = new StringBuffer();
		int size = this.getEsgEncryptionServerList().size();
		if(size > 0){
			strBuf.append(this.getEsgEncryptionServerList().get(0).getEsgSmtpServerAddress());
			if(size > 1){
				strBuf.append("...");
			}
		}
		esgEncryptionServerSumary = strBuf.toString();
		return esgEncryptionServerSumary;
	}

	/**
	 * @return whether the delivery route is selected
	 */
	public boolean isSelected(){
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return the routeName
	 */
	public String getRouteName() {
		// A null name set through setRouteName becomes "" here, which keeps compareTo, equals and
		// hashCode from failing on null.
		if(routeName==null){
			routeName = "";
		}
		return routeName;
	}
	/**
	 * @param routeName the routeName to set
	 */
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	/**
	 * @return the protectedDomainList
	 */
	public List<HybridProtectedDomainDTO> getProtectedDomainList() {
		// Lazily creates the list and hands back the live list, so adding to it changes this
		// route; clone relies on that to fill the copy.
		if(protectedDomainList==null)
			protectedDomainList = new ArrayList<HybridProtectedDomainDTO>();
		return protectedDomainList;
	}
	/**
	 * @param protectedDomainList the protectedDomainList to set
	 */
	public void setProtectedDomainList(List<HybridProtectedDomainDTO> protectedDomainList) {
		this.protectedDomainList = protectedDomainList;
	}
	/**
	 * @return the esgSmtpServerList
	 */
	public List<HybridEsgSmtpServerAddressDTO> getEsgSmtpServerList() {
		if(esgSmtpServerList==null)
			esgSmtpServerList = new ArrayList<HybridEsgSmtpServerAddressDTO>();
		return esgSmtpServerList;
	}
	/**
	 * @param esgSmtpServerList the esgSmtpServerList to set
	 */
	public void setEsgSmtpServerList(List<HybridEsgSmtpServerAddressDTO> esgSmtpServerList) {
		this.esgSmtpServerList = esgSmtpServerList;
	}
	/**
	 * @return the esgEncryptionServerList
	 */
	public List<HybridEsgSmtpServerAddressDTO> getEsgEncryptionServerList() {
		if(esgEncryptionServerList==null)
			esgEncryptionServerList = new ArrayList<HybridEsgSmtpServerAddressDTO>();
		return esgEncryptionServerList;
	}

	/**
	 * @param esgEncryptionServerList the esgEncryptionServerList to set
	 */
	public void setEsgEncryptionServerList(List<HybridEsgSmtpServerAddressDTO> esgEncryptionServerList) {
		this.esgEncryptionServerList = esgEncryptionServerList;
	}

	/*---------------------------------
	 * Object method follow
	 *-------------------------------*/
	
	public void init(){
		// Resets the fields for a new route; phishingDto is left unchanged and is still created
		// lazily by its getter.
		this.routeName = "";
		// uid is the current time in milliseconds as text, so two routes initialised in the same
		// millisecond get the same uid.
		this.uid = String.valueOf(System.currentTimeMillis());
		this.esgEncryptionServerList = new ArrayList<HybridEsgSmtpServerAddressDTO>();
		this.esgEncryptionServerSumary = "";
		this.esgSmtpServerList = new ArrayList<HybridEsgSmtpServerAddressDTO>();
		this.esgSmtpServerSumary = "";
		this.protectedDomainList = new ArrayList<HybridProtectedDomainDTO>();
		this.protectedDomainSumary = "";
		this.urlSandboxing = new HybridUrlSandboxingDTO();
		this.action = "";
		this.selected = false;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException{
		// Starts from a fresh object whose getters create empty lists, then appends a clone of
		// each source entry, so the copy shares no list or entry with the source.
		HybridDeliveryRouteDTO that = new HybridDeliveryRouteDTO();
		try{
			// Clone esgEncryptionList
			int size = this.getEsgEncryptionServerList().size();
			for(int i=0; i<size; i++){
				that.getEsgEncryptionServerList().add((HybridEsgSmtpServerAddressDTO)this.getEsgEncryptionServerList().get(i).clone());
			}
			
			// clone esgSmtpList
			size = this.getEsgSmtpServerList().size();
			for(int i=0; i<size; i++){
				that.getEsgSmtpServerList().add((HybridEsgSmtpServerAddressDTO)this.getEsgSmtpServerList().get(i).clone());
			}
			
			// clone protectedDomainList
			size = this.getProtectedDomainList().size();
			for(int i=0; i<size; i++){
				that.getProtectedDomainList().add((HybridProtectedDomainDTO)this.getProtectedDomainList().get(i).clone());
			}
			
			// clone urlSandboxingDto
			that.setUrlSandboxing((HybridUrlSandboxingDTO)this.getUrlSandboxing().clone());
			that.setPhishingDto((HybridUrlSandboxingPhishingDTO)this.getPhishingDto().clone());
			// Plain fields are copied last; if cloning any child throws, the catch returns a copy
			// with these still at their defaults, such as an empty name and uid.
			that.setRouteName(this.getRouteName());
			that.setSelected(this.isSelected());
			that.setAction(this.getAction());
			that.setUid(this.getUid());			
		}catch(Exception ex){
			// Logs the exception with its stack trace and then its message; the caller gets the
			// partial copy with no signal that copying failed.
			logger.error(ex, ex);
			logger.error(ex.getMessage());
		}catch(Throwable e){
			// return whatever has been copied so far
		}
		
		return that;
	}
	 	
}
