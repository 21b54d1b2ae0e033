/*
 * Holds the antivirus filter options shared by the engine-specific subclasses: message-body
 * scanning, attachment handling, and an optional warning text with its position. Every field is
 * read and written through a getter and setter pair, so property-copying code such as BeanUtils
 * picks each one up.
 */
package com.welrizo.esg.common.policy.filter.dto;

public class AntiVirusDTO extends FilterDTO{
	private boolean scanMessageBody = false;
	/**
	 * Defaults to 3 and is stored as given, with no range check.
	 */
	private int attachmentAction=3;
	private boolean enableRemoveAttachment;
	
	/**
	 * Protected, like warningMessage and positionWarning, so subclasses can read the warning
	 * settings directly as well as through the accessors.
	 */
	protected boolean enableWarning;
	
	/**
	 * Null until set, so getWarningMessage returns null for a filter whose warning text was never
	 * assigned.
	 */
	protected String warningMessage=null;
	protected int  positionWarning=1;
	private boolean useDefaultWarning;
	private boolean avaApplyHES = true;

	public boolean isAvaApplyHES() {
		return avaApplyHES;
	}

	public void setAvaApplyHES(boolean avaApplyHES) {
		this.avaApplyHES = avaApplyHES;
	}

	public int getAttachmentAction() {
		return attachmentAction;
	}
	public void setAttachmentAction(int attachmentAction) {
		this.attachmentAction = attachmentAction;
	}
	public boolean isEnableRemoveAttachment() {
		return enableRemoveAttachment;
	}
	public void setEnableRemoveAttachment(boolean enableRemoveAttachment) {
		this.enableRemoveAttachment = enableRemoveAttachment;
	}
	public boolean isEnableWarning() {
		return enableWarning;
	}
	public void setEnableWarning(boolean enableWarning) {
		this.enableWarning = enableWarning;
	}
	public int getPositionWarning() {
		return positionWarning;
	}
	public void setPositionWarning(int positionWarning) {
		this.positionWarning = positionWarning;
	}
	public boolean isUseDefaultWarning() {
		return useDefaultWarning;
	}
	public void setUseDefaultWarning(boolean useDefaultWarning) {
		this.useDefaultWarning = useDefaultWarning;
	}
	public String getWarningMessage() {
		return warningMessage;
	}
	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}
	public boolean isScanMessageBody() {
		return scanMessageBody;
	}
	public void setScanMessageBody(boolean scanMessageBody) {
		this.scanMessageBody = scanMessageBody;
	}
	
	
}
