/*
 * Declares an @Facade contract that reads advanced delivery settings as an AdvancedDeliveryDTO and
 * saves them from one, returning a String, each call with the caller's UserContext.
 */
package com.welrizo.esg.common.setting.delivery.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;

@Facade
public interface AdvancedDeliveryFacade {
	/**
	 * Retrieves advanced delivery settings
	 *
	 */
	public  AdvancedDeliveryDTO getAdvancedDelivery(UserContext context);

	/**
	 * Saves advanced delivery settings
	 *
	 */
	public String updateAdvancedDelivery(AdvancedDeliveryDTO advDeliveryDTO,
			UserContext context);
}
