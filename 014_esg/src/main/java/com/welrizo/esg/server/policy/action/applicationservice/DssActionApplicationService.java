/*
 * Declares the DSS action operations. They read action lists either from the current ESG or from
 * the ESG manager, look up one action, save, delete and synchronize. Two usage queries count
 * references to a name and collect the action plans that use an action. Writes and syncs report
 * their outcome as a String.
 */
package com.welrizo.esg.server.policy.action.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;

import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only applies to all methods except the set, delete and sync calls, which are
 * declared read-write below, unless the implementation overrides it.
 */
@Transactional (readOnly=true)
public interface DssActionApplicationService {
	public 	List<ActionDTO> getDssActionDTOListFromCurrentESG(UserContext userContext);
	public	List<ActionDTO> getDssActionDTOListFromEsgManager(UserContext userContext);
	public	ActionDTO       getDssActionDTO(String actionObjectId,UserContext userContext);
	@Transactional
	public  String setDssActionDTO(ActionDTO dto,UserContext userContext);
	@Transactional
	public	String deleteDssActionDTO(ActionDTO dto,UserContext userContext);
	@Transactional
	public	String syncDssActionDTO(UserContext userContext);
	@Transactional
	public	String syncDssActionDTOWithCurrentESG(Boolean needErrorMessage, Boolean needDssManager,UserContext userContext);
    // Both usage queries run under the type-level read-only transaction.
    public	int    getReferenceCount(String imdName, UserContext userContext);
    public Set<String> getActionPlansUsedAction(ActionDTO actionDto, UserContext userContext);
    
    
}
