/*
 * Holds one relay hop: its type, content, optional group name, hop number and header settings.
 * compareTo orders hops so that TrueSourceDirectRelayDTO can sort its list, with hop numbers
 * accepted by isInteger first and in numeric order. The getters for content, hop number and header
 * text replace a null field with an empty string and keep it. isCheckHeader and isReadOnly derive
 * their answers from these fields, not only from stored flags.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.WebMailUtil;

public class TrueSourceIpDTO extends BaseCloneableDTO implements Comparable<TrueSourceIpDTO> {

	private int id = 0;
	private String relayType = Constants.RELAY_TYPE_IP;
	private String relayContent ="";
	private String relayGroupName ="";
	/**
	 * Defaults to "1", so a new hop sorts among numbered hops in compareTo.
	 */
	private String hopNumber = "1";
	private String customizedHeaderText = "";
	private String name="";
	private boolean hasErr = false;
	private boolean lastElement = false;
	private boolean firstElement = false;
	private boolean checkHeader = false;
	private boolean isManual = false;
	
	public boolean isFirstElement() {
		return firstElement;
	}

	public void setFirstElement(boolean firstElement) {
		this.firstElement = firstElement;
	}

	public boolean isHasErr() {
		return hasErr;
	}

	public void setHasErr(boolean hasErr) {
		this.hasErr = hasErr;
	}

	public String getRelayGroupName() {
		return relayGroupName;
	}

	public void setRelayGroupName(String relayGroupName) {
		// The fixed marker value compared here is stored as an empty group name instead.
		if("!@#$%^&*()addIpGroup".equals(relayGroupName)){
			relayGroupName = "";	
		}
		this.relayGroupName = relayGroupName;
	}

	/**
	 * Reads the fields directly, not through the null-guarding getters. When isInteger accepts
	 * both hop numbers they compare numerically, so "2" sorts before "10", and equal numbers give
	 * 0 whatever the content. A numbered hop sorts before one isInteger rejects, and two rejected
	 * hops fall back to comparing relayContent as strings.
	 */
	public int compareTo(TrueSourceIpDTO that) {
		int ret = 0;
		if(!WebMailUtil.isInteger(hopNumber) && WebMailUtil.isInteger(that.hopNumber)){
			ret = 1;
		}else if(WebMailUtil.isInteger(hopNumber) && !WebMailUtil.isInteger(that.hopNumber)){
			ret = -1;
		}else if(!WebMailUtil.isInteger(hopNumber)&& !WebMailUtil.isInteger(that.hopNumber)){
			ret = this.relayContent.compareTo(that.relayContent);
		}else if(WebMailUtil.isInteger(hopNumber)&& WebMailUtil.isInteger(that.hopNumber)){
			if(Integer.parseInt(hopNumber) > Integer.parseInt(that.hopNumber))
				ret = 1;
			else if(Integer.parseInt(hopNumber) < Integer.parseInt(that.hopNumber))
				ret = -1;	
		}
		return ret;
	}


	public boolean isLastElement() {
		return lastElement;
	}

	public void setLastElement(boolean lastElement) {
		this.lastElement = lastElement;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelayType() {
		return relayType;
	}

	public void setRelayType(String relayType) {
		this.relayType = relayType;
	}

	public String getRelayContent() {
		if(this.relayContent == null){
			this.relayContent ="";
		}
		return relayContent;
	}

	public void setRelayContent(String relayContent) {
		this.relayContent = relayContent;
	}

	public String getHopNumber() {
		if(this.hopNumber == null){
			this.hopNumber = "";
		}
		return hopNumber;
	}

	public void setHopNumber(String hopNumber) {
		this.hopNumber = hopNumber;
	}
   
   public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCustomizedHeaderText() {
		if(this.customizedHeaderText == null ){
			this.customizedHeaderText = "";
		}
		return customizedHeaderText;
	}

	public void setCustomizedHeaderText(String customizedHeaderText) {
		this.customizedHeaderText = customizedHeaderText;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	public boolean isCheckHeader() {
		// A non-empty customized header on a hop that is not manual forces true, whatever
		// checkHeader holds; otherwise the stored flag is returned.
		if(!isManual && !getCustomizedHeaderText().equals(""))
			return true;
		return checkHeader;
	}

	public void setCheckHeader(boolean checkHeader) {
		this.checkHeader = checkHeader;
	}

	public boolean isManual() {
		return isManual;
	}

	public void setManual(boolean isManual) {
		this.isManual = isManual;
	}
	
	public boolean isReadOnly(){
		boolean ret = false;
		// Only the exact group name literal together with the group relay type makes a hop
		// read-only; the same name with any other type does not.
		if("Email Hybrid Service IP Group".equals(relayGroupName) && Constants.RELAY_TYPE_GROUP.equals(relayType))
			ret = true;
		return ret;
	}
}
