/*
 * Implements the DSS action service by forwarding every call to the injected DssActionDAO and
 * returning its result as is. No method uses the UserContext; it is dropped before the DAO call,
 * so the DAO sees only the DTO, id, name or flags. This class carries no transaction annotations,
 * so any transaction handling comes from the annotations on the interface.
 */
package com.welrizo.esg.server.policy.action.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.server.policy.action.dao.DssActionDAO;

import java.util.List;
import java.util.Set;

public class DssActionApplicationServiceImpl implements DssActionApplicationService {
	/**
	 * Assigned by setDssActionDAO; every method reads it through getDssActionDAO, so a call made
	 * before injection throws NullPointerException.
	 */
	private DssActionDAO dssActionDAO;

	public DssActionDAO getDssActionDAO() {
		return dssActionDAO;
	}

	public void setDssActionDAO(DssActionDAO dssActionDAO) {
		this.dssActionDAO = dssActionDAO;
	}

	public List<ActionDTO> getDssActionDTOListFromCurrentESG(
			UserContext userContext) {
		return getDssActionDAO().getDssActionDTOListFromCurrentESG();
	}
	public List<ActionDTO> getDssActionDTOListFromEsgManager(
			UserContext userContext) {
		return getDssActionDAO().getDssActionDTOListFromEsgManager();
	}
	public ActionDTO getDssActionDTO(String actionObjectId,
			UserContext userContext) {
		return getDssActionDAO().getDssActionDTO(actionObjectId);
	}
	public String setDssActionDTO(ActionDTO dto, UserContext userContext) {
		return getDssActionDAO().setDssActionDTO(dto);
	}
	public String deleteDssActionDTO(ActionDTO dto, UserContext userContext) {
		return getDssActionDAO().deleteDssActionDTO(dto);
	}
	public String syncDssActionDTO(UserContext userContext) {
		return getDssActionDAO().syncDssActionDTO();
	}
	/**
	 * The Boolean flags pass through as objects, so a null flag reaches the DAO unchanged.
	 */
	public String syncDssActionDTOWithCurrentESG(Boolean needErrorMessage, Boolean needDssManager,UserContext userContext) {
		return getDssActionDAO().syncDssActionDTOWithCurrentESG(needErrorMessage, needDssManager);
	}

	public int getReferenceCount(String imdName, UserContext userContext) {
		return getDssActionDAO().getReferenceCount(imdName);
	}

	public Set<String> getActionPlansUsedAction(ActionDTO actionDto, UserContext userContext) {
   return getDssActionDAO().getActionPlansUsedAction(actionDto);
	}

}
