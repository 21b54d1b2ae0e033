/*
 * Facade-annotated interface declaring five operations that all take a UserContext: fetch a DLPDTO
 * of register info, register or deregister with a DLPDTO, fetch a SubscriptionDTO, and fetch a
 * status string.
 */
package com.welrizo.esg.common.dlp.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.dlp.dto.DLPDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;

@Facade
public interface DLPRegisterFacade {
	
	public DLPDTO getDLPRegisterInfo(UserContext userContext);
	
	public void dlpRegister(DLPDTO dto, UserContext userContext);
	
	public void dlpDeregister(DLPDTO dto, UserContext userContext);
	
	public SubscriptionDTO getSubscriptionDTO(UserContext userContext);
	
	public String getDLPStatus(UserContext userContext);

}
