/*
 * Mutable holder for one manager audit record: who acted, from which client address, in which
 * role, which action, when, and a detail text. Role and action are kept as short codes. Only
 * getters and setters are defined, with no validation or derived values.
 */
package com.welrizo.esg.common.log.managerAudit.dto;

import java.util.Date;

public class ManagerAuditDTO {
	private int recordId;
	private Date occurDate;
	private String actionUser;
	private String clientAddr;
	/**
	 * Stored as short, so codes must fit in -32768 to 32767.
	 */
	private short actionerRoleId;
	private short actionId;
	private Date recordDate;
	private String actionDetail;
	
	public ManagerAuditDTO() {
	}
	
	public int getRecordId() {
		return recordId;
	}
	
	public void setOccurDate(Date theDate) {
		this.occurDate = theDate;
	}
	
	public Date getOccurDate() {
		return occurDate;
	}

	public void setActionUser(String theUser) {
		this.actionUser = theUser;
	}
	
	public String getActionUser() {
		return actionUser;
	}

	public void setClientAddr(String theAddr) {
		this.clientAddr = theAddr;
	}
	
	public String getClientAddr() {
		return clientAddr;
	}
	
	public void setActionerRoleId(short roleId) {
		this.actionerRoleId = roleId;
	}
	
	public short getActionerRoleId() {
		return this.actionerRoleId;
	}
	
	public void setActionId(short theActionId) {
		this.actionId = theActionId;
	}
	
	public short getActionId() {
		return this.actionId;
	}
	
	public String getActionDetail() {
		return actionDetail;
	}
	
	public void setActionDetail(String theDetail) {
		this.actionDetail = theDetail;
	}
}
