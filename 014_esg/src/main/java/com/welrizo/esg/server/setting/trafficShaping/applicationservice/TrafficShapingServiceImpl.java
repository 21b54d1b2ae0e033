/*
 * Passes each traffic shaping call straight to an injected TrafficShapingDAO and returns the DAO's
 * result unchanged, with no checks or logic of its own.
 */
package com.welrizo.esg.server.setting.trafficShaping.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;
import com.welrizo.esg.server.setting.trafficShaping.dao.TrafficShapingDAO;

import java.util.List;

public class TrafficShapingServiceImpl  implements TrafficShapingService{

	/**
	 * This must be set through setTrafficShapingDAO before any call; while it is unset, each
	 * delegating method throws NullPointerException.
	 */
	private TrafficShapingDAO trafficShapingDAO;
	
	public   List< TrafficShapingDTO> getTrafficShapingDTOs(UserContext uc) {
		return trafficShapingDAO.getTrafficShapingDTOs(uc);	
	}
	
	/**
	 * The returned status string comes from the DAO: empty on success, "14" when the item was
	 * removed by another user, and "failed" otherwise.
	 */
	public   String updateTrafficShapingDTOs(TrafficShapingDTO trafficShapingDTO, UserContext uc) {
		return trafficShapingDAO.updateTrafficShapingDTOs(trafficShapingDTO,uc);	
	}
	
	public   String deleteTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc) {
		return trafficShapingDAO.deleteTrafficShapingDTO(trafficShapingDTO,uc);	
	}
	
	public   String moveUpTrafficShapingDTO(String order, UserContext uc) {
		return trafficShapingDAO.moveUpTrafficShapingDTO(order,uc);	
	}
	
	public   String moveDownTrafficShapingDTO(String order, UserContext uc) {
		return trafficShapingDAO.moveDownTrafficShapingDTO(order,uc);	
	}
	
	/**
	 * Unlike update, delete and move, add only ever returns "" or "failed".
	 */
	public   String addTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc) {
		return trafficShapingDAO.addTrafficShapingDTO(trafficShapingDTO,uc);	
	}

	public TrafficShapingDAO getTrafficShapingDAO() {
		return trafficShapingDAO;
	}

	public void setTrafficShapingDAO(TrafficShapingDAO trafficShapingDAO) {
		this.trafficShapingDAO = trafficShapingDAO;
	}

	
	
}
