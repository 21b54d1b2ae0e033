/*
 * Passes general reporting settings straight between callers and the injected GeneralBasicDAO; the
 * UserContext arguments are accepted but not used.
 */
package com.welrizo.reporting.general.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.facade.BaseApplicationService;
import com.welrizo.reporting.general.dao.GeneralBasicDAO;
import com.welrizo.reporting.general.dto.GeneralDTO;

public class GeneralBasicApplicationServiceImpl extends
		BaseApplicationService implements GeneralBasicApplicationService {
	
	/**
	 * Set through setGeneralBasicDAO; getGeneralDTO and setGeneralDTO both dereference it, so it
	 * must be injected before either is called.
	 */
	GeneralBasicDAO	generalBasicDAO;

	public GeneralBasicDAO getGeneralBasicDAO() {
		return generalBasicDAO;
	}

	public void setGeneralBasicDAO(GeneralBasicDAO generalBasicDAO) {
		this.generalBasicDAO = generalBasicDAO;
	}
	
	public GeneralDTO getGeneralDTO(UserContext userContext) {
		return generalBasicDAO.getGeneralDTO();
	}
	
	public void setGeneralDTO(GeneralDTO DTO, UserContext userContext) {
		generalBasicDAO.setGeneralDTO(DTO);
	}
	
}
