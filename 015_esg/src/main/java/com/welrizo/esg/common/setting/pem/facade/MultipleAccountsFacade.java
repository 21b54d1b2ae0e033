package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.DelegationDTO;

import java.util.List;

/**
 * Every call except getMultAccFeatureState takes a UserContext; that call is also declared on
 * EndUserControlFacade. addAndDeleteDelegate takes additions as DelegationDTO objects but
 * deletions as plain strings, and reports an int status instead of the resulting delegations. The
 * two query methods take lists, so many agents or principals are looked up in one call.
 */
@Facade
public interface MultipleAccountsFacade {

    /**
     * Get the delegate configurations by principal.
     * 
     * @param principal
     *            of the delegate names
     * @return List of DelegationDTO
     */
    List<DelegationDTO> getDelegationsByPrincipal(String principal, UserContext userContext);

    /**
     * Get the delegate configurations by Agent.
     * 
     * @param agent
     *            of the delegate names
     * @return List of DelegationDTO
     */
    List<DelegationDTO> getDelegationsByAgent(String agent, UserContext userContext);

    /**
     * Add or delete the delegate configurations.
     * 
     * @param addList
     *            the delegations to add
     * @param deleteList
     *            the delegations to delete
     * @return status
     */
    int addAndDeleteDelegate(List<DelegationDTO> addList, List<String> deleteList, UserContext userContext);

    /**
     * @return multiple account feature status
     */
    boolean getMultAccFeatureState();

    /**
     * Get principal names by agents
     * 
     * @param agents
     * @return principals
     */
    List<String> queryPrincipalNamesByAgents(List<String> agents, UserContext userContext);

    /**
     * Get delegations by principals
     * 
     * @param principals
     * @return delegations
     */
    List<DelegationDTO> queryDelegateByPrincipals(List<String> principals, UserContext userContext);

    /**
     * Get the alias name list of a given account
     * 
     */
    List<String> getAliasNameList(String accountName, UserContext userContext);


}
