/*
 * Implements the action service as a thin pass-through: each method forwards its arguments to the
 * injected ActionDAO and returns the DAO's result unchanged. The UserContext is dropped for most
 * calls and passed on only where the DAO method takes one. No state is kept beyond the DAO
 * reference, which must be set through setActionDAO before any call.
 */
package com.welrizo.esg.server.policy.action.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.server.policy.action.dao.ActionDAO;

import java.util.List;

public class ActionApplicationServiceImpl implements ActionApplicationService {

	/**
	 * Filled only by setActionDAO; while it is null, every delegating method throws
	 * NullPointerException through getActionDAO.
	 */
	private ActionDAO actionDAO;

	/**
	 * The page size and total count come from the DAO without regard to the caller's context.
	 */
	public int getMessageCountPerPage(UserContext userContext) {
		return getActionDAO().getMessageCountPerPage();
	}

	public int getTotalEntry(UserContext userContext) {
		return getActionDAO().getTotalEntry();
	}

	public List<ActionDTO> getActionDTOList(Integer start, Integer end,
			UserContext userContext) {
		return getActionDAO().getActionDTOList(start, end);
	}

	public List<ActionDTO> getActionDTOList(UserContext userContext) {
		return getActionDAO().getActionDTOList();
	}

	public ActionDTO getActionDTO(String actionObjectId,
			UserContext userContext) {
		return getActionDAO().getActionDTO(actionObjectId);
	}
	public ActionDTO getActionDTOByName(String actionName,
			UserContext userContext) {
		return getActionDAO().getActionDTOByName(actionName);
	}
	public ActionDTO setActionDTO(ActionDTO dto, UserContext userContext) {
		return getActionDAO().setActionDTO(dto);
	}
  public void deleteActionDTO(ActionDTO dto, UserContext userContext) {
    getActionDAO().deleteActionDTO(dto);
  }

  /**
   * Forwards both the id list and the context to the DAO.
   */
  public List<String> getUsedItemNames(List<String> uids, UserContext context) {
    return getActionDAO().getUsedItemNames(uids, context);
  }
  
  public ActionDAO getActionDAO() {
		return actionDAO;
	}

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public List<String> getVirtulIPs(UserContext uc) {
		return getActionDAO().getVirtulIPs(uc);
	}
	public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTO(
			UserContext userContext) {
		return getActionDAO().getDomainBasedDeliveryDTO(userContext);
	}
}
