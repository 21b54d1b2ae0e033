/*
 * Declares the action operations offered to the rest of the server. They cover listing all actions
 * or a range of them, lookup by object id or by name, saving, deleting, and reading virtual IPs
 * and domain-based delivery settings. Every method takes the caller's UserContext, and paging
 * comes from PageApplicationService.
 */
package com.welrizo.esg.server.policy.action.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.server.base.applicationservice.PageApplicationService;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional (readOnly=true)
public interface ActionApplicationService extends PageApplicationService {
	
	public List<ActionDTO> getActionDTOList(UserContext userContext);
	// The shown implementation passes start and end to the DAO unchanged, so the DAO decides their
	// bounds.
	public List<ActionDTO> getActionDTOList(Integer start, Integer end,
			UserContext userContext);
	
	public ActionDTO getActionDTO(String actionObjectId,UserContext userContext);
	public ActionDTO getActionDTOByName(String actionName,UserContext userContext);

	public ActionDTO setActionDTO(ActionDTO dto,UserContext userContext);
	
	public void deleteActionDTO(ActionDTO dto,UserContext userContext);
	public List<String> getVirtulIPs(UserContext uc);
	public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTO(UserContext userContext);
}
