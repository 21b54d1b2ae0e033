/*
 * Gives JSF pages role-to-policy checks by looking up the RoleToPolicyPL managed bean on each call
 * and forwarding the arguments to it. The policy checks unwrap the PolicyPDM with getDm() before
 * forwarding, while the condition checks pass the AddressRoute unchanged. The device policy map
 * first loads the device list from the devicePL bean and then hands it to the delegate. No
 * instance fields exist, so the two clean hooks have nothing to reset.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.delegatedAdmin.presentation.RoleToPolicyPL;
import com.welrizo.esg.client.policy.pdm.PolicyPDM;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Backing bean delegating role-to-policy checks to the RoleToPolicyPL managed bean.
 */
public class BBRoleToPolicy extends BaseCleanBB {

	public static final Logger log = Logger.getLogger(BBRoleToPolicy.class);
       
    public Map<String, List<String>> getGroupDevicePolicyList(UserContext uc) {
    	// The delegate is resolved at call time rather than stored in a field, so each call uses
    	// whichever instance FacesUtils returns for that name.
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.getGroupDevicePolicyList(uc);
    }
    
    public boolean isGroupInboundPolicy(PolicyPDM p, List<GroupDTO> groups, String deviceId) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        // A null p throws NullPointerException at getDm(), before the delegate is reached.
        return pl.isGroupInboundPolicy(p.getDm(), groups, deviceId);
    }
    /**
     * @param p
     * @param groups
     * @return
     */
    public boolean isGroupInboundPolicyOnAddress(PolicyPDM p, List<GroupDTO> groups) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupInboundPolicyOnAddress(p.getDm(), groups);
    }
    /**
     * @param r
     * @param groups
     * @return
     */
    public boolean isGroupInboundCondition(AddressRoute r, List<GroupDTO> groups) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        // The route is forwarded as is; only the PolicyPDM-based checks need unwrapping.
        return pl.isGroupInboundCondition(r, groups);
    }
    
    public boolean isGroupOutboundPolicy(PolicyPDM p, List<GroupDTO> groups, String deviceId) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupOutboundPolicy(p.getDm(), groups, deviceId);
    }
    
    public boolean isGroupOutboundPolicyOnAddress(PolicyPDM p, List<GroupDTO> groups) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupOutboundPolicyOnAddress(p.getDm(), groups);
    }
    
    public boolean isGroupOutboundCondition(AddressRoute r, List<GroupDTO> groups) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupOutboundCondition(r, groups);
    }
    
    public boolean isGroupInternalPolicy(PolicyPDM p, List<GroupDTO> groups, String deviceId) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupInternalPolicy(p.getDm(), groups, deviceId);
    }
    
    public boolean isGroupInternalPolicyOnaddressAndUD(PolicyPDM p, List<GroupDTO> groups, String deviceId) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupInternalPolicyOnaddressAndUD(p.getDm(), groups, deviceId);
    }
    
    public boolean isGroupInternalCondition(AddressRoute r, List<GroupDTO> groups, String deviceId) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
        return pl.isGroupInternalCondition(r, groups, deviceId);
    }
    
    
    /**
     *  Gets the policy lists of all devices visible to the user.
     *   
     * @param uc UserContext
     * @return  device -> <type->policylist> map.
     */
    public Map<String, Map<String, List<PolicyDTO>>> getDevicePolicyList(
    	UserContext uc) {
    	RoleToPolicyPL pl = (RoleToPolicyPL)FacesUtils.getManagedBean("RoleToPolicyPL");
    	// Both beans are resolved before any work is done; note the device bean's name is
    	// lowercase, unlike RoleToPolicyPL.
    	DevicePL devicePL = (DevicePL)FacesUtils.getManagedBean("devicePL");
    	
    	// The true flag and the user context go straight to getAllDevice, and the delegate builds
    	// the returned device map from this list together with the same context.
    	List<DeviceDTO> devices = devicePL.getAllDevice(true, uc);
    	
        return pl.getDevicePolicyList(devices, uc);
    }
    

    /**
     * Empty because there is no instance state to discard.
     */
    public void clean() {
    }
    public void cleanDataModel() {
    }
}
