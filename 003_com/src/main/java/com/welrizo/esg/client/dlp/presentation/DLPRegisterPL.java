/*
 * A thin presentation-layer wrapper that forwards DLP registration, deregistration, subscription
 * and status requests to an injected DLPRegisterFacade. Most calls pass the user context inherited
 * from BasePL, and the facade must be set through the setter before any call.
 */
package com.welrizo.esg.client.dlp.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.dlp.facade.DLPRegisterFacade;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;

public class DLPRegisterPL extends BasePL {
	private DLPRegisterFacade dlpRegisterFacade;

	public DLPRegisterFacade getDlpRegisterFacade() {
		return dlpRegisterFacade;
	}

	public void setDlpRegisterFacade(DLPRegisterFacade dlpregisterFacade) {
		this.dlpRegisterFacade = dlpregisterFacade;
	}

	/**
	 * Unlike the other calls, the caller passes the UserContext here instead of it coming from
	 * BasePL.
	 */
	public DLPDTO getDLPRegisterInfo(UserContext uc) {
		return getDlpRegisterFacade().getDLPRegisterInfo(uc);
	}
	public void dlpRegister(DLPDTO dto) {
		 getDlpRegisterFacade().dlpRegister(dto, getUserContext());
	}
	public void dlpDeregister(DLPDTO dto) {
		 getDlpRegisterFacade().dlpDeregister(dto, getUserContext());
	}
	public SubscriptionDTO getSubscriptionDTO() {
		return getDlpRegisterFacade().getSubscriptionDTO(getUserContext());
	}
	public String getDLPStatus() {
		return getDlpRegisterFacade().getDLPStatus(getUserContext());
	}	
	
}
