/*
 * Thin presentation wrapper that passes advanced delivery reads and updates, with the caller's
 * user context, to an injected AdvancedDeliveryFacade, which must be set before either call.
 */
package com.welrizo.esg.client.setting.delivery.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;
import com.welrizo.esg.common.setting.delivery.facade.AdvancedDeliveryFacade;

public class AdvancedDeliveryPL extends BasePL{
	private AdvancedDeliveryFacade advancedDeliveryFacade;

	public AdvancedDeliveryFacade getAdvancedDeliveryFacade() {
		return advancedDeliveryFacade;
	}

	public void setAdvancedDeliveryFacade(
			AdvancedDeliveryFacade advancedDeliveryFacade) {
		this.advancedDeliveryFacade = advancedDeliveryFacade;
	}

	/**
	 * BBAdvancedDelivery handles a null result from this call by using an empty DTO.
	 */
	public AdvancedDeliveryDTO getAdvancedDelivery(UserContext userContext) {
		return getAdvancedDeliveryFacade().getAdvancedDelivery(userContext);
	}
	
	public String updateAdvancedDelivery(
			AdvancedDeliveryDTO advancedDeliveryDTO, UserContext userContext) {
		return getAdvancedDeliveryFacade().updateAdvancedDelivery(advancedDeliveryDTO, userContext);
	}
}
