/*
 * Presentation-layer front for filtering agent updates and the PrxoyServerDTO proxy setting,
 * forwarding each call with its UserContext to the inherited SystemSettingFacade.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.PrxoyServerDTO;

public class FilteringAgentUpdatePL extends BaseSystemSettingPL<FilteringAgentUpdateDTO> {

	public FilteringAgentUpdateDTO getFilteringAgentUpdateDTO(UserContext uc) {
		return getSystemFacade().getFilteringAgentUpdateDTO(uc);
	}
	/**
	 * updateFilteringAgentNow and reScheduleUpdate both take and return a FilteringAgentUpdateDTO,
	 * returning whatever object the facade gives back.
	 */
	public FilteringAgentUpdateDTO updateFilteringAgentNow(FilteringAgentUpdateDTO dto, UserContext uc) {
		return getSystemFacade().updateFilteringAgentNow(dto, uc);
	}	
	
	public FilteringAgentUpdateDTO reScheduleUpdate(FilteringAgentUpdateDTO dto, UserContext uc){
		return getSystemFacade().reScheduleUpdate(dto,uc);
	}
	
	public PrxoyServerDTO getProxyServerDTO(UserContext uc){
		return getSystemFacade().getProxyServerDTO(uc);
	}
	public PrxoyServerDTO setProxyServerDTO(PrxoyServerDTO dto, UserContext uc){
		return getSystemFacade().setProxyServerDTO(dto, uc);
	}
	
}
