/*
 * Carries one role's permission settings as a plain bean. Two booleans mark whether all policies
 * may be viewed and whether policies may be managed. Each administration area (policy management,
 * settings, audit log, da, block/permit, report, queue, quarantine, message log, rtm) gets a
 * String type. Nothing here checks or limits those strings. The string fields read as null until
 * set, and the booleans read as false.
 */
package com.welrizo.esg.common.delegatedAdmin.dto;

public class PermissionDTO {
	private boolean policyViewAll;
	private boolean policyManage;
	private String policyManageType;
	private String settingsType;
	private String auditLogType;
	private String daType;
	private String blockPermitType;
	private String reportType;
	private String queueType;
	private String quarantineType;
	private String messageLogType;
	private String rtmType;

	
	/**
	 * Every accessor only copies a value and derives nothing, so callers must keep policyManage
	 * consistent with policyManageType themselves.
	 */
	public String getRtmType() {
		return rtmType;
	}

	public void setRtmType(String rtmType) {
		this.rtmType = rtmType;
	}

	public String getMessageLogType() {
		return messageLogType;
	}

	public void setMessageLogType(String messageLogType) {
		this.messageLogType = messageLogType;
	}

	public boolean isPolicyViewAll() {
		return policyViewAll;
	}

	public void setPolicyViewAll(boolean policyViewAll) {
		this.policyViewAll = policyViewAll;
	}

	public boolean isPolicyManage() {
		return policyManage;
	}

	public void setPolicyManage(boolean policyManage) {
		this.policyManage = policyManage;
	}

	public String getPolicyManageType() {
		return policyManageType;
	}

	public void setPolicyManageType(String policyManageType) {
		this.policyManageType = policyManageType;
	}

	public String getSettingsType() {
		return settingsType;
	}

	public void setSettingsType(String settingsType) {
		this.settingsType = settingsType;
	}

	public String getAuditLogType() {
		return auditLogType;
	}

	public void setAuditLogType(String auditLogType) {
		this.auditLogType = auditLogType;
	}

	public String getDaType() {
		return daType;
	}

	public void setDaType(String daType) {
		this.daType = daType;
	}

	public String getBlockPermitType() {
		return blockPermitType;
	}

	public void setBlockPermitType(String blockPermitType) {
		this.blockPermitType = blockPermitType;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getQueueType() {
		return queueType;
	}

	public void setQueueType(String queueType) {
		this.queueType = queueType;
	}

	public String getQuarantineType() {
		return quarantineType;
	}

	public void setQuarantineType(String quarantineType) {
		this.quarantineType = quarantineType;
	}

}
