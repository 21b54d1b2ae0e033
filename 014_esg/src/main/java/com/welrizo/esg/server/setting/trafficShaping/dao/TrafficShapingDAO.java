/*
 * Contract for listing, adding, updating, deleting and reordering traffic shaping groups, on top
 * of BaseDAO. Each change reports its outcome as a status string instead of a value.
 */
package com.welrizo.esg.server.setting.trafficShaping.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface TrafficShapingDAO  extends BaseDAO{
	
	public   List< TrafficShapingDTO> getTrafficShapingDTOs(UserContext uc) ;
	
	public   String updateTrafficShapingDTOs(TrafficShapingDTO trafficShapingDTO, UserContext uc) ;
	
	public   String deleteTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc) ;
	
	/**
	 * The order argument is a position given as text, passed along as is.
	 */
	public   String moveUpTrafficShapingDTO(String order, UserContext uc) ;
	
	public   String moveDownTrafficShapingDTO(String order, UserContext uc) ;
	
	public   String addTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc);

}
