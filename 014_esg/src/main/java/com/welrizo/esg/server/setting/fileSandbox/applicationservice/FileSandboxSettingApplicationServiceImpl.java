/*
 * Delegates each file sandbox settings call to an injected FileSandboxSettingDAO, passing the DTO
 * and UserContext through unchanged and returning the DAO's result where there is one.
 */
package com.welrizo.esg.server.setting.fileSandbox.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;
import com.welrizo.esg.server.setting.fileSandbox.dao.FileSandboxSettingDAO;

public class FileSandboxSettingApplicationServiceImpl implements FileSandboxSettingApplicationService {

	/**
	 * Must be set through setFileSandboxSettingDAO before any service call; while it is null,
	 * every call throws NullPointerException.
	 */
	private FileSandboxSettingDAO fileSandboxSettingDAO;
	
	public FileSandboxSettingDTO getFileSandboxSettingDTO(UserContext uc) {
		return fileSandboxSettingDAO.getFileSandboxSettingDTO(uc);
	}
	
	public void setFileSandboxSettingDTO(FileSandboxSettingDTO fileSandboxSettingDTO, UserContext uc) {
		fileSandboxSettingDAO.setFileSandboxSettingDTO(fileSandboxSettingDTO, uc);
	}
	
	public void checkStatus(FileSandboxSettingDTO fileSandboxSettingsDTO, UserContext uc){
		fileSandboxSettingDAO.checkStatus(fileSandboxSettingsDTO,uc);
	}

	public FileSandboxSettingDAO getFileSandboxSettingDAO() {
		return fileSandboxSettingDAO;
	}

	public void setFileSandboxSettingDAO(FileSandboxSettingDAO fileSandboxSettingDAO) {
		this.fileSandboxSettingDAO = fileSandboxSettingDAO;
	}

	
}
