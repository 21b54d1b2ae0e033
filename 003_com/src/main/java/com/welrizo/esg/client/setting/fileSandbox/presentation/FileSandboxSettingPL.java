/*
 * Presentation-layer bridge between the file sandbox backing bean and FileSandboxSettingFacade.
 * Loading, saving and status checks each forward to the facade together with the current user
 * context from BasePL. The facade must be injected through its setter before any of these calls.
 */
package com.welrizo.esg.client.setting.fileSandbox.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;
import com.welrizo.esg.common.setting.fileSandbox.facade.FileSandboxSettingFacade;

public class FileSandboxSettingPL extends BasePL<FileSandboxSettingDTO> {
	
	private static final long serialVersionUID = -1197515641697153033L;
	private FileSandboxSettingFacade fileSandboxSettingFacade;

	public FileSandboxSettingDTO getFileSandboxSettingDTO() {
		return fileSandboxSettingFacade.getFileSandboxSettingDTO(getUserContext());
	}

	public void setFileSandboxSettingDTO(FileSandboxSettingDTO dto) {
		
		 fileSandboxSettingFacade.setFileSandboxSettingDTO(dto,getUserContext());
	}
	
	/**
	 * Returns nothing, so callers read the outcome from the passed DTO afterwards.
	 */
	public void checkStatus(FileSandboxSettingDTO dto){
		fileSandboxSettingFacade.checkStatus(dto, getUserContext());
	}

	public FileSandboxSettingFacade getFileSandboxSettingFacade() {
		return fileSandboxSettingFacade;
	}

	public void setFileSandboxSettingFacade(
			FileSandboxSettingFacade fileSandboxSettingFacade) {
		this.fileSandboxSettingFacade = fileSandboxSettingFacade;
	}

}
