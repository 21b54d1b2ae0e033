/*
 * Declares read, save and status-check operations for the file sandbox setting, each taking the
 * caller's user context.
 */
package com.welrizo.esg.server.setting.fileSandbox.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;

public interface FileSandboxSettingDAO {
	
	public FileSandboxSettingDTO getFileSandboxSettingDTO(UserContext userContext);
	public void setFileSandboxSettingDTO(FileSandboxSettingDTO dto,UserContext userContext);
	
	public void checkStatus(FileSandboxSettingDTO dto, UserContext userContext);
}
