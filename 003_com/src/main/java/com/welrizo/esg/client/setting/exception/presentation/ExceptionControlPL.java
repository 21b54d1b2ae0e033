/*
 * Presentation-layer wrapper that reads and updates the exception-control settings through an
 * injected ExceptionControlFacade. Each call passes the current user context from BasePL, so the
 * facade must be set before either method is used.
 */
package com.welrizo.esg.client.setting.exception.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;
import com.welrizo.esg.common.setting.exception.facade.ExceptionControlFacade;

public class ExceptionControlPL extends BasePL {

	private ExceptionControlFacade exceptionControlFacade;
	
	public ExceptionControlFacade getExceptionControlFacade() {
		return exceptionControlFacade;
	}

	public void setExceptionControlFacade(
			ExceptionControlFacade exceptionControlFacade) {
		this.exceptionControlFacade = exceptionControlFacade;
	}

	public ExceptionControlDTO getExceptionControl() {
		return getExceptionControlFacade().getExceptionControl(getUserContext());
	}
	
	/**
	 * Returns whatever string the facade gives back for the update, unchanged.
	 */
	public String updateExceptionControl(ExceptionControlDTO exceptionControl) {
		return getExceptionControlFacade().updateExceptionControl(exceptionControl,getUserContext());
	}
}
