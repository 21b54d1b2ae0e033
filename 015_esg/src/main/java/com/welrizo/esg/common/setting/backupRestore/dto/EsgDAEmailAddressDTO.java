/*
 * A mutable bean pairing an int id, 0 until set, with an email address string. No format check is
 * made on the address.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/**
 * Data transform object for EsgDAEmailAddress Object
 */
public class EsgDAEmailAddressDTO {

	private int esgDaEmailAddressId;
	private String emailAddress;

	public int getEsgDaEmailAddressId() {
		return esgDaEmailAddressId;
	}

	public void setEsgDaEmailAddressId(int esgDaEmailAddressId) {
		this.esgDaEmailAddressId = esgDaEmailAddressId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	@Override
	public String toString() {
		// Both fields appear in the output, so the address itself ends up in any log that prints
		// this object.
		return "EsgDAEmailAddressDTO [esgDaEmailAddressId=" + esgDaEmailAddressId + ", emailAddress=" + emailAddress + "]";
	}

}
