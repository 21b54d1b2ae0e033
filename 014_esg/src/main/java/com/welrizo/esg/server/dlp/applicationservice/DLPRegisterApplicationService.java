/*
 * Declares the DLP registration operations the server exposes: reading saved registration
 * settings, registering, deregistering, reading the subscription and asking the current
 * registration status.
 */
package com.welrizo.esg.server.dlp.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies this read-only transactional setting to every method of the interface, including
 * the register and deregister calls.
 */
@Transactional(readOnly = true)
public interface DLPRegisterApplicationService {

	public DLPDTO getDLPRegisterInfo(UserContext uc);

	public void dlpRegister(DLPDTO dto, UserContext context);

	public void dlpDeregister(DLPDTO dto, UserContext context);
	
	public SubscriptionDTO getSubscriptionDTO(UserContext context);
	
	public String getDLPStatus(UserContext uc);
}
