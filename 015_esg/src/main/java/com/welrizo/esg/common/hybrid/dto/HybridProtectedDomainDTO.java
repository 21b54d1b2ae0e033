/*
 * Holds one protected domain: its address, an include-subdomain setting stored as text, and
 * form-state flags. Ordering uses the address alone, while equals and hashCode use the address
 * together with the subdomain setting, so two entries can compare as 0 yet be unequal. clone
 * copies the address, the subdomain setting and two flags into a new instance.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import org.apache.log4j.Logger;

/**
 * Data Transfer Object to model the TRITON ProtectedDomainDTO object
 * 
 */

public class HybridProtectedDomainDTO extends BaseCloneableDTO 
implements Comparable<HybridProtectedDomainDTO> {
	
	public Logger logger = Logger.getLogger(HybridProtectedDomainDTO.class);
	/*-------------------------------------------
	 * Fields follow
	 *-------------------------------------------*/
	private String 	domainAddress = "";
	/**
	 * Compared as text in equals and hashCode, so "yes" and "Yes" count as different settings.
	 */
	private String	includeSubDomain = "yes"; // default is yes
	private transient boolean selected = false;
	private boolean validAddress = true;
	private boolean alreadyExist = false;
	private boolean	inputTextBox = false;
	
	/**
	 * Address-only lexicographic order; the route's domain-list comparison sorts with it before
	 * pairing entries.
	 */
	@Override
	public int compareTo(HybridProtectedDomainDTO that) {
		return this.getDomainAddress().compareTo(that.getDomainAddress());
	}
	
	@Override
	public boolean equals(Object obj){
		boolean ret = true;
		if(!(obj instanceof HybridProtectedDomainDTO)){
			ret = false;
		}else{
			HybridProtectedDomainDTO that = (HybridProtectedDomainDTO)obj;
			// The address is checked first, then the subdomain setting, and both must match.
			if(!this.getDomainAddress().equals(that.getDomainAddress())){
				ret = false;
			}else if(!this.getIncludeSubDomain().equals(that.getIncludeSubDomain())){
				ret = false;
			}
		}
		
		return ret;
	}
	
	@Override
	public int hashCode(){
		// Combines both fields that equals uses, weighting the address by 31, so equal entries
		// always hash alike.
		return 31 * this.getDomainAddress().hashCode() + this.getIncludeSubDomain().hashCode();
	}
	
	/*-------------------------------------------
	 * GET/SET follow
	 *-------------------------------------------*/

	public boolean isAlreadyExist() {
		return alreadyExist;
	}
	public void setAlreadyExist(boolean alreadyExist) {
		this.alreadyExist = alreadyExist;
	}
	public boolean isInputTextBox() {
		return inputTextBox;
	}
	public void setInputTextBox(boolean inputTextBox) {
		this.inputTextBox = inputTextBox;
	}
	public boolean isValidAddress() {
		return validAddress;
	}
	public void setValidAddress(boolean validAddress) {
		this.validAddress = validAddress;
	}


	/**
	 * @return true if row is selected, false otherwise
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

	public String getDomainAddress() {
		// Null becomes "" so comparisons and hashing on the address do not fail.
		if(domainAddress == null){
			domainAddress = "";
		}
		return domainAddress;
	}
	public void setDomainAddress(String domainAddress) {
		this.domainAddress = domainAddress;
	}
	public String getIncludeSubDomain() {
		return includeSubDomain;
	}
	public void setIncludeSubDomain(String includeSubDomain) {
		this.includeSubDomain = includeSubDomain;
	}

	/*-------------------------------------------
	 * Abstract Methods follow
	 *-------------------------------------------*/		

// clone Domain 	
	@Override
	public Object clone() throws CloneNotSupportedException{
		// alreadyExist and inputTextBox are not copied and stay false in the copy.
		HybridProtectedDomainDTO that = new HybridProtectedDomainDTO();
		try{
			that.setDomainAddress(this.getDomainAddress());
			that.setIncludeSubDomain(this.getIncludeSubDomain());
			that.setSelected(this.isSelected());
			that.setValidAddress(this.isValidAddress());
			
		}catch(Exception ex){
			// Logs the stack trace and message, then returns whatever was set before the failure.
			logger.error(ex, ex);
			logger.error(ex.getMessage());
		}catch(Throwable e){
			// return whatever has been copied so far
		}
		return that;
	}
	
}
