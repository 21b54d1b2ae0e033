/*
 * Holds one DNS check row for a hybrid setup: a protected domain, its alias, record type,
 * associated domain, checked status and owning policy name, plus error texts and MX check flags
 * set by other code. HybridDTO.getAllDnsList gathers these rows from every policy and reads the
 * alias to decide whether the DNS check button shows.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class HybridDNSDTO extends BaseCloneableDTO{
	private String protectedDomain;
	/**
	 * Read by HybridDTO.getAllDnsList, where any value other than the empty string, null included,
	 * turns the DNS check button on.
	 */
	private String protectedDomainAlias;
	private String recordType;
	private String associatedDomain;
	private String checkedStatus;
	private String policyName;
	
	/**
	 * Both message fields start as empty strings, so their getters return "" rather than null
	 * until a setter changes them.
	 */
	private String errMsg = "";
	private String hesReturnErrMsg = "";;

	public boolean isOneInboundStatusCheckedStatus() {
		return oneInboundStatusCheckedStatus;
	}

	public void setOneInboundStatusCheckedStatus(boolean oneInboundStatusCheckedStatus) {
		this.oneInboundStatusCheckedStatus = oneInboundStatusCheckedStatus;
	}

	public String getMxNotInHesMx() {
		return mxNotInHesMx;
	}

	public void setMxNotInHesMx(String mxNotInHesMx) {
		this.mxNotInHesMx = mxNotInHesMx;
	}

	/**
	 * The MX and inbound flags start true and the MX text starts empty; Java lets these fields sit
	 * below the accessors that use them.
	 */
	private boolean mxInHesMx = true;
	private String mxNotInHesMx = "";
	private boolean oneInboundStatusCheckedStatus = true;

	public boolean isMxInHesMx() {
		return mxInHesMx;
	}

	public void setMxInHesMx(boolean mxInHesMx) {
		this.mxInHesMx = mxInHesMx;
	}

	public String getHesReturnErrMsg() {
		return hesReturnErrMsg;
	}

	public void setHesReturnErrMsg(String hesReturnErrMsg) {
		this.hesReturnErrMsg = hesReturnErrMsg;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getCheckedStatus() {
		return checkedStatus;
	}

	public void setCheckedStatus(String checkedStatus) {
		this.checkedStatus = checkedStatus;
	}

	public String getProtectedDomain() {
		return protectedDomain;
	}

	public void setProtectedDomain(String protectedDomain) {
		this.protectedDomain = protectedDomain;
	}

	public String getProtectedDomainAlias() {
		return protectedDomainAlias;
	}

	public void setProtectedDomainAlias(String protectedDomainAlias) {
		this.protectedDomainAlias = protectedDomainAlias;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public String getAssociatedDomain() {
		return associatedDomain;
	}

	public void setAssociatedDomain(String associatedDomain) {
		this.associatedDomain = associatedDomain;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

}
