/*
 * Holds one SMTP server address with form-state flags (selection, validity, input mode, duplicate
 * marker) and an index. Identity, ordering and hash all use only the address text, read back as ""
 * when null, so entries with the same address are equal whatever their flags. clone copies the
 * address and some flags into a new instance.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import org.apache.log4j.Logger;

/**
 * Data Transfer Object to model the TRITON HybridEsgSmtpServerAddress object
 * 
 */

public class HybridEsgSmtpServerAddressDTO extends BaseCloneableDTO
implements Comparable<HybridEsgSmtpServerAddressDTO>{

	public Logger logger = Logger.getLogger(HybridEsgSmtpServerAddressDTO.class);
	/*-------------------------------------------
	 * Fields follow
	 *-------------------------------------------*/

	private int smtpServerIdx = 1;
	/**
	 * Transient, so the selection is left out of serialization.
	 */
	private transient boolean selected = false;
	
	private String 	esgSmtpServerAddress = "";
	private String addressType = "";
	private boolean validAddress = true;
	private boolean inputTextBox = false;	
	private boolean duplicateSmtpIp = false;
	
	@Override
	public int compareTo(HybridEsgSmtpServerAddressDTO that) {
		return this.getEsgSmtpServerAddress().compareTo(that.getEsgSmtpServerAddress());
	}
	
	@Override
	public boolean equals(Object obj){
		boolean ret = true;
		// Null and objects of other types are unequal.
		if(!(obj instanceof HybridEsgSmtpServerAddressDTO)){
			ret = false;
		}else{
			HybridEsgSmtpServerAddressDTO that = (HybridEsgSmtpServerAddressDTO)obj;
			// Only the address decides equality; type, index and flags are ignored, matching
			// compareTo and hashCode.
			if(!this.getEsgSmtpServerAddress().equals(that.getEsgSmtpServerAddress())){
				ret = false;
			}
		}
		
		return ret;
	}

	@Override
	public int hashCode(){
		return this.getEsgSmtpServerAddress().hashCode();
	}
	/**************
	 * GET/SET
	 *************/
	
	public boolean isDuplicateSmtpIp() {
		return duplicateSmtpIp;
	}
	public void setDuplicateSmtpIp(boolean duplicateSmtpIp) {
		this.duplicateSmtpIp = duplicateSmtpIp;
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
	public String getAddressType() {
		return addressType;
	}
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	/**
	 * @return the smtpServerIdx
	 */
	public int getSmtpServerIdx() {
		return smtpServerIdx;
	}

	/**
	 * @param smtpServerIdx the smtpServerIdx to set
	 */
	public void setSmtpServerIdx(int smtpServerIdx) {
		this.smtpServerIdx = smtpServerIdx;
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
	
	public String getEsgSmtpServerAddress() {
		// Null becomes "" here, so equals, compareTo and hashCode never see null.
		if(esgSmtpServerAddress==null)
			esgSmtpServerAddress = "";
		return esgSmtpServerAddress;
	}
	public void setEsgSmtpServerAddress(String esgSmtpServerAddress) {
		this.esgSmtpServerAddress = esgSmtpServerAddress;
	}

	/*-------------------------------------------
	 * Object's Methods follow
	 *-------------------------------------------*/

	@Override
	public Object clone() throws CloneNotSupportedException{
		// Copies type, address, selection, index and validity; inputTextBox and duplicateSmtpIp
		// keep their default of false in the copy.
		HybridEsgSmtpServerAddressDTO that = new HybridEsgSmtpServerAddressDTO();
		try{
			that.setAddressType(this.getAddressType());
			that.setEsgSmtpServerAddress(this.getEsgSmtpServerAddress());
			that.setSelected(this.isSelected());
			that.setSmtpServerIdx(this.getSmtpServerIdx());
			that.setValidAddress(this.isValidAddress());

		}catch(Exception ex){
			// Logs the stack trace, then the message, and still returns the partial copy.
			logger.error(ex, ex);
			logger.error(ex.getMessage());
		}catch(Throwable e){
			// return whatever has been copied so far
		}
		return that;
	}

}
