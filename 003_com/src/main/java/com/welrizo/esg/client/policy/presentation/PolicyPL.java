/*
 * Policy presentation layer in which each operation forwards to the injected PolicyFacade and
 * appends the UserContext that BasePL supplies through getUserContext(), so callers pass only
 * policy data and the active device id. The write methods use the field directly and the reads go
 * through getPolicyFacade(), which returns that same field. setPolicyFacade must therefore run
 * before either kind of call.
 */
package com.welrizo.esg.client.policy.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.facade.PolicyFacade;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;

import java.util.List;
import java.util.Map;

public class PolicyPL extends BasePL<PolicyDTO> {
    
    private PolicyFacade policyFacade;

    public PolicyPL() {
        super();
    }

  	public void setPolicyFacade(PolicyFacade policyFacade) {
        this.policyFacade = policyFacade;
    }
    
    public PolicyFacade getPolicyFacade() {
        return policyFacade;
    }
    
    public void deletePolicies(List<PolicyDTO> selectedPolicies, String activeDeviceId) {
        this.policyFacade.deletePolicies(selectedPolicies, activeDeviceId,
            this.getUserContext());
    }
    
    public void movePolicies(List<String> selectedPoliciesIds,
        String distanceToGo, String activeDeviceId) {
        // distanceToGo is passed as a string for the facade to interpret; policies are identified
        // by id here, not by DTO.
        this.policyFacade.movePolicies(selectedPoliciesIds, distanceToGo,
            activeDeviceId, this.getUserContext());
    }
    
    public void addSubPolicy(PolicyDTO newPolicy,
        Map<String, FilterDTO> allFilters, String activeDeviceId) {
        // The full filter map travels with the new policy for the facade to use; this class never
        // reads it.
        this.policyFacade.addSubPolicy(newPolicy, allFilters, activeDeviceId,
            this.getUserContext());
    }
    
    public void updateSubPolicy(PolicyDTO newPolicy,
        Map<String, FilterDTO> allFilters, String activeDeviceId) {
        this.policyFacade.updateSubPolicy(newPolicy, allFilters, activeDeviceId,
            this.getUserContext());
    }
    
    public PolicyDTO getDefaultPolicy(String activeDeviceId) {
        return getPolicyFacade().getDefaultPolicy(activeDeviceId, this.getUserContext());
    }
    
    public List<PolicyDTO> getSubPolicies(String activeDeviceId) {
    	return getPolicyFacade().getSubPolicies(activeDeviceId, this.getUserContext());
    }
    
    public String getHybridSecurity() {
    	return getPolicyFacade().getHybridSecurity(this.getUserContext());
    }   
    
}
