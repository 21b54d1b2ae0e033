/*
 * Declares the traffic shaping operations that callers use. The interface-level
 * @Transactional(readOnly = true) applies to every method, including the ones that change data,
 * wherever Spring's annotation-driven transactions are active.
 */
package com.welrizo.esg.server.setting.trafficShaping.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true) 
public interface TrafficShapingService {
	public   List< TrafficShapingDTO> getTrafficShapingDTOs(UserContext uc) ;
	
	public   String updateTrafficShapingDTOs(TrafficShapingDTO trafficShapingDTO, UserContext uc) ;
	
	public   String deleteTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc);
	
	/**
	 * The order text is handed to the lower layer unchanged.
	 */
	public   String moveUpTrafficShapingDTO(String order, UserContext uc) ;
	
	public   String moveDownTrafficShapingDTO(String order, UserContext uc);
	
	public   String addTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc) ;

}
