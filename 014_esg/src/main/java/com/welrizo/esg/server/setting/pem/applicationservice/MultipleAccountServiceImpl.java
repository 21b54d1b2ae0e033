/*
 * Implements the multiple account service by delegating each method to a MultipleAccountDAO set
 * through setMultipleAccountDAO. None of the operations passes the UserContext on. Each reads the
 * field directly instead of through the getter, so the setter must have run or the call throws
 * NullPointerException.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.DelegationDTO;
import com.welrizo.esg.server.setting.pem.dao.MultipleAccountDAO;

import java.util.List;

public class MultipleAccountServiceImpl implements MultipleAccountService
{
	
	private MultipleAccountDAO multipleAccountDAO;

	public MultipleAccountDAO getMultipleAccountDAO()
	{
		return multipleAccountDAO;
	}

	public void setMultipleAccountDAO(MultipleAccountDAO multipleAccountDAO)
	{
		this.multipleAccountDAO = multipleAccountDAO;
	}

	public List<DelegationDTO> getDelegationsByPrincipal(String principal,
			UserContext userContext)
	{
		// The single-principal lookup maps to the DAO's queryDelegateByPrincipal.
		return multipleAccountDAO.queryDelegateByPrincipal(principal);
	}
	
	public int addAndDeleteDelegate(List<DelegationDTO> dtoList,
			List<String> selPrincList,UserContext userContext)
	{
		// The call goes to the plural addAndDeleteDelegates, which receives both lists in the
		// order given. The DAO's int result is returned unchanged.
		return multipleAccountDAO.addAndDeleteDelegates(dtoList, selPrincList); 
	}

	public boolean getMultAccFeatureState() {
		// The feature state is read from this service's DAO, separately from the state
		// EndUserControlService exposes.
		return multipleAccountDAO.getMultAccFeatureState();
	}

	public List<DelegationDTO> getDelegationsByAgent(
			String agent, UserContext userContext) 
	{
		// Mirrors the principal lookup, keyed by agent through queryDelegateByAgent.
		return multipleAccountDAO.queryDelegateByAgent(agent);
	}

	public List<String> queryPrincipalNamesByAgents(
			List<String> agentList, UserContext userContext) 
	{
		// The list of agents goes to the DAO as one argument, and its list of principal names is
		// returned.
		return  multipleAccountDAO.queryPrincipalNamesByAgents(agentList);
	}	

	public List<DelegationDTO> queryDelegateByPrincipals(List<String> principalList, UserContext userContext)
	{
		// The list-based counterpart of getDelegationsByPrincipal, backed by the DAO's
		// queryDelegateByPrincipals.
		return multipleAccountDAO.queryDelegateByPrincipals(principalList);
	}
	
	public List<String> getAliasNameList(String primaryAddress,
			UserContext userContext) 
	{
		// Only primaryAddress reaches the DAO.
		return multipleAccountDAO.getAliasNameList(primaryAddress);
	}
}
