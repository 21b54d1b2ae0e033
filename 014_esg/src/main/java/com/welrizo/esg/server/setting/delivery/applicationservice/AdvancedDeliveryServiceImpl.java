/*
 * Serves advanced delivery settings by handing each call straight to the injected
 * AdvancedDeliveryDAO and returning its result unchanged. The UserContext arguments are not passed
 * on, since the DAO methods take none. The DAO must be set through setAdvancedDeliveryDAO before
 * either service method runs, or the call fails with a NullPointerException.
 */
package com.welrizo.esg.server.setting.delivery.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;
import com.welrizo.esg.server.setting.delivery.dao.AdvancedDeliveryDAO;

public class AdvancedDeliveryServiceImpl implements AdvancedDeliveryService {
	private AdvancedDeliveryDAO advancedDeliveryDAO;

	public AdvancedDeliveryDTO getAdvancedDelivery(UserContext userContext) {
		return getAdvancedDeliveryDAO().getAdvancedDelivery();
	}

	public String updateAdvancedDelivery(AdvancedDeliveryDTO advancedDeliveryDTO,
			UserContext userContext) {
		return getAdvancedDeliveryDAO().updateAdvancedDelivery(advancedDeliveryDTO);
	}

	public AdvancedDeliveryDAO getAdvancedDeliveryDAO() {
		return advancedDeliveryDAO;
	}

	public void setAdvancedDeliveryDAO(AdvancedDeliveryDAO advancedDeliveryDAO) {
		this.advancedDeliveryDAO = advancedDeliveryDAO;
	}

}
