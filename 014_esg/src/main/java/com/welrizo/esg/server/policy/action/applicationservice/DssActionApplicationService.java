package com.welrizo.esg.server.policy.action.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;

import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only applies to all methods, the set, delete and sync calls included, unless the
 * implementation overrides it.
 */
@Transactional (readOnly=true)
public interface DssActionApplicationService {
	public 	List<ActionDTO> getDssActionDTOListFromCurrentESG(UserContext userContext);
	public	List<ActionDTO> getDssActionDTOListFromEsgManager(UserContext userContext);
	public	ActionDTO       getDssActionDTO(String actionObjectId,UserContext userContext);
	public  String setDssActionDTO(ActionDTO dto,UserContext userContext);
	public	String deleteDssActionDTO(ActionDTO dto,UserContext userContext);
	public	String syncDssActionDTO(UserContext userContext);
	// Both flags are boxed, so null can reach the DAO.
	public	String syncDssActionDTOWithCurrentESG(Boolean needErrorMessage, Boolean needDssManager,UserContext userContext);
    public	int    getReferenceCount(String imdName, UserContext userContext);
    public Set<String> getActionPlansUsedAction(ActionDTO actionDto, UserContext userContext);
    
    
}
