/*
 * Forwards checks and lookups that relate policies to admin groups and devices to
 * RoleToPolicyFacade. Unlike sibling delegates that read BasePL's context, the lookup methods take
 * a UserContext from the caller. The boolean predicates pass no context at all, so the facade
 * decides them from the PolicyDTO or AddressRoute, the GroupDTO list and, where present, deviceId.
 * Predicates come in inbound, outbound and internal families, each with a policy-level, an
 * address-level and a route-condition check.
 */
package com.welrizo.esg.client.delegatedAdmin.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.facade.RoleToPolicyFacade;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;
import java.util.Map;

public class RoleToPolicyPL extends BasePL{

	/**
	 * Injected through setRoleToPolicyFacade and used without a null check, so it must be set
	 * before any method runs.
	 */
	private RoleToPolicyFacade roleToPolicyFacade;
	
	public RoleToPolicyFacade getRoleToPolicyFacade() {
		return roleToPolicyFacade;
	}

	public void setRoleToPolicyFacade(RoleToPolicyFacade roleToPolicyFacade) {
		this.roleToPolicyFacade = roleToPolicyFacade;
	}
	
	/**
	 * The caller's uc is passed on as is; the map's String keys and value lists are built by the
	 * facade.
	 */
	public Map<String, List<String>> getGroupDevicePolicyList(UserContext uc){
		return roleToPolicyFacade.getGroupDevicePolicyList(uc);
	}

	/**
	 * The device-scoped variants take deviceId in addition to the policy and groups; the OnAddress
	 * and Condition variants omit it for inbound and outbound but keep it for internal.
	 */
	public boolean isGroupInboundPolicy(PolicyDTO p,
			List<GroupDTO> groups, String deviceId) {
		return roleToPolicyFacade.isGroupInboundPolicy(p, groups,deviceId);
	}
	
	public boolean isGroupInboundPolicyOnAddress(PolicyDTO p,
			List<GroupDTO> groups) {
		return roleToPolicyFacade.isGroupInboundPolicyOnAddress(p, groups);
	}

	public boolean isGroupInboundCondition(AddressRoute r,
			List<GroupDTO> groups) {
		return roleToPolicyFacade.isGroupInboundCondition(r, groups);
	}

	public boolean isGroupOutboundPolicy(PolicyDTO p,
			List<GroupDTO> groups, String deviceId) {		
		return roleToPolicyFacade.isGroupOutboundPolicy(p, groups, deviceId);
	}
	
	public boolean isGroupOutboundPolicyOnAddress(PolicyDTO p,
			List<GroupDTO> groups) {		
		return roleToPolicyFacade.isGroupOutboundPolicyOnAddress(p, groups);
	}

	public boolean isGroupOutboundCondition(AddressRoute r,List<GroupDTO> groups) {
		return roleToPolicyFacade.isGroupOutboundCondition(r, groups);
	}

	public boolean isGroupInternalPolicy(PolicyDTO p,
			List<GroupDTO> groups, String deviceId) {
		return roleToPolicyFacade.isGroupInternalPolicy(p, groups, deviceId);
	}
	
	/**
	 * Only the internal family has this combined address-and-UD check, and it is the one
	 * address-level check that also takes deviceId.
	 */
	public boolean isGroupInternalPolicyOnaddressAndUD(PolicyDTO p,
			List<GroupDTO> groups, String deviceId) {
		return roleToPolicyFacade.isGroupInternalPolicyOnaddressAndUD(p, groups, deviceId);
	}

	public boolean isGroupInternalCondition(AddressRoute r,
			List<GroupDTO> groups, String deviceId) {
		return roleToPolicyFacade.isGroupInternalCondition(r, groups, deviceId);
	}

	/**
	 * Returns a two-level map built by the facade for the given devices, with policy lists as the
	 * leaves.
	 */
	public Map<String,Map<String,List<PolicyDTO>>> getDevicePolicyList(
			List<DeviceDTO> dtos, UserContext uc) {
		return roleToPolicyFacade.getDevicePolicyList(dtos, uc);
	}
	
	public List<PolicyDTO> getPolicies(String policyType, UserContext uc){
		return roleToPolicyFacade.getPolicies(policyType, uc);
	}
	
	/**
	 * Unlike getDevicePolicyList, this narrows by groups and returns a flat list of
	 * DevicePolicyDTO.
	 */
	public List<DevicePolicyDTO> getDevicePolicyListByGroup(List<GroupDTO> groups, List<DeviceDTO> dtos, UserContext uc) {
		return roleToPolicyFacade.getDevicePolicyListByGroup(groups, dtos, uc);
	}

}
