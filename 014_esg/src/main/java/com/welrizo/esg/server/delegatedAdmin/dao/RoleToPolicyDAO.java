/*
 * Declares how group-scoped policies are found and tested. The boolean checks come in inbound,
 * outbound and internal sets, each at three levels: a whole PolicyDTO, the policy's addresses, and
 * a single AddressRoute condition, all tested against a list of GroupDTOs. The inbound and
 * outbound policy-level checks take a device id, while every internal check takes a user name
 * instead. The remaining methods return policy data as lists or string-keyed maps, built from
 * devices, groups or a user name.
 */
package com.welrizo.esg.server.delegatedAdmin.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;
import java.util.Map;

public interface RoleToPolicyDAO {

	public Map<String, List<String>> getGroupDevicePolicyList(final UserContext uc);

	public boolean isGroupInboundPolicy(final PolicyDTO policy, final List<GroupDTO> groups, final String deviceId);

	public boolean isGroupInboundPolicyOnAddress(final PolicyDTO policy, final List<GroupDTO> groups);

	public boolean isGroupInboundCondition(final AddressRoute route, final List<GroupDTO> groups);

	public boolean isGroupOutboundPolicy(final PolicyDTO policy, final List<GroupDTO> groups, final String deviceId);

	public boolean isGroupOutboundPolicyOnAddress(final PolicyDTO policy, final List<GroupDTO> groups);

	public boolean isGroupOutboundCondition(final AddressRoute route, final List<GroupDTO> groups);

	public boolean isGroupInternalPolicy(final PolicyDTO policy, final List<GroupDTO> groups, final String userName);

	public boolean isGroupInternalPolicyOnaddressAndUD(final PolicyDTO policy, final List<GroupDTO> groups, final String userName);

	public boolean isGroupInternalCondition(final AddressRoute route, final List<GroupDTO> groups, final String userName);

	/**
	 * Returns a two-level map of PolicyDTO lists, keyed by strings at both levels.
	 */
	public Map<String,Map<String,List<PolicyDTO>>> getDevicePolicyList(final List<DeviceDTO> devices, final UserContext uc);

	public List<PolicyDTO> getPolicies(final String userName,final UserContext uc);

   	public List<DevicePolicyDTO> getDevicePolicyListByGroup(final List<GroupDTO> groups, final List<DeviceDTO> devices,final UserContext uc);
}
