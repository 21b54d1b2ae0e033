/*
 * Declares the storage side of exception control: load the settings as a DTO and save a DTO,
 * returning a status string.
 */
package com.welrizo.esg.server.setting.exception.dao;

import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface ExceptionControlDAO extends BaseDAO{
	public ExceptionControlDTO getExceptionControl();
	public String updateExceptionControl(ExceptionControlDTO exceptionControlDTO);

}
