/*
 * Declares the Siem support operations, each taking the caller's UserContext: reading settings,
 * saving them, and sending a test message whose outcome comes back as a boolean.
 */
package com.welrizo.esg.server.setting.report.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface SiemSupportApplicationService {

	public SiemSupportDTO getSiemSupportDTO(UserContext uc);

	public SiemSupportDTO saveSiemSupportDTO(SiemSupportDTO dto,
			UserContext userContext);

	public boolean sendTestMessage(SiemSupportDTO dto, UserContext uc);

}
