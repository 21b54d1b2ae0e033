/*
 * Declares facade operations that relate admin groups to policies. Boolean checks ask whether a
 * policy, or a single AddressRoute, concerns a list of groups for the inbound, outbound or
 * internal direction. Lookups return policies per manager type or per device. Only the lookups
 * take a UserContext; the boolean checks work on the objects passed in.
 */
package com.welrizo.esg.common.delegatedAdmin.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;
import java.util.Map;

@Facade
public interface RoleToPolicyFacade {
	public Map<String, List<String>> getGroupDevicePolicyList(UserContext userContext);
	/**
	 * Inbound and outbound each have a form taking an address, an OnAddress form without one, and
	 * a Condition form for one AddressRoute; all three internal forms take an address.
	 */
	public boolean isGroupInboundPolicy(PolicyDTO policy, List<GroupDTO> groups, String address);
	public boolean isGroupInboundPolicyOnAddress(PolicyDTO policy, List<GroupDTO> groups);
	public boolean isGroupInboundCondition(AddressRoute route, List<GroupDTO> groups);
	public boolean isGroupOutboundPolicy(PolicyDTO policy, List<GroupDTO> groups, String address);
	public boolean isGroupOutboundPolicyOnAddress(PolicyDTO policy, List<GroupDTO> groups);
	public boolean isGroupOutboundCondition(AddressRoute route, List<GroupDTO> groups);
	public boolean isGroupInternalPolicy(PolicyDTO policy, List<GroupDTO> groups, String address);
	public boolean isGroupInternalPolicyOnaddressAndUD(PolicyDTO policy, List<GroupDTO> groups, String address);
	public boolean isGroupInternalCondition(AddressRoute route,List<GroupDTO> groups, String address);
	/**
	 * Returns a two-level map from string keys down to policy lists, built for the given devices.
	 */
	public Map<String, Map<String, List<PolicyDTO>>> getDevicePolicyList(List<DeviceDTO> devices,UserContext userContext);
	public List<PolicyDTO> getPolicies(String managerType, UserContext userContext);
	public List<DevicePolicyDTO> getDevicePolicyListByGroup(List<GroupDTO> groups,List<DeviceDTO> devices,UserContext userContext);
}
