/*
 * Wraps a UDBasedDeliveryDTO in the BasePDM type, either empty or around a DTO given to the
 * superclass.
 */
package com.welrizo.esg.client.setting.system.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;

public class UDBasedDeliveryPDM extends
		BasePDM<UDBasedDeliveryDTO> {


	public UDBasedDeliveryPDM () {
		super();
	}

	
	public UDBasedDeliveryPDM (UDBasedDeliveryDTO dm) {
		super(dm);
	}
	
}
