/*
 * Declares the operations on traffic-shaping delivery rules held as TrafficShapingDTO: listing
 * them for a user context, and adding, updating, deleting and moving one up or down by uid. Each
 * changing call returns a String.
 */
package com.welrizo.esg.common.setting.trafficShaping.delivery.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;

import java.util.List;

@Facade
public interface TrafficShapingFacade {

	public List<TrafficShapingDTO> getTrafficShapingDTOs(UserContext userCtx);
	
	public String updateTrafficShapingDTOs(TrafficShapingDTO dto, UserContext userCtx);

	public String deleteTrafficShapingDTO(TrafficShapingDTO dto, UserContext userCtx);

	public String moveUpTrafficShapingDTO(String uid, UserContext userCtx);
	public String moveDownTrafficShapingDTO(String uid, UserContext userCtx);

	public String addTrafficShapingDTO(TrafficShapingDTO dto, UserContext userCtx);

}
