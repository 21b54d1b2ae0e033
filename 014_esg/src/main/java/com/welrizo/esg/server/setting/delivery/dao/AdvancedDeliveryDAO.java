/*
 * Contract for reading advanced delivery settings into an AdvancedDeliveryDTO and writing them
 * back, with a String outcome.
 */
package com.welrizo.esg.server.setting.delivery.dao;

import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface AdvancedDeliveryDAO extends BaseDAO{
	public AdvancedDeliveryDTO getAdvancedDelivery();
	public String updateAdvancedDelivery(AdvancedDeliveryDTO advancedDeliveryDTO);
}
