/*
 * Declares the persistence operations that PolicyService delegates to, one per service method, on
 * top of the BaseDAO contract. Each takes the same arguments as its service counterpart except
 * movePolicies, which receives no UserContext.
 */
package com.welrizo.esg.server.policy.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;
import java.util.Map;

public interface PolicyDAO extends BaseDAO
{

	/**
	 * Receives whole PolicyDTO objects, not plain uids, although the parameter is named itemUids.
	 */
	public void deletePolicies(List<PolicyDTO> itemUids, String policyType, UserContext userContext);

	public void movePolicies(List<String> itemUids, String policyType, String moveDirection);

	public void addSubPolicy(PolicyDTO policy, Map<String, FilterDTO> allUsedFilters, String policyType, UserContext userContext);

	public void updateSubPolicy(PolicyDTO policy, Map<String, FilterDTO> allUsedFilters, String policyType, UserContext userContext);

	public PolicyDTO getDefaultPolicy(String policyType, UserContext userContext);

	public List<PolicyDTO> getSubPolicies(String policyType, UserContext userContext);

	public String getHybridSecurity(UserContext userContext);
}
