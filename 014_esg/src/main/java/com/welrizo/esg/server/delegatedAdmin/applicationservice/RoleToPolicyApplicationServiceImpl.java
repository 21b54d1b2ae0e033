/*
 * Implements the role-to-policy service by forwarding each call, arguments unchanged, to a
 * RoleToPolicyDAO set through setRoleToPolicyDAO, so every answer, boolean or collection, is the
 * DAO's. The class-level annotation repeats the interface's read-only setting and no method
 * overrides it, so all calls run in read-only transactions, including the group checks.
 */
package com.welrizo.esg.server.delegatedAdmin.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.delegatedAdmin.dto.DevicePolicyDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public class RoleToPolicyApplicationServiceImpl implements RoleToPolicyApplicationService{
    /**
     * Null until setRoleToPolicyDAO runs; each method dereferences it directly, so calling any
     * method first throws NullPointerException.
     */
    private RoleToPolicyDAO roleToPolicyDAO;

    /**
     * Methods use the field, not this getter, so overriding the getter in a subclass changes
     * nothing they do.
     */
    public RoleToPolicyDAO getRoleToPolicyDAO() {
        return roleToPolicyDAO;
    }

    public void setRoleToPolicyDAO(RoleToPolicyDAO roleToPolicyDAO){
        this.roleToPolicyDAO = roleToPolicyDAO;
    }

    public Map<String, List<String>> getGroupDevicePolicyList(UserContext uc){
        return roleToPolicyDAO.getGroupDevicePolicyList(uc);
    }

    /**
     * The DTO, list and name are not checked here; null or empty inputs reach the DAO as given.
     */
    public boolean isGroupInboundPolicy(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName){
        return roleToPolicyDAO.isGroupInboundPolicy(policyDTO,groupDTOList,groupName);
    }

    public boolean isGroupInboundPolicyOnAddress(PolicyDTO policyDTO, List<GroupDTO> groupDTOList){
        return roleToPolicyDAO.isGroupInboundPolicyOnAddress(policyDTO,groupDTOList);
    }

    public boolean isGroupInboundCondition(AddressRoute addressRoute, List<GroupDTO> groupDTOList){
        return roleToPolicyDAO.isGroupInboundCondition(addressRoute,groupDTOList);
    }

    public boolean isGroupOutboundPolicy(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName){
        return roleToPolicyDAO.isGroupOutboundPolicy(policyDTO,groupDTOList,groupName);
    }

    public boolean isGroupOutboundPolicyOnAddress(PolicyDTO policyDTO, List<GroupDTO> groupDTOList){
        return roleToPolicyDAO.isGroupOutboundPolicyOnAddress(policyDTO,groupDTOList);
    }

    public boolean isGroupOutboundCondition(AddressRoute addressRoute, List<GroupDTO> groupDTOList){
        return roleToPolicyDAO.isGroupOutboundCondition(addressRoute,groupDTOList);
    }

    /**
     * The three internal checks all pass groupName through; the inbound and outbound on-address
     * and condition checks have none to pass.
     */
    public boolean isGroupInternalPolicy(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName){
        return roleToPolicyDAO.isGroupInternalPolicy(policyDTO,groupDTOList,groupName);
    }

    public boolean isGroupInternalPolicyOnaddressAndUD(PolicyDTO policyDTO, List<GroupDTO> groupDTOList, String groupName){
        return roleToPolicyDAO.isGroupInternalPolicyOnaddressAndUD(policyDTO,groupDTOList,groupName);
    }

    public boolean isGroupInternalCondition(AddressRoute addressRoute, List<GroupDTO> groupDTOList, String groupName){
        return roleToPolicyDAO.isGroupInternalCondition(addressRoute,groupDTOList,groupName);
    }

    /**
     * The device list is handed over unchanged, and the nested map comes back exactly as the DAO
     * built it.
     */
    public Map<String, Map<String, List<PolicyDTO>>> getDevicePolicyList(List<DeviceDTO> deviceDTOList, UserContext userContext){
        return roleToPolicyDAO.getDevicePolicyList(deviceDTOList, userContext);
    }
    public List<PolicyDTO> getPolicies(String deviceName, UserContext userContext){
        return roleToPolicyDAO.getPolicies(deviceName,userContext);
    }

    /**
     * Takes both a group list and a device list, and returns a flat list of DevicePolicyDTO rather
     * than a map.
     */
    public List<DevicePolicyDTO> getDevicePolicyListByGroup(List<GroupDTO> groupDTOList, List<DeviceDTO> deviceDTOList,UserContext userContext){
        return roleToPolicyDAO.getDevicePolicyListByGroup(groupDTOList, deviceDTOList,userContext);
    }
}
