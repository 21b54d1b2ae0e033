/*
 * Declares delegation lookups between principals and agents, and a combined add-and-delete of
 * delegations. It also declares the multiple account feature state check and an alias name lookup
 * for a primary address.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.DelegationDTO;

import java.util.List;

public interface MultipleAccountService
{

	public List<DelegationDTO> getDelegationsByPrincipal(
		String principal, UserContext userContext);
	
	public List<DelegationDTO> getDelegationsByAgent(
		String agent, UserContext userContext);
	
	/**
	 * Additions and deletions happen in one call: dtoList carries delegation DTOs and selPrincList
	 * carries selected principal names. The outcome comes back as an int.
	 */
	public int addAndDeleteDelegate(List<DelegationDTO> dtoList,
			List<String> selPrincList, UserContext userContext);

	public boolean getMultAccFeatureState();
	/**
	 * This variant and the next take lists, so callers can look up several agents or principals in
	 * one call.
	 */
	public List<String> queryPrincipalNamesByAgents(List<String> agentList, UserContext userContext);
	public List<DelegationDTO> queryDelegateByPrincipals(List<String> principalList, UserContext userContext);
	
	public List<String> getAliasNameList(String primaryAddress,
			UserContext userContext);

}
