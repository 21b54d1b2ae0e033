/*
 * Passes exception control reads and writes straight to an injected ExceptionControlDAO; the
 * UserContext argument is accepted but never passed on.
 */
package com.welrizo.esg.server.setting.exception.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;
import com.welrizo.esg.server.setting.exception.dao.ExceptionControlDAO;

public class ExceptionControlServiceImpl implements ExceptionControlService {	

	/**
	 * Set through setExceptionControlDAO before either service call; while it is null, both calls
	 * throw NullPointerException.
	 */
	private ExceptionControlDAO exceptionControlDAO;
	
	public ExceptionControlDTO getExceptionControl(UserContext uc) {
		
		return exceptionControlDAO.getExceptionControl();
	}

	public String  updateExceptionControl(ExceptionControlDTO exceptionControlDTO,
			UserContext uc){
		return exceptionControlDAO.updateExceptionControl(exceptionControlDTO);
	}

	public ExceptionControlDAO getExceptionControlDAO() {
		return exceptionControlDAO;
	}

	public void setExceptionControlDAO(ExceptionControlDAO exceptionControlDAO) {
		this.exceptionControlDAO = exceptionControlDAO;
	}
}
