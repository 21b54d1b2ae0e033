/*
 * Declares reading and writing one GeneralDTO, with every call given the caller's UserContext.
 */
package com.welrizo.reporting.general.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.reporting.general.dto.GeneralDTO;

@Facade
public interface GeneralBasicFacade {
	public GeneralDTO getGeneralDTO(UserContext ctx);
	public void setGeneralDTO(GeneralDTO dto,UserContext ctx);

}
