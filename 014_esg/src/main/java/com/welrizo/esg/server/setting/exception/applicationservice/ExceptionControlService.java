/*
 * Declares reading exception control settings as a DTO and writing a DTO back, which returns a
 * status string.
 */
package com.welrizo.esg.server.setting.exception.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;

public interface ExceptionControlService {
	public ExceptionControlDTO getExceptionControl(UserContext uc);
	public String updateExceptionControl(ExceptionControlDTO exceptionControlDTO, UserContext uc );

}
