/*
 * Declares reading file sandbox settings as a DTO, saving a DTO, and a status check on a DTO, each
 * with the caller's UserContext.
 */
package com.welrizo.esg.server.setting.fileSandbox.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;

public interface FileSandboxSettingApplicationService {

	public FileSandboxSettingDTO getFileSandboxSettingDTO(UserContext uc);

	public void setFileSandboxSettingDTO(
			FileSandboxSettingDTO fileSandboxSettingDTO, UserContext uc);
	
	public void checkStatus(FileSandboxSettingDTO fileSandboxSettingsDTO, UserContext uc);
}
