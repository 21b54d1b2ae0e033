package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Transfer Object to model the TRITON PolicyDTO object
 * 
 */

public class HybridPolicyDTO extends BaseCloneableDTO {
	/**
	 * Every status flag starts true, so a new policy reports all checks as passing until a flag is
	 * set to false.
	 */
	private boolean hesStatusOK = true;
	private boolean policiesPushedStatus = true;
	private boolean outOfSyncPolicyRelaysStatus = true;
	private boolean domainCheckedStatus = true;
	private boolean oneInboundStatusCheckedStatus = true;
	private List<HybridDNSDTO> dnsList = null;
	/**
	 * This has no default and stays null until set, unlike the DTOs here that start their strings
	 * at "".
	 */
	private String policyName;
	
	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	/**
	 * @return the hesStatusOK
	 */
	public boolean isHesStatusOK() {
		return hesStatusOK;
	}

	/**
	 * @param hesStatusOK the hesStatusOK to set
	 */
	public void setHesStatusOK(boolean hesStatusOK) {
		this.hesStatusOK = hesStatusOK;
	}

	/**
	 * @return the policiesPushedStatus
	 */
	public boolean isPoliciesPushedStatus() {
		return policiesPushedStatus;
	}

	/**
	 * @param policiesPushedStatus the policiesPushedStatus to set
	 */
	public void setPoliciesPushedStatus(boolean policiesPushedStatus) {
		this.policiesPushedStatus = policiesPushedStatus;
	}

	/**
	 * @return the outOfSyncPolicyRelaysStatus
	 */
	public boolean isOutOfSyncPolicyRelaysStatus() {
		return outOfSyncPolicyRelaysStatus;
	}

	/**
	 * @param outOfSyncPolicyRelaysStatus the outOfSyncPolicyRelaysStatus to set
	 */
	public void setOutOfSyncPolicyRelaysStatus(boolean outOfSyncPolicyRelaysStatus) {
		this.outOfSyncPolicyRelaysStatus = outOfSyncPolicyRelaysStatus;
	}

	/**
	 * @return the domainCheckedStatus
	 */
	public boolean isDomainCheckedStatus() {
		return domainCheckedStatus;
	}

	/**
	 * @param domainCheckedStatus the domainCheckedStatus to set
	 */
	public void setDomainCheckedStatus(boolean domainCheckedStatus) {
		this.domainCheckedStatus = domainCheckedStatus;
	}

	/**
	 * @return the oneInboundStatusCheckedStatus
	 */
	public boolean isOneInboundStatusCheckedStatus() {
		return oneInboundStatusCheckedStatus;
	}

	/**
	 * @param oneInboundStatusCheckedStatus the oneInboundStatusCheckedStatus to set
	 */
	public void setOneInboundStatusCheckedStatus(
			boolean oneInboundStatusCheckedStatus) {
		this.oneInboundStatusCheckedStatus = oneInboundStatusCheckedStatus;
	}

	/**
	 * @return the dnsList
	 */
	public List<HybridDNSDTO> getDnsList() {
		// The getter never returns null. A null passed to setDnsList is replaced by a new empty
		// list on the next get, so callers can add to the result directly.
		if(dnsList==null){
			dnsList = new ArrayList<HybridDNSDTO>();
		}
		return dnsList;
	}

	/**
	 * @param dnsList the dnsList to set
	 */
	public void setDnsList(List<HybridDNSDTO> dnsList) {
		this.dnsList = dnsList;
	}
	
	/*-------------------------------------------
	 * Abstract Methods follow
	 *-------------------------------------------*/		
	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}
}
