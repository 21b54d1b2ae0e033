/*
 * Holds one end-user control setting: the inherited name, uid and in-use flag, an integer status,
 * a recipient user directory string, the selected user directories and six permission flags. The
 * directory titles are joined into a cached string on first read, the same way as in
 * EndUserAuthenticationDTO. The selected list should be set before the title is first read.
 */
package com.welrizo.esg.common.setting.pem.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.List;

public class EndUserControlDTO extends BaseNamedOMDTO {
    private boolean deliverable; 
    private boolean notSpan; 
    private boolean downloadable; 
    private boolean forwardable; 
    private boolean deletable; 
    private boolean clearAll; 
	private String domainObjectName;
	
	private int status;
	
	/**
	 * Package-private, unlike the other fields, so same-package code can reach it without the
	 * accessors.
	 */
	String recipientUserDirectory;
	   
    public String getRecipientUserDirectory()
    {
        return recipientUserDirectory;
    }   
    public void setRecipientUserDirectory(String recipientUserDirectory)
    {
        this.recipientUserDirectory = recipientUserDirectory;
    }
    
    
    public int getStatus()
    {
        return status;
    }
    public void setStatus(int status)
    {
        this.status = status;
    }

	/**
	 * Starts as an empty string, so getUserDirectoryTitle treats it as not yet built. Setting it
	 * to "" or null makes the next read rebuild it.
	 */
	private String userDirectoryTitle = "";
	private List<UserDirectoryDTO> selectedUserDirectory;

	/**
	 * Joins the display titles of the selected directories with ";", so A, B and C give "A;B;C".
	 * An empty list yields "", which is rebuilt on every read, and a null list returns the stored
	 * value unchanged.
	 */
	public String getUserDirectoryTitle() {
		if (selectedUserDirectory != null) {
			if (userDirectoryTitle == null
					|| userDirectoryTitle.equals("")) {
				userDirectoryTitle = "";
				for (int i = 0; i < selectedUserDirectory.size(); i++)
				{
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

	public void setSelectedUserDirectory(
			List<UserDirectoryDTO> selectedUserDirectory) {
		this.selectedUserDirectory = selectedUserDirectory;
	}

	public EndUserControlDTO() {
	}

	/**
	 * The description argument becomes the inherited name field.
	 */
	public EndUserControlDTO(String des, String uid, boolean inUsed) {
		super();
		this.name = des;
		this.uid = uid;
		this.inUsed = inUsed;
	}
    
    public boolean isDeliverable()
    {
        return deliverable;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public boolean isNotSpan()
    {
        return notSpan;
    }

    public void setNotSpan(boolean notSpan) {
        this.notSpan = notSpan;
    }

    public boolean isDownloadable()
    {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public boolean isForwardable()
    {
        return forwardable;
    }

    public void setForwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    public boolean isDeletable()
    {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isClearAll()
    {
        return clearAll;
    }

    public void setClearAll(boolean clearAll) {
        this.clearAll = clearAll;
    }

    
}
