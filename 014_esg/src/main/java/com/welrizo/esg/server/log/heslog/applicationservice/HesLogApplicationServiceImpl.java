/*
 * Implements the HES log service by forwarding both the search and the export request, with their
 * parameters and user context, to the injected HesLogDAO and returning its list unchanged.
 */
package com.welrizo.esg.server.log.heslog.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.server.log.heslog.dao.HesLogDAO;

import java.util.List;

public class HesLogApplicationServiceImpl implements HesLogApplicationService {
	/**
	 * A package-private field set through setter injection. It must be assigned before either
	 * method runs, or the calls fail with a NullPointerException.
	 */
	HesLogDAO hesLogDAO;

	public HesLogDAO getHesLogDAO() {
		return hesLogDAO;
	}

	public void setHesLogDAO(HesLogDAO hesLogDAO) {
		this.hesLogDAO = hesLogDAO;
	}
	
	public List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext)
	{
		
		return getHesLogDAO().getHesLogDTO(searchParams, userContext);
	}
	
	public List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext){
		
		return getHesLogDAO().exportHesLogDTO(searchParams, userContext);
	}

}
