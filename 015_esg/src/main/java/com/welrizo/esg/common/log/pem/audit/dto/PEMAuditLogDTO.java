/*
 * Holds one audit log record: user, action, message id, action result, record id and creation
 * time. Each member is a plain field with a getter and setter, and nothing validates, converts or
 * copies the values.
 */
package com.welrizo.esg.common.log.pem.audit.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;

import java.util.Date;

public class PEMAuditLogDTO extends BaseLogDTO {
	private Long id;
	private Date createDate;
	private String userName; 
	private String actionName;
	private String messageId;
	private String actionResult;
	/**
	 * Kept apart from createDate: setting one never updates the other, so a caller that needs both
	 * to agree must set both.
	 */
	private String dateTimeStr;
	private boolean isOldMessageid ;
	public String getDateTimeStr() {
		return this.dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}
	public boolean isOldMessageid() {
		return this.isOldMessageid;
	}

	/**
	 * The bean property is oldMessageid, because the accessors drop the field's is prefix.
	 */
	public void setOldMessageid(boolean isOldMessageid) {
		this.isOldMessageid = isOldMessageid;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getActionResult() {
		return actionResult;
	}
	public void setActionResult(String actionResult) {
		this.actionResult = actionResult;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

}
