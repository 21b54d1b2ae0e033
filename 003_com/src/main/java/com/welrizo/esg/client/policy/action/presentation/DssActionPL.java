/*
 * Passes DSS action requests through to the DSS action facade, with the caller supplying the user
 * context each time. Actions can be read from the current ESG or from the ESG manager. They can be
 * saved, deleted and synchronised, and their reference counts and the action plans that use them
 * can be queried. Save, delete and sync calls return the facade's String result unchanged.
 */
package com.welrizo.esg.client.policy.action.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.action.facade.DssActionFacade;

import java.util.List;
import java.util.Set;

public class DssActionPL<T> extends BasePL<T> {
	/**
	 * Fixes the serialized form's version id, so changing it makes earlier serialized instances
	 * incompatible.
	 */
	private static final long serialVersionUID = 8495294876053330694L;
	private DssActionFacade dssActionFacade;

	public DssActionFacade getDssActionFacade() {
		return dssActionFacade;
	}

	public void setDssActionFacade(DssActionFacade dssActionFacade) {
		this.dssActionFacade = dssActionFacade;
	}

	/**
	 * Despite the shorter name, this reads the list from the current ESG; the next method reads it
	 * from the ESG manager.
	 */
	public List<ActionDTO> getDssActionDTOList(UserContext userContext) {
		return getDssActionFacade().getDssActionDTOListFromCurrentESG(userContext);

	}

	public List<ActionDTO> getDssActionDTOListFromEsgManager(UserContext userContext) {
		return getDssActionFacade().getDssActionDTOListFromEsgManager(userContext);
	}

	/**
	 * Keeps the generic getActionDTO name but calls the facade's DSS-specific lookup by id.
	 */
	public ActionDTO getActionDTO(String id, UserContext userContext) {
		return getDssActionFacade().getDssActionDTO(id, userContext);
	}

	public String setActionDTO(ActionDTO dssAction, UserContext userContext) {
		return getDssActionFacade().setDssActionDTO(dssAction, userContext);
	}

	public String deleteActionDTO(ActionDTO dssAction, UserContext userContext) {
		return getDssActionFacade().deleteDssActionDTO(dssAction, userContext);
	}

	public String syncActionDTO(UserContext userContext) {
		return getDssActionFacade().syncDssActionDTO(userContext);
	}

	/**
	 * Both flags go to the facade unchanged; their effect is decided there.
	 */
	public String syncDssActionDTOWithCurrentESG(Boolean needErrorMessage, Boolean needDssManager,
			UserContext userContext) {
		return getDssActionFacade().syncDssActionDTOWithCurrentESG(needErrorMessage, needDssManager, userContext);
	}

	/**
	 * Returns the facade's count of references to the given action object id.
	 */
	public int getReferenceCount(String actionObjectId, UserContext userContext) {
		return getDssActionFacade().getReferenceCount(actionObjectId, userContext);
	}

	public Set<String> getActionPlansUsedAction(ActionDTO action, UserContext userContext) {
		return getDssActionFacade().getActionPlansUsedAction(action, userContext);
	}

}
