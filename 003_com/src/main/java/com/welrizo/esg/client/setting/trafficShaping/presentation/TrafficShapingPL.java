/*
 * Presentation layer for traffic-shaping rules that forwards list, add, update, delete and move-up
 * or move-down requests to an injected TrafficShapingFacade. Each call carries the user context
 * inherited from BasePL. The facade must be set through setTrafficShapingFacade before any request
 * method runs, because each one reaches it through the getter with no null check.
 */
package com.welrizo.esg.client.setting.trafficShaping.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;
import com.welrizo.esg.common.setting.trafficShaping.delivery.facade.TrafficShapingFacade;

import java.util.List;

public class TrafficShapingPL extends BasePL{
	private TrafficShapingFacade trafficShapingFacade;
	

	public TrafficShapingFacade getTrafficShapingFacade() {
		return trafficShapingFacade;
	}

	public void setTrafficShapingFacade(TrafficShapingFacade trafficShapingFacade) {
		this.trafficShapingFacade = trafficShapingFacade;
	}

	public List<TrafficShapingDTO> getTrafficShapingDTOs() {
		return getTrafficShapingFacade().getTrafficShapingDTOs(getUserContext());
	}
	
	public String updateTrafficShapingDTOs(TrafficShapingDTO trafficShapingDTO) {
		return getTrafficShapingFacade().updateTrafficShapingDTOs(trafficShapingDTO, getUserContext());
	}
	
	public String deleteTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO) {
		return getTrafficShapingFacade().deleteTrafficShapingDTO(trafficShapingDTO, getUserContext());
	}
	
	/**
	 * The identifiers arrive as one string and are passed through as is; both move methods return
	 * the facade's string result unchanged.
	 */
	public String moveUpTrafficShapingDTO(String uids) {
		return getTrafficShapingFacade().moveUpTrafficShapingDTO(uids, getUserContext());
	}
	
	public String moveDownTrafficShapingDTO(String uids) {
		return getTrafficShapingFacade().moveDownTrafficShapingDTO(uids, getUserContext());
	}
	
	public String addTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO) {
		return getTrafficShapingFacade().addTrafficShapingDTO(trafficShapingDTO, getUserContext());
	}
}
