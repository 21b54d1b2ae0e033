package com.welrizo.esg.common.policy.action.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.base.facade.PageFacade;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;

import java.util.List;

/**
 * Facade over saved actions; every operation receives the caller's UserContext.
 */
@Facade
public interface ActionFacade extends PageFacade {

	/**
	 * Get all of saved Actions.
	 * 
	 * @param userCtx
	 * @return
	 */
	List<ActionDTO> getActionDTOList(UserContext userCtx);

	/**
	 * Paged form of getActionDTOList. Page and pageSize are boxed Integers, so callers can pass
	 * null; what null means is left to the implementation.
	 */
	List<ActionDTO> getActionDTOList(Integer page, Integer pageSize,
			UserContext userCtx);

	/**
	 * Get an action by its uid.
	 * 
	 * @param actionUid
	 * @param userCtx
	 * @return
	 */
	ActionDTO getActionDTO(String actionUid, UserContext userCtx);

	/**
	 * Get an action by its name.
	 * 
	 * @param actionName
	 * @param userCtx
	 * @return
	 */
	ActionDTO getActionDTOByName(String actionName, UserContext userCtx);

	/**
	 * Create or update an action.
	 * 
	 * @param actionDTO
	 * @param userCtx
	 * @return
	 */
	ActionDTO setActionDTO(ActionDTO actionDTO, UserContext userCtx);

	/**
	 * Delete an existing action.
	 * 
	 * @param actionDTO
	 * @param userCtx
	 */
	void deleteActionDTO(ActionDTO actionDTO, UserContext userCtx);

	List<String> getVirtulIPs(UserContext userCtx);
	List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTO(UserContext userCtx);
}
