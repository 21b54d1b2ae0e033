/*
 * Implements PolicyService by handing each service call straight to one injected PolicyDAO and
 * returning its result unchanged; no method adds checks or logic of its own. Transaction settings
 * come from the annotations on PolicyService, not from this class.
 */
package com.welrizo.esg.server.policy.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;
import com.welrizo.esg.server.policy.dao.PolicyDAO;

import java.util.List;
import java.util.Map;

public class PolicyServiceImpl implements PolicyService
{
	/**
	 * Set through setPolicyDAO; every service method dereferences it, so calling one before the
	 * DAO is set throws a NullPointerException.
	 */
	private PolicyDAO policyDAO;

	public void setPolicyDAO(PolicyDAO dao)
	{
		this.policyDAO = dao;
	}

	public PolicyDAO getPolicyDAO()
	{
		return this.policyDAO;
	}

	public void deletePolicies(List<PolicyDTO> list, String policyType, UserContext userContext)
	{
		policyDAO.deletePolicies(list, policyType, userContext);

	}

	public void movePolicies(List<String> itemUids, String policyType, String moveDirection,
			UserContext userContext)
	{
		policyDAO.movePolicies(itemUids, policyType, moveDirection);
	}

	public void addSubPolicy(PolicyDTO policy, Map<String, FilterDTO> allUsedFilters, String policyType, UserContext userContext)
	{
		policyDAO.addSubPolicy(policy, allUsedFilters, policyType, userContext);
	}

	public void updateSubPolicy(PolicyDTO policy, Map<String, FilterDTO> allUsedFilters, String policyType, UserContext userContext)
	{
		policyDAO.updateSubPolicy(policy, allUsedFilters, policyType, userContext);
	}

	/**
	 * Reads through getPolicyDAO(), which returns the same field that the write methods use
	 * directly.
	 */
	public PolicyDTO getDefaultPolicy(String policyType, UserContext userContext)
	{
		return getPolicyDAO().getDefaultPolicy(policyType, userContext);
	}

	public List<PolicyDTO> getSubPolicies(String policyType, UserContext userContext)
	{
		return getPolicyDAO().getSubPolicies(policyType, userContext);
	}

	public String getHybridSecurity(UserContext userContext)
	{
		return getPolicyDAO().getHybridSecurity(userContext);
	}
}
