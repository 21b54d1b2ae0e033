package com.welrizo.esg.server.setting.pem.dao;

import com.welrizo.esg.common.setting.pem.dto.DelegationDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

/**
 * Multiple accounts: the principal/agent delegations and the feature flag in the database, and
 * the aliases of an address from the config daemon.
 */
public interface MultipleAccountDAO extends BaseDAO {

	/**
	 * The aliases of the address, with the address itself last unless it is one of them.
	 */
	public List<String> getAliasNameList(String address);

	/**
	 * Stores the feature flag; true when the setting row changed.
	 */
	public boolean updateMultAccFeature(int value);

	public boolean getMultAccFeatureState();

	public void deleteDelegate(DelegationDTO delegation);

	public void deleteDegegates(List<DelegationDTO> delegations);

	public void addDelegate(DelegationDTO delegation);

	public void addDelegates(List<DelegationDTO> delegations);

	public List<String> queryPrincipalNamesByAgents(List<String> agentList);

	public List<DelegationDTO> queryDelegateByPrincipals(List<String> pricipalList);

	public List<DelegationDTO> queryDelegateByPrincipal(String principal);

	public List<DelegationDTO> queryDelegateByAgent(String agent);

	public int queryDelegatesNumberByPrincipal(String principal);

	/**
	 * Adds the entries without an id and deletes those with one, for one principal; 200 when
	 * done, 1 when the principal would pass the limit of delegations.
	 */
	public int addAndDeleteDelegates(List<DelegationDTO> delegations);

	/**
	 * As addAndDeleteDelegates(List), with the limit applied to the listed principals together.
	 */
	public int addAndDeleteDelegates(List<DelegationDTO> delegations, List<String> pricipalList);
}
