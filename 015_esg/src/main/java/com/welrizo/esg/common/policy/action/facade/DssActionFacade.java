package com.welrizo.esg.common.policy.action.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;

import java.util.List;
import java.util.Set;

@Facade
public interface DssActionFacade {

	/**
	 * All DSS actions defined from the current ESG.
	 */
	List<ActionDTO> getDssActionDTOListFromCurrentESG(UserContext userCtx);

	/**
	 * All DSS actions defined from esg manager.
	 */
	List<ActionDTO> getDssActionDTOListFromEsgManager(UserContext userCtx);

	/**
	 * Return DSS action by its uid.
	 */
	ActionDTO getDssActionDTO(String actionUid, UserContext userCtx);

	/**
	 * Create or update DSS action.
	 */
	String setDssActionDTO(ActionDTO dssActionDTO, UserContext userCtx);

	/**
	 * Delete DSS action.
	 */
	String deleteDssActionDTO(ActionDTO dssActionDTO, UserContext userCtx);

	/**
	 * Unlike the lookups, sync, set and delete report their outcome as a String rather than a DTO.
	 */
	String syncDssActionDTO(UserContext userCtx);

	String syncDssActionDTOWithCurrentESG(Boolean overWriteExisting,
			Boolean deleteNonExisting, UserContext userCtx);

	/**
	 * @return the reference count of the given DSS action
	 */
	int getReferenceCount(String actionUid, UserContext userCtx);

	/**
	 * A Set, so each action plan that uses the action appears at most once.
	 */
	Set<String> getActionPlansUsedAction(ActionDTO action, UserContext userCtx);

}
