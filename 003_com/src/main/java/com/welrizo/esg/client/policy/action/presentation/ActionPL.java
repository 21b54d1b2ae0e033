/*
 * Passes policy action requests through to the action facade with no logic of its own. These
 * requests cover listing, paging, fetching by id or name, saving, deleting, counting, checking
 * which items are in use, reading virtual IPs and reading domain-based delivery settings. Unlike
 * the phishing presentation classes, each method takes the user context from its caller and does
 * not read it from BasePL. The facade must be set before any method is called.
 */
package com.welrizo.esg.client.policy.action.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.action.facade.ActionFacade;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;

import java.util.List;

/**
 * The type parameter only passes through to BasePL; none of the methods here use T.
 */
public class ActionPL<T> extends BasePL<T> {
	private ActionFacade actionFacade;

	public ActionFacade getActionFacade() {
		return actionFacade;
	}

	public void setActionFacade(ActionFacade actionFacade) {
		this.actionFacade = actionFacade;
	}

	public List<ActionDTO> getActionDTOList(UserContext userContext) {
		return getActionFacade().getActionDTOList(userContext);
	}

	/**
	 * start and end go to the facade unchanged to select one page of the action list;
	 * getMessageCountPerPage and getTotalEntry give the numbers needed to work them out.
	 */
	public List<ActionDTO> getActionDTOList(Integer start, Integer end, UserContext userContext) {
		return getActionFacade().getActionDTOList(start, end, userContext);
	}

	public ActionDTO getActionDTO(String id, UserContext userContext) {
		return getActionFacade().getActionDTO(id, userContext);
	}

	public ActionDTO getActionDTOByName(String name, UserContext userContext) {
		return getActionFacade().getActionDTOByName(name, userContext);
	}

	/**
	 * Returns whatever ActionDTO the facade gives back after saving, not the argument itself.
	 */
	public ActionDTO setActionDTO(ActionDTO actionDTO, UserContext userContext) {
		return getActionFacade().setActionDTO(actionDTO, userContext);
	}

	public void deleteActionDTO(ActionDTO actionDTO, UserContext userContext) {
		getActionFacade().deleteActionDTO(actionDTO, userContext);
	}

	public int getMessageCountPerPage(UserContext userContext) {
		return getActionFacade().getMessageCountPerPage(userContext);
	}

	public int getTotalEntry(UserContext userContext) {
		return getActionFacade().getTotalEntry(userContext);
	}

	/**
	 * Passes the candidate names through and returns whatever subset of names the facade reports
	 * as used.
	 */
	public List<String> getUsedItemNames(List<String> elements, UserContext userContext) {
		return getActionFacade().getUsedItemNames(elements, userContext);
	}

	public List<String> getVirtulIPs(UserContext uc) {
		return getActionFacade().getVirtulIPs(uc);
	}

	public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTO(UserContext userContext) {
		return getActionFacade().getDomainBasedDeliveryDTO(userContext);
	}
}
