/*
 * Declares the file sandbox settings operations: read a FileSandboxSettingDTO, store one, and run
 * checkStatus on one, each taking the caller's UserContext.
 */
package com.welrizo.esg.common.setting.fileSandbox.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;

@Facade
public interface FileSandboxSettingFacade {
	FileSandboxSettingDTO getFileSandboxSettingDTO(UserContext ctx);
	void setFileSandboxSettingDTO(FileSandboxSettingDTO dto,UserContext ctx);
	void checkStatus(FileSandboxSettingDTO dto,UserContext ctx);
}
