/*
 * Declares the persistence operations behind the action service. These are full and ranged action
 * lists, lookup by object id or name, save, delete, and reads of virtual IPs and domain-based
 * delivery settings, with paging counts inherited from PageDAO.
 */
package com.welrizo.esg.server.policy.action.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.server.base.dao.PageDAO;

import java.util.List;

public interface ActionDAO  extends PageDAO {
	public List<ActionDTO> getActionDTOList();
	
	public List<ActionDTO> getActionDTOList(Integer start, Integer end);

	public ActionDTO		getActionDTO(String actionObjectId);
	public ActionDTO        getActionDTOByName(String actionName);
	public ActionDTO        setActionDTO(ActionDTO dto);
	public void        deleteActionDTO(ActionDTO dto);
	public List<String> getVirtulIPs(UserContext uc);
	public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTO(UserContext userContext);
}
