/*
 * Wraps a ListRcptValidationConfigDTO in the BasePDM type, either empty or around a given DTO
 * handed to the superclass.
 */
package com.welrizo.esg.client.validation.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

public class ListRcptValidationConfigPDM extends BasePDM<ListRcptValidationConfigDTO> {

	public ListRcptValidationConfigPDM() {
	}

	public ListRcptValidationConfigPDM(ListRcptValidationConfigDTO dm) {
		super(dm);
	}

}
