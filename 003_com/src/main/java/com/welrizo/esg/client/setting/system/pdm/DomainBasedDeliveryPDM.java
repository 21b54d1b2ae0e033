/*
 * Wraps a DomainBasedDeliveryDTO in the BasePDM type, either empty or around a given DTO handed
 * straight to the superclass.
 */
package com.welrizo.esg.client.setting.system.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;

public class DomainBasedDeliveryPDM extends
		BasePDM<DomainBasedDeliveryDTO> {


	public DomainBasedDeliveryPDM () {
		super();
	}

	
	public DomainBasedDeliveryPDM (DomainBasedDeliveryDTO dm) {
		super(dm);
	}
	
}
