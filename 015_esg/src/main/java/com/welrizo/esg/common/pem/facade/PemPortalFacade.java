package com.welrizo.esg.common.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

/**
 * getPemPortal takes an isLoading flag as well as the context. updatePemPortal reports its outcome
 * as a String.
 */
@Facade
public interface PemPortalFacade {
	/**
	 * Get PEM portal
	 * @param userContext
	 * @return PemPortalDTO
	 */
	public PemPortalDTO getPemPortal(UserContext userContext,boolean isLoading);
	/**
	 * Update PEM portal
	 * @param pemPortal
	 * @param userContext
	 * @return String 
	 */
	public String updatePemPortal(PemPortalDTO pemPortal,UserContext userContext);
}
