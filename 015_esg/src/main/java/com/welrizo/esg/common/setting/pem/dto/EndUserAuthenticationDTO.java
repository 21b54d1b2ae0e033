/*
 * Holds one end-user authentication setting: the inherited name, uid and in-use flag, a status,
 * several authentication switches and the list of user directories it applies to. Two getters
 * build display strings from that list on first read and cache them in fields that start as empty
 * strings. The list should therefore be set before either string is read. Once built, a string is
 * not rebuilt when the list changes unless its setter resets it to empty or null. Reading the
 * failover flag ties it to recipient validation.
 */
package com.welrizo.esg.common.setting.pem.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.List;

public class EndUserAuthenticationDTO extends BaseNamedOMDTO{
	
	private String domainObjectName;
	private String status;
	private String userDirectoryTitle = "";
	private List<UserDirectoryDTO> selectedUserDirectory;
	private boolean recipienValidation;
	private boolean SMTPAuthenticataion;
	private boolean personalEmailAuthentication;
	private boolean distributionListsAuthentication;
	private boolean allowFailover;
	private String userDirectoryNames = "";
	
	
	/**
	 * With recipient validation off, a read forces the stored flag to false, and it stays false.
	 * For example, setting failover true and then validation false makes this return false, and it
	 * still returns false after validation is turned back on until failover is set again.
	 */
	public boolean isAllowFailover() {
	    if(!isRecipienValidation()){
	    	setAllowFailover(false);
	    }
		return allowFailover;
	}

	public void setAllowFailover(boolean allowFailover) {
		this.allowFailover = allowFailover;
	}

	public boolean isDistributionListsAuthentication() {
		return distributionListsAuthentication;
	}

	public void setDistributionListsAuthentication(
			boolean distributionListsAuthentication) {
		this.distributionListsAuthentication = distributionListsAuthentication;
	}

	public boolean isRecipienValidation() {
		return recipienValidation;
	}

	public void setRecipienValidation(boolean recipienValidation) {
		this.recipienValidation = recipienValidation;
	}

	public boolean isSMTPAuthenticataion() {
		return SMTPAuthenticataion;
	}

	public void setSMTPAuthenticataion(boolean sMTPAuthenticataion) {
		SMTPAuthenticataion = sMTPAuthenticataion;
	}

	
	public boolean isPersonalEmailAuthentication() {
		return personalEmailAuthentication;
	}

	public void setPersonalEmailAuthentication(boolean personalEmailAuthentication) {
		this.personalEmailAuthentication = personalEmailAuthentication;
	}

	/**
	 * Joins the display titles of the selected directories with "<br/>", so titles A and B give
	 * "A<br/>B". An empty list gives "", and a null list returns the stored field unchanged.
	 */
	public String getUserDirectoryNames() {
		if (selectedUserDirectory != null) {
			if (userDirectoryNames == null || userDirectoryNames.equals("")) {
				userDirectoryNames = "";
				for (int i = 0; i < selectedUserDirectory.size(); i++) {
					if (i == 0) {
						userDirectoryNames += selectedUserDirectory.get(i)
								.getDisplayTitle();
					} else {
						userDirectoryNames += "<br/>"
								+ selectedUserDirectory.get(i)
										.getDisplayTitle();
					}
				}
			}
		}
		return userDirectoryNames;
	}

	public void setUserDirectoryNames(String userDirectoryNames) {
		this.userDirectoryNames = userDirectoryNames;
	}

	/**
	 * Built the same lazy way as getUserDirectoryNames but joined with ";", so A and B give "A;B".
	 * The two strings are cached separately.
	 */
	public String getUserDirectoryTitle() {
		if (selectedUserDirectory != null) {
			if (userDirectoryTitle == null
					|| userDirectoryTitle.equals("")) {
				userDirectoryTitle = "";
				for (int i = 0; i < selectedUserDirectory.size(); i++) {
					if (i == 0) {
						userDirectoryTitle += selectedUserDirectory
								.get(i).getDisplayTitle();
					} else {
						userDirectoryTitle += ";"
								+ selectedUserDirectory.get(i)
										.getDisplayTitle();
					}
				}
			}
		}
		return userDirectoryTitle;
	}

	public void setUserDirectoryTitle(String userDirectoryTitle) {
		this.userDirectoryTitle = userDirectoryTitle;
	}
    
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
    @Override
	public String getUid() {

		return this.uid;
	}

	@Override
	public void setUid(String uid) {
		this.uid = uid;

	}

	@Override
	public boolean isInUsed() {
		return this.inUsed;
	}

	@Override
	public void setInUsed(boolean inUsed) {
		this.inUsed = inUsed;
	}

	
	public String getDomainObjectName() {
		return domainObjectName;
	}
	
	public void setDomainObjectName(String domainObjectName) {
		this.domainObjectName = domainObjectName;
	}
	
	public List<UserDirectoryDTO> getSelectedUserDirectory() {
		return selectedUserDirectory;
	}
	
	public void setSelectedUserDirectory(List<UserDirectoryDTO> selectedUserDirectory) {
		this.selectedUserDirectory = selectedUserDirectory;
	}

	public EndUserAuthenticationDTO() {
	}

	/**
	 * The description argument becomes the inherited name field.
	 */
	public EndUserAuthenticationDTO(String des, String uid, boolean inUsed) {

		super();
		this.name = des;
		this.uid = uid;
		this.inUsed = inUsed;
	}

}
