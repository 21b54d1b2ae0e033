/*
 * Wraps an EnforcedTLSDTO in the BasePDM type; both constructors only call the matching superclass
 * constructor.
 */
package com.welrizo.esg.client.setting.system.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;

public class EnforceTLSPDM extends BasePDM<EnforcedTLSDTO>{

	private static final long serialVersionUID = 1L;

	public EnforceTLSPDM(){
		super();
	}
	
	public EnforceTLSPDM(EnforcedTLSDTO dtoObj){
		super(dtoObj);
	}
}
