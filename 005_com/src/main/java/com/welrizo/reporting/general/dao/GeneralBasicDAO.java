/*
 * Reads and writes the general report settings as one GeneralDTO.
 */
package com.welrizo.reporting.general.dao;

import com.welrizo.reporting.general.dto.GeneralDTO;

public interface GeneralBasicDAO {
	
	GeneralDTO getGeneralDTO();
	
	void setGeneralDTO(GeneralDTO DTO);

}
