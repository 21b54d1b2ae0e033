/*
 * Service contract for reading and saving the general reporting settings held in a GeneralDTO; the
 * read-only transaction flag on the interface covers every method, both setters included.
 */
package com.welrizo.reporting.general.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.reporting.general.dao.GeneralBasicDAO;
import com.welrizo.reporting.general.dto.GeneralDTO;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=true)
public interface GeneralBasicApplicationService {

	GeneralBasicDAO getGeneralBasicDAO();

	void setGeneralBasicDAO(GeneralBasicDAO generalBasicDAO);

	GeneralDTO getGeneralDTO(UserContext userContext);

	void setGeneralDTO(GeneralDTO DTO, UserContext userContext);
	
}
