/*
 * Audit record for cloud integration actions, adding a group, a CloudAuditActionType and an
 * autonomous flag to SimpleAuditInfo. Both full constructors stamp the current time and mark the
 * record as the transaction leader. One takes only an admin name; the other takes an Admin whose
 * id and role are copied.
 */
package com.pa.fw.common.audit.dm;

import com.pa.fw.common.admin.dm.Admin;

import java.util.Date;

public class CloudIntegrationAuditInfo extends SimpleAuditInfo {

	private static final long serialVersionUID = 6358404604124323105L;
	

	private String group;
	
	private CloudAuditActionType action;
	/**
	 * False unless set through the setter; neither constructor changes it.
	 */
	private boolean  autonomous = false;

	public CloudIntegrationAuditInfo() {
		super();
	}




	public CloudIntegrationAuditInfo(String message,
			String txId, String adminName, String group, CloudAuditActionType action) {
		super();
		setMessage(message);
		setTxId(txId);
		setAdminName(adminName);
		setTime(new Date());
		setLeaderRecord(true);
		setGroup(group);
		setAction(action);
		
	}
	
	
	public CloudIntegrationAuditInfo(String message,
			String txId, Admin admin, String group, CloudAuditActionType action) {
		super();
		setMessage(message);
		setTxId(txId);
		// Fills the admin id and name and, if the admin has a role, the role id and name.
		setAdminAndRole(admin);
		setTime(new Date());
		setLeaderRecord(true);
		setGroup(group);
		setAction(action);
		
	}
	
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}




	public CloudAuditActionType getAction() {
		return action;
	}




	public void setAction(CloudAuditActionType action) {
		this.action = action;
	}


	public boolean isAutonomous() {
		return autonomous;
	}


	public void setAutonomous(boolean isAutonmous) {
		this.autonomous = isAutonmous;
	}


	public enum CloudAuditActionType{
		NOT_MAPPED,
		UNCLASSIFIED,
		ADD,
		DELETE,
		MODIFY,
		SYSTEM;		
	}
}
