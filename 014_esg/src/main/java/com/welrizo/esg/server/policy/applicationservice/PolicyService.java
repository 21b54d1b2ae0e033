package com.welrizo.esg.server.policy.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every method declared here runs in a read-only transaction, except deletePolicies,
 * movePolicies, addSubPolicy and updateSubPolicy, which carry their own annotation and may write. A method that needs other settings must carry
 * its own annotation.
 */
@Transactional(readOnly = true)
public interface PolicyService
{
	@Transactional(readOnly = false)
	public void deletePolicies(List<PolicyDTO> list, String policyType, UserContext userContext);

	@Transactional(readOnly = false)
	public void movePolicies(List<String> uids, String moveDirection, String policyType,
			UserContext userContext);

	@Transactional(readOnly = false)
	public void addSubPolicy(PolicyDTO policy, Map<String, FilterDTO> allUsedFilters,
			String policyType, UserContext userContext);

	@Transactional(readOnly = false)
	public void updateSubPolicy(PolicyDTO policy, Map<String, FilterDTO> allUsedFilters,
			String policyType, UserContext userContext);

	public PolicyDTO getDefaultPolicy(String policyType, UserContext userContext);

	public List<PolicyDTO> getSubPolicies(String policyType, UserContext userContext);

	public String getHybridSecurity(UserContext userContext);
}
