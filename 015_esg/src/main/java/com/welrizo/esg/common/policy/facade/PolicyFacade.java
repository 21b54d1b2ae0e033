/*
 * Declares the policy operations offered as a facade, each taking the caller's UserContext:
 * deleting and moving policies within a hesId scope, adding or updating a sub-policy together with
 * its filters keyed by string, and reading the default policy, the sub-policies and a
 * hybrid-security string.
 */
package com.welrizo.esg.common.policy.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;

import java.util.List;
import java.util.Map;

@Facade
public interface PolicyFacade {
	
	public void deletePolicies(List<PolicyDTO> policies,String hesId,UserContext uc);
	
	public void movePolicies(List<String> ruleId,String hesId,String afterId, UserContext uc);
	
	public void addSubPolicy(PolicyDTO policy, Map<String, FilterDTO> map,
			String domainHesId, UserContext uc);
	

	public void updateSubPolicy(PolicyDTO policy, Map<String, FilterDTO> map,
			String subPolicyId, UserContext uc);
	
	public PolicyDTO getDefaultPolicy(String hesId, UserContext uc);
	
	public List<PolicyDTO> getSubPolicies(String hesId, UserContext uc);
	
	public String getHybridSecurity(UserContext uc);
}
