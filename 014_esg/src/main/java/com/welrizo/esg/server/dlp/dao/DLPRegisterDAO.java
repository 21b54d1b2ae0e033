/*
 * Declares the data-access operations behind DLP registration; it is the application-service
 * contract plus one extra registration entry point.
 */
package com.welrizo.esg.server.dlp.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;

public interface DLPRegisterDAO {

	public DLPDTO getDLPRegisterInfo(UserContext uc);

	public void dlpRegister(DLPDTO dto, UserContext context);

	/**
	 * The application service shown never calls this; it registers like dlpRegister but reports
	 * failures only through the log.
	 */
	public void dlpRegisterFromFCWizard(DLPDTO dto, UserContext context);

	public void dlpDeregister(DLPDTO dto, UserContext context);
	
	public SubscriptionDTO getSubscriptionDTO(UserContext context);
	
	public String getDLPStatus(UserContext uc);
}
