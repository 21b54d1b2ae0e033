package com.welrizo.esg.server.setting.delivery.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies readOnly to every method declared here except updateAdvancedDelivery, which overrides it.
 */
@Transactional(readOnly = true)
public interface AdvancedDeliveryService {
	public AdvancedDeliveryDTO getAdvancedDelivery(UserContext userContext);
	@Transactional
	public String updateAdvancedDelivery(AdvancedDeliveryDTO advancedDeliveryDTO, UserContext userContext);
}
