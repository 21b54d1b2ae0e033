/*
 * Declares role-to-policy queries: maps from groups to device policies, per-device policy lists,
 * and boolean tests of a policy or address route against a group list for the inbound, outbound
 * and internal cases.
 */
package com.welrizo.esg.server.delegatedAdmin.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * No method overrides this, so every call through the interface is read-only, the boolean checks
 * included.
 */
@Transactional(readOnly = true)
public interface RoleToPolicyApplicationService {
    public Map<String, List<String>> getGroupDevicePolicyList(UserContext uc);

    /**
     * The is... methods take DTOs and group lists but no UserContext, unlike the map and list
     * lookups.
     */
    public boolean isGroupInboundPolicy(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName);

    public boolean isGroupInboundPolicyOnAddress(PolicyDTO policyDTO, List<GroupDTO> groupDTOList);

    public boolean isGroupInboundCondition(AddressRoute addressRoute, List<GroupDTO> groupDTOList);

    public boolean isGroupOutboundPolicy(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName);

    public boolean isGroupOutboundPolicyOnAddress(PolicyDTO policyDTO, List<GroupDTO> groupDTOList);

    public boolean isGroupOutboundCondition(AddressRoute addressRoute, List<GroupDTO> groupDTOList);

    public boolean isGroupInternalPolicy(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName);

    /**
     * Like isGroupInternalPolicy, this needs the group name, which the on-address inbound and
     * outbound variants don't take.
     */
    public boolean isGroupInternalPolicyOnaddressAndUD(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName);

    public boolean isGroupInternalCondition(AddressRoute addressRoute, List<GroupDTO> groupDTOList, String groupName);

    /**
     * The result nests two string-keyed maps over policy lists.
     */
    public Map<String, Map<String, List<PolicyDTO>>> getDevicePolicyList(List<DeviceDTO> deviceDTOList, UserContext userContext);

    public List<PolicyDTO> getPolicies(String deviceName, UserContext userContext);

    public List<DevicePolicyDTO> getDevicePolicyListByGroup(List<GroupDTO> groupDTOList, List<DeviceDTO> deviceDTOList, UserContext userContext);
}
