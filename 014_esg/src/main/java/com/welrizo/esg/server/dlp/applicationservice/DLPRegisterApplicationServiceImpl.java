/*
 * Implements the DLP registration service by forwarding each call unchanged to a DLPRegisterDAO,
 * adding no checks, caching or conversion of its own. The DAO arrives through the setter, so it
 * must be set before any service method runs.
 */
package com.welrizo.esg.server.dlp.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.server.dlp.dao.DLPRegisterDAO;

public class DLPRegisterApplicationServiceImpl implements DLPRegisterApplicationService {

	/**
	 * Set by setDlpRegisterDAO; every method dereferences it, so a call made before injection
	 * throws a NullPointerException.
	 */
	private DLPRegisterDAO dlpRegisterDAO;

	public DLPRegisterDAO getDlpRegisterDAO() {
		return dlpRegisterDAO;
	}

	public void setDlpRegisterDAO(DLPRegisterDAO dlpRegisterDAO) {
		this.dlpRegisterDAO = dlpRegisterDAO;
	}

	@Override
	public DLPDTO getDLPRegisterInfo(UserContext uc) {
		// The result, including a null from the DAO when the configuration read fails, passes
		// straight back to the caller.
		return dlpRegisterDAO.getDLPRegisterInfo(uc);
	}

	@Override
	public void dlpRegister(DLPDTO dto, UserContext context) {
		dlpRegisterDAO.dlpRegister(dto, context);
	}

	@Override
	public void dlpDeregister(DLPDTO dto, UserContext context) {
		dlpRegisterDAO.dlpDeregister(dto, context);
	}

	@Override
	public SubscriptionDTO getSubscriptionDTO(UserContext context) {
		return dlpRegisterDAO.getSubscriptionDTO(context);
	}

	@Override
	public String getDLPStatus(UserContext uc) {
		return dlpRegisterDAO.getDLPStatus(uc);
	}

}
